/*
 * Fills the pending ItemAvailabilityModel from one streamed availability response: an item detail,
 * then plant, stock-location and serial lists, each parsed by a shared child handler. Parsing runs
 * on the calling thread. Model state changes, dataReady and dispatcher fulfillment are queued on
 * the Swing event thread. A response whose model has another type is skipped and fulfilled without
 * a model.
 */
package com.cms.plugin.oe.handlers.itemavailability;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.oe.model.availability.ItemAvailabilityModel;
import com.cms.plugin.oe.model.availability.ItemDetail;
import com.cms.plugin.oe.model.availability.PlantDetail;
import com.cms.plugin.oe.model.availability.SerialDetail;
import com.cms.plugin.oe.model.availability.StockLocationDetail;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import javax.swing.SwingUtilities;

public class ItemAvailabilityHandler extends NewCmsClientHandler {

	private ItemAvailabilityModel model;
	/**
	 * Static, so one instance of each child handler serves every ItemAvailabilityHandler.
	 */
	private static ItemDetailHandler itemDetailHandler = new ItemDetailHandler();
	private static PlantDetailHandler plantDetailsHandler = new PlantDetailHandler();
	private static SerialDetailHandler serialDetailsHandler = new SerialDetailHandler();
	private static StockLocationDetailHandler stockLocationDetailsHandler = new StockLocationDetailHandler();
	

	@Override
	@SuppressWarnings("unchecked")
	public Object evaluate(Saxer saxer) {

		saxer.pop(); // get past the enclosing response element

		/* new request response model */
		final Long id = getID(saxer);
		CmsDataModel model = findModelForData();
		final ItemAvailabilityModel m1;
		if ( model instanceof ItemAvailabilityModel) {
			m1 = (ItemAvailabilityModel)model;
		}
		else {
			// The body is skipped and the request is reported without a model.
			while (saxer.peek() instanceof StartElement)
				saxer.skipElement();
			saxer.pop();
			RequestResponseDispatcher.requestFulfilled(id);
			return null;
		}
		// invokeLater runs runnables in the order they are queued, so state 2 reaches the model
		// before the state 3 runnable queued below.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				m1.setState(2);
			}
		});
	
		
		getMetaData(saxer);
		final ItemAvailabilityModel m2 = m1;

		// get the response
		if (saxer.peek() instanceof StartElement) {
			m2.setItemDetail((ItemDetail) itemDetailHandler.evaluate(saxer));
		}
		// Pops the list wrapper's start tag, parses each child, then pops its end tag; an empty
		// wrapper adds nothing.
		if (saxer.peek() instanceof StartElement) {
			saxer.pop();
			while (saxer.peek() instanceof StartElement) {
				PlantDetail plantDetail = (PlantDetail) plantDetailsHandler
						.evaluate(saxer);
				m2.addPlantDetail(plantDetail);
			}
			saxer.pop();
		}
		if (saxer.peek() instanceof StartElement) {
			saxer.pop();
			while (saxer.peek() instanceof StartElement) {
				StockLocationDetail stockLocationDetail = (StockLocationDetail) stockLocationDetailsHandler
						.evaluate(saxer);
				m2.addStockLocationDetail(stockLocationDetail);
			}
			saxer.pop();
		}
		if (saxer.peek() instanceof StartElement) {
			saxer.pop();
			while (saxer.peek() instanceof StartElement) {
				SerialDetail serialDetail = (SerialDetail) serialDetailsHandler
						.evaluate(saxer);
				m2.addSerialDetail(serialDetail);
			}
			saxer.pop();
		}
		
		saxer.pop();

		
		// evaluate may return before this runs, so callers see state 3 only after the event thread
		// catches up.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				m2.setState(3);
				m2.dataReady();
				RequestResponseDispatcher.requestFulfilled(id, m2);			}
		});

		return m2;
	}

	

}
