/*
 * Reads a list element of repetitive productions into a PlannedProductions. Each child element
 * goes to one reused ScheduleRepetitiveProductionHandler, and each result is added in document
 * order.
 */
package com.cms.plugin.repetitive.handlers;

import com.cms.production.core.PlannedProductions;
import com.cms.production.core.RepetitiveProduction;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

public class ScheduleRepetitiveProductionsHandler implements XHandler
{
    
    private ScheduleRepetitiveProductionHandler productionHandler;

    public ScheduleRepetitiveProductionsHandler()
    {
        this.productionHandler = new ScheduleRepetitiveProductionHandler();
    }

    public Object evaluate(Saxer event)
    {
        PlannedProductions productions = new PlannedProductions();

        event.pop();
        while (event.peek() instanceof StartElement)
        {
            // Every child is treated as a production element and the result is cast to
            // RepetitiveProduction; a list with no children gives an empty PlannedProductions.
            RepetitiveProduction rp = (RepetitiveProduction) productionHandler.evaluate(event);
            productions.addPlannedProduction(rp);
        }
        event.pop();

        return productions;
    }
}
