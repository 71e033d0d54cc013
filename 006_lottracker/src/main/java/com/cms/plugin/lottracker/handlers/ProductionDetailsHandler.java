package com.cms.plugin.lottracker.handlers;

import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.lottracker.core.ProductionDetails;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import javax.swing.SwingUtilities;

/**
 * Handles a ProductionDetails response, adding every parsed detail straight into the request's
 * model.
 */
public class ProductionDetailsHandler extends NewCmsClientHandler {
	
	private ProductionDetailHandler detailHandler = new ProductionDetailHandler();
	
	public Object evaluate(final Saxer saxer) {
		// Pop the opening <ProductionDetails> tag
		saxer.pop();
		
		// Get the request ID for the call tracking
		final Long id = getID(saxer);
		
		// Find the model for the post-processing
		final ProductionDetails productionDetails = (ProductionDetails) findModelForData();
		// This must happen before the loop, because the detail handler adds into this list and
		// returns nothing.
		detailHandler.setProductionDetailList(productionDetails);
		
		// Pop the <requestdata> tag
		saxer.pop();
		
		// Loop through the data to populate the right production details into a list
		while(saxer.peek() instanceof StartElement) {
			detailHandler.evaluate(saxer);
		}
		
		// Pop the closing ProductionDetails tag
		saxer.pop();

		// Pop the closing <requestdata> tag
		saxer.pop();
		
		// Notify the request dispatcher on the event thread
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				RequestResponseDispatcher.requestFulfilled(id, productionDetails);
			}
		});
		
		return null;
	}
}
