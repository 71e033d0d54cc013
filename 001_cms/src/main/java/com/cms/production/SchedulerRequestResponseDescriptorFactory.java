/*
 * Builds the request descriptors for the production scheduling services. Each public getter passes
 * a request name, a response name formed as "SchedulerResponse_" plus that request name, an
 * optional data model class and a handler class to the private create method. create fills a fresh
 * descriptor and records both classes only by their fully qualified names. The seven requests that
 * carry no data model all use the status response handler, and the seven that do each name a
 * handler of their own. No state is kept between calls, so the getters can run in any order and
 * each caller gets its own descriptor.
 */
package com.cms.production;

import com.cms.common.data.CodeValueDataModel;
import com.cms.common.resource.BasicResourceList;
import com.cms.plugin.data.newreq.RequestResponseDescriptor;
import com.cms.production.core.DownTimeRecords;
import com.cms.production.core.TimeRanges;
import com.cms.production.core.WorkOrderBOMProblemList;
import com.cms.production.core.WorkOrderList;
import com.cms.production.handlers.AnalyzeBOMHandler;
import com.cms.production.handlers.DownTimeMaintenanceHandler;
import com.cms.production.handlers.ScheduleHandler;
import com.cms.production.handlers.StatusResponseHandler;
import com.cms.production.handlers.SystemOptionsHandler;
import com.cms.production.handlers.TimeRangesHandler;
import com.cms.production.handlers.WorkOrderNotesHandler;
import com.cms.production.models.WorkOrderNotes;

/**
 * Descriptors of the production scheduling requests shared by the scheduler and the repetitive
 * scheduler. Each call returns a new, non-cacheable, non-singleton data descriptor of priority 1.
 */
public class SchedulerRequestResponseDescriptorFactory {

    /**
     * Sets the fixed flags first and then the per-request values. model may be null for requests
     * that answer with a status only, and then no data model class name is set. handler must not
     * be null, since its name is read unconditionally and a null handler throws
     * NullPointerException.
     */
    private static RequestResponseDescriptor create(String request, String response, Class<?> model,
            Class<?> handler) {
        RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
        descriptor.setCacheable(false);
        descriptor.setSingleton(false);
        descriptor.setPriority(1);
        descriptor.setServiceType(RequestResponseDescriptor.DATA);
        if (model != null) {
            descriptor.setCmsDataModelClassName(model.getName());
        }
        descriptor.setDefaultHandler(handler.getName());
        descriptor.setRequestName(request);
        descriptor.setResponseName(response);
        return descriptor;
    }

    public static RequestResponseDescriptor getGetScheduleDescriptor() {
        return create("GetSchedule", "SchedulerResponse_GetSchedule", BasicResourceList.class, ScheduleHandler.class);
    }

    public static RequestResponseDescriptor getGetWorkOrderListDescriptor() {
        return create("GetWorkOrderList", "SchedulerResponse_GetWorkOrderList", WorkOrderList.class,
                com.cms.production.handlers.WorkOrderListHandler.class);
    }

    /**
     * The getter's name differs from the request it describes: both the request and the response
     * use GetWorkOrderSchedOptions.
     */
    public static RequestResponseDescriptor getGetSchedulerOptionsDescriptor() {
        return create("GetWorkOrderSchedOptions", "SchedulerResponse_GetWorkOrderSchedOptions",
                CodeValueDataModel.class, SystemOptionsHandler.class);
    }

    public static RequestResponseDescriptor getAnalyzeBOMDescriptor() {
        return create("AnalyzeBOM", "SchedulerResponse_AnalyzeBOM", WorkOrderBOMProblemList.class,
                AnalyzeBOMHandler.class);
    }

    public static RequestResponseDescriptor getMarkWorkOrderPriorityDescriptor() {
        return create("MarkWorkOrderPriority", "SchedulerResponse_MarkWorkOrderPriority", null,
                StatusResponseHandler.class);
    }

    public static RequestResponseDescriptor getRescheduleProductionDescriptor() {
        return create("RescheduleProduction", "SchedulerResponse_RescheduleProduction", null,
                StatusResponseHandler.class);
    }

    public static RequestResponseDescriptor getGetWorkOrderNotesDescriptor() {
        return create("GetWorkOrderNotes", "SchedulerResponse_GetWorkOrderNotes", WorkOrderNotes.class,
                WorkOrderNotesHandler.class);
    }

    public static RequestResponseDescriptor getSaveWorkOrderNotesDescriptor() {
        return create("SaveWorkOrderNotes", "SchedulerResponse_SaveWorkOrderNotes", null,
                StatusResponseHandler.class);
    }

    public static RequestResponseDescriptor getCreateWorkOrderDescriptor() {
        return create("CreateWorkOrder", "SchedulerResponse_CreateWorkOrder", null, StatusResponseHandler.class);
    }

    public static RequestResponseDescriptor getCreateNewRunDescriptor() {
        return create("CreateNewRun", "SchedulerResponse_CreateNewRun", null, StatusResponseHandler.class);
    }

    public static RequestResponseDescriptor getDeleteWorkOrderDescriptor() {
        return create("DeleteWorkOrder", "SchedulerResponse_DeleteWorkOrder", null, StatusResponseHandler.class);
    }

    public static RequestResponseDescriptor getGetResourceAvailableCapacityForTimePeriodDescriptor() {
        return create("GetResourceAvailableCapacityForTimePeriod",
                "SchedulerResponse_GetResourceAvailableCapacityForTimePeriod", TimeRanges.class,
                TimeRangesHandler.class);
    }

    public static RequestResponseDescriptor getMaintainDownTimeDescriptor() {
        // The down time response is read into a DownTimeRecords model, whose combined message list
        // carries the server's messages for the changes.
        return create("MaintainDownTime", "SchedulerResponse_MaintainDownTime", DownTimeRecords.class,
                DownTimeMaintenanceHandler.class);
    }

    public static RequestResponseDescriptor getShortTermSchedulingDescriptor() {
        // Like the other action requests, RunShortTermScheduling has no data model, so its
        // descriptor names only the status handler.
        return create("RunShortTermScheduling", "SchedulerResponse_RunShortTermScheduling", null,
                StatusResponseHandler.class);
    }
}
