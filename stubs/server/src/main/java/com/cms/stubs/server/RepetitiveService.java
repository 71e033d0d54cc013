/*
 * Answers the repetitive line scheduler's XML requests from rows in the shared Store, which the
 * handlers read and change in place as maps of strings. Run times are not kept as a schedule: plan
 * works out a line's placements again on every call, ordering runs by date, shift, queue and work
 * order and chaining them from the start of their shift window. The white board, line schedule,
 * free capacity, conflicts and material figures all rest on that one placement. A production row
 * seeded with only a day offset gets its real date written in the first time dateOf reads it.
 * Batch jobs do their work at once inside startJob, and GetBatchJobStatus only compares the time
 * since submission with BATCH_JOB_MILLIS.
 */
package com.cms.stubs.server;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Function;

import org.w3c.dom.Element;

/**
 * Stand-in server: the requests of the repetitive scheduler (008_repetitive with 009_repetitive).
 * It stands in for the server's repetitive (line) scheduling: the runs of the repetitive lines
 * ({@code repetitive_productions}) placed on their department's shifts ({@code repetitive_shifts}),
 * the parts built on the lines with their production rules, notes and planning figures
 * ({@code repetitive_parts}), their bills of material, daily demand and forecast
 * ({@code repetitive_boms}, {@code repetitive_demand}), their production families
 * ({@code repetitive_families}), the production rules, automated tasks,
 * down times and shipping schedule demand, and the batch jobs (run rules, apply rules to a part,
 * purge) that it runs itself and reports when polled. Seed dates are day offsets from today.
 * <p>
 * The repetitive lines and their parts come from CommonService's resources; the white board's
 * GetSchedule and RescheduleProduction are the production core's requests that SchedulerService
 * answers for the work order scheduler: this service is registered after it and answers them for
 * the repetitive lines only, handing every other request on to SchedulerService.
 */
public class RepetitiveService implements Service {

    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd-HH.mm.ss");
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH.mm.ss");

    /** How long a batch job runs in the stand-in before it reports its end. */
    private static final long BATCH_JOB_MILLIS = 1500;

    private static final String[] RULE_FIELDS = { "RuleName", "RuleDescription", "R", "G", "B",
            "AllowRuleDefinition", "AllowVariableSafetyStock", "InheritFromFinalOperation", "RuleType", "Shift",
            "WeekDays", "Week", "StartDate", "OffsetDays", "SchedulePeriod", "InventoryDays", "DemandDays",
            "IgnoreHolidays", "SchedulingType", "Conditions", "Duration", "Setup", "Alternates" };

    private static final String[] TASK_FIELDS = { "TaskName", "RunDay", "RunTime", "RunPurge", "ApplyRule",
            "PlanEnd", "EndingBefore", "PlanStarting", "StartingAfter", "LeaveQueued", "LeaveMPS", "Department",
            "Resource", "BOMLevel", "Horizon", "StartingDay", "Status", "ForecastCode" };

    private Store store;
    private int nextJob = 1;
    private int nextWorkOrder = 20001;

    @Override
    public void register(StandInServer server, Store store) {
        this.store = store;

        // The production core's white board requests: the repetitive lines here, the rest by the
        // service registered before (SchedulerService).
        share(server, "GetSchedule", this::isRepetitiveSchedule, this::whiteBoardSchedule);
        share(server, "RescheduleProduction", this::isRepetitiveReschedule, this::reschedule);
        server.on("CreateNewRun", this::createNewRun);
        server.on("DeleteWorkOrder", this::deleteWorkOrder);
        server.on("GetResourceAvailableCapacityForTimePeriod", this::availableCapacity);
        server.on("MaintainDownTime", this::maintainDownTime);

        server.on("GetRepetitiveSchedule", this::repetitiveSchedule);
        server.on("EditRepetitiveEntry", this::editEntries);
        server.on("DeleteScheduledEntries", this::deleteScheduledEntries);
        server.on("Service_SetPartDefaultOrderContainer", this::defaultOrderContainer);
        server.on("SchedulePartInTimeRange", this::schedulePartInTimeRange);
        server.on("FindConflicts", this::findConflicts);
        server.on("Repetitive_GetRequiredQuantitiesByResc", this::requiredQuantities);

        server.on("RepetitiveGetPartsByMajorSalesCode", this::partsByMajorSalesCode);
        server.on("RepetitiveGetPartProdRuleList", this::partRuleList);
        server.on("RepetitiveGetPartProperties", this::partProperties);
        server.on("RepetitiveGetNotes", this::partNotes);
        server.on("RepetitiveSaveNotes", this::saveNotes);
        server.on("RepetitiveSetPartProductionRule", this::setPartRule);
        server.on("Service_InquireProdFamilyComponent", this::familyComponents);

        server.on("RepetitiveGetBOM", r -> bom(r, r.opt("Part")));
        server.on("CommitBOM", this::commitBOM);
        server.on("FindBOMProblems", this::findBOMProblems);
        server.on("Inquiries_GetPartComponents", this::partComponents);

        server.on("GetProductionRules", r -> ruleList(r));
        server.on("CreateRule", this::createRule);
        server.on("UpdateRule", this::updateRule);
        server.on("DeleteRule", r -> {
            store.delete("repetitive_rules", x -> r.opt("RuleName").equals(x.get("RuleName")));
            return ruleList(r);
        });

        server.on("Repetitive_GetTaskList", this::taskList);
        server.on("Repetitive_GetTaskDetail", this::taskDetail);
        server.on("Repetitive_CreateTask", r -> saveTask(r, true));
        server.on("Repetitive_UpdateTask", r -> saveTask(r, false));
        server.on("Repetitive_DeleteTask", r -> {
            store.delete("repetitive_tasks", x -> r.opt("TaskName").equals(x.get("TaskName")));
            return taskList(r);
        });

        server.on("RepetitiveRunProductionRules", r -> startJob(r, "RepetitiveResponse_RunProductionRules",
                "RUNRULES", () -> runRules(null, r)));
        server.on("RepetitiveApplyProductionRulesToPart", r -> startJob(r, "RepetitiveResponse_RunProductionRules",
                "APPLYRULE", () -> runRules(r.opt("Part"), r)));
        server.on("PurgeProduction", this::purge);
        server.on("GetBatchJobStatus", this::batchJobStatus);

        // The jgo2 host lists shipping schedules under the same name; this part asks for repetitive lines only.
        share(server, "Service_GetShippingScheduleDetail", r -> "1".equals(r.opt("RepetitiveOnly")), this::shippingSchedule);
    }

    /**
     * Answers the request here when the test holds, else hands it to the answer registered before
     * (another part's service); with none, answers it here.
     */
    private static void share(StandInServer server, String name, java.util.function.Predicate<Request> mine,
            Function<Request, String> handler) {
        Function<Request, String> before = server.handler(name);
        server.on(name, r -> before == null || mine.test(r) ? handler.apply(r) : before.apply(r));
    }

    // ---------------------------------------------------------------- resources and shifts

    private boolean isRepetitiveResource(String code) {
        Map<String, String> res = store.get("resources", "ResourceCode", code);
        return res != null && "Y".equals(res.get("Repetitive"));
    }

    private String departmentOf(String resource) {
        Map<String, String> res = store.get("resources", "ResourceCode", resource);
        return res == null ? "" : res.get("DepartmentCode");
    }

    /** The shifts of the department: number, start, end and working days (1 = Monday). */
    private List<Map<String, String>> shifts(String department) {
        List<Map<String, String>> list = store.find("repetitive_shifts", s -> department.equals(s.get("DepartmentCode")));
        if (list.isEmpty()) {
            // Department codes with or without their plant prefix name the same department.
            list = store.find("repetitive_shifts", s -> !department.isEmpty()
                    && (department.endsWith(s.get("DepartmentCode")) || s.get("DepartmentCode").endsWith(department)));
        }
        list.sort(Comparator.comparing(s -> s.get("StartTime")));
        return list;
    }

    /** Start and end of the shift on that day, or null when the shift is not worked then. */
    private LocalDateTime[] shiftWindow(String department, LocalDate day, int shift) {
        for (Map<String, String> s : shifts(department)) {
            if ((int) number(s.get("Shift")) == shift && worked(s, day)) {
                LocalDateTime start = day.atTime(parseTime(s.get("StartTime")));
                LocalDateTime end = day.atTime(parseTime(s.get("EndTime")));
                if (!end.isAfter(start)) {
                    end = end.plusDays(1);
                }
                return new LocalDateTime[] { start, end };
            }
        }
        return null;
    }

    private static boolean worked(Map<String, String> shift, LocalDate day) {
        return shift.get("Days").indexOf((char) ('0' + day.getDayOfWeek().getValue())) >= 0;
    }

    /** The shift of the department that holds the moment; 1 when none does. */
    private int shiftAt(String department, LocalDateTime t) {
        int shift = shiftHolding(department, t);
        return shift == 0 ? 1 : shift;
    }

    /** The shift of the department that holds the moment; 0 when none does. */
    private int shiftHolding(String department, LocalDateTime t) {
        for (LocalDate day : new LocalDate[] { t.toLocalDate(), t.toLocalDate().minusDays(1) }) {
            for (Map<String, String> s : shifts(department)) {
                LocalDateTime[] w = shiftWindow(department, day, (int) number(s.get("Shift")));
                if (w != null && !t.isBefore(w[0]) && t.isBefore(w[1])) {
                    return (int) number(s.get("Shift"));
                }
            }
        }
        return 0;
    }

    /**
     * The moment when a shift holds it, else the first moment of that day's first shift (if it has
     * one) when the line is not down.
     */
    private LocalDateTime inShift(String resource, LocalDateTime t) {
        String department = departmentOf(resource);
        if (shiftHolding(department, t) == 0) {
            for (Map<String, String> s : shifts(department)) {
                LocalDateTime[] w = shiftWindow(department, t.toLocalDate(), (int) number(s.get("Shift")));
                if (w != null) {
                    return upFrom(resource, w[0]);
                }
            }
        }
        return t;
    }

    /** The moment, or the end of the line's down time that holds it (and so on). */
    private LocalDateTime upFrom(String resource, LocalDateTime t) {
        for (Map<String, String> d : store.find("repetitive_downtime", x -> resource.equals(x.get("ResourceCode")))) {
            LocalDateTime[] down = downTime(d);
            if (!t.isBefore(down[0]) && t.isBefore(down[1])) {
                return upFrom(resource, down[1]);
            }
        }
        return t;
    }

