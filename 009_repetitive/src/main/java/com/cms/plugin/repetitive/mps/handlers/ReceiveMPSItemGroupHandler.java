/*
 * Handles an incoming reply that carries item-group data for a pending request. After the outer
 * start element it reads the transaction ID and looks up the model awaiting data. If that model is
 * an ItemGroupDetails, each child is parsed, with ItemGroup going to an ItemGroupDetailsHandler
 * bound to the model; for any other model type every child element is skipped. Either way, the
 * outer end element is consumed and the dispatcher is told that the request with that ID is
 * fulfilled.
 */
package com.cms.plugin.repetitive.mps.handlers;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.repetitive.mps.models.ItemGroupDetails;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class ReceiveMPSItemGroupHandler extends NewCmsClientHandler {

	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

	private ItemGroupDetails model = null;
	/**
	 * Rebuilt for each matching message, so ItemGroup children fill the model found for that
	 * message.
	 */
	private ItemGroupDetailsHandler itemGroupHandler;

	@Override
	public Object evaluate(Saxer s) {
		s.pop(); // outer start element

        Long rxdTransactionID = getID(s);

        CmsDataModel bean = findModelForData();
        HashMap<String, Object> hm = new HashMap<String, Object>();
        
        // When the model type differs, children are skipped and requestFulfilled receives a null
        // model.
        if (bean instanceof ItemGroupDetails) {
			model = (ItemGroupDetails) bean;

			itemGroupHandler = new ItemGroupDetailsHandler(model);

			while (s.peek() instanceof StartElement) {
				StartElement startElement = (StartElement) s.peek();
				String tag = startElement.getTag();

				Object o = getHandlerForTag(tag).evaluate(s); // o is the complex type returned from the handler for this element

				if (o instanceof KeyValue) {
					hm.put(tag, ((KeyValue) o).value);
				} else {
					hm.put(tag, o);
				}
			}
		} else {
			while (s.peek() instanceof StartElement) {
				s.skipElement();
			}
		}

		s.pop(); // outer end element
		// Reached in both branches after the end element, so the waiting request is released once
		// the stream has moved past this message.
		RequestResponseDispatcher.requestFulfilled(rxdTransactionID, model);
		return null;
	}

	private XHandler getHandlerForTag(String tag) {
		if (tag.equals("ItemGroup")) {
			return itemGroupHandler;
		} else {
			return (XHandler) ELEMENT_VALUE_HANDLER;
		}
	}
}
