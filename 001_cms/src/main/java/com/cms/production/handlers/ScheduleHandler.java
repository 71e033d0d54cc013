/*
 * Reads a schedule reply into a BasicResourceList of WhiteBoardResource, one per Resource element.
 * evaluate pops the root, takes the request id and calls readResource for each Resource.
 * readResource maps the children, using productionsHandler for PlannedProductions and a fresh
 * DownTimeRecordsHandler for DownTimeRecords. productionsHandler calls readProduction for each
 * production, which hands the Sequence to ProductionSequenceHandler and AlternateResources to
 * alternatesHandler. The list then goes to RequestResponseDispatcher under the request id.
 */
package com.cms.production.handlers;

import com.cms.common.dates.ComplexDate;
import com.cms.common.resource.BasicResourceList;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.production.core.DownTimeRecords;
import com.cms.production.core.PlannedProduction;
import com.cms.production.core.PlannedProductions;
import com.cms.production.core.RepetitiveProduction;
import com.cms.production.core.Sequence;
import com.cms.production.core.WhiteBoardResource;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

/**
 * Reads the white board schedule: every requested resource with its planned productions and down
 * times, as a {@link BasicResourceList} of {@link WhiteBoardResource}. A production element named
 * RepetitiveProduction becomes a {@link RepetitiveProduction}, any other a
 * {@link PlannedProduction}. Date-times are yyyy-m-d-h.m.s. Shape (? = optional):
 *
 * <pre>
 * &lt;SchedulerResponse_GetSchedule&gt;&lt;DataRequestID&gt;n&lt;/DataRequestID&gt;
 *   &lt;Resources&gt;
 *     &lt;Resource&gt;&lt;DepartmentCode/&gt;&lt;ResourceCode/&gt;&lt;ResourceName/&gt;
 *       &lt;PlannedProductions&gt;
 *         &lt;PlannedProduction|RepetitiveProduction&gt;
 *           &lt;WorkOrderNumber/&gt; &lt;Sequence&gt;...&lt;/Sequence&gt; (see ProductionSequenceHandler)
 *           &lt;ScheduleQueue/&gt; &lt;RunQuantity/&gt; &lt;SetUpTime/&gt; &lt;RunTime/&gt;
 *           &lt;SequenceStartDate/&gt; &lt;SequenceCompletionDate/&gt; &lt;DateRequired/&gt;? &lt;StartRunDate/&gt;?
 *           &lt;PriorityIndicator&gt;Y|N&lt;/PriorityIndicator&gt;? &lt;ScheduleFixed&gt;Y|N&lt;/ScheduleFixed&gt;?
 *           &lt;HasNotes&gt;Y|N&lt;/HasNotes&gt;? &lt;CriticalStartDate/&gt;? &lt;QuantityComplete/&gt;?
 *           &lt;QuantityRequired/&gt;? &lt;ParentWorkOrder/&gt;? &lt;SchedulingPriorityGroup/&gt;?
 *           &lt;ToolID1/&gt;? &lt;ToolID2/&gt;? &lt;ToolID3/&gt;? &lt;ToolID4/&gt;? &lt;FirstMaterialPart/&gt;?
 *           &lt;PurchaseOrder/&gt;? &lt;CustomerPart/&gt;? &lt;ReleaseNumber/&gt;?
 *           &lt;DefaultDepartmentCode/&gt;? &lt;DefaultResourceCode/&gt;?
 *           &lt;AlternateResources&gt;&lt;Resource&gt;&lt;DepartmentCode/&gt;&lt;ResourceCode/&gt;&lt;/Resource&gt;*&lt;/AlternateResources&gt;?
 *           repetitive only: &lt;Shift/&gt;? &lt;RequiredQuantity/&gt;? &lt;RemainingQuantity/&gt;? &lt;Source/&gt;? &lt;Units/&gt;?
 *           &lt;AllowOrderAssoc&gt;Y|N&lt;/AllowOrderAssoc&gt;? &lt;OrderNumber/&gt;? &lt;OrderItem/&gt;? &lt;ContainerCode/&gt;?
 *         &lt;/PlannedProduction|RepetitiveProduction&gt;*
 *       &lt;/PlannedProductions&gt;?
 *       &lt;DownTimeRecords&gt;...&lt;/DownTimeRecords&gt;? (see DownTimeRecordsHandler)
 *     &lt;/Resource&gt;*
 *   &lt;/Resources&gt;
 * &lt;/SchedulerResponse_GetSchedule&gt;
 * </pre>
 */
