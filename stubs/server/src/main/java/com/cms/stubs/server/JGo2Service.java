package com.cms.stubs.server;

import com.cms.common.ser.factory.CMSMarshaller;
import com.cms.common.ser.factory.CMS_GenericScreen;
import com.cms.common.ser.obj.CMSClientXML5250Request;
import com.cms.common.ser.obj.CMS_MenuScreen;
import com.cms.common.ser.obj.CMS_Screen;
import com.cms.common.ser.obj.CMS_ServerMsgScreen;
import com.cms.common.ser.obj.CMS_SignOnScreen;
import com.cms.common.ser.obj.CMS_Window;
import com.cms.common.ser.obj.CursorLocation;
import com.cms.common.ser.obj.DataField;
import com.cms.common.ser.obj.DynamicListScreen;
import com.cms.common.ser.obj.FunctionKey;
import com.cms.common.ser.obj.Label;
import com.cms.common.ser.obj.Message;
import com.cms.common.ser.obj.ScreenLink;
import com.cms.common.ser.obj.Table;
import com.cms.common.ser.obj.TableCol;
import com.cms.common.ser.obj.TableData;
import com.cms.common.ser.obj.TextBox;
import com.cms.common.ser.obj.TitleBar;
import com.cms.common.ser.obj.URLGroup;
import com.cms.common.ser.obj.URLLink;
import com.cms.common.ser.obj.URLTree;
import com.thoughtworks.xstream.XStream;

import java.io.StringWriter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * Stand-in server: the 5250 host of the green-screen part (jgo2), which is not to be had. It plays
 * one host session: a sign-on screen that checks the seeded users ({@code jgo2_users}), the menus
 * of the shared menu table ({@code menus}), and the screens their options reach: an order entry
 * form with text, numeric and date fields whose entries are kept in {@code jgo2_orders}, a lot
 * inquiry with a subfile table (from the shared {@code lots}) whose rows open a popup window, and
 * a stock status inquiry (the shared {@code parts}) with links ({@code jgo2_links}). Screens are built from the framework's
 * screen objects and written with the same XStream set-up the client reads them with.
 * It also answers the links tree (URLTree) and the menu groups (Get_MenuGroups, {@code jgo2_menu_groups}), keeps the user's
 * portals ({@code jgo2_portals}, {@code jgo2_portal_sections}, {@code jgo2_portal_options}) and
 * answers the dynamic lists of its list screens (bills of lading, requisition items) for the
 * session's plant; programs that the menu table lacks are in {@code jgo2_programs}.
 * Further: the shipping schedule details and summary ({@code jgo2_ship_schedules}); the CRM portal
 * of a customer ({@code jgo2_crm_*}) and its options' screens; dynamic link definitions
 * ({@code jgo2_dynlinks}, {@code jgo2_dynlink_fields}) shown as links on the screens of their record
 * format; field attributes ({@code jgo2_field_attributes}) and display file message text
 * ({@code jgo2_messages}) applied to the screens; the production control summary's BOM
 * ({@code jgo2_bom_components}); and document links ({@code jgo2_doc_links}) to files of a stand-in
 * document folder.
 */
public class JGo2Service implements Service {

    private static final String CMD_LINE = "20:7";
    private static final String SIGNED_OFF = "User has signed off";

    private Store store;
    private final XStream xstream = CMSMarshaller.getMarshaller();

    /** The host session: who is signed on and the screen shown (a program or menu name). */
    private String user;
    private String current = "SIGNON";
    /** The lot whose detail window is open on the lot inquiry, or null. */
    private String openLot;
    /** The bill of lading whose details are shown over the list of bills of lading, or null. */
    private String openBol;
    /** The fields of the order entry form as last typed, kept while it is rejected; else null. */
    private Map<String, String> formBuffer;
    /** The option (display sequence) picked on the CRM portal, whose screen is shown over it, or null. */
    private String crmOption;

    @Override
    public void register(StandInServer server, Store store) {
        this.store = store;
        server.on(CMSClientXML5250Request.class.getName(), this::screenRequest);
        server.on("com.cms.common.ser.obj.CMSClientSignOffRequest", r -> signOff());
        server.on("com.cms.common.ser.obj.CMSClientResyncRequest", r -> write(screen(current, null)));
        server.on("com.cms.common.ser.obj.CMSClientURLTreeRequest", r -> write(urlTree(current, true)));
        // Menu groups: the titled groups of each menu's options.
        server.on("Get_MenuGroups", this::menuGroups);
        // The portals: the shared ones (no user) and the signed-on user's own (before sign-on, the request's user's).
        server.on("Get_PortalList", this::portalList);
        server.on("Service_AddPortal", r -> savePortal(r, true));
        server.on("Service_UpdatePortal", r -> savePortal(r, false));
        server.on("Service_DeletePortal", this::deletePortal);
        // The dynamic lists of the list screens (the plant is the session's).
        server.on("Get_OpenBillOfLadingListByPlant", r -> dynamicList(r, "Receive_OpenBillOfLadingListByPlant", BOL_COLUMNS, "jgo2_bols"));
        server.on("Get_RequisitionItemSummary", r -> dynamicList(r, "Receive_RequisitionItemSummary", REQ_COLUMNS, "jgo2_requisition_items"));
        server.on("Service_GetShippingScheduleDetail", this::shippingScheduleDetail);
        server.on("Service_GetShippingScheduleSummary", this::shippingScheduleSummary);
        // The CRM portal's data for a customer (and consumer) or a customer group.
        server.on("GetCRMPortalData", this::crmPortalData);
        // Dynamic links of a record format (the administrator's Utilities menu).
        server.on("Service_GetRcdFmtDynLnkDefnList", this::dynamicLinkList);
        server.on("Service_GetDynLnkDefn", this::dynamicLink);
        server.on("Service_SaveDynLnkDefn", this::saveDynamicLink);
        server.on("Service_DeleteDynLnkDefn", this::deleteDynamicLink);
        // Field attributes of a record format, and the display files' message text.
        server.on("Service_GetScreenFormatAttributes", this::fieldAttributes);
        server.on("Service_SaveScreenFormatAttributes", this::saveFieldAttributes);
        server.on("GetDisplayFileMessageInfo", this::messageInfo);
        server.on("UpdateDisplayFileMessageText", this::updateMessageText);
        // The production control summary's bill of materials.
        server.on("Get_PartBOM", this::partBom);
        // A document of the user's document folder linked to an item's folder of links.
        server.on("CreateDocumentLink", this::createDocumentLink);
    }

    // ---------------------------------------------------------------- dynamic lists

    /** Tag, heading and field type of each column; the first column is put on the screen at 6:2 when a row is picked. */
    private static final String[][] BOL_COLUMNS = { { "BOLNumber", "Bill of lading", "CHAR" }, { "Customer", "Customer", "CHAR" },
            { "ShipDate", "Ship date", "CHAR" }, { "Carrier", "Carrier", "CHAR" }, { "Weight", "Weight", "NUMERIC" } };
    private static final String[][] REQ_COLUMNS = { { "RequisitionNumber", "Requisition", "CHAR" }, { "PartNumber", "Part", "CHAR" },
            { "Quantity", "Quantity", "NUMERIC" }, { "DueDate", "Due date", "CHAR" } };

    private synchronized String dynamicList(Request r, String response, String[][] columns, String table) {
        Map<String, String> u = user == null ? null : store.get("jgo2_users", "User", user);
        String plant = u == null ? "" : u.get("Plant");
        return dynamicList(r, response, columns, store.find(table, x -> x.get("Plant").equals(plant)));
    }

