package com.cms.stubs.server;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

import org.w3c.dom.Element;

/**
 * Stand-in server: the requests of the field services part (service tickets). It stands in for the
 * server's service ticket programs: the ticket list, the create wizard (warrantied products by
 * customer or serial number, internal assets), the ticket header, location, access hours, skills,
 * service tasks and their materials and notes, scheduled events with their work history (labour
 * and material recorded), billing lines and totals, ticket notes, the audit history and the code
 * lists. Seed tables are {@code data/svt_*.tsv}; customers, ship-tos, parts and plants are the
 * shared tables. Every change is kept in the store and recorded in the ticket's audit history;
 * billing totals are computed from the billing lines.
 */
public class ServiceTicketsService implements Service {

    private static final String USER = "CMSUSER";

    private static final String[] TICKET_FIELDS = { "ticketNumber", "dateOpened", "timeOpened", "serviceType",
            "serviceItemType", "serviceItem", "serviceItemDescription", "mainContact", "mainContactNumber",
            "siteContact", "siteContactNumber", "secondNumber", "contactEmail", "complaint", "repeatIssue",
            "priorityCode", "serviceProcedure", "subject", "scheduledDate", "startTime", "effort",
            "confirmationRequired", "confirmed", "assignedTo", "respondByDate", "respondByTime", "status",
            "estimatedCost", "estimatedCostUOM", "customerPO", "previousTicket", "customer",
            "CreateClaimForExchange", "ScanIDForAdvancedExchange" };

    private static final String[] DAYS = { "monday", "tuesday", "wednesday", "thursday", "friday", "saturday",
            "sunday" };

    private static final String[] EVENT_FIELDS = { "eventID", "manpower", "timeEstimate", "technician",
            "scheduledStartDate", "scheduledStartTime", "type", "scheduledTimeZone", "parentEventID",
            "parentSplitType", "specialEventCode", "travelTimeEstimate", "serviceCategory", "overrideRates",
            "labourRate", "overtimeRate", "status" };

    private static final String[] TASK_FIELDS = { "sequence", "descriptionLine1", "descriptionLine2",
            "descriptionLine3", "manpower", "timeEstimate", "warrantyTask", "fromProcedure", "workCode", "status" };

    private static final String[] BILLING_FIELDS = { "line", "chargeType", "description", "eventID", "partNumber",
            "lotNumber", "serialNumber", "miscellaneousChargeCode", "quantity", "quantityUOM", "unitPrice",
            "taxGroup", "taxRate", "warranty", "postedToInvoice", "postedToInvoiceSequence", "postedToClaim",
            "postedToClaimSequence" };

    /** The code lists answered with no options: request, response, list of svt_codes. */
    private static final String[][] CODE_LISTS = {
            { "getPriorityCodeList", "receivePriorityCodeList", "priority" },
            { "getComplaintCodeList", "receiveComplaintCodeList", "complaint" },
            { "getWorkCodeCodeList", "receiveWorkCodeCodeList", "workcode" },
            { "getScheduledEventTypeList", "receiveScheduledEventTypeList", "eventtype" },
            { "getParentSplitTypeCodeList", "receiveParentSplitTypeCodeList", "splittype" },
            { "getScheduledEventSpecialEventCodeList", "receiveScheduledEventSpecialEventCodeList", "specialevent" },
            { "getServiceCategoryCodeList", "receiveServiceCategoryCodeList", "servicecategory" },
            { "getServiceTicketBillingChargeTypeList", "receiveServiceTicketBillingChargeTypeList", "chargetype" },
            { "getServiceTicketMiscChargeCodeList", "receiveServiceTicketMiscChargeCodeList", "misccharge" },
            { "Get_ClaimForExchangeCodes", "Get_ClaimForExchangeCodes", "claim" } };

    private Store store;

    @Override
    public void register(StandInServer server, Store store) {
        this.store = store;

        server.on("getServiceTicketList", this::ticketList);
        server.on("getServiceTicketOverview", this::overview);
        server.on("inzServiceTicket", this::inzTicket);
        server.on("addServiceTicket", this::addTicket);
        server.on("updateServiceTicket", this::updateTicket);
        server.on("getServiceTicket", r -> ticketReply(r, ticket(r.opt("ticketNumber")), null));
        server.on("deleteServiceTicket", this::deleteTicket);
        server.on("getWarrantiedProductList", this::warrantiedProducts);
        server.on("getPSNWarrantiedProductList", this::psnWarrantiedProducts);
        server.on("getContactList", this::contacts);
        server.on("getPreviousTicketList", this::previousTickets);

        server.on("saveServiceTicketLocation", this::saveLocation);
        server.on("saveServiceTicketAccessHours", this::saveAccessHours);

        server.on("getServiceTicketSkillsList", r -> Xml.response("receiveServiceTicketSkillsList", r.getId(),
                Xml.el("ticketNumber", r.opt("ticketNumber")) + skillsList(r.opt("ticketNumber"))));
        server.on("getServiceTicketSkill", r -> skillReply(r, findSkill(r.opt("ticketNumber"), r.opt("skill")), null));
        server.on("addServiceTicketSkill", r -> saveSkill(r, true));
        server.on("updateServiceTicketSkill", r -> saveSkill(r, false));
        server.on("deleteServiceTicketSkill", this::deleteSkill);
        server.on("getSkillsCodeInfo", this::skillsCodeInfo);
        server.on("GetSkillCodeNotes", this::skillNotes);

        server.on("getServiceTicketTaskList", r -> Xml.response("receiveServiceTicketTaskList", r.getId(),
                Xml.el("ticketNumber", r.opt("ticketNumber")) + taskList(r.opt("ticketNumber"))));
        server.on("getServiceTicketTask", r -> taskReply(r, findTask(r.opt("ticketNumber"), r.opt("sequence")), null));
        server.on("addServiceTicketTask", r -> saveTask(r, true));
        server.on("updateServiceTicketTask", r -> saveTask(r, false));
        server.on("deleteServiceTicketTask", this::deleteTask);
        server.on("addServiceProcedure", this::addProcedure);
        server.on("getServiceTicketTaskMaterialList", this::materialList);
        server.on("getServiceTicketTaskMaterial", r -> materialReply(r,
                findMaterial(r.opt("ticketNumber"), r.opt("sequence"), r.opt("lineNumber")), null));
        server.on("addServiceTicketTaskMaterial", r -> saveMaterial(r, true));
        server.on("updateServiceTicketTaskMaterial", r -> saveMaterial(r, false));
        server.on("deleteServiceTicketTaskMaterial", this::deleteMaterial);

        server.on("getServiceTicketScheduleList", r -> Xml.response("receiveServiceTicketScheduleList", r.getId(),
                Xml.el("ticketNumber", r.opt("ticketNumber")) + scheduleList(r.opt("ticketNumber"))));
        server.on("getServiceTicketScheduledEvent", r -> eventReply(r,
                findEvent(r.opt("ticketNumber"), r.opt("eventID")), null));
        server.on("addServiceTicketScheduledEvent", r -> saveEvent(r, true));
        server.on("updateServiceTicketScheduledEvent", r -> saveEvent(r, false));
        server.on("deleteServiceTicketScheduledEvent", this::deleteEvent);
        server.on("getScheduledEventTechInfo", this::techInfo);
        server.on("inzSplitScheduledEvent", this::inzSplit);
        server.on("splitServiceTicketScheduledEvent", this::split);

        server.on("getServiceTicketWorkHistory", r -> Xml.response("receiveServiceTicketWorkHistory", r.getId(),
                workHistoryHeader(r)));
        server.on("saveServiceTicketCounter", this::saveCounter);
        server.on("saveServiceTicketArrival", this::saveArrival);
        server.on("getServiceTicketRecordedLabourList", this::labourList);
        server.on("inzRecordedLabourTimeEntries", this::timeEntries);
        server.on("addRecordedLabourTimeEntries", this::addTimeEntries);
        server.on("saveServiceTicketRecordedLabourList", this::saveLabourList);
        server.on("deleteServiceTicketRecordedLabour", this::deleteLabour);
        server.on("getServiceTicketRecordedMaterialList", this::recordedMaterialList);
        server.on("inzRecordedMaterialEntries", this::materialEntries);
        server.on("saveRecordedMaterialEntries", this::saveMaterialEntries);
        server.on("getRecordedMaterialEntry", r -> recordedMaterialReply(r, findRecorded(r), null));
        server.on("updateRecordedMaterialEntry", this::updateRecordedMaterial);
        server.on("deleteRecordedMaterialEntry", this::deleteRecordedMaterial);
        server.on("completeServiceTicketEvent", this::completeEvent);

        server.on("getServiceTicketBillingSummary", r -> Xml.response("receiveServiceTicketBillingSummary",
                r.getId(), Xml.el("ticketNumber", r.opt("ticketNumber")) + billingSummary(r.opt("ticketNumber"))));
        server.on("getServiceTicketBillingDetail", r -> billingReply(r,
                findBilling(r.opt("ticketNumber"), r.opt("line")), null));
        server.on("calculateServiceTicketBillingDetail", this::calculateBilling);
        server.on("addServiceTicketBillingDetail", r -> saveBilling(r, true));
        server.on("updateServiceTicketBillingDetail", r -> saveBilling(r, false));
        server.on("deleteServiceTicketBillingDetail", this::deleteBilling);

        for (String kind : new String[] { "Problem", "Solution", "Timesheet" }) {
            server.on("GetServiceTicket" + kind + "Notes", r -> notes(r, "ReceiveServiceTicket" + kind + "Notes", kind));
            server.on("SaveServiceTicket" + kind + "Notes", r -> saveNotes(r, kind));
        }
        server.on("GetServiceTicketTaskNotes", r -> notes(r, "ReceiveServiceTicketTaskNotes", "Task"));
        server.on("SaveServiceTicketTaskNotes", r -> saveNotes(r, "Task"));

        // Code lists.
        for (String[] list : CODE_LISTS) {
            codeList(server, list[0], list[1], r -> codes(list[2]));
        }
        codeList(server, "getStatusCodeList", "receiveStatusCodeList", r -> codes("status_" + r.opt("type")));
        codeList(server, "getServiceTicketSkillsCodeList", "receiveServiceTicketSkillsCodeList",
                r -> pairs(store.table("svt_skills"), "skill", "description"));
        codeList(server, "getTechnicianCodeList", "receiveTechnicianCodeList",
                r -> pairs(store.table("svt_technicians"), "technician", "description"));
        codeList(server, "getServiceProcedureCodeList", "receiveServiceProcedureCodeList",
                r -> pairs(store.table("svt_procedures"), "procedure", "description"));
        codeList(server, "getToolCodeList", "receiveToolCodeList", r -> assets("TL"));
        codeList(server, "getContainerCodeList", "receiveContainerCodeList", r -> assets("RC"));
        codeList(server, "getResourceCodeList", "receiveResourceCodeList", r -> assets("EQ"));
    }

