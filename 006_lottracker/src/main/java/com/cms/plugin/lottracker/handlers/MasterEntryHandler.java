/*
 * Parses a flat <MasterEntry> element, whose children are all simple values, into a MasterEntry
 * with status, part type, stock location, date and vendor serial number set. Each child is read
 * through the shared ElementValueHandler into a map keyed by the returned key, and the fields are
 * then pulled out by name.
 */
package com.cms.plugin.lottracker.handlers;

import com.cms.common.dates.ComplexDate;
import com.cms.common.scheduler_refactored.util.DateTimeConverter;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.lottracker.core.MasterEntry;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import java.util.HashMap;

public class MasterEntryHandler extends NewCmsClientHandler {
	
	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
	
	public Object evaluate(Saxer saxer) {
		// Initialize the hash map for processing
		HashMap<String, Object> detailsList = new HashMap<String, Object>();
		
		// Pop out the <MasterEntry> tag
		saxer.pop();
		
		while(saxer.peek() instanceof StartElement) {
			KeyValue pair = ELEMENT_VALUE_HANDLER.evaluate(saxer);
			detailsList.put(pair.key, pair.value);
		}
		
		// Pop out the closing </MasterEntry> tag
		saxer.pop();
		
		// Get the details for assembling the MasterEntry object
		String partNumber = (String)detailsList.get("PartNumber");
		// SequenceNumber and SerialNumber must both hold integers, since an empty value throws
		// NumberFormatException here; a zero in either becomes -1, e.g. "0" gives -1 while "15"
		// stays 15.
		int sequenceNumber = Integer.parseInt((String)detailsList.get("SequenceNumber"));
		
		// A sequence number of 0 is treated as unset (-1)
		if (sequenceNumber == 0) sequenceNumber = -1;
		
		long serialNumber = Long.parseLong(((String)detailsList.get("SerialNumber")));
		if (serialNumber == 0) serialNumber = -1;
		
		String lotNumber = (String)detailsList.get("LotNumber");
		String referenceKey = (String)detailsList.get("ReferenceKey");
		String status = (String)detailsList.get("Status");
		String partType = (String)detailsList.get("PartType");
		String stockLocation = (String)detailsList.get("StockLocation");
		String vendorSerialNo = (String) detailsList.get("VendorSerialNumber");
		
		// A missing Date element gives ComplexDate.EMPTY_DATE, while a present one, even if empty,
		// is passed to DateTimeConverter.
		ComplexDate date = detailsList.get("Date")==null?ComplexDate.EMPTY_DATE:DateTimeConverter.getDate((String)detailsList.get("Date"));
		
		// Build a new MasterEntry object
		MasterEntry newEntry = new MasterEntry(partNumber, sequenceNumber, lotNumber, serialNumber, referenceKey);
		newEntry.setStatus(status);
		newEntry.setPartType(partType);
		newEntry.setStockLocation(stockLocation);
		newEntry.setDate(date);
		newEntry.setVendorSerialNumber(vendorSerialNo);
		
		// Return the new object
		return newEntry;
	}
}
