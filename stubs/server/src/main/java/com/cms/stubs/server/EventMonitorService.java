package com.cms.stubs.server;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Stand-in server: the requests of the event monitor part (003_eventmonitor). It stands in for the
 * server's event monitor services: event and monitor categories, event masters, monitor masters
 * with their events, e-mail addresses and users, notes, the control master, the monitored result
 * instances and the code lists. Everything is answered from the store (seed tables
 * {@code data/eventmonitor_*.tsv}); adds, updates, deletes, activation and saves change it.
 */
public class EventMonitorService implements Service {

    private static final String CATEGORIES = "eventmonitor_categories";
    private static final String EVENTS = "eventmonitor_events";
    private static final String MONITORS = "eventmonitor_monitors";
    private static final String EMAILS = "eventmonitor_monitoremails";
    private static final String USERS = "eventmonitor_monitorusers";
    private static final String MONITOR_EVENTS = "eventmonitor_monitorevents";
    private static final String NOTES = "eventmonitor_notes";
    private static final String CONTROL = "eventmonitor_control";
    private static final String INSTANCES = "eventmonitor_instances";
    private static final String RESULTS = "eventmonitor_results";
    private static final String CODES = "eventmonitor_codes";

    /** Category types as the client sends them in the tree request. */
    private static final String EVENT_TYPE = "1";
    private static final String MONITOR_TYPE = "2";

    private static final String[] AUDIT = { "CreatedByUser", "CreatedDate", "CreatedTime", "UpdatedByUser",
            "UpdatedDate", "UpdatedTime" };
    private static final String[] EVENT_FIELDS = { "EventCode", "Description", "Category", "Ready", "EventType",
            "UserExitProgram", "TriggerFile", "TriggerType", "ResultExitProgram", "SQLStatement" };
    private static final String[] MONITOR_FIELDS = { "MasterCode", "Description", "Category", "Plant",
            "RestrictToPlant", "OneEmail", "MondayRun", "TuesdayRun", "WednesdayRun", "ThursdayRun", "FridayRun",
            "SaturdayRun", "SundayRun", "StartTime", "EndTime", "RepeatInterval", "SecureResult", "EmailSubject",
            "EmailBodyHeader", "EmailBodyFooter" };
    private static final String[] MONITOR_EVENT_FIELDS = { "MonitorCode", "EventCode", "OneEmail", "RepeatInterval",
            "MaximumRecords", "EmailBodyHeader", "EmailBodyFooter" };
    private static final String[] CONTROL_FIELDS = { "UserID", "Password", "RepeatPassword", "FromEmailAddress",
            "DefaultMaximumResults" };

    private static final String USER = "CMSUSER";

    private Store store;

    @Override
    public void register(StandInServer server, Store store) {
        this.store = store;

        server.on("GetEventMonitorCategoryTree", this::categoryTree);

        categories(server, EVENT_TYPE, "EventCategory", "ReceiveEventCategory");
        categories(server, MONITOR_TYPE, "MonitorCategory", "ReceiveMonitorCategory");

        server.on("GetEventMaster", r -> eventMaster(r, store.get(EVENTS, "EventCode", r.opt("EventCode")), null));
        server.on("AddEventMaster", r -> saveEventMaster(r, true));
        server.on("UpdateEventMaster", r -> saveEventMaster(r, false));
        server.on("DeleteEventMaster", this::deleteEventMaster);

        server.on("GetMonitorMaster", r -> monitorMaster(r, store.get(MONITORS, "MasterCode", r.opt("MasterCode")), null));
        server.on("AddMonitorMaster", r -> saveMonitorMaster(r, true));
        server.on("UpdateMonitorMaster", r -> saveMonitorMaster(r, false));
        server.on("DeleteMonitorMaster", this::deleteMonitorMaster);
        server.on("ActivateMonitorMasterCode", r -> activate(r, "1"));
        server.on("InactivateMonitorMasterCode", r -> activate(r, "2"));

        server.on("GetMonitorEventsList", this::monitorEventsList);
        server.on("GetMonitorEvent", r -> monitorEvent(r, findMonitorEvent(r.opt("MonitorCode"), r.opt("EventCode")), null));
        server.on("AddMonitorEvent", r -> saveMonitorEvent(r, true));
        server.on("UpdateMonitorEvent", r -> saveMonitorEvent(r, false));
        server.on("DeleteMonitorEvent", r -> {
            store.delete(MONITOR_EVENTS, row -> r.opt("MonitorCode").equals(row.get("MonitorCode"))
                    && r.opt("EventCode").equals(row.get("EventCode")));
            return ok(r);
        });

        server.on("GetEventMasterNotes", r -> notes(r, "ReceiveEventMasterNotes", "E", "EventCode"));
        server.on("GetMonitorMasterNotes", r -> notes(r, "ReceiveMonitorMasterNotes", "M", "MasterCode"));
        server.on("SaveEventMasterNotes", r -> saveNotes(r, "E", "EventCode"));
        server.on("SaveMonitorMasterNotes", r -> saveNotes(r, "M", "MasterCode"));

        server.on("GetEventMonitorControlMaster", this::controlMaster);
        server.on("SaveEventMonitorControlMaster", this::saveControlMaster);

        server.on("GetEventMonitorInstancesList", this::instances);
        server.on("GetMonitorInstanceEmail", this::instanceEmail);

        codeList(server, "GetEventTypeList", "ReceiveEventTypeList", "EventType");
        codeList(server, "GetMonitoredEventSortByList", "ReceiveMonitoredEventSortByList", "SortBy");
        // The client sends this request name with a trailing space, which the XML drops.
        codeList(server, "GetMonitorMasterSpcValsList", "ReceiveMonitorMasterSpcValsList", "SpecialValue");
    }

