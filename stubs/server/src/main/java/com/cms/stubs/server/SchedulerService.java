package com.cms.stubs.server;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;

/**
 * Stand-in server: the requests of the work order scheduler (013_scheduler52) and of the
 * production core (com.cms.production) that it uses. It stands in for the server's finite
 * scheduler and material planning. Work orders and their sequences are kept in the store
 * ({@code scheduler_workorders}, {@code scheduler_wosequences}); each answer places the sequences
 * of every resource on its shifts ({@code scheduler_shifts}, else the resource's default start
 * and capacity), around its down times ({@code scheduler_downtime}): priority work orders first,
 * then by requested start and queue, each after the one before it unless its start is fixed; a
 * work order's sequence starts only when its sequence before it has ended.
 * Creating a work order, rescheduling, marking priority and short term scheduling change the
 * store, so the white board shows their result. The BOM figures come from the bills of material
 * (a work order's own material list, {@code scheduler_wo_materials}, in place of its part's),
 * daily demand, receipts and on-hand quantities ({@code scheduler_boms}, {@code _demand},
 * {@code _receipts}, {@code _planning}) and from the scheduled work orders. Seed dates are day
 * offsets from today. The resources and whiteboard templates are answered by CommonService.
 */
public class SchedulerService implements Service {

    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd-HH.mm.ss");
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    private Store store;

    @Override
    public void register(StandInServer server, Store store) {
        this.store = store;
        server.on("GetWorkOrderSchedOptions", this::options);
        server.on("GetWorkOrderList", this::workOrderList);
        server.on("GetWorkOrderListForPart", this::workOrderListForPart);
        server.on("GetSchedule", this::schedule);
        server.on("GetBOM", this::bom);
        server.on("AnalyzeBOM", this::analyzeBOM);
        server.on("MarkWorkOrderPriority", this::markPriority);
        server.on("RescheduleProduction", this::reschedule);
        server.on("RunShortTermScheduling", this::shortTermScheduling);
        server.on("CreateWorkOrder", this::createWorkOrder);
        server.on("GetWorkOrderNotes", this::notes);
        server.on("SaveWorkOrderNotes", this::saveNotes);
    }

    // ---------------------------------------------------------------- options and work orders

    private String options(Request r) {
        StringBuilder sb = new StringBuilder();
        for (Map<String, String> o : store.table("scheduler_options")) {
            sb.append(Xml.el(o.get("Code"), o.get("Value")));
        }
        return Xml.response("SchedulerResponse_GetWorkOrderSchedOptions", r.getId(), sb);
    }

    /** The open work orders (quantity not yet complete), each with the resources of its sequences. */
    private String workOrderList(Request r) {
        StringBuilder list = new StringBuilder();
        for (Map<String, String> wo : openWorkOrders(null)) {
            StringBuilder resources = new StringBuilder();
            Set<String> seen = new LinkedHashSet<>();
            for (Map<String, String> seq : sequencesOf(wo.get("WorkOrderNumber"))) {
                if (seen.add(seq.get("ResourceCode"))) {
                    resources.append(Xml.wrap("Resource", Xml.el("DepartmentCode", seq.get("DepartmentCode"))
                            + Xml.el("ResourceCode", seq.get("ResourceCode"))
                            + Xml.el("ResourceName", resourceName(seq.get("ResourceCode")))));
                }
            }
            list.append(Xml.wrap("WorkOrder", Xml.el("WorkOrderNumber", wo.get("WorkOrderNumber"))
                    + Xml.el("PartNumber", wo.get("PartNumber"))
                    + Xml.el("PartDescription", partDescription(wo.get("PartNumber")))
                    + Xml.el("Quantity", wo.get("Quantity"))
                    + Xml.el("DateRequired", DATE.format(required(wo)))
                    + Xml.wrap("Resources", resources)));
        }
        return Xml.response("SchedulerResponse_GetWorkOrderList", r.getId(), Xml.wrap("WorkOrders", list));
    }

    private String workOrderListForPart(Request r) {
        StringBuilder list = new StringBuilder();
        for (Map<String, String> wo : openWorkOrders(r.opt("PartNumber"))) {
            list.append(Xml.el("WorkOrder", wo.get("WorkOrderNumber")));
        }
        return Xml.response("SchedulerResponse_GetWorkOrderListForPart", r.getId(), Xml.wrap("WorkOrders", list));
    }

    private List<Map<String, String>> openWorkOrders(String part) {
        return store.find("scheduler_workorders", wo -> (part == null || part.equalsIgnoreCase(wo.get("PartNumber")))
                && number(wo.get("QuantityComplete")) < number(wo.get("Quantity")));
    }

    // ---------------------------------------------------------------- the schedule

    /** One sequence placed on its resource. */
    private static final class Placed {
        Map<String, String> seq;
        Map<String, String> wo;
        LocalDateTime start;
        LocalDateTime after;
        LocalDateTime end;
        double setUp;
        double run;
    }

