/*
 * Streams a BOM analysis reply into one WorkOrderBOMProblemList, turning each Material under each
 * WorkOrder into a PartBOMProblem tagged with its work order number. evaluate pops the root start
 * tag, takes the request id and walks the WorkOrders children through readWorkOrder. readWorkOrder
 * hands each Material to readMaterial. Each helper pops its own element's start and end tags, so
 * the stream is left on the next sibling. The finished list goes to RequestResponseDispatcher
 * under the request id and is also returned.
 */
package com.cms.production.handlers;

import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.production.core.DateBOMProblem;
import com.cms.production.core.PartBOMProblem;
import com.cms.production.core.WorkOrderBOMProblemList;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import java.util.HashMap;

/**
 * Reads the result of a BOM analysis: for each work order the materials whose net balance goes
 * wrong and the days on which it does, as a {@link WorkOrderBOMProblemList}. Shape:
 *
 * <pre>
 * &lt;SchedulerResponse_AnalyzeBOM&gt;&lt;DataRequestID&gt;n&lt;/DataRequestID&gt;
 *   &lt;WorkOrders&gt;
 *     &lt;WorkOrder&gt;&lt;WorkOrderNumber/&gt;
 *       &lt;Material&gt;&lt;PartNumber/&gt;&lt;PartDescription/&gt;&lt;MajorGroupCode/&gt;
 *         &lt;Problem&gt;&lt;Date&gt;yyyy-m-d&lt;/Date&gt;&lt;NetBalance/&gt;&lt;/Problem&gt;*&lt;/Material&gt;*
 *     &lt;/WorkOrder&gt;*
 *   &lt;/WorkOrders&gt;
 * &lt;/SchedulerResponse_AnalyzeBOM&gt;
 * </pre>
 */
public class AnalyzeBOMHandler extends NewCmsClientHandler {

    /**
     * Static, so one reader serves every simple child element in every instance.
     */
    private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

    public Object evaluate(Saxer saxer) {
        saxer.pop();
        Long id = getID(saxer);
        WorkOrderBOMProblemList list = new WorkOrderBOMProblemList();
        // Without a WorkOrders element the list goes out empty and only the root end tag is popped
        // below.
        if (ElementMapReader.at(saxer, "WorkOrders")) {
            saxer.pop();
            while (saxer.peek() instanceof StartElement) {
                readWorkOrder(saxer, list);
            }
            saxer.pop();
        }
        saxer.pop();
        RequestResponseDispatcher.requestFulfilled(id, list);
        return list;
    }

    private void readWorkOrder(Saxer saxer, WorkOrderBOMProblemList list) {
        saxer.pop(); // WorkOrder
        // Holds the last WorkOrderNumber read so far, so a Material that comes before the
        // WorkOrderNumber element gets the empty string.
        String wo = "";
        while (saxer.peek() instanceof StartElement) {
            if (ElementMapReader.at(saxer, "Material")) {
                PartBOMProblem problem = readMaterial(saxer);
                // The number is set on each problem as soon as it is read, so a later
                // WorkOrderNumber in the same WorkOrder affects only the Materials after it.
                problem.setWorkOrderNumber(wo);
                list.addPartBOMProblem(problem);
            } else {
                KeyValue kv = ELEMENT_VALUE_HANDLER.evaluate(saxer);
                if (kv.key.equals("WorkOrderNumber")) {
                    wo = kv.value;
                }
            }
        }
        saxer.pop();
    }

    private PartBOMProblem readMaterial(Saxer saxer) {
        PartBOMProblem problem = new PartBOMProblem();
        // Every problem built by this handler carries the material flag set to true.
        problem.setMaterialFlag(true);
        saxer.pop(); // Material
        HashMap<String, Object> values = new HashMap<String, Object>();
        while (saxer.peek() instanceof StartElement) {
            // Each Problem becomes one DateBOMProblem. A missing or blank Date gives a null date
            // through DownTimeRecordsHandler.date, and NetBalance is parsed with 0 passed as its
            // default.
            if (ElementMapReader.at(saxer, "Problem")) {
                XMLHandlerHashMapHelper h = new XMLHandlerHashMapHelper(AnalyzeBOMHandler.class,
                        ElementMapReader.read(saxer, null));
                problem.addDateBOMProblem(new DateBOMProblem(
                        DownTimeRecordsHandler.date(h.parseString("Date", "")), h.parseDouble("NetBalance", 0)));
            } else {
                KeyValue kv = ELEMENT_VALUE_HANDLER.evaluate(saxer);
                // Other children such as PartNumber are gathered by tag, and a repeated tag keeps
                // its last text. They are applied only after the end tag, so their position among
                // the Problem elements does not matter.
                values.put(kv.key, kv.value);
            }
        }
        saxer.pop();
        // A child that never came makes get return null, which is handed to the setter unchanged.
        problem.setMaterialPart((String) values.get("PartNumber"));
        problem.setMaterialPartDescription((String) values.get("PartDescription"));
        problem.setMaterialGroupCode((String) values.get("MajorGroupCode"));
        return problem;
    }
}