    // ---------------------------------------------------------------- category tree

    /**
     * The categories of the type asked for, each with its definitions: event masters for type 1,
     * monitor masters (with their Active flag) for type 2.
     */
    private String categoryTree(Request r) {
        String type = r.opt("Type");
        boolean monitors = MONITOR_TYPE.equals(type);
        List<Map<String, String>> cats = store.find(CATEGORIES, c -> type.equals(c.get("Type")));
        cats.sort(Comparator.comparing(c -> c.get("Category")));
        StringBuilder rows = new StringBuilder();
        for (Map<String, String> cat : cats) {
            String code = cat.get("Category");
            List<Map<String, String>> defs = store.find(monitors ? MONITORS : EVENTS, d -> code.equals(d.get("Category")));
            defs.sort(Comparator.comparing(d -> d.get(monitors ? "MasterCode" : "EventCode")));
            StringBuilder sb = new StringBuilder(Xml.fields(cat, "Category", "Description"));
            for (Map<String, String> d : defs) {
                sb.append(Xml.wrap("Definition", Xml.el("Code", d.get(monitors ? "MasterCode" : "EventCode"))
                        + Xml.el("Description", d.get("Description"))
                        + (monitors ? Xml.el("Active", d.get("Active")) : "")));
            }
            rows.append(Xml.wrap("DataRow", Xml.wrap("CategoryInfo", sb)));
        }
        return Xml.response("ReceiveEventMonitorCategoryTree", r.getId(), Xml.wrap("DataRows", rows));
    }

    // ---------------------------------------------------------------- categories

    private void categories(StandInServer server, String type, String noun, String response) {
        server.on("Get" + noun, r -> category(r, response, findCategory(type, r.opt("Category")), null));
        server.on("Add" + noun, r -> {
            Map<String, String> sent = sentCategory(r);
            if (findCategory(type, sent.get("Category")) != null) {
                return category(r, response, sent, "Category " + sent.get("Category") + " already exists.");
            }
            if (sent.get("Category").isEmpty()) {
                return category(r, response, sent, "Enter a category code.");
            }
            sent.put("Type", type);
            created(sent);
            store.add(CATEGORIES, sent);
            return category(r, response, sent, null);
        });
        server.on("Update" + noun, r -> {
            Map<String, String> sent = sentCategory(r);
            Map<String, String> row = findCategory(type, sent.get("Category"));
            if (row == null) {
                return category(r, response, sent, "Category " + sent.get("Category") + " does not exist.");
            }
            row.put("Description", sent.get("Description"));
            updated(row);
            return category(r, response, row, null);
        });
        server.on("Delete" + noun, r -> {
            String code = r.opt("Category");
            String table = MONITOR_TYPE.equals(type) ? MONITORS : EVENTS;
            if (!store.find(table, d -> code.equals(d.get("Category"))).isEmpty()) {
                return error(r, "Category " + code + " still holds definitions.");
            }
            store.delete(CATEGORIES, c -> type.equals(c.get("Type")) && code.equals(c.get("Category")));
            return ok(r);
        });
    }

