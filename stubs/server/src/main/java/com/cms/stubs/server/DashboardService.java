package com.cms.stubs.server;

import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Stand-in server: the dashboard part's request (resource monitoring). It stands in for the
 * server's resource-details service: GetResourceDetails answers, for each resource asked, its name
 * and department and its current batch (efficiencies, current activity and down time, events,
 * materials loaded and consumed, scrap, production summary and details, labour), all read from the
 * dashboard_* seed tables. The monitor-group requests are answered by {@link CommonService}.
 */
public class DashboardService implements Service {

    private static final String[] PRODUCTION_FIELDS = { "EntryNumber", "PartNumber", "JobNo", "SequenceNumber",
            "ScrapQuantity", "GoodQuantity", "Unit", "Time", "StartDate", "EndDate" };

    private static final String[] DETAIL_FIELDS = { "ProdQuantity", "Unit", "SerialNumber", "Lot", "CreatedDate",
            "PartNumber" };

    private static final String[] MATERIAL_FIELDS = { "MaterialPart", "SequenceNumber", "LotNumber", "MtlUnit",
            "SerialNumber", "TotalQuantity", "StockLocation", "JobNo", "Active", "StandardUsage", "StandardUsageUnit",
            "Posted", "TransactionDate" };

    private static final String[] SCRAP_FIELDS = { "ScrapQuantity", "Unit", "SerialNumber", "ReasonCode", "Mode",
            "ChargeDepartment", "ChargeResource", "EmployeeDepartment", "EmployeeNumber", "LotNumber", "PartNumber" };

    private static final String[] LABOUR_FIELDS = { "EntryNumber", "EmployeeID", "FirstName", "LastName",
            "ClassCode", "GroupCode", "EmployeeDepartment", "RateFactor", "StartDate", "EndDate" };

    private static final String[] EVENT_FIELDS = { "EventCode", "EventDescription", "EventID", "UserID",
            "EmployeeID", "ReasonCode", "IndirectCode", "Job", "Part", "Sequence", "Serial", "ReportQuantity", "Units",
            "DateCreated" };

    private Store store;

    @Override
    public void register(StandInServer server, Store store) {
        this.store = store;
        server.on("GetResourceDetails", this::resourceDetails);
    }

    /**
     * The resources asked for, department by department, in the order sent; a resource the store
     * does not know is left out. The department code is written back as it was sent, since the
     * client matches the answer to the resources it monitors by resource and department code.
     */
    private String resourceDetails(Request r) {
        StringBuilder list = new StringBuilder();
        for (Element dept : Request.all(r.getBody(), "Department")) {
            Element codeElement = Request.first(dept, "DepartmentCode");
            String deptCode = codeElement == null ? "" : codeElement.getTextContent().trim();
            for (Element res : Request.all(dept, "Resource")) {
                String code = res.getTextContent().trim();
                Map<String, String> resource = store.get("resources", "ResourceCode", code);
                if (resource == null) {
                    continue;
                }
                Map<String, String> department = store.get("departments", "DepartmentCode",
                        resource.get("DepartmentCode"));
                list.append(Xml.wrap("Resource", Xml.el("ResourceCode", code)
                        + Xml.el("ResourceName", resource.get("ResourceName"))
                        + Xml.el("DepartmentCode", deptCode)
                        + Xml.el("DepartmentName", department == null ? "" : department.get("DepartmentName"))
                        + batch(code)));
            }
        }
        return Xml.response("DashboardResponse_GetResourceDetails", r.getId(), Xml.wrap("ResourceList", list));
    }