    /** The routing of the part on the resource (resourceparts), or null. */
    private Map<String, String> routing(String resource, String part) {
        for (Map<String, String> rp : store.table("resourceparts")) {
            if (rp.get("ResourceCode").equals(resource) && rp.get("PartNumber").equals(part)) {
                return rp;
            }
        }
        return null;
    }

    private double runStandard(String resource, String part) {
        Map<String, String> rp = routing(resource, part);
        return rp == null ? 0 : number(rp.get("RunStandard"));
    }

    private double setup(String resource, String part) {
        Map<String, String> rp = routing(resource, part);
        return rp == null ? 0 : number(rp.get("SetupStandard"));
    }

    // ---------------------------------------------------------------- productions

    /** A repetitive run placed on its line. */
    private static final class Placed {
        Map<String, String> row;
        LocalDateTime start;
        LocalDateTime end;
        double setUp;
        double run;
    }

    /** The date of the run: the stored one, else today plus the seed's day offset (then stored). */
    private LocalDate dateOf(Map<String, String> p) {
        String date = p.getOrDefault("Date", "");
        if (date.isEmpty()) {
            date = DATE.format(LocalDate.now().plusDays((long) number(p.get("DayOffset"))));
            p.put("Date", date);
        }
        return parseDate(date);
    }

    private List<Map<String, String>> productions() {
        return store.table("repetitive_productions");
    }

    /**
     * Places every run of the line: in its shift on its date, by queue, each after the one before
     * it; a run with its own start time (fixed or moved there) starts then.
     */
    private List<Placed> plan(String resource) {
        List<Map<String, String>> rows = store.find("repetitive_productions", p -> resource.equals(p.get("ResourceCode")));
        rows.sort(Comparator.comparing((Map<String, String> p) -> dateOf(p))
                .thenComparing(p -> number(p.get("Shift"))).thenComparing(p -> number(p.get("Queue")))
                .thenComparing(p -> p.get("WorkOrder")));
        String department = departmentOf(resource);
        Map<String, LocalDateTime> cursors = new LinkedHashMap<>();
        List<Placed> list = new ArrayList<>();
        for (Map<String, String> p : rows) {
            Placed placed = new Placed();
            placed.row = p;
            LocalDate day = dateOf(p);
            int shift = (int) number(p.get("Shift"));
            double rate = runStandard(resource, p.get("PartNumber"));
            placed.setUp = setup(resource, p.get("PartNumber"));
            placed.run = rate <= 0 ? 1 : number(p.get("Quantity")) / rate;
            String key = day + "/" + shift;
            LocalDateTime[] window = shiftWindow(department, day, shift);
            LocalDateTime cursor = cursors.getOrDefault(key, window == null ? day.atTime(6, 0) : window[0]);
            String own = p.getOrDefault("StartTime", "");
            placed.start = own.isEmpty() ? cursor : day.atTime(parseTime(own));
            placed.end = placed.start.plusMinutes(Math.round((placed.setUp + placed.run) * 60));
            if (own.isEmpty() || placed.end.isAfter(cursor)) {
                cursors.put(key, own.isEmpty() ? placed.end : (placed.end.isAfter(cursor) ? placed.end : cursor));
            }
            list.add(placed);
        }
        return list;
    }

    /**
     * One RepetitiveProduction element, as both the white board and the line schedule read it; the
     * alternate lines only for the white board (the line schedule's reader takes simple values).
     */
    private String production(Placed p, boolean withAlternates) {
        Map<String, String> row = p.row;
        String part = row.get("PartNumber");
        String resource = row.get("ResourceCode");
        Map<String, String> info = store.get("repetitive_parts", "PartNumber", part);
        Map<String, String> routing = routing(resource, part);
        String sequence = Xml.el("PartNumber", part) + Xml.el("PartDescription", partDescription(part))
                + Xml.el("PartDescription2", "") + Xml.el("PartDescription3", "")
                + Xml.el("SequenceNumber", String.valueOf((int) number(row.get("Sequence"))))
                + Xml.el("RunStandard", routing == null ? "0" : routing.get("RunStandard"))
                + Xml.el("StandardType", routing == null ? "A" : routing.get("RunType"));
        StringBuilder alternates = new StringBuilder();
        String defaultResource = info == null ? resource : info.get("DefaultResource");
        for (Map<String, String> rp : store.find("resourceparts", x -> part.equals(x.get("PartNumber")))) {
            if (!rp.get("ResourceCode").equals(resource) && isRepetitiveResource(rp.get("ResourceCode"))) {
                alternates.append(Xml.wrap("Resource", Xml.el("DepartmentCode", departmentOf(rp.get("ResourceCode")))
                        + Xml.el("ResourceCode", rp.get("ResourceCode"))));
            }
        }
        String quantity = String.valueOf((int) number(row.get("Quantity")));
        return Xml.wrap("RepetitiveProduction", Xml.el("WorkOrderNumber", row.get("WorkOrder"))
                + Xml.wrap("Sequence", sequence)
                + Xml.el("ScheduleQueue", row.get("Queue"))
                + Xml.el("RunQuantity", quantity)
                + Xml.el("SetUpTime", round(p.setUp))
                + Xml.el("RunTime", round(p.run))
                + Xml.el("SequenceStartDate", DATE_TIME.format(p.start))
                + Xml.el("SequenceCompletionDate", DATE_TIME.format(p.end))
                + Xml.el("DateRequired", DATE_TIME.format(dateOf(row).atTime(23, 59, 59)))
                + Xml.el("StartRunDate", DATE_TIME.format(p.start.plusMinutes(Math.round(p.setUp * 60))))
                + Xml.el("PriorityIndicator", yn(row.get("Fixed")))
                + Xml.el("ScheduleFixed", yn(row.get("Fixed")))
                + Xml.el("HasNotes", info == null || info.getOrDefault("Notes", "").isEmpty() ? "N" : "Y")
                + Xml.el("QuantityComplete", "0")
                + Xml.el("QuantityRequired", quantity)
                // What the white board reads of a work order: the part's first BOM component, and
                // empty what the lines' runs do not hold.
                + Xml.el("CriticalStartDate", "") + Xml.el("ParentWorkOrder", "") + Xml.el("SchedulingPriorityGroup", "")
                + Xml.el("ToolID1", "") + Xml.el("ToolID2", "") + Xml.el("ToolID3", "") + Xml.el("ToolID4", "")
                + Xml.el("FirstMaterialPart", store.find("repetitive_boms", x -> part.equals(x.get("ParentPart"))).stream()
                        .map(x -> x.get("ComponentPart")).findFirst().orElse(""))
                + Xml.el("PurchaseOrder", "") + Xml.el("CustomerPart", "")
                + Xml.el("ReleaseNumber", "")
                + Xml.el("DefaultDepartmentCode", departmentOf(defaultResource))
                + Xml.el("DefaultResourceCode", defaultResource)
                + (withAlternates ? Xml.wrap("AlternateResources", alternates) : "")
                + Xml.el("Shift", String.valueOf((int) number(row.get("Shift"))))
                + Xml.el("RequiredQuantity", quantity)
                + Xml.el("RemainingQuantity", quantity)
                + Xml.el("Source", row.get("Source"))
                + Xml.el("Units", info == null ? "EA" : info.get("Units"))
                + Xml.el("AllowOrderAssoc", "Y")
                + Xml.el("OrderNumber", row.get("OrderNumber"))
                + Xml.el("OrderItem", row.get("OrderItem"))
                + Xml.el("ContainerCode", row.get("ContainerCode")));
    }

    private String downTimes(String resource, LocalDateTime from, LocalDateTime to) {
        StringBuilder sb = new StringBuilder();
        for (Map<String, String> d : store.find("repetitive_downtime", x -> resource.equals(x.get("ResourceCode")))) {
            LocalDateTime[] t = downTime(d);
            if (t[0].isBefore(to) && t[1].isAfter(from)) {
                sb.append(Xml.wrap("DownTimeRecord", Xml.el("DownTimeCode", d.get("DownTimeCode"))
                        + Xml.el("DownTimeReason", d.get("DownTimeReason"))
                        + Xml.el("StartDateTime", DATE_TIME.format(t[0])) + Xml.el("EndDateTime", DATE_TIME.format(t[1]))
                        + Xml.el("Hours", d.get("Hours")) + Xml.el("ServiceWorkOrder", yn(d.get("ServiceWorkOrder")))));
            }
        }
        return Xml.wrap("DownTimeRecords", sb);
    }

    /** Start and end of a down time row: its stored start, else the seed's day offset and time. */
    private static LocalDateTime[] downTime(Map<String, String> d) {
        LocalDateTime start = d.getOrDefault("Start", "").isEmpty()
                ? LocalDate.now().plusDays((long) number(d.get("StartOffset"))).atTime(parseTime(d.get("StartTime")))
                : parseDateTime(d.get("Start"));
        return new LocalDateTime[] { start, start.plusMinutes(Math.round(number(d.get("Hours")) * 60)) };
    }

    /** The codes of the resources named in the request, as Resource{ResourceCode} or Resource text. */
    private static List<String> resourceCodes(Element parent) {
        List<String> codes = new ArrayList<>();
        for (Element res : Request.all(parent, "Resource")) {
            String code = text(res, "ResourceCode");
            codes.add(code.isEmpty() ? res.getTextContent().trim() : code);
        }
        return codes;
    }

    // ---------------------------------------------------------------- the white board

    private boolean isRepetitiveSchedule(Request r) {
        List<String> codes = resourceCodes(r.getBody());
        return !codes.isEmpty() && codes.stream().allMatch(this::isRepetitiveResource);
    }

    /** The white board's lines over StartDate and Horizon days, with their runs and down times. */
    private String whiteBoardSchedule(Request r) {
        LocalDateTime from = r.opt("StartDate").isEmpty() ? today() : parseDate(r.opt("StartDate")).atStartOfDay();
        LocalDateTime to = from.plusDays(r.opt("Horizon").isEmpty() ? 7 : (long) number(r.opt("Horizon")));
        StringBuilder body = new StringBuilder();
        for (String code : resourceCodes(r.getBody())) {
            StringBuilder list = new StringBuilder();
            for (Placed p : plan(code)) {
                if (p.start.isBefore(to) && p.end.isAfter(from)) {
                    list.append(production(p, true));
                }
            }
            body.append(Xml.wrap("Resource", Xml.el("DepartmentCode", departmentOf(code)) + Xml.el("ResourceCode", code)
                    + Xml.el("ResourceName", resourceName(code)) + Xml.wrap("PlannedProductions", list)
                    + downTimes(code, from, to)));
        }
        return Xml.response("SchedulerResponse_GetSchedule", r.getId(), Xml.wrap("Resources", body));
    }