    private static String dynamicList(Request r, String response, String[][] columns, List<Map<String, String>> found) {
        StringBuilder cols = new StringBuilder();
        String[] tags = new String[columns.length];
        for (int i = 0; i < columns.length; i++) {
            tags[i] = columns[i][0];
            cols.append(Xml.wrap("Column", Xml.el("TagName", columns[i][0]) + Xml.el("LabelText", columns[i][1])
                    + Xml.el("FieldType", columns[i][2])));
        }
        String onSelect = Xml.wrap("InputDetails", Xml.wrap("InputDetail", Xml.wrap("OnSelect", Xml.wrap("InputDatas",
                Xml.wrap("InputData", Xml.el("FromColumnIndex", "1") + Xml.wrap("ToScreenLocation", Xml.el("Row", "6") + Xml.el("Column", "2")))))));
        StringBuilder rows = new StringBuilder();
        for (Map<String, String> row : found) {
            rows.append(Xml.wrap("Row", Xml.fields(row, tags)));
        }
        return Xml.response(response, r.getId(), Xml.wrap("MetaData", Xml.wrap("Columns", cols) + onSelect)
                + Xml.wrap("DataList", rows) + Xml.el("RequestStatus", "OK"));
    }

    private static final String[][] SCHEDULE_DETAIL_COLUMNS = { { "ShipDate", "Ship date", "CHAR" }, { "ShipTime", "Time", "CHAR" },
            { "PartNumber", "Part", "CHAR" }, { "ShipToCustomer", "Ship-to", "CHAR" }, { "Quantity", "Quantity", "NUMERIC" } };
    private static final String[][] SCHEDULE_SUMMARY_COLUMNS = { { "PartNumber", "Part", "CHAR" }, { "ShipToCustomer", "Ship-to", "CHAR" },
            { "Quantity", "Total quantity", "NUMERIC" }, { "ShipDate", "First ship date", "CHAR" } };

    /**
     * The shipping schedule's releases within the date/time, part and customer ranges that the
     * details screen shows (and the client sends back); a blank limit does not limit.
     */
    private synchronized String shippingScheduleDetail(Request r) {
        String code = r.opt("ShipScheduleCode");
        String from = r.opt("FromShpDate") + " " + r.opt("FromShpTime");
        String to = r.opt("ToShpDate") + " " + r.opt("ToShpTime");
        String fromPart = r.opt("FromPart");
        String toPart = r.opt("ToPart");
        String shipTo = r.opt("ShipToCust");
        List<Map<String, String>> rows = store.find("jgo2_ship_schedules", x -> x.get("ScheduleCode").equals(code)
                && (from.isBlank() || (x.get("ShipDate") + " " + x.get("ShipTime")).compareTo(from.trim()) >= 0)
                && (to.isBlank() || (x.get("ShipDate") + " " + x.get("ShipTime")).compareTo(to.trim()) <= 0)
                && (fromPart.isEmpty() || x.get("PartNumber").compareTo(fromPart) >= 0)
                && (toPart.isEmpty() || x.get("PartNumber").compareTo(toPart) <= 0)
                && (shipTo.isEmpty() || x.get("ShipToCustomer").equals(shipTo)));
        rows.sort((a, b) -> (a.get("ShipDate") + a.get("ShipTime")).compareTo(b.get("ShipDate") + b.get("ShipTime")));
        return dynamicList(r, "Receive_ShippingScheduleDetail", SCHEDULE_DETAIL_COLUMNS, rows);
    }

    /** The shipping schedule's releases totalled by part and ship-to customer, with the first ship date. */
    private synchronized String shippingScheduleSummary(Request r) {
        String code = r.opt("ShipScheduleCode");
        Map<String, Map<String, String>> totals = new LinkedHashMap<>();
        for (Map<String, String> x : store.find("jgo2_ship_schedules", x -> x.get("ScheduleCode").equals(code))) {
            Map<String, String> t = totals.computeIfAbsent(x.get("PartNumber") + "|" + x.get("ShipToCustomer"), k -> {
                Map<String, String> n = new LinkedHashMap<>(x);
                n.put("Quantity", "0");
                return n;
            });
            t.put("Quantity", String.valueOf(Integer.parseInt(t.get("Quantity")) + Integer.parseInt(x.get("Quantity"))));
            if (x.get("ShipDate").compareTo(t.get("ShipDate")) < 0) {
                t.put("ShipDate", x.get("ShipDate"));
            }
        }
        return dynamicList(r, "Receive_ShippingScheduleSummary", SCHEDULE_SUMMARY_COLUMNS, new java.util.ArrayList<>(totals.values()));
    }

    // ---------------------------------------------------------------- CRM portal

    /** The lists of the CRM portal: list tag, row tag, seed table (rows by Customer) and the row's fields. */
    private static final String[][] CRM_LISTS = {
            { "Credits", "Credit", "jgo2_crm_credits", "Number", "Amount", "DateOrdered", "RAN", "RequiredDate", "Status" },
            { "OpenOrders", "Order", "jgo2_crm_orders", "Number", "CustomerPO", "DateOrdered", "FirstItem", "RequiredDate", "Status", "Total" },
            { "Quotations", "Quotation", "jgo2_crm_quotations", "Number", "CustomerPO", "DateOrdered", "FirstItem", "RequiredDate", "Status", "Total" },
            { "Estimates", "Estimate", "jgo2_crm_estimates", "Quote", "Description", "CustomerReference", "DateRequired" },
            { "OpenReturns", "Return", "jgo2_crm_returns", "RAN", "Date", "Status" },
            { "ContactEvents", "Event", "jgo2_crm_contacts", "Date", "Time", "Subject", "ContactEventType", "Other" },
            { "ToDoList", "ToDo", "jgo2_crm_todos", "Priority", "DueDate", "DueTime", "Text", "Event" } };

    /**
     * The CRM portal of a customer (and its consumer when a client ID is sent): the portal's
     * options, the customer's details, its credit (the open orders are the sum of its open
     * orders; the limit is exceeded when they and the open receivables pass it), its lists and
     * its sales by period as the chart's XML.
     */
    private synchronized String crmPortalData(Request r) {
        String customer = r.opt("CustomerCode");
        String clientId = r.opt("ClientID");
        Map<String, String> c = store.get("customers", "CustomerCode", customer);
        if (c == null) {
            return serviceError(r, "Customer " + customer + " not found.");
        }
        StringBuilder options = new StringBuilder();
        for (Map<String, String> o : store.table("jgo2_crm_options")) {
            options.append(Xml.wrap("Option", Xml.fields(o, "DisplaySequence", "OriginalSequence", "Name")));
        }
        StringBuilder data = new StringBuilder();
        data.append(Xml.wrap("CustomerDetail", (clientId.isEmpty() ? "" : Xml.el("ClientID", clientId))
                + Xml.fields(c, "CustomerCode", "CustomerName", "StateProv", "PostalCode", "Email", "Phone", "Contact")
                + Xml.el("Address1", c.get("Address1")) + Xml.el("Address2", c.get("City"))));
        Map<String, String> consumer = clientId.isEmpty() ? null : store.get("jgo2_crm_consumers", "ClientID", clientId);
        if (consumer != null) {
            data.append(Xml.wrap("ConsumerDetail", Xml.fields(consumer, "ClientID", "CustomerCode", "CustomerName", "StateProv",
                    "PostalCode", "Email", "Phone", "Contact", "Address1")));
        }
        Map<String, String> account = store.get("jgo2_crm_accounts", "CustomerCode", customer);
        double limit = account == null ? 0 : Double.parseDouble(account.get("CreditLimit"));
        double openAr = account == null ? 0 : Double.parseDouble(account.get("OpenAR"));
        double openOrders = 0;
        for (Map<String, String> o : store.find("jgo2_crm_orders", x -> x.get("Customer").equals(customer) && x.get("Status").equals("Open"))) {
            openOrders += Double.parseDouble(o.get("Total"));
        }
        data.append(Xml.wrap("CreditDetails", Xml.el("CreditLimit", String.format("%.2f", limit))
                + Xml.el("CreditLimitExceeded", openAr + openOrders > limit ? "Y" : "N")
                + Xml.el("OpenAR", String.format("%.2f", openAr)) + Xml.el("OpenOrders", String.format("%.2f", openOrders))));
        StringBuilder sales = new StringBuilder();
        for (Map<String, String> s : store.find("jgo2_crm_sales", x -> x.get("Customer").equals(customer))) {
            sales.append(Xml.wrap("Period", Xml.fields(s, "Period", "Amount")));
        }
        data.append(Xml.el("Sales", "<Sales>" + sales + "</Sales>"));
        for (String[] list : CRM_LISTS) {
            String[] fields = java.util.Arrays.copyOfRange(list, 3, list.length);
            StringBuilder rows = new StringBuilder();
            for (Map<String, String> row : store.find(list[2], x -> x.get("Customer").equals(customer))) {
                rows.append(Xml.wrap(list[1], Xml.fields(row, fields)));
            }
            data.append(Xml.wrap(list[0], rows));
        }
        return Xml.response("DataResponse_CRMPortalData", r.getId(), Xml.wrap("CRMPortalConfiguration", Xml.wrap("Options", options))
                + Xml.wrap("CRMPortalData", data));
    }

