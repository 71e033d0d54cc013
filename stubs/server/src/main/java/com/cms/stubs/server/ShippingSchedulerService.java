package com.cms.stubs.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.w3c.dom.Element;

/**
 * Stand-in server: the shipping scheduler's requests (017_shippingscheduler). It stands in for the
 * server's shipping (RAN/BOL) scheduling service: sessions, system options, custom libraries,
 * shipping schedule codes, dock codes, the demand schedule with the loads on each bill of lading,
 * shipment window status, truck types, progress totals, and the maintain, convert, delete, print
 * and post requests. Seed tables: {@code shipping_*.tsv}; demand dates are day offsets from the
 * day the stand-in starts. Every answer is computed from the store, and the changes requests
 * change it.
 */
public class ShippingSchedulerService implements Service {

    private static final String DEMAND = "shipping_demand";
    private static final String BOLS = "shipping_bols";
    private static final String LOADS = "shipping_loads";

    private Store store;

    @Override
    public void register(StandInServer server, Store store) {
        this.store = store;
        resolveDates();

        server.on("GetSessionID", this::sessionId);
        server.on("GetShippingSchedulerSystemOptions", this::systemOptions);
        server.on("GetCustomLibraryList", this::customLibraries);
        server.on("Service_GetShippingScheduleCodes", this::scheduleCodes);
        server.on("ShipmentScheduler_GetDockCode", this::dockCodes);
        server.on("GetDemandSchedule", this::demandSchedule);
        server.on("GetShipmentWindowStatus", this::windowStatus);
        server.on("ShipmentScheduler_GetProgressTotals", this::progressTotals);
        server.on("ShipmentScheduler_MaintainBOL", this::maintainBol);
        server.on("ShipmentScheduler_CalculateVolumeScheduled", this::calculateVolume);
        server.on("ShipmentScheduler_ListAllowedBolTruckTypes", this::truckTypes);
        server.on("ShipmentScheduler_UpdateBolTruckType", this::updateTruckType);
        server.on("ShipmentScheduler_ConvertPseudoBOL", this::convertPseudo);
        server.on("ShipmentScheduler_DeleteBOL", this::deleteBol);
        server.on("ShipmentScheduler_PrintPickList", r -> mark(r, "PicklistPrinted", false));
        server.on("ShipmentScheduler_PrintBOL", r -> mark(r, "BOLPrinted", false));
        server.on("ShipmentScheduler_PostASN", this::postAsn);
        server.on("ShipmentScheduler_ResetPickListPrintedIndicator", this::resetPickList);
    }

    /** Turns each seeded DayOffset into a Date (yyyy-mm-dd) counted from today. */
    private void resolveDates() {
        LocalDate today = LocalDate.now();
        for (Map<String, String> row : store.table(DEMAND)) {
            if (!row.containsKey("Date")) {
                row.put("Date", today.plusDays(Long.parseLong(row.getOrDefault("DayOffset", "0"))).toString());
            }
        }
    }

    // ---------------------------------------------------------------- start-up

    private String sessionId(Request r) {
        String id = UUID.randomUUID().toString().replace("-", "").substring(0, 12).toUpperCase();
        Map<String, String> row = new LinkedHashMap<>();
        row.put("SessionID", id);
        row.put("User", "");
        store.add("shipping_sessions", row);
        return Xml.response("ReceiveSessionID", r.getId(), Xml.el("SessionID", id));
    }

    private String option(String name) {
        Map<String, String> row = store.get("shipping_options", "Option", name);
        return row == null ? "" : row.get("Value");
    }

    private String systemOptions(Request r) {
        return Xml.response("ReceiveShippingSchedulerSystemOptions", r.getId(),
                Xml.el("DeleteBOLComments", option("DeleteBOLComments"))
                        + Xml.el("BOLVolumeScheduledCalculationMethod", option("BOLVolumeScheduledCalculationMethod")));
    }

    private String customLibraries(Request r) {
        StringBuilder list = new StringBuilder();
        for (Map<String, String> lib : store.table("shipping_libraries")) {
            list.append(Xml.wrap("Library", Xml.fields(lib, "Name", "Description")));
        }
        return Xml.response("ReceiveCustomLibraryList", r.getId(), Xml.wrap("CustomLibraries", list));
    }