    private boolean isRepetitiveReschedule(Request r) {
        for (Element p : Request.all(r.getBody(), "PlannedProduction")) {
            if (store.get("repetitive_productions", "WorkOrder", text(p, "WorkOrder")) != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Moves each run sent to ToResource with its new start (then its date and shift follow), queue,
     * quantity and fixed flag; a line that does not run the part is refused and nothing changes.
     */
    private String reschedule(Request r) {
        String response = "SchedulerResponse_RescheduleProduction";
        Element to = Request.first(r.getBody(), "ToResource");
        String toResource = to == null ? "" : text(to, "ResourceCode");
        List<Element> sent = Request.all(r.getBody(), "PlannedProduction");
        for (Element p : sent) {
            Map<String, String> row = store.get("repetitive_productions", "WorkOrder", text(p, "WorkOrder"));
            if (row == null) {
                return status(r, response, "E", "Run " + text(p, "WorkOrder") + " does not exist.");
            }
            if (!toResource.isEmpty() && routing(toResource, row.get("PartNumber")) == null) {
                return status(r, response, "E", "Line " + toResource + " can not run part " + row.get("PartNumber") + ".");
            }
        }
        List<Map<String, String>> moved = new ArrayList<>();
        List<Placed> before = toResource.isEmpty() ? null : plan(toResource);
        for (Element p : sent) {
            Map<String, String> row = store.get("repetitive_productions", "WorkOrder", text(p, "WorkOrder"));
            update(row, p, toResource.isEmpty() ? row.get("ResourceCode") : toResource, "B".equals(r.opt("SchedulingType")));
            moved.add(row);
        }
        if (Request.first(r.getBody(), "PerformTrain") != null && before != null) {
            requeue(before, moved, "B".equals(r.opt("SchedulingType")));
        }
        return status(r, response, null, null);
    }

    /**
     * Applies one PlannedProduction element sent (start, queue, quantity, fixed) to the run;
     * scheduled backward, the run ends at the completion sent.
     */
    private void update(Map<String, String> row, Element p, String resource, boolean backward) {
        row.put("ResourceCode", resource);
        if (number(text(p, "RunQuantity")) > 0) {
            row.put("Quantity", String.valueOf((int) number(text(p, "RunQuantity"))));
        }
        String start = text(p, backward ? "SequenceCompletionDate" : "SequenceStartDate");
        if (!start.isEmpty()) {
            LocalDateTime t = parseDateTime(start);
            if (backward) {
                Placed now = plan(resource).stream().filter(x -> x.row == row).findFirst().get();
                t = t.minus(Duration.between(now.start, now.end));
            } else {
                // A run dropped on a day comes at its midnight: it starts when the line is first up.
                t = inShift(resource, t);
            }
            startAt(row, resource, t);
        }
        if (!text(p, "Queue").isEmpty()) {
            row.put("Queue", text(p, "Queue"));
        }
        if (!text(p, "ScheduleFixed").isEmpty()) {
            row.put("Fixed", yn(text(p, "ScheduleFixed")));
        }
    }

    /** The run starts then: its date and shift are those of the shift that holds the start. */
    private void startAt(Map<String, String> row, String resource, LocalDateTime t) {
        int shift = shiftAt(departmentOf(resource), t);
        // A start in a shift that began the day before belongs to that day.
        LocalDateTime[] w = shiftWindow(departmentOf(resource), t.toLocalDate().minusDays(1), shift);
        LocalDate day = w != null && t.isBefore(w[1]) ? t.toLocalDate().minusDays(1) : t.toLocalDate();
        row.put("Date", DATE.format(day));
        row.put("Shift", String.valueOf(shift));
        row.put("StartTime", TIME.format(t));
    }

    /**
     * A new run of the part at Date and Time: on the line sent, else on the part's default line,
     * and then it tells which run it made.
     */
    private String createNewRun(Request r) {
        String response = "SchedulerResponse_CreateNewRun";
        String part = r.opt("PartNumber");
        Map<String, String> info = store.get("repetitive_parts", "PartNumber", part);
        String resource = r.opt("ResourceCode").isEmpty() ? (info == null ? "" : info.get("DefaultResource"))
                : r.opt("ResourceCode");
        if (info == null || resource.isEmpty() || routing(resource, part) == null) {
            return status(r, response, "E", "Part " + part + " is not built on a repetitive line.");
        }
        double quantity = number(r.opt("RequiredQuantity"));
        if (quantity <= 0) {
            return status(r, response, "E", "The quantity must be above zero.");
        }
        LocalDateTime at = parseDate(r.opt("Date")).atTime(parseTime(r.opt("Time")));
        Map<String, String> row = newRun(part, info.get("Sequence"), resource, at.toLocalDate(),
                shiftAt(departmentOf(resource), at), (int) Math.ceil(quantity), "M");
        if (!r.opt("Queue").isEmpty()) {
            row.put("Queue", r.opt("Queue"));
        }
        return status(r, response, r.opt("ResourceCode").isEmpty() ? "I" : null, "Run " + row.get("WorkOrder") + " was created.");
    }

    private Map<String, String> newRun(String part, String sequence, String resource, LocalDate day, int shift,
            int quantity, String source) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("WorkOrder", "R" + (nextWorkOrder++));
        row.put("PartNumber", part);
        row.put("Sequence", sequence == null || sequence.isEmpty() ? "10" : sequence);
        row.put("ResourceCode", resource);
        row.put("DayOffset", "");
        row.put("Shift", String.valueOf(shift));
        row.put("Quantity", String.valueOf(quantity));
        row.put("Queue", "999");
        row.put("Fixed", "N");
        row.put("StartTime", "");
        row.put("Source", source);
        row.put("OrderNumber", "");
        row.put("OrderItem", "");
        row.put("ContainerCode", "");
        row.put("Date", DATE.format(day));
        store.add("repetitive_productions", row);
        return row;
    }

    private String deleteWorkOrder(Request r) {
        int gone = store.delete("repetitive_productions", p -> r.opt("WorkOrder").equals(p.get("WorkOrder")));
        return gone == 0 ? status(r, "SchedulerResponse_DeleteWorkOrder", "E", "Run " + r.opt("WorkOrder") + " does not exist.")
                : status(r, "SchedulerResponse_DeleteWorkOrder", null, null);
    }

    /** The free periods of the line's shifts from StartDate over Horizon days: not run, not down. */
    private String availableCapacity(Request r) {
        String resource = r.opt("ResourceCode");
        LocalDate from = r.opt("StartDate").isEmpty() ? LocalDate.now() : parseDate(r.opt("StartDate"));
        int days = Math.max(1, (int) number(r.opt("Horizon")));
        StringBuilder sb = new StringBuilder();
        for (LocalDateTime[] w : freeTimes(resource, from, days)) {
            sb.append(Xml.wrap("TimeRange", Xml.el("StartDateTime", DATE_TIME.format(w[0]))
                    + Xml.el("EndDateTime", DATE_TIME.format(w[1]))));
        }
        return Xml.response("SchedulerResponse_GetResourceAvailableCapacityForTimePeriod", r.getId(),
                Xml.wrap("TimeRanges", sb));
    }

    /** The periods of the line's shifts over the days that no run and no down time takes. */
    private List<LocalDateTime[]> freeTimes(String resource, LocalDate from, int days) {
        String department = departmentOf(resource);
        List<LocalDateTime[]> busy = new ArrayList<>();
        for (Placed p : plan(resource)) {
            busy.add(new LocalDateTime[] { p.start, p.end });
        }
        for (Map<String, String> d : store.find("repetitive_downtime", x -> resource.equals(x.get("ResourceCode")))) {
            busy.add(downTime(d));
        }
        List<LocalDateTime[]> free = new ArrayList<>();
        for (LocalDate day = from; day.isBefore(from.plusDays(days)); day = day.plusDays(1)) {
            for (Map<String, String> s : shifts(department)) {
                LocalDateTime[] w = shiftWindow(department, day, (int) number(s.get("Shift")));
                if (w == null) {
                    continue;
                }
                List<LocalDateTime[]> parts = new ArrayList<>();
                parts.add(w);
                for (LocalDateTime[] b : busy) {
                    List<LocalDateTime[]> cut = new ArrayList<>();
                    for (LocalDateTime[] x : parts) {
                        if (!b[0].isBefore(x[1]) || !b[1].isAfter(x[0])) {
                            cut.add(x);
                            continue;
                        }
                        if (b[0].isAfter(x[0])) {
                            cut.add(new LocalDateTime[] { x[0], b[0] });
                        }
                        if (b[1].isBefore(x[1])) {
                            cut.add(new LocalDateTime[] { b[1], x[1] });
                        }
                    }
                    parts = cut;
                }
                free.addAll(parts);
            }
        }
        free.sort(Comparator.comparing(x -> x[0]));
        return free;
    }

    /** ADD, UPDATE (found by OriginalStartDateTime) or DELETE a down time of the line; answers its down times. */
    private String maintainDownTime(Request r) {
        String response = "SchedulerResponse_MaintainDownTime";
        List<String> codes = resourceCodes(r.getBody());
        String resource = codes.isEmpty() ? "" : codes.get(0);
        Element record = Request.first(r.getBody(), "DownTimeRecord");
        String action = r.opt("Action");
        LocalDateTime start = parseDateTime(text(record, "StartDateTime"));
        LocalDateTime end = parseDateTime(text(record, "EndDateTime"));
        if (!end.isAfter(start) && !"DELETE".equals(action)) {
            return Xml.response(response, r.getId(), downTimes(resource, LocalDateTime.MIN, LocalDateTime.MAX)
                    + Xml.wrap("Messages", Xml.wrap("Message", Xml.el("MessageID", "RPT0010")
                            + Xml.el("MessageText", "The down time must end after it starts.") + Xml.el("MessageType", "E"))));
        }
        LocalDateTime original = "UPDATE".equals(action) ? parseDateTime(r.opt("OriginalStartDateTime")) : start;
        if (!"ADD".equals(action)) {
            store.delete("repetitive_downtime", d -> resource.equals(d.get("ResourceCode")) && downTime(d)[0].equals(original));
        }
        if (!"DELETE".equals(action)) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("ResourceCode", resource);
            row.put("DownTimeCode", text(record, "DownTimeCode"));
            row.put("DownTimeReason", text(record, "DownTimeReason"));
            row.put("StartOffset", "");
            row.put("StartTime", "");
            row.put("Hours", round(Duration.between(start, end).toMinutes() / 60.0));
            row.put("ServiceWorkOrder", "N");
            row.put("Start", DATE_TIME.format(start));
            store.add("repetitive_downtime", row);
        }
        return Xml.response(response, r.getId(), downTimes(resource, LocalDateTime.of(1950, 1, 1, 0, 0),
                LocalDateTime.of(2100, 1, 1, 0, 0)));
    }

    // ---------------------------------------------------------------- the line schedule

    /**
     * Each department asked for with the lines asked for: their runs, their free capacity day by
     * day (for 14 days from today) and their down times, and the department's shifts by weekday.
     */
    private String repetitiveSchedule(Request r) {
        StringBuilder data = new StringBuilder();
        for (Element dept : Request.all(r.getBody(), "Department")) {
            String department = text(dept, "DepartmentCode");
            Map<String, String> d = store.get("departments", "DepartmentCode", department);
            StringBuilder resources = new StringBuilder();
            for (String code : resourceCodes(dept)) {
                Map<String, String> res = store.get("resources", "ResourceCode", code);
                if (res == null) {
                    continue;
                }
                StringBuilder list = new StringBuilder();
                for (Placed p : plan(code)) {
                    list.append(production(p, false));
                }
                StringBuilder daily = new StringBuilder();
                Map<LocalDate, StringBuilder> byDay = new TreeMap<>();
                for (LocalDateTime[] w : freeTimes(code, LocalDate.now(), 14)) {
                    byDay.computeIfAbsent(w[0].toLocalDate(), k -> new StringBuilder()).append(Xml.wrap("TimeRange",
                            Xml.el("StartTime", DATE_TIME.format(w[0])) + Xml.el("EndTime", DATE_TIME.format(w[1]))));
                }
                for (StringBuilder ranges : byDay.values()) {
                    daily.append(Xml.wrap("DailyDetail", ranges));
                }
                resources.append(Xml.wrap("Resource", Xml.fields(res, "ResourceCode", "ResourceName",
                        "MachineGroupCode", "MachineGroupDesc") + Xml.wrap("RepetitiveProductions", list)
                        + Xml.wrap("DailyDetails", daily)
                        + downTimes(code, LocalDateTime.of(1950, 1, 1, 0, 0), LocalDateTime.of(2100, 1, 1, 0, 0))));
            }
            StringBuilder week = new StringBuilder();
            for (int day = 1; day <= 7; day++) {
                StringBuilder dayShifts = new StringBuilder(Xml.el("Day", day));
                int place = 1;
                for (Map<String, String> s : shifts(department)) {
                    if (s.get("Days").indexOf((char) ('0' + day)) < 0) {
                        continue;
                    }
                    boolean overnight = !parseTime(s.get("EndTime")).isAfter(parseTime(s.get("StartTime")));
                    dayShifts.append(Xml.wrap("Shift", Xml.el("ShiftNumber", s.get("Shift"))
                            + Xml.el("ShiftSequence", place++) + Xml.el("StartTimeOffset", "N")
                            + Xml.el("StartTime", s.get("StartTime")) + Xml.el("EndTimeOffset", overnight ? "Y" : "N")
                            + Xml.el("EndTime", s.get("EndTime"))));
                }
                week.append(Xml.wrap("DailyShifts", dayShifts));
            }
            data.append(Xml.wrap("Department", Xml.el("OutsideService", d == null ? "N" : yn(d.get("OutsideService")))
                    + Xml.el("DepartmentCode", department) + Xml.wrap("Resources", resources)
                    + Xml.wrap("DepartmentShifts", week)));
        }
        return Xml.response("RepetitiveSchedulerResponse_GetRepetitiveSchedule", r.getId(), Xml.wrap("Data", data));
    }

    /**
     * Edit, fix or release fix of runs on the line: their start, quantity, queue and fixed flag;
     * runs dragged with PerformTrain are re-queued there.
     */
    private String editEntries(Request r) {
        String response = "RepetitiveSchedulerResponse_EditRepetitiveEntry";
        List<Map<String, String>> moved = new ArrayList<>();
        List<String> codes = new ArrayList<>();
        for (Element res : Request.children(r.getBody())) {
            if (res.getTagName().equals("Resource")) {
                codes.add(text(res, "ResourceCode"));
            }
        }
        List<Placed> before = null;
        for (Element p : Request.all(r.getBody(), "PlannedProduction")) {
            Map<String, String> row = store.get("repetitive_productions", "WorkOrder", text(p, "WorkOrder"));
            if (row == null) {
                return status(r, response, "E", "Run " + text(p, "WorkOrder") + " does not exist.");
            }
            if (number(text(p, "RunQuantity")) < 0) {
                return status(r, response, "E", "The quantity can not be below zero.");
            }
            String resource = codes.isEmpty() || codes.get(0).isEmpty() ? row.get("ResourceCode") : codes.get(0);
            before = before == null ? plan(resource) : before;
            update(row, p, resource, "B".equals(r.opt("SchedulingType")));
            moved.add(row);
        }
        if (Request.first(r.getBody(), "PerformTrain") != null && !moved.isEmpty()) {
            requeue(before, moved, "B".equals(r.opt("SchedulingType")));
        }
        return status(r, response, null, null);
    }

    /**
     * Reschedule and re-queue: the runs moved (each placed by update at the time sent) run one
     * after the other in the order sent, from that time on (backward: up to it). The line's other
     * runs, as they were placed before, stay when they end by the first one's start; the rest queue
     * behind them in their order, each starting when the one before ends or at its own start if
     * later, so that none overlap. Each holds the start so found; the queue places follow the starts.
     */
    private void requeue(List<Placed> before, List<Map<String, String>> moved, boolean backward) {
        String resource = moved.get(0).get("ResourceCode");
        Map<Map<String, String>, Duration> length = new java.util.IdentityHashMap<>();
        Duration total = Duration.ZERO;
        LocalDateTime first = null;
        LocalDateTime last = null;
        for (Placed p : plan(resource)) {
            if (moved.contains(p.row)) {
                length.put(p.row, Duration.between(p.start, p.end));
                total = total.plus(length.get(p.row));
                first = p.row == moved.get(0) ? p.start : first;
                last = p.row == moved.get(moved.size() - 1) ? p.end : last;
            }
        }
        LocalDateTime from = backward ? last.minus(total) : first;
        LocalDateTime at = from;
        for (Map<String, String> row : moved) {
            startAt(row, resource, at);
            at = at.plus(length.get(row));
        }
        before.sort(Comparator.comparing(p -> p.start));
        for (Placed p : before) {
            if (!moved.contains(p.row)) {
                boolean behind = p.end.isAfter(from);
                LocalDateTime start = behind && p.start.isBefore(at) ? at : p.start;
                startAt(p.row, resource, start);
                at = behind ? start.plus(Duration.between(p.start, p.end)) : at;
            }
        }
        Map<String, Integer> queues = new java.util.HashMap<>();
        List<Placed> placed = plan(resource);
        placed.sort(Comparator.comparing(p -> p.start));
        for (Placed p : placed) {
            p.row.put("Queue", String.valueOf(queues.merge(p.row.get("Date") + "/" + p.row.get("Shift"), 1, Integer::sum)));
        }
    }

    /** Deletes the runs (by work order) and down times (by date and start time) sent. */
    private String deleteScheduledEntries(Request r) {
        Element resource = Request.first(r.getBody(), "Resource");
        String code = resource == null ? "" : text(resource, "ResourceCode");
        for (Element wo : Request.all(r.getBody(), "WorkOrder")) {
            store.delete("repetitive_productions", p -> wo.getTextContent().trim().equals(p.get("WorkOrder")));
        }
        for (Element down : Request.all(r.getBody(), "DownTime")) {
            LocalDateTime start = parseDate(text(down, "Date")).atTime(parseTime(text(down, "StartTime")));
            store.delete("repetitive_downtime", d -> code.equals(d.get("ResourceCode")) && downTime(d)[0].equals(start));
        }
        return serviceOk(r);
    }

    /** Gives each run sent its part's default order, item and container. */
    private String defaultOrderContainer(Request r) {
        for (Element ref : Request.all(r.getBody(), "ReferenceNbr")) {
            Map<String, String> row = store.get("repetitive_productions", "WorkOrder", ref.getTextContent().trim());
            Map<String, String> info = row == null ? null : store.get("repetitive_parts", "PartNumber", row.get("PartNumber"));
            if (info != null) {
                row.put("OrderNumber", info.get("OrderNumber"));
                row.put("OrderItem", info.get("OrderItem"));
                row.put("ContainerCode", info.get("ContainerCode"));
            }
        }
        return serviceOk(r);
    }

    /**
     * Schedules the part on the line in the time range: a run filling the range at the line's run
     * standard; answers the line's free periods over StartDate and Horizon days.
     */
    private String schedulePartInTimeRange(Request r) {
        List<String> codes = resourceCodes(r.getBody());
        String resource = codes.isEmpty() ? "" : codes.get(0);
        String part = r.opt("Part");
        LocalDateTime start = parseDateTime(r.opt("StartTime"));
        LocalDateTime end = parseDateTime(r.opt("EndTime"));
        double hours = Duration.between(start, end).toMinutes() / 60.0 - setup(resource, part);
        int quantity = (int) Math.floor(runStandard(resource, part) * hours);
        if (quantity > 0) {
            Map<String, String> row = newRun(part, r.opt("Sequence"), resource, start.toLocalDate(),
                    shiftAt(departmentOf(resource), start), quantity, "M");
            row.put("StartTime", TIME.format(start));
        }
        LocalDate from = r.opt("StartDate").isEmpty() ? LocalDate.now() : parseDate(r.opt("StartDate"));
        StringBuilder sb = new StringBuilder();
        for (LocalDateTime[] w : freeTimes(resource, from, Math.max(1, (int) number(r.opt("Horizon"))))) {
            sb.append(Xml.wrap("TimeRange", Xml.el("StartDateTime", DATE_TIME.format(w[0]))
                    + Xml.el("EndDateTime", DATE_TIME.format(w[1]))));
        }
        return Xml.response("RepetitiveResponse_GetAvailableCapacity", r.getId(), Xml.wrap("TimeRanges", sb));
    }

    /**
     * The periods, from StartDate over TimeHorizon days, in which runs of different work orders
     * overlap on one line: each with its line, its start and end and how many runs it holds.
     */
    private String findConflicts(Request r) {
        LocalDateTime from = parseDate(r.opt("StartDate")).atStartOfDay();
        LocalDateTime to = from.plusDays(Math.max(1, (long) number(r.opt("TimeHorizon"))));
        StringBuilder sb = new StringBuilder();
        for (Map<String, String> res : store.find("resources", x -> "Y".equals(x.get("Repetitive")))) {
            String code = res.get("ResourceCode");
            List<Placed> runs = plan(code);
            runs.removeIf(p -> !p.start.isBefore(to) || !p.end.isAfter(from));
            runs.sort(Comparator.comparing(p -> p.start));
            int i = 0;
            while (i < runs.size()) {
                LocalDateTime start = runs.get(i).start;
                LocalDateTime end = runs.get(i).end;
                Set<String> members = new LinkedHashSet<>(List.of(runs.get(i).row.get("WorkOrder")));
                int j = i + 1;
                while (j < runs.size() && runs.get(j).start.isBefore(end)) {
                    members.add(runs.get(j).row.get("WorkOrder"));
                    if (runs.get(j).end.isAfter(end)) {
                        end = runs.get(j).end;
                    }
                    j++;
                }
                if (members.size() > 1) {
                    sb.append(Xml.wrap("CapacityConflictTimeRange", Xml.el("DepartmentCode", res.get("DepartmentCode"))
                            + Xml.el("ResourceCode", code) + Xml.el("StartDateTime", DATE_TIME.format(start))
                            + Xml.el("EndDateTime", DATE_TIME.format(end)) + Xml.el("ConflictCount", members.size())
                            + Xml.wrap("Departments", Xml.el("DepartmentCode", res.get("DepartmentCode"))
                                    + Xml.wrap("Resources", Xml.el("ResourceCode", code)))));
                }
                i = j;
            }
        }
        return Xml.response("RepetitiveResponse_FindConflicts", r.getId(), Xml.wrap("CapacityConflictTimeRanges", sb));
    }

    /**
     * The material hot list of a line: each part it runs with its planned receipts by date from
     * today on (and the quantity still required, cumulated), and the line's totals by date.
     */
    private String requiredQuantities(Request r) {
        String resource = r.opt("ResourceCode");
        LocalDate today = LocalDate.now();
        Map<String, TreeMap<LocalDate, Double>> byPart = new LinkedHashMap<>();
        TreeMap<LocalDate, double[]> totals = new TreeMap<>();
        double pastDue = 0;
        for (Placed p : plan(resource)) {
            LocalDate day = p.start.toLocalDate();
            double qty = number(p.row.get("Quantity"));
            if (day.isBefore(today)) {
                pastDue += qty;
                continue;
            }
            byPart.computeIfAbsent(p.row.get("PartNumber"), k -> new TreeMap<>()).merge(day, qty, Double::sum);
            double[] t = totals.computeIfAbsent(day, k -> new double[2]);
            t[0] += qty;
            t[1] += p.setUp + p.run;
        }
        StringBuilder parts = new StringBuilder();
        for (Map.Entry<String, TreeMap<LocalDate, Double>> e : byPart.entrySet()) {
            Map<String, String> info = store.get("repetitive_parts", "PartNumber", e.getKey());
            StringBuilder receipts = new StringBuilder();
            double cumulative = 0;
            // Every part answers the line's dates (0 where it has none): the client names the date
            // columns from the first part's.
            for (LocalDate day : totals.keySet()) {
                cumulative += demandOn(e.getKey(), day);
                receipts.append(Xml.wrap("PlannedReceipt", Xml.el("Date", DATE.format(day))
                        + Xml.el("Quantity", round(e.getValue().getOrDefault(day, 0.0)))
                        + Xml.el("CumulativeQuantityRequired", round(cumulative))));
            }
            parts.append(Xml.wrap("Part", Xml.el("PartNumber", e.getKey())
                    + Xml.el("Sequence", info == null ? "10" : info.get("Sequence"))
                    + Xml.el("Units", info == null ? "EA" : info.get("Units"))
                    + Xml.el("QuantityOnHand", info == null ? "0" : info.get("OnHand"))
                    + Xml.el("PastDue", "0") + Xml.el("ProducedInLast24Hours", "0") + receipts));
        }
        StringBuilder resourceTotals = new StringBuilder();
        double cumulative = 0;
        for (Map.Entry<LocalDate, double[]> t : totals.entrySet()) {
            cumulative += t.getValue()[0];
            resourceTotals.append(Xml.wrap("ResourceTotal", Xml.el("Date", DATE.format(t.getKey()))
                    + Xml.el("ReceiptQuantity", round(t.getValue()[0])) + Xml.el("CumulativeQuantity", round(cumulative))
                    + Xml.el("Hours", round(t.getValue()[1]))));
        }
        return Xml.response("Repetitive_ReceiveRequiredQuantitiesByResc", r.getId(), Xml.wrap("RequiredQuantitiesByResource",
                Xml.el("Department", r.opt("DepartmentCode")) + Xml.el("Resource", resource)
                        + Xml.el("PastDue", round(pastDue)) + Xml.wrap("PartsList", parts)
                        + Xml.wrap("ResourceTotals", resourceTotals)));
    }

    // ---------------------------------------------------------------- parts

    /** The repetitive parts grouped by major sales code: part, sequence, description, notes Y/N. */
    private String partsByMajorSalesCode(Request r) {
        Map<String, StringBuilder> codes = new TreeMap<>();
        for (Map<String, String> p : store.table("repetitive_parts")) {
            codes.computeIfAbsent(p.get("MajorSalesCode"), k -> new StringBuilder()).append(Xml.wrap("Part",
                    Xml.el("PartNumber", p.get("PartNumber")) + Xml.el("Sequence", String.valueOf((int) number(p.get("Sequence"))))
                            + Xml.el("Description", partDescription(p.get("PartNumber")))
                            + Xml.el("Notes", p.getOrDefault("Notes", "").isEmpty() ? "N" : "Y")));
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, StringBuilder> e : codes.entrySet()) {
            sb.append(Xml.wrap("CodeList", Xml.el("Code", e.getKey()) + Xml.wrap("Parts", e.getValue())));
        }
        return Xml.response("RepetitiveResponse_PartsByMajorSalesCode", r.getId(), Xml.wrap("Data", sb));
    }

    /**
     * The production families (repetitive_families), of the part asked for or all: each family
     * part with the parts its runs make, their quantity, cost share, preference and efficiency.
     */
    private String familyComponents(Request r) {
        Map<String, StringBuilder> families = new LinkedHashMap<>();
        for (Map<String, String> f : store.table("repetitive_families")) {
            if (r.opt("PartNumber").isEmpty() || r.opt("PartNumber").equals(f.get("FamilyPartNumber"))) {
                families.computeIfAbsent(f.get("FamilyPartNumber"), k -> new StringBuilder()).append(Xml.wrap(
                        "FamilyComponentPartDetail", Xml.fields(f, "FamilyComponentPart", "ComponentQuantity",
                                "CostAllocationPerc", "ProductionPreference", "StandardComponentEfficiency", "Unit",
                                "BlockOutComponent")));
            }
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, StringBuilder> e : families.entrySet()) {
            sb.append(Xml.wrap("FamilyDetail", Xml.el("FamilyPartNumber", e.getKey())
                    + Xml.wrap("FamilyComponentPartDetails", e.getValue())));
        }
        return Xml.response("CMS_ServiceResponse_InquireProdFamilyComponent", r.getId(), Xml.wrap("FamilyDetails", sb));
    }

    private String partRuleList(Request r) {
        StringBuilder sb = new StringBuilder();
        for (Map<String, String> p : store.table("repetitive_parts")) {
            if (!p.getOrDefault("ProductionRule", "").isEmpty()) {
                sb.append(Xml.wrap("PartRule", Xml.el("PartNumber", p.get("PartNumber")) + Xml.el("RuleCode", p.get("ProductionRule"))));
            }
        }
        return Xml.response("RepetitiveResponse_PartProdRuleList", r.getId(), Xml.wrap("PartRules", sb));
    }

    private String partProperties(Request r) {
        Map<String, String> p = store.get("repetitive_parts", "PartNumber", r.opt("Part"));
        if (p == null) {
            return Xml.response("RepetitiveResponse_PartProperties", r.getId(), Xml.wrap("Data", ""));
        }
        String resource = p.get("DefaultResource");
        Map<String, String> routing = routing(resource, p.get("PartNumber"));
        String body = Xml.el("Part", p.get("PartNumber")) + Xml.el("Sequence", String.valueOf((int) number(p.get("Sequence"))))
                + Xml.el("Description", partDescription(p.get("PartNumber")))
                + Xml.el("DefaultDepartment", departmentOf(resource)) + Xml.el("DefaultResource", resource)
                + Xml.el("Operation", "Assemble") + Xml.el("Units", p.get("Units"))
                + Xml.el("OptimumRunSize", p.get("OptimumRunSize")) + Xml.el("MinimumRunQuantity", p.get("MinimumRun"))
                + Xml.el("RunStandard", routing == null ? "0" : routing.get("RunStandard"))
                + Xml.el("SetupStandard", routing == null ? "0" : routing.get("SetupStandard"))
                + Xml.el("SafetyStock", p.get("SafetyStock")) + Xml.el("QtyOnHand", p.get("OnHand"))
                + Xml.el("StandardPack", p.get("StandardPack")) + Xml.el("ProductionRuleCode", p.get("ProductionRule"))
                + Xml.el("Priority", p.get("Priority")) + Xml.el("ProductionMultiplier", p.get("Multiplier"));
        return Xml.response("RepetitiveResponse_PartProperties", r.getId(), Xml.wrap("Data", body));
    }

    private String partNotes(Request r) {
        Map<String, String> p = store.get("repetitive_parts", "PartNumber", r.opt("Part"));
        return Xml.response("RepetitiveResponse_Notes", r.getId(), Xml.el("Part", r.opt("Part"))
                + Xml.el("Notes", p == null ? "" : p.get("Notes")));
    }

    private String saveNotes(Request r) {
        Map<String, String> p = store.get("repetitive_parts", "PartNumber", r.opt("Part"));
        if (p == null) {
            return serviceError(r, "Part " + r.opt("Part") + " is not a repetitive part.");
        }
        p.put("Notes", r.opt("Notes"));
        return serviceOk(r);
    }

    /** Sets the part's production rule (none when empty; an unknown rule is refused) and priority. */
    private String setPartRule(Request r) {
        Map<String, String> p = store.get("repetitive_parts", "PartNumber", r.opt("PartNumber"));
        String rule = r.opt("ProductionRuleCode");
        if (p == null) {
            return serviceError(r, "Part " + r.opt("PartNumber") + " is not a repetitive part.");
        }
        if (!rule.isEmpty() && store.get("repetitive_rules", "RuleName", rule) == null) {
            return serviceError(r, "Production rule " + rule + " does not exist.");
        }
        p.put("ProductionRule", rule);
        p.put("Priority", r.opt("Priority"));
        return serviceOk(r);
    }

    // ---------------------------------------------------------------- bills of material

    /** Planned receipts of the part on that day by shift (all its runs). */
    private Map<Integer, Double> receipts(String part, LocalDate day) {
        Map<Integer, Double> m = new TreeMap<>();
        for (Map<String, String> p : productions()) {
            if (part.equals(p.get("PartNumber")) && dateOf(p).equals(day)) {
                m.merge((int) number(p.get("Shift")), number(p.get("Quantity")), Double::sum);
            }
        }
        return m;
    }

    private double receiptsOn(String part, LocalDate day) {
        return receipts(part, day).values().stream().mapToDouble(Double::doubleValue).sum();
    }

    private Map<String, String> demandRow(String part, LocalDate day) {
        for (Map<String, String> d : store.table("repetitive_demand")) {
            if (part.equals(d.get("PartNumber")) && LocalDate.now().plusDays((long) number(d.get("DayOffset"))).equals(day)) {
                return d;
            }
        }
        return null;
    }

    /** Independent demand (system plus forecast, or the planned demand entered) plus the parents' needs. */
    private double demandOn(String part, LocalDate day) {
        Map<String, String> d = demandRow(part, day);
        double demand = d == null ? 0 : d.getOrDefault("PlannedDemand", "").isEmpty()
                ? number(d.get("SystemDemand")) + number(d.get("Forecast")) : number(d.get("PlannedDemand"));
        for (Map<String, String> b : store.find("repetitive_boms", x -> part.equals(x.get("ComponentPart")))) {
            demand += receiptsOn(b.get("ParentPart"), day) * number(b.get("QuantityPer"));
        }
        return demand;
    }

    private double systemDemandOn(String part, LocalDate day) {
        Map<String, String> d = demandRow(part, day);
        double demand = d == null ? 0 : number(d.get("SystemDemand"));
        for (Map<String, String> b : store.find("repetitive_boms", x -> part.equals(x.get("ComponentPart")))) {
            demand += receiptsOn(b.get("ParentPart"), day) * number(b.get("QuantityPer"));
        }
        return demand;
    }

    /**
     * The part's bill of material for the week from StartDate, level by level (LevelsToLoad): each
     * material with its figures, a past due column, and day by day its demand, forecast, planned
     * demand, net balance and (for the repetitive parts) its shifts' receipts and capacity.
     */
    private String bom(Request r, String part) {
        LocalDate start = r.opt("StartDate").isEmpty() ? LocalDate.now() : parseDate(r.opt("StartDate"));
        int levels = Math.max(1, (int) number(r.opt("LevelsToLoad")));
        StringBuilder materials = new StringBuilder();
        List<String[]> current = new ArrayList<>();
        current.add(new String[] { part, "", "1" });
        for (int level = 0; level < levels && !current.isEmpty(); level++) {
            List<String[]> next = new ArrayList<>();
            for (String[] m : current) {
                materials.append(material(m[0], m[1], number(m[2]), level, start));
                for (Map<String, String> b : store.find("repetitive_boms", x -> m[0].equals(x.get("ParentPart")))) {
                    next.add(new String[] { b.get("ComponentPart"), m[0], b.get("QuantityPer") });
                }
            }
            current = next;
        }
        return Xml.response("RepetitiveSchedulerResponse_RepetitiveGetBOM", r.getId(),
                Xml.wrap("Data", Xml.wrap("MaterialList", materials)));
    }

    private String material(String part, String parent, double quantityPer, int level, LocalDate start) {
        Map<String, String> info = store.get("repetitive_parts", "PartNumber", part);
        Map<String, String> stock = store.get("parts", "PartNumber", part);
        boolean repetitive = info != null;
        String resource = repetitive ? info.get("DefaultResource") : "";
        double onHand = repetitive ? number(info.get("OnHand")) : 500;
        double safety = repetitive ? number(info.get("SafetyStock")) : 0;
        StringBuilder sb = new StringBuilder(Xml.el("Part", part) + Xml.el("ParentPart", parent)
                + Xml.el("Description", stock == null ? "" : stock.get("Description"))
                + Xml.el("StockType", repetitive ? "M" : "P") + Xml.el("QuantityOnHand", round(onHand))
                + Xml.el("BOMLevel", level) + Xml.el("GlobalBOMLevel", level) + Xml.el("SafetyStockLevel", round(safety))
                + Xml.el("QuantityPerParent", round(quantityPer)) + Xml.el("QuantityPerParentUOM", stock == null ? "EA" : stock.get("UOM"))
                + Xml.el("RepetitiveControl", repetitive ? "Y" : "N"));
        if (repetitive) {
            sb.append(Xml.el("Sequence", String.valueOf((int) number(info.get("Sequence"))))
                    + Xml.el("MinimumRun", info.get("MinimumRun"))
                    + Xml.el("RunStandard", round(runStandard(resource, part)))
                    + Xml.el("SetupStandard", round(setup(resource, part)))
                    + Xml.el("Efficiency", info.get("Efficiency")) + Xml.el("ProductionMultiplier", info.get("Multiplier"))
                    + Xml.el("VariableSafetyStock", "N"));
        }
        // The net balance runs from today: on hand less demand plus receipts, day by day.
        double balance = onHand;
        double pastDueReceipts = 0;
        LocalDate today = LocalDate.now();
        for (LocalDate d = today; d.isBefore(start); d = d.plusDays(1)) {
            balance += receiptsOn(part, d) - demandOn(part, d);
        }
        for (LocalDate d = start; d.isBefore(today); d = d.plusDays(1)) {
            pastDueReceipts += receiptsOn(part, d);
        }
        sb.append(Xml.wrap("PastDue", Xml.el("SystemDemand", "0") + Xml.el("NetBalance", round(balance))
                + Xml.el("PlannedReceipt", round(pastDueReceipts))));
        String department = departmentOf(resource);
        for (int i = 0; i < 7; i++) {
            LocalDate day = start.plusDays(i);
            Map<String, String> d = demandRow(part, day);
            double demand = demandOn(part, day);
            Map<Integer, Double> receipts = receipts(part, day);
            double received = receipts.values().stream().mapToDouble(Double::doubleValue).sum();
            if (!day.isBefore(today)) {
                balance += received - demand;
            }
            StringBuilder dayData = new StringBuilder(Xml.el("Date", DATE.format(day))
                    + Xml.el("SystemDemand", round(systemDemandOn(part, day)))
                    + Xml.el("ForecastQty", d == null ? "0" : round(number(d.get("Forecast"))))
                    + Xml.el("PlannedDemand", round(demand)) + Xml.el("NetBalance", round(balance))
                    + Xml.el("NetToShip", round(demand)) + Xml.el("SafetyStockLevel", round(safety))
                    + Xml.el("ManualPlannedDemand", d != null && !d.getOrDefault("PlannedDemand", "").isEmpty() ? "1" : "0"));
            if (repetitive) {
                StringBuilder shiftList = new StringBuilder();
                int place = 1;
                for (Map<String, String> s : shifts(department)) {
                    int shift = (int) number(s.get("Shift"));
                    LocalDateTime[] w = shiftWindow(department, day, shift);
                    if (w == null) {
                        continue;
                    }
                    double hours = Duration.between(w[0], w[1]).toMinutes() / 60.0;
                    double used = 0;
                    for (Placed p : plan(resource)) {
                        if (!p.row.get("PartNumber").equals(part) && dateOf(p.row).equals(day)
                                && (int) number(p.row.get("Shift")) == shift) {
                            used += p.setUp + p.run;
                        }
                    }
                    double planned = receipts.getOrDefault(shift, 0.0);
                    shiftList.append(Xml.wrap("Shift", Xml.el("ShiftNumber", shift) + Xml.el("ShiftSequence", place++)
                            + Xml.el("StartOffset", "N") + Xml.el("StartTime", s.get("StartTime"))
                            + Xml.el("EndOffset", "N") + Xml.el("CompletionTime", s.get("EndTime"))
                            + Xml.el("MultipleRuns", "1") + Xml.el("PlannedReceipt", round(planned))
                            + Xml.el("ShiftCapacity", round(Math.max(0, hours - used))) + Xml.el("MaxCapacity", round(hours))
                            + Xml.el("RemainingQuantity", round(planned))));
                }
                dayData.append(Xml.wrap("ShiftReceiptList", shiftList));
            } else {
                dayData.append(Xml.el("PlannedReceipt", round(received)));
            }
            sb.append(Xml.wrap("DailyBOMData", dayData));
        }
        return Xml.wrap("Material", sb);
    }

    /**
     * Commits the BOM's changes: each shift receipt sent becomes the part's runs in that shift (on
     * its default line; 0 removes them), each planned demand sent is kept as entered, ResetPD Y
     * puts the planned demand back to the system's (and its days sent with it are not entered);
     * answers the BOM again.
     */
    private String commitBOM(Request r) {
        for (Element m : Request.all(r.getBody(), "Material")) {
            String part = text(m, "PartNumber");
            Map<String, String> info = store.get("repetitive_parts", "PartNumber", part);
            if (info == null) {
                continue;
            }
            boolean reset = "Y".equals(text(m, "ResetPD"));
            if (reset) {
                for (Map<String, String> d : store.find("repetitive_demand", x -> part.equals(x.get("PartNumber")))) {
                    d.put("PlannedDemand", "");
                }
            }
            for (Element day : Request.all(m, "DailyBOMData")) {
                LocalDate date = parseDate(text(day, "Date"));
                Map<String, String> row = demandRow(part, date);
                // After a reset the days come back with the system's demand: that is not entered.
                boolean systems = reset && number(text(day, "PlannedDemand"))
                        == (row == null ? 0 : number(row.get("SystemDemand")) + number(row.get("Forecast")));
                if (!text(day, "PlannedDemand").isEmpty() && !systems) {
                    Map<String, String> d = row;
                    if (d == null) {
                        d = new LinkedHashMap<>();
                        d.put("PartNumber", part);
                        d.put("DayOffset", String.valueOf(ChronoUnit.DAYS.between(LocalDate.now(), date)));
                        d.put("SystemDemand", "0");
                        d.put("Forecast", "0");
                        store.add("repetitive_demand", d);
                    }
                    d.put("PlannedDemand", text(day, "PlannedDemand"));
                }
                for (Element shift : Request.all(day, "Shift")) {
                    int number = (int) number(text(shift, "ShiftNumber"));
                    int quantity = (int) Math.round(number(text(shift, "PlannedReceipt")));
                    store.delete("repetitive_productions", p -> part.equals(p.get("PartNumber")) && dateOf(p).equals(date)
                            && (int) number(p.get("Shift")) == number && !"Y".equals(p.get("Fixed")));
                    if (quantity > 0) {
                        newRun(part, info.get("Sequence"), info.get("DefaultResource"), date, number, quantity, "B");
                    }
                }
            }
        }
        return bom(r, r.opt("Part"));
    }

    /**
     * The repetitive parts whose net balance falls below safety stock from StartDate over Horizon
     * days: the first such date and how many days it stays below.
     */
    private String findBOMProblems(Request r) {
        LocalDate start = r.opt("StartDate").isEmpty() ? LocalDate.now() : parseDate(r.opt("StartDate"));
        int horizon = Math.max(1, (int) number(r.opt("Horizon")));
        StringBuilder sb = new StringBuilder();
        for (Map<String, String> p : store.table("repetitive_parts")) {
            String part = p.get("PartNumber");
            double safety = number(p.get("SafetyStock"));
            double balance = number(p.get("OnHand"));
            for (LocalDate d = LocalDate.now(); d.isBefore(start); d = d.plusDays(1)) {
                balance += receiptsOn(part, d) - demandOn(part, d);
            }
            LocalDate below = null;
            int duration = 0;
            double firstBalance = 0;
            for (int i = 0; i < horizon; i++) {
                LocalDate d = start.plusDays(i);
                balance += receiptsOn(part, d) - demandOn(part, d);
                if (balance < safety) {
                    if (below == null) {
                        below = d;
                        firstBalance = balance;
                    }
                    duration++;
                }
            }
            if (below != null) {
                sb.append(Xml.wrap("BOMProblem", Xml.el("PartNumber", part)
                        + Xml.el("SequenceNumber", String.valueOf((int) number(p.get("Sequence"))))
                        + Xml.el("QuantityOnHand", p.get("OnHand")) + Xml.el("PastDue", "0")
                        + Xml.el("NetBalance", round(firstBalance)) + Xml.el("BelowSSDate", DATE.format(below))
                        + Xml.el("BelowSSDuration", duration) + Xml.el("ProductionRule", p.get("ProductionRule"))));
            }
        }
        return Xml.response("RepetitiveResponse_FindBOMProblems", r.getId(), Xml.wrap("BOMProblemList", sb));
    }

    /**
     * The part navigator's components of the part: each with its description, type (M for a part
     * the lines make, else P as in its BOM), the sequence it is made in and the quantity per part.
     */
    private String partComponents(Request r) {
        StringBuilder sb = new StringBuilder();
        for (Map<String, String> b : store.find("repetitive_boms", x -> r.opt("PartNumber").equals(x.get("ParentPart")))) {
            Map<String, String> info = store.get("repetitive_parts", "PartNumber", b.get("ComponentPart"));
            sb.append(Xml.wrap("Component", Xml.el("PartNumber", b.get("ComponentPart"))
                    + Xml.el("PartDescription", partDescription(b.get("ComponentPart"))) + Xml.el("PartType", info == null ? "P" : "M")
                    + Xml.el("SequenceUsedIn", info == null ? "0" : info.get("Sequence")) + Xml.el("Quantity", b.get("QuantityPer"))));
        }
        return Xml.response("Receive_PartComponents", r.getId(), sb);
    }

    // ---------------------------------------------------------------- production rules

    private String ruleList(Request r) {
        StringBuilder sb = new StringBuilder();
        List<Map<String, String>> rules = new ArrayList<>(store.table("repetitive_rules"));
        rules.sort(Comparator.comparing(x -> x.get("RuleName")));
        for (Map<String, String> rule : rules) {
            sb.append(rule(rule));
        }
        return Xml.response("RepetitiveSchedulerResponse_GetProductionRules", r.getId(), Xml.wrap("Data", sb));
    }

    /**
     * One ProductionRuleSet as the rule list reads it: the colour, names and flags, the definition
     * (its weekday and shift lists each followed by a value, as the reader ends a list only there),
     * the safety stock definition and the options.
     */
    private static String rule(Map<String, String> rule) {
        StringBuilder weekDays = new StringBuilder();
        for (String day : rule.getOrDefault("WeekDays", "").split(",")) {
            if (!day.trim().isEmpty()) {
                weekDays.append(Xml.el("WeekDay", day.trim()));
            }
        }
        String definition = Xml.el("RuleType", orZero(rule.get("RuleType"))) + Xml.el("Shift", orZero(rule.get("Shift")))
                + (weekDays.length() == 0 ? "" : Xml.wrap("WeekDayList", weekDays))
                + optional(rule, "Week") + optional(rule, "StartDate") + optional(rule, "OffsetDays")
                + Xml.el("SchedulePeriod", orZero(rule.get("SchedulePeriod")));
        return Xml.wrap("ProductionRuleSet", Xml.wrap("RuleSetColor", Xml.el("R", orZero(rule.get("R")))
                + Xml.el("G", orZero(rule.get("G"))) + Xml.el("B", orZero(rule.get("B"))))
                + Xml.el("RuleName", rule.get("RuleName")) + Xml.el("RuleDescription", rule.get("RuleDescription"))
                + Xml.el("AllowRuleDefinition", yn(rule.get("AllowRuleDefinition")))
                + Xml.el("AllowVariableSafetyStock", yn(rule.get("AllowVariableSafetyStock")))
                + Xml.el("InheritFromFinalOperation", orZero(rule.get("InheritFromFinalOperation")))
                + Xml.wrap("DefinitionList", definition)
                + Xml.wrap("VariableSafetyStockDefinition", Xml.el("InventoryDays", orZero(rule.get("InventoryDays")))
                        + Xml.el("DemandDays", orZero(rule.get("DemandDays"))) + Xml.el("IgnoreHolidays", orZero(rule.get("IgnoreHolidays"))))
                + Xml.wrap("Options", Xml.el("SchedulingType", orZero(rule.get("SchedulingType")))
                        + Xml.el("Conditions", orZero(rule.get("Conditions"))) + Xml.el("Duration", orZero(rule.get("Duration")))
                        + Xml.el("Setup", orZero(rule.get("Setup"))) + Xml.el("Alternates", orZero(rule.get("Alternates")))));
    }

    private static String optional(Map<String, String> row, String column) {
        String v = row.getOrDefault(column, "");
        return v.isEmpty() ? "" : Xml.el(column, v);
    }

    /** The rule sent, as a row: each field by its tag, the weekdays joined by commas. */
    private static Map<String, String> ruleRow(Request r) {
        Map<String, String> row = new LinkedHashMap<>();
        for (String f : RULE_FIELDS) {
            row.put(f, r.opt(f));
        }
        List<String> days = new ArrayList<>();
        for (Element d : Request.all(r.getBody(), "WeekDay")) {
            days.add(d.getTextContent().trim());
        }
        row.put("WeekDays", String.join(",", days));
        return row;
    }

    private String createRule(Request r) {
        Map<String, String> row = ruleRow(r);
        if (row.get("RuleName").isEmpty() || store.get("repetitive_rules", "RuleName", row.get("RuleName")) != null) {
            return ruleError(r, "A production rule needs a name that is not in use.");
        }
        store.add("repetitive_rules", row);
        return ruleList(r);
    }

    private String updateRule(Request r) {
        Map<String, String> existing = store.get("repetitive_rules", "RuleName", r.opt("RuleName"));
        if (existing == null) {
            return ruleError(r, "Production rule " + r.opt("RuleName") + " does not exist.");
        }
        existing.putAll(ruleRow(r));
        return ruleList(r);
    }

    /** The rule list unchanged, after a refused change (the list reader takes no messages). */
    private String ruleError(Request r, String message) {
        System.err.println("RepetitiveService: " + message);
        return ruleList(r);
    }

    // ---------------------------------------------------------------- automated tasks

    private String taskList(Request r) {
        StringBuilder sb = new StringBuilder();
        List<Map<String, String>> tasks = new ArrayList<>(store.table("repetitive_tasks"));
        tasks.sort(Comparator.comparing(t -> t.get("TaskName")));
        for (Map<String, String> t : tasks) {
            sb.append(Xml.wrap("AutoTask", Xml.el("TaskName", t.get("TaskName")) + Xml.el("Status", orZero(t.get("Status")))));
        }
        return Xml.response("RepetitiveResponse_GetTaskList", r.getId(), Xml.wrap("Data", sb));
    }

    private String taskDetail(Request r) {
        Map<String, String> t = store.get("repetitive_tasks", "TaskName", r.opt("TaskName"));
        StringBuilder sb = new StringBuilder();
        if (t != null) {
            sb.append(Xml.el("UserName", t.get("UserName")));
            for (String f : TASK_FIELDS) {
                if (!f.equals("ForecastCode")) {
                    sb.append(Xml.el(f, f.equals("RunTime") || f.equals("TaskName") || f.equals("Department")
                            || f.equals("Resource") ? t.get(f) : orZero(t.get(f))));
                }
            }
        }
        return Xml.response("RepetitiveResponse_GetTaskDetail", r.getId(), Xml.wrap("Data", sb));
    }

    /** Adds the task (a name in use is refused) or changes the one of that name; answers the list. */
    private String saveTask(Request r, boolean create) {
        String name = r.opt("TaskName");
        Map<String, String> t = store.get("repetitive_tasks", "TaskName", name);
        if (name.isEmpty() || (create ? t != null : t == null)) {
            System.err.println("RepetitiveService: task " + name + (create ? " exists" : " does not exist"));
            return taskList(r);
        }
        if (t == null) {
            t = new LinkedHashMap<>();
            t.put("UserName", "PLANNER");
            store.add("repetitive_tasks", t);
        }
        for (String f : TASK_FIELDS) {
            t.put(f, r.opt(f));
        }
        return taskList(r);
    }

    // ---------------------------------------------------------------- batch jobs

    /** Starts a batch job: it does its work now and reports Running until its time is up. */
    private String startJob(Request r, String response, String kind, Runnable work) {
        String job = String.format("%s%06d", kind.substring(0, 3), nextJob++);
        String outcome = "Successful";
        try {
            work.run();
        } catch (RuntimeException e) {
            outcome = "Failed";
        }
        Map<String, String> row = new LinkedHashMap<>();
        row.put("BatchJob", job);
        row.put("Kind", kind);
        row.put("Submitted", String.valueOf(System.currentTimeMillis()));
        row.put("Outcome", outcome);
        store.add("repetitive_batchjobs", row);
        return Xml.response(response, r.getId(), Xml.el("BatchJob", job));
    }

    private String batchJobStatus(Request r) {
        Map<String, String> job = store.get("repetitive_batchjobs", "BatchJob", r.opt("BatchJob"));
        String status = job == null ? "Failed"
                : System.currentTimeMillis() - Long.parseLong(job.get("Submitted")) < BATCH_JOB_MILLIS ? "Running"
                        : job.get("Outcome");
        return Xml.response("Response_GetBatchJobStatus", r.getId(), Xml.el("Status", status));
    }

    /**
     * Applies the production rules (of one part, or of every part with a rule) over StartDate and
     * Horizon days: on each day the rule produces (its weekdays), the day's net requirement (demand
     * less the receipts already planned, and below safety stock) becomes a run on the part's
     * default line in the rule's first shift.
     */
    private void runRules(String onlyPart, Request r) {
        LocalDate start = r.opt("StartDate").isEmpty() ? LocalDate.now() : parseDate(r.opt("StartDate"));
        int horizon = Math.max(1, (int) number(r.opt("Horizon")));
        for (Map<String, String> p : new ArrayList<>(store.table("repetitive_parts"))) {
            String part = p.get("PartNumber");
            Map<String, String> rule = store.get("repetitive_rules", "RuleName", p.getOrDefault("ProductionRule", ""));
            if ((onlyPart != null && !onlyPart.equals(part)) || rule == null) {
                continue;
            }
            double balance = number(p.get("OnHand"));
            for (LocalDate d = LocalDate.now(); d.isBefore(start); d = d.plusDays(1)) {
                balance += receiptsOn(part, d) - demandOn(part, d);
            }
            int shift = (int) number(rule.get("Shift"));
            shift = shift >= 1 && shift <= 3 ? shift : 1;
            for (int i = 0; i < horizon; i++) {
                LocalDate d = start.plusDays(i);
                balance += receiptsOn(part, d) - demandOn(part, d);
                boolean produces = rule.getOrDefault("WeekDays", "").contains(String.valueOf(d.getDayOfWeek().getValue() - 1));
                double short_ = number(p.get("SafetyStock")) - balance;
                if (produces && short_ > 0) {
                    int quantity = (int) Math.max(Math.ceil(short_), number(p.get("MinimumRun")));
                    newRun(part, p.get("Sequence"), p.get("DefaultResource"), d, shift, quantity, "R");
                    balance += quantity;
                }
            }
        }
    }

    /**
     * Purges the runs that match: on or after ScheduledOnAfterDate, and ending before
     * EndingBeforeDate or starting after StartingAfterDate, within the department, line and part
     * bounds; queued (not rule made), MPS and fixed runs stay when asked.
     */
    private String purge(Request r) {
        LocalDate onAfter = r.opt("ScheduledOnAfterDate").isEmpty() ? null : parseDate(r.opt("ScheduledOnAfterDate"));
        LocalDate endingBefore = r.opt("EndingBeforeDate").isEmpty() ? null : parseDate(r.opt("EndingBeforeDate"));
        LocalDate startingAfter = r.opt("StartingAfterDate").isEmpty() ? null : parseDate(r.opt("StartingAfterDate"));
        return startJob(r, "RepetitiveResponse_PurgeProduction", "PURGE", () -> {
            for (Map<String, String> res : store.find("resources", x -> "Y".equals(x.get("Repetitive")))) {
                for (Placed p : plan(res.get("ResourceCode"))) {
                    Map<String, String> row = p.row;
                    LocalDate day = p.start.toLocalDate();
                    boolean match = (onAfter == null || !day.isBefore(onAfter))
                            // The history ending before one date and the plans starting after
                            // another go; the client sends a bound that matches nothing (1950,
                            // 2030) for the one not chosen.
                            && ((endingBefore != null && p.end.toLocalDate().isBefore(endingBefore))
                                    || (startingAfter != null && day.isAfter(startingAfter)))
                            && within(res.get("DepartmentCode"), r.opt("StartingDepartment"), r.opt("EndingDepartment"))
                            && within(row.get("ResourceCode"), r.opt("StartingResource"), r.opt("EndingResource"))
                            && within(row.get("PartNumber"), r.opt("StartingPart"), r.opt("EndingPart"))
                            && !("Y".equals(r.opt("LeaveQueuedEntries")) && "M".equals(row.get("Source")))
                            && !("Y".equals(r.opt("LeaveMPSEntries")) && "S".equals(row.get("Source")))
                            && !("Y".equals(r.opt("LeaveSetEntries")) && "Y".equals(row.get("Fixed")));
                    if (match) {
                        store.delete("repetitive_productions", x -> x == row);
                    }
                }
            }
        });
    }

    private static boolean within(String value, String low, String high) {
        return (low.isEmpty() || value.compareTo(low) >= 0) && (high.isEmpty() || value.compareTo(high) <= 0);
    }

    // ---------------------------------------------------------------- shipping schedule

    /**
     * The shipping schedule's demand for repetitive parts between the date and time bounds, for the
     * bill-to and ship-to customers and parts asked for; the rows of the Range (1-based, inclusive).
     */
    private String shippingSchedule(Request r) {
        LocalDateTime from = parseDate(r.opt("FromShpDate")).atTime(parseTime(r.opt("FromShpTime")));
        LocalDateTime to = parseDate(r.opt("ToShpDate")).atTime(parseTime(r.opt("ToShpTime")));
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> s : store.table("repetitive_shipdemand")) {
            LocalDateTime at = LocalDate.now().plusDays((long) number(s.get("DayOffset"))).atTime(parseTime(s.get("ReqCompTime")));
            if (at.isBefore(from) || at.isAfter(to) || store.get("repetitive_parts", "PartNumber", s.get("PartNbr")) == null
                    || (!r.opt("BillToCust").isEmpty() && !r.opt("BillToCust").equalsIgnoreCase(s.get("BillToCust")))
                    || (!r.opt("ShipToCust").isEmpty() && !r.opt("ShipToCust").equalsIgnoreCase(s.get("ShipToCust")))
                    || (!r.opt("FromPart").isEmpty() && s.get("PartNbr").compareTo(r.opt("FromPart")) < 0)
                    || (!r.opt("ToPart").isEmpty() && s.get("PartNbr").compareTo(r.opt("ToPart")) > 0)) {
                continue;
            }
            Map<String, String> row = new LinkedHashMap<>(s);
            row.put("ReqCompDate", DATE.format(at.toLocalDate()));
            rows.add(row);
        }
        rows.sort(Comparator.comparing((Map<String, String> x) -> x.get("ReqCompDate")).thenComparing(x -> x.get("PartNbr")));
        int first = Math.max(1, (int) number(r.opt("StartIndex")));
        int last = r.opt("EndIndex").isEmpty() ? rows.size() : Math.min(rows.size(), (int) number(r.opt("EndIndex")));
        String[][] columns = { { "PartNbr", "Part", "A" }, { "PartDesc", "Description", "A" },
                { "BillToCust", "Bill To", "A" }, { "ShipToCust", "Ship To", "A" }, { "ReqCompDate", "Required Date", "A" },
                { "ReqCompTime", "Required Time", "A" }, { "RequiredQty", "Required Quantity", "N" } };
        StringBuilder meta = new StringBuilder();
        String[] tags = new String[columns.length];
        for (int i = 0; i < columns.length; i++) {
            tags[i] = columns[i][0];
            meta.append(Xml.wrap("Column", Xml.el("TagName", columns[i][0]) + Xml.el("LabelText", columns[i][1])
                    + Xml.el("FieldType", columns[i][2])));
        }
        StringBuilder data = new StringBuilder();
        for (int i = first - 1; i < last; i++) {
            data.append(Xml.wrap("Row", Xml.fields(rows.get(i), tags)));
        }
        return Xml.response("Receive_ShippingScheduleDetail", r.getId(), Xml.wrap("MetaData", Xml.wrap("Columns", meta))
                + Xml.wrap("DataList", data) + Xml.wrap("Content-Range", Xml.el("StartIndex", first)
                        + Xml.el("EndIndex", Math.max(first - 1, last)) + Xml.el("Total", rows.size()))
                + Xml.el("RequestStatus", "OK"));
    }

