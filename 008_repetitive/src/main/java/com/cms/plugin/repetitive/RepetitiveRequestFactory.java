/*
 * Builds outgoing Request objects for the repetitive-scheduling plugin, one static method per
 * server operation, and returns them without sending anything. Each method takes a descriptor from
 * RepetitiveDescriptorFactory (one uses SchedulerRequestResponseDescriptorFactory) and, where it
 * is given one, the caller's CmsDataModelWrapper, then appends SimpleElement and ComplexElement
 * options with addOption in a fixed sequence. Most methods depend only on their arguments. The
 * exceptions are the automated-task options, which also read RepetitiveTaskController's current
 * forecast code, and the part-in-time-range request, which reads the repetitive scheduler's time
 * range from WhiteBoardPanel properties.
 */
package com.cms.plugin.repetitive;

import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.dates.ComplexDate;
import com.cms.common.dates.TimeRange;
import com.cms.common.resource.BasicResource;
import com.cms.common.resource.BasicResourceList;
import com.cms.common.scheduler_refactored.core.PartRunInfo;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.common.ui.selectors.filtertable.models.ContentRange;
import com.cms.common.util.StringHelper;
import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.repetitive.core.AutomatedTask;
import com.cms.plugin.repetitive.core.RepetitiveResourceList;
import com.cms.plugin.repetitive.core.Rule;
import com.cms.production.SchedulerRequestResponseDescriptorFactory;
import com.cms.production.core.DownTimeRecord;
import com.cms.production.core.PlannedProduction;
import com.cms.production.core.PlannedProductions;
import com.cms.production.core.RepetitiveProduction;
import com.cms.production.core.WhiteBoardEntry;
import com.cms.production.models.WhiteBoardEntries;
import com.cms.production.ui.WhiteBoardPanel;
import com.cms.xml.xmliface.ComplexElement;
import com.cms.xml.xmliface.SaxRepresentable;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Holds no fields, so every factory method is independent and can be called in any order; the only
 * outside state read is the two static lookups named in the methods that use them.
 */
public class RepetitiveRequestFactory {

    /**
     * Returns a request containing a list of departments and the department resources whose properties should be loaded.
     *
     * @param dataModelWrapper The whiteboard data model wrapper
     * @param resourceList     List of resources to load
     * @return Get Schedule Request with wanted resource schedules
     */
    public static Request getGetScheduleRequest(CmsDataModelWrapper dataModelWrapper, RepetitiveResourceList resourceList, boolean includeAvailabilityDetails) {

        // The request is created first and only receives its options once the department tree
        // below is finished, so the option order is StartDate, Horizon,
        // IncludeAvailabilityDetails, then DepartmentList.
        Request request = new Request(RepetitiveDescriptorFactory.getGetScheduleDescriptor(), dataModelWrapper);

        /**
         * Need to group resources by department since they'll be wrapped by department.
         */
        Hashtable departmentsWithResources = new Hashtable();
        // Groups the resources by department code while keeping list order within each department;
        // for example A(D1), B(D2), C(D1) gives D1 -> [A, C] and D2 -> [B]. A null department code
        // makes Hashtable throw NullPointerException.
        for (int i = 0; i < resourceList.getResourceCount(); i++) {
            BasicResource resource = resourceList.getResource(i);

            String currentDepartment = resource.getDepartmentCode();
            BasicResourceList resourcesInDepartment = (BasicResourceList) departmentsWithResources.get(currentDepartment);
            // The first resource seen for a department creates and registers its list, and later
            // resources of that department are appended to the same list.
            if (resourcesInDepartment == null) {
                resourcesInDepartment = new BasicResourceList();
                departmentsWithResources.put(currentDepartment, resourcesInDepartment);
            }

            resourcesInDepartment.addResource(resource);

        }

        //now departments have resources, write to document
        Enumeration departmentCodes = departmentsWithResources.keys();
        // The array has one slot per distinct department code. Hashtable enumeration order is not
        // insertion order, so the Department elements can appear in a different order than the
        // departments first appear in resourceList.
        SaxRepresentable[] departments = new SaxRepresentable[departmentsWithResources.size()];
        int i = 0;
        while (departmentCodes.hasMoreElements()) {
            String departmentCode = (String) departmentCodes.nextElement();
            BasicResourceList departmentResources = (BasicResourceList) departmentsWithResources.get(departmentCode);

            SaxRepresentable[] departmentChildren = new SaxRepresentable[3];
            departmentChildren[0] = new SimpleElement("DepartmentCode", departmentCode);
            // Shift information is requested for every department, whatever the arguments are.
            departmentChildren[1] = new SimpleElement("ProvideShiftInfo", "Y");
            // The third child is whatever the grouped BasicResourceList produces from getDetails,
            // so the shape of the resources subtree is decided by that class and not here.
            departmentChildren[2] = departmentResources.getDetails();

            departments[i] = new ComplexElement("Department", departmentChildren);
            i++;
        }

        // An empty resource list still yields a request, with an empty DepartmentList.
        ComplexElement departmentListNode = new ComplexElement("DepartmentList", departments);


        // StartDate and Horizon are fixed literals that do not depend on the arguments. The
        // single-resource overload sends the same two values, so a change here should be made in
        // both.
        request.addOption(new SimpleElement("StartDate", "1950-01-01"));
        request.addOption(new SimpleElement("Horizon", "999"));

        // The flag is sent as "1"/"0" here, whereas several other requests in this class encode
        // booleans as "Y"/"N" or "true"/"false".
        request.addOption(new SimpleElement("IncludeAvailabilityDetails", (includeAvailabilityDetails ? "1" : "0")));

        request.addOption(departmentListNode);

        return request;
    }

