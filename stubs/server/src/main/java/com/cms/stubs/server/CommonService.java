package com.cms.stubs.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.w3c.dom.Element;

/**
 * Stand-in server: the requests that the framework itself (001_cms) sends. It stands in for the
 * server's selector, code list, customer, part, resource, template, application and menu
 * services. Every answer is computed from the store (seed tables in {@code data/}), and saving or
 * deleting a whiteboard or monitor group template changes the store.
 */
public class CommonService implements Service {

    /** The seed table of each server-filtered selector type (Get_SelectorData). */
    private static final Map<String, String> SELECTOR_TABLES = Map.of(
            "Part", "parts",
            "Customer", "customers",
            "LotNumber", "lots");

    /** The customer fields that the client's customer detail has a setter for. */
    private static final String[] CUSTOMER_FIELDS = { "CustomerCode", "CustomerName", "Address1", "Address2",
            "City", "StateProv", "Country", "PostalCode", "Contact", "Phone", "Email", "ServiceTerritory" };

    private static final String[] RESOURCE_FIELDS = { "ResourceCode", "ResourceName", "DepartmentCode",
            "OutsideService", "MachineGroupCode", "MachineGroupDesc", "DefaultCapacity", "DefaultStartTime" };

    private static final String[] RESOURCE_PART_FIELDS = { "PartNumber", "PartDescription", "Sequence", "Type",
            "RunStandard", "RunType", "SetupStandard", "Family", "NotesExist" };

    private static final String[] MENU_FIELDS = { "ParentName", "OptionIndex", "OptionID", "Name", "EntryType",
            "MenuMessageID", "Description", "CommandLine", "Authorized" };

    private Store store;

    @Override
    public void register(StandInServer server, Store store) {
        this.store = store;

        server.on("Get_SelectorData", this::selectorData);

        // Client-filtered selector lists (selectormap.xml RequestName / ResponseName).
        localList(server, "Get_PlantList", "Receive_PlantList", "plants", null, null, "Plant", "Description");
        localList(server, "Get_OrderItemList", "Receive_OrderItemList", "orderitems", "Part", "PartNumber",
                "OrderNumber", "ItemNumber");
        localList(server, "Get_AlternativeProductionMethodList", "Receive_AlternativeProductionMethodList",
                "altmethods", "Part", "PartNumber", "MethodNumber", "Description");
        localList(server, "Get_ProjectList", "Receive_ProjectList", "projects", null, null, "ProjectCode",
                "Description");
        localList(server, "Get_StockLocationList", "Receive_StockLocationList", "stocklocations", null, null,
                "StockLocation", "Description");
        localList(server, "Get_SequenceNumberList", "Receive_SequenceNumberList", "sequences", "PartNumber",
                "PartNumber", "SequenceNumber");
        localList(server, "Get_ForecastModelList", "Receive_ForecastModelList", "forecastmodels", null, null,
                "ForecastModel", "Description");
        localList(server, "Get_UOMList", "Receive_UOMList", "uoms", "PartNumber", "PartNumber", "UOM",
                "Description");
        localList(server, "GetPartContainerCodeList", "CMS_ServiceResponse_GetPartContainerCodeList", "containers",
                "PartNumber", "PartNumber", "ContainerCode", "Description");

        // Code/value lists; the predefined ones answer under their own name.
        codeList(server, "Get_GLSalesCodes", "Receive_GLSalesCodes", r -> codes("GLSales"));
        codeList(server, "getTerritoryCodeList", "receiveTerritoryCodeList", r -> codes("Territory"));
        codeList(server, "Get_OrderRevisionReasonCodes", "Receive_OrderRevisionReasonCodes",
                r -> codes("RevisionReason"));
        codeList(server, "Get_StockTypeCodes", "Get_StockTypeCodes", r -> codes("StockType"));
        codeList(server, "customerrole", "customerrole", r -> codes("CustomerRole"));
        codeList(server, "Get_PlantCodesForUser", "Receive_PlantCodesForUser",
                r -> pairs(store.table("plants"), "Plant", "Description"));
        codeList(server, "Get_ShipToBillTo", "Receive_ShipToBillTo", this::shipTos);

        // Code trees.
        treeList(server, "Get_MajorMinorGroupCodes", "Receive_MajorMinorGroupCodes", "Groups");
        treeList(server, "Get_TaxCodes", "Receive_TaxCodes", "Tax");
        treeList(server, "getBinByStockLocationList", "receiveBinByStockLocationList", "Bins");

        server.on("Get_CustomerDetail", this::customerDetail);
        server.on("Get_PartNumberSelectionList", this::partSelectionList);

        server.on("GetResourcesByDepartment", this::resourcesByDepartment);
        templates(server, "Scheduler", "SchedulerResponse_", "GetWhiteboardList", "GetWhiteboardDetails",
                "SaveWhiteboard", "DeleteWhiteboard");
        templates(server, "Repetitive", "RepetitiveResponse_", "RepetitiveGetWhiteboardList",
                "RepetitiveGetWhiteboardDetails", "RepetitiveSaveWhiteboard", "RepetitiveDeleteWhiteboard");
        templates(server, "Dashboard", "DashboardResponse_", "GetMonitorGroupList", "GetMonitorGroupDetails",
                "SaveMonitorGroup", "DeleteMonitorGroup");

        server.on("Service_LaunchApplication", r -> Xml.response("CMS_ServiceResponse", r.getId(),
                Xml.el("RequestStatus", "OK") + Xml.el("Messages", "")));
        server.on("CMS_MenuRequest", this::menus);
    }