    // ---------------------------------------------------------------- ticket list and header

    /** The tickets that match every filter sent; technician and status "*ALL" or empty match any. */
    private String ticketList(Request r) {
        String number = r.opt("ticketNumber").toUpperCase(Locale.ROOT);
        String serial = r.opt("serialNumber").toUpperCase(Locale.ROOT);
        String customer = r.opt("customerID");
        String part = r.opt("partnumber");
        String technician = r.opt("technician");
        String status = r.opt("status");
        StringBuilder list = new StringBuilder();
        for (Map<String, String> t : store.table("svt_tickets")) {
            Map<String, String> product = product(t);
            String itemSerial = product == null ? t.get("serviceItem") : product.get("productSerialNumber");
            if (!t.get("ticketNumber").toUpperCase(Locale.ROOT).startsWith(number)
                    || !itemSerial.toUpperCase(Locale.ROOT).startsWith(serial)
                    || !(customer.isEmpty() || customer.equalsIgnoreCase(t.get("customer")))
                    || !(part.isEmpty() || (product != null && part.equalsIgnoreCase(product.get("partNumber"))))
                    || !(any(technician) || technician.equals(t.get("assignedTo")))
                    || !(any(status) || status.equals(t.get("status")))) {
                continue;
            }
            Map<String, String> c = store.get("customers", "CustomerCode", t.get("customer"));
            list.append(Xml.wrap("entry", Xml.el("ticketNumber", t.get("ticketNumber"))
                    + Xml.el("technician", t.get("assignedTo"))
                    + Xml.el("status", t.get("status"))
                    + Xml.el("statusDescription", description("status_HEADER", t.get("status")))
                    + Xml.el("openDate", t.get("dateOpened"))
                    + Xml.el("customerID", t.get("customer"))
                    + (c == null ? "" : Xml.el("customerName", c.get("CustomerName")))
                    + Xml.el("subject", t.get("subject"))));
        }
        return Xml.response("receiveServiceTicketList", r.getId(), Xml.wrap("serviceTicketList", list));
    }

    /** The whole ticket: header, item, location, access hours, skills, tasks, events, billing, audit. */
    private String overview(Request r) {
        String number = r.opt("ticketNumber");
        Map<String, String> t = ticket(number);
        if (t == null) {
            return error(r, "Service ticket " + number + " was not found.");
        }
        StringBuilder audit = new StringBuilder();
        for (Map<String, String> a : store.find("svt_audit", a -> number.equals(a.get("ticketNumber")))) {
            audit.append(Xml.wrap("entry", Xml.fields(a, "recordId", "type", "date", "time", "userId", "text")));
        }
        String body = ticketElement(t, null) + item(t) + location(t, null) + accessHours(number, null)
                + skillsList(number) + taskList(number) + scheduleList(number) + billingSummary(number)
                + Xml.wrap("auditHistoryList", audit);
        return Xml.response("receiveServiceTicketOverview", r.getId(), Xml.wrap("serviceTicketOverview", body));
    }

    /**
     * A new ticket's header filled from the wizard's choice: a customer's product (by its number)
     * or an internal asset (resource, tool or container). Nothing is stored until it is added.
     */
    private String inzTicket(Request r) {
        Map<String, String> t = new LinkedHashMap<>();
        for (String f : TICKET_FIELDS) {
            t.put(f, "");
        }
        t.put("dateOpened", LocalDate.now().toString());
        t.put("timeOpened", now());
        t.put("serviceType", r.opt("serviceType"));
        t.put("serviceItemType", r.opt("serviceItemType"));
        t.put("repeatIssue", "2");
        t.put("confirmationRequired", "2");
        t.put("confirmed", "2");
        t.put("status", "O");
        t.put("effort", "0");
        t.put("estimatedCost", "0");
        t.put("priorityCode", "2");
        if ("1".equals(r.opt("serviceType"))) {
            Map<String, String> p = store.get("svt_products", "productNumber", r.opt("productNumber"));
            if (p == null) {
                return ticketReply(r, t, "Choose a warrantied product.");
            }
            t.put("productNumber", p.get("productNumber"));
            t.put("customer", p.get("customerID"));
            t.put("serviceItem", p.get("productSerialNumber"));
            t.put("serviceItemDescription", partDescription(p.get("partNumber")));
            Map<String, String> c = store.get("customers", "CustomerCode", p.get("customerID"));
            if (c != null) {
                t.put("mainContact", c.get("Contact"));
                t.put("mainContactNumber", c.get("Phone"));
                t.put("contactEmail", c.get("Email"));
            }
        } else {
            String code = !r.opt("resource").isEmpty() ? r.opt("resource")
                    : !r.opt("tool").isEmpty() ? r.opt("tool") : r.opt("container");
            Map<String, String> a = store.get("svt_assets", "code", code);
            if (a == null) {
                return ticketReply(r, t, "Choose a resource, tool or container.");
            }
            t.put("serviceItem", a.get("code"));
            t.put("serviceItemDescription", a.get("description"));
        }
        return ticketReply(r, t, null);
    }

    /** Stores the new ticket under the next number, with its location and an audit entry. */
    private String addTicket(Request r) {
        Element sent = Request.first(r.getBody(), "serviceTicket");
        Map<String, String> t = new LinkedHashMap<>();
        for (String f : TICKET_FIELDS) {
            t.put(f, "");
        }
        copy(sent, t);
        if (t.get("subject").isEmpty()) {
            return ticketReply(r, t, "Enter a subject.");
        }
        String number = String.format("ST%05d", next("svt_tickets", "ticketNumber", 2, null));
        t.put("ticketNumber", number);
        t.put("productNumber", "0");
        for (Map<String, String> p : store.table("svt_products")) {
            if (p.get("productSerialNumber").equals(t.get("serviceItem")) && "FS".equals(t.get("serviceItemType"))) {
                t.put("productNumber", p.get("productNumber"));
            }
        }
        t.put("timeZone", "EST");
        t.put("counterReading", "0");
        t.put("counterDescription", "");
        store.add("svt_tickets", t);
        Map<String, String> loc = new LinkedHashMap<>();
        loc.put("ticketNumber", number);
        Map<String, String> c = store.get("customers", "CustomerCode", t.get("customer"));
        if (c == null) {
            loc.put("inHousePlant", "100");
        } else {
            loc.put("territory", c.get("ServiceTerritory"));
            loc.put("inHousePlant", "");
        }
        store.add("svt_locations", loc);
        audit(number, 1, "Ticket opened");
        return ticketReply(r, t, null);
    }

    private String updateTicket(Request r) {
        Element sent = Request.first(r.getBody(), "serviceTicket");
        Map<String, String> t = ticket(sent == null ? "" : text(sent, "ticketNumber"));
        if (t == null) {
            return ticketReply(r, new LinkedHashMap<>(), "The service ticket was not found.");
        }
        String procedure = t.get("serviceProcedure");
        String status = t.get("status");
        Map<String, String> changed = new LinkedHashMap<>(t);
        copy(sent, changed);
        if (changed.get("subject").isEmpty()) {
            return ticketReply(r, changed, "Enter a subject.");
        }
        t.putAll(changed);
        audit(t.get("ticketNumber"), 1, "Header updated");
        if (!procedure.equals(t.get("serviceProcedure"))) {
            audit(t.get("ticketNumber"), 1, "Service procedure changed from " + procedure + " to "
                    + t.get("serviceProcedure"));
        }
        if (!status.equals(t.get("status"))) {
            audit(t.get("ticketNumber"), 1, "Status changed from " + status + " to " + t.get("status"));
        }
        return ticketReply(r, t, null);
    }

    private String deleteTicket(Request r) {
        String number = r.opt("ticketNumber");
        if (store.delete("svt_tickets", t -> number.equals(t.get("ticketNumber"))) == 0) {
            return error(r, "Service ticket " + number + " was not found.");
        }
        return ok(r);
    }

    private String ticketReply(Request r, Map<String, String> t, String error) {
        return Xml.response("receiveServiceTicket", r.getId(), ticketElement(t == null ? new LinkedHashMap<>() : t,
                t == null ? "The service ticket was not found." : error));
    }

    private String ticketElement(Map<String, String> t, String error) {
        return Xml.wrap("serviceTicket", Xml.fields(t, TICKET_FIELDS) + messages(error));
    }

    /** The service item: the customer's product and its warranty, or the internal asset. */
    private String item(Map<String, String> t) {
        Map<String, String> p = product(t);
        if (p != null) {
            return Xml.wrap("serviceTicketItem", Xml.wrap("productInformation", Xml.el("product", p.get("partNumber"))
                    + Xml.el("productDescription", partDescription(p.get("partNumber")))
                    + Xml.el("productId", p.get("productSerialNumber"))
                    + Xml.el("productIdDescription", p.get("warrantyDescription"))
                    + Xml.fields(p, "expiryDate", "shippedDate", "contractType")
                    + Xml.wrap("contractTypeDescription", Xml.el("line1", p.get("contractDescription"))
                            + Xml.el("line2", "") + Xml.el("line3", ""))));
        }
        Map<String, String> a = store.get("svt_assets", "code", t.get("serviceItem"));
        return Xml.wrap("serviceTicketItem", Xml.wrap("assetInformation", Xml.el("assetType", t.get("serviceItemType"))
                + Xml.el("assetNumber", t.get("serviceItem"))
                + Xml.wrap("assetDescription", Xml.el("line1", a == null ? t.get("serviceItemDescription")
                        : a.get("description")) + Xml.el("line2", "") + Xml.el("line3", ""))));
    }

    // ---------------------------------------------------------------- create wizard lists

    private String warrantiedProducts(Request r) {
        StringBuilder list = new StringBuilder();
        for (Map<String, String> p : store.find("svt_products", p -> p.get("customerID").equals(r.opt("customer")))) {
            list.append(Xml.wrap("entry", Xml.el("partNumber", p.get("partNumber"))
                    + Xml.el("partDescription", partDescription(p.get("partNumber")))
                    + Xml.fields(p, "productSerialNumber", "warrantyDescription", "productNumber")));
        }
        return Xml.response("receiveWarrantiedProductList", r.getId(), Xml.wrap("warrantiedProductList", list));
    }