    /** The resource's current batch, or nothing when it has none. */
    private String batch(String resource) {
        Map<String, String> b = store.get("dashboard_batches", "ResourceCode", resource);
        if (b == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(Xml.fields(b, "BatchID", "ReportDate", "ReportShift", "ShiftGroup"));
        sb.append(Xml.wrap("EfficiencyList", Xml.fields(b, "OperationalEfficiency", "ThroughputEfficiency",
                "MaterialEfficiency", "LabourEfficiency")));
        sb.append(Xml.wrap("CurrentActivity", Xml.fields(b, "Type", "Mode", "DownTimeCode", "DownStartDate",
                "DownTime") + Xml.el("TimeZone", b.get("TimeZone"))));

        StringBuilder events = new StringBuilder();
        for (Map<String, String> e : rows("dashboard_events", resource)) {
            events.append(Xml.wrap("Event", Xml.fields(e, EVENT_FIELDS)));
        }
        sb.append(Xml.wrap("EventList", events));

        StringBuilder loaded = new StringBuilder();
        for (Map<String, String> m : materials(resource, "Loaded", null, null)) {
            loaded.append(material(m, false));
        }
        sb.append(Xml.wrap("MaterialLoadedList", loaded));

        StringBuilder componentScrap = new StringBuilder();
        for (Map<String, String> s : scrap(resource, "")) {
            componentScrap.append(Xml.wrap("Entry", Xml.fields(s, SCRAP_FIELDS)));
        }
        sb.append(Xml.wrap("ComponentScrapList", componentScrap));

        StringBuilder summaries = new StringBuilder();
        for (Map<String, String> p : rows("dashboard_production", resource)) {
            summaries.append(productionSummary(resource, p));
        }
        sb.append(Xml.wrap("ProductionSummaryList", summaries));

        sb.append(Xml.wrap("LabourList", labour(resource, "N")));
        sb.append(Xml.wrap("CurrentLabourList", labour(resource, "Y")));

        StringBuilder notLinked = new StringBuilder();
        for (Map<String, String> m : materials(resource, "NotLinked", null, null)) {
            notLinked.append(material(m, true));
        }
        sb.append(Xml.wrap("MaterialConsumedNotLinkedToProduction", notLinked));
        return Xml.wrap("Batch", sb);
    }

    /** One production summary with its production details (and their consumed material) and scrap. */
    private String productionSummary(String resource, Map<String, String> p) {
        String entry = p.get("EntryNumber");
        StringBuilder details = new StringBuilder();
        for (Map<String, String> d : store.find("dashboard_productiondetails",
                row -> resource.equals(row.get("ResourceCode")) && entry.equals(row.get("EntryNumber")))) {
            StringBuilder consumed = new StringBuilder();
            for (Map<String, String> m : materials(resource, "Consumed", entry, d.get("DetailNumber"))) {
                consumed.append(material(m, false));
            }
            details.append(Xml.wrap("ProductionDetail", Xml.el("LabourEntryNumber", entry)
                    + Xml.fields(d, DETAIL_FIELDS) + Xml.wrap("MaterialConsumed", consumed)));
        }
        StringBuilder scrap = new StringBuilder();
        for (Map<String, String> s : scrap(resource, entry)) {
            scrap.append(Xml.wrap("Entry", Xml.fields(s, SCRAP_FIELDS)));
        }
        return Xml.wrap("ProductionSummary", Xml.fields(p, PRODUCTION_FIELDS)
                + Xml.wrap("ProductionDetailList", details) + Xml.wrap("ScrapList", scrap));
    }

    /**
     * One Material element. Empty values are left out, as the client reads a missing standard
     * usage as "none" but cannot read an empty one; material not linked to production also names
     * the part, sequence and job it went into.
     */
    private static String material(Map<String, String> m, boolean withParent) {
        StringBuilder sb = new StringBuilder();
        for (String c : MATERIAL_FIELDS) {
            if (!m.getOrDefault(c, "").isEmpty()) {
                sb.append(Xml.el(c, m.get(c)));
            }
        }
        if (withParent) {
            sb.append(Xml.fields(m, "ParentPartNo", "ParentSequenceNo", "ParentJobNo"));
        }
        return Xml.wrap("Material", sb);
    }

    private String labour(String resource, String current) {
        StringBuilder sb = new StringBuilder();
        for (Map<String, String> l : store.find("dashboard_labour",
                row -> resource.equals(row.get("ResourceCode")) && current.equals(row.get("Current")))) {
            sb.append(Xml.wrap("Labour", Xml.fields(l, LABOUR_FIELDS)));
        }
        return sb.toString();
    }

    private List<Map<String, String>> rows(String table, String resource) {
        return store.find(table, row -> resource.equals(row.get("ResourceCode")));
    }

    /** The resource's materials of one use; consumed ones of one production detail. */
    private List<Map<String, String>> materials(String resource, String usage, String entry, String detail) {
        return store.find("dashboard_materials", row -> resource.equals(row.get("ResourceCode"))
                && usage.equals(row.get("Usage"))
                && (entry == null || entry.equals(row.get("EntryNumber")))
                && (detail == null || detail.equals(row.get("DetailNumber"))));
    }

    /** The resource's scrap of one production summary, or its component scrap for entry "". */
    private List<Map<String, String>> scrap(String resource, String entry) {
        return store.find("dashboard_scrap",
                row -> resource.equals(row.get("ResourceCode")) && entry.equals(row.get("EntryNumber")));
    }
}
