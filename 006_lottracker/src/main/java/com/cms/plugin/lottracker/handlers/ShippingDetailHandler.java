package com.cms.plugin.lottracker.handlers;

import com.cms.common.dates.ComplexDate;
import com.cms.common.scheduler_refactored.util.DateTimeConverter;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.lottracker.core.ShippingDetail;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import java.util.HashMap;

public class ShippingDetailHandler extends NewCmsClientHandler {

    private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

    public Object evaluate(Saxer saxer) {
        saxer.pop();

        HashMap<String, String> map = new HashMap<String, String>();
        // Collects every child element as a key and value pair; a repeated tag keeps only its last
        // value.
        while (saxer.peek() instanceof StartElement) {
            KeyValue kv = (KeyValue) ELEMENT_VALUE_HANDLER.evaluate(saxer);
            map.put(kv.key, kv.value);
        }
        saxer.pop();

        String referenceKey = (String) map.get("ReferenceKey");
        // An empty quantity becomes negative infinity so "no value" stays distinct from zero; a
        // missing tag throws on the null check.
        double shipmentQuantity = ((String) map.get("ShipmentQuantity")).equals("") ?
                Double.NEGATIVE_INFINITY : Double.parseDouble((String) map.get("ShipmentQuantity"));
        double detailQuantity = ((String) map.get("DetailQuantity")).equals("") ?
                Double.NEGATIVE_INFINITY : Double.parseDouble((String) map.get("DetailQuantity"));

        String units = (String) map.get("Units");

        // Empty BOL, release and invoice numbers become -1 as a "no value" marker, since valid
        // numbers are taken as non-negative.
        long billOfLadingNumber = ((String) map.get("BOLNumber")).equals("") ?
                -1 : Long.parseLong((String) map.get("BOLNumber"));

        String billToCode = (String) map.get("BillTo");
        String billToName = (String) map.get("BillToName");
        String shipToCode = (String) map.get("ShipTo");
        String shipToName = (String) map.get("ShipToName");
        String shipVia = (String) map.get("ShipVia");
        String truckID = (String) map.get("TruckID");
        String carrierCode = (String) map.get("CarrierCode");
        String seviceCode = (String) map.get("ServiceCode");
        String shipmentID = (String) map.get("ShipmentID");
        String shipmentDate = (String) map.get("ShipmentDate");
        String shipmentTime = (String) map.get("ShipmentTime");
        String asnDate = (String) map.get("ASNDate");
        String asnTime = (String) map.get("ASNTime");

        String packingSlipNumber = (String) map.get("PackingSlipNumber");
        String freightBill = (String) map.get("FreightBill");
        String airBill = (String) map.get("AirBill");

        long releaseNumber = ((String) map.get("ReleaseNumber")).equals("") ?
                -1 : Long.parseLong((String) map.get("ReleaseNumber"));

        long invoiceNumber = ((String) map.get("InvoiceNumber")).equals("") ?
                -1 : Long.parseLong((String) map.get("InvoiceNumber"));
        String engineeringChangeNumber = (String) map.get("EngineeringChangeNumber");

        ShippingDetail sd = new ShippingDetail();
        sd.setReferenceKey(referenceKey);
        sd.setShipmentQuantity(shipmentQuantity);
        sd.setDetailQuantity(detailQuantity);
        sd.setUnits(units);
        sd.setBOLNumber(billOfLadingNumber);
        sd.setBillTo(billToCode);
        sd.setBillToName(billToName);
        sd.setShipTo(shipToCode);
        sd.setShipToName(shipToName);
        sd.setShipVia(shipVia);
        sd.setTruckID(truckID);
        sd.setCarrierCode(carrierCode);
        sd.setSeriviceCode(seviceCode);
        sd.setShipmentID(shipmentID);
        sd.setPackingSlipNumber(packingSlipNumber);
        sd.setFreightBill(freightBill);
        sd.setAirBill(airBill);
        sd.setReleaseNumber(releaseNumber);
        sd.setInvoiceNumber(invoiceNumber);
        sd.setEngineeringChangeNumber(engineeringChangeNumber);

        // Date and time are joined with a hyphen, e.g. a date and a time string give "date-time";
        // a missing field throws here.
        ComplexDate shipDateTime = DateTimeConverter.getDate(shipmentDate.toString() + "-" + shipmentTime.toString());
        ComplexDate asnDateTime = DateTimeConverter.getDate(asnDate.toString() + "-" + asnTime.toString());

        sd.setShipmentDateTime(shipDateTime);
        sd.setASNDateTime(asnDateTime);

        return sd;
    }
}
