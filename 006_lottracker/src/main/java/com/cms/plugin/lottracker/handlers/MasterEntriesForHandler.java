package com.cms.plugin.lottracker.handlers;

import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.lottracker.core.MasterEntry;
import com.cms.plugin.lottracker.core.MasterEntryList;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import javax.swing.SwingUtilities;

/**
 * Handles a GetMasterEntriesFor response, where each entry is a full detailed MasterEntry with its
 * nested details.
 */
public class MasterEntriesForHandler extends NewCmsClientHandler {
	
	private DetailedMasterEntryHandler masterEntryHandler = new DetailedMasterEntryHandler();
	
	public Object evaluate(final Saxer oSaxer) {
		
		// Pop out the <GetMasterEntriesFor> tag
		oSaxer.pop();
		
		// Get the ID for request tracking
		final Long id = getID(oSaxer);
		
		// Find out the model
		final MasterEntryList masterEntries = (MasterEntryList) findModelForData();
		
		// Pop out the <requestdata> tag
		oSaxer.pop();
		
		// Loop through all XML.
		while(oSaxer.peek() instanceof StartElement) {
			// Each entry is appended to the model registered for this request ID.
			MasterEntry newEntry = (MasterEntry) masterEntryHandler.evaluate(oSaxer);
			masterEntries.addMasterEntry(newEntry);
		}
		
		// Pop the closing <MasterEntryList> tag
		oSaxer.pop();
		
		// Pop the closing <GetMasterEntriesFor> tag
		oSaxer.pop();
		
		// Notify the request dispatcher on the event thread
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				RequestResponseDispatcher.requestFulfilled(id, masterEntries);
			}
		});

		return null;
	}
}