    /**
     * The white board: for each resource asked for, the sequences placed on it and the down times
     * that overlap the horizon (StartDate and Horizon days).
     */
    private String schedule(Request r) {
        LocalDateTime from = r.opt("StartDate").isEmpty() ? today() : parseDate(r.opt("StartDate")).atStartOfDay();
        int days = r.opt("Horizon").isEmpty() ? 7 : (int) number(r.opt("Horizon"));
        LocalDateTime to = from.plusDays(days);
        Map<String, List<Placed>> plan = plan();
        StringBuilder body = new StringBuilder();
        for (Element res : Request.all(r.getBody(), "Resource")) {
            String code = text(res, "ResourceCode");
            Map<String, String> resource = store.get("resources", "ResourceCode", code);
            String department = resource == null ? text(res, "DepartmentCode") : resource.get("DepartmentCode");
            StringBuilder productions = new StringBuilder();
            for (Placed p : plan.getOrDefault(code, List.of())) {
                if (p.start.isBefore(to) && p.end.isAfter(from)) {
                    productions.append(production(p));
                }
            }
            StringBuilder downTimes = new StringBuilder();
            for (LocalDateTime[] d : downTimes(code)) {
                Map<String, String> row = downTimeRow(code, d[0]);
                if (d[0].isBefore(to) && d[1].isAfter(from)) {
                    downTimes.append(Xml.wrap("DownTimeRecord", Xml.el("DownTimeCode", row.get("DownTimeCode"))
                            + Xml.el("DownTimeReason", row.get("DownTimeReason"))
                            + Xml.el("StartDateTime", DATE_TIME.format(d[0]))
                            + Xml.el("EndDateTime", DATE_TIME.format(d[1]))
                            + Xml.el("Hours", row.get("Hours"))
                            + Xml.el("ServiceWorkOrder", row.get("ServiceWorkOrder"))));
                }
            }
            body.append(Xml.wrap("Resource", Xml.el("DepartmentCode", department) + Xml.el("ResourceCode", code)
                    + Xml.el("ResourceName", resourceName(code))
                    + Xml.wrap("PlannedProductions", productions)
                    + Xml.wrap("DownTimeRecords", downTimes)));
        }
        return Xml.response("SchedulerResponse_GetSchedule", r.getId(), Xml.wrap("Resources", body));
    }

    private String production(Placed p) {
        Map<String, String> seq = p.seq;
        Map<String, String> wo = p.wo;
        String part = wo.get("PartNumber");
        Map<String, String> routing = routing(seq.get("ResourceCode"), part, seq.get("Sequence"));
        StringBuilder sequence = new StringBuilder(Xml.el("PartNumber", part)
                + Xml.el("PartDescription", partDescription(part))
                + Xml.el("PartDescription2", "") + Xml.el("PartDescription3", "")
                + Xml.el("SequenceNumber", String.valueOf((int) number(seq.get("Sequence"))))
                + Xml.el("RunStandard", routing == null ? "" : routing.get("RunStandard"))
                + Xml.el("StandardType", routing == null ? "" : routing.get("RunType")));
        if (routing != null && "Y".equals(routing.get("Family"))) {
            sequence.append(Xml.wrap("FamilyComponents", familyComponents(part)));
        }
        double hours = p.setUp + p.run;
        LocalDateTime required = required(wo).atTime(LocalTime.of(23, 59, 59));
        StringBuilder alternates = new StringBuilder();
        Map<String, String> defaultRoute = null;
        for (Map<String, String> rp : routings(part, seq.get("Sequence"))) {
            if (defaultRoute == null || ("R".equals(rp.get("Type")) && !"R".equals(defaultRoute.get("Type")))) {
                defaultRoute = rp;
            }
            if (!rp.get("ResourceCode").equals(seq.get("ResourceCode"))) {
                alternates.append(Xml.wrap("Resource", Xml.el("DepartmentCode", department(rp.get("ResourceCode")))
                        + Xml.el("ResourceCode", rp.get("ResourceCode"))));
            }
        }
        String defaultResource = defaultRoute == null ? seq.get("ResourceCode") : defaultRoute.get("ResourceCode");
        return Xml.wrap("PlannedProduction", Xml.el("WorkOrderNumber", wo.get("WorkOrderNumber"))
                + Xml.wrap("Sequence", sequence)
                + Xml.el("ScheduleQueue", seq.get("Queue"))
                + Xml.el("RunQuantity", seq.get("RunQuantity"))
                + Xml.el("SetUpTime", round(p.setUp))
                + Xml.el("RunTime", round(p.run))
                + Xml.el("SequenceStartDate", DATE_TIME.format(p.start))
                + Xml.el("SequenceCompletionDate", DATE_TIME.format(p.end))
                + Xml.el("DateRequired", DATE_TIME.format(required))
                + Xml.el("StartRunDate", DATE_TIME.format(p.start.plusMinutes(Math.round(p.setUp * 60))))
                + Xml.el("PriorityIndicator", yn(wo.get("Priority")))
                + Xml.el("ScheduleFixed", yn(seq.get("ScheduleFixed")))
                + Xml.el("HasNotes", wo.getOrDefault("Notes", "").isEmpty() ? "N" : "Y")
                + Xml.el("CriticalStartDate", DATE_TIME.format(required.minusMinutes(Math.round(hours * 60))))
                + Xml.el("QuantityComplete", wo.get("QuantityComplete"))
                + Xml.el("QuantityRequired", wo.get("Quantity"))
                + Xml.el("ParentWorkOrder", wo.get("ParentWorkOrder"))
                + Xml.el("SchedulingPriorityGroup", wo.get("SchedulingPriorityGroup"))
                + Xml.el("ToolID1", "") + Xml.el("ToolID2", "") + Xml.el("ToolID3", "") + Xml.el("ToolID4", "")
                + Xml.el("PurchaseOrder", "") + Xml.el("CustomerPart", "") + Xml.el("ReleaseNumber", "")
                + Xml.el("FirstMaterialPart", firstComponent(part))
                + Xml.el("DefaultDepartmentCode", department(defaultResource))
                + Xml.el("DefaultResourceCode", defaultResource)
                + Xml.wrap("AlternateResources", alternates));
    }

