/*
 * Parses a scheduler work order list reply from a pull-style SAX stream into a WorkOrderList and
 * hands it to the request dispatcher under its request ID. The outer evaluate consumes the root
 * start element and reads the ID. If a WorkOrders element follows, it reads each WorkOrder child
 * as a name-to-value map, and the nested handler turns the Resources child into a list of
 * WhiteBoardResource. Each pop consumes one event, so the pops must match the element nesting
 * exactly or later reads start at the wrong element.
 */
package com.cms.production.handlers;

import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.production.core.WhiteBoardResource;
import com.cms.production.core.WorkOrder;
import com.cms.production.core.WorkOrderList;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

/**
 * Reads the open work orders for the work order selector into a {@link WorkOrderList}. Shape:
 *
 * <pre>
 * &lt;SchedulerResponse_GetWorkOrderList&gt;&lt;DataRequestID&gt;n&lt;/DataRequestID&gt;
 *   &lt;WorkOrders&gt;
 *     &lt;WorkOrder&gt;&lt;WorkOrderNumber/&gt;&lt;PartNumber/&gt;&lt;PartDescription/&gt;&lt;Quantity/&gt;
 *       &lt;DateRequired&gt;yyyy-m-d&lt;/DateRequired&gt;?
 *       &lt;Resources&gt;&lt;Resource&gt;&lt;DepartmentCode/&gt;&lt;ResourceCode/&gt;&lt;ResourceName/&gt;?&lt;/Resource&gt;*&lt;/Resources&gt;?
 *     &lt;/WorkOrder&gt;*
 *   &lt;/WorkOrders&gt;
 * &lt;/SchedulerResponse_GetWorkOrderList&gt;
 * </pre>
 */
public class WorkOrderListHandler extends NewCmsClientHandler {

    /**
     * Registered under "Resources", so that child's map value is a list of resources rather than
     * text.
     */
    private final XHandler resourcesHandler = new XHandler() {
        public Object evaluate(Saxer saxer) {
            java.util.ArrayList<WhiteBoardResource> list = new java.util.ArrayList<WhiteBoardResource>();
            // Consumes the Resources start element; the loop then reads one Resource per start
            // element, and the final pop consumes the Resources end element.
            saxer.pop();
            while (saxer.peek() instanceof StartElement) {
                HashMap<String, Object> m = ElementMapReader.read(saxer, null);
                String name = (String) m.get("ResourceName");
                // A resource without a ResourceName is named by its ResourceCode; for example,
                // code "R1" with no name becomes a resource named "R1".
                list.add(new WhiteBoardResource((String) m.get("DepartmentCode"), (String) m.get("ResourceCode"),
                        name == null ? (String) m.get("ResourceCode") : name));
            }
            saxer.pop();
            return list;
        }
    };

    @SuppressWarnings("unchecked")
    public Object evaluate(Saxer saxer) {
        // Consumes the root start element, so getID sees the DataRequestID element next.
        saxer.pop();
        Long id = getID(saxer);
        WorkOrderList list = new WorkOrderList();
        // WorkOrders is optional; without it the list stays empty, but the root end element is
        // still consumed below.
        if (ElementMapReader.at(saxer, "WorkOrders")) {
            saxer.pop();
            HashMap<String, XHandler> handlers = new HashMap<String, XHandler>();
            handlers.put("Resources", resourcesHandler);
            while (saxer.peek() instanceof StartElement) {
                HashMap<String, Object> m = ElementMapReader.read(saxer, handlers);
                XMLHandlerHashMapHelper h = new XMLHandlerHashMapHelper(WorkOrderListHandler.class, m);
                // Missing text fields default to the empty string and Quantity to 0; an absent
                // DateRequired hands "" to the date parser.
                WorkOrder wo = new WorkOrder(h.parseString("WorkOrderNumber", ""), h.parseString("PartNumber", ""),
                        h.parseString("PartDescription", ""), h.parseDouble("Quantity", 0),
                        DownTimeRecordsHandler.date(h.parseString("DateRequired", "")));
                // The instanceof check skips work orders that have no Resources child, because
                // then the map holds no list under that key.
                if (m.get("Resources") instanceof java.util.ArrayList) {
                    for (WhiteBoardResource r : (java.util.ArrayList<WhiteBoardResource>) m.get("Resources")) {
                        wo.addResource(r);
                    }
                }
                list.addWorkOrder(wo);
            }
            saxer.pop();
        }
        saxer.pop();
        // The dispatcher is given the list before it is returned to the caller.
        RequestResponseDispatcher.requestFulfilled(id, list);
        return list;
    }
}
