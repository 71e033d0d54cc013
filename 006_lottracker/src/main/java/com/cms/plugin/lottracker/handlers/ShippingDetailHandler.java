/*
 * Turns one shipping-detail element into a ShippingDetail: every child element is read by
 * ElementValueHandler into a key map, then fields are taken from the map, numeric ones parsed with
 * sentinel values for empty text, and the shipment and ASN date and time pairs converted into
 * ComplexDate values.
 */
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
        // Every child becomes one key/value pair; a repeated tag keeps only its last value.
        while (saxer.peek() instanceof StartElement) {
            KeyValue kv = ELEMENT_VALUE_HANDLER.evaluate(saxer);
            map.put(kv.key, kv.value);
        }
        saxer.pop();

        String referenceKey = map.get("ReferenceKey");
        // An empty quantity becomes Double.NEGATIVE_INFINITY instead of failing parseDouble, so ""
        // gives negative infinity and "12.5" gives 12.5; the key itself must be present, since
        // equals is called on the map value.
        double shipmentQuantity = map.get("ShipmentQuantity").equals("") ?
                Double.NEGATIVE_INFINITY : Double.parseDouble(map.get("ShipmentQuantity"));
        double detailQuantity = map.get("DetailQuantity").equals("") ?
                Double.NEGATIVE_INFINITY : Double.parseDouble(map.get("DetailQuantity"));

        String units = map.get("Units");

        // Identifier numbers use -1 when empty; the same rule applies to ReleaseNumber and
        // InvoiceNumber below.
        long billOfLadingNumber = map.get("BOLNumber").equals("") ?
                -1 : Long.parseLong(map.get("BOLNumber"));

        // Text fields are passed on unchanged, including empty strings, or null for tags that were
        // absent.
        String billToCode = map.get("BillTo");
        String billToName = map.get("BillToName");
        String shipToCode = map.get("ShipTo");
        String shipToName = map.get("ShipToName");
        String shipVia = map.get("ShipVia");
        String truckID = map.get("TruckID");
        String carrierCode = map.get("CarrierCode");
        String seviceCode = map.get("ServiceCode");
        String shipmentID = map.get("ShipmentID");
        String shipmentDate = map.get("ShipmentDate");
        String shipmentTime = map.get("ShipmentTime");
        String asnDate = map.get("ASNDate");
        String asnTime = map.get("ASNTime");

        String packingSlipNumber = map.get("PackingSlipNumber");
        String freightBill = map.get("FreightBill");
        String airBill = map.get("AirBill");

        long releaseNumber = map.get("ReleaseNumber").equals("") ?
                -1 : Long.parseLong(map.get("ReleaseNumber"));

        long invoiceNumber = map.get("InvoiceNumber").equals("") ?
                -1 : Long.parseLong(map.get("InvoiceNumber"));
        String engineeringChangeNumber = map.get("EngineeringChangeNumber");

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

        // Date and time text are joined with a hyphen and converted by DateTimeConverter; unlike
        // ReportingEntryHandler no spaces are stripped, and both parts of each pair must be
        // present.
        ComplexDate shipDateTime = DateTimeConverter.getDate(shipmentDate.toString() + "-" + shipmentTime.toString());
        ComplexDate asnDateTime = DateTimeConverter.getDate(asnDate.toString() + "-" + asnTime.toString());

        sd.setShipmentDateTime(shipDateTime);
        sd.setASNDateTime(asnDateTime);

        return sd;
    }
}