    /**
     * Single-resource form of the schedule request. Instead of calling getDetails, it builds the
     * Resources child directly from one Resource element that holds only the resource code, inside
     * one Department element for that resource's department.
     */
    public static Request getGetScheduleRequest(CmsDataModelWrapper dataModelWrapper, BasicResource resource, boolean includeAvailabilityDetails) {

        Request request = new Request(RepetitiveDescriptorFactory.getGetScheduleDescriptor(), dataModelWrapper);
        SaxRepresentable[] departments = new SaxRepresentable[1];

        // Single department holding only the given resource
        SaxRepresentable[] departmentChildren = new SaxRepresentable[3];
        departmentChildren[0] = new SimpleElement("DepartmentCode", resource.getDepartmentCode());
        departmentChildren[1] = new SimpleElement("ProvideShiftInfo", "Y");
        SaxRepresentable[] resources = new SaxRepresentable[1];
        resources[0] = new SimpleElement("Resource", resource.getResourceCode());
        departmentChildren[2] = new ComplexElement("Resources", resources);
        departments[0] = new ComplexElement("Department", departmentChildren);

        ComplexElement departmentListNode = new ComplexElement("DepartmentList", departments);


        request.addOption(new SimpleElement("StartDate", "1950-01-01"));
        request.addOption(new SimpleElement("Horizon", "999"));

        request.addOption(new SimpleElement("IncludeAvailabilityDetails", (includeAvailabilityDetails ? "1" : "0")));

        request.addOption(departmentListNode);

        return request;
    }

    /**
     * Sends no options, so the descriptor alone selects what the server returns.
     * getProductionRulesRequest builds an identical request.
     */
    public static Request getGetRuleSetListRequest(CmsDataModelWrapper cmsDataModelWrapper) {
        return new Request(RepetitiveDescriptorFactory.getGetRuleSetDescriptor(), cmsDataModelWrapper);
    }

    /**
     * Carries the descriptor and data model wrapper only, with no filtering options.
     */
    public static Request getGetAutomatedTaskListRequest(CmsDataModelWrapper cmsDataModelWrapper) {
        return new Request(RepetitiveDescriptorFactory.getAutomatedTaskListDescriptor(), cmsDataModelWrapper);
    }

    /**
     * The rule is identified by name alone, so the name must match the server's stored rule name
     * exactly.
     */
    public static Request getDeleteRuleRequest(String currentRuleName, CmsDataModelWrapper cmsDataModelWrapper) {
        Request request = new Request(RepetitiveDescriptorFactory.getDeleteRuleDescriptor(), cmsDataModelWrapper);
        request.addOption(new SimpleElement("RuleName", currentRuleName));
        return request;
    }

    public static Request getDeleteAutomatedTaskRequest(String currentTaskName, CmsDataModelWrapper cmsDataModelWrapper) {
        Request request = new Request(RepetitiveDescriptorFactory.getDeleteTaskDescriptor(), cmsDataModelWrapper);
        request.addOption(new SimpleElement("TaskName", currentTaskName));
        return request;
    }