public class ScheduleHandler extends NewCmsClientHandler {

    /**
     * One instance is reused for every Sequence in the reply; it keeps no per-call state.
     */
    private final ProductionSequenceHandler sequenceHandler = new ProductionSequenceHandler();

    /**
     * Each alternate uses its resource code in both the code and the name positions, since the
     * element carries no name.
     */
    private final XHandler alternatesHandler = new XHandler() {
        public Object evaluate(Saxer saxer) {
            BasicResourceList list = new BasicResourceList();
            saxer.pop();
            while (saxer.peek() instanceof StartElement) {
                HashMap<String, Object> m = ElementMapReader.read(saxer, null);
                list.addResource(new WhiteBoardResource((String) m.get("DepartmentCode"),
                        (String) m.get("ResourceCode"), (String) m.get("ResourceCode")));
            }
            saxer.pop();
            return list;
        }
    };

    /**
     * Pops PlannedProductions and reads each child of either production tag through
     * readProduction, in document order, then pops the end tag.
     */
    private final XHandler productionsHandler = new XHandler() {
        public Object evaluate(Saxer saxer) {
            PlannedProductions productions = new PlannedProductions();
            saxer.pop();
            while (saxer.peek() instanceof StartElement) {
                productions.addPlannedProduction(readProduction(saxer));
            }
            saxer.pop();
            return productions;
        }
    };

    public Object evaluate(Saxer saxer) {
        saxer.pop();
        Long id = getID(saxer);
        BasicResourceList resources = new BasicResourceList();
        // Without a Resources element the list goes out empty.
        if (ElementMapReader.at(saxer, "Resources")) {
            saxer.pop();
            while (saxer.peek() instanceof StartElement) {
                resources.addResource(readResource(saxer));
            }
            saxer.pop();
        }
        saxer.pop();
        RequestResponseDispatcher.requestFulfilled(id, resources);
        return resources;
    }

    private WhiteBoardResource readResource(Saxer saxer) {
        // Created before the map read so the DownTimeRecordsHandler fills this object. It is set
        // on the resource even when no DownTimeRecords element came, giving an empty set.
        final DownTimeRecords downTimes = new DownTimeRecords();
        HashMap<String, XHandler> handlers = new HashMap<String, XHandler>();
        handlers.put("PlannedProductions", productionsHandler);
        handlers.put("DownTimeRecords", new DownTimeRecordsHandler(downTimes));
        HashMap<String, Object> m = ElementMapReader.read(saxer, handlers);
        // When ResourceName is absent, the resource code doubles as the name.
        String name = (String) m.get("ResourceName");
        WhiteBoardResource resource = new WhiteBoardResource((String) m.get("DepartmentCode"),
                (String) m.get("ResourceCode"), name == null ? (String) m.get("ResourceCode") : name);
        // If PlannedProductions appears more than once, only the last is kept, because the map
        // keeps the last value per tag.
        resource.addPlannedProductions((PlannedProductions) m.get("PlannedProductions"));
        resource.setDownTimeRecords(downTimes);
        return resource;
    }