    /** The parts painted (run) together with this one: those of its minor group. */
    private String familyComponents(String part) {
        Map<String, String> row = store.get("parts", "PartNumber", part);
        String group = row == null ? "" : row.get("MinorGroupCode");
        StringBuilder sb = new StringBuilder();
        for (Map<String, String> p : store.find("parts", x -> group.equals(x.get("MinorGroupCode")))) {
            sb.append(Xml.wrap("FamilyComponent", Xml.el("PartNumber", p.get("PartNumber"))
                    + Xml.el("PartDescription", p.get("Description"))));
        }
        return sb.toString();
    }

    /**
     * Places every sequence of every open work order on its resource. The order on a resource:
     * priority work orders first (as soon as possible), then by requested start, queue and work
     * order; each starts at its requested start or when the one before it ends, whichever is
     * later, in working time; a fixed start is kept as it is. A sequence placed before the end of
     * its work order's sequence before it is asked to start after that end, and all are placed
     * again, until every work order runs its sequences in order.
     */
    private Map<String, List<Placed>> plan() {
        Map<Map<String, String>, LocalDateTime> after = new IdentityHashMap<>();
        for (int pass = 0;; pass++) {
            Map<String, List<Placed>> byResource = plan(after);
            Map<String, List<Placed>> byWorkOrder = new HashMap<>();
            for (List<Placed> list : byResource.values()) {
                for (Placed p : list) {
                    byWorkOrder.computeIfAbsent(p.wo.get("WorkOrderNumber"), k -> new ArrayList<>()).add(p);
                }
            }
            boolean moved = false;
            for (List<Placed> list : byWorkOrder.values()) {
                list.sort(Comparator.comparing(p -> number(p.seq.get("Sequence"))));
                for (int i = 1; i < list.size(); i++) {
                    Placed p = list.get(i);
                    if (!fixed(p) && p.start.isBefore(list.get(i - 1).end)) {
                        after.put(p.seq, list.get(i - 1).end);
                        moved = true;
                    }
                }
            }
            if (!moved || pass == 20) {
                return byResource;
            }
        }
    }

    /** Places the sequences as {@link #plan()} says, none before its start given in after. */
    private Map<String, List<Placed>> plan(Map<Map<String, String>, LocalDateTime> after) {
        Map<String, List<Placed>> byResource = new LinkedHashMap<>();
        LocalDateTime base = today();
        for (Map<String, String> seq : store.table("scheduler_wosequences")) {
            Map<String, String> wo = store.get("scheduler_workorders", "WorkOrderNumber", seq.get("WorkOrderNumber"));
            if (wo == null || number(wo.get("QuantityComplete")) >= number(wo.get("Quantity"))) {
                continue;
            }
            Placed p = new Placed();
            p.seq = seq;
            p.wo = wo;
            p.start = requestedStart(seq, base);
            p.after = after.get(seq);
            if (p.after != null && p.after.isAfter(p.start)) {
                p.start = p.after;
            }
            Map<String, String> routing = routing(seq.get("ResourceCode"), wo.get("PartNumber"), seq.get("Sequence"));
            p.setUp = routing == null ? 0 : number(routing.get("SetupStandard"));
            p.run = runHours(routing, number(seq.get("RunQuantity")));
            byResource.computeIfAbsent(seq.get("ResourceCode"), k -> new ArrayList<>()).add(p);
        }
        for (Map.Entry<String, List<Placed>> e : byResource.entrySet()) {
            List<Placed> list = e.getValue();
            list.sort(Comparator.comparing((Placed p) -> priority(p) ? 0 : 1)
                    .thenComparing(p -> priority(p) ? base : p.start)
                    .thenComparing(p -> number(p.seq.get("Queue")))
                    .thenComparing(p -> p.wo.get("WorkOrderNumber")));
            LocalDateTime cursor = base;
            for (Placed p : list) {
                LocalDateTime wanted = priority(p) ? cursor : (p.start.isAfter(cursor) ? p.start : cursor);
                if (priority(p) && p.after != null && p.after.isAfter(wanted)) {
                    wanted = p.after;
                }
                if (fixed(p)) {
                    wanted = p.start;
                }
                p.start = advance(e.getKey(), wanted, 0);
                p.end = advance(e.getKey(), p.start, p.setUp + p.run);
                if (p.end.isAfter(cursor)) {
                    cursor = p.end;
                }
            }
        }
        return byResource;
    }

    /** The hours a run of that quantity takes on the routing step (1 when it has no run rate). */
    private static double runHours(Map<String, String> routing, double quantity) {
        double rate = routing == null ? 0 : number(routing.get("RunStandard"));
        return rate <= 0 ? 1 : quantity / rate;
    }

    private static boolean priority(Placed p) {
        return "Y".equals(p.wo.get("Priority")) && !fixed(p);
    }