    /**
     * The Rule object itself is added as the single option. Create and update differ only in their
     * descriptor, so both send the same serialised rule.
     */
    public static Request getCreateRuleRequest(Rule currentRule, CmsDataModelWrapper cmsDataModelWrapper) {
        Request request = new Request(RepetitiveDescriptorFactory.getCreateRuleDescriptor(), cmsDataModelWrapper);
        request.addOption(currentRule);
        return request;
    }

    public static Request getUpdateRuleRequest(Rule currentRule, CmsDataModelWrapper cmsDataModelWrapper) {
        Request request = new Request(RepetitiveDescriptorFactory.getUpdateRuleDescriptor(), cmsDataModelWrapper);
        request.addOption(currentRule);
        return request;
    }

    /**
     * Uses the constructor without a data model wrapper, unlike most requests here.
     */
    public static Request getSaveNotesRequest(String part, String notes) {
        Request request = new Request(RepetitiveDescriptorFactory.getSaveNotesDescriptor());
        request.addOption(new SimpleElement("Part", part));
        request.addOption(new SimpleElement("Notes", notes));
        return request;
    }

    /**
     * Save and create share addAutomatedTaskOptions and differ only in descriptor, so any option
     * added there changes both requests.
     */
    public static Request getSaveAutomatedTaskRequest(AutomatedTask task, CmsDataModelWrapper cmsDataModelWrapper) {
        Request request = new Request(RepetitiveDescriptorFactory.getSaveTaskDescriptor(), cmsDataModelWrapper);
        addAutomatedTaskOptions(task, request);

        return request;
    }

    public static Request getCreateAutomatedTaskRequest(AutomatedTask task, CmsDataModelWrapper cmsDataModelWrapper) {
        Request request = new Request(RepetitiveDescriptorFactory.getCreateTaskDescriptor(), cmsDataModelWrapper);
        addAutomatedTaskOptions(task, request);

        return request;
    }

    /**
     * Flattens the task into eighteen scalar options in a fixed order. Booleans become "1"/"0"
     * through the ternary plus Integer.toString, and the run time uses the time-only AS400 format.
     * The returned request is the same object that was passed in, and both callers ignore the
     * return value.
     */
    private static Request addAutomatedTaskOptions(AutomatedTask task, Request request) {
        request.addOption(new SimpleElement("TaskName", task.getTaskName()));
        request.addOption(new SimpleElement("RunDay", Integer.toString(task.getRunWeekDay())));
        request.addOption(new SimpleElement("RunTime", task.getRunTime().timeToStringAS400Format()));
        request.addOption(new SimpleElement("RunPurge", Integer.toString(task.isRunPurge() ? 1 : 0)));
        request.addOption(new SimpleElement("ApplyRule", Integer.toString(task.isApplyRule() ? 1 : 0)));
        request.addOption(new SimpleElement("PlanEnd", Integer.toString(task.getPlanEnd())));
        request.addOption(new SimpleElement("EndingBefore", Integer.toString(task.getEndingBeforeRelative())));
        request.addOption(new SimpleElement("PlanStarting", Integer.toString(task.getPlanStarting())));
        request.addOption(new SimpleElement("StartingAfter", Integer.toString(task.getStartingAfterRelative())));
        request.addOption(new SimpleElement("LeaveQueued", Integer.toString(task.getLeaveQeueud() ? 1 : 0)));
        request.addOption(new SimpleElement("LeaveMPS", Integer.toString(task.getLeaveMPS() ? 1 : 0)));
        request.addOption(new SimpleElement("Department", task.getStartingDepartment()));
        request.addOption(new SimpleElement("Resource", task.getStartingResource()));
        request.addOption(new SimpleElement("BOMLevel", Integer.toString(task.getRulesBOMLevel())));
        request.addOption(new SimpleElement("Horizon", Integer.toString(task.getRulesHorizon())));
        request.addOption(new SimpleElement("StartingDay", Integer.toString(task.getStartingDay())));
        request.addOption(new SimpleElement("Status", Integer.toString(task.isScheduled() ? 1 : 0)));
        // ForecastCode is not taken from the task but from RepetitiveTaskController at call time,
        // so the same task can be sent with different forecast codes if the controller's value
        // changes between calls.
        request.addOption(new SimpleElement("ForecastCode", RepetitiveTaskController.getForecastCode()));
        return request;
    }

