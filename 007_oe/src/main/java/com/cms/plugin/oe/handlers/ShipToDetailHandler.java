/*
 * Reads a ship-to detail response into a map and splits it between two objects. The code, name,
 * ten address lines and postal code go into a ShipTo, and the tax, salesman, territory, carrier,
 * service, FOB, ship-via and prepaid/collect values go into a ShipToDetail. Both are then attached
 * to the order returned by OrderEntryTaskController.getCurrentCustomerOrder. The ID is read but
 * not used, and nothing is reported to RequestResponseDispatcher.
 */
package com.cms.plugin.oe.handlers;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.oe.OrderEntryTaskController;
import com.cms.plugin.oe.model.ShipToDetail;
import com.cms.plugin.oe.order.CustomerOrder;
import com.cms.plugin.oe.order.ShipTo;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import java.util.HashMap;

public class ShipToDetailHandler extends NewCmsClientHandler {


	 private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
	    private HashMap hm;


	@Override
	public Object evaluate(Saxer saxer) {
		  hm = new HashMap(9);
	       
	        saxer.pop();
	        
			getID(saxer);
			
			getMetaData(saxer);
			
			// Removes the start tag of the detail element that follows the metadata, so the loop
			// below sees its fields.
			saxer.pop();

	        while (saxer.peek() instanceof StartElement) {
	            KeyValue kv = ELEMENT_VALUE_HANDLER.evaluate(saxer);
	            hm.put(kv.key, kv.value);
	        }
	        ShipToDetail shipToDetailModel=new ShipToDetail();
	        ShipTo shipTo=new ShipTo();
	        // The response's CustomerCode and CustomerName become the ship-to code and name.
	        shipTo.setShipToCode(hm.get("CustomerCode").toString());
	        shipTo.setShipToName(hm.get("CustomerName").toString());
	        shipTo.setAddress1(hm.get("Address1").toString());
	        shipTo.setAddress2(hm.get("Address2").toString());
	        shipTo.setAddress3(hm.get("Address3").toString());
	        shipTo.setAddress4(hm.get("Address4").toString());
	        shipTo.setAddress5(hm.get("Address5").toString());
	        shipTo.setAddress6(hm.get("Address6").toString());
	        shipTo.setAddress7(hm.get("Address7").toString());
	        shipTo.setAddress8(hm.get("Address8").toString());
	        shipTo.setAddress9(hm.get("Address9").toString());
	        shipTo.setAddress10(hm.get("Address10").toString());
	        shipTo.setPostalCode(hm.get("PostalCode").toString());


	        shipToDetailModel.setTaxGroup(hm.get("TaxGroup").toString());
	        shipToDetailModel.setTaxRate(hm.get("TaxRate").toString());
	        shipToDetailModel.setSalesmanCode(hm.get("SalesmanCode").toString());
	        shipToDetailModel.setTerritoryCode(hm.get("TerritoryCode").toString());
	        shipToDetailModel.setCarrierCode(hm.get("CarrierCode").toString());
	        shipToDetailModel.setServiceCode(hm.get("ServiceCode").toString());
	        shipToDetailModel.setFobCode(hm.get("FOBCode").toString());
	        shipToDetailModel.setShipVia(hm.get("ShipVia").toString());
	        shipToDetailModel.setPrepaidCollect(hm.get("PrepaidCollect").toString());

			// end of response
	        saxer.pop();
	        // The two pops close the detail element and then the response.
	        saxer.pop();
	        CustomerOrder custOrder = OrderEntryTaskController.getCurrentCustomerOrder();
	        // With no current order, the parsed values are discarded.
	        if (custOrder == null) { return null; }
	        custOrder.setShipTo(shipTo);
	        custOrder.setShipToDetails(shipToDetailModel);
			return null;
	}

}
