/*
 * Parses a Receipts element into a ReceiptDetails object and returns it. Each Entry child goes to
 * a ReceiptEntryHandler, which adds its result straight into this handler's ReceiptDetails. Other
 * children are read as simple values into a map, and IncomingShipments is parsed from that map
 * once the end element has been consumed.
 */
package com.cms.plugin.repetitive.mps.handlers;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.plugin.repetitive.mps.models.item.ReceiptDetails;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.math.BigDecimal;
import java.util.HashMap;

class ReceiptsHandler implements XHandler {

    private ReceiptDetails receiptDetails;

    private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

    ReceiptsHandler() {
		// A fresh details object is made per handler instance, so one handler parses one Receipts
		// element.
		this.receiptDetails = new ReceiptDetails();
    }

	@Override
	public Object evaluate(Saxer s) {

		HashMap<String, Object> hm = new HashMap<String, Object>();
		
		s.pop(); // "Receipts" start element

		while (s.peek() instanceof StartElement) {
			String tag = ((StartElement) s.peek()).getTag();
			Object o = getHandlerForTag(tag).evaluate(s);
			if (o instanceof KeyValue) { // simple element fields: e.g. IncomingShipments
				hm.put(tag, ((KeyValue) o).value);
			} else { // complex types
				hm.put(tag, o);
			}			
		}

		s.pop(); // "Receipts" end element

		XMLHandlerHashMapHelper hmHelper = new XMLHandlerHashMapHelper(ReceiptsHandler.class, hm);

		
		//READ INCOMING SHIPMENTS AND ADD TO RECEIPT DETAILS BUCKET
		BigDecimal incomingShipments = hmHelper.parseBigDecimal("IncomingShipments");
		receiptDetails.setIncomingShipments(incomingShipments);

		return receiptDetails;
	}

	private XHandler getHandlerForTag(String tag) {
		if (tag.equals("Entry")) {
			// Entries reach the result only through this shared details object, because
			// ReceiptEntryHandler returns null.
			return new ReceiptEntryHandler(receiptDetails);
		} else {
			return (XHandler) ELEMENT_VALUE_HANDLER;
		}
	}
}