    // ---------------------------------------------------------------- selectors

    /**
     * One page of a server-filtered selector: the rows of the type's table whose SearchBy column
     * starts with SearchFor (or equals it when ExactMatch is Y), ignoring case, sorted by that
     * column; only the columns of ColumnList, PageSize rows from BeginAt.
     */
    private String selectorData(Request r) {
        String type = r.opt("SelectorType");
        String searchBy = r.opt("SearchBy");
        String searchFor = r.opt("SearchFor");
        boolean exact = "Y".equals(r.opt("ExactMatch"));
        int pageSize = number(r.opt("PageSize"), 20);
        if (pageSize <= 0) {
            pageSize = 20;
        }
        int beginAt = Math.max(0, number(r.opt("BeginAt"), 0));
        List<String> columns = new ArrayList<>();
        for (Element c : Request.all(r.getBody(), "Column")) {
            columns.add(c.getTextContent().trim());
        }

        String table = SELECTOR_TABLES.get(type);
        List<Map<String, String>> rows = new ArrayList<>();
        if (table != null) {
            String wanted = searchFor.toUpperCase();
            rows = store.find(table, row -> {
                String value = row.getOrDefault(searchBy, "").toUpperCase();
                return exact ? value.equals(wanted) : value.startsWith(wanted);
            });
            rows.sort(Comparator.comparing(row -> row.getOrDefault(searchBy, "").toUpperCase()));
        }

        StringBuilder data = new StringBuilder();
        int end = Math.min(rows.size(), beginAt + pageSize);
        for (int i = beginAt; i < end; i++) {
            data.append(Xml.wrap("Row", Xml.fields(rows.get(i), columns.toArray(new String[0]))));
        }
        String page = Xml.el("PageNumber", beginAt / pageSize + 1)
                + Xml.el("Last", end >= rows.size() ? "Y" : "N")
                + Xml.wrap("PageData", data);

        String searchForLength = r.opt("SearchForLength");
        String filter = r.opt("Filter");
        // The handler reads SelectorType and Plugin as the text of the first two elements, so
        // both must hold text.
        String body = text("SelectorType", type) + text("Plugin", r.opt("Plugin"))
                + Xml.el("SearchBy", searchBy)
                + Xml.el("SearchFor", searchFor)
                + Xml.el("SearchForLength", searchForLength.isEmpty() ? String.valueOf(searchFor.length()) : searchForLength)
                + Xml.el("Filter", filter.isEmpty() ? "0" : filter)
                + Xml.el("Plant", r.opt("Plant"))
                + Xml.wrap("Page", page);
        return Xml.response("Receive_SelectorData", r.getId(), body);
    }

    /**
     * A client-filtered selector list: the rows of a table, those whose {@code column} equals the
     * request's {@code option} when one is named, with the selector's columns.
     */
    private void localList(StandInServer server, String request, String response, String table, String option,
            String column, String... columns) {
        server.on(request, r -> {
            String value = option == null ? null : r.opt(option);
            List<Map<String, String>> rows = store.find(table,
                    row -> value == null || value.equalsIgnoreCase(row.getOrDefault(column, "")));
            StringBuilder list = new StringBuilder();
            for (Map<String, String> row : rows) {
                list.append(Xml.wrap("Row", Xml.fields(row, columns)));
            }
            return Xml.response(response, r.getId(), Xml.wrap("List", list));
        });
    }

