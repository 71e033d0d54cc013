/*
 * Reads one Material element as a flat list of child values and turns them into a Material, with
 * fixed fallbacks for absent or zero fields. Each child is consumed by the shared
 * ElementValueHandler and stored by its key, so a repeated key keeps only its last value.
 */
package com.cms.plugin.dashboard.handlers;

import com.cms.common.dates.ComplexDate;
import com.cms.common.scheduler_refactored.util.DateTimeConverter;
import com.cms.plugin.dashboard.core.Material;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class MaterialHandler implements XHandler {

	private static ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
	
	@Override
	public Object evaluate(Saxer saxer) {
		HashMap<String, String> hm = new HashMap<String, String>();
		Material cm = new Material();
		
		saxer.pop();
		while(saxer.peek() instanceof StartElement){
			KeyValue kv = ELEMENT_VALUE_HANDLER.evaluate(saxer);
			hm.put(kv.key, kv.value);
		}
		saxer.pop();
		
		String partNum = hm.get("MaterialPart");
		// SequenceNumber must be present and numeric or parseInt throws; a value of 0 is stored as
		// -1. SerialNumber below follows the same rule.
		int sequence = Integer.parseInt(hm.get("SequenceNumber"));
		if(sequence == 0)
			sequence = -1;
		String lotNum = hm.get("LotNumber");
		
		String mtlUnit = hm.get("MtlUnit") == null? "" : hm.get("MtlUnit");
		
		long serialNum = Long.parseLong(hm.get("SerialNumber"));
		if(serialNum == 0)
			serialNum = -1;
		
		double totalQty;
		// A missing or empty TotalQuantity becomes negative infinity, so an empty element gives
		// -Infinity while "2.5" gives 2.5. StandardUsage falls back only when it is absent, so an
		// empty StandardUsage makes parseDouble throw.
		if(hm.get("TotalQuantity") == null || hm.get("TotalQuantity").equals(""))
			totalQty = Double.NEGATIVE_INFINITY;//This is not the best way to do this.  This should be in the model as a static variable and we also need one for serial num
		else
			totalQty = Double.parseDouble(hm.get("TotalQuantity"));
		
		String stockLoc = hm.get("StockLocation") == null? "" : hm.get("StockLocation");
		// A non-empty value needs at least three characters or substring throws; "ABC12" becomes
		// "12".
		if(!stockLoc.equals(""))//Strip off the first 3 characters
			stockLoc = stockLoc.substring(3);
		
		String jobNo = hm.get("JobNo") == null ? "" : hm.get("JobNo");
		
		boolean isLoadedOnThisMachine;
		// Only the exact string "Y" sets the flag; "y", "N" or an absent element all give false,
		// and Posted below works the same way.
		if(hm.get("Active") == null)
			isLoadedOnThisMachine = false;
		else if(hm.get("Active").equals("Y"))
			isLoadedOnThisMachine = true;
		else
			isLoadedOnThisMachine = false;
		
		double standardUsageQty;
		if(hm.get("StandardUsage") == null)
			standardUsageQty = Double.NEGATIVE_INFINITY;
		else
			standardUsageQty = Double.parseDouble(hm.get("StandardUsage"));
		
		String standardUsageUnit = hm.get("StandardUsageUnit") == null? "" : hm.get("StandardUsageUnit");
		
		boolean isPosted;
		if(hm.get("Posted") == null)
			isPosted = false;
		else if(hm.get("Posted").equals("Y"))
			isPosted = true;
		else
			isPosted = false;
		
		ComplexDate transactionDate;
		// Without a TransactionDate the material gets a newly constructed ComplexDate rather than
		// null.
		if(hm.get("TransactionDate") == null)
			transactionDate = new ComplexDate();
		else
			transactionDate = DateTimeConverter.getDate(hm.get("TransactionDate"));
		
		
		
		cm.setMaterialPart(partNum);
		cm.setMaterialSequence(sequence);
		cm.setMaterialLot(lotNum);
		cm.setMaterialSerial(serialNum);
		cm.setActualUsage(totalQty,mtlUnit);
		cm.setStockLocation(stockLoc);
		cm.setMaterialJob(jobNo);
		cm.setLoadedOnMachine(isLoadedOnThisMachine);
		cm.setStandardUsage(standardUsageQty, standardUsageUnit);
		cm.setPosted(isPosted);
		cm.setTransactionDate(transactionDate);
		
		
		
		return cm;
	}

}
