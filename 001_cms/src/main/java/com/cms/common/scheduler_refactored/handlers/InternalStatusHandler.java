/*
 * Reads a RequestStatus element and any response messages that follow, then pops the body end tag.
 * On the Swing event thread it notifies the plugin's request listener and completes the request,
 * with or without errors. setID and setPlugin must be called before evaluate, because the deferred
 * task reads those fields when it runs.
 */
package com.cms.common.scheduler_refactored.handlers;

import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.xml.saxstreamer.CharactersElement;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import javax.swing.SwingUtilities;

class InternalStatusHandler extends NewCmsClientHandler {
	/**
	 * Stays -1 until setID is called.
	 */
	private Long id = -1L;
	private String plugin = "";
	
	
	public void setID( Long id ){ this.id = id; }
	public void setPlugin( String plugin ){ this.plugin = plugin; }
	
	@Override
	public Object evaluate(Saxer saxer) {
		final String status;
		
		// The status becomes "UNKNOWN" when the next event is not a RequestStatus start tag or
		// that element has no text. Only "OK" counts as success below, so an unknown status
		// completes the request with errors.
		if (saxer.peek() instanceof StartElement) {
			if (((StartElement)saxer.peek()).getTag().equals("RequestStatus")) {
				saxer.pop();
				if (saxer.peek() instanceof CharactersElement) {
					status = new String (((CharactersElement)saxer.pop()).getData());
				}
				else {
					status = "UNKNOWN";
				}
				// Pops the RequestStatus end tag; this happens only in the branch that popped its
				// start tag.
				saxer.pop();
			}
			else {
				status = "UNKNOWN";
			}
		}
		else {
			status = "UNKNOWN";
		}

		
		
		final ServiceResponseMessageList messages = getMessages( saxer );

		saxer.pop(); // the end body tag

		
		SwingUtilities.invokeLater( new Runnable(){

			@Override
			public void run() {
				SelectorFactory.getRequestListener( plugin ).notifyReceivedData();
				if (status.equals("OK")) { 
					RequestResponseDispatcher.requestFulfilled(id);
				}
				else {
					RequestResponseDispatcher.requestFulfilledWithErrors(id, messages);
				}
				
			}});
				
		return null;
	}
	
	

}