    /** The products whose serial number starts with the one entered (the reply spells warrntyDescription). */
    private String psnWarrantiedProducts(Request r) {
        String serial = r.opt("productSerialNumber").toUpperCase(Locale.ROOT);
        StringBuilder list = new StringBuilder();
        for (Map<String, String> p : store.find("svt_products",
                p -> !serial.isEmpty() && p.get("productSerialNumber").toUpperCase(Locale.ROOT).startsWith(serial))) {
            Map<String, String> c = store.get("customers", "CustomerCode", p.get("customerID"));
            list.append(Xml.wrap("entry", Xml.el("customerID", p.get("customerID"))
                    + Xml.el("customerDescription", c == null ? "" : c.get("CustomerName"))
                    + Xml.el("partNumber", p.get("partNumber"))
                    + Xml.el("partDescription", partDescription(p.get("partNumber")))
                    + Xml.el("warrntyDescription", p.get("warrantyDescription"))
                    + Xml.el("productNumber", p.get("productNumber"))));
        }
        return Xml.response("receivePSNWarrantiedProductList", r.getId(), Xml.wrap("warrantiedProductList", list));
    }

    private String contacts(Request r) {
        StringBuilder list = new StringBuilder();
        for (Map<String, String> c : store.find("svt_contacts", c -> c.get("customer").equals(r.opt("customer")))) {
            list.append(Xml.wrap("entry", Xml.fields(c, "contact", "number", "email")));
        }
        return Xml.response("receiveContactList", r.getId(), Xml.wrap("contactList", list));
    }

    /** The tickets of the same service item (or customer, when none), newest first. */
    private String previousTickets(Request r) {
        String item = r.opt("serviceItem");
        String customer = r.opt("customer");
        List<Map<String, String>> rows = store.find("svt_tickets", t -> item.isEmpty()
                ? customer.equals(t.get("customer")) : item.equals(t.get("serviceItem")));
        rows.sort(Comparator.comparing((Map<String, String> t) -> t.get("ticketNumber")).reversed());
        StringBuilder list = new StringBuilder();
        for (Map<String, String> t : rows) {
            list.append(Xml.wrap("entry", Xml.fields(t, "ticketNumber", "dateOpened")
                    + Xml.el("complaintDescription", description("complaint", t.get("complaint")))
                    + Xml.el("subject", t.get("subject"))
                    + Xml.el("serviceProcedureDescription", procedureDescription(t.get("serviceProcedure")))));
        }
        return Xml.response("receivePreviousTicketList", r.getId(), Xml.wrap("previousTicketList", list));
    }

    // ---------------------------------------------------------------- location and access hours

    /**
     * The site (customer location: site lines, city, province, country, postal code, territory)
     * or the in-house plant, with the customer's own address.
     */
    private String location(Map<String, String> t, String error) {
        String number = t.get("ticketNumber");
        Map<String, String> loc = store.get("svt_locations", "ticketNumber", number);
        if (loc == null) {
            loc = new LinkedHashMap<>();
        }
        StringBuilder sb = new StringBuilder();
        Map<String, String> c = store.get("customers", "CustomerCode", t.get("customer"));
        if (c != null) {
            sb.append(Xml.el("customer", t.get("customer")));
            sb.append(Xml.el("customerSite", loc.get("customerSite")));
            sb.append(Xml.el("territory", loc.get("territory")));
            for (int i = 1; i <= 10; i++) {
                sb.append(Xml.el("siteLine" + i, loc.get("siteLine" + i)));
            }
            sb.append(Xml.fields(loc, "siteCity", "siteProv", "siteCtry", "postalCode"));
            sb.append(Xml.el("addressLine1", c.get("CustomerName")));
            sb.append(Xml.el("addressLine2", c.get("Address1")));
            sb.append(Xml.el("addressLine3", c.get("Address2")));
            for (int i = 4; i <= 10; i++) {
                sb.append(Xml.el("addressLine" + i, ""));
            }
            sb.append(Xml.el("addressCity", c.get("City")));
            sb.append(Xml.el("addressCtry", c.get("Country")));
            sb.append(Xml.el("addressProv", c.get("StateProv")));
            sb.append(Xml.el("addressPostal", c.get("PostalCode")));
        } else {
            Map<String, String> plant = store.get("plants", "Plant", loc.get("inHousePlant"));
            sb.append(Xml.el("inHousePlant", loc.get("inHousePlant")));
            sb.append(Xml.el("addressLine1", plant == null ? "" : plant.get("Description")));
            for (int i = 2; i <= 10; i++) {
                sb.append(Xml.el("addressLine" + i, ""));
            }
            sb.append(Xml.el("addressCity", "") + Xml.el("addressCtry", "") + Xml.el("addressProv", ""));
        }
        sb.append(messages(error));
        return Xml.wrap("serviceTicketLocation", sb);
    }

    private String saveLocation(Request r) {
        String number = r.opt("ticketNumber");
        Map<String, String> t = ticket(number);
        if (t == null) {
            return error(r, "Service ticket " + number + " was not found.");
        }
        Element sent = Request.first(r.getBody(), "serviceTicketLocation");
        Map<String, String> loc = store.get("svt_locations", "ticketNumber", number);
        if (loc == null) {
            loc = new LinkedHashMap<>();
            loc.put("ticketNumber", number);
            store.add("svt_locations", loc);
        }
        for (String f : new String[] { "customerSite", "territory", "siteCity", "siteProv", "siteCtry", "postalCode" }) {
            loc.put(f, text(sent, f));
        }
        for (int i = 1; i <= 10; i++) {
            loc.put("siteLine" + i, text(sent, "siteLine" + i));
        }
        audit(number, 2, "Location changed: site " + loc.get("customerSite"));
        return Xml.response("receiveServiceTicketLocation", r.getId(), Xml.el("ticketNumber", number)
                + location(t, null));
    }

    private String accessHours(String number, String error) {
        StringBuilder sb = new StringBuilder();
        for (String day : DAYS) {
            List<Map<String, String>> rows = store.find("svt_accesshours",
                    a -> number.equals(a.get("ticketNumber")) && day.equals(a.get("day")));
            Map<String, String> a = rows.isEmpty() ? new LinkedHashMap<>() : rows.get(0);
            sb.append(Xml.wrap(day, Xml.fields(a, "start1", "end1", "start2", "end2")));
        }
        Map<String, String> t = ticket(number);
        sb.append(Xml.el("timeZone", t == null ? "" : t.get("timeZone")));
        sb.append(messages(error));
        return Xml.wrap("accessHours", sb);
    }

    /** Replaces the seven days' ranges; an end before its start is refused. */
    private String saveAccessHours(Request r) {
        String number = r.opt("ticketNumber");
        Element sent = Request.first(r.getBody(), "accessHours");
        List<Map<String, String>> rows = new ArrayList<>();
        for (String day : DAYS) {
            Element d = sent == null ? null : Request.first(sent, day);
            Map<String, String> row = new LinkedHashMap<>();
            row.put("ticketNumber", number);
            row.put("day", day);
            for (String f : new String[] { "start1", "end1", "start2", "end2" }) {
                row.put(f, d == null ? "" : text(d, f));
            }
            if (row.get("end1").compareTo(row.get("start1")) < 0 || row.get("end2").compareTo(row.get("start2")) < 0) {
                return Xml.response("receiveServiceTicketAccessHours", r.getId(), Xml.el("ticketNumber", number)
                        + accessHours(number, "The end of a range on " + day + " is before its start."));
            }
            rows.add(row);
        }
        store.delete("svt_accesshours", a -> number.equals(a.get("ticketNumber")));
        rows.forEach(row -> store.add("svt_accesshours", row));
        audit(number, 3, "Access hours changed");
        return Xml.response("receiveServiceTicketAccessHours", r.getId(), Xml.el("ticketNumber", number)
                + accessHours(number, null));
    }

    // ---------------------------------------------------------------- skills

    private String skillsList(String number) {
        StringBuilder list = new StringBuilder();
        for (Map<String, String> s : store.find("svt_ticketskills", s -> number.equals(s.get("ticketNumber")))) {
            list.append(Xml.wrap("entry", skillFields(s)));
        }
        return Xml.wrap("skillsList", list);
    }

    private String skillFields(Map<String, String> s) {
        Map<String, String> code = store.get("svt_skills", "skill", s.get("skill"));
        return Xml.fields(s, "skill", "levelRequired") + Xml.el("description", code == null ? "" : code.get("description"));
    }

    private String skillReply(Request r, Map<String, String> s, String error) {
        if (s == null) {
            s = new LinkedHashMap<>();
            error = error == null ? "The skill was not found on the ticket." : error;
        }
        return Xml.response("receiveServiceTicketSkill", r.getId(), Xml.el("ticketNumber", r.opt("ticketNumber"))
                + Xml.wrap("serviceTicketSkill", skillFields(s) + messages(error)));
    }

    private String saveSkill(Request r, boolean add) {
        String number = r.opt("ticketNumber");
        Element sent = Request.first(r.getBody(), "serviceTicketSkill");
        String skill = text(sent, "skill");
        Map<String, String> row = new LinkedHashMap<>();
        row.put("ticketNumber", number);
        row.put("skill", skill);
        row.put("levelRequired", text(sent, "levelRequired"));
        if (store.get("svt_skills", "skill", skill) == null) {
            return skillReply(r, row, "Choose a skill.");
        }
        Map<String, String> existing = findSkill(number, skill);
        if (add) {
            if (existing != null) {
                return skillReply(r, row, "Skill " + skill + " is already required.");
            }
            store.add("svt_ticketskills", row);
            audit(number, 4, "Skill " + skill + " added, level " + row.get("levelRequired"));
            return skillReply(r, row, null);
        }
        Map<String, String> original = findSkill(number, r.opt("skill"));
        if (original == null) {
            return skillReply(r, row, "The skill was not found on the ticket.");
        }
        if (existing != null && existing != original) {
            return skillReply(r, row, "Skill " + skill + " is already required.");
        }
        original.putAll(row);
        audit(number, 4, "Skill " + skill + " updated, level " + row.get("levelRequired"));
        return skillReply(r, original, null);
    }

    private String deleteSkill(Request r) {
        String number = r.opt("ticketNumber");
        String skill = r.opt("skill");
        if (store.delete("svt_ticketskills", s -> number.equals(s.get("ticketNumber")) && skill.equals(s.get("skill"))) == 0) {
            return error(r, "Skill " + skill + " is not on the ticket.");
        }
        audit(number, 4, "Skill " + skill + " deleted");
        return ok(r);
    }

