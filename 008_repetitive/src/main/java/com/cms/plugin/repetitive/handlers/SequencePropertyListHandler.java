/*
 * Answers a sequence property request. It reads the request ID, takes the SequenceProperties
 * object returned by findModelForData and fills it from the property child elements. It then
 * reports that object through RequestResponseDispatcher on the Swing event thread. Because the
 * result travels through the dispatcher, evaluate returns null.
 */
package com.cms.plugin.repetitive.handlers;

import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.repetitive.core.SequenceProperties;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import java.util.HashMap;

import javax.swing.SwingUtilities;

public class SequencePropertyListHandler extends NewCmsClientHandler
{

    private static ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
    
    @Override
    public Object evaluate(Saxer event)
    {
        HashMap<String, String> telegram = new HashMap<String, String>();
        
        event.pop();

        // The ID is read between the two opening pops; getID and findModelForData come from
        // NewCmsClientHandler, and the object returned here is the one the setters below fill.
        Long id = getID(event);

        SequenceProperties sp = (SequenceProperties) findModelForData();
        
        event.pop();

        // The property elements sit between the two opening pops above and the two closing pops
        // below; the pops must stay paired, or the next handler starts at the wrong event.
        while (event.peek() instanceof StartElement)
        {
            KeyValue kv = ELEMENT_VALUE_HANDLER.evaluate(event);
            telegram.put(kv.key, kv.value);
        }
        event.pop();
        event.pop();
        
        sp.setPartNumber(telegram.get("PartNumber"));
        sp.setPartDescription(telegram.get("PartDescription"));
        sp.setSequenceNumber(telegram.get("SequenceNumber"));
        sp.setUnitOfMeasure(telegram.get("UnitOfMeasure"));
        sp.setMajorSalesCode(telegram.get("MajorSalesCode"));
        sp.setDefaultResourceCode(telegram.get("DefaultResourceCode"));
        sp.setDefaultDepartmentCode(telegram.get("DefaultDepartmentCode"));
        sp.setOperationCode(telegram.get("OperationCode"));
        // The numeric fields must be present. Double.parseDouble accepts "12" or "12.5", and
        // Priority must be integer text; a missing or malformed value throws before the request is
        // reported fulfilled.
        sp.setOptimumRunSize(Double.parseDouble(telegram.get("OptimumRunSize")));
        sp.setMinimumRunQuantity(Double.parseDouble(telegram.get("MinimumRunQuantity")));
        sp.setRunStandard(Double.parseDouble(telegram.get("RunStandard")));
        sp.setRunStandardType(telegram.get("RunStandardType"));
        sp.setSafetyStock(Double.parseDouble(telegram.get("SafetyStock")));
        sp.setQuantityOnHand(Double.parseDouble(telegram.get("QuantityOnHand")));
        sp.setStandardPack(Double.parseDouble(telegram.get("StandardPack")));
        sp.setProductionRuleCode(telegram.get("ProductionRuleCode"));
        sp.setPriority(Integer.parseInt(telegram.get("Priority")));
                
        // invokeLater queues the dispatcher call on the Swing event dispatch thread, so it runs
        // after this parse; id and sp are captured as effectively final locals.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                RequestResponseDispatcher.requestFulfilled(id, sp);
            }
        });
        
        return null;
    }
}
