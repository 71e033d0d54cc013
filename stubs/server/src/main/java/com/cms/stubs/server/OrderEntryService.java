package com.cms.stubs.server;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Stand-in server: the requests of order entry (007_oe) and of the inquiries it opens. It stands
 * in for the server's order, order item, drop-ship customer, notes, sales rep, price and stock
 * services. Orders are rows of {@code oe_orders} whose nested sections are kept as
 * "Section.Field" columns; every answer is written from the store in the shape its client
 * handler reads, and creating, changing and deleting orders and their parts change the store.
 */
public class OrderEntryService implements Service {

    /** The sections of an order, each with the fields its client handler reads. */
    private static final Map<String, String[]> SECTIONS = new LinkedHashMap<>();
    static {
        SECTIONS.put("BillTo", new String[] { "BillToCode", "BillToName", "Address1" });
        SECTIONS.put("ShipTo", new String[] { "ShipToType", "ShipToCode", "ShipToName", "Address1", "Address2",
                "Address3", "Address4", "Address5", "Address6", "Address7", "Address8", "Address9", "Address10",
                "PostalCode" });
        SECTIONS.put("CommissionPolicy", new String[] { "SalesmanCode", "CommissionPercentage", "CommissionRate" });
        SECTIONS.put("StatusInfo", new String[] { "OrderStatus", "InUse", "WorkOrderPrintStatus",
                "PickListPrintStatus", "AutoPickListCreate", "OrderFaxed" });
        SECTIONS.put("FreightInfo", new String[] { "CarrierCode", "ServiceCode", "PrepaidCollect", "FOBCode",
                "WeightUOM", "VolumeUOM" });
        SECTIONS.put("DateInfo", new String[] { "OrderDate", "PromiseDate", "PromiseTime", "ShippedDate",
                "FirstShipDate", "RequestDate", "CancelDate" });
        SECTIONS.put("AuditInfo", new String[] { "EnteredByUser", "ChangedByUser", "DateChanged" });
        SECTIONS.put("DiscountInfo", new String[] { "GlobalQuantity" });
        SECTIONS.put("InvoiceInfo", new String[] { "LastInvoiceNumber", "ReferenceInvoice", "ReferenceDate" });
        SECTIONS.put("CreditCardInfo", new String[] { "CreditCardCode", "CreditCardNumber", "ExpiryDate",
                "CardHolder", "NeedAuthorization" });
        SECTIONS.put("BillShipCustomerInfo", new String[] { "TaxGroupCode", "TaxRateCode" });
    }

    /** The plain fields of an order, in the order the client writes them. */
    private static final String[] ORDER_FIELDS = { "OrderNumber", "PlantCode", "OrderType", "Attention",
            "PhoneNumber", "ShipVia", "TermsCode", "PONumber", "QuoteNumber", "CurrencyCode", "ARBankCode",
            "DefaultStockLocation", "TerritoryCode", "AvailableForProduction", "AllowBackOrder", "ShipComplete",
            "OrderSource", "SoldFromCustomer", "PayByCreditCard", "CustomerReference", "DepartmentNumber",
            "PromotionNumber", "ExpeditedOrder", "ClaimOrder", "FSTLicence", "PSTLicence", "CustomerClientNumber",
            "SaturdayDelivery", "SaturdayPickup", "ShipToConsumer" };

    private static final String[] DROP_SHIP_FIELDS = { "CustomerId", "CustomerClientNumber", "ClientName",
            "Address1", "Address2", "Address3", "Address4", "City", "Country", "Province", "PostalCode",
            "PhoneNumber", "FaxNumber", "EmailAddress", "ContactName", "Status", "GSTLicence", "PSTLicence",
            "TaxGroupCode", "TaxRateCode", "LanguageCode", "CarrierCode", "SalesmanCode", "FreightCode" };

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH.mm.ss", Locale.ROOT);

    private Store store;

