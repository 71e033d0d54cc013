package com.cms.stubs.server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Predicate;

import org.w3c.dom.Element;

/**
 * Stand-in server: the lot tracker's requests (006_lottracker). It stands in for the server's lot
 * and serial traceability service: lot master entries (table lot_entries) with their shipping,
 * receiving, production (and reporting entries) and location details, each linked to its entry
 * by ReferenceKey, and the genealogy between entries (lot_genealogy: the produced entry and the
 * component entry it consumed). Every answer is computed from the store with the request's
 * filters.
 */
public class LotTrackerService implements Service {

    private static final String PREFIX = "LotTrackerResponse_";

    private static final String[] SHIPPING_FIELDS = { "ReferenceKey", "ShipmentQuantity", "DetailQuantity", "Units",
            "BOLNumber", "BillTo", "BillToName", "ShipTo", "ShipToName", "ShipVia", "TruckID", "CarrierCode",
            "ServiceCode", "ShipmentID", "ShipmentDate", "ShipmentTime", "ASNDate", "ASNTime", "PackingSlipNumber",
            "FreightBill", "AirBill", "ReleaseNumber", "InvoiceNumber", "EngineeringChangeNumber" };

    private static final String[] RECEIVING_FIELDS = { "ReferenceKey", "VendorNumber", "VendorName", "PONumber",
            "ReleaseNumber", "LineNumber", "LogNumber", "PackingSlipNumber", "QuantityReceived", "DetailQuantity",
            "QuantityRemaining", "Date", "VendorID", "HeatTreatNumber", "VendorSerialNumber", "Reference1",
            "Reference2" };

    private static final String[] PRODUCTION_FIELDS = { "ReferenceKey", "DepartmentCode", "ResourceCode",
            "WONumber", "ReportingDate", "CurrentQuantity" };

    private static final String[] REPORT_FIELDS = { "CreateDate", "CreateTime", "ReportQuantity", "Units",
            "ShiftNumber", "ShiftGroup" };

    private static final String[] LOCATION_FIELDS = { "ReferenceKey", "StockLocation", "StockQuantity",
            "BinLocation", "BinQuantity", "Status" };

    private static final String[] ENTRY_FIELDS = { "PartNumber", "SequenceNumber", "SerialNumber", "LotNumber",
            "ReferenceKey", "Status", "PartType", "StockLocation", "VendorSerialNumber", "Date" };

    private Store store;

    @Override
    public void register(StandInServer server, Store store) {
        this.store = store;
        server.on("GetLotMasterEntryList", r -> entries(r, store.find("lot_entries", filter(r))));
        server.on("GetConsumedComponents", r -> entries(r, genealogy(r, "ParentKey", "ComponentKey")));
        server.on("GetFeedProductionComponents", r -> entries(r, genealogy(r, "ComponentKey", "ParentKey")));
        server.on("GetLotMasterEntryListForPO", r -> detailedEntries(r, "PONumber"));
        server.on("GetLotMasterEntryListForLog", r -> detailedEntries(r, "LogNumber"));
        details(server, "GetShippingDetails", "ShippingDetails", this::shippingDetail);
        details(server, "GetReceivingDetails", "ReceivingDetails", this::receivingDetail);
        details(server, "GetProductionDetails", "ProductionDetails", this::productionDetail);
        details(server, "GetLocationDetails", "LocationDetails", this::locationDetail);
    }

    // ---------------------------------------------------------------- master entries

    /** The entries as MasterEntriesHandler reads them: a wrapper of flat MasterEntry elements. */
    private String entries(Request r, List<Map<String, String>> rows) {
        StringBuilder sb = new StringBuilder();
        for (Map<String, String> row : rows) {
            sb.append(Xml.wrap("MasterEntry", Xml.fields(row, ENTRY_FIELDS)));
        }
        return Xml.response(PREFIX + r.getName(), r.getId(), Xml.wrap("MasterEntries", sb));
    }

    /**
     * The filters of the filter sidebar: part, sequence, serial and lot when sent, and each date
     * range sent must hold a shipment, production report or receipt of the entry.
     */
    private Predicate<Map<String, String>> filter(Request r) {
        String part = r.opt("PartNumber");
        String sequence = r.opt("SequenceNumber");
        String serial = r.opt("SerialNumber");
        String lot = r.opt("LotNumber");
        return e -> (part.isEmpty() || part.equalsIgnoreCase(e.get("PartNumber")))
                && (sequence.isEmpty() || number(sequence) == number(e.get("SequenceNumber")))
                && (serial.isEmpty() || number(serial) == number(e.get("SerialNumber")))
                && (lot.isEmpty() || lot.equalsIgnoreCase(e.get("LotNumber")))
                && inRange(r, "ShippingDates", e, "lot_shipping", "ShipmentDate")
                && inRange(r, "ManufacturedDates", e, "lot_production", "ReportingDate")
                && inRange(r, "ReceivingDates", e, "lot_receiving", "Date");
    }

    /** True when the range is not sent, or a detail of the entry has its date within it. */
    private boolean inRange(Request r, String range, Map<String, String> entry, String table, String column) {
        Element e = Request.first(r.getBody(), range);
        if (e == null) {
            return true;
        }
        LocalDate from = date(text(e, "From"));
        LocalDate to = date(text(e, "To"));
        return !store.find(table, d -> entry.get("ReferenceKey").equals(d.get("ReferenceKey"))
                && !date(d.get(column)).isBefore(from) && !date(d.get(column)).isAfter(to)).isEmpty();
    }