    private String scheduleCodes(Request r) {
        StringBuilder rows = new StringBuilder();
        for (Map<String, String> s : store.table("shipping_schedules")) {
            rows.append(Xml.wrap("Row", Xml.el("Code", s.get("Code")) + Xml.el("Description", s.get("Description"))));
        }
        return Xml.response("CMS_ServiceResponse_GetShippingScheduleCodes", r.getId(), Xml.wrap("Result", rows));
    }

    /** The distinct dock codes (with their ship-to) of the schedule's entries due by the end date. */
    private String dockCodes(Request r) {
        String end = r.opt("EndDate") + "-" + r.opt("EndTime");
        Set<String> seen = new LinkedHashSet<>();
        StringBuilder rows = new StringBuilder();
        for (Map<String, String> e : store.table(DEMAND)) {
            if (!e.get("ShipFrom").equals(r.opt("ShipFrom"))
                    || (!r.opt("ShipToCustomer").isEmpty() && !r.opt("ShipToCustomer").equals(e.get("ShipToCustomer")))
                    || when(e).compareTo(end) > 0 || !typeWanted(r, e)) {
                continue;
            }
            if (seen.add(e.get("ShipToCustomer") + "/" + e.get("DockCode"))) {
                rows.append(Xml.wrap("Row", Xml.el("DockCode", e.get("DockCode"))
                        + Xml.el("ShipToCustomer", e.get("ShipToCustomer"))));
            }
        }
        return Xml.response("ShipmentScheduler_GetDockCodeResponse", r.getId(), Xml.wrap("List", rows));
    }

    // ---------------------------------------------------------------- demand schedule

    private static String when(Map<String, String> e) {
        return e.get("Date") + "-" + e.get("Time");
    }

    /** RanBase / NonRanBase are flags by presence; SkipBlankRan leaves out RAN entries without a RAN. */
    private static boolean typeWanted(Request r, Map<String, String> e) {
        boolean ran = "1".equals(e.get("RanBasedPart"));
        boolean ranBase = Request.first(r.getBody(), "RanBase") != null;
        boolean nonRanBase = Request.first(r.getBody(), "NonRanBase") != null;
        if (ranBase || nonRanBase) {
            if (ran && !ranBase || !ran && !nonRanBase) {
                return false;
            }
        }
        return !(ran && Request.first(r.getBody(), "SkipBlankRan") != null && e.get("RAN").isEmpty());
    }

    /** The entries that the request's filter selects, ordered by date, time and entry number. */
    private List<Map<String, String>> filtered(Request r) {
        String start = r.opt("StartDate") + "-" + r.opt("StartTime");
        String end = r.opt("EndDate") + "-" + r.opt("EndTime");
        String shipTo = r.opt("ShipToCustomer");
        String dock = r.opt("DockCode");
        List<Map<String, String>> rows = store.find(DEMAND, e -> e.get("ShipFrom").equals(r.opt("ShipFrom"))
                && (shipTo.isEmpty() || shipTo.equals(e.get("ShipToCustomer")))
                && (dock.isEmpty() || dock.equals(e.get("DockCode")))
                && when(e).compareTo(start) >= 0 && when(e).compareTo(end) <= 0
                && typeWanted(r, e));
        rows.sort(Comparator.comparing((Map<String, String> e) -> when(e))
                .thenComparing(e -> Integer.parseInt(e.get("EntryNbr"))));
        return rows;
    }