    private static boolean fixed(Placed p) {
        return "Y".equals(p.seq.get("ScheduleFixed"));
    }

    /** The start asked for: the stored start, else the seed's day offset and time, else today. */
    private static LocalDateTime requestedStart(Map<String, String> seq, LocalDateTime base) {
        String start = seq.getOrDefault("Start", "");
        if (!start.isEmpty()) {
            return parseDateTime(start);
        }
        String offset = seq.getOrDefault("StartOffset", "");
        if (!offset.isEmpty()) {
            return base.plusDays((long) number(offset)).with(parseTime(seq.getOrDefault("StartTime", "")));
        }
        return base;
    }

    /**
     * The moment reached after the given working hours from the given time, on the resource's
     * shifts less its down times; with 0 hours, the first working moment from then.
     */
    LocalDateTime advance(String resource, LocalDateTime from, double hours) {
        long remaining = Math.round(hours * 60);
        LocalDateTime t = from;
        List<LocalDateTime[]> downTimes = downTimes(resource);
        for (LocalDate day = from.toLocalDate().minusDays(1); day.isBefore(from.toLocalDate().plusDays(400));
                day = day.plusDays(1)) {
            for (LocalDateTime[] window : workingWindows(resource, day, downTimes)) {
                if (!window[1].isAfter(t)) {
                    continue;
                }
                LocalDateTime s = window[0].isAfter(t) ? window[0] : t;
                long available = ChronoUnit.MINUTES.between(s, window[1]);
                if (remaining <= available) {
                    return s.plusMinutes(remaining);
                }
                remaining -= available;
                t = window[1];
            }
        }
        return t;
    }

    /**
     * The moment from which the given working hours, on the resource's shifts less its down times,
     * end at the given time.
     */
    LocalDateTime back(String resource, LocalDateTime to, double hours) {
        long remaining = Math.round(hours * 60);
        LocalDateTime t = to;
        List<LocalDateTime[]> downTimes = downTimes(resource);
        for (LocalDate day = to.toLocalDate(); day.isAfter(to.toLocalDate().minusDays(400)); day = day.minusDays(1)) {
            List<LocalDateTime[]> windows = workingWindows(resource, day, downTimes);
            for (int i = windows.size() - 1; i >= 0; i--) {
                LocalDateTime[] window = windows.get(i);
                if (!window[0].isBefore(t)) {
                    continue;
                }
                LocalDateTime e = window[1].isBefore(t) ? window[1] : t;
                long available = ChronoUnit.MINUTES.between(window[0], e);
                if (remaining <= available) {
                    return e.minusMinutes(remaining);
                }
                remaining -= available;
                t = window[0];
            }
        }
        return t;
    }

    /** The shifts of the resource that start on that day, less its down times, in time order. */
    private List<LocalDateTime[]> workingWindows(String resource, LocalDate day, List<LocalDateTime[]> downTimes) {
        List<LocalDateTime[]> windows = new ArrayList<>();
        for (String[] shift : shifts(resource)) {
            if (shift[2].indexOf((char) ('0' + day.getDayOfWeek().getValue())) < 0) {
                continue;
            }
            LocalDateTime s = day.atTime(parseTime(shift[0]));
            windows.add(new LocalDateTime[] { s, s.plusMinutes(Math.round(number(shift[1]) * 60)) });
        }
        for (LocalDateTime[] down : downTimes) {
            List<LocalDateTime[]> cut = new ArrayList<>();
            for (LocalDateTime[] w : windows) {
                if (!down[0].isBefore(w[1]) || !down[1].isAfter(w[0])) {
                    cut.add(w);
                    continue;
                }
                if (down[0].isAfter(w[0])) {
                    cut.add(new LocalDateTime[] { w[0], down[0] });
                }
                if (down[1].isBefore(w[1])) {
                    cut.add(new LocalDateTime[] { down[1], w[1] });
                }
            }
            windows = cut;
        }
        windows.sort(Comparator.comparing(w -> w[0]));
        return windows;
    }

    /** Start time, hours and working days (1 = Monday) of each shift; the resource default when none. */
    private List<String[]> shifts(String resource) {
        List<String[]> list = new ArrayList<>();
        for (Map<String, String> s : store.find("scheduler_shifts", x -> resource.equals(x.get("ResourceCode")))) {
            list.add(new String[] { s.get("StartTime"), s.get("Hours"), s.get("Days") });
        }
        if (list.isEmpty()) {
            Map<String, String> res = store.get("resources", "ResourceCode", resource);
            String start = res == null ? "07.00.00" : res.get("DefaultStartTime");
            String hours = res == null ? "8" : res.get("DefaultCapacity");
            list.add(new String[] { start.startsWith("24") ? "00.00.00" : start, hours, "12345" });
        }
        return list;
    }

    /** The down times of the resource as start and end. */
    private List<LocalDateTime[]> downTimes(String resource) {
        List<LocalDateTime[]> list = new ArrayList<>();
        for (Map<String, String> d : store.find("scheduler_downtime", x -> resource.equals(x.get("ResourceCode")))) {
            LocalDateTime s = today().plusDays((long) number(d.get("StartOffset"))).with(parseTime(d.get("StartTime")));
            list.add(new LocalDateTime[] { s, s.plusMinutes(Math.round(number(d.get("Hours")) * 60)) });
        }
        return list;
    }