    public static Request getGetRuleDetailsRequest(String currentRuleName, CmsDataModelWrapper cmsDataModelWrapper) {
        Request request = new Request(RepetitiveDescriptorFactory.getGetRuleDetailsDescriptor(), cmsDataModelWrapper);
        request.addOption(new SimpleElement("RuleName", currentRuleName));
        return request;
    }

    public static Request getSequencePropertiesRequest(String partNumber, String currentSequence, CmsDataModelWrapper cmsDataModelWrapper) {
        Request request = new Request(RepetitiveDescriptorFactory.getSequenceProperties(), cmsDataModelWrapper);
        request.addOption(new SimpleElement("PartNumber", partNumber));
        request.addOption(new SimpleElement("SequenceNumber", currentSequence));
        return request;

    }

    public static Request getGetAutomatedTaskDetailsRequest(String selectedTask, CmsDataModelWrapper cmsDataModelWrapper) {
        Request request = new Request(RepetitiveDescriptorFactory.getGetTaskDetailsDescriptor(), cmsDataModelWrapper);
        request.addOption(new SimpleElement("TaskName", selectedTask));
        return request;
    }

    /**
     * ForecastModel is omitted entirely when null rather than sent empty. The start date uses the
     * date-only AS400 format.
     */
    public static Request getGetBOMRequest(String partNumber, ComplexDate date, String currentForecastModel, int levelsToLoad, CmsDataModelWrapper cmsDataModelWrapper) {
        Request request = new Request(RepetitiveDescriptorFactory.getGetBOMDescriptor(), cmsDataModelWrapper);
        request.addOption(new SimpleElement("Part", partNumber));
        request.addOption(new SimpleElement("StartDate", date.dateToStringAS400Format()));
        if (currentForecastModel != null) {
            request.addOption(new SimpleElement("ForecastModel", currentForecastModel));
        }

        request.addOption(new SimpleElement("LevelsToLoad", String.valueOf(levelsToLoad)));
        return request;
    }

    /**
     * Serialises a BOM commit. The optional ForecastModel follows the same rule as
     * getGetBOMRequest, the two flags become "Y"/"N", and the children are copied in list order
     * into a MaterialList element, which is empty when the list is empty.
     */
    public static Request getCommitBOMRequest(String partNumber, ComplexDate date, String currentForecastModel, boolean scheduleFamily, boolean scheduleSetup, int bomLevels, ArrayList<SaxRepresentable> children, CmsDataModelWrapper cmsDataModelWrapper) {
        Request request = new Request(RepetitiveDescriptorFactory.getCommitBOMDescriptor(), cmsDataModelWrapper);
        request.addOption(new SimpleElement("Part", partNumber));
        request.addOption(new SimpleElement("StartDate", date.dateToStringAS400Format()));

        if (currentForecastModel != null) {
            request.addOption(new SimpleElement("ForecastModel", currentForecastModel));
        }

        request.addOption(new SimpleElement("ScheduleFamily", (scheduleFamily ? "Y" : "N")));
        request.addOption(new SimpleElement("ScheduleSetup", (scheduleSetup ? "Y" : "N")));
        request.addOption(new SimpleElement("LevelsToLoad", String.valueOf(bomLevels)));
        // ArrayList.toArray fills the given array because it is exactly children.size() long, so
        // no elements are dropped or padded.
        SaxRepresentable[] array = new SaxRepresentable[children.size()];
        children.toArray(array);
        request.addOption(new ComplexElement("MaterialList", array));
        return request;
    }

    public static Request getSchedulePartInTimeRangeRequest(CmsDataModelWrapper dataModelWrapper, BasicResource resource, PartRunInfo partRunInfo, TimeRange rangeToSchedule) {
        Request request = new Request(RepetitiveDescriptorFactory.getSchedulePartInTimeRangeDescriptor(), dataModelWrapper);
        // StartDate and Horizon come from the whiteboard's stored repetitive-scheduler range, not
        // from rangeToSchedule. If that property is missing, range is null and getDayDuration
        // throws NullPointerException.
        TimeRange range = (TimeRange) WhiteBoardPanel.getProperty("TimeRange_" + SelectorFactory.REPETITIVE_SCHEDULER);
        int dayDuration = range.getDayDuration();
        request.addOption(resource.getDetails());
        request.addOption(new SimpleElement("StartDate", range.getStartTime().dateToStringAS400Format()));
        // Horizon is twice the stored range length in days; for example, a 7-day range sends "14".
        request.addOption(new SimpleElement("Horizon", Integer.toString(2 * dayDuration)));
        request.addOption(new SimpleElement("Part", partRunInfo.getPart()));
        request.addOption(new SimpleElement("Sequence", String.valueOf(partRunInfo.getSequence())));
        // The scheduling window is sent with toStringAS400Format, unlike the date-only format used
        // for StartDate above.
        request.addOption(new SimpleElement("StartTime", rangeToSchedule.getStartTime().toStringAS400Format()));
        request.addOption(new SimpleElement("EndTime", rangeToSchedule.getEndTime().toStringAS400Format()));
        return request;
    }

