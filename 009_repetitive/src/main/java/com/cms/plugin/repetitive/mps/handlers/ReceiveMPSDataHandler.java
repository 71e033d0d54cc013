package com.cms.plugin.repetitive.mps.handlers;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.repetitive.mps.models.MPSData;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

/**
 * Handles the MPSData response: finds the pending model, fills it through MPSDataHandler and
 * completes the waiting request by transaction ID.
 */
public class ReceiveMPSDataHandler extends NewCmsClientHandler {

	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

	private MPSData model = null;
	private MPSDataHandler mpsDataHandler;

	@Override
	public Object evaluate(Saxer s) {
		s.pop(); // outer start element

        // getID reads from the stream, so it must run after the outer start pop and before the
        // child loop.
        Long rxdTransactionID = getID(s);

		CmsDataModel bean = findModelForData();

		HashMap<String, Object> hm = new HashMap<String, Object>();

		// If the pending model is not MPSData the children are skipped, and model stays null for
		// the dispatcher.
		if (bean instanceof MPSData) {
			model = (MPSData) bean;

			mpsDataHandler = new MPSDataHandler(model);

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
		// Fulfils the request even when model is null, so the waiting caller is always released.
		RequestResponseDispatcher.requestFulfilled(rxdTransactionID, model);
		return null;
	}

	private XHandler getHandlerForTag(String tag) {
		if (tag.equals("MPSData")) {
			// Reuses the single handler built for this model, so every MPSData child fills the
			// same object.
			return mpsDataHandler;
		} else {
			return (XHandler) ELEMENT_VALUE_HANDLER;
		}
	}
}
