/*
 * Reads an invoice element's plain-text children into a map and builds an InvoiceInfo with two
 * integer invoice numbers and one reference date.
 */
package com.cms.plugin.oe.handlers.order;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.oe.order.InvoiceInfo;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class InvoiceInfoHandler implements XHandler {
    private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

	private HashMap values;


	@Override
	public Object evaluate(Saxer saxer) {
		values = new HashMap();
        
        // pop the tag used to query the handler
        saxer.pop();
        
        InvoiceInfo invoiceInfo = new InvoiceInfo();

		while (saxer.peek() instanceof StartElement) {
        	KeyValue keyvalue = ELEMENT_VALUE_HANDLER.evaluate(saxer);
        	values.put(keyvalue.key, keyvalue.value);
		}

        // pop the tag used in an unsuccessful peek()
        saxer.pop();
        
        // The tag must be present. Empty text becomes 0, "1050" becomes 1050, and non-numeric text
        // throws NumberFormatException.
        String lastInvoiceNumberStr = values.get("LastInvoiceNumber").toString();
        if(lastInvoiceNumberStr != null && !lastInvoiceNumberStr.equals(""))
        	invoiceInfo.setLastInvoice(Integer.parseInt(lastInvoiceNumberStr));
        else
        	invoiceInfo.setLastInvoice(0);
        
        // Same rule as LastInvoiceNumber: an empty value becomes 0.
        String referenceInvoiceStr = values.get("ReferenceInvoice").toString();
        if(referenceInvoiceStr != null && !referenceInvoiceStr.equals(""))
        	invoiceInfo.setReferenceInvoice(Integer.parseInt(referenceInvoiceStr));
        else
        	invoiceInfo.setReferenceInvoice(0);
        
        // Parsed through DateUtility.getDate, like the order dates.
        invoiceInfo.setReferenceDate(DateUtility.getDate(values.get("ReferenceDate").toString()));

        return invoiceInfo;
	}
}