    @Override
    public void register(StandInServer server, Store store) {
        this.store = store;

        // Code lists and trees of the part.
        for (String list : new String[] { "Get_CSRCodes", "Get_TermsCodes", "Get_FOBCodes", "Get_ConsumerCodes",
                "Get_DiscountGroupCodes", "Get_LanguageCodes", "Get_UOMCodes", "Get_StockLocations",
                "Get_ProvinceCodes" }) {
            codeList(server, list, "Receive_" + list.substring(4), list);
        }
        codeList(server, "Get_FreightCharges", "Receive_Freight_Charges", "Get_FreightCharges");
        for (String predefined : new String[] { "ordertype", "orderquote", "orderstatus", "fulfillmenttype",
                "Get_PaymentTypes", "Get_CustomerSearchByCodes", "Get_PartSearchByCodes",
                "Get_DropShipSearchByCodes", "Get_PickTypeCodes", "Get_DebitCreditCodes", "Get_BaseNetCodes",
                "Get_RateFlagCodes", "Get_ActiveInactiveCodes", "Get_AuthorizationLevelCodes" }) {
            codeList(server, predefined, predefined, predefined);
        }
        server.on("Get_SalesReps", r -> cvList("Receive_SalesReps", r,
                pairs(store.table("oe_salesreps"), "SalesRepCode", "Name")));
        server.on("Get_BillTo", r -> cvList("Receive_BillTo", r,
                pairs(store.table("customers"), "CustomerCode", "CustomerName")));
        server.on("Get_UOMByPart", r -> cvList("Receive_UOMByPart", r, pairs(
                store.find("uoms", u -> u.get("PartNumber").equalsIgnoreCase(r.opt("PartNumber"))), "UOM",
                "Description")));
        tree(server, "Get_CarrierServiceCodes", "Receive_CarrierServiceCodes", "Carrier");
        tree(server, "Get_MajorMinorSalesCodes", "Receive_MajorMinorSalesCodes", "Sales");
        tree(server, "Get_UserPlantStkLocation", "Receive_UserPlantStkLocation", "StockLocation");
        tree(server, "Get_CountryProvinceCodes", "Receive_CountryProvinceCodes", "Country");

        server.on("Service_GetOrderEntryOptions", this::options);
        server.on("Get_OrdHdrUsrDfnFldTemplate", r -> udfTemplate(r, "Receive_OrdHdrUsrDfnFldTemplate", "Header"));
        server.on("Get_OrdItmUsrDfnFldTemplate", r -> udfTemplate(r, "Receive_OrdItmUsrDfnFldTemplate", "Item"));
        server.on("Get_SalesRepDetail", this::salesRep);

        // Orders.
        server.on("Get_OrderList", this::orderList);
        server.on("Service_GetOrder", this::getOrder);
        server.on("Service_CreateOrder", this::createOrder);
        server.on("Service_UpdateOrder", r -> changeOrder(r, true));
        server.on("Service_GetChangesForOrderHeader", r -> changeOrder(r, false));
        server.on("Service_DeleteOrder", this::deleteOrder);
        server.on("Service_ReleaseOrder", this::releaseOrder);
        server.on("Service_AddOrderRevision", r -> revision(r, "Response_AddOrderRevision", 0));
        server.on("Service_UpdateOrderRevision", r -> revision(r, "Response_UpdateOrderRevision", 1));
        server.on("Service_DeleteOrderRevision", r -> revision(r, "Response_DeleteOrderRevision", 2));

        // Notes.
        server.on("Get_OENotes", r -> notes(r, "Receive_OENotes", "OE", r.opt("OrderNumber")));
        server.on("Get_CSNotes", r -> notes(r, "Receive_CSNotes", "CS", r.opt("CustomerCode")));
        server.on("Service_SaveOrderNotes", this::saveOrderNotes);

        // Drop-ship customers.
        server.on("Get_DropShipList", this::dropShipList);
        server.on("Service_GetDropShipCustomer", r -> dropShip(r, store.find("oe_dropships",
                d -> d.get("CustomerId").equals(r.opt("CustomerId"))
                        && d.get("CustomerClientNumber").equals(r.opt("CustomerClientNumber")))));
        server.on("Service_AddDropShipCustomer", r -> saveDropShip(r, true));
        server.on("Service_UpdateDropShipCustomer", r -> saveDropShip(r, false));
        server.on("Service_DeleteDropShipCustomer", r -> {
            store.delete("oe_dropships", d -> d.get("CustomerId").equals(r.opt("CustomerId"))
                    && d.get("CustomerClientNumber").equals(r.opt("CustomerClientNumber")));
            return ok(r);
        });
    }

