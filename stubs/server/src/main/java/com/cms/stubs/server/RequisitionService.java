package com.cms.stubs.server;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Stand-in server: the requests of the requisition part (012_requisition). It stands in for the
 * server's purchasing services: the signed-on requisitioner with his buyer and create permission,
 * the vendors by class, the vendors' parts with their usage, and the creation of purchase
 * requisitions. Seed tables: requisition_requisitioners (the row with SignedOn Y is the user),
 * requisition_buyers, requisition_vendors, requisition_vendorparts, requisition_requisitions; the
 * part groups come from the shared parts table. Created requisitions are added to the store.
 */
public class RequisitionService implements Service {

    /** The columns of the vendor part list, with their field types (A text, N number). */
    private static final String[][] PART_COLUMNS = {
            { "VendorCode", "Vendor", "A" },
            { "PartNumber", "Part", "A" },
            { "Unit", "Unit", "A" },
            { "TotalUsageYearToDate", "Usage Year to Date", "N" },
            { "TotalUsageLastYearToDate", "Usage Last Year to Date", "N" } };

    /** Calculation method 2 uses last year's usage; any other, this year's. */
    private static final String METHOD_LAST_YEAR = "2";

    private Store store;

    @Override
    public void register(StandInServer server, Store store) {
        this.store = store;
        server.on("Get_BuyerRequisitionerDetails", this::buyerRequisitionerDetails);
        server.on("Get_VendorList", this::vendorList);
        server.on("Get_VendorPartList", this::vendorPartList);
        server.on("AddMultiplePORequisition", this::addRequisitions);
    }

    /** The signed-on requisitioner's buyer, code and create permission, flat under the root. */
    private String buyerRequisitionerDetails(Request r) {
        List<Map<String, String>> me = store.find("requisition_requisitioners", row -> "Y".equals(row.get("SignedOn")));
        Map<String, String> row = me.isEmpty() ? Map.of() : me.get(0);
        return Xml.response("Receive_BuyerRequisitionerDetails", r.getId(),
                Xml.el("BuyerCode", row.get("BuyerCode"))
                        + Xml.el("RequisitionerCode", row.get("RequisitionerCode"))
                        + Xml.el("AllowCreatePORequisitionItems", row.getOrDefault("AllowCreatePORequisitionItems", "N")));
    }

    /**
     * The vendors of the class sent (all when none), as flat Name / DocType / Category triples in
     * one wrapper; the handler reads each value inside an inner element.
     */
    private String vendorList(Request r) {
        String vendorClass = r.opt("VendorClass");
        StringBuilder list = new StringBuilder();
        for (Map<String, String> v : store.find("requisition_vendors",
                row -> vendorClass.isEmpty() || vendorClass.equalsIgnoreCase(row.get("VendorClass")))) {
            list.append(value("Name", v.get("VendorCode")))
                    .append(value("DocType", v.get("VendorName")))
                    .append(value("Category", v.get("VendorClass")));
        }
        return Xml.response("Receive_VendorList", r.getId(), Xml.wrap("VendorList", list));
    }

    /**
     * The vendor parts of the plant, of the vendor and the part group sent (any when blank), that
     * had usage in the period of the calculation method. The factor must be a number above zero,
     * else the answer is an error.
     */
    private String vendorPartList(Request r) {
        BigDecimal factor = number(r.opt("Factor"));
        if (factor == null || factor.signum() <= 0) {
            return Xml.response("Receive_VendorPartList", r.getId(), Xml.el("RequestStatus", "ERROR")
                    + Xml.wrap("Messages", message("Factor", "REQ0001", "The factor must be a number greater than zero.")));
        }
        String usageColumn = METHOD_LAST_YEAR.equals(r.opt("CalculationMethod"))
                ? "TotalUsageLastYearToDate" : "TotalUsageYearToDate";
        String major = r.opt("MajorGroupCode");
        String minor = r.opt("MinorGroupCode");
        String plant = r.opt("PlantCode");
        String vendor = r.opt("SuggestedVendorCode");
        List<Map<String, String>> rows = store.find("requisition_vendorparts", row -> {
            Map<String, String> part = store.get("parts", "PartNumber", row.get("PartNumber"));
            BigDecimal usage = number(row.get(usageColumn));
            return plant.equalsIgnoreCase(row.get("Plant"))
                    && (vendor.isEmpty() || vendor.equalsIgnoreCase(row.get("VendorCode")))
                    && (major.isEmpty() || (part != null && major.equalsIgnoreCase(part.get("MajorGroupCode"))))
                    && (minor.isEmpty() || (part != null && minor.equalsIgnoreCase(part.get("MinorGroupCode"))))
                    && usage != null && usage.signum() > 0;
        });

        StringBuilder columns = new StringBuilder();
        String[] tags = new String[PART_COLUMNS.length];
        for (int i = 0; i < PART_COLUMNS.length; i++) {
            tags[i] = PART_COLUMNS[i][0];
            columns.append(Xml.wrap("Column", Xml.el("TagName", PART_COLUMNS[i][0])
                    + Xml.el("LabelText", PART_COLUMNS[i][1]) + Xml.el("FieldType", PART_COLUMNS[i][2])));
        }
        StringBuilder data = new StringBuilder();
        for (Map<String, String> row : rows) {
            data.append(Xml.wrap("Row", Xml.fields(row, tags)));
        }
        return Xml.response("Receive_VendorPartList", r.getId(),
                Xml.wrap("MetaData", Xml.wrap("Columns", columns)) + Xml.wrap("DataList", data)
                        + Xml.el("RequestStatus", "OK"));
    }

