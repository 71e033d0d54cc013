/*
 * Reads one scrap Entry element as a flat list of child values and builds a Scrap from them.
 */
package com.cms.plugin.dashboard.handlers;

import com.cms.plugin.dashboard.core.Scrap;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class ScrapHandler implements XHandler {

	private static ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
	
	@Override
	public Object evaluate(Saxer saxer) {
		Scrap	s = new Scrap();
		HashMap<String, String> hm = new HashMap<String, String>();
		
		saxer.pop();
		while(saxer.peek() instanceof StartElement){
			KeyValue kv = ELEMENT_VALUE_HANDLER.evaluate(saxer);
			hm.put(kv.key, kv.value);
		}
		saxer.pop();
		
		// ScrapQuantity and SerialNumber must be present and numeric or parsing throws; a serial
		// of 0 is stored as -1.
		double scrapQty = Double.parseDouble(hm.get("ScrapQuantity"));
		String units = hm.get("Unit");
		long serialNum = Long.parseLong(hm.get("SerialNumber"));
		if(serialNum == 0)
			serialNum = -1;
		String reason = hm.get("ReasonCode");
		String mode = hm.get("Mode");
		String chargeDepartment = hm.get("ChargeDepartment");
		// ChargeDepartment must be present, since equals is called on it. A non-empty value loses
		// its first three characters, so "ABC7" becomes "7", and a value shorter than three
		// characters makes substring throw.
		if(!chargeDepartment.equals("")) //Strip off the first 3 characters
			chargeDepartment = chargeDepartment.substring(3);
		String chargeResourceID = hm.get("ChargeResource");
		String employeeDepartment = hm.get("EmployeeDepartment");
		String employeeNumber = hm.get("EmployeeNumber");
		String lotNum = hm.get("LotNumber");
		String partNum = hm.get("PartNumber");
		
		s.setScrapQuantity(scrapQty);
		s.setUnits(units);
		s.setSerial(serialNum);
		s.setReason(reason);
		s.setMode(mode);

		s.setEmployeeDepartment(employeeDepartment);
		s.setEmployeeID(employeeNumber);
		s.setLot(lotNum);
		s.setChargeDepartment(chargeDepartment);
		s.setChargeResource(chargeResourceID);
		s.setPartNumber(partNum);
		
		return s;
	}

}
