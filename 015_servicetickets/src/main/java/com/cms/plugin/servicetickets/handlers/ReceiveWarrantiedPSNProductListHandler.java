/*
 * Reads a warrantied PSN product-list response. It consumes the opening element, gets an ID via
 * getID, and walks the children of the WarrantiedPSNProductList found for the data. A
 * warrantiedProductList child goes to a WarrantiedPSNProductListHandler built over the same model.
 * Other children become tag/value entries. The model is dispatched under the ID and returned.
 */
package com.cms.plugin.servicetickets.handlers;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.plugin.servicetickets.models.WarrantiedPSNProductList;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class ReceiveWarrantiedPSNProductListHandler extends NewCmsClientHandler {

	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
	private WarrantiedPSNProductList model;

	@Override
	public Object evaluate(Saxer reader) {
		reader.pop();
		Long saxerID = getID(reader);

		CmsDataModel model = findModelForData();
		HashMap values = new HashMap();
		// When the found model has another type, no children or closing element are read. The
		// dispatched value is whatever the field already holds.
		if (model instanceof WarrantiedPSNProductList) {
			this.model = (WarrantiedPSNProductList) model;
			while ((reader.peek() instanceof StartElement)) {
				String tag = ((StartElement) reader.peek()).getTag();
				XHandler h = getHandlerForTag(tag);
				Object o = h.evaluate(reader);
				if ((o instanceof KeyValue)) {
					KeyValue kv = (KeyValue) o;
					values.put(tag, kv.value);
				} else {
					values.put(tag, o);
				}
			}

			new XMLHandlerHashMapHelper(ReceiveScheduledEventListHandler.class, values);
			reader.pop();
		}

		RequestResponseDispatcher.requestFulfilled(saxerID, this.model);
		return this.model;
	}

	private XHandler getHandlerForTag(String tag) {
		if (tag.equals("warrantiedProductList")) {
			// The nested handler receives this.model, assigned just before the loop, so it works
			// on the same instance that is dispatched.
			return new WarrantiedPSNProductListHandler(this.model);
		}
		return ELEMENT_VALUE_HANDLER;
	}
}