    private Map<String, String> findSkill(String number, String skill) {
        List<Map<String, String>> rows = store.find("svt_ticketskills",
                s -> number.equals(s.get("ticketNumber")) && skill.equals(s.get("skill")));
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The skill code and its three description lines. */
    private String skillsCodeInfo(Request r) {
        Map<String, String> s = store.get("svt_skills", "skill", r.opt("skillsCode"));
        Map<String, String> row = s == null ? new LinkedHashMap<>() : s;
        return Xml.response("receiveSkillsCodeInfo", r.getId(), Xml.el("skillsCode", r.opt("skillsCode"))
                + Xml.wrap("description", Xml.el("line1", row.get("description")) + Xml.el("line2", row.get("line2"))
                        + Xml.el("line3", row.get("line3"))));
    }

    /** The skill code's notes: one page holding the notes text. */
    private String skillNotes(Request r) {
        Map<String, String> s = store.get("svt_skills", "skill", r.opt("skill"));
        String pages = s == null || s.get("notes").isEmpty() ? ""
                : Xml.wrap("Page", Xml.el("PageNumber", "1") + Xml.wrap("Lines", Xml.el("LineNumber", "1")
                        + Xml.el("Text", s.get("notes"))));
        return Xml.response("ReceiveSkillCodeNotes", r.getId(), "<MetaData></MetaData>" + Xml.el("skill", r.opt("skill"))
                + Xml.el("text", "") + Xml.wrap("Pages", pages));
    }

    // ---------------------------------------------------------------- service tasks and materials

    private String taskList(String number) {
        StringBuilder list = new StringBuilder();
        for (Map<String, String> t : tasks(number)) {
            list.append(Xml.wrap("entry", Xml.fields(t, "sequence", "descriptionLine1", "manpower", "timeEstimate",
                    "warrantyTask", "fromProcedure") + Xml.el("statusDescription", description("status_TASK", t.get("status")))));
        }
        return Xml.wrap("taskList", list);
    }

    private List<Map<String, String>> tasks(String number) {
        List<Map<String, String>> rows = store.find("svt_tasks", t -> number.equals(t.get("ticketNumber")));
        rows.sort(Comparator.comparing(t -> number(t.get("sequence"))));
        return rows;
    }

    private String taskReply(Request r, Map<String, String> t, String error) {
        if (t == null) {
            t = new LinkedHashMap<>();
            error = error == null ? "The task was not found." : error;
        }
        return Xml.response("receiveServiceTicketTask", r.getId(), Xml.el("ticketNumber", r.opt("ticketNumber"))
                + Xml.wrap("serviceTicketTask", Xml.fields(t, TASK_FIELDS) + messages(error)));
    }

    /** A new task takes the next sequence (steps of 10); a task needs a description. */
    private String saveTask(Request r, boolean add) {
        String number = r.opt("ticketNumber");
        Element sent = Request.first(r.getBody(), "serviceTicketTask");
        Map<String, String> row = new LinkedHashMap<>();
        for (String f : TASK_FIELDS) {
            row.put(f, "");
        }
        copy(sent, row);
        row.put("ticketNumber", number);
        if (row.get("descriptionLine1").isEmpty()) {
            return taskReply(r, row, "Enter a description.");
        }
        if (add) {
            row.put("sequence", String.valueOf(next("svt_tasks", "sequence", 0, t -> number.equals(t.get("ticketNumber"))) / 10 * 10 + 10));
            if (row.get("status").isEmpty()) {
                row.put("status", "O");
            }
            store.add("svt_tasks", row);
            audit(number, 5, "Task " + row.get("sequence") + " added: " + row.get("descriptionLine1"));
            return taskReply(r, row, null);
        }
        Map<String, String> t = findTask(number, row.get("sequence"));
        if (t == null) {
            return taskReply(r, null, null);
        }
        row.put("fromProcedure", t.get("fromProcedure"));
        t.putAll(row);
        audit(number, 5, "Task " + t.get("sequence") + " updated");
        return taskReply(r, t, null);
    }

    private String deleteTask(Request r) {
        String number = r.opt("ticketNumber");
        String sequence = r.opt("sequence");
        if (store.delete("svt_tasks", t -> number.equals(t.get("ticketNumber")) && sequence.equals(t.get("sequence"))) == 0) {
            return error(r, "Task " + sequence + " was not found.");
        }
        store.delete("svt_taskmaterials", m -> number.equals(m.get("ticketNumber")) && sequence.equals(m.get("sequence")));
        audit(number, 5, "Task " + sequence + " deleted");
        return ok(r);
    }

    /** Adds the procedure's tasks to the ticket, each marked as from that procedure. */
    private String addProcedure(Request r) {
        String number = r.opt("ticketNumber");
        String procedure = r.opt("serviceProcedure");
        List<Map<String, String>> steps = store.find("svt_proceduretasks", p -> procedure.equals(p.get("procedure")));
        if (ticket(number) == null || steps.isEmpty()) {
            return error(r, "Service procedure " + procedure + " has no tasks.");
        }
        for (Map<String, String> step : steps) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("ticketNumber", number);
            row.put("sequence", String.valueOf(next("svt_tasks", "sequence", 0, t -> number.equals(t.get("ticketNumber"))) / 10 * 10 + 10));
            row.put("descriptionLine1", step.get("descriptionLine1"));
            row.put("descriptionLine2", "");
            row.put("descriptionLine3", "");
            row.put("manpower", step.get("manpower"));
            row.put("timeEstimate", step.get("timeEstimate"));
            row.put("warrantyTask", "2");
            row.put("fromProcedure", procedure);
            row.put("workCode", step.get("workCode"));
            row.put("status", "O");
            store.add("svt_tasks", row);
        }
        audit(number, 5, "Procedure " + procedure + " added");
        return ok(r);
    }

    private Map<String, String> findTask(String number, String sequence) {
        List<Map<String, String>> rows = store.find("svt_tasks",
                t -> number.equals(t.get("ticketNumber")) && sequence.equals(t.get("sequence")));
        return rows.isEmpty() ? null : rows.get(0);
    }

    private String materialList(Request r) {
        String number = r.opt("ticketNumber");
        String sequence = r.opt("sequence");
        StringBuilder list = new StringBuilder();
        for (Map<String, String> m : materials(number, sequence)) {
            double used = 0;
            for (Map<String, String> rec : store.find("svt_material", x -> number.equals(x.get("ticketNumber"))
                    && sequence.equals(x.get("sequence")) && m.get("part").equals(x.get("partNumber")))) {
                used += decimal(rec.get("quantity"));
            }
            list.append(Xml.wrap("entry", Xml.fields(m, "lineNumber", "part")
                    + Xml.el("partDescription", partDescription(m.get("part")))
                    + Xml.fields(m, "quantityRequired", "quantityRequiredUOM", "probability")
                    + Xml.el("used", used)));
        }
        return Xml.response("receiveServiceTicketTaskMaterialList", r.getId(), Xml.el("ticketNumber", number)
                + Xml.el("sequence", sequence) + Xml.wrap("materialList", list));
    }

    private List<Map<String, String>> materials(String number, String sequence) {
        return store.find("svt_taskmaterials",
                m -> number.equals(m.get("ticketNumber")) && (sequence == null || sequence.equals(m.get("sequence"))));
    }

    private String materialReply(Request r, Map<String, String> m, String error) {
        if (m == null) {
            m = new LinkedHashMap<>();
            error = error == null ? "The material was not found." : error;
        }
        return Xml.response("receiveServiceTicketTaskMaterial", r.getId(), Xml.el("ticketNumber", r.opt("ticketNumber"))
                + Xml.el("sequence", r.opt("sequence")) + Xml.wrap("serviceTicketTaskMaterial",
                        Xml.fields(m, "lineNumber", "part", "quantityRequired", "quantityRequiredUOM", "probability",
                                "allocate") + messages(error)));
    }

    /** A material needs a known part and a quantity; a new one takes the next line of its task. */
    private String saveMaterial(Request r, boolean add) {
        String number = r.opt("ticketNumber");
        String sequence = r.opt("sequence");
        Element sent = Request.first(r.getBody(), "serviceTicketTaskMaterial");
        Map<String, String> row = new LinkedHashMap<>();
        row.put("ticketNumber", number);
        row.put("sequence", sequence);
        row.put("lineNumber", add ? "0" : r.opt("lineNumber"));
        row.put("part", text(sent, "part"));
        row.put("quantityRequired", text(sent, "quantityRequired"));
        row.put("quantityRequiredUOM", text(sent, "quantityRequiredUOM"));
        row.put("probability", text(sent, "probability"));
        row.put("allocate", text(sent, "allocate"));
        Map<String, String> part = store.get("parts", "PartNumber", row.get("part"));
        if (part == null) {
            return materialReply(r, row, "Part " + row.get("part") + " does not exist.");
        }
        if (decimal(row.get("quantityRequired")) <= 0) {
            return materialReply(r, row, "Enter the quantity required.");
        }
        if (row.get("quantityRequiredUOM").isEmpty()) {
            row.put("quantityRequiredUOM", part.get("UOM"));
        }
        if (add) {
            row.put("lineNumber", String.valueOf(next("svt_taskmaterials", "lineNumber", 0,
                    m -> number.equals(m.get("ticketNumber")) && sequence.equals(m.get("sequence")))));
            store.add("svt_taskmaterials", row);
            audit(number, 5, "Task " + sequence + " material " + row.get("part") + " added");
            return materialReply(r, row, null);
        }
        Map<String, String> m = findMaterial(number, sequence, r.opt("lineNumber"));
        if (m == null) {
            return materialReply(r, null, null);
        }
        m.putAll(row);
        audit(number, 5, "Task " + sequence + " material " + row.get("part") + " updated");
        return materialReply(r, m, null);
    }

    private String deleteMaterial(Request r) {
        String number = r.opt("ticketNumber");
        String sequence = r.opt("sequence");
        String line = r.opt("lineNumber");
        if (store.delete("svt_taskmaterials", m -> number.equals(m.get("ticketNumber"))
                && sequence.equals(m.get("sequence")) && line.equals(m.get("lineNumber"))) == 0) {
            return error(r, "Material line " + line + " was not found.");
        }
        audit(number, 5, "Task " + sequence + " material line " + line + " deleted");
        return ok(r);
    }

    private Map<String, String> findMaterial(String number, String sequence, String line) {
        List<Map<String, String>> rows = store.find("svt_taskmaterials", m -> number.equals(m.get("ticketNumber"))
                && sequence.equals(m.get("sequence")) && line.equals(m.get("lineNumber")));
        return rows.isEmpty() ? null : rows.get(0);
    }