    private Map<String, String> findCategory(String type, String code) {
        List<Map<String, String>> found = store.find(CATEGORIES, c -> type.equals(c.get("Type")) && code.equals(c.get("Category")));
        return found.isEmpty() ? null : found.get(0);
    }

    private static Map<String, String> sentCategory(Request r) {
        Map<String, String> row = new LinkedHashMap<>();
        Element info = Request.first(r.getBody(), "CategoryInfo");
        row.put("Category", text(info, "Category"));
        row.put("Description", text(info, "Description"));
        return row;
    }

    private String category(Request r, String response, Map<String, String> row, String error) {
        String body = row == null ? Xml.el("Category", "") + Xml.el("Description", "") + messages("Category not found.")
                : Xml.fields(row, "Category", "Description") + audit(row) + messages(error);
        return Xml.response(response, r.getId(), Xml.wrap("CategoryInfo", body));
    }

    // ---------------------------------------------------------------- event masters

    private String eventMaster(Request r, Map<String, String> row, String error) {
        if (row == null) {
            row = new LinkedHashMap<>();
            row.put("EventCode", r.opt("EventCode"));
            error = "Event " + r.opt("EventCode") + " was not found.";
        }
        StringBuilder columns = new StringBuilder();
        for (String c : row.getOrDefault("DuplicatingColumns", "").split(",")) {
            if (!c.isEmpty()) {
                columns.append(Xml.el("Column", c));
            }
        }
        String body = Xml.fields(row, EVENT_FIELDS) + Xml.wrap("DuplicatingColumns", columns)
                + Xml.el("PlantColumns", row.get("PlantColumns")) + audit(row) + messages(error);
        return Xml.response("ReceiveEventMaster", r.getId(), Xml.wrap("EventMaster", body));
    }

    private String saveEventMaster(Request r, boolean add) {
        Element sent = Request.first(r.getBody(), "EventMaster");
        Map<String, String> row = new LinkedHashMap<>();
        for (String f : EVENT_FIELDS) {
            row.put(f, text(sent, f));
        }
        row.put("PlantColumns", text(sent, "PlantColumns"));
        List<String> columns = new ArrayList<>();
        for (Element c : Request.all(sent, "Column")) {
            columns.add(c.getTextContent().trim());
        }
        row.put("DuplicatingColumns", String.join(",", columns));
        Map<String, String> existing = store.get(EVENTS, "EventCode", row.get("EventCode"));
        if (add) {
            if (existing != null) {
                return eventMaster(r, row, "Event " + row.get("EventCode") + " already exists.");
            }
            if (row.get("EventCode").isEmpty()) {
                return eventMaster(r, row, "Enter an event code.");
            }
            created(row);
            store.add(EVENTS, row);
            return eventMaster(r, row, null);
        }
        if (existing == null) {
            return eventMaster(r, row, "Event " + row.get("EventCode") + " does not exist.");
        }
        existing.putAll(row);
        updated(existing);
        return eventMaster(r, existing, null);
    }

    private String deleteEventMaster(Request r) {
        String code = r.opt("EventCode");
        if (!store.find(MONITOR_EVENTS, e -> code.equals(e.get("EventCode"))).isEmpty()) {
            return error(r, "Event " + code + " is used by a monitor.");
        }
        store.delete(EVENTS, e -> code.equals(e.get("EventCode")));
        store.delete(NOTES, n -> "E".equals(n.get("Kind")) && code.equals(n.get("Code")));
        return ok(r);
    }

    // ---------------------------------------------------------------- monitor masters

