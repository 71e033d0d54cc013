/*
 * A checked RequisitionException for failures while creating requisitions, with a message and
 * optional cause.
 */
package com.cms.plugin.requisition.core;

public class CreateRequisitionException extends RequisitionException {

	public CreateRequisitionException(String message) {
		super(message);
	}

	public CreateRequisitionException(String message, Throwable cause) {
		super(message, cause);
	}

}
