/*
 * The checked base exception for the requisition module, carrying a message and optional cause.
 */
package com.cms.plugin.requisition.core;

public class RequisitionException extends Exception {

	public RequisitionException(String message) {
		super(message);
	}

	public RequisitionException(String message, Throwable cause) {
		super(message, cause);
	}

}