    private String monitorMaster(Request r, Map<String, String> row, String error) {
        if (row == null) {
            row = new LinkedHashMap<>();
            row.put("MasterCode", r.opt("MasterCode"));
            error = "Monitor " + r.opt("MasterCode") + " was not found.";
        }
        String code = row.get("MasterCode");
        StringBuilder emails = new StringBuilder();
        for (Map<String, String> e : store.find(EMAILS, e -> code.equals(e.get("MasterCode")))) {
            emails.append(Xml.wrap("Entry", Xml.el("EmailAddress", e.get("EmailAddress"))));
        }
        StringBuilder users = new StringBuilder();
        for (Map<String, String> u : store.find(USERS, u -> code.equals(u.get("MasterCode")))) {
            users.append(Xml.wrap("Entry", Xml.fields(u, "User", "Name")));
        }
        String body = Xml.fields(row, MONITOR_FIELDS) + Xml.el("Active", row.getOrDefault("Active", "2")) + audit(row)
                + Xml.wrap("MonitorEmailsList", emails) + Xml.wrap("MonitorUsers", users) + messages(error);
        return Xml.response("ReceiveMonitorMaster", r.getId(), Xml.wrap("MonitorMaster", body));
    }

    private String saveMonitorMaster(Request r, boolean add) {
        Element sent = Request.first(r.getBody(), "MonitorMaster");
        Map<String, String> row = new LinkedHashMap<>();
        for (String f : MONITOR_FIELDS) {
            row.put(f, text(sent, f));
        }
        Map<String, String> existing = store.get(MONITORS, "MasterCode", row.get("MasterCode"));
        if (add) {
            if (existing != null) {
                return monitorMaster(r, row, "Monitor " + row.get("MasterCode") + " already exists.");
            }
            if (row.get("MasterCode").isEmpty()) {
                return monitorMaster(r, row, "Enter a monitor code.");
            }
            row.put("Active", "2");
            created(row);
            store.add(MONITORS, row);
            saveLists(sent, row.get("MasterCode"));
            return monitorMaster(r, row, null);
        }
        if (existing == null) {
            return monitorMaster(r, row, "Monitor " + row.get("MasterCode") + " does not exist.");
        }
        if ("1".equals(existing.get("Active"))) {
            return monitorMaster(r, existing, "Monitor " + row.get("MasterCode") + " is active; deactivate it first.");
        }
        existing.putAll(row);
        updated(existing);
        saveLists(sent, row.get("MasterCode"));
        return monitorMaster(r, existing, null);
    }

