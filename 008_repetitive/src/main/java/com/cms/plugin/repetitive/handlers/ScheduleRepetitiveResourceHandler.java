/*
 * Builds a RepetitiveResource from a resource element. Children are dispatched by tag:
 * RepetitiveProductions, DailyDetails and DownTimeRecords go to dedicated handlers and all other
 * tags go to ElementValueHandler, with the results landing in a tag-keyed map. The resource is
 * then built from the text fields and given the planned productions, the daily capacity details
 * and the DownTimeRecords object created at the start of the call.
 */
package com.cms.plugin.repetitive.handlers;

import com.cms.common.scheduler_refactored.core.DailyCapacityDetails;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.repetitive.core.RepetitiveResource;
import com.cms.production.core.DownTimeRecords;
import com.cms.production.core.PlannedProductions;
import com.cms.production.handlers.DownTimeRecordsHandler;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class ScheduleRepetitiveResourceHandler implements XHandler
{
    
    /**
     * Replaced on every evaluate call and bound to that call's DownTimeRecords. getHandlerForTag
     * returns this field, so it must be assigned before the child loop runs.
     */
    private DownTimeRecordsHandler downTimeRecordsHandler;
    
    private final static ElementValueHandler ELEMENT_VALUE_HANDLER;
    private ScheduleRepetitiveProductionsHandler productionsHandler;
    private ScheduleDailyCapacityDetailsHandler dailyDetailsHandler;
    
    public ScheduleRepetitiveResourceHandler()
    {
        this.productionsHandler = new ScheduleRepetitiveProductionsHandler();
        this.dailyDetailsHandler = new ScheduleDailyCapacityDetailsHandler();
    }

    public Object evaluate(Saxer event)
    {

        DownTimeRecords dtr = new DownTimeRecords();
        // The resource receives this dtr instance, the one passed to the handler, and not the map
        // entry stored under the DownTimeRecords tag.
        this.downTimeRecordsHandler = new DownTimeRecordsHandler(dtr);
        
        
        HashMap<String, Object> telegram = new HashMap<String, Object>();
        event.pop();
        while (event.peek() instanceof StartElement)
        {
            String tag = ((StartElement) event.peek()).getTag();
            XHandler handler = getHandlerForTag(tag);
            Object value = handler.evaluate(event);
            if (value instanceof KeyValue)
            {
                telegram.put(tag, ((KeyValue) value).value);
            }
            else
            {
                telegram.put(tag, value);
            }
        }
        event.pop();

        String resourceCode = (String) telegram.get("ResourceCode");

        String resourceDescription = (String) telegram.get("ResourceName");

        // Passed to the resource as an empty string; no parent code is read from the element.
        String parentResourceCode = "";

        String machineGroupCode = (String) telegram.get("MachineGroupCode");

        String machineGroupDescription = (String) telegram.get("MachineGroupDesc");

        boolean dbrFlag = false;
        
        // DBRFlag is optional. If it is absent, or holds any value other than the exact string
        // "1", dbrFlag stays false.
        if(telegram.containsKey("DBRFlag"))
        if (telegram.get("DBRFlag").equals("1"))  
            dbrFlag = true;
        
        String safetyBuffer = "";
        // A missing DBRSafetyBuffer gives an empty string rather than null, and its text is passed
        // on without parsing.
        if (telegram.containsKey("DBRSafetyBuffer"))
            safetyBuffer = (String) telegram.get("DBRSafetyBuffer");

        // These entries are the objects returned by the dedicated handlers; if a tag is absent,
        // the map lookup gives null.
        PlannedProductions productions = (PlannedProductions) telegram.get("RepetitiveProductions");
        DailyCapacityDetails dcd = (DailyCapacityDetails) telegram.get("DailyDetails");

        RepetitiveResource resource = new RepetitiveResource(false, resourceCode, resourceDescription, parentResourceCode, machineGroupCode, machineGroupDescription, dbrFlag, safetyBuffer);
        resource.addPlannedProductions(productions);
        resource.setDailyCapacityDetails(dcd);
        resource.setDownTimeRecords(dtr);
        return resource;
    }

    /**
     * Dispatch uses the exact tag name; unmatched tags, including unknown ones, fall back to the
     * shared ElementValueHandler.
     */
    private XHandler getHandlerForTag(String tag)
    {
        if (tag.equals("RepetitiveProductions"))
            return productionsHandler;
        else if (tag.equals("DailyDetails"))
            return dailyDetailsHandler;
        else if (tag.equals("DownTimeRecords"))
            return this.downTimeRecordsHandler;
        else
            return ELEMENT_VALUE_HANDLER;
    }

    static
    {
        ELEMENT_VALUE_HANDLER = new ElementValueHandler();
    }
}
