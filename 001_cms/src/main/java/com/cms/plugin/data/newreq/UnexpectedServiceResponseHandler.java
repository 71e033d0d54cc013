/*
 * Completes a request from a CMS_ServiceResponse element, using the id inside it. It reads the id,
 * an optional RequestStatus and the messages, then picks a RequestResponseDispatcher completion
 * method from the status.
 */
package com.cms.plugin.data.newreq;

import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.xml.saxstreamer.CharactersElement;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

/**
 * Handles a CMS_ServiceResponse for which no pending request was found by its
 * response name; the request is resolved through the id in the response.
 */
public class UnexpectedServiceResponseHandler extends NewCmsClientHandler {
	public static final String STATUS_OK = "OK";
	public static final String STATUS_ERROR = "ERROR";
	public static final String STATUS_WARNING = "WARNING";
	public static final String STATUS_UNKNOWN = "UNKNOWN";
	public static final String STATUS_USER_INFORMATION_MESSAGE = "USERMESSAGE";

	@Override
	public Object evaluate(Saxer saxer) {
		// Consumes the CMS_ServiceResponse start tag; the single pop after getMessages ends the
		// element, so the dispatcher's loop can move on to the next response.
		saxer.pop();

		Long id = getID(saxer);
		
		
		ServiceResponse serviceResponse = new ServiceResponse();
		String status;
		// <RequestStatus>
		if ((saxer.peek() instanceof StartElement) &&
				((StartElement) saxer.peek()).getTag().equals("RequestStatus")) {
			saxer.pop();
			// A RequestStatus with no text, or a missing RequestStatus, becomes UNKNOWN.
			if (saxer.peek() instanceof CharactersElement) {
				status= new String(((CharactersElement) saxer.pop()).getData());
			} else {
				status= STATUS_UNKNOWN;
			}
			saxer.pop();
		} else {
			status = STATUS_UNKNOWN;
		}
		
		ServiceResponseMessageList messages = getMessages(saxer);
		
		saxer.pop();
		
		serviceResponse.setRequestStatus(status);
		serviceResponse.setMessageList(messages);
		
		// Only OK and USERMESSAGE count as success, and USERMESSAGE with an empty list is plain
		// success; ERROR, WARNING, UNKNOWN or any other status fails the request with the
		// messages.
		if (status.equals(STATUS_OK)) {
			RequestResponseDispatcher.requestFulfilled(id, serviceResponse);
		} else if (status.equals(STATUS_USER_INFORMATION_MESSAGE)) {
			if (messages.getMessageCount() != 0) {
				RequestResponseDispatcher.requestFulfilledWithMessages(id, serviceResponse,
						messages);
			} else {
				RequestResponseDispatcher.requestFulfilled(id, serviceResponse);
			}
		} else {
			RequestResponseDispatcher.requestFulfilledWithErrors(id,
					messages);
		}
		
		return null;
		
	}

}