    /**
     * Builds a purge request from optional filters. Each null date omits its element entirely, the
     * three leave-flags are always sent as "Y"/"N", and null department, resource and part bounds
     * are sent as empty strings, so all six range elements are always present.
     */
    public static Request getPurgeProductionRequest(CmsDataModelWrapper cmsDataModelWrapper,
                                                    ComplexDate scheduledOnOrAfter, ComplexDate endingBefore, ComplexDate startingAfter,
                                                    boolean leaveQueuedEntries, boolean leaveMPSEntries, boolean leaveSetEntries,
                                                    String startingDepartment, String endingDepartment, String startingResource, String endingResource, String startingPart, String endingPart) {

        Request request = new Request(RepetitiveDescriptorFactory.getPurgeProductionDescriptor(), cmsDataModelWrapper);

        if (scheduledOnOrAfter != null) {
            request.addOption(new SimpleElement("ScheduledOnAfterDate", scheduledOnOrAfter.dateToStringAS400Format()));
        }

        if (endingBefore != null) {
            request.addOption(new SimpleElement("EndingBeforeDate", endingBefore.dateToStringAS400Format()));
        }


        if (startingAfter != null) {
            request.addOption(new SimpleElement("StartingAfterDate", startingAfter.dateToStringAS400Format()));
        }
        request.addOption(new SimpleElement("LeaveQueuedEntries", (leaveQueuedEntries ? "Y" : "N")));
        request.addOption(new SimpleElement("LeaveMPSEntries", (leaveMPSEntries ? "Y" : "N")));
        request.addOption(new SimpleElement("LeaveSetEntries", (leaveSetEntries ? "Y" : "N")));

        request.addOption(new SimpleElement("StartingDepartment", (startingDepartment == null ? "" : startingDepartment)));
        request.addOption(new SimpleElement("EndingDepartment", (endingDepartment == null ? "" : endingDepartment)));
        request.addOption(new SimpleElement("StartingResource", (startingResource == null ? "" : startingResource)));
        request.addOption(new SimpleElement("EndingResource", (endingResource == null ? "" : endingResource)));
        request.addOption(new SimpleElement("StartingPart", (startingPart == null ? "" : startingPart)));
        request.addOption(new SimpleElement("EndingPart", (endingPart == null ? "" : endingPart)));

        return request;
    }

    public static Request getGetBatchJobStatusRequest(CmsDataModelWrapper cmsDataModelWrapper) {
        return new Request(RepetitiveDescriptorFactory.getBatchJobStatus(), cmsDataModelWrapper);
    }

    /**
     * Searches a single BOM level, because the same value fills both bounds; for example, 3 sends
     * LowBOMLevel 3 and HighBOMLevel 3.
     */
    public static Request getFindBOMProblemsRequest(CmsDataModelWrapper cmsDataModelWrapper, int bomLevelToSearch, ComplexDate searchStartDate, int searchHorizon) {
        Request request = new Request(RepetitiveDescriptorFactory.getFindBOMProblemsDescriptor(), cmsDataModelWrapper);

        request.addOption(new SimpleElement("LowBOMLevel", String.valueOf(bomLevelToSearch)));
        request.addOption(new SimpleElement("HighBOMLevel", String.valueOf(bomLevelToSearch)));
        request.addOption(new SimpleElement("StartDate", searchStartDate.dateToStringAS400Format()));
        request.addOption(new SimpleElement("Horizon", String.valueOf(searchHorizon)));
        return request;
    }