    /** Replaces the monitor's e-mail addresses and users with those sent inside its MonitorMaster. */
    private void saveLists(Element sent, String code) {
        store.delete(EMAILS, e -> code.equals(e.get("MasterCode")));
        store.delete(USERS, u -> code.equals(u.get("MasterCode")));
        for (Element e : Request.all(sent, "EmailAddress")) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("MasterCode", code);
            row.put("EmailAddress", e.getTextContent().trim());
            store.add(EMAILS, row);
        }
        for (Element u : Request.all(sent, "User")) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("MasterCode", code);
            row.put("User", u.getTextContent().trim());
            row.put("Name", "");
            store.add(USERS, row);
        }
    }

    private String deleteMonitorMaster(Request r) {
        String code = r.opt("MasterCode");
        Map<String, String> existing = store.get(MONITORS, "MasterCode", code);
        if (existing != null && "1".equals(existing.get("Active"))) {
            return error(r, "Monitor " + code + " is active; deactivate it first.");
        }
        store.delete(MONITORS, m -> code.equals(m.get("MasterCode")));
        store.delete(MONITOR_EVENTS, m -> code.equals(m.get("MonitorCode")));
        store.delete(EMAILS, m -> code.equals(m.get("MasterCode")));
        store.delete(USERS, m -> code.equals(m.get("MasterCode")));
        store.delete(NOTES, n -> "M".equals(n.get("Kind")) && code.equals(n.get("Code")));
        return ok(r);
    }

    /** Sets the monitor's Active flag ("1" active, "2" inactive). */
    private String activate(Request r, String active) {
        Map<String, String> row = store.get(MONITORS, "MasterCode", r.opt("MasterCode"));
        if (row == null) {
            return error(r, "Monitor " + r.opt("MasterCode") + " was not found.");
        }
        row.put("Active", active);
        if ("1".equals(r.opt("ResetLastRetrievedInfo"))) {
            row.put("LastRetrieved", "");
        }
        return ok(r);
    }

    // ---------------------------------------------------------------- monitor events

    private String monitorEventsList(Request r) {
        String code = r.opt("MonitorCode");
        Map<String, String> monitor = store.get(MONITORS, "MasterCode", code);
        StringBuilder sb = new StringBuilder(Xml.el("MonitorCode", code)
                + Xml.el("MonitorCodeDescription", monitor == null ? "" : monitor.get("Description")));
        for (Map<String, String> me : store.find(MONITOR_EVENTS, m -> code.equals(m.get("MonitorCode")))) {
            Map<String, String> event = store.get(EVENTS, "EventCode", me.get("EventCode"));
            sb.append(Xml.wrap("Entry", Xml.el("EventCode", me.get("EventCode"))
                    + Xml.el("Description", event == null ? "" : event.get("Description"))));
        }
        return Xml.response("ReceiveMonitorEventsList", r.getId(), Xml.wrap("MonitorEventsList", sb));
    }

    private Map<String, String> findMonitorEvent(String monitor, String event) {
        List<Map<String, String>> found = store.find(MONITOR_EVENTS,
                m -> monitor.equals(m.get("MonitorCode")) && event.equals(m.get("EventCode")));
        return found.isEmpty() ? null : found.get(0);
    }

    private String monitorEvent(Request r, Map<String, String> row, String error) {
        if (row == null) {
            row = new LinkedHashMap<>();
            row.put("MonitorCode", r.opt("MonitorCode"));
            row.put("EventCode", r.opt("EventCode"));
            error = "Event " + r.opt("EventCode") + " is not attached to monitor " + r.opt("MonitorCode") + ".";
        }
        Map<String, String> monitor = store.get(MONITORS, "MasterCode", row.get("MonitorCode"));
        String body = Xml.el("MonitorCode", row.get("MonitorCode"))
                + Xml.el("MonitorDescription", monitor == null ? "" : monitor.get("Description"))
                + Xml.fields(row, "EventCode", "OneEmail", "RepeatInterval", "MaximumRecords", "EmailBodyHeader",
                        "EmailBodyFooter")
                + messages(error);
        return Xml.response("ReceiveMonitorEvent", r.getId(), Xml.wrap("MonitorEvent", body));
    }

    private String saveMonitorEvent(Request r, boolean add) {
        Element sent = Request.first(r.getBody(), "MonitorEvent");
        Map<String, String> row = new LinkedHashMap<>();
        for (String f : MONITOR_EVENT_FIELDS) {
            row.put(f, text(sent, f));
        }
        Map<String, String> existing = findMonitorEvent(row.get("MonitorCode"), row.get("EventCode"));
        if (add) {
            if (existing != null) {
                return monitorEvent(r, row, "Event " + row.get("EventCode") + " is already attached to monitor "
                        + row.get("MonitorCode") + ".");
            }
            if (store.get(EVENTS, "EventCode", row.get("EventCode")) == null) {
                return monitorEvent(r, row, "Event " + row.get("EventCode") + " does not exist.");
            }
            store.add(MONITOR_EVENTS, row);
            return monitorEvent(r, row, null);
        }
        if (existing == null) {
            return monitorEvent(r, row, "Event " + row.get("EventCode") + " is not attached to monitor "
                    + row.get("MonitorCode") + ".");
        }
        existing.putAll(row);
        return monitorEvent(r, existing, null);
    }

    // ---------------------------------------------------------------- notes

    /**
     * The notes of an event (kind E) or monitor (kind M): the code, its description, then the pages;
     * a page's Lines holds LineNumber and Text pairs without a wrapper, as GeneralNotesHandler reads them.
     */
    private String notes(Request r, String response, String kind, String codeTag) {
        String code = r.opt(codeTag);
        List<Map<String, String>> lines = store.find(NOTES, n -> kind.equals(n.get("Kind")) && code.equals(n.get("Code")));
        lines.sort(Comparator.comparing((Map<String, String> n) -> number(n.get("PageNumber")))
                .thenComparing(n -> number(n.get("LineNumber"))));
        Map<String, StringBuilder> pages = new LinkedHashMap<>();
        for (Map<String, String> line : lines) {
            pages.computeIfAbsent(line.get("PageNumber"), p -> new StringBuilder())
                    .append(Xml.fields(line, "LineNumber", "Text"));
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, StringBuilder> page : pages.entrySet()) {
            sb.append(Xml.wrap("Page", Xml.el("PageNumber", page.getKey()) + Xml.wrap("Lines", page.getValue())));
        }
        Map<String, String> owner = "E".equals(kind) ? store.get(EVENTS, "EventCode", code) : store.get(MONITORS, "MasterCode", code);
        String body = Xml.el(codeTag, code) + Xml.el("Description", owner == null ? "" : owner.get("Description"))
                + Xml.wrap("Pages", sb);
        return Xml.response(response, r.getId(), body);
    }

    /** Replaces the page sent with its lines. */
    private String saveNotes(Request r, String kind, String codeTag) {
        String code = r.opt(codeTag);
        Element page = Request.first(r.getBody(), "Page");
        if (page == null) {
            return error(r, "No notes page was sent.");
        }
        String pageNumber = text(page, "PageNumber");
        store.delete(NOTES, n -> kind.equals(n.get("Kind")) && code.equals(n.get("Code")) && pageNumber.equals(n.get("PageNumber")));
        for (Element line : Request.all(page, "Line")) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("Kind", kind);
            row.put("Code", code);
            row.put("PageNumber", pageNumber);
            row.put("LineNumber", text(line, "LineNumber"));
            row.put("Text", text(line, "Text"));
            store.add(NOTES, row);
        }
        return ok(r);
    }

    // ---------------------------------------------------------------- control master

    /** The control master; while none is saved, every field is empty. */
    private String controlMaster(Request r) {
        List<Map<String, String>> rows = store.table(CONTROL);
        Map<String, String> row = rows.isEmpty() ? new LinkedHashMap<>() : rows.get(0);
        String body = Xml.fields(row, CONTROL_FIELDS);
        if (!row.containsKey("DefaultMaximumResults")) {
            body = Xml.fields(row, "UserID", "Password", "RepeatPassword", "FromEmailAddress") + Xml.el("DefaultMaximumResults", "0");
        }
        return Xml.response("ReceiveEventMonitorControlMaster", r.getId(), Xml.wrap("ControlMaster", body));
    }

    private String saveControlMaster(Request r) {
        Element sent = Request.first(r.getBody(), "ControlMaster");
        Map<String, String> row = new LinkedHashMap<>();
        for (String f : CONTROL_FIELDS) {
            row.put(f, text(sent, f));
        }
        String error = null;
        if (!row.get("Password").equals(row.get("RepeatPassword"))) {
            error = "The passwords do not match.";
        } else {
            store.delete(CONTROL, c -> true);
            store.add(CONTROL, row);
        }
        return Xml.response("ReceiveEventMonitorControlMaster", r.getId(),
                Xml.wrap("ControlMaster", Xml.fields(row, CONTROL_FIELDS) + messages(error)));
    }

    // ---------------------------------------------------------------- monitored results

    /**
     * The instances on or after the starting date, of the monitor asked for (all when none), sorted
     * by monitor code (sort code 2) or by date and time, newest first; each with its events and
     * their results.
     */
    private String instances(Request r) {
        String from = r.opt("StartingDate");
        String monitor = r.opt("MonitorCode");
        String sortBy = r.opt("SortBy");
        List<Map<String, String>> rows = store.find(INSTANCES, i -> (from.isEmpty() || i.get("Date").compareTo(from) >= 0)
                && (monitor.isEmpty() || "*ALL".equals(monitor) || monitor.equals(i.get("MonitorCode"))));
        Comparator<Map<String, String>> newest = Comparator.comparing((Map<String, String> i) -> i.get("Date") + " " + i.get("Time")).reversed();
        rows.sort("2".equals(sortBy) ? Comparator.comparing((Map<String, String> i) -> i.get("MonitorCode")).thenComparing(newest) : newest);
        StringBuilder sb = new StringBuilder();
        for (Map<String, String> inst : rows) {
            String number = inst.get("InstanceNumber");
            Map<String, String> m = store.get(MONITORS, "MasterCode", inst.get("MonitorCode"));
            Map<String, List<String>> events = new LinkedHashMap<>();
            for (Map<String, String> res : store.find(RESULTS, x -> number.equals(x.get("InstanceNumber")))) {
                List<String> results = events.computeIfAbsent(res.get("EventCode"), e -> new ArrayList<>());
                if (!res.get("ResultNumber").isEmpty()) {
                    results.add(res.get("ResultNumber"));
                }
            }
            StringBuilder eventList = new StringBuilder();
            for (Map.Entry<String, List<String>> e : events.entrySet()) {
                Map<String, String> event = store.get(EVENTS, "EventCode", e.getKey());
                StringBuilder results = new StringBuilder();
                for (String n : e.getValue()) {
                    results.append(Xml.el("ResultNumber", n));
                }
                eventList.append(Xml.wrap("Entry", Xml.el("EventCode", e.getKey())
                        + Xml.el("Description", event == null ? "" : event.get("Description"))
                        + Xml.wrap("ResultList", results)));
            }
            sb.append(Xml.wrap("Entry", Xml.fields(inst, "Date", "Time", "MonitorCode")
                    + Xml.el("Description", m == null ? "" : m.get("Description"))
                    + Xml.el("InstanceNumber", number) + Xml.wrap("EventList", eventList)));
        }
        return Xml.response("ReceiveEventMonitorInstancesList", r.getId(), Xml.wrap("EventMonitorInstancesList", sb));
    }

    /** The e-mail of an instance's result (or of the event or instance when sent without one). */
    private String instanceEmail(Request r) {
        String instance = r.opt("InstanceNumber");
        String event = r.opt("EventCode");
        String result = r.opt("ResultNumber");
        List<Map<String, String>> found = store.find(RESULTS, x -> instance.equals(x.get("InstanceNumber"))
                && (event.isEmpty() || event.equals(x.get("EventCode")))
                && (result.isEmpty() || result.equals(x.get("ResultNumber"))));
        Map<String, String> row = found.isEmpty() ? Map.of() : found.get(0);
        String body = Xml.el("InstanceNumber", instance) + Xml.el("EventCode", event) + Xml.el("ResultNumber", result)
                + Xml.el("EmailBody", row.get("EmailBody")) + Xml.el("Subject", row.get("Subject"));
        return Xml.response("ReceiveMonitorInstanceEmail", r.getId(), body);
    }

    // ---------------------------------------------------------------- code lists

    private void codeList(StandInServer server, String request, String response, String list) {
        server.on(request, r -> {
            StringBuilder sb = new StringBuilder();
            for (Map<String, String> row : store.find(CODES, c -> list.equals(c.get("List")))) {
                sb.append(Xml.wrap("Row", Xml.fields(row, "Code", "Description")));
            }
            return Xml.response(response, r.getId(), Xml.wrap("Result", sb));
        });
    }

    // ---------------------------------------------------------------- helpers

    private static String ok(Request r) {
        return Xml.response("CMS_ServiceResponse", r.getId(), Xml.el("RequestStatus", "OK") + Xml.el("Messages", ""));
    }

    private static String error(Request r, String text) {
        return Xml.response("CMS_ServiceResponse", r.getId(), Xml.el("RequestStatus", "ERROR") + messages(text));
    }

    /** A Messages element holding one error, or nothing when there is no error. */
    private static String messages(String error) {
        if (error == null) {
            return "";
        }
        return Xml.wrap("Messages", Xml.wrap("Message", Xml.el("MessageID", "EVM0001") + Xml.el("MessageText", error)
                + Xml.el("MessageType", "E")));
    }

    private static String audit(Map<String, String> row) {
        return row.containsKey("CreatedByUser") ? Xml.fields(row, AUDIT) : "";
    }

    private static void created(Map<String, String> row) {
        String date = LocalDate.now().toString();
        String time = LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss"));
        row.put("CreatedByUser", USER);
        row.put("CreatedDate", date);
        row.put("CreatedTime", time);
        row.put("UpdatedByUser", USER);
        row.put("UpdatedDate", date);
        row.put("UpdatedTime", time);
    }

    private static void updated(Map<String, String> row) {
        row.put("UpdatedByUser", USER);
        row.put("UpdatedDate", LocalDate.now().toString());
        row.put("UpdatedTime", LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss")));
    }

    private static String text(Element parent, String tag) {
        Element e = parent == null ? null : Request.first(parent, tag);
        return e == null ? "" : e.getTextContent().trim();
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