    private PlannedProduction readProduction(Saxer saxer) {
        // Checked before ElementMapReader.read, because read pops the start tag and the element
        // name is lost after that.
        boolean repetitive = ElementMapReader.at(saxer, "RepetitiveProduction");
        HashMap<String, XHandler> handlers = new HashMap<String, XHandler>();
        handlers.put("Sequence", sequenceHandler);
        handlers.put("AlternateResources", alternatesHandler);
        HashMap<String, Object> m = ElementMapReader.read(saxer, handlers);
        XMLHandlerHashMapHelper h = new XMLHandlerHashMapHelper(ScheduleHandler.class, m);

        // A missing Sequence element gets a blank Sequence, so the queue and the production can
        // still be set on it.
        Sequence sequence = m.get("Sequence") instanceof Sequence ? (Sequence) m.get("Sequence") : new Sequence();
        // The queue is kept as text, with "0" as its default.
        sequence.setQueue(h.parseString("ScheduleQueue", "0"));
        int runQuantity = h.parseInt("RunQuantity", 0);
        double setUp = h.parseDouble("SetUpTime", 0);
        double run = h.parseDouble("RunTime", 0);
        // Each date goes through DownTimeRecordsHandler.date, so a blank or absent element gives
        // null.
        ComplexDate start = date(h, "SequenceStartDate");
        ComplexDate end = date(h, "SequenceCompletionDate");
        ComplexDate required = date(h, "DateRequired");
        ComplexDate startRun = date(h, "StartRunDate");
        String wo = h.parseString("WorkOrderNumber", "");
        boolean priority = h.parseBooleanYN("PriorityIndicator", false);

        PlannedProduction p;
        // A RepetitiveProduction takes the same constructor arguments plus the repetitive-only
        // fields. For a PlannedProduction element those fields are never read, even if present.
        if (repetitive) {
            RepetitiveProduction rp = new RepetitiveProduction(sequence, runQuantity, setUp, run, start, end,
                    required, startRun, wo, priority);
            rp.setShift(h.parseInt("Shift", 0));
            rp.setRequiredQuantity(h.parseInt("RequiredQuantity", 0));
            rp.setRemainingQuantity(h.parseInt("RemainingQuantity", 0));
            rp.setSource(h.parseString("Source", ""));
            rp.setUnits(h.parseString("Units", ""));
            rp.setOrderAssociationAllowed(h.parseBooleanYN("AllowOrderAssoc", false));
            rp.setOrderNumber(h.parseString("OrderNumber", ""));
            rp.setOrderItemNumber(h.parseString("OrderItem", ""));
            rp.setContainerCode(h.parseString("ContainerCode", ""));
            p = rp;
        } else {
            p = new PlannedProduction(sequence, runQuantity, setUp, run, start, end, required, startRun, wo, priority);
        }
        // These settings apply to both kinds of production, after the branch.
        p.setScheduleFixed(h.parseBooleanYN("ScheduleFixed", false));
        p.setHasNotes(h.parseBooleanYN("HasNotes", false));
        p.setCriticalStartTime(date(h, "CriticalStartDate"));
        p.setQuantityComplete(h.parseInt("QuantityComplete", 0));
        p.setQuantityRequiredWO(h.parseDouble("QuantityRequired", 0));
        p.setParentWoNumber(h.parseString("ParentWorkOrder", ""));
        p.setSchedulingPriorityGroup(h.parseString("SchedulingPriorityGroup", ""));
        p.setToolIds(h.parseString("ToolID1", ""), h.parseString("ToolID2", ""), h.parseString("ToolID3", ""),
                h.parseString("ToolID4", ""));
        p.setFirstMaterialPart(h.parseString("FirstMaterialPart", ""));
        p.setPurchaseOrderNumber(h.parseString("PurchaseOrder", ""));
        p.setCustomerPart(h.parseString("CustomerPart", ""));
        p.setReleaseNumber(h.parseString("ReleaseNumber", ""));
        // A default resource is made only when DefaultResourceCode is non-empty. Its code doubles
        // as its name, and a missing DefaultDepartmentCode gives empty text.
        String defaultResource = h.parseString("DefaultResourceCode", "");
        if (!defaultResource.equals("")) {
            p.setDefaultResource(new WhiteBoardResource(h.parseString("DefaultDepartmentCode", ""), defaultResource,
                    defaultResource));
        }
        // Alternates are set only when the element was present; otherwise the production keeps its
        // own.
        if (m.get("AlternateResources") instanceof BasicResourceList) {
            p.setAlternateResources((BasicResourceList) m.get("AlternateResources"));
        }
        return p;
    }

    /**
     * Parses with empty text as the default, so an absent element becomes a null date.
     */
    private static ComplexDate date(XMLHandlerHashMapHelper h, String key) {
        return DownTimeRecordsHandler.date(h.parseString(key, ""));
    }
}