    /**
     * Uses no data model wrapper. The productions are serialised first, then the scheduling type,
     * the optional PerformTrain marker and finally the resource's own details.
     */
    public static Request getEditRepetitiveEntriesRequest(BasicResource resource, PlannedProductions productions, int rescheduleReason, String schedulingType, boolean performTrain) {
        Request request = new Request(RepetitiveDescriptorFactory.getEditRepetitiveEntryDescriptor());

        SaxRepresentable[] entryNodes = new SaxRepresentable[productions.getPlannedProductionCount()];
        for (int i = 0; i < productions.getPlannedProductionCount(); i++) {
            // Each production is serialised with rescheduleReason, so the entries' XML depends
            // on that value. Entries stay in the collection's order.
            entryNodes[i] = productions.getPlannedProduction(i).getDetails(rescheduleReason);
        }
        ComplexElement productionNode = new ComplexElement("PlannedProductions", entryNodes);
        request.addOption(productionNode);

        request.addOption(new SimpleElement("SchedulingType", schedulingType));

        // PerformTrain is an empty element whose presence alone carries the flag; when
        // performTrain is false, no element is added.
        if (performTrain) {
            request.addOption(new SimpleElement("PerformTrain", ""));
        }

        request.addOption(resource.getDetails());
        return request;
    }

    /**
     * The entry is identified only by its work order number and is sent without a data model
     * wrapper.
     */
    public static Request getDeleteRepetitiveEntryRequest(String woNumber) {
        Request request = new Request(RepetitiveDescriptorFactory.getDeleteRepetitiveEntryDescriptor());
        request.addOption(new SimpleElement("WorkOrder", woNumber));
        return request;
    }

    public static Request getGetPartsByMajorSalesCodeRequest(CmsDataModelWrapper cmsDataModelWrapper) {
        return new Request(RepetitiveDescriptorFactory.getGetPartsByMajorSalesCodeDescriptor(), cmsDataModelWrapper);
    }

    /**
     * The sequence number is sent as a decimal string beside the part number.
     */
    public static Request getGetPartProperties(String part, int sequence, CmsDataModelWrapper cmsDataModelWrapper) {
        Request request = new Request(RepetitiveDescriptorFactory.getGetPartPropertiesDescriptor(), cmsDataModelWrapper);
        request.addOption(new SimpleElement("Part", part));
        request.addOption(new SimpleElement("Sequence", Integer.toString(sequence)));

        return request;
    }

    public static Request getPartNotesRequest(String part, CmsDataModelWrapper cmsDataModelWrapper) {
        Request request = new Request(RepetitiveDescriptorFactory.getPartNotesDescriptor(), cmsDataModelWrapper);
        request.addOption(new SimpleElement("Part", part));

        return request;
    }

    /**
     * Same descriptor and wrapper as getGetRuleSetListRequest, so the two methods produce
     * equivalent requests.
     */
    public static Request getProductionRulesRequest(CmsDataModelWrapper cmsDataModelWrapper) {
        return new Request(RepetitiveDescriptorFactory.getGetRuleSetDescriptor(), cmsDataModelWrapper);
    }

    /**
     * The manuallyAssigned argument is sent under the element name Priority as a decimal string.
     */
    public static Request getSetPartProductionRuleRequest(String part, String rule, int manuallyAssigned, CmsDataModelWrapper cmsDataModelWrapper) {
        Request request = new Request(RepetitiveDescriptorFactory.getSetPartProductionRuleDescriptor(), cmsDataModelWrapper);
        request.addOption(new SimpleElement("PartNumber", part));
        request.addOption(new SimpleElement("ProductionRuleCode", rule));
        request.addOption(new SimpleElement("Priority", Integer.toString(manuallyAssigned)));

        return request;
    }

    /**
     * The two booleans go out as "true"/"false" through Boolean.toString, unlike the "Y"/"N" and
     * "1"/"0" encodings elsewhere in this class. RunMode is always "PART", and the forecast code
     * comes from the caller rather than from RepetitiveTaskController.
     */
    public static Request getApplyRuleToPartRequest(String part, int sequence, ComplexDate startDate, int horizon, boolean family, boolean applyToChildren, String forecastCode, CmsDataModelWrapper cmsDataModelWrapper) {
        Request request = new Request(RepetitiveDescriptorFactory.getApplyProductionRuleToPartDescriptor(), cmsDataModelWrapper);
        request.addOption(new SimpleElement("StartDate", startDate.dateToStringAS400Format()));
        request.addOption(new SimpleElement("Horizon", Integer.toString(horizon)));
        request.addOption(new SimpleElement("Families", Boolean.toString(family)));
        request.addOption(new SimpleElement("Part", part));
        request.addOption(new SimpleElement("Sequence", Integer.toString(sequence)));
        request.addOption(new SimpleElement("ApplyToMaterials", Boolean.toString(applyToChildren)));
        request.addOption(new SimpleElement("RunMode", "PART"));
        request.addOption(new SimpleElement("ForecastCode", forecastCode));

        return request;
    }