    // ---------------------------------------------------------------- scheduled events

    private String scheduleList(String number) {
        StringBuilder list = new StringBuilder();
        for (Map<String, String> e : events(number)) {
            list.append(Xml.wrap("entry", Xml.fields(e, "eventID", "manpower", "timeEstimate", "technician")
                    + Xml.el("technicianDescription", technicianName(e.get("technician")))
                    + Xml.fields(e, "scheduledStartDate", "scheduledStartTime", "type")
                    + Xml.el("typeDescription", description("eventtype", e.get("type")))
                    + Xml.el("scheduledTimeZone", e.get("scheduledTimeZone"))
                    + Xml.el("statusDescription", description("status_SCHEDEVENT", e.get("status")))));
        }
        return Xml.wrap("scheduleList", list);
    }

    private List<Map<String, String>> events(String number) {
        List<Map<String, String>> rows = store.find("svt_events", e -> number.equals(e.get("ticketNumber")));
        rows.sort(Comparator.comparing(e -> number(e.get("eventID"))));
        return rows;
    }

    private String eventReply(Request r, Map<String, String> e, String error) {
        if (e == null) {
            e = new LinkedHashMap<>();
            error = error == null ? "The scheduled event was not found." : error;
        }
        return Xml.response("receiveServiceTicketScheduledEvent", r.getId(), Xml.el("ticketNumber", r.opt("ticketNumber"))
                + Xml.wrap("serviceTicketScheduledEvent", Xml.fields(e, EVENT_FIELDS) + messages(error)));
    }

    /**
     * An event needs a known technician; rates come from the technician unless the event
     * overrides them.
     */
    private String saveEvent(Request r, boolean add) {
        String number = r.opt("ticketNumber");
        Element sent = Request.first(r.getBody(), "serviceTicketScheduledEvent");
        Map<String, String> row = new LinkedHashMap<>();
        for (String f : EVENT_FIELDS) {
            row.put(f, "");
        }
        copy(sent, row);
        row.put("ticketNumber", number);
        Map<String, String> tech = store.get("svt_technicians", "technician", row.get("technician"));
        if (tech == null) {
            return eventReply(r, row, "Choose a technician.");
        }
        if (!"1".equals(row.get("overrideRates"))) {
            row.put("labourRate", tech.get("labourRate"));
            row.put("overtimeRate", tech.get("overtimeRate"));
        }
        if (add) {
            row.put("eventID", String.valueOf(next("svt_events", "eventID", 0, e -> number.equals(e.get("ticketNumber")))));
            row.put("status", "O");
            if (row.get("parentEventID").isEmpty()) {
                row.put("parentEventID", "0");
            }
            row.put("arrivalDate", "");
            row.put("timeArrived", "");
            store.add("svt_events", row);
            audit(number, 6, "Event " + row.get("eventID") + " scheduled for " + row.get("technician"));
            return eventReply(r, row, null);
        }
        Map<String, String> e = findEvent(number, row.get("eventID"));
        if (e == null) {
            return eventReply(r, null, null);
        }
        row.put("status", e.get("status").isEmpty() ? row.get("status") : e.get("status"));
        e.putAll(row);
        audit(number, 6, "Event " + e.get("eventID") + " updated");
        return eventReply(r, e, null);
    }

    private String deleteEvent(Request r) {
        String number = r.opt("ticketNumber");
        String id = r.opt("eventID");
        if (store.delete("svt_events", e -> number.equals(e.get("ticketNumber")) && id.equals(e.get("eventID"))) == 0) {
            return error(r, "Event " + id + " was not found.");
        }
        audit(number, 6, "Event " + id + " deleted");
        return ok(r);
    }

    private Map<String, String> findEvent(String number, String id) {
        List<Map<String, String>> rows = store.find("svt_events",
                e -> number.equals(e.get("ticketNumber")) && id.equals(e.get("eventID")));
        return rows.isEmpty() ? null : rows.get(0);
    }

    private String techInfo(Request r) {
        Map<String, String> tech = store.get("svt_technicians", "technician", r.opt("technician"));
        Map<String, String> row = tech == null ? new LinkedHashMap<>() : tech;
        return Xml.response("receiveScheduledEventTechInfo", r.getId(), Xml.el("ticketNumber", r.opt("ticketNumber"))
                + Xml.el("technician", r.opt("technician"))
                + Xml.fields(row, "serviceCategory", "labourRate", "overtimeRate"));
    }

    /** The split's defaults: daily, into two, each of the event's time estimate (whole hours). */
    private String inzSplit(Request r) {
        Map<String, String> e = findEvent(r.opt("ticketNumber"), r.opt("eventID"));
        int duration = e == null ? 0 : (int) Math.ceil(decimal(e.get("timeEstimate")));
        return Xml.response("receiveSplitServiceTicketScheduledEvent", r.getId(), Xml.wrap("splitScheduledEventInfo",
                Xml.el("ticketNumber", r.opt("ticketNumber")) + Xml.el("eventID", r.opt("eventID"))
                        + Xml.el("type", "D") + Xml.el("numberOfSplits", "2") + Xml.el("duration", duration)));
    }

    /**
     * Splits an event into the number of events asked, each a child of the event with the split
     * type and the duration in hours, a day (or a week) apart from the event's start.
     */
    private String split(Request r) {
        Element sent = Request.first(r.getBody(), "splitScheduledEventInfo");
        String number = text(sent, "ticketNumber");
        Map<String, String> e = findEvent(number, text(sent, "eventID"));
        int splits = number(text(sent, "numberOfSplits"));
        if (e == null) {
            return error(r, "The scheduled event was not found.");
        }
        if (!"1".equals(e.get("type"))) {
            return error(r, "Only service call events can be split.");
        }
        if (splits < 1) {
            return error(r, "Enter the number of splits.");
        }
        String type = text(sent, "type");
        LocalDate start = e.get("scheduledStartDate").isEmpty() ? LocalDate.now() : LocalDate.parse(e.get("scheduledStartDate"));
        for (int i = 1; i <= splits; i++) {
            Map<String, String> child = new LinkedHashMap<>(e);
            child.put("eventID", String.valueOf(next("svt_events", "eventID", 0, x -> number.equals(x.get("ticketNumber")))));
            child.put("parentEventID", e.get("eventID"));
            child.put("parentSplitType", type);
            child.put("timeEstimate", text(sent, "duration"));
            child.put("scheduledStartDate", ("W".equals(type) ? start.plusWeeks(i) : start.plusDays(i)).toString());
            child.put("status", "O");
            child.put("arrivalDate", "");
            child.put("timeArrived", "");
            store.add("svt_events", child);
        }
        audit(number, 6, "Event " + e.get("eventID") + " split into " + splits);
        return ok(r);
    }

    // ---------------------------------------------------------------- work history

    /** The reply header every work-history list shares: ticket, event and the event's summary. */
    private String workHistoryHeader(Request r) {
        String number = r.opt("ticketNumber");
        String id = r.opt("eventID");
        Map<String, String> t = ticket(number);
        Map<String, String> e = findEvent(number, id);
        if (t == null || e == null) {
            return Xml.el("ticketNumber", number) + Xml.el("eventID", id) + Xml.wrap("serviceTicketWorkHistory",
                    messages("The scheduled event was not found."));
        }
        double hours = 0;
        for (Map<String, String> l : labour(number, id)) {
            hours += decimal(l.get("time"));
        }
        int items = recorded(number, id).size();
        return Xml.el("ticketNumber", number) + Xml.el("eventID", id) + Xml.wrap("serviceTicketWorkHistory",
                Xml.el("counterReading", t.get("counterReading"))
                        + Xml.el("counterDescription", t.get("counterDescription"))
                        + Xml.el("technician", e.get("technician"))
                        + Xml.el("technicianDescription", technicianName(e.get("technician")))
                        + Xml.el("date", e.get("arrivalDate").isEmpty() ? "0001-01-01" : e.get("arrivalDate"))
                        + Xml.el("timeArrived", e.get("timeArrived"))
                        + Xml.el("totalHoursReported", hours)
                        + Xml.el("materialReported", items > 0 ? "1" : "2")
                        + Xml.el("numberOfItems", items)
                        + Xml.el("otherReported", "2"));
    }

    private String saveCounter(Request r) {
        Map<String, String> t = ticket(r.opt("ticketNumber"));
        if (t == null) {
            return error(r, "The service ticket was not found.");
        }
        if (number(r.opt("counterReading")) < number(t.get("counterReading"))) {
            return error(r, "The counter reading cannot go back from " + t.get("counterReading") + ".");
        }
        t.put("counterReading", r.opt("counterReading"));
        audit(t.get("ticketNumber"), 7, "Counter reading " + r.opt("counterReading"));
        return ok(r);
    }

    private String saveArrival(Request r) {
        Map<String, String> e = findEvent(r.opt("ticketNumber"), r.opt("eventID"));
        if (e == null) {
            return error(r, "The scheduled event was not found.");
        }
        e.put("arrivalDate", r.opt("date"));
        e.put("timeArrived", r.opt("timeArrived"));
        audit(r.opt("ticketNumber"), 7, "Event " + r.opt("eventID") + " arrival " + r.opt("date") + " " + r.opt("timeArrived"));
        return ok(r);
    }

    private List<Map<String, String>> labour(String number, String id) {
        return store.find("svt_labour", l -> number.equals(l.get("ticketNumber")) && id.equals(l.get("eventID")));
    }

    private List<Map<String, String>> recorded(String number, String id) {
        return store.find("svt_material", m -> number.equals(m.get("ticketNumber")) && id.equals(m.get("eventID")));
    }

    private String taskDescription(String number, String sequence) {
        Map<String, String> t = findTask(number, sequence);
        return t == null ? "" : t.get("descriptionLine1");
    }

    private String labourList(Request r) {
        String number = r.opt("ticketNumber");
        String id = r.opt("eventID");
        StringBuilder list = new StringBuilder();
        double total = 0;
        for (Map<String, String> l : labour(number, id)) {
            total += decimal(l.get("time"));
            list.append(Xml.wrap("entry", Xml.el("sequence", l.get("sequence"))
                    + Xml.el("description", taskDescription(number, l.get("sequence")))
                    + Xml.fields(l, "line", "time", "overtime", "warranty", "posted")));
        }
        return Xml.response("receiveServiceTicketRecordedLabourList", r.getId(), workHistoryHeader(r)
                + Xml.el("totalTimeRecorded", total) + Xml.wrap("recordedLabourList", list));
    }