    private String demandSchedule(Request r) {
        boolean excludePosted = "1".equals(r.opt("ExcludePostedBol"));
        List<Map<String, String>> rows = filtered(r);
        Element startAt = Request.first(r.getBody(), "StartAt");
        int pageSize = number(startAt == null ? "" : text(startAt, "PageSize"), 10000);
        if (startAt != null && Request.first(startAt, "Date") != null) {
            String from = text(startAt, "Date") + "-" + text(startAt, "Time");
            int entry = number(text(startAt, "EntryNbr"), 0);
            rows.removeIf(e -> when(e).compareTo(from) < 0
                    || when(e).equals(from) && Integer.parseInt(e.get("EntryNbr")) < entry);
        }
        boolean last = rows.size() <= pageSize;
        StringBuilder entries = new StringBuilder();
        for (Map<String, String> e : rows.subList(0, Math.min(pageSize, rows.size()))) {
            StringBuilder windows = new StringBuilder();
            for (Map<String, String> load : loadsOfEntry(e.get("EntryNbr"))) {
                Map<String, String> bol = bol(load.get("BOLNumber"), load.get("PseudoVersion"));
                if (excludePosted && bol != null && "1".equals(bol.get("Shipped"))) {
                    continue;
                }
                windows.append(Xml.wrap("ShipmentWindow", Xml.fields(load, "BOLNumber", "PseudoVersion", "QtyToLoad")));
            }
            entries.append(Xml.wrap("Entry", entryFields(e) + Xml.wrap("ShipmentWindows", windows)));
        }
        return Xml.response("ReceiveDemandSchedule", r.getId(),
                Xml.el("LastPage", last ? "Y" : "N") + Xml.wrap("Entries", entries));
    }

    /** An entry's fields in the order the client reads them; RanBasedPart comes first. */
    private String entryFields(Map<String, String> e) {
        return Xml.el("RanBasedPart", e.get("RanBasedPart"))
                + Xml.fields(e, "PartNumber", "RAN", "Date", "Time", "EntryNbr", "DemandQty")
                + Xml.el("QtyAvailable", available(e).toPlainString())
                + Xml.fields(e, "ShipToCustomer", "DockCode", "SalesOrder", "SalesOrderItem", "SalesOrderRelease",
                        "WarnOverShip");
    }

    private List<Map<String, String>> loadsOfEntry(String entryNbr) {
        return store.find(LOADS, l -> entryNbr.equals(l.get("EntryNbr")));
    }

    private List<Map<String, String>> loadsOfBol(String bolNumber, String pseudo) {
        return store.find(LOADS, l -> bolNumber.equals(l.get("BOLNumber")) && pseudo.equals(l.get("PseudoVersion")));
    }

    /** Demand less everything loaded for the entry on any bill of lading. */
    private BigDecimal available(Map<String, String> e) {
        BigDecimal qty = new BigDecimal(e.get("DemandQty"));
        for (Map<String, String> l : loadsOfEntry(e.get("EntryNbr"))) {
            qty = qty.subtract(new BigDecimal(l.get("QtyToLoad")));
        }
        return qty;
    }