    /**
     * Has no arguments. The descriptor and the fixed Repetitive flag make up the whole request.
     */
    public static Request getGetResourcesRequest() {
        Request request = new Request(RepetitiveDescriptorFactory.getGetResourcesByDepartmentDescriptor());
        request.addOption(new SimpleElement("Repetitive", "Y"));
        return request;
    }

    /**
     * The department and resource codes are passed through unchanged, with no null handling.
     */
    public static Request createGetRequiredQuantitiesByRescourceRequest(String department, String resourceCode, CmsDataModelWrapper cmsDataModelWrapper) {
        Request request = new Request(RepetitiveDescriptorFactory.createGetRequiredQuantitiesByResourceDescriptor(), cmsDataModelWrapper);
        request.addOption(new SimpleElement("DepartmentCode", department));
        request.addOption(new SimpleElement("ResourceCode", resourceCode));
        return request;
    }

    /**
     * Only RepetitiveProduction and DownTimeRecord entries are sent, and any other WhiteBoardEntry
     * type is skipped. If nothing qualifies, the request still carries the resource with an empty
     * ScheduledEntries element.
     */
    public static Request getDeleteScheduledEntriesRequest(BasicResource resource, WhiteBoardEntries selectedEntries) {
        Request request = new Request(RepetitiveDescriptorFactory.getDeleteScheduledEntriesDescriptor());

        ArrayList sentEntries = new ArrayList();
        for (int i = 0; i < selectedEntries.getDataCount(); i++) {
            WhiteBoardEntry record = selectedEntries.get(i);
            // An entry that matches both types is sent as a work order, because this branch is
            // tested first.
            if (record instanceof RepetitiveProduction) {
                sentEntries.add(new SimpleElement("WorkOrder", ((RepetitiveProduction) record).getWoNumber()));
            } else if (record instanceof DownTimeRecord) {
                // A downtime is identified by the date and the time of its start only; both values
                // come from the same getStartTime call.
                DownTimeRecord downTime = (DownTimeRecord) record;
                SaxRepresentable[] top = new SaxRepresentable[2];
                top[0] = new SimpleElement("Date", downTime.getStartTime().dateToStringAS400Format());
                top[1] = new SimpleElement("StartTime", downTime.getStartTime().timeToStringAS400Format());
                sentEntries.add(new ComplexElement("DownTime", top));
            }
        }

        // The resource element is assembled as ResourceCode, DepartmentCode, ScheduledEntries, and
        // that order is kept when the list is converted to an array.
        ArrayList resourceElements = new ArrayList();
        resourceElements.add(new SimpleElement("ResourceCode", resource.getResourceCode()));
        resourceElements.add(new SimpleElement("DepartmentCode", resource.getDepartmentCode()));
        resourceElements.add(new ComplexElement("ScheduledEntries", (SaxRepresentable[]) sentEntries.toArray(new SaxRepresentable[sentEntries.size()])));


        request.addOption(new ComplexElement("Resource", (SaxRepresentable[]) resourceElements.toArray(new SaxRepresentable[resourceElements.size()])));
        return request;
    }

    public static Request getCapacityConflictsRequest(ComplexDate startDate, int timeHorizon, CmsDataModelWrapper dataModelWrapper) {
        Request request = new Request(RepetitiveDescriptorFactory.getFindCapacityConflictsDescriptor(), dataModelWrapper);
        request.addOption(new SimpleElement("StartDate", startDate.dateToStringAS400Format()));
        request.addOption(new SimpleElement("TimeHorizon", String.valueOf(timeHorizon)));
        return request;
    }

    public static Request getFamilyPartsRequest(CmsDataModelWrapper dataModelWrapper) {
        return new Request(RepetitiveDescriptorFactory.getGetFamilyPartListDescriptor(), dataModelWrapper);
    }

