/*
 * Carries the message shown when an edited MPS value is rejected.
 */
package com.cms.plugin.repetitive.mps.ui;

public class MPSTableValueException extends Exception {

	public MPSTableValueException(String message) {
		super(message);
	}

}
