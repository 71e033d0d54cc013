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
                "CardHolder", "NeedAuthorization", "AllowShipBeforeAuthorize" });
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

    /** Each processing option of a save: the item fields it sets, each followed by the order field it takes. */
    private static final String[][] PROCESSING_OPTIONS = {
            { "UpdItemStockLocation", "StockLocation", "DefaultStockLocation" },
            { "UpdItemSalesman", "SalesmanCode", "CommissionPolicy.SalesmanCode" },
            { "UpdItmCommission", "CommissionPercentage", "CommissionPolicy.CommissionPercentage",
                    "CommissionRate", "CommissionPolicy.CommissionRate" },
            { "UpdItmPromiseDate", "PromiseDate", "DateInfo.PromiseDate" },
            { "UpdItmCancelDate", "CancelDate", "DateInfo.CancelDate" },
            { "UpdItmTaxCodes", "TaxGroupCode", "BillShipCustomerInfo.TaxGroupCode",
                    "TaxRateCode", "BillShipCustomerInfo.TaxRateCode" } };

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

        // Order items.
        server.on("Service_AddOrderItem", this::addItem);
        server.on("Service_UpdateOrderItem", this::updateItem);
        server.on("Service_DeleteOrderItem", this::deleteItem);
        server.on("Inquiries_GetQuickItemAvailability", this::quickAvailability);
        server.on("Get_ItemPriceList", this::itemPriceList);
        server.on("Service_AddOrderItemDiscount", r -> itemDiscount(r, "add"));
        server.on("Service_InsertOrderItemDiscount", r -> itemDiscount(r, "insert"));
        server.on("Service_UpdateOrderItemDiscount", r -> itemDiscount(r, "update"));
        server.on("Service_DeleteOrderItemDiscount", r -> itemDiscount(r, "delete"));
        server.on("Service_AddOrderItemGroupDiscount", r -> itemDiscount(r, "group"));
        server.on("Service_MaintainGlobalDiscount", this::globalDiscount);
        server.on("Service_GetOrderItemRelease", this::getRelease);
        server.on("Service_AddOrderItemRelease", r -> saveRelease(r, true));
        server.on("Service_UpdateOrderItemRelease", r -> saveRelease(r, false));
        server.on("Service_DeleteOrderItemRelease", this::deleteRelease);
        server.on("Get_DiscountCodes", r -> {
            StringBuilder rows = new StringBuilder();
            for (Map<String, String> g : store.table("oe_discountgroups")) {
                rows.append(Xml.wrap("Row", Xml.el("Code", g.get("DiscountCode")) + Xml.el("Description", g.get("Description"))
                        + Xml.el("DebitCredit", "C") + Xml.el("BaseNet", "B") + Xml.fields(g, "DiscountPercentage")
                        + Xml.el("DiscountAmount", "0") + text("Fixed", "") + text("UnitOfMeasure", "")));
            }
            return Xml.response("Receive_DiscountCodes", r.getId(), Xml.wrap("Result", rows));
        });

        // Inquiries (com.cms.inquiries): each answer is read field by field, groups under their first value.
        server.on("Inquiries_GetInventoryAvailability", this::availabilityInquiry);
        server.on("Inquiries_GetCustomerPrice", this::customerPriceInquiry);
        server.on("Inquiries_GetBOMCost", this::bomCostInquiry);
        server.on("Inquiries_GetInventoryItem", this::inventoryItemInquiry);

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
        if ("ForUpdate".equals(r.opt("RequestMode"))) {
            order.put("StatusInfo.InUse", "Y");
        }
        return orderAnswer(r, order, "");
    }

    /**
     * A new order from the plant, type, customer and PO sent, with the defaults seeded for its
     * ship-to or else its bill-to; one with no customer, or an unknown one, is refused with a message.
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
        // The defaults of the ship-to, or else of the bill-to: tax codes, carrier, FOB, salesman, stock location.
        Map<String, String> defaults = store.get("oe_customerdefaults", "CustomerCode", order.get("ShipTo.ShipToCode"));
        defaults = defaults != null ? defaults : store.get("oe_customerdefaults", "CustomerCode", billToCode);
        order.putAll(defaults != null ? defaults : Map.of());
        order.remove("CustomerCode");
        commission(order, order.get("CommissionPolicy.SalesmanCode"));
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
        // A drop ship is sold from the customer whose drop ship it is, the bill-to; the General tab
        // shows the drop ship of an order sold from a customer.
        changed.put("SoldFromCustomer", v(changed, "CustomerClientNumber").isEmpty() ? "" : v(changed, "BillTo.BillToCode"));
        String salesman = changed.get("CommissionPolicy.SalesmanCode");
        if (salesman != null && !salesman.equals(order.get("CommissionPolicy.SalesmanCode"))) {
            commission(changed, salesman);
        }
        if (save) {
            changed.put("AuditInfo.ChangedByUser", r.opt("UserID"));
            changed.put("AuditInfo.DateChanged", LocalDate.now().toString());
            order.clear();
            order.putAll(changed);
            // The processing options the user answered Yes to carry the header's values to the items.
            Element options = Request.first(r.getBody(), "ProcessingOptions");
            for (Map<String, String> item : store.find("oe_items", i -> v(order, "OrderNumber").equals(i.get("OrderNumber")))) {
                for (String[] option : PROCESSING_OPTIONS) {
                    for (int k = 1; options != null && "Y".equals(text(options, option[0])) && k < option.length; k += 2) {
                        item.put(option[k], v(order, option[k + 1]));
                    }
                }
            }
        }
        return orderAnswer(r, changed, "");
    }

    /** The salesman's commission percentage and rate on the order, when the salesman is known. */
    private void commission(Map<String, String> order, String salesman) {
        Map<String, String> rep = store.get("oe_salesreps", "SalesRepCode", salesman);
        if (rep != null) {
            order.put("CommissionPolicy.CommissionPercentage", rep.get("CommissionPercentage"));
            order.put("CommissionPolicy.CommissionRate", rep.get("CommissionRate"));
        }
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
                sb.append(Xml.wrap("OrderItems", itemsXml(number))).append(section(o, "StatusInfo"));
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
        double tax = 0;
        double freight = 0;
        for (Map<String, String> item : store.find("oe_items", i -> v(o, "OrderNumber").equals(i.get("OrderNumber")))) {
            net += base(item);
            discounts += discount(item);
            tax += tax(item);
            freight += freight(item, o);
        }
        double total = net - discounts + tax + freight;
        return Xml.wrap("OrderTotals", Xml.el("NetTotal", money(net)) + Xml.el("DiscountTotal", money(discounts))
                + Xml.el("TaxTotal", money(tax)) + Xml.el("FreightTotal", money(freight))
                + Xml.el("OrderBalance", money(total)) + Xml.el("WeightTotal", "0")
                + Xml.el("VolumeTotal", "0") + Xml.el("OrderTotal", money(total)));
    }

    /** The item's tax: its net total at the percent the store holds for its tax group and rate. */
    private double tax(Map<String, String> item) {
        for (Map<String, String> rate : store.find("oe_taxrates", x -> v(item, "TaxGroupCode").equals(x.get("TaxGroupCode"))
                && v(item, "TaxRateCode").equals(x.get("TaxRateCode")))) {
            return Math.round((base(item) - discount(item)) * number(rate.get("TaxPercent"))) / 100.0;
        }
        return 0;
    }

    /**
     * The item's freight: its net total at the percent the store holds for the order's carrier and
     * service; none when the order's freight is collect ("CL").
     */
    private double freight(Map<String, String> item, Map<String, String> o) {
        if (o == null || "CL".equals(v(o, "FreightInfo.PrepaidCollect"))) {
            return 0;
        }
        for (Map<String, String> rate : store.find("oe_freightrates",
                x -> v(o, "FreightInfo.CarrierCode").equals(x.get("CarrierCode"))
                        && v(o, "FreightInfo.ServiceCode").equals(x.get("ServiceCode")))) {
            return Math.round((base(item) - discount(item)) * number(rate.get("FreightPercent"))) / 100.0;
        }
        return 0;
    }

    // ---------------------------------------------------------------- order items

    /** Base total of an item: quantity times unit price. */
    private static double base(Map<String, String> item) {
        return number(item.get("Quantity")) * number(item.get("UnitPrice"));
    }

    private String itemDiscountsXml(Map<String, String> item) {
        StringBuilder sb = new StringBuilder();
        for (Map<String, String> d : discounts(item)) {
            sb.append(discountXml(item, d, ""));
        }
        return sb.toString();
    }

    /** The item's discounts, in sequence. */
    private List<Map<String, String>> discounts(Map<String, String> item) {
        List<Map<String, String>> list = store.find("oe_itemdiscounts", d -> v(item, "OrderNumber").equals(d.get("OrderNumber"))
                && v(item, "ItemNumber").equals(d.get("ItemNumber")));
        list.sort((a, b) -> Integer.compare((int) number(a.get("DiscountSequence")), (int) number(b.get("DiscountSequence"))));
        return list;
    }

    /**
     * One discount's amount on the item: its percentage of the base total plus its amount (per
     * unit when Fixed is "U"); a debit ("D") adds to the price instead.
     */
    private static double extension(Map<String, String> item, Map<String, String> d) {
        double amount = base(item) * number(d.get("DiscountPercentage")) / 100
                + number(d.get("DiscountAmount")) * ("U".equals(d.get("Fixed")) ? number(item.get("Quantity")) : 1);
        amount = Math.round(amount * 100) / 100.0;
        return "D".equals(d.get("DebitCredit")) ? -amount : amount;
    }

    /** Discount of an item: the sum of its discounts. */
    private double discount(Map<String, String> item) {
        double total = 0;
        for (Map<String, String> d : discounts(item)) {
            total += extension(item, d);
        }
        return total;
    }

    private String discountXml(Map<String, String> item, Map<String, String> d, String messages) {
        return Xml.wrap("ItemDiscount", Xml.el("DiscountSequence", v(d, "DiscountSequence").isEmpty() ? "0" : d.get("DiscountSequence"))
                + Xml.fields(d, "DiscountCode", "Description", "DebitCredit", "BaseNet")
                + Xml.el("DiscountPercentage", number(v(d, "DiscountPercentage")))
                + Xml.el("DiscountAmount", number(v(d, "DiscountAmount")))
                + text("Fixed", "U".equals(v(d, "Fixed")) ? "U" : "") + text("UnitOfMeasure", v(d, "UnitOfMeasure").trim())
                + Xml.el("Extension", money(extension(item, d))) + Xml.el("RateFlag", v(d, "RateFlag"))
                + Xml.el("NumberRoundingDecimals", v(d, "NumberRoundingDecimals").isEmpty() ? "2" : d.get("NumberRoundingDecimals"))
                + messages);
    }

    private String itemTotals(Map<String, String> i) {
        double base = base(i);
        double discount = discount(i);
        return Xml.wrap("ItemTotals", Xml.el("BaseTotal", money(base)) + Xml.el("TotalDiscounts", money(discount))
                + Xml.el("TotalTax", money(tax(i))) + Xml.el("TotalFreight", money(freight(i, order(v(i, "OrderNumber")))))
                + Xml.el("TotalWeight", "0")
                + Xml.el("WeightUOMCode", "LB") + Xml.el("TotalVolume", "0") + Xml.el("ItemNetTotal", money(base - discount))
                + Xml.el("VolumeUOMCode", ""));
    }

    /**
     * Adds (at the end), inserts (before the sequence sent), changes or deletes one discount of
     * an item, or adds the discounts of a group; the answer is the item's discounts and totals.
     */
    private String itemDiscount(Request r, String action) {
        String orderNumber = r.opt("OrderNumber");
        String itemNumber = r.opt("ItemNumber");
        List<Map<String, String>> found = store.find("oe_items", x -> orderNumber.equals(x.get("OrderNumber"))
                && itemNumber.equals(x.get("ItemNumber")));
        Map<String, String> order = order(orderNumber);
        Map<String, String> sent = new LinkedHashMap<>();
        sent.put("OrderNumber", orderNumber);
        sent.put("ItemNumber", itemNumber);
        for (String f : new String[] { "DiscountSequence", "DiscountCode", "Description", "DebitCredit", "BaseNet",
                "DiscountPercentage", "DiscountAmount", "Fixed", "UnitOfMeasure", "RateFlag", "NumberRoundingDecimals" }) {
            sent.put(f, r.opt(f));
        }
        if (found.isEmpty() || order == null) {
            return Xml.response("Receive_OrderItemDiscounts", r.getId(), Xml.el("OrderNumber", orderNumber)
                    + Xml.el("ItemNumber", itemNumber) + discountXml(sent, sent, error("OE0404", "Item " + itemNumber
                    + " was not found.")));
        }
        Map<String, String> item = found.get(0);
        List<Map<String, String>> current = discounts(item);
        String messages = "";
        if (!action.equals("delete") && !action.equals("group") && sent.get("DiscountCode").isEmpty()) {
            messages = error("OE0310", "A discount code is required.");
        } else if (action.equals("group")) {
            int next = current.size();
            for (Map<String, String> g : store.find("oe_discountgroups", g -> r.opt("DiscountGroup").equals(g.get("Group")))) {
                Map<String, String> d = new LinkedHashMap<>(sent);
                d.put("DiscountSequence", String.valueOf(++next));
                d.put("DiscountCode", g.get("DiscountCode"));
                d.put("Description", g.get("Description"));
                d.put("DebitCredit", "C");
                d.put("BaseNet", "B");
                d.put("DiscountPercentage", g.get("DiscountPercentage"));
                d.put("DiscountAmount", "0");
                store.add("oe_itemdiscounts", d);
            }
        } else {
            int at = (int) number(sent.get("DiscountSequence"));
            Map<String, String> existing = null;
            for (Map<String, String> d : current) {
                if ((int) number(d.get("DiscountSequence")) == at) {
                    existing = d;
                }
            }
            if (action.equals("add")) {
                sent.put("DiscountSequence", String.valueOf(current.size() + 1));
                store.add("oe_itemdiscounts", sent);
            } else if (existing == null) {
                messages = error("OE0404", "Discount " + at + " was not found.");
            } else if (action.equals("update")) {
                existing.putAll(sent);
            } else if (action.equals("insert")) {
                for (Map<String, String> d : current) {
                    if ((int) number(d.get("DiscountSequence")) >= at) {
                        d.put("DiscountSequence", String.valueOf((int) number(d.get("DiscountSequence")) + 1));
                    }
                }
                sent.put("DiscountSequence", String.valueOf(at));
                store.add("oe_itemdiscounts", sent);
            } else {
                Map<String, String> gone = existing;
                store.delete("oe_itemdiscounts", d -> d == gone);
                for (Map<String, String> d : discounts(item)) {
                    if ((int) number(d.get("DiscountSequence")) > at) {
                        d.put("DiscountSequence", String.valueOf((int) number(d.get("DiscountSequence")) - 1));
                    }
                }
            }
        }
        StringBuilder list = new StringBuilder();
        for (Map<String, String> d : discounts(item)) {
            list.append(discountXml(item, d, ""));
        }
        return Xml.response("Receive_OrderItemDiscounts", r.getId(), Xml.el("OrderNumber", orderNumber)
                + Xml.el("ItemNumber", itemNumber) + (messages.isEmpty() ? "" : discountXml(item, sent, messages))
                + Xml.wrap("ItemDiscounts", list) + itemTotals(item) + totals(order));
    }

    /**
     * Adds (1), replaces (2) or deletes (3) the discount code, or the codes of the discount group,
     * on every item of the order; the answer is the order's items and totals.
     */
    private String globalDiscount(Request r) {
        String orderNumber = r.opt("OrderNumber");
        List<Map<String, String>> groups = store.find("oe_discountgroups", g -> r.opt("DiscountGroup").isEmpty()
                ? r.opt("DiscountCode").equals(g.get("DiscountCode")) : r.opt("DiscountGroup").equals(g.get("Group")));
        if (groups.isEmpty() && !r.opt("DiscountCode").isEmpty()) {
            Map<String, String> plain = new LinkedHashMap<>();
            plain.put("DiscountCode", r.opt("DiscountCode"));
            groups.add(plain);
        }
        for (Map<String, String> g : groups) {
            globalDiscount(orderNumber, g.get("DiscountCode"), r.opt("Action"), g.get("Description") == null ? null : g);
        }
        Map<String, String> order = order(orderNumber);
        return Xml.response("Receive_OrderItems", r.getId(), Xml.el("OrderNumber", orderNumber)
                + Xml.wrap("OrderItems", itemsXml(orderNumber)) + (order == null ? "" : totals(order)));
    }

    /** Adds (1), replaces (2) or deletes (3) one discount code on every item of the order. */
    private void globalDiscount(String orderNumber, String code, String action, Map<String, String> group) {
        for (Map<String, String> item : store.find("oe_items", x -> orderNumber.equals(x.get("OrderNumber")))) {
            if (!"1".equals(action)) {
                store.delete("oe_itemdiscounts", d -> orderNumber.equals(d.get("OrderNumber"))
                        && item.get("ItemNumber").equals(d.get("ItemNumber")) && code.equals(d.get("DiscountCode")));
            }
            if (!"3".equals(action)) {
                Map<String, String> d = new LinkedHashMap<>();
                d.put("OrderNumber", orderNumber);
                d.put("ItemNumber", item.get("ItemNumber"));
                d.put("DiscountSequence", String.valueOf(discounts(item).size() + 1));
                d.put("DiscountCode", code);
                d.put("Description", group == null ? code : group.get("Description"));
                d.put("DebitCredit", "C");
                d.put("BaseNet", "B");
                d.put("DiscountPercentage", group == null ? "0" : group.get("DiscountPercentage"));
                d.put("DiscountAmount", "0");
                store.add("oe_itemdiscounts", d);
            }
        }
    }

    private String itemsXml(String orderNumber) {
        StringBuilder sb = new StringBuilder();
        for (Map<String, String> item : store.find("oe_items", i -> orderNumber.equals(i.get("OrderNumber")))) {
            sb.append(itemXml(item, ""));
        }
        return sb.toString();
    }

    /** One order item in the shape the client's order item handler reads. */
    private String itemXml(Map<String, String> i, String messages) {
        Map<String, String> part = store.get("parts", "PartNumber", v(i, "PartNumber"));
        String description = part == null ? "" : part.get("Description");
        String qty = v(i, "Quantity").isEmpty() ? "0" : v(i, "Quantity");
        String uom = v(i, "UOM");
        StringBuilder sb = new StringBuilder();
        sb.append(Xml.el("ItemNumber", v(i, "ItemNumber"))).append(Xml.el("Type", "S"))
                .append(Xml.el("PartNumber", v(i, "PartNumber")))
                .append(Xml.el("StockLocation", v(i, "StockLocation").isEmpty() ? v(i, "Plant") : i.get("StockLocation")))
                .append(Xml.wrap("ItemDescriptions", Xml.wrap("ItemDescription", Xml.el("LineNumber", "1")
                        + Xml.el("Description", description))))
                .append(Xml.el("UnitPrice", v(i, "UnitPrice").isEmpty() ? "0" : v(i, "UnitPrice")))
                .append(Xml.wrap("ItemCommissionPolicy", Xml.el("SalesmanCode", v(i, "SalesmanCode"))
                        + Xml.el("CommissionPercentage", v(i, "CommissionPercentage").isEmpty() ? "0" : i.get("CommissionPercentage"))
                        + Xml.el("CommissionRate", v(i, "CommissionRate").isEmpty() ? "0" : i.get("CommissionRate"))))
                .append(Xml.el("MajorSalesCode", v(i, "MajorSalesCode"))).append(Xml.el("MinorSalesCode", v(i, "MinorSalesCode")))
                .append(Xml.el("GLExpenseCode", "")).append(Xml.el("ItemStatus", "O")).append(Xml.el("ActiveIndicator", "A"))
                .append(Xml.el("CreditReasonCode", "")).append(Xml.el("StoreNumber", "")).append(Xml.el("PickType", v(i, "PickType")))
                .append(Xml.wrap("FreightInfo", Xml.el("CarrierCode", "") + Xml.el("ServiceCode", "")
                        + Xml.el("ShippingWeight", "0") + Xml.el("WeightUOMCode", "LB") + Xml.el("ShippingVolume", "0")
                        + Xml.el("VolumeUOMCode", "") + Xml.el("ServiceTable", "")
                        + Xml.el("FreightAmount", money(freight(i, order(v(i, "OrderNumber")))))
                        + Xml.el("TaxGroup", "") + Xml.el("TaxRate", "") + Xml.el("FreightTax", "0")))
                .append(Xml.wrap("ItemQuantityInfo", Xml.el("QuantityOrdered_IU", qty) + Xml.el("QuantityBackOrdered_IU", "0")
                        + Xml.el("QuantityShipped_IU", "0") + Xml.el("InventoryUOMCode", uom)
                        + Xml.el("QuantityOrdered_OU", qty) + Xml.el("QuantityBackOrdered_OU", "0")
                        + Xml.el("QuantityShipped_OU", "0") + Xml.el("OrderUOMCode", uom) + Xml.el("QuantityShipped_PU", "0")
                        + Xml.el("PricingUOMCode", uom) + Xml.el("StdPackWarningFlag", "2")))
                .append(Xml.wrap("DateInfo", Xml.el("PromiseDate", v(i, "PromiseDate")) + Xml.el("ShipDate", "")
                        + Xml.el("FirstShipDate", "") + Xml.el("RequestDate", v(i, "RequestDate"))
                        + Xml.el("CancelDate", v(i, "CancelDate"))
                        + Xml.el("OriginalDateRequested", v(i, "RequestDate")) + Xml.el("TimeStamp", "")))
                .append(Xml.wrap("TaxInfo", Xml.el("TaxGroupCode", v(i, "TaxGroupCode")) + Xml.el("TaxRateCode", v(i, "TaxRateCode"))
                        + Xml.el("PSTExempt", "N") + Xml.el("FSTExempt", "N")))
                .append(Xml.el("ReleaseTemp1", "")).append(Xml.el("ReleaseTemp2", "0"))
                .append(itemTotals(i))
                .append(Xml.el("CreatedBy", "CMSUSER")).append(Xml.el("DirectBuy", "N")).append(Xml.el("RequisitionNumber", "0"))
                .append(Xml.el("ProjectNumber", "")).append(Xml.el("WarrantyClaim", "")).append(Xml.el("WarrantyClaimDetail", ""))
                .append(Xml.wrap("PriceInfo", Xml.el("PriceList", v(i, "PriceList"))
                        + Xml.el("UnitPrice", money(number(i.get("UnitPrice"))))
                        + Xml.el("BestPrice", money(number(i.get("UnitPrice")))) + Xml.el("UseManualPricing", "2")))
                .append(Xml.wrap("ItemDiscounts", itemDiscountsXml(i)))
                .append(Xml.wrap("ItemReleases", releasesXml(i) + releaseTotals(i)))
                .append(udfs(i, "Item", "OI", v(i, "OrderNumber") + "-" + v(i, "ItemNumber")))
                .append(Xml.el("PriceLock", v(i, "PriceLock").isEmpty() ? "2" : v(i, "PriceLock")))
                .append(messages);
        return Xml.wrap("OrderItem", sb);
    }

    /**
     * Adds an item to the order: the part must exist and the quantity must not be zero; the price
     * comes from the part's price list (the best volume break for the quantity).
     */
    private String addItem(Request r) {
        String orderNumber = r.opt("OrderNumber");
        Map<String, String> item = new LinkedHashMap<>();
        item.put("OrderNumber", orderNumber);
        item.put("ItemNumber", "0");
        item.put("PartNumber", r.opt("PartNumber"));
        item.put("Plant", r.opt("ItemPlant").isEmpty() ? r.opt("Plant") : r.opt("ItemPlant"));
        item.put("Quantity", r.opt("OrderQuantity"));
        item.put("UOM", r.opt("UOMCode"));
        Map<String, String> order = order(orderNumber);
        if (order == null) {
            return itemAnswer(r, orderNumber, item, error("OE0404", "Order " + orderNumber + " was not found."), null);
        }
        if (store.get("parts", "PartNumber", item.get("PartNumber")) == null) {
            return itemAnswer(r, orderNumber, item, error("OE0300", "Part " + item.get("PartNumber") + " does not exist."), order);
        }
        if (number(item.get("Quantity")) == 0) {
            return itemAnswer(r, orderNumber, item, error("OE0301", "The order quantity must not be zero."), order);
        }
        int next = 1;
        for (Map<String, String> i : store.find("oe_items", x -> orderNumber.equals(x.get("OrderNumber")))) {
            next = Math.max(next, Integer.parseInt(i.get("ItemNumber")) + 1);
        }
        item.put("ItemNumber", String.valueOf(next));
        item.put("PriceList", priceList(v(order, "BillTo.BillToCode"), item.get("PartNumber")));
        item.put("UnitPrice", money(price(item, number(item.get("Quantity")))));
        item.put("PriceLock", "2");
        item.put("TaxGroupCode", v(order, "BillShipCustomerInfo.TaxGroupCode"));
        item.put("TaxRateCode", v(order, "BillShipCustomerInfo.TaxRateCode"));
        item.put("PromiseDate", v(order, "DateInfo.PromiseDate"));
        item.put("RequestDate", v(order, "DateInfo.RequestDate"));
        store.add("oe_items", item);
        return itemAnswer(r, orderNumber, item, "", order);
    }

    /**
     * The unit price of the item's part in its unit: the best volume break of its price list for
     * the quantity in inventory units, times the inventory units in one of its unit.
     */
    private double price(Map<String, String> item, double quantity) {
        String partNumber = v(item, "PartNumber");
        double factor = 1;
        for (Map<String, String> f : store.find("oe_uomfactors", x -> partNumber.equals(x.get("PartNumber"))
                && v(item, "UOM").equals(x.get("UOM")))) {
            factor = number(f.get("Factor"));
        }
        double price = 0;
        double volume = -1;
        for (Map<String, String> p : store.find("oe_prices", x -> partNumber.equals(x.get("PartNumber"))
                && v(item, "PriceList").equals(x.get("PriceList")))) {
            double v = number(p.get("Volume"));
            if (v <= quantity * factor && v > volume) {
                volume = v;
                price = number(p.get("UnitPrice"));
            }
        }
        return price * factor;
    }

    /** The customer's own price list when it prices the part, else the standard list. */
    private String priceList(String customer, String partNumber) {
        Map<String, String> c = store.get("oe_customerpricelists", "CustomerCode", customer);
        String list = c == null ? "STD" : c.get("PriceList");
        return store.find("oe_prices", x -> partNumber.equals(x.get("PartNumber")) && list.equals(x.get("PriceList")))
                .isEmpty() ? "STD" : list;
    }

    private String itemAnswer(Request r, String orderNumber, Map<String, String> item, String messages,
            Map<String, String> order) {
        return Xml.response("Receive_OrderItem", r.getId(), Xml.el("OrderNumber", orderNumber) + itemXml(item, messages)
                + (order == null ? "" : totals(order)));
    }

    /** Takes the quantity, units, price, codes, dates, commission and tax codes of the item sent. */
    private String updateItem(Request r) {
        String orderNumber = r.opt("OrderNumber");
        Element sent = Request.first(r.getBody(), "OrderItem");
        String itemNumber = sent == null ? "" : text(sent, "ItemNumber");
        List<Map<String, String>> found = store.find("oe_items", x -> orderNumber.equals(x.get("OrderNumber"))
                && itemNumber.equals(x.get("ItemNumber")));
        Map<String, String> order = order(orderNumber);
        if (found.isEmpty() || order == null) {
            Map<String, String> none = new LinkedHashMap<>();
            none.put("ItemNumber", itemNumber);
            return itemAnswer(r, orderNumber, none, error("OE0404", "Item " + itemNumber + " was not found."), order);
        }
        Map<String, String> item = found.get(0);
        Element qty = Request.first(sent, "ItemQuantityInfo");
        String quantity = qty == null ? item.get("Quantity") : text(qty, "QuantityOrdered_OU");
        if (number(quantity) == 0) {
            return itemAnswer(r, orderNumber, item, error("OE0301", "The order quantity must not be zero."), order);
        }
        item.put("Quantity", quantity);
        if (qty != null && !text(qty, "OrderUOMCode").isEmpty()) {
            item.put("UOM", text(qty, "OrderUOMCode"));
        }
        Element price = Request.first(sent, "PriceInfo");
        boolean locked = "1".equals(text(sent, "PriceLock"));
        item.put("PriceLock", locked ? "1" : "2");
        if (price != null && ("1".equals(text(price, "UseManualPricing")) || locked)) {
            item.put("UnitPrice", money(number(text(sent, "UnitPrice"))));
        } else {
            item.put("UnitPrice", money(price(item, number(quantity))));
        }
        for (String code : new String[] { "PickType", "MajorSalesCode", "MinorSalesCode" }) {
            if (Request.first(sent, code) != null) {
                item.put(code, text(sent, code));
            }
        }
        take(item, sent, "DateInfo", "PromiseDate", "RequestDate", "CancelDate");
        take(item, sent, "ItemCommissionPolicy", "SalesmanCode", "CommissionPercentage", "CommissionRate");
        take(item, sent, "TaxInfo", "TaxGroupCode", "TaxRateCode");
        Element udfs = Request.first(sent, "UserDefinedFields");
        if (udfs != null) {
            item.put("UserDefinedFields", udfValues(udfs));
        }
        return Xml.response("Receive_OrderItem", r.getId(), Xml.el("OrderNumber", orderNumber) + itemXml(item, "")
                + totals(order));
    }

    /** Takes the fields the item sent holds in its section. */
    private static void take(Map<String, String> item, Element sent, String section, String... fields) {
        Element e = Request.first(sent, section);
        for (String field : fields) {
            if (e != null && Request.first(e, field) != null) {
                item.put(field, text(e, field));
            }
        }
    }

    private String deleteItem(Request r) {
        String orderNumber = r.opt("OrderNumber");
        String itemNumber = r.opt("ItemNumber");
        store.delete("oe_items", x -> orderNumber.equals(x.get("OrderNumber")) && itemNumber.equals(x.get("ItemNumber")));
        Map<String, String> order = order(orderNumber);
        return Xml.response("Receive_DeleteItem", r.getId(), Xml.el("OrderNumber", orderNumber)
                + Xml.el("ItemNumber", itemNumber) + (order == null ? "" : totals(order)));
    }

    // ---------------------------------------------------------------- item releases

    private List<Map<String, String>> releases(Map<String, String> item) {
        return store.find("oe_releases", x -> v(item, "OrderNumber").equals(x.get("OrderNumber"))
                && v(item, "ItemNumber").equals(x.get("ItemNumber")));
    }

    private String releasesXml(Map<String, String> item) {
        StringBuilder sb = new StringBuilder();
        for (Map<String, String> rel : releases(item)) {
            sb.append(releaseXml(item, rel, ""));
        }
        return sb.toString();
    }

    /** One release, with every field the release handlers read; quantities are in the order's units. */
    private String releaseXml(Map<String, String> item, Map<String, String> rel, String messages) {
        double quantity = number(rel.get("ReleaseQuantity_OU"));
        double shipped = number(rel.get("QuantityShipped_OU"));
        return Xml.wrap("ItemRelease", Xml.el("ReleaseNumber", v(rel, "ReleaseNumber"))
                + Xml.el("ReleaseDate", v(rel, "ReleaseDate")) + Xml.el("ReleaseTime", v(rel, "ReleaseTime"))
                + Xml.el("RequestDate", v(rel, "RequestDate")) + Xml.el("RequestTime", v(rel, "RequestTime"))
                + Xml.el("AuthorizationLevel", v(rel, "AuthorizationLevel"))
                + Xml.el("CustomerRANNumber", v(rel, "CustomerRANNumber"))
                + Xml.el("ReleaseQuantity_OU", String.valueOf(quantity))
                + Xml.el("QuantityShipped_OU", String.valueOf(shipped)) + Xml.el("QuantityBackOrdered_OU", "0")
                + Xml.el("QuantityOrgOrdered_OU", String.valueOf(quantity)) + Xml.el("OrderUOMCode", v(item, "UOM"))
                + Xml.el("QuantityShipped_IU", String.valueOf(shipped))
                + Xml.el("Status", v(rel, "Status").isEmpty() ? "O" : rel.get("Status"))
                + Xml.el("OriginalOrderDate", v(rel, "RequestDate")) + Xml.el("ShipDate", v(rel, "ReleaseDate"))
                + Xml.el("ShipTime", "00.00.00") + Xml.el("TotalWeight", "0") + Xml.el("WeightUOMCode", "LB")
                + Xml.el("TotalVolume", "0") + Xml.el("VolumeUOMCode", "") + Xml.el("ReleaseDateTimeZone", "")
                + Xml.el("RequestDateTimeZone", "") + Xml.el("ShipDateTimeZone", "")
                + Xml.el("QuantityRemaining", String.valueOf(quantity - shipped)) + Xml.el("QuantityStaged", "0")
                + Xml.el("StdPackWarningFlag", "1".equals(v(rel, "StdPackWarningFlag")) ? "1" : "2") + messages);
    }

    /** The value of the item's releases at its unit price, and the quantity shipped. */
    private String releaseTotals(Map<String, String> item) {
        double quantity = 0;
        double shipped = 0;
        for (Map<String, String> rel : releases(item)) {
            quantity += number(rel.get("ReleaseQuantity_OU"));
            shipped += number(rel.get("QuantityShipped_OU"));
        }
        return Xml.wrap("ReleaseTotals", Xml.el("ReleaseTotal", money(quantity * number(item.get("UnitPrice"))))
                + Xml.el("QuantityShippedTotal", String.valueOf(shipped)));
    }

    private Map<String, String> item(String orderNumber, String itemNumber) {
        for (Map<String, String> i : store.find("oe_items", x -> orderNumber.equals(x.get("OrderNumber"))
                && itemNumber.equals(x.get("ItemNumber")))) {
            return i;
        }
        return null;
    }

    private Map<String, String> release(Map<String, String> item, String releaseNumber) {
        for (Map<String, String> rel : releases(item)) {
            if (releaseNumber.trim().equals(rel.get("ReleaseNumber"))) {
                return rel;
            }
        }
        return null;
    }

    /** The release's details: view counts, the release, then the view's start and deletions. */
    private String getRelease(Request r) {
        Map<String, String> item = item(r.opt("OrderNumber"), r.opt("ItemNumber"));
        Map<String, String> rel = item == null ? null : release(item, r.opt("ReleaseNumber"));
        if (rel == null) {
            return Xml.response("Receive_OrderItemRelease", r.getId(), Xml.el("ViewCount", "0") + Xml.el("MaxCount", "0")
                    + error("OE0404", "Release " + r.opt("ReleaseNumber") + " was not found."));
        }
        return Xml.response("Receive_OrderItemRelease", r.getId(), Xml.el("ViewCount", "1") + Xml.el("MaxCount", "1")
                + releaseXml(item, rel, "") + Xml.wrap("ViewInfo", Xml.el("ViewStartIndex", "0")
                + Xml.el("ItemsDeleted", "0")));
    }

    /**
     * Adds or changes a release of the item: the quantity must not be zero, and an added release
     * takes the number entered (the next free one when none is) unless the item has it already.
     */
    private String saveRelease(Request r, boolean add) {
        String orderNumber = r.opt("OrderNumber");
        Map<String, String> item = item(orderNumber, r.opt("ItemNumber"));
        Map<String, String> sent = new LinkedHashMap<>();
        sent.put("OrderNumber", orderNumber);
        sent.put("ItemNumber", r.opt("ItemNumber"));
        for (String f : new String[] { "ReleaseNumber", "ReleaseDate", "ReleaseTime", "RequestDate", "RequestTime",
                "ReleaseQuantity_OU", "AuthorizationLevel", "CustomerRANNumber", "StdPackWarningFlag" }) {
            sent.put(f, r.opt(f).trim());
        }
        if (item == null) {
            return releaseAnswer(r, sent, sent, error("OE0404", "Item " + r.opt("ItemNumber") + " was not found."));
        }
        Map<String, String> rel = release(item, sent.get("ReleaseNumber"));
        String message = null;
        if (number(sent.get("ReleaseQuantity_OU")) == 0) {
            message = "The release quantity must not be zero.";
        } else if (add && rel != null) {
            message = "Release " + sent.get("ReleaseNumber") + " already exists.";
        } else if (!add && rel == null) {
            message = "Release " + sent.get("ReleaseNumber") + " was not found.";
        }
        if (message != null) {
            return releaseAnswer(r, item, sent, error("OE0302", message));
        }
        if (add) {
            if (sent.get("ReleaseNumber").isEmpty() || number(sent.get("ReleaseNumber")) == 0) {
                int next = 1;
                for (Map<String, String> x : releases(item)) {
                    next = Math.max(next, (int) number(x.get("ReleaseNumber")) + 1);
                }
                sent.put("ReleaseNumber", String.valueOf(next));
            }
            sent.put("QuantityShipped_OU", "0");
            sent.put("Status", "O");
            store.add("oe_releases", sent);
            rel = sent;
        } else {
            rel.putAll(sent);
        }
        return releaseAnswer(r, item, rel, "");
    }

    private String releaseAnswer(Request r, Map<String, String> item, Map<String, String> rel, String messages) {
        return Xml.response("Receive_OrderItemRelease", r.getId(), Xml.el("OrderNumber", r.opt("OrderNumber"))
                + Xml.el("ItemNumber", r.opt("ItemNumber")) + releaseXml(item, rel, messages) + releaseTotals(item));
    }

    /** Deletes the release; the answer is the item's release totals. */
    private String deleteRelease(Request r) {
        Map<String, String> item = item(r.opt("OrderNumber"), r.opt("ItemNumber"));
        if (item == null) {
            return releaseAnswer(r, new LinkedHashMap<>(), new LinkedHashMap<>(),
                    error("OE0404", "Item " + r.opt("ItemNumber") + " was not found."));
        }
        store.delete("oe_releases", x -> r.opt("OrderNumber").equals(x.get("OrderNumber"))
                && r.opt("ItemNumber").equals(x.get("ItemNumber")) && r.opt("ReleaseNumber").trim().equals(x.get("ReleaseNumber")));
        return Xml.response("Receive_OrderItemRelease", r.getId(), Xml.el("OrderNumber", r.opt("OrderNumber"))
                + Xml.el("ItemNumber", r.opt("ItemNumber")) + releaseTotals(item));
    }

    /** The volume breaks of the part's price list. */
    private String itemPriceList(Request r) {
        String part = r.opt("PartNumber");
        String list = r.opt("PriceList");
        StringBuilder breaks = new StringBuilder();
        for (Map<String, String> p : store.find("oe_prices", x -> part.equals(x.get("PartNumber")) && list.equals(x.get("PriceList")))) {
            breaks.append(Xml.wrap("VolumeBreak", Xml.el("Volume", p.get("Volume")) + Xml.el("Price", p.get("UnitPrice"))
                    + Xml.el("DiscountCode", p.get("DiscountCode")) + Xml.el("DiscountFlag", "")
                    + Xml.fields(p, "CommissionPercentage", "CommissionRate") + Xml.el("ForceZero", "N")));
        }
        return Xml.response("Receive_ItemPriceList", r.getId(), Xml.el("PriceList", list) + Xml.el("PartNumber", part)
                + Xml.el("PricingUOM", r.opt("PricingUOM")) + Xml.wrap("VolumeBreaks", breaks));
    }

    /** Stock of the part in the user's plants, summed. */
    private String quickAvailability(Request r) {
        double[] sums = new double[4];
        String[] cols = { "QuantityOnHand", "CurrentAllocations", "HeldStock", "QuantityOnCustomerOrder" };
        for (Map<String, String> st : store.find("oe_stock", x -> x.get("PartNumber").equalsIgnoreCase(r.opt("PartNumber")))) {
            for (int k = 0; k < cols.length; k++) {
                sums[k] += number(st.get(cols[k]));
            }
        }
        StringBuilder info = new StringBuilder();
        for (int k = 0; k < cols.length; k++) {
            info.append(Xml.el(cols[k], String.valueOf(sums[k])));
        }
        return Xml.response("InquiriesResponse_GetQuickItemAvailability", r.getId(), Xml.wrap("QuickItemAvailability",
                Xml.el("PartNumber", r.opt("PartNumber")) + Xml.wrap("ItemAvailabilityPlantPartInfo", info)));
    }

    // ---------------------------------------------------------------- inquiries

    /** The part asked about: the one entered, or else the part of the order item sent. */
    private String inquiryPart(Request r) {
        if (!r.opt("PartNumber").isEmpty() || r.opt("ItemNumber").isEmpty()) {
            return r.opt("PartNumber").toUpperCase(Locale.ROOT);
        }
        for (Map<String, String> i : store.find("oe_items", x -> r.opt("OrderNumber").equals(x.get("OrderNumber"))
                && r.opt("ItemNumber").equals(x.get("ItemNumber")))) {
            return i.get("PartNumber");
        }
        return "";
    }

    /** The answer for a part that does not exist: a message the inquiry shows. */
    private String noPart(Request r, String response, String part) {
        return Xml.response(response, r.getId(), error("OE0300", "Part " + part + " does not exist."));
    }

    /** Stock of the part in each plant; available is on hand less allocations. */
    private String availabilityInquiry(Request r) {
        String part = inquiryPart(r);
        if (store.get("parts", "PartNumber", part) == null) {
            return noPart(r, "Receive_InventoryAvailability", part);
        }
        StringBuilder body = new StringBuilder(Xml.el("PartNumber", part));
        for (Map<String, String> st : store.find("oe_stock", x -> part.equals(x.get("PartNumber")))) {
            body.append(Xml.wrap("PlantStock", Xml.fields(st, "Plant", "QuantityOnHand", "CurrentAllocations", "HeldStock",
                    "QuantityOnCustomerOrder") + Xml.el("Available",
                    String.valueOf(number(st.get("QuantityOnHand")) - number(st.get("CurrentAllocations"))))));
        }
        return Xml.response("Receive_InventoryAvailability", r.getId(), body);
    }

    /** The customer's price of the part (the order's bill-to when no customer is entered). */
    private String customerPriceInquiry(Request r) {
        String part = inquiryPart(r);
        if (store.get("parts", "PartNumber", part) == null) {
            return noPart(r, "Receive_CustomerPrice", part);
        }
        String customer = r.opt("CustomerCode");
        Map<String, String> order = r.opt("OrderNumber").isEmpty() ? null : order(r.opt("OrderNumber"));
        if (customer.isEmpty() && order != null) {
            customer = v(order, "BillTo.BillToCode");
        }
        Map<String, String> each = new LinkedHashMap<>();
        each.put("PartNumber", part);
        each.put("PriceList", priceList(customer, part));
        StringBuilder body = new StringBuilder(Xml.el("PartNumber", part) + Xml.el("CustomerCode", customer)
                + Xml.el("CustomerName", customerName(customer)) + Xml.el("PriceList", each.get("PriceList"))
                + Xml.el("UnitPrice", money(price(each, 1))));
        for (Map<String, String> p : store.find("oe_prices", x -> part.equals(x.get("PartNumber"))
                && each.get("PriceList").equals(x.get("PriceList")))) {
            body.append(Xml.wrap("VolumeBreak", Xml.fields(p, "Volume") + Xml.el("Price", p.get("UnitPrice"))));
        }
        return Xml.response("Receive_CustomerPrice", r.getId(), body);
    }

    /** The part's components with their cost, and the total cost of one. */
    private String bomCostInquiry(Request r) {
        String part = inquiryPart(r);
        if (store.get("parts", "PartNumber", part) == null) {
            return noPart(r, "Receive_BOMCost", part);
        }
        StringBuilder body = new StringBuilder(Xml.el("PartNumber", part));
        double total = 0;
        for (Map<String, String> b : store.find("oe_boms", x -> part.equals(x.get("ParentPart")))) {
            double cost = number(b.get("QuantityPer")) * number(b.get("UnitCost"));
            total += cost;
            body.append(Xml.wrap("Component", Xml.fields(b, "ComponentPart", "QuantityPer", "UnitCost")
                    + Xml.el("Cost", money(cost))));
        }
        body.append(Xml.el("TotalCost", money(total)));
        return Xml.response("Receive_BOMCost", r.getId(), body);
    }

    /** The part's inventory item record. */
    private String inventoryItemInquiry(Request r) {
        String part = inquiryPart(r);
        Map<String, String> row = store.get("parts", "PartNumber", part);
        if (row == null) {
            return noPart(r, "Receive_InventoryItem", part);
        }
        return Xml.response("Receive_InventoryItem", r.getId(), Xml.fields(row, "PartNumber", "Description", "StockType",
                "MajorGroupCode", "MinorGroupCode", "UOM"));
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
        return udfs(o, "Header", "OH", v(o, "OrderNumber"));
    }

    /** The user-defined fields of the template ("Header" or "Item"), with the record's values. */
    private String udfs(Map<String, String> o, String template, String type, String key) {
        Map<String, String> values = new LinkedHashMap<>();
        for (String pair : v(o, "UserDefinedFields").split(";")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        StringBuilder entries = new StringBuilder();
        for (Map<String, String> d : store.find("oe_udfdefs", d -> template.equals(d.get("Template")))) {
            entries.append(Xml.wrap("Entry", Xml.el("Number", d.get("Number"))
                    + text("Value", values.getOrDefault(d.get("Number"), ""))));
        }
        return Xml.wrap("UserDefinedFields", Xml.el("Type", type) + Xml.el("KeyField", key)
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
