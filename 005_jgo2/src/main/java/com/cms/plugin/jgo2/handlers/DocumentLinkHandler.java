/*
 * Reads a document-link response from the SAX parser and stores its request status on the waiting
 * DocumentLinkStatus model. It also reports progress on the Swing event thread: state 2 once the
 * response arrives, and state 3 after parsing.
 */
package com.cms.plugin.jgo2.handlers;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.jgo2.model.DocumentLinkStatus;
import com.cms.xml.saxstreamer.CharactersElement;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import javax.swing.SwingUtilities;

public class DocumentLinkHandler extends NewCmsClientHandler {

	public Object evaluate(Saxer parser) {
		logger.debug("Parsing Response_CreateDocumentLink");
		
		// The model found for this response is used only when it is a DocumentLinkStatus.
		CmsDataModel model = findModelForData();

		final DocumentLinkStatus documentLinkStatus;
		
		if(model instanceof DocumentLinkStatus) {
			documentLinkStatus = (DocumentLinkStatus) model;
		}
		else {
			documentLinkStatus = null;
		}
		
		//Request State: Request Received
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				documentLinkStatus.setState(2);
		}});
		
		// Drops the opening response element before the request id is read.
		parser.pop();
		final Long id = getID(parser);
		
		// Skip elements until the request status is found
		while(parser.peek() instanceof StartElement) {
			String tag = ((StartElement) parser.pop()).getTag();
			if(tag.equalsIgnoreCase("RequestStatus")) {
				documentLinkStatus.setStatus(((CharactersElement) parser.pop()).toString());
				break;
			}
			parser.pop();
		}
		
		//Request State: Request Processed
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				RequestResponseDispatcher.requestFulfilled(id,documentLinkStatus);
				documentLinkStatus.dataReady();
				documentLinkStatus.setState(3);
		}});
		
		return null;
	}
}