    // ---------------------------------------------------------------- dynamic links

    private synchronized String dynamicLinkList(Request r) {
        String format = r.opt("recordFormat");
        StringBuilder links = new StringBuilder();
        for (Map<String, String> l : store.find("jgo2_dynlinks", x -> x.get("RecordFormat").equals(format))) {
            links.append(Xml.wrap("link", Xml.el("linkName", l.get("LinkName")) + Xml.el("description", l.get("Description"))));
        }
        return Xml.response("Receive_RcdFmtDynLnkDefnList", r.getId(), Xml.el("recordFormat", format) + Xml.wrap("dynamicLinks", links));
    }

    private synchronized String dynamicLink(Request r) {
        Map<String, String> l = findDynamicLink(r.opt("recordFormat"), r.opt("linkName"));
        if (l == null) {
            return serviceError(r, "Link " + r.opt("linkName") + " not found.");
        }
        StringBuilder items = new StringBuilder();
        for (Map<String, String> f : linkFields(l)) {
            items.append(Xml.wrap("linkItem", Xml.el("sequence", f.get("Sequence")) + Xml.el("type", f.get("Type"))
                    + Xml.el("userText", f.get("UserText")) + Xml.el("row", f.get("Row")) + Xml.el("column", f.get("Column"))
                    + Xml.el("trimScrapedText", f.get("Trim"))));
        }
        return Xml.response("Receive_DynLnkDefn", r.getId(), Xml.wrap("dynamicLink", Xml.el("recordFormat", l.get("RecordFormat"))
                + Xml.el("linkName", l.get("LinkName")) + Xml.el("description", l.get("Description"))
                + Xml.el("baseURL", l.get("BaseURL")) + Xml.el("displayRow", l.get("DisplayRow"))
                + Xml.el("displayColumn", l.get("DisplayColumn")) + Xml.wrap("links", items)));
    }