    private Map<String, String> downTimeRow(String resource, LocalDateTime start) {
        for (Map<String, String> d : store.find("scheduler_downtime", x -> resource.equals(x.get("ResourceCode")))) {
            if (today().plusDays((long) number(d.get("StartOffset"))).with(parseTime(d.get("StartTime"))).equals(start)) {
                return d;
            }
        }
        return Map.of();
    }

    // ---------------------------------------------------------------- changes

    /** Marks or unmarks the work order as priority; its sequences then go first on their resources. */
    private String markPriority(Request r) {
        Map<String, String> wo = store.get("scheduler_workorders", "WorkOrderNumber", r.opt("WorkOrder"));
        if (wo == null) {
            return status(r, "SchedulerResponse_MarkWorkOrderPriority", "E", "Work order " + r.opt("WorkOrder")
                    + " does not exist.");
        }
        wo.put("Priority", "Y".equals(r.opt("Priority")) ? "Y" : "N");
        return status(r, "SchedulerResponse_MarkWorkOrderPriority", null, null);
    }

    /**
     * Moves each production sent to the resource given as ToResource, with its new start, run
     * quantity, queue and fixed flag. A resource that does not run that part and sequence is
     * refused, and nothing is changed.
     */
    private String reschedule(Request r) {
        String response = "SchedulerResponse_RescheduleProduction";
        Element to = Request.first(r.getBody(), "ToResource");
        String toResource = to == null ? "" : text(to, "ResourceCode");
        List<Element> productions = Request.all(r.getBody(), "PlannedProduction");
        List<Map<String, String>> rows = new ArrayList<>();
        for (Element p : productions) {
            String wo = text(p, "WorkOrder");
            int sequence = (int) number(text(p, "Sequence"));
            Map<String, String> row = null;
            for (Map<String, String> s : sequencesOf(wo)) {
                if ((int) number(s.get("Sequence")) == sequence) {
                    row = s;
                }
            }
            if (row == null) {
                return status(r, response, "E", "Work order " + wo + " has no sequence " + sequence + ".");
            }
            String part = text(p, "PartNumber");
            if (!toResource.isEmpty() && routing(toResource, part, row.get("Sequence")) == null) {
                return status(r, response, "E", "Resource " + toResource + " can not run part " + part
                        + " sequence " + sequence + ".");
            }
            rows.add(row);
        }
        for (int i = 0; i < rows.size(); i++) {
            Element p = productions.get(i);
            Map<String, String> row = rows.get(i);
            if (!toResource.isEmpty()) {
                row.put("ResourceCode", toResource);
                row.put("DepartmentCode", department(toResource));
            }
            String start = text(p, "SequenceStartDate");
            if (!start.isEmpty()) {
                row.put("Start", DATE_TIME.format(parseDateTime(start)));
            }
            if (!text(p, "RunQuantity").isEmpty()) {
                row.put("RunQuantity", String.valueOf((long) number(text(p, "RunQuantity"))));
            }
            if (!text(p, "Queue").isEmpty()) {
                row.put("Queue", text(p, "Queue"));
            }
            row.put("ScheduleFixed", yn(text(p, "ScheduleFixed")));
        }
        return status(r, response, null, null);
    }

    /** Packs the sequences of the given resources from today: starts asked for are dropped, fixed ones kept. */
    private String shortTermScheduling(Request r) {
        Set<String> resources = new LinkedHashSet<>();
        for (Element res : Request.all(r.getBody(), "Resource")) {
            resources.add(text(res, "ResourceCode"));
        }
        for (Map<String, String> seq : store.table("scheduler_wosequences")) {
            if (resources.contains(seq.get("ResourceCode")) && !"Y".equals(seq.get("ScheduleFixed"))) {
                seq.put("Start", "");
                seq.put("StartOffset", "");
            }
        }
        return status(r, "SchedulerResponse_RunShortTermScheduling", null, null);
    }

