/*
 * Reads a list of ShipmentWindow elements into the ShipmentWindowStatusModel given to the
 * constructor and returns that same model. evaluate consumes the start tag and parses each
 * ShipmentWindow child with a fresh ShipmentWindowHandler, adding it to the model. Other children
 * go into a local map. It calls updateDependantModels once after the last window and then consumes
 * the end tag.
 */
package com.cms.plugin.shippingscheduler.handlers;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.shippingscheduler.models.ShipmentWindow;
import com.cms.plugin.shippingscheduler.models.ShipmentWindowStatusModel;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

/**
 * Knows how to read ShipmentWindows from xml into a ShipmentWindowStatusModel.
 *
 *
 */
public class ShipmentWindowsHandler implements XHandler {
	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();


    private ShipmentWindowStatusModel model;

    public ShipmentWindowsHandler(ShipmentWindowStatusModel model) {
        this.model = model;
    }

	@Override
	public Object evaluate(Saxer saxer) {
		
		XHandler xh;
		Object obj;
		String tag;
		
		HashMap<String, Object> hm = new HashMap<String, Object>();

		//Consume the start element
        saxer.pop();
		
        while(saxer.peek() instanceof StartElement) {

			tag = ((StartElement)saxer.peek()).getTag();
			xh = getHandlerForTag(tag);
			obj = xh.evaluate(saxer);
			if(obj instanceof KeyValue)	{
					hm.put(tag,((KeyValue)obj).value);
				}

			else if(obj instanceof ShipmentWindow) {
				
				// Each window is added as soon as it is parsed, in document order.
				model.add((ShipmentWindow)obj);
				
			}else {
        		hm.put(tag, obj);
        	}

		}
        // Called once after all windows are added, not once per window.
        model.updateDependantModels();

		//Consume the end element

        saxer.pop();
		
	
		return model;

	}
	
	private XHandler getHandlerForTag(String tag)
	{
		if(tag.equals("ShipmentWindow"))
		{
			// A fresh handler for each window, since ShipmentWindowHandler keeps parsed values in
			// an instance map.
			return new ShipmentWindowHandler();
		}
		return ELEMENT_VALUE_HANDLER;
	}
	
}