    /**
     * Sends only the RepetitiveProduction entries, each reduced to its work order number under
     * ReferenceNbr. Other production types are dropped, and an empty selection gives an empty
     * RepetitiveProductions element.
     */
    public static Request getDefaultOrderAndContainerRequest(PlannedProductions productions) {
        Request request = new Request(RepetitiveDescriptorFactory.getDefaultOrderAndContainerDescriptor());

        ArrayList productionNodes = new ArrayList();
        for (int i = 0; i < productions.getPlannedProductionCount(); i++) {
            PlannedProduction currentProduction = productions.getPlannedProduction(i);
            if (currentProduction instanceof RepetitiveProduction) {
                SaxRepresentable[] nodeChildren = new SaxRepresentable[1];
                nodeChildren[0] = new SimpleElement("ReferenceNbr", currentProduction.getWoNumber());
                productionNodes.add(new ComplexElement("RepetitiveProduction", nodeChildren));

            }
        }

        request.addOption(new ComplexElement("RepetitiveProductions", (SaxRepresentable[]) productionNodes.toArray(new SaxRepresentable[productionNodes.size()])));


        return request;
    }

    /**
     * Shipping dates and times are always sent. Each customer and part filter is sent only when it
     * is non-null and not blank after rtrim, so a value of "   " is left out. When a value is
     * sent, it keeps its original trailing spaces.
     */
    public static Request getShippingScheduleDetailRequest(CmsDataModelWrapper dataModelWrapper, ContentRange range, ComplexDate startDate, ComplexDate endDate, String fromCustomer, String toCustomer, String fromPart, String toPart) {
        Request request = new Request(RepetitiveDescriptorFactory.getShippingScheduleDetailDescriptor(), dataModelWrapper);
        request.addOption(new SimpleElement("RepetitiveOnly", "1"));
        request.addOption(new SimpleElement("FromShpDate", startDate.dateToStringAS400Format()));
        request.addOption(new SimpleElement("FromShpTime", startDate.timeToStringAS400Format()));
        request.addOption(new SimpleElement("ToShpDate", endDate.dateToStringAS400Format()));
        request.addOption(new SimpleElement("ToShpTime", endDate.timeToStringAS400Format()));

        if (fromCustomer != null && !StringHelper.rtrim(fromCustomer).equals("")) {
            request.addOption(new SimpleElement("BillToCust", fromCustomer));
        }

        // The from/to customer values are sent under the element names BillToCust and ShipToCust,
        // as coded here.
        if (toCustomer != null && !StringHelper.rtrim(toCustomer).equals("")) {
            request.addOption(new SimpleElement("ShipToCust", toCustomer));
        }


        if (fromPart != null && !StringHelper.rtrim(fromPart).equals("")) {
            request.addOption(new SimpleElement("FromPart", fromPart));
        }

        if (toPart != null && !StringHelper.rtrim(toPart).equals("")) {
            request.addOption(new SimpleElement("ToPart", toPart));
        }
        // The content range contributes its own getDetails children inside a Range element, which
        // is appended after all the filters.
        request.addOption(new ComplexElement("Range", range.getDetails()));
        return request;
    }

    /**
     * Uses the scheduler's create-run descriptor instead of a repetitive one and carries no data
     * model wrapper. The fixed SchedulingType, FamilyPartPlanningMode and Queue literals do not
     * vary with the arguments.
     */
    public static Request getCreateNewRunFromShippingScheduleRequest(String partNumber, ComplexDate date, Double shippingScheduleValue) {
        Request request = new Request(SchedulerRequestResponseDescriptorFactory.getCreateNewRunDescriptor());
        request.addOption(new SimpleElement("PartNumber", partNumber));
        request.addOption(new SimpleElement("SchedulingType", "B"));
        request.addOption(new SimpleElement("FamilyPartPlanningMode", "P"));
        request.addOption(new SimpleElement("Date", date.dateToStringAS400Format()));
        request.addOption(new SimpleElement("Time", date.timeToStringAS400Format()));
        // The Double is unboxed, so a null value throws NullPointerException. Double.toString
        // always keeps a decimal part and switches to exponent form for large values: 12 gives
        // "12.0" and 10000000 gives "1.0E7".
        request.addOption(new SimpleElement("RequiredQuantity", Double.toString(shippingScheduleValue)));
        request.addOption(new SimpleElement("Queue", "999"));
        return request;
    }
}