    /**
     * Creates a work order with one sequence per routing step of the part, each on its regular
     * resource, required at the date and time given: the steps are scheduled back from then, the
     * last to end by it and each before the next. The number is taken from the request,
     * or the next free one when AutoWorkOrder is Y. An inactive part is a warning (type W) unless
     * IgnoreInactiveWarning is Y.
     */
    private String createWorkOrder(Request r) {
        String response = "SchedulerResponse_CreateWorkOrder";
        String part = r.opt("PartNumber");
        String number = r.opt("WorkOrder");
        double quantity = number(r.opt("Quantity"));
        boolean auto = "Y".equals(option("AutoWorkOrder"));
        if (number.isEmpty() && auto) {
            number = nextWorkOrderNumber();
        }
        if (number.isEmpty()) {
            return status(r, response, "E", "A work order number is required.");
        }
        if (store.get("scheduler_workorders", "WorkOrderNumber", number) != null) {
            return status(r, response, "E", "Work order " + number + " already exists.");
        }
        if (store.get("parts", "PartNumber", part) == null) {
            return status(r, response, "E", "Part " + part + " does not exist.");
        }
        if (quantity <= 0) {
            return status(r, response, "E", "The quantity must be greater than zero.");
        }
        List<String> steps = new ArrayList<>();
        for (Map<String, String> rp : store.find("resourceparts", x -> part.equals(x.get("PartNumber")))) {
            if (!steps.contains(rp.get("Sequence"))) {
                steps.add(rp.get("Sequence"));
            }
        }
        if (steps.isEmpty()) {
            return status(r, response, "E", "Part " + part + " has no routing.");
        }
        Map<String, String> planning = store.get("scheduler_planning", "PartNumber", part);
        if (planning != null && "N".equals(planning.get("Active")) && !"Y".equals(r.opt("IgnoreInactiveWarning"))) {
            return status(r, response, "W", "Part " + part + " is inactive. Create the work order anyway?");
        }
        LocalDate requiredDate = r.opt("RequiredDate").isEmpty() ? today().toLocalDate().plusDays(7)
                : parseDate(r.opt("RequiredDate"));
        LocalDateTime end = requiredDate.atTime(parseTime(r.opt("RequiredTime")));
        Map<String, String> wo = new LinkedHashMap<>();
        wo.put("WorkOrderNumber", number);
        wo.put("PartNumber", part);
        wo.put("Quantity", String.valueOf((long) quantity));
        wo.put("QuantityComplete", "0");
        wo.put("DueOffset", "");
        wo.put("DateRequired", DATE.format(requiredDate));
        wo.put("StockLocation", r.opt("StockLocation"));
        wo.put("Project", r.opt("Project"));
        wo.put("AlternateMethod", r.opt("AlternateMethod"));
        wo.put("OrderNumber", r.opt("OrderNumber"));
        wo.put("OrderItem", r.opt("OrderItem"));
        wo.put("Priority", "N");
        wo.put("Notes", "");
        wo.put("ParentWorkOrder", "");
        wo.put("SchedulingPriorityGroup", "");
        store.add("scheduler_workorders", wo);
        steps.sort(Comparator.comparing(step -> -number(step)));
        for (String step : steps) {
            List<Map<String, String>> routes = routings(part, step);
            Map<String, String> route = routes.stream().filter(x -> "R".equals(x.get("Type"))).findFirst()
                    .orElse(routes.get(0));
            Map<String, String> seq = new LinkedHashMap<>();
            seq.put("WorkOrderNumber", number);
            seq.put("Sequence", step);
            seq.put("DepartmentCode", department(route.get("ResourceCode")));
            seq.put("ResourceCode", route.get("ResourceCode"));
            seq.put("Queue", "9");
            seq.put("RunQuantity", String.valueOf((long) quantity));
            seq.put("StartOffset", "");
            seq.put("StartTime", "");
            LocalDateTime start = back(route.get("ResourceCode"), end,
                    number(route.get("SetupStandard")) + runHours(route, quantity));
            seq.put("Start", DATE_TIME.format(start));
            end = start;
            seq.put("ScheduleFixed", "N");
            store.add("scheduler_wosequences", seq);
        }
        return status(r, response, "I", "Work order " + number + " was created.");
    }

    private String nextWorkOrderNumber() {
        long max = 1000;
        for (Map<String, String> wo : store.table("scheduler_workorders")) {
            String digits = wo.get("WorkOrderNumber").replaceAll("\\D", "");
            if (!digits.isEmpty()) {
                max = Math.max(max, Long.parseLong(digits));
            }
        }
        return "WO" + (max + 1);
    }

    private String notes(Request r) {
        Map<String, String> wo = store.get("scheduler_workorders", "WorkOrderNumber", r.opt("WorkOrder"));
        return Xml.response("SchedulerResponse_GetWorkOrderNotes", r.getId(), Xml.el("WorkOrder", r.opt("WorkOrder"))
                + Xml.el("Notes", wo == null ? "" : wo.get("Notes")));
    }

    private String saveNotes(Request r) {
        Map<String, String> wo = store.get("scheduler_workorders", "WorkOrderNumber", r.opt("WorkOrder"));
        if (wo == null) {
            return status(r, "SchedulerResponse_SaveWorkOrderNotes", "E", "Work order " + r.opt("WorkOrder")
                    + " does not exist.");
        }
        wo.put("Notes", r.opt("Notes"));
        return status(r, "SchedulerResponse_SaveWorkOrderNotes", null, null);
    }

    // ---------------------------------------------------------------- material