    /** Adds the link sent, or replaces the record format's link of that name, with its fields in order. */
    private synchronized String saveDynamicLink(Request r) {
        org.w3c.dom.Element def = Request.first(r.getBody(), "dynamicLinkDefinition");
        String format = text(def, "recordFormat");
        String name = text(def, "linkName").toUpperCase();
        if (format.isEmpty() || name.isEmpty() || text(def, "baseURL").isEmpty()) {
            return serviceError(r, "A link needs a record format, a name and a root.");
        }
        dropDynamicLink(format, name);
        Map<String, String> l = new LinkedHashMap<>();
        l.put("RecordFormat", format);
        l.put("LinkName", name);
        l.put("Description", text(def, "description"));
        l.put("BaseURL", text(def, "baseURL"));
        l.put("DisplayRow", text(def, "displayRow"));
        l.put("DisplayColumn", text(def, "displayColumn"));
        store.add("jgo2_dynlinks", l);
        int seq = 1;
        for (org.w3c.dom.Element f : Request.all(Request.first(def, "links"), "link")) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("RecordFormat", format);
            row.put("LinkName", name);
            row.put("Sequence", String.valueOf(seq++));
            row.put("Type", text(f, "type"));
            row.put("Row", text(f, "row"));
            row.put("Column", text(f, "column"));
            row.put("UserText", text(f, "userText"));
            row.put("Trim", text(f, "trimScrapedText"));
            store.add("jgo2_dynlink_fields", row);
        }
        return Xml.response("CMS_ServiceResponse", r.getId(), Xml.el("RequestStatus", "OK") + Xml.el("Messages", ""));
    }

    private synchronized String deleteDynamicLink(Request r) {
        if (!dropDynamicLink(r.opt("recordFormat"), r.opt("linkName"))) {
            return serviceError(r, "Link " + r.opt("linkName") + " not found.");
        }
        return Xml.response("CMS_ServiceResponse", r.getId(), Xml.el("RequestStatus", "OK") + Xml.el("Messages", ""));
    }

    private Map<String, String> findDynamicLink(String format, String name) {
        List<Map<String, String>> l = store.find("jgo2_dynlinks", x -> x.get("RecordFormat").equals(format) && x.get("LinkName").equals(name));
        return l.isEmpty() ? null : l.get(0);
    }

    private List<Map<String, String>> linkFields(Map<String, String> link) {
        List<Map<String, String>> f = store.find("jgo2_dynlink_fields", x -> x.get("RecordFormat").equals(link.get("RecordFormat"))
                && x.get("LinkName").equals(link.get("LinkName")));
        f.sort((a, b) -> Integer.compare(Integer.parseInt(a.get("Sequence")), Integer.parseInt(b.get("Sequence"))));
        return f;
    }

    private boolean dropDynamicLink(String format, String name) {
        store.delete("jgo2_dynlink_fields", x -> x.get("RecordFormat").equals(format) && x.get("LinkName").equals(name));
        return store.delete("jgo2_dynlinks", x -> x.get("RecordFormat").equals(format) && x.get("LinkName").equals(name)) > 0;
    }

    /**
     * The record format's dynamic links on a screen: each link is its root followed by its fields
     * (the screen's text at a field's place, trimmed unless kept whole, or the user's text), shown
     * at its display place or else at its first screen field.
     */
    private void addDynamicLinks(CMS_GenericScreen s) {
        for (Map<String, String> l : store.find("jgo2_dynlinks", x -> x.get("RecordFormat").equals(s.getDdsInformation().getRecordName()))) {
            StringBuilder url = new StringBuilder(l.get("BaseURL"));
            String at = l.get("DisplayRow").isEmpty() || l.get("DisplayColumn").isEmpty() ? null : l.get("DisplayRow") + ":" + l.get("DisplayColumn");
            for (Map<String, String> f : linkFields(l)) {
                if ("2".equals(f.get("Type"))) {
                    url.append(f.get("UserText"));
                    continue;
                }
                String id = f.get("Row") + ":" + f.get("Column");
                String value = "";
                for (int i = 0; i < s.getControlCount(); i++) {
                    if (s.getControl(i) instanceof Label && id.equals(s.getControl(i).getControlID())) {
                        value = ((Label) s.getControl(i)).getText();
                    }
                }
                url.append("2".equals(f.get("Trim")) ? value : value.trim());
                at = at == null ? id : at;
            }
            if (at != null) {
                ScreenLink sl = new ScreenLink();
                sl.setLink(url.toString());
                sl.setURL(true);
                sl.setCursorLocation(loc(at));
                s.addScreenLink(sl);
            }
        }
    }

    // ---------------------------------------------------------------- field attributes and message text

    private synchronized String fieldAttributes(Request r) {
        String format = r.opt("screenFormat");
        StringBuilder list = new StringBuilder();
        for (Map<String, String> a : store.find("jgo2_field_attributes", x -> x.get("RecordFormat").equals(format))) {
            list.append(Xml.wrap("fieldAttributes", Xml.el("row", a.get("Row")) + Xml.el("column", a.get("Column"))
                    + Xml.el("displayed", a.get("Displayed")) + Xml.el("editable", a.get("Editable"))));
        }
        return Xml.response("Receive_ScreenFormatAttributes", r.getId(), Xml.wrap("screenFormatAttributes",
                Xml.el("screenFormat", format) + Xml.wrap("fieldAttributesList", list)));
    }

    /** The record format's attributes become the ones sent. */
    private synchronized String saveFieldAttributes(Request r) {
        org.w3c.dom.Element def = Request.first(r.getBody(), "screenFormatAttributes");
        String format = text(def, "screenFormat");
        if (format.isEmpty()) {
            return serviceError(r, "The screen format is missing.");
        }
        store.delete("jgo2_field_attributes", x -> x.get("RecordFormat").equals(format));
        for (org.w3c.dom.Element f : Request.all(def, "fieldAttributes")) {
            Map<String, String> a = new LinkedHashMap<>();
            a.put("RecordFormat", format);
            a.put("Row", text(f, "row"));
            a.put("Column", text(f, "column"));
            a.put("Displayed", text(f, "displayed"));
            a.put("Editable", text(f, "editable"));
            store.add("jgo2_field_attributes", a);
        }
        return Xml.response("CMS_ServiceResponse", r.getId(), Xml.el("RequestStatus", "OK") + Xml.el("Messages", ""));
    }

    /**
     * Applies the record format's field attributes to a screen as the host does: a field not
     * displayed is left out; an input field not editable is shown as output text.
     */
    private void applyFieldAttributes(CMS_GenericScreen s) {
        String format = s.getDdsInformation().getRecordName();
        for (java.util.ListIterator<com.cms.common.ser.obj.Control> it = s.iterateControls(); it.hasNext();) {
            com.cms.common.ser.obj.Control c = it.next();
            for (Map<String, String> a : store.find("jgo2_field_attributes", x -> x.get("RecordFormat").equals(format)
                    && c.getControlID().equals(x.get("Row") + ":" + x.get("Column")))) {
                if ("0".equals(a.get("Displayed"))) {
                    it.remove();
                } else if ("0".equals(a.get("Editable")) && c instanceof TextBox) {
                    it.set(label(c.getRow(), c.getCol(), ((TextBox) c).getText()));
                }
            }
        }
    }

    /** The display file message a screen's text at that place comes from, with how often the display file uses it. */
    private synchronized String messageInfo(Request r) {
        List<Map<String, String>> m = store.find("jgo2_messages", x -> x.get("RecordName").equals(r.opt("RecordName"))
                && x.get("Row").equals(r.opt("Row")) && x.get("Column").equals(r.opt("Column")));
        if (m.isEmpty()) {
            return serviceError(r, "No message text at " + r.opt("Row") + ":" + r.opt("Column") + ".");
        }
        Map<String, String> msg = m.get(0);
        int uses = store.find("jgo2_messages", x -> x.get("DisplayFile").equals(msg.get("DisplayFile"))
                && x.get("MessageID").equals(msg.get("MessageID"))).size();
        return Xml.response("ReceiveDisplayFileMessageInfo", r.getId(), Xml.wrap("MessageInfo", Xml.el("DisplayFile", msg.get("DisplayFile"))
                + Xml.el("MessageID", msg.get("MessageID")) + Xml.el("MessageText", msg.get("Text"))
                + Xml.el("NumberOfMatches", uses) + Xml.el("MaxLength", r.opt("MaxLength"))));
    }

    /** Changes the message's text everywhere the display file uses it; it may not pass the room it has. */
    private synchronized String updateMessageText(Request r) {
        String text = r.opt("MessageText");
        int max = Integer.parseInt(r.opt("MaxLength").isEmpty() ? "0" : r.opt("MaxLength"));
        if (max > 0 && text.length() > max) {
            return serviceError(r, "The text may be at most " + max + " characters.");
        }
        List<Map<String, String>> m = store.find("jgo2_messages", x -> x.get("DisplayFile").equals(r.opt("DisplayFile"))
                && x.get("MessageID").equals(r.opt("MessageID")));
        if (m.isEmpty()) {
            return serviceError(r, "Message " + r.opt("MessageID") + " not found.");
        }
        m.forEach(x -> x.put("Text", text));
        return Xml.response("CMS_ServiceResponse", r.getId(), Xml.el("RequestStatus", "OK") + Xml.el("Messages", ""));
    }

    /** The screen's texts that come from display file messages show the messages' text. */
    private void applyMessages(CMS_GenericScreen s) {
        String format = s.getDdsInformation().getRecordName();
        for (int i = 0; i < s.getControlCount(); i++) {
            if (s.getControl(i) instanceof Label) {
                Label l = (Label) s.getControl(i);
                for (Map<String, String> m : store.find("jgo2_messages", x -> x.get("RecordName").equals(format)
                        && l.getControlID().equals(x.get("Row") + ":" + x.get("Column")))) {
                    l.setText(m.get("Text"));
                }
            }
        }
    }

    // ---------------------------------------------------------------- document links

    /**
     * The folder that stands in for the host's document share: link folders whose base path is
     * "documents" browse it; it is made on first use.
     */
    private static java.io.File documents() {
        java.io.File dir = new java.io.File(System.getProperty("java.io.tmpdir"), "cms-document-links");
        dir.mkdirs();
        return dir;
    }

    /** Links the file to the folder of the screen's key, in place of the one it had. */
    private synchronized String createDocumentLink(Request r) {
        String key = r.opt("Key");
        String folder = r.opt("GroupName");
        String file = r.opt("FileName");
        if (key.isEmpty() || folder.isEmpty() || file.isEmpty() || !new java.io.File(documents(), file).isFile()) {
            return Xml.response("Response_CreateDocumentLink", r.getId(), Xml.el("RequestStatus", "ERROR"));
        }
        store.delete("jgo2_doc_links", x -> x.get("Key").equals(key) && x.get("Folder").equals(folder));
        Map<String, String> l = new LinkedHashMap<>();
        l.put("Key", key);
        l.put("Folder", folder);
        l.put("FileName", file);
        store.add("jgo2_doc_links", l);
        return Xml.response("Response_CreateDocumentLink", r.getId(), Xml.el("RequestStatus", "OK"));
    }

    /** The item master inquiry of the first part: its links tree holds the documents linked to it. */
    private CMS_GenericScreen itemScreen() {
        CMS_Screen s = new CMS_Screen();
        base(s, "IV009MFM", "IV009MFM_INQR1", "IV009", "Item Master Inquiry");
        Map<String, String> part = store.table("parts").get(0);
        s.addControl(label(1, 28, "Item Master Inquiry"));
        s.addControl(label(4, 5, "Part . . . . . . : " + part.get("PartNumber")));
        s.addControl(label(5, 5, "Description  . . : " + part.get("Description")));
        String key = "IV009:" + part.get("PartNumber");
        URLTree tree = new URLTree();
        tree.setKey(key);
        URLGroup g = new URLGroup();
        g.setName("Item documents");
        for (Map<String, String> d : store.find("jgo2_doc_links", x -> x.get("Key").equals(key))) {
            URLLink link = new URLLink();
            link.setName(d.get("Folder"));
            link.setLink(new java.io.File(documents(), d.get("FileName")).toURI().toString());
            g.getLinks().add(link);
        }
        tree.getGroups().add(g);
        s.setTree(tree);
        s.addFunctionKey(key("pf3", "Exit"));
        return s;
    }

    // ---------------------------------------------------------------- production control

    /** The part's BOM for its method type, exploded level by level with the quantities extended. */
    private synchronized String partBom(Request r) {
        StringBuilder rows = new StringBuilder();
        explode(r.opt("Part"), r.opt("Revision"), 1, java.math.BigDecimal.ONE, rows);
        return Xml.response("Receive_PartBOM", r.getId(), Xml.wrap("Components", rows));
    }

    private void explode(String parent, String method, int level, java.math.BigDecimal quantity, StringBuilder rows) {
        if (level > 10) {
            return; // a BOM that holds itself
        }
        for (Map<String, String> c : store.find("jgo2_bom_components", x -> x.get("Parent").equals(parent)
                && (method.isEmpty() || x.get("MethodType").equals(method)))) {
            java.math.BigDecimal q = quantity.multiply(new java.math.BigDecimal(c.get("QuantityPer")));
            Map<String, String> part = store.get("parts", "PartNumber", c.get("Component"));
            rows.append(Xml.wrap("Component", Xml.el("Level", level) + Xml.el("Part", c.get("Component"))
                    + Xml.el("Description", part == null ? "" : part.get("Description")) + Xml.el("Quantity", q.stripTrailingZeros().toPlainString())));
            explode(c.get("Component"), method, level + 1, q, rows);
        }
    }

    /** The production control summary of a part: the client asks for its BOM; its keys go to the host. */
    private CMS_GenericScreen productionControlScreen() {
        com.cms.common.ser.obj.ProductionControlSummaryScreen s = new com.cms.common.ser.obj.ProductionControlSummaryScreen();
        base(s, "PC100FM", "PC100FM_SUMMARY", "PC100", "Production Control Summary");
        s.setPart("P-2001");
        s.setMethodType("M");
        s.setAlternateMethodNumber(0);
        s.addFunctionKey(key("pf3", "Exit"));
        s.addFunctionKey(key("pf6", "Stock Status"));
        return s;
    }

    // ---------------------------------------------------------------- menu groups

    /** Each menu's groups: a group's title shows before the option whose index is its text position plus 0.5. */
    private synchronized String menuGroups(Request r) {
        Map<String, StringBuilder> menus = new LinkedHashMap<>();
        for (Map<String, String> g : store.table("jgo2_menu_groups")) {
            menus.computeIfAbsent(g.get("MenuName"), n -> new StringBuilder())
                    .append(Xml.wrap("GroupDetail", Xml.fields(g, "TextPosition", "GroupDescription")));
        }
        StringBuilder groups = new StringBuilder();
        menus.forEach((name, details) -> groups.append(Xml.wrap("MenuGroup", Xml.el("MenuName", name) + Xml.wrap("GroupDetails", details))));
        return Xml.response("Receive_MenuGroups", r.getId(), Xml.wrap("MenuGroups", groups));
    }

    // ---------------------------------------------------------------- portals

    private static final String[] OPTION_FIELDS = { "Number", "Text", "DetailType", "Menu", "MenuOption", "Command",
            "ChartId", "ReportId", "ApplicationId" };

    private synchronized String portalList(Request r) {
        String owner = user != null ? user : r.opt("UserID");
        StringBuilder list = new StringBuilder();
        for (Map<String, String> p : store.find("jgo2_portals", p -> p.get("User").isEmpty() || p.get("User").equals(owner))) {
            StringBuilder sections = new StringBuilder();
            for (Map<String, String> sec : store.find("jgo2_portal_sections", x -> x.get("PortalID").equals(p.get("PortalID")))) {
                StringBuilder options = new StringBuilder();
                for (Map<String, String> o : store.find("jgo2_portal_options", x -> x.get("PortalID").equals(p.get("PortalID"))
                        && x.get("Section").equals(sec.get("Number")))) {
                    options.append(Xml.wrap("Option", Xml.fields(o, OPTION_FIELDS) + Xml.el("Filters", "")));
                }
                sections.append(Xml.wrap("Section", Xml.fields(sec, "Number", "Row", "Column", "Text") + Xml.wrap("Options", options)));
            }
            list.append(Xml.wrap("PortalDefinition", Xml.fields(p, "PortalID", "Name", "PortalType") + Xml.wrap("Sections", sections)));
        }
        return Xml.response("Receive_PortalList", r.getId(), Xml.el("Administrator", "N") + Xml.el("InitialPortalID", "0")
                + Xml.wrap("Portals", list));
    }

    /** Adds the portal sent (a new id) or replaces the one of its id, with its sections and options. */
    private synchronized String savePortal(Request r, boolean add) {
        org.w3c.dom.Element def = Request.first(r.getBody(), "PortalDefinition");
        String name = text(def, "Name");
        if (name.isEmpty()) {
            return serviceError(r, "The portal needs a name.");
        }
        String id;
        if (add) {
            int next = 1;
            for (Map<String, String> p : store.table("jgo2_portals")) {
                next = Math.max(next, Integer.parseInt(p.get("PortalID")) + 1);
            }
            id = String.valueOf(next);
        } else {
            id = text(def, "PortalID");
            Map<String, String> old = store.get("jgo2_portals", "PortalID", id);
            if (old == null || !old.get("User").equals(user)) {
                return serviceError(r, "Portal " + id + " cannot be changed.");
            }
            dropPortal(id);
        }
        Map<String, String> p = new LinkedHashMap<>();
        p.put("PortalID", id);
        p.put("User", user == null ? "" : user);
        p.put("Name", name);
        p.put("PortalType", text(def, "PortalType"));
        store.add("jgo2_portals", p);
        for (org.w3c.dom.Element sec : Request.all(def, "Section")) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("PortalID", id);
            for (String f : new String[] { "Number", "Row", "Column", "Text" }) {
                row.put(f, text(sec, f));
            }
            store.add("jgo2_portal_sections", row);
            for (org.w3c.dom.Element o : Request.all(sec, "Option")) {
                Map<String, String> opt = new LinkedHashMap<>();
                opt.put("PortalID", id);
                opt.put("Section", row.get("Number"));
                for (String f : OPTION_FIELDS) {
                    opt.put(f, text(o, f));
                }
                store.add("jgo2_portal_options", opt);
            }
        }
        return Xml.response("CMS_ServiceResponse", r.getId(), Xml.el("RequestStatus", "OK") + Xml.el("Messages", ""));
    }

    private synchronized String deletePortal(Request r) {
        String id = r.opt("PortalID");
        Map<String, String> old = store.get("jgo2_portals", "PortalID", id);
        if (old == null || !old.get("User").equals(user)) {
            return serviceError(r, "Portal " + id + " cannot be deleted.");
        }
        dropPortal(id);
        return Xml.response("CMS_ServiceResponse", r.getId(), Xml.el("RequestStatus", "OK") + Xml.el("Messages", ""));
    }

    private void dropPortal(String id) {
        store.delete("jgo2_portals", x -> x.get("PortalID").equals(id));
        store.delete("jgo2_portal_sections", x -> x.get("PortalID").equals(id));
        store.delete("jgo2_portal_options", x -> x.get("PortalID").equals(id));
    }

    /** The text of the direct child of that name, or "". */
    private static String text(org.w3c.dom.Element parent, String tag) {
        for (org.w3c.dom.Element c : Request.children(parent)) {
            if (c.getTagName().equals(tag)) {
                return c.getTextContent().trim();
            }
        }
        return "";
    }

    private static String serviceError(Request r, String message) {
        return Xml.response("CMS_ServiceResponse", r.getId(), Xml.el("RequestStatus", "ERROR")
                + Xml.wrap("Messages", Xml.wrap("Message", Xml.el("MessageID", "JGO0001") + Xml.el("MessageText", message)
                        + Xml.el("MessageType", "E"))));
    }

    private synchronized String screenRequest(Request r) {
        CMSClientXML5250Request req = (CMSClientXML5250Request) xstream.fromXML(toXml(r));
        Map<String, String> changed = new HashMap<>();
        for (DataField f : req.getChangedData()) {
            changed.put(f.getControlID(), f.getValue() == null ? "" : f.getValue());
        }
        String action = req.getScreenAction();
        // The first request of a session carries no key: the host shows its sign-on screen.
        if (action == null) {
            user = null;
            current = "SIGNON";
            return write(screen(current, null));
        }
        if (user == null) {
            // A key without a user typed (e.g. the command line's) shows the sign-on screen again.
            return changed.containsKey("6:53") ? signOn(changed) : write(screen("SIGNON", null));
        }
        if (!action.equals("[enter]")) {
            formBuffer = null;
        }
        // End (F24) leaves as Exit does; Go Back or a window's Cancel (F7) as Cancel does.
        if (action.equals("[pf3]") || action.equals("[pf24]")) {
            current = "CMSMAIN";
            crmOption = null;
            openLot = null;
            openBol = null;
            return write(screen(current, null));
        }
        if (action.equals("[pf12]") || action.equals("[pf7]")) {
            if (openLot != null || openBol != null || crmOption != null) {
                openLot = null;
                openBol = null;
                crmOption = null;
            } else {
                current = parentOf(current);
            }
            return write(screen(current, null));
        }
        String command = changed.getOrDefault(CMD_LINE, "").trim();
        if (!command.isEmpty()) {
            return command(command);
        }
        if (current.equals("OEPGM")) {
            return orderEntry(changed);
        }
        if (current.equals("CRM100") && changed.containsKey("20:15")) {
            // A CRM portal panel or button: its option number, as if typed at 20:15.
            crmOption = changed.get("20:15").trim();
            return write(screen(current, null));
        }
        if (current.equals("PC100") && action.equals("[pf6]")) {
            // The summary's Stock Status key: the host's stock status inquiry.
            current = "IVSTKPGM";
            return write(screen(current, null));
        }
        if (current.equals("OE150") && changed.containsKey("6:2")) {
            Map<String, String> bol = store.get("jgo2_bols", "BOLNumber", changed.get("6:2").trim());
            if (bol != null) {
                openBol = bol.get("BOLNumber");
                return write(screen(current, null));
            }
        }
        if (current.equals("LOTPGM") && (action.equals("[pf4]") || action.equals("[enter]"))) {
            openLot = lotAt(req.getCursorLoc());
            return write(screen(current, null));
        }
        return write(screen(current, null));
    }

    /** Checks the user and password typed on the sign-on screen. */
    private String signOn(Map<String, String> changed) {
        String id = changed.getOrDefault("6:53", "").trim().toUpperCase();
        String password = changed.getOrDefault("7:53", "");
        Map<String, String> u = store.get("jgo2_users", "User", id);
        if (u == null || !u.get("Password").equals(password)) {
            return write(screen("SIGNON", error(u == null ? "User " + id + " does not exist."
                    : "Password not correct for user profile " + id + ".")));
        }
        user = id;
        current = "CMSMAIN";
        // The session's database and plant, then the main menu.
        CMS_ServerMsgScreen db = new CMS_ServerMsgScreen();
        db.setMsgType(CMS_ServerMsgScreen.CHANGE_DATABASE);
        db.setServerMessage(u.get("Database") + " " + u.get("Plant") + " " + u.get("Name"));
        return "<CMS_ClientDataResponseList>" + write(db) + write(screen(current, null)) + "</CMS_ClientDataResponseList>";
    }

    private String signOff() {
        user = null;
        current = "SIGNON";
        CMS_ServerMsgScreen bye = new CMS_ServerMsgScreen();
        bye.setMsgType(CMS_ServerMsgScreen.SIGNOFF);
        bye.setServerMessage(SIGNED_OFF);
        return write(bye);
    }

    /**
     * A command line entry: an option number of the current menu, 90 to sign off, 99 on a menu to
     * go back to the menu above it, or a command
     * of the menu table (e.g. GO IVAB01, CALL PGM(LOTPGM)), also wrapped in mnu001c ... command(...).
     */
    private String command(String command) {
        Map<String, String> target = null;
        if (command.matches("\\d+")) {
            if (command.equals("90")) {
                return signOff();
            }
            if (command.equals("99") && isMenu(current)) {
                current = parentOf(current);
                return write(screen(current, null));
            }
            int option = Integer.parseInt(command);
            for (Map<String, String> m : store.find("menus", m -> current.equals(m.get("ParentName")))) {
                if (Integer.parseInt(m.get("OptionIndex")) == option) {
                    target = m;
                }
            }
        } else {
            int at = command.indexOf("command(");
            String cmd = at >= 0 ? command.substring(at + 8, command.lastIndexOf(')')) : command;
            for (Map<String, String> m : store.table("menus")) {
                if (cmd.trim().equalsIgnoreCase(m.get("CommandLine")) || cmd.trim().equalsIgnoreCase(m.get("Name"))) {
                    target = m;
                }
            }
        }
        if (target == null) {
            // The host's own programs that the menu table does not list (e.g. CALL PGM(OE150)).
            Map<String, String> p = store.get("jgo2_programs", "CommandLine", command.trim().toUpperCase());
            if (p != null) {
                target = p;
            }
        }
        if (target == null || !"Y".equals(target.get("Authorized")) || !known(target.get("Name"))) {
            return write(screen(current, error(target == null ? "Option or command " + command + " not valid."
                    : "You are not authorized to " + target.get("Description") + ".")));
        }
        current = target.get("Name");
        crmOption = null;
        openLot = null;
        openBol = null;
        formBuffer = null;
        return write(screen(current, null));
    }

    private boolean known(String name) {
        return name.equals("OEPGM") || name.equals("LOTPGM") || name.equals("IVSTKPGM") || name.equals("OE150")
                || name.equals("PO261") || name.equals("CRM100") || name.equals("PC100") || name.equals("IV009")
                || name.equals("OE170") || name.equals("OE170G") || isMenu(name);
    }

    private boolean isMenu(String name) {
        return !store.find("menus", m -> name.equals(m.get("ParentName"))).isEmpty();
    }

    private String parentOf(String name) {
        Map<String, String> m = store.get("menus", "Name", name);
        return m == null || m.get("ParentName").isEmpty() ? "CMSMAIN" : m.get("ParentName");
    }

    /**
     * Enter on the order entry form: the fields are checked (a known customer, a whole quantity
     * above 0, a due date MMDDYY); valid entries are kept, a rejected field comes back in reverse
     * image with the host's message.
     */
    private String orderEntry(Map<String, String> changed) {
        Map<String, String> order = order();
        Map<String, String> typed = new LinkedHashMap<>(formBuffer != null ? formBuffer : order);
        putIf(typed, "Customer", changed.get("6:30"));
        putIf(typed, "Quantity", changed.get("8:30"));
        putIf(typed, "DueDate", changed.get("10:30"));
        putIf(typed, "Reference", changed.get("12:30"));
        String bad = null;
        String message = null;
        if (store.get("customers", "CustomerCode", typed.get("Customer").trim().toUpperCase()) == null) {
            bad = "6:30";
            message = "Customer " + typed.get("Customer").trim() + " not found.";
        } else if (!typed.get("Quantity").trim().matches("\\d+") || Integer.parseInt(typed.get("Quantity").trim()) <= 0) {
            bad = "8:30";
            message = "Quantity must be a whole number above 0.";
        } else if (!typed.get("DueDate").trim().matches("(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d\\d")) {
            bad = "10:30";
            message = "Due date must be a date MMDDYY.";
        }
        if (bad != null) {
            formBuffer = typed;
            CMS_GenericScreen s = orderScreen(typed, bad);
            applyMessages(s);
            applyFieldAttributes(s);
            s.setMessage(message(message, true));
            s.setCloc(loc(bad));
            return write(s);
        }
        formBuffer = null;
        typed.put("Customer", typed.get("Customer").trim().toUpperCase());
        order.putAll(typed);
        CMS_GenericScreen s = orderScreen(order, null);
        applyMessages(s);
        applyFieldAttributes(s);
        s.setMessage(message("Order for " + order.get("Customer") + " saved.", false));
        return write(s);
    }

    private static void putIf(Map<String, String> row, String column, String value) {
        if (value != null) {
            row.put(column, value);
        }
    }

    /** The user's order on the order entry form, added on first use. */
    private Map<String, String> order() {
        Map<String, String> o = store.get("jgo2_orders", "User", user);
        if (o == null) {
            o = new LinkedHashMap<>();
            o.put("User", user);
            o.put("Customer", "");
            o.put("Quantity", "");
            o.put("DueDate", "");
            o.put("Reference", "");
            store.add("jgo2_orders", o);
        }
        return o;
    }

    private String lotAt(CursorLocation loc) {
        if (loc == null) {
            return null;
        }
        int line = Integer.parseInt(loc.getRow()) - 6;
        List<Map<String, String>> lots = store.table("lots");
        return line >= 0 && line < lots.size() && line < 12 ? lots.get(line).get("LotNumber") : null;
    }

    // ---------------------------------------------------------------- screens

    private CMS_GenericScreen screen(String name, Message message) {
        CMS_GenericScreen s;
        if (name.equals("SIGNON")) {
            s = signOnScreen();
        } else if (name.equals("OEPGM")) {
            s = orderScreen(order(), null);
        } else if (name.equals("LOTPGM")) {
            s = lotScreen();
        } else if (name.equals("IVSTKPGM")) {
            s = stockScreen();
        } else if (name.equals("OE150") && openBol != null) {
            s = bolScreen(store.get("jgo2_bols", "BOLNumber", openBol));
        } else if (name.equals("OE150")) {
            s = listScreen("OE150FM", "OE150FM_MAINCTL", "OE150", "Open Bills of Lading");
        } else if (name.equals("PO261")) {
            s = listScreen("PO261FM", "PO261FM_SELREQ", "PO261", "Requisition Item Summary");
        } else if (name.equals("OE170")) {
            s = scheduleScreen("OE170FM", "OE170FM_JGOCTLFDS", "Shipping Schedule Details");
        } else if (name.equals("OE170G")) {
            s = scheduleScreen("OE170GFM", "OE170GFM_JGOCTLFDS", "Shipping Schedule Summary");
        } else if (name.equals("IV009")) {
            s = itemScreen();
        } else if (name.equals("PC100")) {
            s = productionControlScreen();
        } else if (name.equals("CRM100") && crmOption != null) {
            s = crmOptionScreen(crmOption);
        } else if (name.equals("CRM100")) {
            s = crmScreen();
        } else {
            s = menuScreen(name);
        }
        applyMessages(s);
        applyFieldAttributes(s);
        if (message != null) {
            s.setMessage(message);
            if (s instanceof CMS_SignOnScreen) {
                ((CMS_SignOnScreen) s).setServerMessage(message.getText());
            }
        }
        return s;
    }

    private CMS_GenericScreen signOnScreen() {
        CMS_SignOnScreen s = new CMS_SignOnScreen();
        base(s, "QDSIGNON", "SIGNON", "", "Sign On");
        s.setCommandLineAvailable(false);
        s.addControl(label(1, 36, "Sign On"));
        s.addControl(label(6, 17, "User  . . . . . . . . . . . . . ."));
        s.addControl(text(6, 53, 10, "alphashift", ""));
        s.addControl(label(7, 17, "Password  . . . . . . . . . . . ."));
        TextBox pw = text(7, 53, 10, "alphashift", "");
        pw.setPasswordField(true);
        s.addControl(pw);
        s.setCloc(loc("6:53"));
        return s;
    }

    private CMS_GenericScreen menuScreen(String name) {
        CMS_MenuScreen s = new CMS_MenuScreen();
        Map<String, String> menu = store.get("menus", "Name", name);
        base(s, "MNUDSP", name, name, name);
        s.addControl(label(1, 2, name));
        s.addControl(label(1, 30, menu == null ? name : menu.get("Description")));
        int row = 4;
        for (Map<String, String> m : store.find("menus", m -> name.equals(m.get("ParentName")))) {
            s.addControl(label(row++, 5, m.get("OptionIndex") + ". " + m.get("Description")));
        }
        if (name.equals("CMSMAIN")) {
            s.addControl(label(row, 4, "90. Sign off"));
        }
        s.addFunctionKey(key("pf3", "Exit"));
        return s;
    }

    private CMS_GenericScreen orderScreen(Map<String, String> order, String bad) {
        CMS_Screen s = new CMS_Screen();
        base(s, "OE100FM", "OE100FM_HDR", "OE100", "Order Entry");
        s.addControl(label(1, 30, "Order Entry"));
        s.addControl(label(6, 5, "Customer . . . . . :"));
        s.addControl(text(6, 30, 10, "alphashift", order.get("Customer"), bad));
        s.addControl(label(8, 5, "Quantity . . . . . :"));
        s.addControl(text(8, 30, 7, "numeric", order.get("Quantity"), bad));
        s.addControl(label(10, 5, "Due date (MMDDYY) :"));
        s.addControl(text(10, 30, 6, "digits", order.get("DueDate"), bad));
        s.addControl(label(12, 5, "Reference  . . . . :"));
        s.addControl(text(12, 30, 20, "alphashift", order.get("Reference"), bad));
        s.addFunctionKey(key("pf3", "Exit"));
        s.addFunctionKey(key("pf12", "Cancel"));
        s.setCloc(loc("6:30"));
        return s;
    }

    /** The lot inquiry: a subfile of lots, and the detail window of the lot picked. */
    private CMS_GenericScreen lotScreen() {
        CMS_Screen s = new CMS_Screen();
        base(s, "LT100FM", "LT100FM_SFL", "LT100", "Lot Inquiry");
        s.addControl(label(1, 32, "Lot Inquiry"));
        Table t = new Table();
        t.setControlID("5:2");
        t.setRow(5);
        t.setCol(2);
        t.setWidth(60);
        t.setHeight(13);
        String[][] cols = { { "Lot", "LotNumber", "2", "12" }, { "Part", "PartNumber", "15", "10" },
                { "Location", "StockLocation", "27", "8" }, { "Quantity", "Quantity", "37", "10" } };
        List<Map<String, String>> lots = store.table("lots");
        for (String[] c : cols) {
            TableCol col = new TableCol();
            col.setColHeading(c[0]);
            col.setStCol(Integer.parseInt(c[2]));
            col.setColWidth(Integer.parseInt(c[3]));
            for (int i = 0; i < lots.size() && i < 12; i++) {
                TableData d = new TableData();
                d.setCellText(lots.get(i).get(c[1]));
                d.setCellId((6 + i) + ":" + c[2]);
                d.setCellType("alphashift");
                col.addTableData(d);
            }
            t.addColumn(col);
        }
        s.addControl(t);
        s.addFunctionKey(key("pf3", "Exit"));
        s.addFunctionKey(key("pf4", "Inquiry"));
        s.addFunctionKey(key("pf12", "Cancel"));
        Map<String, String> lot = openLot == null ? null : store.get("lots", "LotNumber", openLot);
        if (lot != null) {
            CMS_Window w = new CMS_Window();
            w.setControlID("8:20");
            w.setRow(8);
            w.setCol(20);
            w.setWidth(40);
            w.setHeight(8);
            TitleBar title = new TitleBar();
            title.setText("Lot Detail");
            w.setTitleBar(title);
            w.addControl(label(10, 22, "Lot  . . . : " + lot.get("LotNumber")));
            w.addControl(label(11, 22, "Part . . . : " + lot.get("PartNumber")));
            w.addControl(label(12, 22, "Plant  . . : " + lot.get("Plant")));
            w.addControl(label(13, 22, "Quantity . : " + lot.get("Quantity")));
            w.addControl(label(15, 22, "F12=Cancel"));
            s.addControl(w);
            s.getDdsInformation().setRecordName("LT100FM_WIN");
        }
        return s;
    }

    /** A stock status inquiry with links: a dynamic link on the first part and a links tree. */
    private CMS_GenericScreen stockScreen() {
        CMS_Screen s = new CMS_Screen();
        base(s, "IV100FM", "IV100FM_INQ", "IV100", "Stock Status Inquiry");
        s.addControl(label(1, 28, "Stock Status Inquiry"));
        int row = 4;
        for (Map<String, String> c : store.table("parts")) {
            if (row > 12) {
                break;
            }
            s.addControl(label(row, 5, c.get("PartNumber")));
            s.addControl(label(row, 17, c.get("Description")));
            row++;
        }
        Map<String, String> link = store.table("jgo2_links").isEmpty() ? null : store.table("jgo2_links").get(0);
        if (link != null) {
            ScreenLink sl = new ScreenLink();
            sl.setLink(link.get("Link"));
            sl.setURL(true);
            sl.setCursorLocation(loc("4:5"));
            s.addScreenLink(sl);
        }
        s.setTree(urlTree("IVSTKPGM", false));
        addDynamicLinks(s);
        s.addFunctionKey(key("pf3", "Exit"));
        return s;
    }

    /** A list screen: the client fills its list from the data service named by the record. */
    private CMS_GenericScreen listScreen(String member, String record, String program, String title) {
        DynamicListScreen s = new DynamicListScreen();
        base(s, member, record, program, title);
        s.addControl(label(1, 28, title));
        s.addFunctionKey(key("pf3", "Exit"));
        s.addFunctionKey(key("pf4", "Details"));
        return s;
    }

    /**
     * A shipping schedule list screen: the schedule code and time zone on row 3; the details
     * screen also shows its limits (ship date/time, parts, customers) on rows 6 to 11.
     */
    private CMS_GenericScreen scheduleScreen(String member, String record, String title) {
        DynamicListScreen s = (DynamicListScreen) listScreen(member, record, "OE170", title);
        s.setRefreshDataScreenValue("N");
        s.addControl(label(3, 2, "Schedule:"));
        s.addControl(label(3, 12, "WEEKLY"));
        s.addControl(label(3, 20, "Weekly releases"));
        s.addControl(label(3, 45, "Time zone:"));
        s.addControl(label(3, 56, "EST"));
        if (record.startsWith("OE170FM")) {
            String[][] limits = { { "6", "From ship date/time:", "2026-12-01", "00:00" }, { "7", "To ship date/time:", "2026-12-31", "23:59" },
                    { "8", "From part:", "P-1001" }, { "9", "To part:", "P-1002" }, { "10", "Ship-to customer:" }, { "11", "Bill-to customer:" } };
            for (String[] l : limits) {
                for (int i = 1; i < l.length; i++) {
                    s.addControl(label(Integer.parseInt(l[0]), 2 + (i - 1) * 22, l[i]));
                }
            }
        }
        return s;
    }

    /** The CRM portal of the account's customer and consumer: the client asks for its data. */
    private CMS_GenericScreen crmScreen() {
        com.cms.common.ser.obj.CRMPortalScreen s = new com.cms.common.ser.obj.CRMPortalScreen();
        base(s, "CRM100FM", "CRM100FM_PORTAL", "CRM100", "Customer Relationship Management");
        Map<String, String> account = store.table("jgo2_crm_accounts").get(0);
        s.setCustomerCode(account.get("CustomerCode"));
        s.setClientID(account.get("ClientID"));
        s.addFunctionKey(key("pf3", "Exit"));
        return s;
    }

    /** The list whose rows an option of the CRM portal shows, by the option's original sequence. */
    private static final Map<String, String> CRM_OPTION_LISTS = Map.of("3", "jgo2_crm_credits", "4", "jgo2_crm_orders",
            "6", "jgo2_crm_quotations", "7", "jgo2_crm_estimates", "8", "jgo2_crm_returns", "11", "jgo2_crm_contacts", "12", "jgo2_crm_todos");

    /** The screen an option of the CRM portal reaches: its name and the customer's rows of its list; F12 goes back. */
    private CMS_GenericScreen crmOptionScreen(String option) {
        Map<String, String> o = store.get("jgo2_crm_options", "DisplaySequence", option);
        String customer = store.table("jgo2_crm_accounts").get(0).get("CustomerCode");
        CMS_Screen s = new CMS_Screen();
        String title = o == null ? "Option " + option : o.get("Name");
        base(s, "CRM100FM", "CRM100FM_OPTION", "CRM100", title);
        s.addControl(label(1, 28, title));
        s.addControl(label(3, 5, "Customer . . . . . : " + customer));
        String table = o == null ? null : CRM_OPTION_LISTS.get(o.get("OriginalSequence"));
        int row = 5;
        if (table != null) {
            for (Map<String, String> x : store.find(table, x -> x.get("Customer").equals(customer))) {
                StringBuilder line = new StringBuilder();
                x.forEach((k, v) -> line.append(k.equals("Customer") ? "" : v + "  "));
                s.addControl(label(row++, 5, line.toString().trim()));
            }
        }
        s.addFunctionKey(key("pf3", "Exit"));
        s.addFunctionKey(key("pf12", "Cancel"));
        return s;
    }

    /** The details of one bill of lading, picked on the list; F12 goes back to the list. */
    private CMS_GenericScreen bolScreen(Map<String, String> bol) {
        CMS_Screen s = new CMS_Screen();
        base(s, "OE150FM", "OE150FM_DETAIL", "OE150", "Bill of Lading");
        s.addControl(label(1, 30, "Bill of Lading"));
        s.addControl(label(4, 5, "Bill of lading . . : " + bol.get("BOLNumber")));
        s.addControl(label(5, 5, "Customer . . . . . : " + bol.get("Customer")));
        s.addControl(label(6, 5, "Carrier  . . . . . : " + bol.get("Carrier")));
        s.addFunctionKey(key("pf3", "Exit"));
        s.addFunctionKey(key("pf12", "Cancel"));
        return s;
    }

    /**
     * The document links of a screen (all of them on this host), grouped; the session's tree
     * (folders) also holds the folders without a link, whose base path "documents" is the
     * stand-in's document folder.
     */
    private URLTree urlTree(String screen, boolean folders) {
        URLTree tree = new URLTree();
        tree.setKey(screen);
        Map<String, URLGroup> groups = new LinkedHashMap<>();
        for (Map<String, String> l : store.table("jgo2_links")) {
            if (!folders && l.get("Link").isEmpty()) {
                continue;
            }
            URLGroup g = groups.computeIfAbsent(l.get("Group"), n -> {
                URLGroup ng = new URLGroup();
                ng.setName(n);
                return ng;
            });
            URLLink link = new URLLink();
            link.setName(l.get("Name"));
            link.setLink(l.get("Link"));
            link.setBasePath(l.get("BasePath").equals("documents") ? documents().getPath() : l.get("BasePath"));
            g.getLinks().add(link);
        }
        tree.getGroups().addAll(groups.values());
        return tree;
    }

    // ---------------------------------------------------------------- pieces

    private static void base(CMS_GenericScreen s, String member, String record, String program, String title) {
        s.getDdsInformation().setMemberName(member);
        s.getDdsInformation().setRecordName(record);
        s.getDdsInformation().setScrapedProgramName(program);
        s.setScreenTitle(title);
        s.setCommandLineAvailable(true);
        s.setCommandLineLocation(loc(CMD_LINE));
        s.setCloc(loc(CMD_LINE));
    }

    private static CursorLocation loc(String id) {
        String[] rc = id.split(":");
        return new CursorLocation(rc[0], rc[1]);
    }

    private static Label label(int row, int col, String text) {
        Label l = new Label();
        l.setControlID(row + ":" + col);
        l.setRow(row);
        l.setCol(col);
        l.setWidth(text.length());
        l.setHeight(1);
        l.setText(text);
        l.setActualLength(text.length());
        return l;
    }

    private static TextBox text(int row, int col, int width, String type, String value) {
        return text(row, col, width, type, value, null);
    }

    /** An input field; the one the host rejected (bad) is in reverse image. */
    private static TextBox text(int row, int col, int width, String type, String value, String bad) {
        TextBox t = new TextBox();
        t.setControlID(row + ":" + col);
        t.setRow(row);
        t.setCol(col);
        t.setWidth(width);
        t.setHeight(1);
        t.setFieldType(type);
        t.setText(value == null ? "" : value);
        t.getFont().setRevImg(t.getControlID().equals(bad));
        return t;
    }

    private static FunctionKey key(String tag, String label) {
        FunctionKey k = new FunctionKey();
        k.setTag(tag);
        k.setLabel(label);
        return k;
    }

    private static Message message(String text, boolean error) {
        Message m = new Message();
        m.setText(text);
        m.setErrorMsg(error);
        return m;
    }

    private static Message error(String text) {
        return message(text, true);
    }

    private String write(Object o) {
        return xstream.toXML(o);
    }

    private static String toXml(Request r) {
        try {
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter w = new StringWriter();
            t.transform(new DOMSource(r.getBody()), new StreamResult(w));
            return w.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