    private Map<String, String> bol(String number, String pseudo) {
        for (Map<String, String> b : store.table(BOLS)) {
            if (b.get("BOLNumber").equals(number) && b.get("PseudoVersion").equals(pseudo)) {
                return b;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- windows

    /**
     * One window's status: the BOL's stored flags with the volume (percent of the truck's
     * containers, a container holding the part's standard pack) and net weight computed from its
     * loads. A window without a stored BOL (a new pseudo window) answers blank.
     */
    private String windowXml(String id, String number, String pseudo, String inner) {
        Map<String, String> bol = bol(number, pseudo);
        BigDecimal containers = BigDecimal.ZERO;
        BigDecimal net = BigDecimal.ZERO;
        for (Map<String, String> l : loadsOfBol(number, pseudo)) {
            Map<String, String> entry = store.get(DEMAND, "EntryNbr", l.get("EntryNbr"));
            Map<String, String> pack = entry == null ? null : store.get("shipping_packs", "PartNumber", entry.get("PartNumber"));
            BigDecimal qty = new BigDecimal(l.get("QtyToLoad"));
            BigDecimal perContainer = pack == null ? BigDecimal.ONE : new BigDecimal(pack.get("StandardPack"));
            containers = containers.add(qty.divide(perContainer, 0, RoundingMode.CEILING));
            net = net.add(pack == null ? BigDecimal.ZERO : qty.multiply(new BigDecimal(pack.get("UnitWeight"))));
        }
        int max = bol == null ? 0 : number(bol.get("MaximumContainers"), 0);
        BigDecimal volume = max == 0 ? BigDecimal.ZERO
                : containers.multiply(BigDecimal.valueOf(100)).divide(BigDecimal.valueOf(max), 2, RoundingMode.HALF_UP);
        BigDecimal tare = new BigDecimal(bol == null ? "0" : bol.get("TareWeight"));
        String flag = "0";
        StringBuilder sb = new StringBuilder(Xml.el("ID", id) + Xml.el("BOLNumber", number) + Xml.el("PseudoVersion", pseudo)
                + Xml.el("TruckType", bol == null ? "" : bol.get("TruckType"))
                + Xml.el("MaximumContainers", max)
                + Xml.el("VolumeScheduled", volume.toPlainString())
                + Xml.el("TareWeight", tare.toPlainString())
                + Xml.el("NetWeight", net.toPlainString())
                + Xml.el("TotalWeight", tare.add(net).toPlainString())
                + Xml.el("WeightUnit", bol == null ? "LB" : bol.get("WeightUnit"))
                + Xml.el("PicklistPrinted", bol == null ? flag : bol.get("PicklistPrinted"))
                + Xml.el("PercentScanned", bol == null ? flag : bol.get("PercentScanned"))
                + Xml.el("TrailerID", bol == null ? "" : bol.get("TrailerID"))
                + Xml.el("BOLPrinted", bol == null ? flag : bol.get("BOLPrinted"))
                + Xml.el("Shipped", bol == null ? flag : bol.get("Shipped"))
                + Xml.el("ASNSent", bol == null ? flag : bol.get("ASNSent"))
                + Xml.el("ASNAcknowledged", bol == null ? flag : bol.get("ASNAcknowledged")));
        sb.append(inner);
        return Xml.wrap("ShipmentWindow", sb);
    }

    private String windowStatus(Request r) {
        StringBuilder windows = new StringBuilder();
        for (Element w : Request.all(r.getBody(), "ShipmentWindow")) {
            windows.append(windowXml(text(w, "ID"), text(w, "BOLNumber"), text(w, "PseudoVersion"), ""));
        }
        return Xml.response("ReceiveShipmentWindowStatus", r.getId(), Xml.wrap("ShipmentWindows", windows));
    }

    /**
     * Replaces the loads of the window's bill of lading with the entries sent (none for an undo).
     * A new pseudo window (number 0) gets the next pseudo number. The answer is the window with the
     * entries whose quantity available changed; a shipped BOL, or a RAN entry loaded beyond its
     * demand, answers with an error message and changes nothing.
     */
    private String maintainBol(Request r) {
        Element w = Request.first(r.getBody(), "ShipmentWindow");
        String id = text(w, "ID");
        String number = text(w, "BOLNumber");
        String pseudo = text(w, "PseudoVersion");
        Map<String, String> bol = bol(number, pseudo);
        if (bol != null && "1".equals(bol.get("Shipped"))) {
            return Xml.response("ShipmentScheduler_MaintainBOLResponse", r.getId(),
                    windowXml(id, number, pseudo, messages("SSC0101", "Bill of lading " + number + " has been shipped and cannot be changed.", "E")));
        }
        Map<String, String> wanted = new LinkedHashMap<>();
        Element entries = Request.first(r.getBody(), "Entries");
        for (Element e : entries == null ? List.<Element>of() : Request.all(entries, "Entry")) {
            String qty = text(e, "QtyToLoad");
            if (!qty.isEmpty() && new BigDecimal(qty).signum() > 0) {
                wanted.put(text(e, "EntryNbr"), qty);
            }
        }
        for (Map.Entry<String, String> want : wanted.entrySet()) {
            Map<String, String> entry = store.get(DEMAND, "EntryNbr", want.getKey());
            if (entry == null) {
                continue;
            }
            BigDecimal others = BigDecimal.ZERO;
            for (Map<String, String> l : loadsOfEntry(want.getKey())) {
                if (!(l.get("BOLNumber").equals(number) && l.get("PseudoVersion").equals(pseudo))) {
                    others = others.add(new BigDecimal(l.get("QtyToLoad")));
                }
            }
            if ("1".equals(entry.get("RanBasedPart"))
                    && others.add(new BigDecimal(want.getValue())).compareTo(new BigDecimal(entry.get("DemandQty"))) > 0) {
                return Xml.response("ShipmentScheduler_MaintainBOLResponse", r.getId(),
                        windowXml(id, number, pseudo, messages("SSC0102", "RAN " + entry.get("RAN")
                                + " cannot be loaded beyond its demand of " + entry.get("DemandQty") + ".", "E")));
            }
        }
        if (bol == null && !wanted.isEmpty()) {
            if ("1".equals(pseudo) && "0".equals(number)) {
                number = String.valueOf(nextNumber("1", 1));
            }
            bol = newBol(number, pseudo, r.opt("ShipFrom"));
        }
        Set<String> touched = new LinkedHashSet<>();
        for (Map<String, String> l : loadsOfBol(number, pseudo)) {
            touched.add(l.get("EntryNbr"));
        }
        touched.addAll(wanted.keySet());
        String n = number;
        store.delete(LOADS, l -> n.equals(l.get("BOLNumber")) && pseudo.equals(l.get("PseudoVersion")));
        for (Map.Entry<String, String> want : wanted.entrySet()) {
            Map<String, String> load = new LinkedHashMap<>();
            load.put("BOLNumber", number);
            load.put("PseudoVersion", pseudo);
            load.put("EntryNbr", want.getKey());
            load.put("QtyToLoad", want.getValue());
            store.add(LOADS, load);
        }
        StringBuilder modified = new StringBuilder();
        for (String entryNbr : touched) {
            Map<String, String> e = store.get(DEMAND, "EntryNbr", entryNbr);
            if (e == null) {
                continue;
            }
            modified.append(Xml.wrap("Entry", Xml.el("RanBasedPart", e.get("RanBasedPart"))
                    + Xml.fields(e, "PartNumber", "RAN", "SalesOrder", "SalesOrderItem", "SalesOrderRelease", "Date",
                            "Time", "EntryNbr", "DemandQty")
                    + Xml.el("QtyAvailable", available(e).toPlainString())
                    + (wanted.containsKey(entryNbr) ? Xml.el("QtyToLoad", wanted.get(entryNbr)) : "")));
        }
        return Xml.response("ShipmentScheduler_MaintainBOLResponse", r.getId(),
                windowXml(id, number, pseudo, Xml.wrap("ModifiedEntries", modified)));
    }

    private String calculateVolume(Request r) {
        Element w = Request.first(r.getBody(), "ShipmentWindow");
        return Xml.response("ShipmentScheduler_ReceiveVolumeScheduled", r.getId(),
                windowXml(text(w, "ID"), text(w, "BOLNumber"), text(w, "PseudoVersion"), ""));
    }

    private Map<String, String> newBol(String number, String pseudo, String shipFrom) {
        Map<String, String> bol = new LinkedHashMap<>();
        for (String c : new String[] { "BOLNumber", "PseudoVersion", "ShipFrom", "TruckType", "MaximumContainers",
                "TrailerID", "PercentScanned", "TareWeight", "WeightUnit", "PicklistPrinted", "BOLPrinted", "Shipped",
                "ASNSent", "ASNAcknowledged" }) {
            bol.put(c, "0");
        }
        bol.put("BOLNumber", number);
        bol.put("PseudoVersion", pseudo);
        bol.put("ShipFrom", shipFrom);
        bol.put("TruckType", "");
        bol.put("TrailerID", "");
        bol.put("WeightUnit", "LB");
        store.add(BOLS, bol);
        return bol;
    }

    /** The next number of pseudo ("1") or real ("0") bills of lading. */
    private int nextNumber(String pseudo, int first) {
        int max = first - 1;
        for (Map<String, String> b : store.table(BOLS)) {
            if (pseudo.equals(b.get("PseudoVersion"))) {
                max = Math.max(max, number(b.get("BOLNumber"), 0));
            }
        }
        return max + 1;
    }

    private String truckTypes(Request r) {
        StringBuilder entries = new StringBuilder();
        for (Map<String, String> t : store.table("shipping_trucktypes")) {
            entries.append(Xml.wrap("Entry", Xml.fields(t, "TruckType", "TruckTypeDesc1", "TruckTypeDesc2",
                    "TruckTypeDesc3", "MaximumContainers")));
        }
        return Xml.response("ShipmentScheduler_ListAllowedBolTruckTypesResponse", r.getId(),
                Xml.el("ID", r.opt("ID")) + Xml.el("BOLNumber", r.opt("BOLNumber"))
                        + Xml.el("PseudoVersion", r.opt("PseudoVersion")) + Xml.wrap("TruckTypes", entries));
    }

    private String updateTruckType(Request r) {
        Map<String, String> bol = bol(r.opt("BOLNumber"), r.opt("PseudoVersion"));
        Map<String, String> type = store.get("shipping_trucktypes", "TruckType", r.opt("TruckType"));
        String inner = "";
        if (bol == null || type == null) {
            inner = messages("SSC0103", "Truck type " + r.opt("TruckType") + " cannot be set on bill of lading "
                    + r.opt("BOLNumber") + ".", "E");
        } else {
            bol.put("TruckType", type.get("TruckType"));
            bol.put("MaximumContainers", type.get("MaximumContainers"));
        }
        return Xml.response("ShipmentScheduler_UpdateBolTruckTypeResponse", r.getId(),
                windowXml(r.opt("ID"), r.opt("BOLNumber"), r.opt("PseudoVersion"), inner));
    }

    /** Gives the pseudo BOL the next real number, moving its loads with it. */
    private String convertPseudo(Request r) {
        Element w = Request.first(r.getBody(), "ShipmentWindow");
        String pseudoNumber = text(w, "PseudoBOL");
        Map<String, String> bol = bol(pseudoNumber, "1");
        if (bol == null || loadsOfBol(pseudoNumber, "1").isEmpty()) {
            return Xml.response("ShipmentScheduler_ConvertPseudoBOLResponse", r.getId(),
                    Xml.wrap("ShipmentWindow", Xml.el("ID", text(w, "ID")) + Xml.el("BOLNumber", pseudoNumber)
                            + messages("SSC0104", "Pseudo bill of lading " + pseudoNumber + " has no loads to commit.", "E")));
        }
        String real = String.valueOf(nextNumber("0", 5001));
        bol.put("BOLNumber", real);
        bol.put("PseudoVersion", "0");
        for (Map<String, String> l : loadsOfBol(pseudoNumber, "1")) {
            l.put("BOLNumber", real);
            l.put("PseudoVersion", "0");
        }
        return Xml.response("ShipmentScheduler_ConvertPseudoBOLResponse", r.getId(),
                Xml.wrap("ShipmentWindow", Xml.el("ID", text(w, "ID")) + Xml.el("BOLNumber", real)));
    }

    /** Deletes the BOL and its loads; a comment is required when the option says mandatory (3). */
    private String deleteBol(Request r) {
        String number = r.opt("BOLNumber");
        String pseudo = r.opt("PseudoVersion");
        Map<String, String> bol = bol(number, pseudo);
        if (bol == null) {
            return serviceResponse(r, "ERROR", messages("SSC0105", "Bill of lading " + number + " was not found.", "E"));
        }
        if ("1".equals(bol.get("Shipped")) || number(bol.get("PercentScanned"), 0) > 0) {
            return serviceResponse(r, "ERROR", messages("SSC0106", "Bill of lading " + number + " is scanned or shipped and cannot be deleted.", "E"));
        }
        if ("0".equals(pseudo) && "3".equals(option("DeleteBOLComments")) && r.opt("DeletionComment").isEmpty()) {
            return serviceResponse(r, "ERROR", messages("SSC0107", "A deletion comment is required.", "E"));
        }
        store.delete(LOADS, l -> number.equals(l.get("BOLNumber")) && pseudo.equals(l.get("PseudoVersion")));
        store.delete(BOLS, b -> b == bol);
        return serviceResponse(r, "OK", "");
    }

    /** Sets one flag of a real BOL (print pick list, print BOL). */
    private String mark(Request r, String flag, boolean clear) {
        Map<String, String> bol = bol(r.opt("BOLNumber"), "0");
        if (bol == null) {
            return serviceResponse(r, "ERROR", messages("SSC0105", "Bill of lading " + r.opt("BOLNumber") + " was not found.", "E"));
        }
        bol.put(flag, clear ? "0" : "1");
        return serviceResponse(r, "OK", "");
    }

    private String resetPickList(Request r) {
        return mark(r, "PicklistPrinted", true);
    }

    /**
     * Posts the shipment and sends its ASN. With ShowWarning Y, a BOL with no trailer assigned is
     * answered with a warning and not posted; with N it is posted anyway.
     */
    private String postAsn(Request r) {
        Map<String, String> bol = bol(r.opt("BOLNumber"), "0");
        if (bol == null) {
            return serviceResponse(r, "ERROR", messages("SSC0105", "Bill of lading " + r.opt("BOLNumber") + " was not found.", "E"));
        }
        if (!"1".equals(bol.get("BOLPrinted"))) {
            return serviceResponse(r, "ERROR", messages("SSC0108", "Bill of lading " + r.opt("BOLNumber") + " must be printed before it is posted.", "E"));
        }
        if ("Y".equals(r.opt("ShowWarning")) && bol.get("TrailerID").isEmpty()) {
            return serviceResponse(r, "WARNING", messages("SSC0109", "No trailer is assigned to bill of lading " + r.opt("BOLNumber") + ".", "W"));
        }
        bol.put("Shipped", "1");
        bol.put("ASNSent", "1");
        return serviceResponse(r, "OK", "");
    }

    // ---------------------------------------------------------------- progress totals

    private String progressTotals(Request r) {
        List<Map<String, String>> all = store.find(DEMAND, e -> e.get("ShipFrom").equals(r.opt("ShipFrom")));
        return Xml.response("ShipmentScheduler_ReceiveProgressTotals", r.getId(),
                Xml.wrap("SystemTotals", totals(all)) + Xml.wrap("DatasetTotals", totals(filtered(r))));
    }

    /** Open RAN and non-RAN entries, and the real BOLs loaded with them, fully scanned, shipped. */
    private String totals(List<Map<String, String>> entries) {
        int ranOpen = 0;
        int demandOpen = 0;
        Set<String> bols = new LinkedHashSet<>();
        for (Map<String, String> e : entries) {
            if (available(e).signum() > 0) {
                if ("1".equals(e.get("RanBasedPart"))) {
                    ranOpen++;
                } else {
                    demandOpen++;
                }
            }
            for (Map<String, String> l : loadsOfEntry(e.get("EntryNbr"))) {
                if ("0".equals(l.get("PseudoVersion"))) {
                    bols.add(l.get("BOLNumber"));
                }
            }
        }
        int loaded = 0;
        int posted = 0;
        for (String n : bols) {
            Map<String, String> bol = bol(n, "0");
            if (bol != null && number(bol.get("PercentScanned"), 0) >= 100) {
                loaded++;
            }
            if (bol != null && "1".equals(bol.get("Shipped"))) {
                posted++;
            }
        }
        return Xml.el("UnscheduledRANs", ranOpen) + Xml.el("UnscheduledDemands", demandOpen)
                + Xml.el("WindowsAssignedToBOL", bols.size()) + Xml.el("ShipmentsLoaded", loaded)
                + Xml.el("ShipmentsPosted", posted);
    }

    // ---------------------------------------------------------------- helpers

    private static String messages(String id, String text, String type) {
        return Xml.wrap("Messages", Xml.wrap("Message",
                Xml.el("MessageID", id) + Xml.el("MessageText", text) + Xml.el("MessageType", type)));
    }

    private static String serviceResponse(Request r, String status, String messages) {
        return Xml.response("CMS_ServiceResponse", r.getId(),
                Xml.el("RequestStatus", status) + (messages.isEmpty() ? Xml.el("Messages", "") : messages));
    }

    private static String text(Element parent, String tag) {
        Element e = parent == null ? null : Request.first(parent, tag);
        return e == null ? "" : e.getTextContent().trim();
    }

    private static int number(String s, int fallback) {
        try {
            return new BigDecimal(s.trim()).intValue();
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