    /**
     * The week grid of a part (Explode N) or of its components (Explode Y; those of the WorkOrder
     * sent, if it is one of the part): past due, then the seven days from StartDate, each with
     * demand, planned receipts and the net balance carried from the quantity on hand.
     */
    private String bom(Request r) {
        String part = r.opt("Part");
        LocalDate start = r.opt("StartDate").isEmpty() ? today().toLocalDate() : parseDate(r.opt("StartDate"));
        List<String> parts = new ArrayList<>();
        Map<String, String> wo = store.get("scheduler_workorders", "WorkOrderNumber", r.opt("WorkOrder"));
        if ("Y".equals(r.opt("Explode"))) {
            for (Map<String, String> b : wo != null && part.equals(wo.get("PartNumber")) ? materials(wo)
                    : store.find("scheduler_boms", x -> part.equals(x.get("ParentPart")))) {
                parts.add(b.get("ComponentPart"));
            }
        } else {
            parts.add(part);
        }
        Material m = new Material(plan());
        StringBuilder sb = new StringBuilder();
        for (String p : parts) {
            Map<String, String> planning = store.get("scheduler_planning", "PartNumber", p);
            StringBuilder days = new StringBuilder();
            double net = onHand(p);
            double pastDemand = m.demand(p, null, start);
            double pastReceipts = m.receipts(p, null, start);
            net += pastReceipts - pastDemand;
            days.append(Xml.wrap("PastDue", Xml.el("SystemDemand", round(pastDemand))
                    + Xml.el("PlannedReceipt", round(pastReceipts)) + Xml.el("QuantityOnHand", round(onHand(p)))
                    + Xml.el("NetBalance", round(net))));
            for (int i = 0; i < 7; i++) {
                LocalDate day = start.plusDays(i);
                double demand = m.demand(p, day, day.plusDays(1));
                double receipts = m.receipts(p, day, day.plusDays(1));
                net += receipts - demand;
                days.append(Xml.wrap("DailyBOMData", Xml.el("Date", DATE.format(day))
                        + Xml.el("SystemDemand", round(demand)) + Xml.el("PlannedReceipt", round(receipts))
                        + Xml.el("NetBalance", round(net))));
            }
            sb.append(Xml.wrap("MaterialPart", Xml.el("PartNumber", p) + Xml.el("PartDescription", partDescription(p))
                    + Xml.el("StockType", planning == null ? "B" : planning.get("PlanningType"))
                    + Xml.el("SafetyStockLevel", planning == null ? "0" : planning.get("SafetyStock"))
                    + days));
        }
        return Xml.response("SchedulerResponse_GetBOM", r.getId(), Xml.wrap("MaterialParts", sb));
    }

    /**
     * For each work order sent, the components of its part whose net balance falls below zero on
     * a day of the horizon, with those days.
     */
    private String analyzeBOM(Request r) {
        LocalDate start = r.opt("StartDate").isEmpty() ? today().toLocalDate() : parseDate(r.opt("StartDate"));
        int days = r.opt("Horizon").isEmpty() ? 7 : (int) number(r.opt("Horizon"));
        Material m = new Material(plan());
        StringBuilder sb = new StringBuilder();
        for (Element e : Request.all(r.getBody(), "WorkOrder")) {
            String number = e.getTextContent().trim();
            Map<String, String> wo = store.get("scheduler_workorders", "WorkOrderNumber", number);
            if (wo == null) {
                continue;
            }
            StringBuilder materials = new StringBuilder();
            for (Map<String, String> b : materials(wo)) {
                String c = b.get("ComponentPart");
                double net = onHand(c) + m.receipts(c, null, start) - m.demand(c, null, start);
                StringBuilder problems = new StringBuilder();
                for (int i = 0; i < days; i++) {
                    LocalDate day = start.plusDays(i);
                    net += m.receipts(c, day, day.plusDays(1)) - m.demand(c, day, day.plusDays(1));
                    if (net < 0) {
                        problems.append(Xml.wrap("Problem", Xml.el("Date", DATE.format(day))
                                + Xml.el("NetBalance", round(net))));
                    }
                }
                if (problems.length() > 0) {
                    Map<String, String> row = store.get("parts", "PartNumber", c);
                    materials.append(Xml.wrap("Material", Xml.el("PartNumber", c)
                            + Xml.el("PartDescription", partDescription(c))
                            + Xml.el("MajorGroupCode", row == null ? "" : row.get("MajorGroupCode")) + problems));
                }
            }
            sb.append(Xml.wrap("WorkOrder", Xml.el("WorkOrderNumber", number) + materials));
        }
        return Xml.response("SchedulerResponse_AnalyzeBOM", r.getId(), Xml.wrap("WorkOrders", sb));
    }

    /**
     * Demand and receipts of a part between two days (from null = all before): customer demand
     * and the components of work orders on the day their first sequence starts; purchase receipts
     * and work orders of the part on the day their last sequence ends.
     */
    private final class Material {
        private final Map<String, LocalDateTime[]> spans = new HashMap<>();

        Material(Map<String, List<Placed>> plan) {
            for (List<Placed> list : plan.values()) {
                for (Placed p : list) {
                    LocalDateTime[] span = spans.computeIfAbsent(p.wo.get("WorkOrderNumber"),
                            k -> new LocalDateTime[] { p.start, p.end });
                    if (p.start.isBefore(span[0])) {
                        span[0] = p.start;
                    }
                    if (p.end.isAfter(span[1])) {
                        span[1] = p.end;
                    }
                }
            }
        }

        double demand(String part, LocalDate from, LocalDate to) {
            double sum = 0;
            for (Map<String, String> d : store.find("scheduler_demand", x -> part.equals(x.get("PartNumber")))) {
                sum += within(today().toLocalDate().plusDays((long) number(d.get("DayOffset"))), from, to)
                        ? number(d.get("Quantity")) : 0;
            }
            for (Map<String, String> wo : openWorkOrders(null)) {
                for (Map<String, String> b : materials(wo)) {
                    LocalDateTime[] span = spans.get(wo.get("WorkOrderNumber"));
                    if (part.equals(b.get("ComponentPart")) && span != null && within(span[0].toLocalDate(), from, to)) {
                        sum += remaining(wo) * number(b.get("QuantityPer"));
                    }
                }
            }
            return sum;
        }

