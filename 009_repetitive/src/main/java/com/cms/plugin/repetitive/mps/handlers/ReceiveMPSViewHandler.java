/*
 * Handles an incoming reply that carries MPS view data for a pending request. After the outer
 * start element it reads the transaction ID and looks up the model awaiting data. If that model is
 * an MPSViewDetails, the children are parsed, with MPSView going to an MPSViewDetailsHandler bound
 * to the model; otherwise every child element is skipped. In both cases the outer end element is
 * consumed and the dispatcher is told that the request with that ID is fulfilled.
 */
package com.cms.plugin.repetitive.mps.handlers;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.repetitive.mps.models.MPSViewDetails;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class ReceiveMPSViewHandler extends NewCmsClientHandler {

	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

	private MPSViewDetails model = null;
	/**
	 * Created anew for each matching message, so MPSView children fill the model found for that
	 * message.
	 */
	private MPSViewDetailsHandler mpsViewDetailsHandler;

	@Override
	public Object evaluate(Saxer s) {
		s.pop(); // outer start element

        Long rxdTransactionID = getID(s);

		CmsDataModel bean = findModelForData();
		HashMap<String, Object> hm = new HashMap<String, Object>();

		// Only a matching model type is parsed; otherwise the children are skipped and model stays
		// null when dispatched.
		if (bean instanceof MPSViewDetails) {
			model = (MPSViewDetails) bean;

			mpsViewDetailsHandler = new MPSViewDetailsHandler(model);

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
		// Runs in both branches after the end element, so the waiting request is released once the
		// stream has moved past this message.
		RequestResponseDispatcher.requestFulfilled(rxdTransactionID, model);
		return null;
	}

	private XHandler getHandlerForTag(String tag) {
		if (tag.equals("MPSView")) {
			return mpsViewDetailsHandler;
		} else {
			return (XHandler) ELEMENT_VALUE_HANDLER;
		}
	}
}
