package com.cms.plugin.lottracker.handlers;

import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.lottracker.core.LocationDetail;
import com.cms.plugin.lottracker.core.LocationDetails;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import javax.swing.SwingUtilities;

/**
 * Handles a LocationDetails response: it fills the model registered for the request and then
 * reports the request fulfilled.
 */
public class LocationDetailsHandler extends NewCmsClientHandler {
	
	private LocationDetailHandler detailHandler = new LocationDetailHandler();
	
	public Object evaluate(Saxer saxer) {
		
		// Pop the starting <LocationDetails> tag
		saxer.pop();
		
		// Get the ID for request tracking
		final Long id = getID(saxer);
		
		// Get the parent model
		final LocationDetails locationDetails = (LocationDetails) findModelForData();
		
		// Pop out the <requestdata> tag
		saxer.pop();
		
		// Parse all the locationdetail sequence into the list
		while(saxer.peek() instanceof StartElement) {
			// Each child is assumed to be a <LocationDetail> element.
			LocationDetail detail = (LocationDetail) detailHandler.evaluate(saxer);
			locationDetails.addLocationDetail(detail);
		}
		
		// Pop-out the closing </requestdata> tag
		saxer.pop();
		
		// Pop-out the closing <LocationDetails> tag
		saxer.pop();

		// Notify the request dispatcher on the event thread
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				RequestResponseDispatcher.requestFulfilled(id, locationDetails);
			}
		});
		
		return null;
	}
}