    /** One time entry per task of the ticket, with the time already recorded against this event. */
    private String timeEntries(Request r) {
        String number = r.opt("ticketNumber");
        String id = r.opt("eventID");
        StringBuilder list = new StringBuilder();
        double total = 0;
        for (Map<String, String> t : tasks(number)) {
            double entered = 0;
            for (Map<String, String> l : labour(number, id)) {
                if (t.get("sequence").equals(l.get("sequence"))) {
                    entered += decimal(l.get("time"));
                }
            }
            total += entered;
            list.append(Xml.wrap("entry", Xml.el("sequence", t.get("sequence"))
                    + Xml.el("description", t.get("descriptionLine1"))
                    + Xml.el("estimatedTime", t.get("timeEstimate")) + Xml.el("enteredTime", entered)
                    + Xml.el("actualTime", "0") + Xml.el("overtime", "2") + Xml.el("warranty", t.get("warrantyTask"))));
        }
        return Xml.response("receiveRecordedLabourTimeEntries", r.getId(), workHistoryHeader(r)
                + Xml.el("totalHoursWorked", total) + Xml.wrap("recordedLabourTimeEntries", list));
    }

    /** Each entry with actual time becomes a recorded labour line of its task. */
    private String addTimeEntries(Request r) {
        String number = r.opt("ticketNumber");
        String id = r.opt("eventID");
        if (findEvent(number, id) == null) {
            return error(r, "The scheduled event was not found.");
        }
        int added = 0;
        for (Element entry : entries(r, "recordedLabourTimeEntries")) {
            if (decimal(text(entry, "actualTime")) <= 0) {
                continue;
            }
            String sequence = text(entry, "sequence");
            Map<String, String> row = new LinkedHashMap<>();
            row.put("ticketNumber", number);
            row.put("eventID", id);
            row.put("sequence", sequence);
            row.put("line", String.valueOf(next("svt_labour", "line", 0, l -> number.equals(l.get("ticketNumber"))
                    && id.equals(l.get("eventID")) && sequence.equals(l.get("sequence")))));
            row.put("time", text(entry, "actualTime"));
            row.put("overtime", flag(text(entry, "overtime")));
            row.put("warranty", flag(text(entry, "warranty")));
            row.put("posted", "N");
            store.add("svt_labour", row);
            added++;
        }
        if (added == 0) {
            return error(r, "Enter the time worked on at least one task.");
        }
        audit(number, 7, "Event " + id + ": " + added + " time entries recorded");
        return ok(r);
    }

    /** Saves the edited time, overtime and warranty of the recorded labour lines; posted lines stay. */
    private String saveLabourList(Request r) {
        String number = r.opt("ticketNumber");
        String id = r.opt("eventID");
        for (Element entry : entries(r, "recordedLabourList")) {
            for (Map<String, String> l : labour(number, id)) {
                if (l.get("sequence").equals(text(entry, "sequence")) && l.get("line").equals(text(entry, "line"))
                        && !"Y".equals(l.get("posted"))) {
                    l.put("time", text(entry, "time"));
                    l.put("overtime", flag(text(entry, "overtime")));
                    l.put("warranty", flag(text(entry, "warranty")));
                }
            }
        }
        audit(number, 7, "Event " + id + ": recorded labour changed");
        return ok(r);
    }

    private String deleteLabour(Request r) {
        String number = r.opt("ticketNumber");
        String id = r.opt("eventID");
        Predicate<Map<String, String>> match = l -> number.equals(l.get("ticketNumber")) && id.equals(l.get("eventID"))
                && r.opt("sequence").equals(l.get("sequence")) && r.opt("line").equals(l.get("line"));
        if (store.find("svt_labour", match.and(l -> "Y".equals(l.get("posted")))).size() > 0) {
            return error(r, "Posted labour cannot be deleted.");
        }
        if (store.delete("svt_labour", match) == 0) {
            return error(r, "The recorded labour line was not found.");
        }
        audit(number, 7, "Event " + id + ": recorded labour line deleted");
        return ok(r);
    }

    private String recordedMaterialList(Request r) {
        String number = r.opt("ticketNumber");
        String id = r.opt("eventID");
        StringBuilder list = new StringBuilder();
        for (Map<String, String> m : recorded(number, id)) {
            list.append(Xml.wrap("entry", Xml.el("sequence", m.get("sequence"))
                    + Xml.el("description", taskDescription(number, m.get("sequence")))
                    + Xml.fields(m, "line", "partNumber") + Xml.el("partDescription", partDescription(m.get("partNumber")))
                    + Xml.fields(m, "quantity", "warranty", "lot") + Xml.el("serial", serialNumber(m.get("serial")))
                    + Xml.fields(m, "posted")));
        }
        return Xml.response("receiveServiceTicketRecordedMaterialList", r.getId(), workHistoryHeader(r)
                + Xml.wrap("recordedMaterialList", list));
    }

    /** One entry per material of the ticket's tasks, with what is already recorded against this event. */
    private String materialEntries(Request r) {
        String number = r.opt("ticketNumber");
        String id = r.opt("eventID");
        StringBuilder list = new StringBuilder();
        for (Map<String, String> m : materials(number, null)) {
            double recorded = 0;
            for (Map<String, String> rec : recorded(number, id)) {
                if (m.get("sequence").equals(rec.get("sequence")) && m.get("part").equals(rec.get("partNumber"))) {
                    recorded += decimal(rec.get("quantity"));
                }
            }
            String control = control(m.get("part"));
            Map<String, String> task = findTask(number, m.get("sequence"));
            list.append(Xml.wrap("entry", Xml.el("sequence", m.get("sequence")) + Xml.el("line", m.get("lineNumber"))
                    + Xml.el("description", task == null ? "" : task.get("descriptionLine1"))
                    + Xml.el("part", m.get("part")) + Xml.el("partDescription", partDescription(m.get("part")))
                    + Xml.el("requiredQuantity", m.get("quantityRequired"))
                    + Xml.el("quantityUOM", m.get("quantityRequiredUOM")) + Xml.el("recordedQuantity", recorded)
                    + Xml.el("usedQuantity", "0") + Xml.el("warranty", task == null ? "2" : task.get("warrantyTask"))
                    + Xml.el("serialControlled", "S".equals(control) ? "Y" : "N")
                    + Xml.el("lotControlled", "L".equals(control) ? "Y" : "N")));
        }
        return Xml.response("receiveRecordedMaterialEntries", r.getId(), workHistoryHeader(r)
                + Xml.wrap("recordedMaterialEntries", list));
    }

    /**
     * Records the material used: a line for a plain quantity, or one line per lot or serial
     * number sent. Lot-controlled parts need a lot, serial-controlled parts a serial number.
     */
    private String saveMaterialEntries(Request r) {
        String number = r.opt("ticketNumber");
        String id = r.opt("eventID");
        if (findEvent(number, id) == null) {
            return error(r, "The scheduled event was not found.");
        }
        List<Map<String, String>> rows = new ArrayList<>();
        for (Element entry : entries(r, "recordedMaterialEntries")) {
            String part = text(entry, "part");
            String control = control(part);
            List<String[]> uses = new ArrayList<>();
            for (Element lot : Request.all(entry, "lotEntry")) {
                uses.add(new String[] { text(lot, "lotNumber"), "", text(lot, "lotQuantity") });
            }
            for (Element serial : Request.all(entry, "serialEntry")) {
                uses.add(new String[] { "", text(serial, "serialNumber"), text(serial, "serialQuantity") });
            }
            if (uses.isEmpty() && decimal(text(entry, "usedQuantity")) > 0) {
                if (!control.isEmpty()) {
                    return error(r, "Part " + part + " is " + ("L".equals(control) ? "lot" : "serial")
                            + " controlled: enter the " + ("L".equals(control) ? "lots." : "serial numbers."));
                }
                uses.add(new String[] { "", "", text(entry, "usedQuantity") });
            }
            for (String[] use : uses) {
                if (decimal(use[2]) <= 0) {
                    continue;
                }
                Map<String, String> row = new LinkedHashMap<>();
                row.put("ticketNumber", number);
                row.put("eventID", id);
                row.put("sequence", text(entry, "sequence"));
                row.put("line", "0");
                row.put("partNumber", part);
                row.put("quantity", use[2]);
                row.put("lot", use[0]);
                row.put("serial", use[1]);
                row.put("warranty", flag(text(entry, "warranty")));
                row.put("posted", "N");
                row.put("stockLocation", "MAIN");
                row.put("binLocation", "");
                rows.add(row);
            }
        }
        if (rows.isEmpty()) {
            return error(r, "Enter the quantity used of at least one material.");
        }
        for (Map<String, String> row : rows) {
            row.put("line", String.valueOf(next("svt_material", "line", 0, m -> number.equals(m.get("ticketNumber"))
                    && id.equals(m.get("eventID")) && row.get("sequence").equals(m.get("sequence")))));
            store.add("svt_material", row);
        }
        audit(number, 7, "Event " + id + ": " + rows.size() + " material lines recorded");
        return ok(r);
    }

    private Map<String, String> findRecorded(Request r) {
        List<Map<String, String>> rows = store.find("svt_material", m -> r.opt("ticketNumber").equals(m.get("ticketNumber"))
                && r.opt("eventID").equals(m.get("eventID")) && r.opt("sequence").equals(m.get("sequence"))
                && r.opt("line").equals(m.get("line")));
        return rows.isEmpty() ? null : rows.get(0);
    }

    private String recordedMaterialReply(Request r, Map<String, String> m, String error) {
        if (m == null) {
            m = new LinkedHashMap<>();
            error = error == null ? "The recorded material line was not found." : error;
        }
        String control = control(m.getOrDefault("partNumber", ""));
        String part = m.getOrDefault("partNumber", "");
        return Xml.response("receiveRecordedMaterialEntry", r.getId(), workHistoryHeader(r)
                + Xml.wrap("recordedMaterialEntry", Xml.el("sequence", m.get("sequence"))
                        + Xml.el("operation", taskDescription(r.opt("ticketNumber"), m.getOrDefault("sequence", "")))
                        + Xml.el("line", m.get("line")) + Xml.el("part", part)
                        + Xml.el("partDescription", partDescription(part))
                        + Xml.el("lotNumber", m.get("lot")) + Xml.el("serialNumber", serialNumber(m.get("serial")))
                        + Xml.el("quantityUOM", uom(part)) + Xml.el("quantity", m.get("quantity"))
                        + Xml.fields(m, "warranty", "stockLocation", "binLocation")
                        + Xml.el("lotControlled", "L".equals(control) ? "Y" : "N")
                        + Xml.el("serialControlled", "S".equals(control) ? "Y" : "N") + messages(error)));
    }

