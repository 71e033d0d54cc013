/*
 * Reads a service task material-list response. It consumes the opening element, gets an ID via
 * getID, and looks up the model for the data. If that model is a ServiceDetailMaterialList, it
 * fills the ticket number and task sequence, and a nested handler takes the material list. Other
 * children are stored by tag as plain values. The model is then passed to
 * RequestResponseDispatcher under that ID and returned.
 */
package com.cms.plugin.servicetickets.handlers;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.plugin.servicetickets.models.ServiceDetailMaterialList;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class ReceiveServiceTicketTaskMaterialListHandler extends NewCmsClientHandler {

	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

	private ServiceDetailMaterialList model;

	@Override
	public Object evaluate(Saxer reader) {
		reader.pop();
		Long saxerID = getID(reader);

		CmsDataModel model = findModelForData();
		HashMap values = new HashMap();
		// If the model has any other type, no children or closing element are read. The value
		// dispatched is whatever this.model already holds, which is null on a fresh handler.
		if (model instanceof ServiceDetailMaterialList) {
			this.model = (ServiceDetailMaterialList) model;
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
			XMLHandlerHashMapHelper helper = new XMLHandlerHashMapHelper(ReceiveServiceTicketTaskMaterialListHandler.class, values);
			this.model.setTicketNumber(helper.parseString("ticketNumber"));
			this.model.setTaskSequence(helper.parseInt("sequence"));
			// Consumes the closing element. It sits inside the type check because only that branch
			// reads past the children.
			reader.pop();
		}
		RequestResponseDispatcher.requestFulfilled(saxerID, this.model);
		return this.model;
	}

	private XHandler getHandlerForTag(String tag) {
		if (tag.equals("materialList")) {
			// The nested handler gets this.model, assigned just before the loop, so it works on
			// the same instance that is later dispatched.
			return new ServiceTicketTaskMaterialListHandler(this.model);
		}

		return ELEMENT_VALUE_HANDLER;
	}
}
