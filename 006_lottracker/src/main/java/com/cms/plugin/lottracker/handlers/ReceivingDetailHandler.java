/*
 * Parses one flat <ReceivingDetail> element into a ReceivingDetail. Each child is read through
 * ElementValueHandler into a map keyed by the key each KeyValue carries, and the values are then
 * converted and set on a new detail.
 */
package com.cms.plugin.lottracker.handlers;

import com.cms.common.dates.ComplexDate;
import com.cms.common.scheduler_refactored.util.DateTimeConverter;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.lottracker.core.ReceivingDetail;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import java.util.HashMap;

public class ReceivingDetailHandler extends NewCmsClientHandler {
	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

	public Object evaluate(Saxer oSaxer) {
		HashMap<String, Object> detailsList = new HashMap<String, Object>();
		
		// Pop out the <ReceivingDetail> tag
		oSaxer.pop();
		
		// Reads children until the closing </ReceivingDetail>; a repeated key keeps only its last
		// value.
		while(oSaxer.peek() instanceof StartElement) {
			KeyValue pair = ELEMENT_VALUE_HANDLER.evaluate(oSaxer);
			detailsList.put(pair.key, pair.value);
		}
		
		// Pop out the closing </ReceivingDetail> tag
		oSaxer.pop();
		
		// Extract the details
		String refKey = (String)detailsList.get("ReferenceKey");
		String vendorNo = (String)detailsList.get("VendorNumber");
		String vendorName = (String)detailsList.get("VendorName");
		// Numeric elements must be present but may be empty. An empty order, release, line or log
		// number becomes -1 and an empty quantity becomes Double.NEGATIVE_INFINITY, e.g. PONumber
		// "" gives -1 and "4410" gives 4410. An absent element makes the equals call throw
		// NullPointerException.
		long pNo = ((String)detailsList.get("PONumber")).equals("")?-1:Long.parseLong((String)detailsList.get("PONumber"));
		long rNo = ((String)detailsList.get("ReleaseNumber")).equals("")?-1:Long.parseLong((String)detailsList.get("ReleaseNumber"));
		long lneNo = ((String)detailsList.get("LineNumber")).equals("")?-1:Long.parseLong((String)detailsList.get("LineNumber"));
		long log = ((String)detailsList.get("LogNumber")).equals("")?-1:Long.parseLong((String)detailsList.get("LogNumber"));
		String pslp = (String)detailsList.get("PackingSlipNumber");
		double rcvdQty = ((String)detailsList.get("QuantityReceived")).equals("")?Double.NEGATIVE_INFINITY:Double.parseDouble((String)detailsList.get("QuantityReceived"));
		double dQty = ((String)detailsList.get("DetailQuantity")).equals("")?Double.NEGATIVE_INFINITY:Double.parseDouble((String)detailsList.get("DetailQuantity"));
		double remQty = ((String)detailsList.get("QuantityRemaining")).equals("")?Double.NEGATIVE_INFINITY:Double.parseDouble((String)detailsList.get("QuantityRemaining"));
		// Date goes to DateTimeConverter as read, with no empty or missing check here.
		ComplexDate date = DateTimeConverter.getDate((String)detailsList.get("Date"));
		String vendorID = (String)detailsList.get("VendorID");
		String heatTreatNo = (String)detailsList.get("HeatTreatNumber");
		String vendorSerialNo = (String)detailsList.get("VendorSerialNumber");
		String ref1 = (String)detailsList.get("Reference1");
		String ref2 = (String)detailsList.get("Reference2");
		
		// Assemble the ReceivingDetail data structure
		ReceivingDetail rvDetail = new ReceivingDetail();
		// ReferenceKey, VendorNumber, VendorName, VendorID, Reference1 and Reference2 must be
		// present because toString is called on them, while PackingSlipNumber, HeatTreatNumber and
		// VendorSerialNumber are passed on even when null.
		rvDetail.setReferenceKey(refKey.toString());
		rvDetail.setVendorNumber(vendorNo.toString());
		rvDetail.setVendorName(vendorName.toString());
		rvDetail.setPONumber(pNo);
		rvDetail.setReleaseNumber(rNo);
		rvDetail.setLineNumber(lneNo);
		rvDetail.setLogNumber(log);
		rvDetail.setPackingSlipNumber(pslp);
		rvDetail.setQuantityReceived(rcvdQty);
		rvDetail.setDetailQuantity(dQty);
		rvDetail.setDate(date);
		rvDetail.setHeatTreatNumber(heatTreatNo);
		rvDetail.setVendorID(vendorID.toString());
		rvDetail.setVendorSerialNumber(vendorSerialNo);
		rvDetail.setReference1(ref1.toString());
		rvDetail.setRreference2(ref2.toString());
		 
		// Return the assembled structure
		return rvDetail;
	}
}