    // ---------------------------------------------------------------- code lists and trees

    private void codeList(StandInServer server, String request, String response,
            Function<Request, List<String[]>> entries) {
        server.on(request, r -> {
            StringBuilder result = new StringBuilder();
            for (String[] e : entries.apply(r)) {
                result.append(Xml.wrap("Row", Xml.el("Code", e[0]) + Xml.el("Description", e[1])));
            }
            return Xml.response(response, r.getId(), Xml.wrap("Result", result));
        });
    }

    /** The entries of one list of the codes table. */
    private List<String[]> codes(String list) {
        return pairs(store.find("codes", row -> list.equals(row.get("List"))), "Code", "Description");
    }

    /** The ship-to codes of the customer, for the plant when one is given. */
    private List<String[]> shipTos(Request r) {
        String customer = r.opt("CustomerCode");
        String plant = r.opt("Plant");
        return pairs(store.find("shiptos", row -> customer.equals(row.get("CustomerCode"))
                && (plant.isEmpty() || plant.equals(row.get("Plant")))), "ShipTo", "Description");
    }

    private static List<String[]> pairs(List<Map<String, String>> rows, String code, String description) {
        List<String[]> list = new ArrayList<>();
        for (Map<String, String> row : rows) {
            list.add(new String[] { row.get(code), row.get(description) });
        }
        return list;
    }

    /** A code tree of the trees table: each top code (empty ParentCode) with its children, nested. */
    private void treeList(StandInServer server, String request, String response, String tree) {
        server.on(request, r -> {
            List<Map<String, String>> rows = store.find("trees", row -> tree.equals(row.get("Tree")));
            StringBuilder result = new StringBuilder();
            for (Map<String, String> top : children(rows, "")) {
                result.append(Xml.wrap("TreeCode", treeData(rows, top)));
            }
            return Xml.response(response, r.getId(), Xml.wrap("ResultTree", result));
        });
    }

    private static String treeData(List<Map<String, String>> rows, Map<String, String> node) {
        StringBuilder sb = new StringBuilder(Xml.el("Code", node.get("Code")) + Xml.el("Description", node.get("Description")));
        for (Map<String, String> child : children(rows, node.get("Code"))) {
            sb.append(treeData(rows, child));
        }
        return Xml.wrap("Data", sb);
    }

