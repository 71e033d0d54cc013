/*
 * Reads a resources list element into a RepetitiveResourceList. Each child element goes to one
 * reused ScheduleRepetitiveResourceHandler, and each resulting resource is added in document
 * order.
 */
package com.cms.plugin.repetitive.handlers;

import com.cms.plugin.repetitive.core.RepetitiveResource;
import com.cms.plugin.repetitive.core.RepetitiveResourceList;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

public class ScheduleRepetitiveResourcesHandler implements XHandler
{
    
    private ScheduleRepetitiveResourceHandler resourceHandler;
    
    public ScheduleRepetitiveResourcesHandler()
    {
        // The child handler is reused across resources, but it builds a new DownTimeRecords on
        // each call, so resources do not share down-time records.
        this.resourceHandler = new ScheduleRepetitiveResourceHandler();
    }

    public Object evaluate(Saxer event)
    {
        RepetitiveResourceList resources = new RepetitiveResourceList();

        event.pop();
        while (event.peek() instanceof StartElement)
        {
            RepetitiveResource rr = (RepetitiveResource) resourceHandler.evaluate(event);
            resources.addResource(rr);
        }
        event.pop();

        return resources;
    }
}
