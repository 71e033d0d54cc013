package com.cms.production;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.dates.ComplexDate;
import com.cms.common.dates.TimeRange;
import com.cms.common.resource.BasicResource;
import com.cms.common.resource.BasicResourceList;
import com.cms.common.scheduler_refactored.RequestListener;
import com.cms.common.scheduler_refactored.util.ErrorPanelBuilder;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ResponseCompletedListener;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.production.core.DownTimeRecord;
import com.cms.production.core.PlannedProduction;
import com.cms.production.core.PlannedProductions;
import com.cms.production.core.WhiteBoardResource;
import com.cms.production.core.WorkOrderBOMProblemList;
import com.cms.production.models.WhiteBoardTableModel;
import com.cms.production.ui.WhiteBoardPanel;
import com.cms.xml.xmliface.ComplexElement;
import com.cms.xml.xmliface.SaxRepresentable;

import java.util.ArrayList;
import java.util.LinkedHashSet;

import javax.swing.SwingUtilities;

/**
 * Builds the production scheduling requests of the scheduler and the repetitive scheduler. The
 * plugin argument is one of the SelectorFactory constants; it picks the white board model, time
 * range and request listener registered under that plugin. Dates are sent as yyyy-mm-dd, times
 * as hh.mm.ss and date-times as yyyy-mm-dd-hh.mm.ss.000000.
 */
public final class SchedulerRequestFactory {

    /**
     * Only static factories; no instance is made.
     */
    private SchedulerRequestFactory() {
    }

    // --- schedule --------------------------------------------------------------------------

    /**
     * The schedule of the given resources over the plugin's white board horizon. With add, the
     * resources are put on the white board; otherwise only those already on it are refreshed.
     */
    public static Request getGetScheduleRequest(BasicResourceList resources, boolean add, String plugin) {
        // Both are looked up by plugin name. When nothing is registered, the request goes without
        // StartDate and Horizon, and its reply is dropped.
        return createGetScheduleRequest(plugin,
                (WhiteBoardTableModel) WhiteBoardPanel.getProperty("WhiteBoardModel_" + plugin),
                (TimeRange) WhiteBoardPanel.getProperty("TimeRange_" + plugin), resources, add);
    }

