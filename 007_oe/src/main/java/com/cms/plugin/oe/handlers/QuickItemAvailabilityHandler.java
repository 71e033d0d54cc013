/*
 * Reads a quick item availability response into the QuickItemAvailabilityModel that the base class
 * finds for this request, then reports the request to RequestResponseDispatcher as fulfilled. The
 * response start is popped, the ID and metadata are read, and each child of the availability list
 * is stored in a map keyed by its tag. Four quantities are then parsed as doubles and the part
 * number is copied, with the model's state moved to 2 before parsing and to 3 once the values are
 * set. If the found model has another type, the body is skipped and the request is fulfilled with
 * no model.
 */
package com.cms.plugin.oe.handlers;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.oe.model.QuickItemAvailabilityModel;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import java.util.HashMap;

public class QuickItemAvailabilityHandler extends NewCmsClientHandler {

	private ElementValueHandler evHandler;
	
	public QuickItemAvailabilityHandler()
	{
		evHandler = new ElementValueHandler();
	}
	
	@Override
	public Object evaluate(Saxer saxer) {

		saxer.pop();
		Long id = getID(saxer);
		// Set up the data object to handle this response.
		CmsDataModel model = findModelForData();
		QuickItemAvailabilityModel quickAvail;
		if (model instanceof QuickItemAvailabilityModel)
			quickAvail = (QuickItemAvailabilityModel) model;
		else {
			logger.error("Evaluating xml but datamodel is unexpectedly not a CodeValueDataModel (" +
				model);
			// The body is skipped and the request is reported without a model.
			while (saxer.peek() instanceof StartElement)
				saxer.skipElement();
			saxer.pop();
			RequestResponseDispatcher.requestFulfilled(id);
			return null;
		}
		HashMap hm = new HashMap();
		quickAvail.setState(2);
		
		getMetaData(saxer);

		
		saxer.pop();
		while (saxer.peek() instanceof StartElement) {
			String key = ((StartElement) saxer.peek()).getTag();
			// Only the start tag of this element is removed, so the elements nested inside it are
			// read by this same loop into the same map as the top-level fields.
			if (key.equals("ItemAvailabilityPlantPartInfo"))
			{
				// Skip over this element.
				saxer.pop();
			} else {
				KeyValue kv = evHandler.evaluate(saxer);
				// The map is keyed by the peeked tag, not by kv.key.
				hm.put(key, kv.value);
			}
		}
		saxer.pop(); // pop End: QuickItemAvailabilityList
		saxer.pop(); // pop End: QuickItemAvailability
		// The text must parse as a number: "12.5" becomes 12.5, non-numeric text throws
		// NumberFormatException, and a missing entry throws NullPointerException from toString.
		quickAvail.setCurrentAllocations(Double.parseDouble(hm.get("CurrentAllocations").toString()));
		quickAvail.setHeldStock(Double.parseDouble(hm.get("HeldStock").toString()));
		quickAvail.setOnHand(Double.parseDouble(hm.get("QuantityOnHand").toString()));
		quickAvail.setOnOrder(Double.parseDouble(hm.get("QuantityOnCustomerOrder").toString()));
		quickAvail.setPartNumber(hm.get("PartNumber").toString());
		saxer.pop(); // pop End: DataBroketResponseDto		
		quickAvail.setState(3);
		quickAvail.dataReady();
	
		RequestResponseDispatcher.requestFulfilled(id, quickAvail);
		return null;
	}


}