    // ---------------------------------------------------------------- options, codes, templates

    private String options(Request r) {
        StringBuilder body = new StringBuilder();
        for (Map<String, String> o : store.table("oe_options")) {
            body.append(Xml.el(o.get("Option"), o.get("Value")));
        }
        return Xml.response("Receive_OrderEntryOptions", r.getId(), body);
    }

    private void codeList(StandInServer server, String request, String response, String list) {
        server.on(request, r -> cvList(response, r,
                pairs(store.find("oe_codes", c -> list.equals(c.get("List"))), "Code", "Description")));
    }

    private static String cvList(String response, Request r, List<String[]> entries) {
        StringBuilder result = new StringBuilder();
        for (String[] e : entries) {
            result.append(Xml.wrap("Row", Xml.el("Code", e[0]) + Xml.el("Description", e[1])));
        }
        return Xml.response(response, r.getId(), Xml.wrap("Result", result));
    }

    private static List<String[]> pairs(List<Map<String, String>> rows, String code, String description) {
        List<String[]> list = new ArrayList<>();
        for (Map<String, String> row : rows) {
            list.add(new String[] { row.get(code), row.get(description) });
        }
        return list;
    }

    private void tree(StandInServer server, String request, String response, String tree) {
        server.on(request, r -> {
            List<Map<String, String>> rows = store.find("oe_trees", t -> tree.equals(t.get("Tree")));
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

    private String udfTemplate(Request r, String response, String template) {
        StringBuilder defs = new StringBuilder();
        for (Map<String, String> d : store.find("oe_udfdefs", d -> template.equals(d.get("Template")))) {
            StringBuilder values = new StringBuilder();
            for (String v : d.get("VerificationValues").split(",")) {
                if (!v.isEmpty()) {
                    values.append(Xml.el("Value", v));
                }
            }
            defs.append(Xml.wrap("UDFieldDefinition", Xml.fields(d, "Number", "Title", "Type", "Size", "Decimals")
                    + (values.length() > 0 ? Xml.wrap("VerificationValues", values) : "")));
        }
        return Xml.response(response, r.getId(), Xml.el("UDFieldTemplate", "OE" + template)
                + Xml.wrap("UDFieldDefinitions", defs));
    }

    private String salesRep(Request r) {
        Map<String, String> rep = store.get("oe_salesreps", "SalesRepCode", r.opt("SalesRepCode"));
        String body = rep == null ? Xml.el("CommissionPercentage", "0") + Xml.el("CommissionRate", "0")
                : Xml.fields(rep, "CommissionPercentage", "CommissionRate");
        return Xml.response("Receive_SalesRepDetail", r.getId(), body);
    }

    // ---------------------------------------------------------------- orders

    /**
     * The orders of the type, and of the customer in the role when one is given (bill-to role
     * "B" matches the bill-to code, any other the ship-to code), in the plant when one is given.
     */
    private String orderList(Request r) {
        String type = r.opt("OrderType");
        String role = r.opt("CustomerRole");
        String customer = r.opt("Customer");
        String plant = r.opt("PlantCode");
        StringBuilder list = new StringBuilder();
        for (Map<String, String> o : store.table("oe_orders")) {
            if (!type.isEmpty() && !type.equals(o.get("OrderType"))) {
                continue;
            }
            if (!plant.isEmpty() && !plant.equals(o.get("PlantCode"))) {
                continue;
            }
            String code = "B".equals(role) ? v(o, "BillTo.BillToCode") : v(o, "ShipTo.ShipToCode");
            if (!customer.isEmpty() && !customer.equalsIgnoreCase(code)) {
                continue;
            }
            list.append(Xml.wrap("OrderSummary", Xml.el("OrderNumber", o.get("OrderNumber"))
                    + Xml.el("BillToCode", v(o, "BillTo.BillToCode"))
                    + Xml.el("BillToName", customerName(v(o, "BillTo.BillToCode")))
                    + Xml.el("PONumber", v(o, "PONumber"))
                    + Xml.el("ShipToCode", v(o, "ShipTo.ShipToCode"))
                    + Xml.el("ShipToName", shipToName(v(o, "ShipTo.ShipToCode")))
                    + Xml.el("SalesRep", v(o, "CommissionPolicy.SalesmanCode"))
                    + Xml.el("DateOrdered", v(o, "DateInfo.OrderDate"))
                    + Xml.el("DateRequired", v(o, "DateInfo.RequestDate"))
                    + Xml.el("HeldStatusCode", v(o, "HeldStatusCode"))
                    + Xml.el("OrderStatus", v(o, "StatusInfo.OrderStatus"))
                    + Xml.el("OrderInUse", v(o, "StatusInfo.InUse"))
                    + Xml.el("DropShipId", v(o, "CustomerClientNumber"))));
        }
        return Xml.response("Receive_OrderList", r.getId(), Xml.wrap("OrderEntrySummaryList", list));
    }

    private String getOrder(Request r) {
        Map<String, String> order = order(r.opt("OrderNumber"));
        if (order == null) {
            return orderAnswer(r, emptyOrder(), error("OE0404", "Order " + r.opt("OrderNumber") + " was not found."));
        }
        if ("ForUpdate".equals(r.opt("RequestMode")) && "Y".equals(order.get("RevisionRequired"))
                && r.opt("RevisionCode").isEmpty()) {
            return orderAnswer(r, order, error("OE0409", "Order " + order.get("OrderNumber")
                    + " needs a revision reason before it can be changed."));
        }
        if (!r.opt("RevisionCode").isEmpty()) {
            addRevision(order.get("OrderNumber"), r.opt("RevisionCode"));
        }
        return orderAnswer(r, order, "");
    }

    /**
     * A new order from the plant, type, customer and PO sent; one with no customer, or an unknown
     * one, is refused with a message.
     */
    private String createOrder(Request r) {
        String billTo = r.opt("BillToCustomerCode");
        String shipTo = r.opt("ShipToCustomerCode");
        String customer = billTo.isEmpty() ? shipTo : billTo;
        Map<String, String> order = new LinkedHashMap<>();
        order.put("PlantCode", r.opt("PlantCode"));
        order.put("OrderType", r.opt("OrderType"));
        order.put("PONumber", r.opt("PONumber"));
        if (customer.isEmpty()) {
            return orderAnswer(r, order, error("OE0100", "A customer is required."));
        }
        Map<String, String> shipToRow = billTo.isEmpty() ? store.get("shiptos", "ShipTo", shipTo) : null;
        String billToCode = billTo.isEmpty() ? (shipToRow == null ? shipTo : shipToRow.get("CustomerCode")) : billTo;
        if (store.get("customers", "CustomerCode", billToCode) == null) {
            return orderAnswer(r, order, error("OE0101", "Customer " + customer + " does not exist."));
        }
        int next = 10001;
        for (Map<String, String> o : store.table("oe_orders")) {
            next = Math.max(next, Integer.parseInt(o.get("OrderNumber")) + 1);
        }
        order.put("OrderNumber", String.valueOf(next));
        order.put("BillTo.BillToCode", billToCode);
        order.put("ShipTo.ShipToType", "1");
        order.put("ShipTo.ShipToCode", billTo.isEmpty() ? shipTo : "");
        order.put("StatusInfo.OrderStatus", "O");
        order.put("StatusInfo.InUse", "Y");
        order.put("DateInfo.OrderDate", LocalDate.now().toString());
        order.put("DateInfo.RequestDate", LocalDate.now().plusDays(14).toString());
        order.put("CurrencyCode", "USD");
        order.put("AllowBackOrder", "Y");
        order.put("AuditInfo.EnteredByUser", r.opt("UserID"));
        store.add("oe_orders", order);
        return orderAnswer(r, order, "");
    }

    /**
     * Takes the header fields of the order sent; a save keeps them, a header change only answers
     * with them (the salesman's commission filled in when the salesman changed).
     */
    private String changeOrder(Request r, boolean save) {
        Element sent = Request.first(r.getBody(), "CustomerOrder");
        Map<String, String> order = sent == null ? null : order(text(sent, "OrderNumber"));
        if (order == null) {
            return orderAnswer(r, emptyOrder(), error("OE0404", "The order was not found."));
        }
        Map<String, String> changed = new LinkedHashMap<>(order);
        for (Element child : Request.children(sent)) {
            String tag = child.getTagName();
            if (SECTIONS.containsKey(tag)) {
                for (Element field : Request.children(child)) {
                    changed.put(tag + "." + field.getTagName(), field.getTextContent().trim());
                }
            } else if ("UserDefinedFields".equals(tag)) {
                changed.put("UserDefinedFields", udfValues(child));
            } else if (Request.children(child).isEmpty() && !"OrderNumber".equals(tag)) {
                changed.put(tag, child.getTextContent().trim());
            }
        }
        String salesman = changed.get("CommissionPolicy.SalesmanCode");
        if (salesman != null && !salesman.equals(order.get("CommissionPolicy.SalesmanCode"))) {
            Map<String, String> rep = store.get("oe_salesreps", "SalesRepCode", salesman);
            if (rep != null) {
                changed.put("CommissionPolicy.CommissionPercentage", rep.get("CommissionPercentage"));
                changed.put("CommissionPolicy.CommissionRate", rep.get("CommissionRate"));
            }
        }
        if (save) {
            changed.put("AuditInfo.ChangedByUser", r.opt("UserID"));
            changed.put("AuditInfo.DateChanged", LocalDate.now().toString());
            order.clear();
            order.putAll(changed);
        }
        return orderAnswer(r, changed, "");
    }

    private String deleteOrder(Request r) {
        String number = r.opt("OrderNumber");
        if (store.delete("oe_orders", o -> number.equals(o.get("OrderNumber"))) == 0) {
            return Xml.response("CMS_ServiceResponse", r.getId(), Xml.el("RequestStatus", "ERROR")
                    + error("OE0404", "Order " + number + " was not found."));
        }
        store.delete("oe_items", i -> number.equals(i.get("OrderNumber")));
        store.delete("oe_revisions", i -> number.equals(i.get("OrderNumber")));
        return ok(r);
    }

    /** Close: the order is no longer in use. */
    private String releaseOrder(Request r) {
        Map<String, String> order = order(r.opt("OrderNumber"));
        if (order != null) {
            order.put("StatusInfo.InUse", "N");
        }
        return ok(r);
    }

    private Map<String, String> order(String number) {
        return store.get("oe_orders", "OrderNumber", number.trim());
    }

    private static Map<String, String> emptyOrder() {
        return new LinkedHashMap<>();
    }

    /** The Receive_Order answer: the order element, with the messages when there are any. */
    private String orderAnswer(Request r, Map<String, String> order, String messages) {
        return Xml.response("Receive_Order", r.getId(), Xml.wrap("CustomerOrder", orderXml(order) + messages));
    }

    private String orderXml(Map<String, String> o) {
        String number = v(o, "OrderNumber");
        StringBuilder sb = new StringBuilder();
        for (String f : ORDER_FIELDS) {
            sb.append(Xml.el(f, v(o, f)));
            if (f.equals("OrderType")) {
                sb.append(section(o, "BillTo")).append(section(o, "ShipTo"));
            } else if (f.equals("CurrencyCode")) {
                sb.append(section(o, "CommissionPolicy"));
            } else if (f.equals("ClaimOrder")) {
                sb.append(Xml.wrap("OrderItems", "")).append(section(o, "StatusInfo"));
            } else if (f.equals("PSTLicence")) {
                sb.append(section(o, "FreightInfo")).append(section(o, "DateInfo")).append(totals(o))
                        .append(section(o, "AuditInfo")).append(section(o, "DiscountInfo"))
                        .append(section(o, "InvoiceInfo")).append(section(o, "CreditCardInfo"))
                        .append(revisions(number)).append(udfs(o));
            }
        }
        sb.append(section(o, "BillShipCustomerInfo"));
        return sb.toString();
    }

    /** A section of the order; the bill-to and ship-to names and addresses come from the customers. */
    private String section(Map<String, String> o, String name) {
        Map<String, String> values = new LinkedHashMap<>();
        for (String f : SECTIONS.get(name)) {
            values.put(f, v(o, name + "." + f));
        }
        if (name.equals("BillTo")) {
            Map<String, String> c = store.get("customers", "CustomerCode", values.get("BillToCode"));
            if (c != null) {
                values.put("BillToName", c.get("CustomerName"));
                values.put("Address1", c.get("Address1"));
            }
        } else if (name.equals("ShipTo")) {
            if (values.get("ShipToType").isEmpty()) {
                values.put("ShipToType", "1");
            }
            Map<String, String> s = store.get("shiptos", "ShipTo", values.get("ShipToCode"));
            if (s != null) {
                values.put("ShipToName", s.get("Description"));
            }
        } else if (name.equals("StatusInfo") && values.get("InUse").isEmpty()) {
            values.put("InUse", "N");
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : values.entrySet()) {
            sb.append(Xml.el(e.getKey(), e.getValue()));
        }
        return Xml.wrap(name, sb);
    }

    /** The order's totals, computed from its items. */
    private String totals(Map<String, String> o) {
        double net = 0;
        double discounts = 0;
        for (Map<String, String> item : store.find("oe_items", i -> v(o, "OrderNumber").equals(i.get("OrderNumber")))) {
            net += number(item.get("Quantity")) * number(item.get("UnitPrice"));
            discounts += number(item.get("DiscountTotal"));
        }
        return Xml.wrap("OrderTotals", Xml.el("NetTotal", money(net)) + Xml.el("DiscountTotal", money(discounts))
                + Xml.el("TaxTotal", "0.00") + Xml.el("FreightTotal", "0.00")
                + Xml.el("OrderBalance", money(net - discounts)) + Xml.el("WeightTotal", "0")
                + Xml.el("VolumeTotal", "0") + Xml.el("OrderTotal", money(net - discounts)));
    }

    // ---------------------------------------------------------------- revisions and user-defined fields

    private String revisions(String orderNumber) {
        StringBuilder sb = new StringBuilder();
        for (Map<String, String> rev : store.find("oe_revisions", x -> orderNumber.equals(x.get("OrderNumber")))) {
            sb.append(revisionXml(rev, ""));
        }
        return Xml.wrap("Revisions", sb);
    }

    private String revisionXml(Map<String, String> rev, String messages) {
        Map<String, String> reason = null;
        for (Map<String, String> c : store.find("codes", c -> "RevisionReason".equals(c.get("List"))
                && c.get("Code").equals(rev.get("ReasonCode")))) {
            reason = c;
        }
        return Xml.wrap("Revision", Xml.fields(rev, "RevisionNumber", "ReasonCode")
                + Xml.el("ReasonDescription", reason == null ? "" : reason.get("Description"))
                + Xml.fields(rev, "UserID", "DateCreated", "TimeCreated") + messages);
    }

    private Map<String, String> addRevision(String orderNumber, String reason) {
        int next = 1;
        for (Map<String, String> rev : store.find("oe_revisions", x -> orderNumber.equals(x.get("OrderNumber")))) {
            next = Math.max(next, Integer.parseInt(rev.get("RevisionNumber")) + 1);
        }
        Map<String, String> rev = new LinkedHashMap<>();
        rev.put("OrderNumber", orderNumber);
        rev.put("RevisionNumber", String.valueOf(next));
        rev.put("ReasonCode", reason);
        rev.put("UserID", "CMSUSER");
        rev.put("DateCreated", LocalDate.now().toString());
        rev.put("TimeCreated", LocalTime.now().format(TIME));
        store.add("oe_revisions", rev);
        return rev;
    }

    /**
     * Add (0), update (1) or delete (2) a revision; the answer is the revision and the order's
     * revisions, as the maintenance handler reads them.
     */
    private String revision(Request r, String response, int mode) {
        String orderNumber = r.opt("OrderNumber");
        String reason = r.opt("ReasonCode");
        Map<String, String> rev;
        String messages = "";
        if (mode == 0) {
            rev = addRevision(orderNumber, reason);
        } else {
            List<Map<String, String>> found = store.find("oe_revisions", x -> orderNumber.equals(x.get("OrderNumber"))
                    && r.opt("RevisionNumber").equals(x.get("RevisionNumber")));
            if (found.isEmpty()) {
                rev = new LinkedHashMap<>();
                rev.put("RevisionNumber", r.opt("RevisionNumber"));
                messages = error("OE0404", "Revision " + r.opt("RevisionNumber") + " was not found.");
            } else {
                rev = found.get(0);
                if (mode == 1) {
                    rev.put("ReasonCode", reason);
                } else {
                    store.delete("oe_revisions", x -> x == found.get(0));
                }
            }
        }
        return Xml.response(response, r.getId(), Xml.el("OrderNumber", orderNumber) + revisionXml(rev, messages)
                + revisions(orderNumber));
    }

    /** The values of the user-defined fields sent, kept as "number=value;..." on the order. */
    private static String udfValues(Element udfs) {
        StringBuilder sb = new StringBuilder();
        Element list = Request.first(udfs, "EntryList");
        if (list != null) {
            for (Element entry : Request.children(list)) {
                List<Element> fields = Request.children(entry);
                if (fields.size() >= 2) {
                    sb.append(fields.get(0).getTextContent().trim()).append('=')
                            .append(fields.get(1).getTextContent().trim().replace(";", ",")).append(';');
                }
            }
        }
        return sb.toString();
    }

    /** The order's user-defined fields: every field of the header template, with its value. */
    private String udfs(Map<String, String> o) {
        Map<String, String> values = new LinkedHashMap<>();
        for (String pair : v(o, "UserDefinedFields").split(";")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        StringBuilder entries = new StringBuilder();
        for (Map<String, String> d : store.find("oe_udfdefs", d -> "Header".equals(d.get("Template")))) {
            entries.append(Xml.wrap("Entry", Xml.el("Number", d.get("Number"))
                    + text("Value", values.getOrDefault(d.get("Number"), ""))));
        }
        return Xml.wrap("UserDefinedFields", Xml.el("Type", "OH") + Xml.el("KeyField", v(o, "OrderNumber"))
                + Xml.wrap("EntryList", entries));
    }

    // ---------------------------------------------------------------- notes

    /** Notes of an order (OE) or a customer (CS): the key, an empty element, then the pages. */
    private String notes(Request r, String response, String kind, String key) {
        List<Map<String, String>> lines = store.find("oe_notes", n -> kind.equals(n.get("Kind")) && key.equals(n.get("Key")));
        Map<String, StringBuilder> pages = new LinkedHashMap<>();
        for (Map<String, String> line : lines) {
            pages.computeIfAbsent(line.get("PageNumber"), p -> new StringBuilder())
                    .append(Xml.el("LineNumber", line.get("LineNumber"))).append(text("Text", line.get("Text")));
        }
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, StringBuilder> page : pages.entrySet()) {
            body.append(Xml.wrap("Page", Xml.el("PageNumber", page.getKey()) + Xml.wrap("Lines", page.getValue())));
        }
        return Xml.response(response, r.getId(), text("Key", key) + Xml.el("Owner", kind) + Xml.wrap("Notes", body));
    }

    /** Replaces the page of the order's notes with the lines sent. */
    private String saveOrderNotes(Request r) {
        String orderNumber = r.opt("OrderNumber");
        Element page = Request.first(r.getBody(), "Page");
        if (page == null) {
            return ok(r);
        }
        String pageNumber = text(page, "PageNumber");
        store.delete("oe_notes", n -> "OE".equals(n.get("Kind")) && orderNumber.equals(n.get("Key"))
                && pageNumber.equals(n.get("PageNumber")));
        for (Element line : Request.all(page, "Line")) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("Kind", "OE");
            row.put("Key", orderNumber);
            row.put("PageNumber", pageNumber);
            row.put("LineNumber", text(line, "LineNumber"));
            row.put("Text", text(line, "Text"));
            store.add("oe_notes", row);
        }
        return ok(r);
    }

    // ---------------------------------------------------------------- drop-ship customers

    private String dropShipList(Request r) {
        StringBuilder list = new StringBuilder();
        for (Map<String, String> d : store.find("oe_dropships", d -> d.get("CustomerId").equals(r.opt("CustomerCode")))) {
            list.append(Xml.wrap("DropShip", text("CustomerClientNumber", d.get("CustomerClientNumber"))
                    + text("ClientName", d.get("ClientName")) + text("City", d.get("City"))));
        }
        return Xml.response("Receive_DropShipList", r.getId(), Xml.wrap("DropShipList", list));
    }

    private String dropShip(Request r, List<Map<String, String>> found) {
        if (found.isEmpty()) {
            Map<String, String> none = new LinkedHashMap<>();
            none.put("CustomerId", r.opt("CustomerId"));
            none.put("CustomerClientNumber", r.opt("CustomerClientNumber"));
            return dropShipAnswer(r, none, error("OE0404", "Drop-ship customer " + r.opt("CustomerClientNumber")
                    + " was not found."));
        }
        return dropShipAnswer(r, found.get(0), "");
    }

    private String dropShipAnswer(Request r, Map<String, String> d, String messages) {
        Map<String, String> full = new LinkedHashMap<>();
        for (String f : DROP_SHIP_FIELDS) {
            full.put(f, v(d, f));
        }
        return Xml.response("Receive_DropShipCustomer", r.getId(),
                Xml.wrap("DropShipCustomer", Xml.fields(full, DROP_SHIP_FIELDS) + messages));
    }

    /** Adds or changes the drop-ship customer sent; a client number and name are required. */
    private String saveDropShip(Request r, boolean add) {
        Element sent = Request.first(r.getBody(), "DropShipCustomer");
        Map<String, String> d = new LinkedHashMap<>();
        for (String f : DROP_SHIP_FIELDS) {
            d.put(f, sent == null ? "" : text(sent, f));
        }
        d.put("SupplierCode", sent == null ? "" : text(sent, "SupplierCode"));
        if (d.get("CustomerClientNumber").isEmpty() || d.get("ClientName").isEmpty()) {
            return dropShipAnswer(r, d, error("OE0200", "A client number and a name are required."));
        }
        List<Map<String, String>> found = store.find("oe_dropships", x -> x.get("CustomerId").equals(d.get("CustomerId"))
                && x.get("CustomerClientNumber").equals(d.get("CustomerClientNumber")));
        if (add && !found.isEmpty()) {
            return dropShipAnswer(r, d, error("OE0201", "Drop-ship customer " + d.get("CustomerClientNumber")
                    + " already exists."));
        }
        if (!add && found.isEmpty()) {
            return dropShipAnswer(r, d, error("OE0404", "Drop-ship customer " + d.get("CustomerClientNumber")
                    + " was not found."));
        }
        if (add) {
            store.add("oe_dropships", d);
        } else {
            found.get(0).putAll(d);
        }
        return dropShipAnswer(r, d, "");
    }

    // ---------------------------------------------------------------- helpers

    private String customerName(String code) {
        Map<String, String> c = store.get("customers", "CustomerCode", code);
        return c == null ? "" : c.get("CustomerName");
    }

    private String shipToName(String code) {
        Map<String, String> s = store.get("shiptos", "ShipTo", code);
        return s == null ? "" : s.get("Description");
    }

    private static String ok(Request r) {
        return Xml.response("CMS_ServiceResponse", r.getId(), Xml.el("RequestStatus", "OK") + Xml.el("Messages", ""));
    }

    /** A Messages element holding one error. */
    static String error(String id, String text) {
        return Xml.wrap("Messages", Xml.wrap("Message", Xml.el("MessageID", id) + Xml.el("MessageText", text)
                + Xml.el("MessageType", "E")));
    }

    private static String v(Map<String, String> row, String column) {
        String value = row.get(column);
        return value == null ? "" : value;
    }

    /** An element that always holds text, so handlers that read its text always find some. */
    private static String text(String tag, String value) {
        return Xml.wrap(tag, Xml.escape(value == null || value.isEmpty() ? " " : value));
    }

    private static String text(Element parent, String tag) {
        Element e = Request.first(parent, tag);
        return e == null ? "" : e.getTextContent().trim();
    }

    private static double number(String s) {
        try {
            return s == null || s.trim().isEmpty() ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }
}