    /**
     * GetSchedule: StartDate, Horizon (days), Resources{Resource{ResourceCode, DepartmentCode}}.
     * The reply goes into the given model; when it has arrived (or failed) the plugin's request
     * listener is told.
     */
    public static Request createGetScheduleRequest(final String plugin, final WhiteBoardTableModel model,
            TimeRange range, BasicResourceList resources, final boolean add) {
        // The model is changed only on the event dispatch thread, whichever thread delivers the
        // reply. Replies of another type are ignored.
        CmsDataModelWrapper receiver = new CmsDataModelWrapper() {
            public void setDataModel(final CmsDataModel data) {
                if (data instanceof BasicResourceList && model != null) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            model.updateSchedule((BasicResourceList) data, add);
                        }
                    });
                }
            }

            // Only setDataModel carries the reply; update notices are ignored.
            public void dataModelUpdated() {
            }
        };
        Request request = new Request(SchedulerRequestResponseDescriptorFactory.getGetScheduleDescriptor(), receiver);
        if (range != null) {
            request.addOption(new SimpleElement("StartDate", range.getStartTime().dateToStringAS400Format()));
            request.addOption(new SimpleElement("Horizon", String.valueOf(range.getDayDuration())));
        }
        // Always sent, even empty.
        request.addOption(resourcesElement("Resources", resources));
        notifyListenerWhenDone(request, plugin);
        return request;
    }

    // --- work orders and options -------------------------------------------------------------

    /**
     * GetWorkOrderList, no options. The reply fills the work order table registered as
     * "WorkOrderListModel_" + plugin; the plugin's request listener is told when it is done.
     */
    public static Request getGetWorkOrderListRequest(String plugin) {
        // Cast straight from the registry; if nothing is registered under the name, this is null.
        Request request = new Request(SchedulerRequestResponseDescriptorFactory.getGetWorkOrderListDescriptor(),
                (CmsDataModelWrapper) WhiteBoardPanel.getProperty("WorkOrderListModel_" + plugin));
        notifyListenerWhenDone(request, plugin);
        return request;
    }

    /** GetWorkOrderSchedOptions, no options; the options go to the wrapper. */
    public static Request getGetSchedulerOptionsRequest(CmsDataModelWrapper wrapper) {
        return new Request(SchedulerRequestResponseDescriptorFactory.getGetSchedulerOptionsDescriptor(), wrapper);
    }

    /**
     * AnalyzeBOM: StartDate, Horizon, WorkOrders{WorkOrder*} with every work order planned on the
     * white board. Null when the white board holds no production. The result is handed to the
     * model's BOM analyzer listeners.
     */
    public static Request getAnalyzeBOMRequest(String plugin, final WhiteBoardTableModel model) {
        // Each work order is kept once in first-seen order, even when it is planned on several
        // resources or in several productions.
        LinkedHashSet<String> workOrders = new LinkedHashSet<String>();
        BasicResourceList resources = model.getResources();
        for (int i = 0; i < resources.getDataCount(); i++) {
            BasicResource r = resources.getBasicResource(i);
            // Only WhiteBoardResources carry planned production; other resources add nothing.
            if (r instanceof WhiteBoardResource) {
                WhiteBoardResource wr = (WhiteBoardResource) r;
                for (int p = 0; p < wr.getPlannedProductionCount(); p++) {
                    workOrders.add(wr.getPlannedProduction(p).getWoNumber());
                }
            }
        }
        // Null rather than a request with no work orders, so callers must check before
        // dispatching.
        if (workOrders.isEmpty()) {
            return null;
        }
        CmsDataModelWrapper receiver = new CmsDataModelWrapper() {
            public void setDataModel(final CmsDataModel data) {
                if (data instanceof WorkOrderBOMProblemList) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            model.setBOMProblems((WorkOrderBOMProblemList) data);
                        }
                    });
                }
            }

            public void dataModelUpdated() {
            }
        };
        Request request = new Request(SchedulerRequestResponseDescriptorFactory.getAnalyzeBOMDescriptor(), receiver);
        // The model's own horizon is used, not the TimeRange_ property of the plugin.
        TimeRange range = model.getHorizon();
        request.addOption(new SimpleElement("StartDate", range.getStartTime().dateToStringAS400Format()));
        request.addOption(new SimpleElement("Horizon", String.valueOf(range.getDayDuration())));
        SaxRepresentable[] wos = new SaxRepresentable[workOrders.size()];
        int i = 0;
        for (String wo : workOrders) {
            wos[i++] = new SimpleElement("WorkOrder", wo);
        }
        request.addOption(new ComplexElement("WorkOrders", wos));
        notifyListenerWhenDone(request, plugin);
        return request;
    }

    /** MarkWorkOrderPriority: WorkOrder, Priority Y/N. */
    public static Request getMarkWorkOrderPriorityRequest(PlannedProduction production, boolean priority) {
        // No listener is attached, so no request listener counts this request.
        Request request = new Request(SchedulerRequestResponseDescriptorFactory.getMarkWorkOrderPriorityDescriptor());
        request.addOption(new SimpleElement("WorkOrder", production.getWoNumber()));
        request.addOption(new SimpleElement("Priority", priority ? "Y" : "N"));
        return request;
    }

    /**
     * CreateWorkOrder: WorkOrder, RequiredDate, RequiredTime, Quantity, PartNumber, Project,
     * AlternateMethod, StockLocation, OrderNumber, OrderItem (empty text for what was not given).
     * The wizard counts it with the scheduler's request listener, which is told when it ended.
     */
    public static Request getCreateWorkOrderRequest(String woNumber, ComplexDate requiredDateTime, int quantity,
            String partNumber, String projectCode, String alternateMethodNumber, String stockLocationCode,
            String orderNumber, String itemNumber) {
        Request request = new Request(SchedulerRequestResponseDescriptorFactory.getCreateWorkOrderDescriptor());
        // text() turns null into empty text, so all ten elements are always present.
        request.addOption(new SimpleElement("WorkOrder", text(woNumber)));
        request.addOption(new SimpleElement("RequiredDate", requiredDateTime.dateToStringAS400Format()));
        request.addOption(new SimpleElement("RequiredTime", requiredDateTime.timeToStringAS400Format()));
        request.addOption(new SimpleElement("Quantity", String.valueOf(quantity)));
        request.addOption(new SimpleElement("PartNumber", text(partNumber)));
        request.addOption(new SimpleElement("Project", text(projectCode)));
        request.addOption(new SimpleElement("AlternateMethod", text(alternateMethodNumber)));
        request.addOption(new SimpleElement("StockLocation", text(stockLocationCode)));
        request.addOption(new SimpleElement("OrderNumber", text(orderNumber)));
        request.addOption(new SimpleElement("OrderItem", text(itemNumber)));
        // Always reported to the scheduler's listener.
        notifyListenerWhenDone(request, SelectorFactory.SCHEDULER);
        return request;
    }

    /**
     * CreateNewRun: PartNumber, Sequence, RequiredQuantity, Queue, SchedulingType, Date, Time,
     * DepartmentCode, ResourceCode, FamilyPartPlanningMode. The repetitive scheduler's utility
     * counts it with its request listener, which is told when it ended.
     */
    public static Request getCreateNewRunRequest(String part, int sequence, String quantity, String queue,
            String schedulingType, ComplexDate startDate, String resourceCode, String departmentCode,
            String familyPartPlanningMode) {
        Request request = new Request(SchedulerRequestResponseDescriptorFactory.getCreateNewRunDescriptor());
        // PartNumber is sent as given, unlike the fields passed through text().
        request.addOption(new SimpleElement("PartNumber", part));
        request.addOption(new SimpleElement("Sequence", String.valueOf(sequence)));
        request.addOption(new SimpleElement("RequiredQuantity", text(quantity)));
        request.addOption(new SimpleElement("Queue", text(queue)));
        request.addOption(new SimpleElement("SchedulingType", text(schedulingType)));
        request.addOption(new SimpleElement("Date", startDate.dateToStringAS400Format()));
        request.addOption(new SimpleElement("Time", startDate.timeToStringAS400Format()));
        request.addOption(new SimpleElement("DepartmentCode", text(departmentCode)));
        request.addOption(new SimpleElement("ResourceCode", text(resourceCode)));
        request.addOption(new SimpleElement("FamilyPartPlanningMode", text(familyPartPlanningMode)));
        // Always reported to the repetitive scheduler's listener.
        notifyListenerWhenDone(request, SelectorFactory.REPETITIVE_SCHEDULER);
        return request;
    }

    /** DeleteWorkOrder: WorkOrder. */
    public static Request getDeleteWorkOrderRequest(String plugin, String woNumber) {
        Request request = new Request(SchedulerRequestResponseDescriptorFactory.getDeleteWorkOrderDescriptor());
        request.addOption(new SimpleElement("WorkOrder", woNumber));
        return request;
    }

    // --- reschedule -------------------------------------------------------------------------

    /**
     * RescheduleProduction: FromResource{ResourceCode, DepartmentCode}, ToResource{...} and
     * PlannedProductions{PlannedProduction{WorkOrder, PartNumber, Sequence, SequenceStartDate,
     * SequenceCompletionDate, RunQuantity, Queue, ScheduleFixed Y/N, RescheduleReason,
     * PurchaseOrder, CustomerPart, ReleaseNumber, QuantityRequired, RequeueSequence (repetitive
     * only)}}. Reason i goes with production i; a shorter list repeats its last reason. For the
     * scheduler, whose callers count the request with its request listener, the listener is told
     * when the request ended, a refusal is shown and both resources are fetched again.
     */
    public static Request getRescheduleProductionRequest(final String plugin, final BasicResource toResource,
            final BasicResource fromResource, PlannedProductions productions, ArrayList<Integer> reasons) {
        Request request = new Request(SchedulerRequestResponseDescriptorFactory.getRescheduleProductionDescriptor());
        request.addOption(new ComplexElement("FromResource", resourceDetails(fromResource)));
        request.addOption(new ComplexElement("ToResource", resourceDetails(toResource)));
        SaxRepresentable[] nodes = new SaxRepresentable[productions.getPlannedProductionCount()];
        for (int i = 0; i < nodes.length; i++) {
            // With reasons [4, 9] and three productions, the reasons are 4, 9, 9. With null or an
            // empty list, every production gets 0.
            int reason = reasons == null || reasons.isEmpty() ? 0
                    : reasons.get(Math.min(i, reasons.size() - 1)).intValue();
            nodes[i] = productions.getPlannedProduction(i).getDetails(reason);
        }
        request.addOption(new ComplexElement("PlannedProductions", nodes));
        // Only the scheduler gets these listeners; for any other plugin the bare request is
        // returned.
        if (SelectorFactory.SCHEDULER.equals(plugin)) {
            notifyListenerWhenDone(request, plugin);
            request.addNewResponseListener(new ResponseCompletedListener() {
                public void requestCompleted() {
                    // The model is looked up when the reply arrives, not when the request is
                    // built.
                    final WhiteBoardTableModel model = (WhiteBoardTableModel) WhiteBoardPanel
                            .getProperty("WhiteBoardModel_" + plugin);
                    if (model != null) {
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                // Both resources are refreshed, since the production leaves one
                                // and joins the other.
                                model.scheduleModified(new BasicResource[] { toResource, fromResource });
                            }
                        });
                    }
                }

                // The messages are shown first; requestCompleted then runs so that both resources
                // are refreshed even after a refusal.
                public void requestFailed(final ServiceResponseMessageList messages) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            ErrorPanelBuilder.getErrorDialog(messages, true).setVisible(true);
                        }
                    });
                    requestCompleted();
                }
            });
        }
        return request;
    }

    /**
     * The same reschedule; when it succeeds the schedule of the given white board model is fetched
     * again.
     */
    public static Request getRescheduleProductionRequest(final String plugin, final WhiteBoardTableModel model,
            BasicResource toResource, BasicResource fromResource, PlannedProductions productions,
            ArrayList<Integer> reasons) {
        // Same request and listeners as above, plus one more listener.
        Request request = getRescheduleProductionRequest(plugin, toResource, fromResource, productions, reasons);
        request.addNewResponseListener(new ResponseCompletedListener() {
            public void requestCompleted() {
                // Nothing is fetched for an empty board. add false refreshes only the resources
                // already on the board.
                if (model.getResources().getDataCount() > 0) {
                    // The follow-up request is dispatched from inside this request's listener.
                    RequestResponseDispatcher.dispatchRequest(createGetScheduleRequest(plugin, model,
                            model.getHorizon(), model.getResources(), false));
                }
            }
        });
        return request;
    }

    // --- capacity, notes, down time ----------------------------------------------------------

    /**
     * GetResourceAvailableCapacityForTimePeriod: DepartmentCode, ResourceCode, StartDate, Horizon
     * (days). The free periods go to the wrapper as TimeRanges.
     */
    public static Request getGetResourceAvailableCapacityForTimePeriod(String plugin, CmsDataModelWrapper wrapper,
            ComplexDate startDate, BasicResource resource, int horizon) {
        Request request = new Request(
                SchedulerRequestResponseDescriptorFactory.getGetResourceAvailableCapacityForTimePeriodDescriptor(),
                wrapper);
        request.addOption(new SimpleElement("DepartmentCode", resource.getDepartmentCode()));
        request.addOption(new SimpleElement("ResourceCode", resource.getResourceCode()));
        request.addOption(new SimpleElement("StartDate", startDate.dateToStringAS400Format()));
        // Horizon is a number of days, sent as a plain integer.
        request.addOption(new SimpleElement("Horizon", String.valueOf(horizon)));
        return request;
    }

    /** GetWorkOrderNotes: WorkOrder. */
    public static Request getGetWorkOrderNotesRequest(CmsDataModelWrapper wrapper, String woNumber) {
        Request request = new Request(SchedulerRequestResponseDescriptorFactory.getGetWorkOrderNotesDescriptor(),
                wrapper);
        request.addOption(new SimpleElement("WorkOrder", woNumber));
        return request;
    }

    /** SaveWorkOrderNotes: WorkOrder, Notes. */
    public static Request getSaveWorkOrderNotesRequest(String woNumber, String notes) {
        Request request = new Request(SchedulerRequestResponseDescriptorFactory.getSaveWorkOrderNotesDescriptor());
        request.addOption(new SimpleElement("WorkOrder", woNumber));
        request.addOption(new SimpleElement("Notes", notes));
        return request;
    }

    /**
     * MaintainDownTime: Action ADD/UPDATE/DELETE, Resource{ResourceCode, DepartmentCode},
     * DownTimeRecord{DownTimeCode, DownTimeReason, StartDateTime, EndDateTime} and, for UPDATE,
     * OriginalStartDateTime.
     */
    public static Request getMaintainDownTimeRequest(CmsDataModelWrapper wrapper, String action,
            BasicResource resource, DownTimeRecord record, DownTimeRecord original) {
        Request request = new Request(SchedulerRequestResponseDescriptorFactory.getMaintainDownTimeDescriptor(),
                wrapper);
        request.addOption(new SimpleElement("Action", action));
        // The Resource element comes from the resource's own details.
        request.addOption(resource.getDetails());
        request.addOption(new ComplexElement("DownTimeRecord", new SaxRepresentable[] {
                new SimpleElement("DownTimeCode", text(record.getDownTimeCode())),
                new SimpleElement("DownTimeReason", text(record.getDownTimeReason())),
                new SimpleElement("StartDateTime", record.getStartTime().toStringAS400Format()),
                new SimpleElement("EndDateTime", record.getEndTime().toStringAS400Format()) }));
        // Written only when an original is given; action is not checked against it.
        if (original != null) {
            request.addOption(new SimpleElement("OriginalStartDateTime", original.getStartTime().toStringAS400Format()));
        }
        return request;
    }

    /** RunShortTermScheduling: Resources{Resource{ResourceCode, DepartmentCode}}. */
    public static Request getShortTermSchedulingRequest(BasicResourceList resources) {
        // No listener is attached; no request listener counts this request.
        Request request = new Request(SchedulerRequestResponseDescriptorFactory.getShortTermSchedulingDescriptor());
        request.addOption(resourcesElement("Resources", resources));
        return request;
    }

    // --- helpers ----------------------------------------------------------------------------

    private static void notifyListenerWhenDone(Request request, final String plugin) {
        // Only completion is reported. The listener is looked up when the request completes, and
        // nothing happens when none is registered for the plugin.
        request.addNewResponseListener(new ResponseCompletedListener() {
            public void requestCompleted() {
                RequestListener listener = SelectorFactory.getRequestListener(plugin);
                if (listener != null) {
                    listener.notifyReceivedData();
                }
            }
        });
    }

    private static ComplexElement resourcesElement(String name, BasicResourceList resources) {
        // One element per resource in list order; an empty list gives an empty element.
        SaxRepresentable[] list = new SaxRepresentable[resources.getDataCount()];
        for (int i = 0; i < list.length; i++) {
            list[i] = resources.getBasicResource(i).getDetails();
        }
        return new ComplexElement(name, list);
    }

    private static SaxRepresentable[] resourceDetails(BasicResource resource) {
        return new SaxRepresentable[] { new SimpleElement("ResourceCode", resource.getResourceCode()),
                new SimpleElement("DepartmentCode", resource.getDepartmentCode()) };
    }

    /**
     * Null becomes empty text so that optional elements are still written.
     */
    private static String text(String s) {
        return s == null ? "" : s;
    }
}
