/*
 * Reads a time range element into a TimeRange. The StartTime and EndTime children are collected as
 * text and each is converted with DateTimeConverter.getDate, so both ends are ComplexDate values,
 * not the ComplexTime values the shift handlers produce.
 */
package com.cms.plugin.repetitive.handlers;

import com.cms.common.dates.ComplexDate;
import com.cms.common.dates.TimeRange;
import com.cms.common.scheduler_refactored.util.DateTimeConverter;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class ScheduleTimeRangeHandler implements XHandler
{

    private final static ElementValueHandler ELEMENT_VALUE_HANDLER;
    
    public Object evaluate(Saxer event)
    {
        HashMap<String, String> telegram = new HashMap<String, String>();
        
        event.pop();
        while (event.peek() instanceof StartElement) {
            KeyValue kv = ELEMENT_VALUE_HANDLER.evaluate(event);
            telegram.put(kv.key, kv.value);
        }
        event.pop();
        // Other child tags are read into the map, but only these two are used.
        ComplexDate startTime = DateTimeConverter.getDate(telegram.get("StartTime"));
        ComplexDate endTime = DateTimeConverter.getDate(telegram.get("EndTime"));

        return new TimeRange(startTime, endTime);
    }

    static
    {
        ELEMENT_VALUE_HANDLER = new ElementValueHandler();
    }
}