    private String updateRecordedMaterial(Request r) {
        Map<String, String> m = findRecorded(r);
        if (m == null) {
            return recordedMaterialReply(r, null, null);
        }
        if ("Y".equals(m.get("posted"))) {
            return recordedMaterialReply(r, m, "Posted material cannot be changed.");
        }
        Element sent = Request.first(r.getBody(), "recordedMaterialEntry");
        Map<String, String> changed = new LinkedHashMap<>(m);
        if (sent != null) {
            for (String f : new String[] { "quantity", "stockLocation", "binLocation" }) {
                if (Request.first(sent, f) != null) {
                    changed.put(f, text(sent, f));
                }
            }
            if (Request.first(sent, "lotNumber") != null) {
                changed.put("lot", text(sent, "lotNumber"));
            }
            if (Request.first(sent, "serialNumber") != null) {
                changed.put("serial", "0".equals(text(sent, "serialNumber")) ? "" : text(sent, "serialNumber"));
            }
            if (Request.first(sent, "warranty") != null) {
                changed.put("warranty", flag(text(sent, "warranty")));
            }
        }
        if (decimal(changed.get("quantity")) <= 0) {
            return recordedMaterialReply(r, changed, "Enter the quantity used.");
        }
        m.putAll(changed);
        audit(r.opt("ticketNumber"), 7, "Event " + r.opt("eventID") + ": recorded material " + m.get("partNumber") + " changed");
        return recordedMaterialReply(r, m, null);
    }

    private String deleteRecordedMaterial(Request r) {
        Map<String, String> m = findRecorded(r);
        if (m == null) {
            return error(r, "The recorded material line was not found.");
        }
        if ("Y".equals(m.get("posted"))) {
            return error(r, "Posted material cannot be deleted.");
        }
        store.delete("svt_material", x -> x == m);
        audit(r.opt("ticketNumber"), 7, "Event " + r.opt("eventID") + ": recorded material line deleted");
        return ok(r);
    }

    /** Completes the event (and closes the ticket when asked); refused while no hours are reported. */
    private String completeEvent(Request r) {
        String number = r.opt("ticketNumber");
        String id = r.opt("eventID");
        Map<String, String> e = findEvent(number, id);
        if (e == null) {
            return error(r, "The scheduled event was not found.");
        }
        if (labour(number, id).isEmpty()) {
            return error(r, "Report the hours worked before completing the event.");
        }
        e.put("status", "C");
        audit(number, 6, "Event " + id + " completed");
        if ("1".equals(r.opt("completeEntireServiceTicket"))) {
            ticket(number).put("status", "C");
            audit(number, 1, "Ticket closed");
        }
        return ok(r);
    }

    // ---------------------------------------------------------------- billing

    private List<Map<String, String>> billing(String number) {
        List<Map<String, String>> rows = store.find("svt_billing", b -> number.equals(b.get("ticketNumber")));
        rows.sort(Comparator.comparing(b -> number(b.get("line"))));
        return rows;
    }

    /** A line's amounts: subtotal = quantity x unit price, taxes at the tax rate's percent. */
    private double[] amounts(Map<String, String> b) {
        double subtotal = round(decimal(b.get("quantity")) * decimal(b.get("unitPrice")));
        double taxes = round(subtotal * percent(b.get("taxRate")) / 100);
        return new double[] { subtotal, taxes, round(subtotal + taxes) };
    }

    private String billingFields(Map<String, String> b) {
        double[] a = amounts(b);
        return Xml.fields(b, "line", "description", "quantity", "quantityUOM", "unitPrice")
                + Xml.el("subtotal", a[0]) + Xml.el("taxes", a[1]) + Xml.el("total", a[2])
                + Xml.el("warranty", b.get("warranty"))
                + Xml.el("chargeTypeDescription", description("chargetype", b.get("chargeType")));
    }

    /**
     * The billing lines and their totals. A line is completed when it is a miscellaneous charge or
     * its event is complete; the other labour, travel and parts lines are the estimate. Warranty
     * lines count in the subtotal and taxes but not in what is to pay.
     */
    private String billingSummary(String number) {
        StringBuilder list = new StringBuilder();
        double[] done = new double[6];
        double[] open = new double[6];
        for (Map<String, String> b : billing(number)) {
            list.append(Xml.wrap("entry", billingFields(b)));
            Map<String, String> e = findEvent(number, b.get("eventID"));
            String type = b.get("chargeType");
            boolean completed = "4".equals(type) || (e != null && "C".equals(e.get("status")));
            double[] sum = completed ? done : open;
            double[] a = amounts(b);
            sum["3".equals(type) ? 1 : "4".equals(type) ? 2 : 0] += a[0];
            sum[3] += a[0];
            sum[4] += a[1];
            if (!"1".equals(b.get("warranty"))) {
                sum[5] += a[2];
            }
        }
        String totals = Xml.el("toPayAndEstimate", round(done[5] + open[5]))
                + Xml.wrap("completed", Xml.el("labour", round(done[0])) + Xml.el("parts", round(done[1]))
                        + Xml.el("miscellaneous", round(done[2])) + Xml.el("subtotal", round(done[3]))
                        + Xml.el("taxes", round(done[4])) + Xml.el("toPay", round(done[5])))
                + Xml.wrap("uncompleted", Xml.el("labour", round(open[0])) + Xml.el("parts", round(open[1]))
                        + Xml.el("subtotal", round(open[3])) + Xml.el("taxes", round(open[4]))
                        + Xml.el("toPay", round(open[5])));
        return Xml.wrap("billingSummary", Xml.wrap("billingDetailsList", list) + Xml.wrap("billingTotals", totals));
    }

    private String billingReply(Request r, Map<String, String> b, String error) {
        if (b == null) {
            b = new LinkedHashMap<>();
            error = error == null ? "The billing line was not found." : error;
        }
        Map<String, String> part = store.get("parts", "PartNumber", b.getOrDefault("partNumber", ""));
        return Xml.response("receiveServiceTicketBillingDetail", r.getId(), Xml.el("ticketNumber", r.opt("ticketNumber"))
                + Xml.wrap("serviceTicketBillingDetail", billingFields(b)
                        + Xml.fields(b, "chargeType", "eventID", "miscellaneousChargeCode", "partNumber")
                        + Xml.el("partNumberDescription", part == null ? "" : part.get("Description"))
                        + Xml.fields(b, "lotNumber", "serialNumber", "taxGroup", "taxRate", "postedToInvoice",
                                "postedToInvoiceSequence", "postedToClaim", "postedToClaimSequence")
                        + messages(error)));
    }

    /** The line as sent, its fields under the names the stored lines use. */
    private Map<String, String> sentBilling(Request r) {
        Element sent = Request.first(r.getBody(), "serviceTicketBillingDetail");
        Map<String, String> b = new LinkedHashMap<>();
        for (String f : BILLING_FIELDS) {
            b.put(f, "");
        }
        copy(sent, b);
        b.put("ticketNumber", r.opt("ticketNumber"));
        if (sent != null && Request.first(sent, "miscChargeCode") != null) {
            b.put("miscellaneousChargeCode", text(sent, "miscChargeCode"));
        }
        if (sent != null && Request.first(sent, "postedToInvoiceSeq") != null) {
            b.put("postedToInvoiceSequence", text(sent, "postedToInvoiceSeq"));
            b.put("postedToClaimSequence", text(sent, "postedToClaimSeq"));
        }
        b.put("warranty", flag(b.get("warranty")));
        b.remove("miscChargeCode");
        b.remove("postedToInvoiceSeq");
        b.remove("postedToClaimSeq");
        b.remove("subtotal");
        b.remove("taxes");
        b.remove("total");
        b.remove("chargeTypeDescription");
        b.remove("partNumberDescription");
        return b;
    }

    /**
     * Fills the line from what it charges: labour and travel at the event technician's labour
     * rate, parts at the part's price and unit, miscellaneous charges from the charge's
     * description; a line with no quantity charges one. The amounts follow (see amounts).
     */
    private void calculate(Map<String, String> b) {
        String type = b.get("chargeType");
        if ("1".equals(type) || "2".equals(type)) {
            Map<String, String> e = findEvent(b.get("ticketNumber"), b.get("eventID"));
            if (e != null && decimal(b.get("unitPrice")) == 0) {
                b.put("unitPrice", e.get("labourRate"));
            }
            b.put("quantityUOM", "HR");
            if (b.get("description").isEmpty()) {
                b.put("description", description("chargetype", type));
            }
        } else if ("3".equals(type)) {
            Map<String, String> part = store.get("parts", "PartNumber", b.get("partNumber"));
            Map<String, String> price = store.get("svt_parts", "partNumber", b.get("partNumber"));
            if (part != null) {
                b.put("quantityUOM", part.get("UOM"));
                if (b.get("description").isEmpty()) {
                    b.put("description", part.get("Description"));
                }
            }
            if (price != null && decimal(b.get("unitPrice")) == 0) {
                b.put("unitPrice", price.get("unitPrice"));
            }
        } else if (b.get("description").isEmpty()) {
            b.put("description", description("misccharge", b.get("miscellaneousChargeCode")));
        }
        if (decimal(b.get("quantity")) == 0) {
            b.put("quantity", "1");
        }
    }

    /** The percent of a tax rate code: the "n%" in its description in the tax tree (e.g. OH-CUY 8.0%). */
    private double percent(String taxRate) {
        for (Map<String, String> tax : store.find("trees", t -> "Tax".equals(t.get("Tree")))) {
            if (tax.get("Code").equals(taxRate)) {
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("([0-9.]+)%").matcher(tax.get("Description"));
                return m.find() ? decimal(m.group(1)) : 0;
            }
        }
        return 0;
    }

    private String checkBilling(Map<String, String> b) {
        String type = b.get("chargeType");
        if (description("chargetype", type).isEmpty()) {
            return "Choose a charge type.";
        }
        if ("3".equals(type) && store.get("parts", "PartNumber", b.get("partNumber")) == null) {
            return "Part " + b.get("partNumber") + " does not exist.";
        }
        if (("1".equals(type) || "2".equals(type) || "3".equals(type))
                && findEvent(b.get("ticketNumber"), b.get("eventID")) == null) {
            return "Choose the scheduled event charged.";
        }
        return null;
    }

    private String calculateBilling(Request r) {
        Map<String, String> b = sentBilling(r);
        String error = checkBilling(b);
        if (error == null) {
            calculate(b);
        }
        return billingReply(r, b, error);
    }

