/*
 * Parses one <MasterEntry> element and its nested detail sections from the Saxer event stream into
 * a MasterEntry. evaluate walks the child elements. ShippingDetail, ProductionDetail,
 * ReceivingDetail and LocationDetail go to the matching handler field, and every other child goes
 * to the shared ElementValueHandler. The results are collected in a map keyed by tag name. The
 * entry is then built from the scalar values, each detail is linked back to it, and the four
 * detail containers are attached.
 */
package com.cms.plugin.lottracker.handlers;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.lottracker.core.LocationDetails;
import com.cms.plugin.lottracker.core.MasterEntry;
import com.cms.plugin.lottracker.core.ProductionDetails;
import com.cms.plugin.lottracker.core.ReceivingDetails;
import com.cms.plugin.lottracker.core.ShippingDetails;
import com.cms.xml.saxstreamer.EndElement;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class DetailedMasterEntryHandler implements XHandler {
	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
	private EntryProductionDetailsHandler productionDetailsHandler = new EntryProductionDetailsHandler();
	private EntryLocationDetailsHandler locationDetailsHandler = new EntryLocationDetailsHandler();
	private EntryShippingDetailsHandler shippingDetailsHandler = new EntryShippingDetailsHandler();
	private EntryReceivingDetailsHandler receivingDetailsHandler = new EntryReceivingDetailsHandler();


	public Object evaluate(Saxer oSaxer) {
		HashMap<String, Object> detailsList = new HashMap<String, Object>();
		// Pop the starting <MasterEntry> tag
		oSaxer.pop();
		// Children are consumed until the next event is an end element, which must be
		// </MasterEntry>; each child handler has to consume its whole element so the next peek
		// lands on a sibling.
		while(oSaxer.peek() instanceof StartElement) {
			String currentTag = ((StartElement) oSaxer.peek()).getTag();
			// ViewDetails is only a wrapper: its start tag is dropped and its children are read in
			// this same loop as direct children, while an empty ViewDetails has its end tag popped
			// at once.
			if(currentTag.equals("ViewDetails")) {
				oSaxer.pop();
				// Pop the closing ViewDetails tag 
				if(oSaxer.peek() instanceof EndElement) oSaxer.pop();
				continue;
			}
			Object oDetail = getHandlerForTag(currentTag).evaluate(oSaxer);
			// Simple elements come back as KeyValue and only their value is kept, under the tag
			// name; detail handlers return containers that are stored as they are. A repeated tag
			// overwrites the earlier entry, so two ShippingDetail elements leave only the last
			// container.
			if(oDetail instanceof KeyValue) {
				detailsList.put(currentTag,((KeyValue)oDetail).value);
			} else {
				detailsList.put(currentTag, oDetail);
			}
			// Place for ViewDetails closing tag
			if(oSaxer.peek() instanceof EndElement) {
				String tag = ((EndElement)oSaxer.peek()).getTag();
				if(tag.equals("ViewDetails")) oSaxer.pop();
			}
		}
		// Pop the closing <MasterEntry> tag
		oSaxer.pop();
		// Get the attributes of the MasterEntry
		String partNumber = (String) detailsList.get("PartNumber");
		String lotNumber = (String)detailsList.get("LotNumber");
		// SequenceNumber must hold an integer, while SerialNumber may be empty and then becomes
		// -1, e.g. "" gives -1 and "1207" gives 1207.
		int sequenceNumber = Integer.parseInt((String)detailsList.get("SequenceNumber"));
		long serialNumber = ((String)detailsList.get("SerialNumber")).equals("")?-1:Long.parseLong((String)detailsList.get("SerialNumber"));
		String refernceKey = (String) detailsList.get("ReferenceKey");
		// Build a new MasterEntry object
		MasterEntry newEntry = new MasterEntry(partNumber, sequenceNumber, lotNumber, serialNumber, refernceKey);
		// Set the different details to the aggregations
		ShippingDetails shipping = (ShippingDetails) detailsList.get("ShippingDetail")==null?new ShippingDetails():(ShippingDetails) detailsList.get("ShippingDetail");
		ReceivingDetails receiving = (ReceivingDetails) detailsList.get("ReceivingDetail")==null?new ReceivingDetails():(ReceivingDetails) detailsList.get("ReceivingDetail");
		ProductionDetails production = (ProductionDetails) detailsList.get("ProductionDetail")==null?new ProductionDetails():(ProductionDetails) detailsList.get("ProductionDetail");
		LocationDetails location = (LocationDetails) detailsList.get("LocationDetail")==null?new LocationDetails():(LocationDetails) detailsList.get("LocationDetail");
		// Set the MasterEntry references of all these elements to this MasterEntry
		for(int i=0;i<shipping.getDataCount();i++) shipping.getShippingDetail(i).setMasterEntry(newEntry); 
		for(int i=0;i<receiving.getDataCount();i++) receiving.getReceivingDetail(i).setMasterEntry(newEntry);
		for(int i=0;i<production.getDataCount();i++) production.getProductionDetail(i).setMasterEntry(newEntry);
		for(int i=0;i<location.getDataCount();i++) location.getLocationDetail(i).setMasterEntry(newEntry);
		// Add the details to the MasterEntry
		newEntry.updateLocationDetails(location);
		newEntry.updateReceivingDetails(receiving);
		newEntry.updateShippingDetails(shipping);
		newEntry.updateProductionDetails(production);
		// Return the MasterEntry
		return newEntry;
	}
	
	private XHandler getHandlerForTag(String tag) {
		if(tag.equals("ShippingDetail")) return shippingDetailsHandler;
		if(tag.equals("ProductionDetail")) return productionDetailsHandler;
		if(tag.equals("ReceivingDetail")) return receivingDetailsHandler;
		// LocationDetails is a container for LocationDetail
		if(tag.equals("LocationDetail")) return locationDetailsHandler;
		// For all the other elements
		return ELEMENT_VALUE_HANDLER;
	}
}
