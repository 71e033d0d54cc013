/*
 * Parses the buyer/requisitioner details reply into BuyerRequisitionerDetailsDataModel. Each child
 * element is read as a key/value pair. The buyer code, requisitioner code and allow-create flag
 * are copied from that map, and the request is reported as fulfilled. The model's state moves to
 * 2, then 3, on the Swing event thread.
 */
package com.cms.plugin.requisition.handlers;

import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.requisition.models.BuyerRequisitionerDetailsDataModel;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

public class BuyerRequisitionerDetailsHandler extends NewCmsClientHandler {

	private static final String XML_ELEMENT_BUYER = "BuyerCode";
	private static final String XML_ELEMENT_ALLOW_CREATE_PO_REQUISITION_ITEMS = "AllowCreatePORequisitionItems";
	private static final String XML_ELEMENT_REQUISITIONER_CODE = "RequisitionerCode";

	private ElementValueHandler simpleElementHandler = new ElementValueHandler();

	@Override
	public Object evaluate(Saxer saxer) {

		//Pop Root Element
		saxer.pop();

		Long id = getID(saxer);

		// The model is fetched after the ID but before state 2 is queued and before any fields are
		// filled.
		final BuyerRequisitionerDetailsDataModel dataModel = (BuyerRequisitionerDetailsDataModel) findModelForData();
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				dataModel.setState(2);
			}
		});

		Map<String, String> elements = new HashMap<String, String>();
		// Every child start tag is read as a key/value pair. A repeated tag keeps its last value,
		// and tags not named below are ignored.
		while (saxer.peek() instanceof StartElement) {

			KeyValue val = simpleElementHandler.evaluate(saxer);
			elements.put(val.key, val.value);
		}

		//End of the enclosing element
		saxer.pop();
		// Missing elements give null fields. The allow-create flag is stored as the raw string.
		dataModel.setBuyerCode(elements.get(XML_ELEMENT_BUYER));
		dataModel.setRequisitionerCode(elements.get(XML_ELEMENT_REQUISITIONER_CODE));
		dataModel.setAllowCreatePORequisitionItems(elements.get(XML_ELEMENT_ALLOW_CREATE_PO_REQUISITION_ITEMS));

		// No error path here: once the record parses, the request is reported as fulfilled.
		RequestResponseDispatcher.requestFulfilled(id, dataModel);

		dataModel.dataReady();

		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				dataModel.setState(3);
			}
		});
		// Returns the filled model, unlike the add handler, which returns null.
		return dataModel;
	}

}