        double receipts(String part, LocalDate from, LocalDate to) {
            double sum = 0;
            for (Map<String, String> d : store.find("scheduler_receipts", x -> part.equals(x.get("PartNumber")))) {
                sum += within(today().toLocalDate().plusDays((long) number(d.get("DayOffset"))), from, to)
                        ? number(d.get("Quantity")) : 0;
            }
            for (Map<String, String> wo : openWorkOrders(part)) {
                LocalDateTime[] span = spans.get(wo.get("WorkOrderNumber"));
                if (span != null && within(span[1].toLocalDate(), from, to)) {
                    sum += remaining(wo);
                }
            }
            return sum;
        }
    }

    /** The materials of the work order: its own list, else the bill of material of its part. */
    private List<Map<String, String>> materials(Map<String, String> wo) {
        List<Map<String, String>> own = store.find("scheduler_wo_materials",
                x -> wo.get("WorkOrderNumber").equals(x.get("WorkOrderNumber")));
        return own.isEmpty() ? store.find("scheduler_boms", x -> wo.get("PartNumber").equals(x.get("ParentPart"))) : own;
    }

    private static boolean within(LocalDate day, LocalDate from, LocalDate to) {
        return (from == null || !day.isBefore(from)) && day.isBefore(to);
    }

    private static double remaining(Map<String, String> wo) {
        return number(wo.get("Quantity")) - number(wo.get("QuantityComplete"));
    }

    private double onHand(String part) {
        Map<String, String> planning = store.get("scheduler_planning", "PartNumber", part);
        return planning == null ? 0 : number(planning.get("OnHand"));
    }

    // ---------------------------------------------------------------- helpers

    /** A status reply: OK, or with a message of type E (error), W (warning) or I (information). */
    private static String status(Request r, String response, String type, String text) {
        String status = type == null || "I".equals(type) ? "OK" : "W".equals(type) ? "WARNING" : "ERROR";
        String messages = type == null ? "" : Xml.wrap("Messages", Xml.wrap("Message",
                Xml.el("MessageID", "SCH0001") + Xml.el("MessageText", text) + Xml.el("MessageType", type)));
        return Xml.response(response, r.getId(), Xml.el("RequestStatus", status) + messages);
    }

    private String option(String code) {
        Map<String, String> o = store.get("scheduler_options", "Code", code);
        return o == null ? "" : o.get("Value");
    }

    private List<Map<String, String>> sequencesOf(String wo) {
        List<Map<String, String>> list = store.find("scheduler_wosequences", s -> wo.equals(s.get("WorkOrderNumber")));
        list.sort(Comparator.comparing(s -> number(s.get("Sequence"))));
        return list;
    }

    /** The routing step of the part run on the resource, or null when that resource does not run it. */
    private Map<String, String> routing(String resource, String part, String sequence) {
        for (Map<String, String> rp : routings(part, sequence)) {
            if (rp.get("ResourceCode").equals(resource)) {
                return rp;
            }
        }
        return null;
    }

    private List<Map<String, String>> routings(String part, String sequence) {
        int seq = (int) number(sequence);
        return store.find("resourceparts", rp -> rp.get("PartNumber").equals(part)
                && (int) number(rp.get("Sequence")) == seq);
    }

    private String firstComponent(String part) {
        Map<String, String> b = store.get("scheduler_boms", "ParentPart", part);
        return b == null ? "" : b.get("ComponentPart");
    }

    private LocalDate required(Map<String, String> wo) {
        String date = wo.getOrDefault("DateRequired", "");
        return date.isEmpty() ? today().toLocalDate().plusDays((long) number(wo.get("DueOffset"))) : parseDate(date);
    }

    private String resourceName(String code) {
        Map<String, String> res = store.get("resources", "ResourceCode", code);
        return res == null ? code : res.get("ResourceName");
    }

    private String department(String resource) {
        Map<String, String> res = store.get("resources", "ResourceCode", resource);
        return res == null ? "" : res.get("DepartmentCode");
    }

    private String partDescription(String part) {
        Map<String, String> row = store.get("parts", "PartNumber", part);
        return row == null ? "" : row.get("Description");
    }

    private static LocalDateTime today() {
        return LocalDate.now().atStartOfDay();
    }

    /** yyyy-mm-dd (the rest, if any, is ignored). */
    private static LocalDate parseDate(String s) {
        String[] t = s.trim().split("-");
        return LocalDate.of(Integer.parseInt(t[0]), Integer.parseInt(t[1]), Integer.parseInt(t[2]));
    }

    /** yyyy-mm-dd-hh.mm.ss[.ffffff] */
    private static LocalDateTime parseDateTime(String s) {
        String[] t = s.trim().split("-");
        return parseDate(s).atTime(t.length > 3 ? parseTime(t[3]) : LocalTime.MIDNIGHT);
    }

    /** hh.mm.ss; empty or 24.00.00 is midnight. */
    private static LocalTime parseTime(String s) {
        if (s == null || s.trim().isEmpty()) {
            return LocalTime.MIDNIGHT;
        }
        String[] t = s.trim().split("\\.");
        int h = Integer.parseInt(t[0]) % 24;
        return LocalTime.of(h, t.length > 1 ? Integer.parseInt(t[1]) : 0, t.length > 2 ? Integer.parseInt(t[2]) : 0);
    }

    private static String yn(String s) {
        return "Y".equals(s) ? "Y" : "N";
    }

    private static String round(double d) {
        return String.valueOf(Math.round(d * 100) / 100.0);
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String text(Element parent, String tag) {
        Element e = Request.first(parent, tag);
        return e == null ? "" : e.getTextContent().trim();
    }
}
