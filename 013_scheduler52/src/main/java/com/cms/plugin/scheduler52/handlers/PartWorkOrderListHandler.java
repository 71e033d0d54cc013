/*
 * Reads work order numbers into the WorkOrderListModel registered for the request and delivers the
 * model on the Swing event thread. After the start element and the ID, one more element is popped
 * before the loop and two are popped after it. Each WorkOrder child is appended to the model in
 * document order.
 */
package com.cms.plugin.scheduler52.handlers;

import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.production.models.WorkOrderListModel;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import java.util.HashMap;

import javax.swing.SwingUtilities;

public class PartWorkOrderListHandler extends NewCmsClientHandler
{
    private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

    public PartWorkOrderListHandler()
    {
        super();
    }

    public Object evaluate(Saxer saxer)
    {
        Object objFromSaxer;
        KeyValue keyValue;

        objFromSaxer = saxer.pop(); //discard Start Element
        HashMap map = new HashMap();
        final Long id = getID(saxer);
        objFromSaxer = saxer.pop();
        final WorkOrderListModel woList = (WorkOrderListModel) findModelForData();

        while (saxer.peek() instanceof StartElement)
        {
            keyValue = ELEMENT_VALUE_HANDLER.evaluate(saxer);
            map.put(keyValue.key, keyValue.value);
            // Only WorkOrder entries reach the model, and other children stay in the map unused.
            // Removing the entry after each add lets every WorkOrder child be added, duplicates
            // included.
            String workOrder = (String) map.get("WorkOrder");
            if (workOrder != null)
            {
                woList.addWorkOrder(workOrder);
                map.remove("WorkOrder");
            }
        }
        //discard the closing elements
        objFromSaxer = saxer.pop();
        objFromSaxer = saxer.pop();

        // The final locals let the Runnable capture the ID and model for delivery on the event
        // thread.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                RequestResponseDispatcher.requestFulfilled(id,woList);
            }
        });
        return null;
    }
}