    // ---------------------------------------------------------------- helpers

    private String resourceName(String code) {
        Map<String, String> res = store.get("resources", "ResourceCode", code);
        return res == null ? code : res.get("ResourceName");
    }

    private String partDescription(String part) {
        Map<String, String> p = store.get("parts", "PartNumber", part);
        return p == null ? "" : p.get("Description");
    }

    private static String serviceOk(Request r) {
        return Xml.response("CMS_ServiceResponse", r.getId(), Xml.el("RequestStatus", "OK") + Xml.el("Messages", ""));
    }

    private static String serviceError(Request r, String text) {
        return Xml.response("CMS_ServiceResponse", r.getId(), Xml.el("RequestStatus", "ERROR")
                + Xml.wrap("Messages", Xml.wrap("Message", Xml.el("MessageID", "RPT0001") + Xml.el("MessageText", text)
                        + Xml.el("MessageType", "E"))));
    }

    /** A status reply: OK, or with a message of type E (error), W (warning) or I (information). */
    private static String status(Request r, String response, String type, String text) {
        String status = type == null || "I".equals(type) ? "OK" : "W".equals(type) ? "WARNING" : "ERROR";
        String messages = type == null ? "" : Xml.wrap("Messages", Xml.wrap("Message",
                Xml.el("MessageID", "RPT0002") + Xml.el("MessageText", text) + Xml.el("MessageType", type)));
        return Xml.response(response, r.getId(), Xml.el("RequestStatus", status) + messages);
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

    private static String orZero(String s) {
        return s == null || s.isEmpty() ? "0" : s;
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
        Element e = parent == null ? null : Request.first(parent, tag);
        return e == null ? "" : e.getTextContent().trim();
    }
}