    /**
     * Creates one requisition for each row sent and answers each row by its RowID: OK with the new
     * requisition number, or ERROR with a message when the buyer is unknown, the vendor does not
     * supply the part, or the quantity is not above zero. The rows that pass are created.
     */
    private String addRequisitions(Request r) {
        String buyer = r.opt("Buyer");
        String requisitioner = r.opt("Requisitioner");
        StringBuilder results = new StringBuilder();
        for (Element row : Request.all(r.getBody(), "Requisition")) {
            String rowId = text(row, "RowID");
            String vendor = text(row, "VendorNumber");
            String part = text(row, "PartNumber");
            BigDecimal quantity = number(text(row, "QuantityOrdered"));
            String error = null;
            String element = null;
            if (store.get("requisition_buyers", "BuyerCode", buyer) == null) {
                element = "Buyer";
                error = "Buyer " + buyer + " is not known.";
            } else if (store.get("parts", "PartNumber", part) == null || store.find("requisition_vendorparts",
                    vp -> vendor.equals(vp.get("VendorCode")) && part.equals(vp.get("PartNumber"))).isEmpty()) {
                element = "PartNumber";
                error = "Part " + part + " is not known for vendor " + vendor + ".";
            } else if (quantity == null || quantity.signum() <= 0) {
                element = "QuantityOrdered";
                error = "The quantity ordered must be greater than zero.";
            }
            if (error != null) {
                results.append(Xml.wrap("Requisition", Xml.el("RowID", rowId) + Xml.el("RequestStatus", "ERROR")
                        + Xml.el("RequisitionNumber", "") + Xml.wrap("Messages", message(element, "REQ0002", error))));
                continue;
            }
            String number = nextRequisitionNumber();
            Map<String, String> created = new LinkedHashMap<>();
            created.put("RequisitionNumber", number);
            created.put("Buyer", buyer);
            created.put("Requisitioner", requisitioner);
            created.put("VendorNumber", vendor);
            created.put("PartNumber", part);
            created.put("QuantityOrdered", quantity.toPlainString());
            store.add("requisition_requisitions", created);
            results.append(Xml.wrap("Requisition", Xml.el("RowID", rowId) + Xml.el("RequestStatus", "OK")
                    + Xml.el("RequisitionNumber", number)));
        }
        return Xml.response("Receive_AddMultiplePORequisition", r.getId(), Xml.wrap("Requisitions", results));
    }

    /** "R" and one more than the highest number in the store. */
    private synchronized String nextRequisitionNumber() {
        long max = 500000;
        for (Map<String, String> row : store.table("requisition_requisitions")) {
            try {
                max = Math.max(max, Long.parseLong(row.get("RequisitionNumber").substring(1)));
            } catch (RuntimeException e) {
                // not one of ours
            }
        }
        return "R" + (max + 1);
    }

    /** A field as CategorizedCodeValueHandler reads it: its text inside one inner element. */
    private static String value(String tag, String value) {
        return Xml.wrap(tag, Xml.el("Value", value));
    }

    private static String message(String element, String id, String text) {
        return Xml.wrap("Message", Xml.el("Element", element) + Xml.el("MessageID", id) + Xml.el("MessageText", text)
                + Xml.el("MessageType", "E"));
    }

    private static String text(Element parent, String tag) {
        Element e = Request.first(parent, tag);
        return e == null ? "" : e.getTextContent().trim();
    }

    private static BigDecimal number(String s) {
        try {
            return s == null || s.isBlank() ? null : new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
