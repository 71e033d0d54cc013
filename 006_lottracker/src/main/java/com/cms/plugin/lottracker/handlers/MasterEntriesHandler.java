package com.cms.plugin.lottracker.handlers;

import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.lottracker.core.MasterEntry;
import com.cms.plugin.lottracker.core.MasterEntryList;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import javax.swing.SwingUtilities;

/**
 * Handles a GetMasterEntries response whose entries are flat summaries without nested detail
 * sections.
 */
public class MasterEntriesHandler extends NewCmsClientHandler {
	
	private MasterEntryHandler entryHandler = new MasterEntryHandler();
	
	public Object evaluate(Saxer oSaxer) {
		// Pop out the opening <GetMasterEntries> tag
		oSaxer.pop();
		
		// Get the ID for request tracking
		final Long id = getID(oSaxer);
		
		// Find out the model
		final MasterEntryList masterEntryList = (MasterEntryList) findModelForData();
		
		// Pop out the <requestdata> tag
		oSaxer.pop();
		
		// Get the MasterEntries
		while(oSaxer.peek() instanceof StartElement) {
			MasterEntry entry = (MasterEntry) entryHandler.evaluate(oSaxer);
			masterEntryList.addMasterEntry(entry);
		}
		
		// Pop out the closing <MasterEntries> tag
		oSaxer.pop();
		
		// Pop out the closing <GetMasterEntries> tag
		oSaxer.pop();
		
		// Notify the request dispatcher on the event thread
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				RequestResponseDispatcher.requestFulfilled(id, masterEntryList);
			}
		});
		
		return null;
	}
}