    private static List<Map<String, String>> children(List<Map<String, String>> rows, String parent) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> row : rows) {
            if (parent.equals(row.get("ParentCode"))) {
                list.add(row);
            }
        }
        return list;
    }

    // ---------------------------------------------------------------- customers and parts

    private String customerDetail(Request r) {
        Map<String, String> customer = store.get("customers", "CustomerCode", r.opt("CustomerCode"));
        Map<String, String> shipTo = store.get("shiptos", "ShipTo", r.opt("CustomerCode"));
        if (customer == null && shipTo != null && store.get("customers", "CustomerCode", shipTo.get("CustomerCode")) != null) {
            // A ship-to (customer site) has no address of its own: its customer's, under its name.
            customer = new LinkedHashMap<>(store.get("customers", "CustomerCode", shipTo.get("CustomerCode")));
            customer.put("CustomerCode", shipTo.get("ShipTo"));
            customer.put("CustomerName", shipTo.get("Description"));
        }
        String body = customer == null ? ""
                : Xml.wrap("CustomerDetail", Xml.wrap("Customer", Xml.fields(customer, CUSTOMER_FIELDS)));
        return Xml.response("Receive_CustomerDetail", r.getId(), body);
    }

    /**
     * The parts that match every criterion sent: the stock type (code or description), prefixes of
     * part number, description and customer/vendor part number, and the group, GL and
     * customer/vendor codes.
     */
    private String partSelectionList(Request r) {
        String type = r.opt("PartNumberType");
        String description = (r.opt("Description1") + r.opt("Description2") + r.opt("Description3")).toUpperCase();
        List<Map<String, String>> rows = store.find("parts", row -> {
            if (!type.isEmpty() && !type.equalsIgnoreCase(row.get("StockType"))) {
                boolean byDescription = codes("StockType").stream()
                        .anyMatch(c -> c[0].equals(row.get("StockType")) && type.equalsIgnoreCase(c[1]));
                if (!byDescription) {
                    return false;
                }
            }
            return startsWith(row.get("PartNumber"), r.opt("PartNumber"))
                    && row.getOrDefault("Description", "").toUpperCase().startsWith(description)
                    && startsWith(row.get("CustomerVendorPartNumber"), r.opt("CustomerVendorPartNumber"))
                    && equalOrAny(row.get("MajorGroupCode"), r.opt("MajorGroupCode"))
                    && equalOrAny(row.get("MinorGroupCode"), r.opt("MinorGroupCode"))
                    && equalOrAny(row.get("GLExpenseCode"), r.opt("GLExpenseCode"))
                    && equalOrAny(row.get("CustomerVendorCode"), r.opt("CustomerVendorCode"));
        });
        StringBuilder list = new StringBuilder();
        for (Map<String, String> part : rows) {
            list.append(Xml.wrap("Part", Xml.el("PartNumber", part.get("PartNumber"))
                    + Xml.el("Description1", part.get("Description"))
                    + Xml.el("Description2", "")
                    + Xml.el("Description3", "")
                    + Xml.fields(part, "MajorGroupCode", "MinorGroupCode", "GLExpenseCode", "CustomerVendorCode",
                            "CustomerVendorPartNumber")));
        }
        return Xml.response("Receive_PartNumberSelectionList", r.getId(), Xml.wrap("PartList", list));
    }

    // ---------------------------------------------------------------- resources and templates

    /**
     * The departments with their resources: the repetitive lines when Repetitive is Y, the other
     * resources when it is N. Departments with no such resource are left out.
     */
    private String resourcesByDepartment(Request r) {
        String repetitive = "Y".equals(r.opt("Repetitive")) ? "Y" : "N";
        StringBuilder body = new StringBuilder();
        for (Map<String, String> dept : store.table("departments")) {
            String code = dept.get("DepartmentCode");
            List<Map<String, String>> resources = store.find("resources",
                    res -> code.equals(res.get("DepartmentCode")) && repetitive.equals(res.get("Repetitive")));
            if (resources.isEmpty()) {
                continue;
            }
            StringBuilder list = new StringBuilder();
            for (Map<String, String> res : resources) {
                list.append(resource(res, true));
            }
            body.append(Xml.wrap("Department", Xml.fields(dept, "DepartmentCode", "DepartmentName", "Plant",
                    "OutsideService") + Xml.wrap("Resources", list)));
        }
        return Xml.response("SchedulerResponse_GetResources", r.getId(), body);
    }

    /** One Resource element, with the parts it runs when asked. */
    private String resource(Map<String, String> res, boolean withParts) {
        StringBuilder sb = new StringBuilder(Xml.fields(res, RESOURCE_FIELDS));
        if (withParts) {
            StringBuilder parts = new StringBuilder();
            for (Map<String, String> rp : store.find("resourceparts",
                    p -> p.get("ResourceCode").equals(res.get("ResourceCode")))) {
                Map<String, String> group = new LinkedHashMap<>(rp);
                Map<String, String> part = store.get("parts", "PartNumber", rp.get("PartNumber"));
                group.put("PartDescription", part == null ? "" : part.get("Description"));
                parts.append(Xml.wrap("Part", Xml.fields(group, RESOURCE_PART_FIELDS)));
            }
            sb.append(Xml.wrap("ResourceParts", parts));
        }
        return Xml.wrap("Resource", sb);
    }

    /**
     * The four requests of one kind of template (scheduler whiteboards, repetitive whiteboards,
     * dashboard monitor groups); the list, save and delete answers are the kind's template list.
     */
    private void templates(StandInServer server, String kind, String prefix, String list, String details,
            String save, String delete) {
        String listResponse = prefix + responseSuffix(list);
        server.on(list, r -> Xml.response(listResponse, r.getId(), templateList(kind)));
        server.on(details, r -> Xml.response(prefix + responseSuffix(details), r.getId(),
                templateDetails(kind, r.opt("WhiteboardName"))));
        server.on(save, r -> {
            saveTemplate(kind, r);
            return Xml.response(prefix + responseSuffix(save), r.getId(), templateList(kind));
        });
        server.on(delete, r -> {
            deleteTemplate(kind, r.opt("WhiteboardName"));
            return Xml.response(prefix + responseSuffix(delete), r.getId(), templateList(kind));
        });
    }

    /** "RepetitiveGetWhiteboardList" gives "GetWhiteboardList", as the response names read. */
    private static String responseSuffix(String request) {
        return request.startsWith("Repetitive") ? request.substring("Repetitive".length()) : request;
    }

    private String templateList(String kind) {
        List<Map<String, String>> rows = store.find("templates", t -> kind.equals(t.get("Kind")));
        rows.sort(Comparator.comparing(t -> t.get("TemplateName")));
        StringBuilder sb = new StringBuilder();
        for (Map<String, String> t : rows) {
            sb.append(Xml.wrap("Template", Xml.fields(t, "TemplateName", "Description")));
        }
        return Xml.wrap("Templates", sb);
    }

    private String templateDetails(String kind, String name) {
        Map<String, String> template = findTemplate(kind, name);
        if (template == null) {
            return Xml.el("RequestStatus", "ERROR") + Xml.wrap("Messages", Xml.wrap("Message",
                    Xml.el("MessageID", "CMS0404") + Xml.el("MessageText", "Template " + name + " was not found.")
                            + Xml.el("MessageType", "E")));
        }
        StringBuilder resources = new StringBuilder();
        for (Map<String, String> tr : store.find("templateresources",
                t -> kind.equals(t.get("Kind")) && name.equals(t.get("TemplateName")))) {
            Map<String, String> res = store.get("resources", "ResourceCode", tr.get("ResourceCode"));
            resources.append(res != null ? resource(res, false)
                    : Xml.wrap("Resource", Xml.fields(tr, "ResourceCode", "DepartmentCode")));
        }
        return Xml.wrap("Template", Xml.fields(template, "TemplateName", "DepartmentCode")
                + Xml.wrap("Resources", resources));
    }

    /** Adds the template, or replaces the one of the same name, with the resources sent. */
    private void saveTemplate(String kind, Request r) {
        String name = r.opt("WhiteboardName");
        if (name.isEmpty()) {
            return;
        }
        deleteTemplate(kind, name);
        String department = "";
        Element resources = Request.first(r.getBody(), "Resources");
        List<Element> sent = resources == null ? List.of() : Request.all(resources, "Resource");
        for (Element res : sent) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("Kind", kind);
            row.put("TemplateName", name);
            row.put("ResourceCode", text(res, "ResourceCode"));
            row.put("DepartmentCode", text(res, "DepartmentCode"));
            if (department.isEmpty()) {
                department = row.get("DepartmentCode");
            }
            store.add("templateresources", row);
        }
        Map<String, String> template = new LinkedHashMap<>();
        template.put("Kind", kind);
        template.put("TemplateName", name);
        template.put("Description", r.opt("Description"));
        template.put("DepartmentCode", department);
        store.add("templates", template);
    }

    private void deleteTemplate(String kind, String name) {
        store.delete("templates", t -> kind.equals(t.get("Kind")) && name.equals(t.get("TemplateName")));
        store.delete("templateresources", t -> kind.equals(t.get("Kind")) && name.equals(t.get("TemplateName")));
    }

    private Map<String, String> findTemplate(String kind, String name) {
        List<Map<String, String>> found = store.find("templates",
                t -> kind.equals(t.get("Kind")) && name.equals(t.get("TemplateName")));
        return found.isEmpty() ? null : found.get(0);
    }

    // ---------------------------------------------------------------- menus

    private String menus(Request r) {
        StringBuilder sb = new StringBuilder();
        for (Map<String, String> entry : store.table("menus")) {
            sb.append(Xml.wrap("MenuEntry", Xml.fields(entry, MENU_FIELDS)));
        }
        return Xml.response("CMS_MENU_LIST", r.getId(), sb);
    }

    // ---------------------------------------------------------------- helpers

    /** An element that always holds text: an empty value is written as one space. */
    private static String text(String tag, String value) {
        return Xml.wrap(tag, Xml.escape(value == null || value.isEmpty() ? " " : value));
    }

    private static String text(Element parent, String tag) {
        Element e = Request.first(parent, tag);
        return e == null ? "" : e.getTextContent().trim();
    }

    private static int number(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static boolean startsWith(String value, String prefix) {
        return (value == null ? "" : value).toUpperCase().startsWith(prefix.toUpperCase());
    }

    private static boolean equalOrAny(String value, String wanted) {
        return wanted.isEmpty() || wanted.equalsIgnoreCase(value);
    }
}