    private String saveBilling(Request r, boolean add) {
        String number = r.opt("ticketNumber");
        Map<String, String> b = sentBilling(r);
        String error = checkBilling(b);
        if (error != null) {
            return billingReply(r, b, error);
        }
        if (add) {
            b.put("line", String.valueOf(next("svt_billing", "line", 0, x -> number.equals(x.get("ticketNumber")))));
            for (String f : new String[] { "postedToInvoice", "postedToInvoiceSequence", "postedToClaim", "postedToClaimSequence" }) {
                b.put(f, "0");
            }
            store.add("svt_billing", b);
            audit(number, 8, "Billing line " + b.get("line") + " added: " + b.get("description"));
            return billingReply(r, b, null);
        }
        Map<String, String> existing = findBilling(number, b.get("line"));
        if (existing == null) {
            return billingReply(r, null, null);
        }
        if (number(existing.get("postedToInvoice")) > 0) {
            return billingReply(r, existing, "The line is posted to an invoice and cannot be changed.");
        }
        for (String f : new String[] { "postedToInvoice", "postedToInvoiceSequence", "postedToClaim", "postedToClaimSequence" }) {
            b.put(f, existing.get(f));
        }
        existing.putAll(b);
        audit(number, 8, "Billing line " + b.get("line") + " updated");
        return billingReply(r, existing, null);
    }

    private String deleteBilling(Request r) {
        String number = r.opt("ticketNumber");
        String line = r.opt("line");
        Map<String, String> b = findBilling(number, line);
        if (b == null) {
            return error(r, "Billing line " + line + " was not found.");
        }
        if (number(b.get("postedToInvoice")) > 0) {
            return error(r, "The line is posted to an invoice and cannot be deleted.");
        }
        store.delete("svt_billing", x -> x == b);
        audit(number, 8, "Billing line " + line + " deleted");
        return ok(r);
    }

    private Map<String, String> findBilling(String number, String line) {
        List<Map<String, String>> rows = store.find("svt_billing",
                b -> number.equals(b.get("ticketNumber")) && line.equals(b.get("line")));
        return rows.isEmpty() ? null : rows.get(0);
    }

    // ---------------------------------------------------------------- notes

    /** The notes of a kind (Problem, Solution, Timesheet, or Task with its sequence). */
    private String notes(Request r, String response, String kind) {
        String number = r.opt("ticketNumber");
        String sequence = "Task".equals(kind) ? r.opt("sequence") : "0";
        List<Map<String, String>> lines = store.find("svt_notes", n -> number.equals(n.get("ticketNumber"))
                && kind.equals(n.get("kind")) && sequence.equals(n.get("sequence")));
        lines.sort(Comparator.comparing((Map<String, String> n) -> number(n.get("PageNumber")))
                .thenComparing(n -> number(n.get("LineNumber"))));
        Map<String, StringBuilder> pages = new LinkedHashMap<>();
        for (Map<String, String> line : lines) {
            pages.computeIfAbsent(line.get("PageNumber"), p -> new StringBuilder())
                    .append(Xml.el("LineNumber", line.get("LineNumber"))).append(Xml.el("Text", line.get("Text")));
        }
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, StringBuilder> page : pages.entrySet()) {
            body.append(Xml.wrap("Page", Xml.el("PageNumber", page.getKey()) + Xml.wrap("Lines", page.getValue())));
        }
        return Xml.response(response, r.getId(), "<MetaData></MetaData>" + Xml.el("ticketNumber", number)
                + ("Task".equals(kind) ? Xml.el("sequence", sequence) : "") + Xml.el("text", "")
                + Xml.wrap("Pages", body));
    }

    /** Replaces the page sent with its lines; timesheet notes are written by the time entries only. */
    private String saveNotes(Request r, String kind) {
        String number = r.opt("ticketNumber");
        if ("Timesheet".equals(kind)) {
            return error(r, "Timesheet notes are read only.");
        }
        String sequence = "Task".equals(kind) ? r.opt("sequence") : "0";
        Element page = Request.first(r.getBody(), "Page");
        if (page == null) {
            return ok(r);
        }
        String pageNumber = text(page, "PageNumber");
        store.delete("svt_notes", n -> number.equals(n.get("ticketNumber")) && kind.equals(n.get("kind"))
                && sequence.equals(n.get("sequence")) && pageNumber.equals(n.get("PageNumber")));
        for (Element line : Request.all(page, "Line")) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("ticketNumber", number);
            row.put("kind", kind);
            row.put("sequence", sequence);
            row.put("PageNumber", pageNumber);
            row.put("LineNumber", text(line, "LineNumber"));
            row.put("Text", text(line, "Text"));
            store.add("svt_notes", row);
        }
        audit(number, 9, kind + " notes page " + pageNumber + " saved");
        return ok(r);
    }

    // ---------------------------------------------------------------- code lists

    private void codeList(StandInServer server, String request, String response,
            java.util.function.Function<Request, List<String[]>> entries) {
        server.on(request, r -> {
            StringBuilder result = new StringBuilder();
            for (String[] e : entries.apply(r)) {
                result.append(Xml.wrap("Row", Xml.el("Code", e[0]) + Xml.el("Description", e[1])));
            }
            return Xml.response(response, r.getId(), Xml.wrap("Result", result));
        });
    }

    private List<String[]> codes(String list) {
        return pairs(store.find("svt_codes", c -> list.equals(c.get("List"))), "Code", "Description");
    }

    private List<String[]> assets(String type) {
        return pairs(store.find("svt_assets", a -> type.equals(a.get("type"))), "code", "description");
    }

    private static List<String[]> pairs(List<Map<String, String>> rows, String code, String description) {
        List<String[]> list = new ArrayList<>();
        for (Map<String, String> row : rows) {
            list.add(new String[] { row.get(code), row.get(description) });
        }
        return list;
    }

    private String description(String list, String code) {
        for (Map<String, String> c : store.table("svt_codes")) {
            if (list.equals(c.get("List")) && c.get("Code").equals(code)) {
                return c.get("Description");
            }
        }
        return "";
    }

    // ---------------------------------------------------------------- helpers

    private Map<String, String> ticket(String number) {
        return store.get("svt_tickets", "ticketNumber", number);
    }

    private Map<String, String> product(Map<String, String> t) {
        return "FS".equals(t.get("serviceItemType")) ? store.get("svt_products", "productNumber", t.get("productNumber")) : null;
    }

    private String partDescription(String part) {
        Map<String, String> p = store.get("parts", "PartNumber", part);
        return p == null ? "" : p.get("Description");
    }

    private String uom(String part) {
        Map<String, String> p = store.get("parts", "PartNumber", part);
        return p == null ? "" : p.get("UOM");
    }

    /** "L" for a lot-controlled part, "S" for a serial-controlled one, else "". */
    /** Serial numbers are read as numbers by the client: none is sent as 0. */
    private static String serialNumber(String serial) {
        return serial == null || serial.isEmpty() ? "0" : serial;
    }

    private String control(String part) {
        Map<String, String> p = store.get("svt_parts", "partNumber", part);
        return p == null ? "" : p.get("control");
    }

    private String technicianName(String technician) {
        Map<String, String> t = store.get("svt_technicians", "technician", technician);
        return t == null ? "" : t.get("description");
    }

    private String procedureDescription(String procedure) {
        Map<String, String> p = store.get("svt_procedures", "procedure", procedure);
        return p == null ? "" : p.get("description");
    }

    /** Records a change in the ticket's audit history. */
    private void audit(String number, int type, String text) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("ticketNumber", number);
        row.put("recordId", String.valueOf(next("svt_audit", "recordId", 0, a -> number.equals(a.get("ticketNumber")))));
        row.put("type", String.valueOf(type));
        row.put("date", LocalDate.now().toString());
        row.put("time", now());
        row.put("userId", USER);
        row.put("text", text);
        store.add("svt_audit", row);
    }

    /** One more than the highest number in the column (from the given offset on), among the matching rows. */
    private int next(String table, String column, int from, Predicate<Map<String, String>> filter) {
        int max = 0;
        for (Map<String, String> row : store.find(table, filter == null ? x -> true : filter)) {
            String v = row.get(column);
            max = Math.max(max, number(v.length() > from ? v.substring(from) : v));
        }
        return max + 1;
    }

    /** The direct child elements of the sent element copied into the row, by tag. */
    private static void copy(Element sent, Map<String, String> row) {
        if (sent == null) {
            return;
        }
        for (Element child : Request.children(sent)) {
            String tag = child.getTagName();
            row.put("createClaimForExchange".equals(tag) ? "CreateClaimForExchange"
                    : "scanIDForAdvancedExchange".equals(tag) ? "ScanIDForAdvancedExchange" : tag,
                    child.getTextContent().trim());
        }
    }

    private static List<Element> entries(Request r, String list) {
        Element e = Request.first(r.getBody(), list);
        List<Element> found = new ArrayList<>();
        if (e != null) {
            for (Element child : Request.children(e)) {
                if ("entry".equals(child.getTagName())) {
                    found.add(child);
                }
            }
        }
        return found;
    }

    private static boolean any(String filter) {
        return filter.isEmpty() || "*ALL".equals(filter);
    }

    /** A yes/no flag as the client reads it: "1" for yes, "2" for no. */
    private static String flag(String value) {
        return "1".equals(value) || "Y".equalsIgnoreCase(value) || "true".equalsIgnoreCase(value) ? "1" : "2";
    }

    private static String now() {
        return LocalTime.now().format(DateTimeFormatter.ofPattern("HH.mm.ss"));
    }

    private static String text(Element parent, String tag) {
        Element e = parent == null ? null : Request.first(parent, tag);
        return e == null ? "" : e.getTextContent().trim();
    }

    private static int number(String s) {
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static double decimal(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static double round(double d) {
        return Math.round(d * 100) / 100.0;
    }

    private static String messages(String error) {
        if (error == null) {
            return "";
        }
        return Xml.wrap("Messages", Xml.wrap("Message", Xml.el("MessageID", "SVT0001") + Xml.el("MessageText", error)
                + Xml.el("MessageType", "E")));
    }

    private static String ok(Request r) {
        return Xml.response("CMS_ServiceResponse", r.getId(), Xml.el("RequestStatus", "OK") + Xml.el("Messages", ""));
    }

    private static String error(Request r, String text) {
        return Xml.response("CMS_ServiceResponse", r.getId(), Xml.el("RequestStatus", "ERROR") + messages(text));
    }
}