    /**
     * The entries linked to the one sent (by its ReferenceKey) in lot_genealogy: its consumed
     * components (from ParentKey to ComponentKey) or the entries it fed (the other way).
     */
    private List<Map<String, String>> genealogy(Request r, String from, String to) {
        String key = r.opt("ReferenceKey");
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> link : store.find("lot_genealogy", l -> key.equals(l.get(from)))) {
            Map<String, String> entry = store.get("lot_entries", "ReferenceKey", link.get(to));
            if (entry != null) {
                rows.add(entry);
            }
        }
        return rows;
    }

    /**
     * The entries received on the PO or log number sent, each with its details inside, as
     * DetailedMasterEntryHandler reads them. That handler reads sequence and serial as they
     * stand, so an absent one is written as -1 (sequence) or empty (serial), as the list gives
     * them.
     */
    private String detailedEntries(Request r, String column) {
        String wanted = r.opt(column);
        StringBuilder sb = new StringBuilder();
        List<String> keys = new ArrayList<>();
        for (Map<String, String> rec : store.find("lot_receiving", d -> number(wanted) == number(d.get(column)))) {
            String key = rec.get("ReferenceKey");
            Map<String, String> e = store.get("lot_entries", "ReferenceKey", key);
            if (e == null || keys.contains(key)) {
                continue;
            }
            keys.add(key);
            StringBuilder entry = new StringBuilder();
            entry.append(Xml.el("PartNumber", e.get("PartNumber")));
            entry.append(Xml.el("SequenceNumber", number(e.get("SequenceNumber")) == 0 ? "-1" : e.get("SequenceNumber")));
            entry.append(Xml.el("SerialNumber", number(e.get("SerialNumber")) == 0 ? "" : e.get("SerialNumber")));
            entry.append(Xml.fields(e, "LotNumber", "ReferenceKey"));
            StringBuilder view = new StringBuilder();
            first(view, "lot_shipping", key, this::shippingDetail);
            first(view, "lot_receiving", key, this::receivingDetail);
            first(view, "lot_production", key, this::productionDetail);
            first(view, "lot_locations", key, this::locationDetail);
            entry.append(Xml.wrap("ViewDetails", view));
            sb.append(Xml.wrap("MasterEntry", entry));
        }
        return Xml.response(PREFIX + r.getName(), r.getId(), Xml.wrap("MasterEntries", sb));
    }

    /** The first detail of the entry in the table (the handler keeps one of each kind). */
    private void first(StringBuilder sb, String table, String key,
            BiFunction<Map<String, String>, String, String> writer) {
        List<Map<String, String>> rows = store.find(table, d -> key.equals(d.get("ReferenceKey")));
        if (!rows.isEmpty()) {
            sb.append(writer.apply(rows.get(0), null));
        }
    }

    // ---------------------------------------------------------------- details

    /**
     * A details request: the details of every MasterEntry sent (by ReferenceKey), inside one
     * wrapper; the client matches them to its entries by ReferenceKey.
     */
    private void details(StandInServer server, String request, String wrapper,
            BiFunction<Map<String, String>, String, String> writer) {
        String table = Map.of("GetShippingDetails", "lot_shipping", "GetReceivingDetails", "lot_receiving",
                "GetProductionDetails", "lot_production", "GetLocationDetails", "lot_locations").get(request);
        server.on(request, r -> {
            StringBuilder sb = new StringBuilder();
            for (Element e : Request.all(r.getBody(), "MasterEntry")) {
                String key = text(e, "ReferenceKey");
                for (Map<String, String> d : store.find(table, row -> key.equals(row.get("ReferenceKey")))) {
                    sb.append(writer.apply(d, key));
                }
            }
            return Xml.response(PREFIX + request, r.getId(), Xml.wrap(wrapper, sb));
        });
    }

    private String shippingDetail(Map<String, String> d, String key) {
        return Xml.wrap("ShippingDetail", Xml.fields(d, SHIPPING_FIELDS));
    }

    private String receivingDetail(Map<String, String> d, String key) {
        return Xml.wrap("ReceivingDetail", Xml.fields(d, RECEIVING_FIELDS));
    }

    private String locationDetail(Map<String, String> d, String key) {
        return Xml.wrap("LocationDetail", Xml.fields(d, LOCATION_FIELDS));
    }

    /** A production detail with its reporting entries (lot_reports, same ReferenceKey and WONumber). */
    private String productionDetail(Map<String, String> d, String key) {
        StringBuilder reports = new StringBuilder();
        for (Map<String, String> rep : store.find("lot_reports", p -> d.get("ReferenceKey").equals(p.get("ReferenceKey"))
                && d.get("WONumber").equals(p.get("WONumber")))) {
            StringBuilder employees = new StringBuilder();
            for (String id : rep.getOrDefault("Employees", "").trim().split("\\s+")) {
                if (!id.isEmpty()) {
                    employees.append(Xml.el("EmployeeID", id));
                }
            }
            reports.append(Xml.wrap("ReportEntry", Xml.fields(rep, REPORT_FIELDS)
                    + (employees.length() == 0 ? "" : Xml.wrap("EmployeeList", employees))));
        }
        return Xml.wrap("ProductionDetail", Xml.fields(d, PRODUCTION_FIELDS)
                + (reports.length() == 0 ? "" : Xml.wrap("ReportingEntryList", reports)));
    }

    // ---------------------------------------------------------------- helpers

    private static String text(Element parent, String tag) {
        Element e = Request.first(parent, tag);
        return e == null ? "" : e.getTextContent().trim();
    }

    /** A date written year-month-day, with or without leading zeros. */
    private static LocalDate date(String s) {
        String[] t = s.trim().split("-");
        return LocalDate.of(Integer.parseInt(t[0]), Integer.parseInt(t[1]), Integer.parseInt(t[2]));
    }

    private static long number(String s) {
        try {
            return Long.parseLong(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            return Long.MIN_VALUE;
        }
    }
}
