/*
 * Reads one department shift element into a Shift. The child values are collected as text into a
 * map keyed by tag, then parsed into integers, "Y" offset flags and times. Every child goes
 * through the shared ElementValueHandler, so a repeated tag keeps only its last value.
 */
package com.cms.plugin.repetitive.handlers;

import com.cms.common.dates.ComplexTime;
import com.cms.common.scheduler_refactored.core.Shift;
import com.cms.common.scheduler_refactored.util.DateTimeConverter;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class ScheduleDepartmentShiftHandler implements XHandler
{

    private final static ElementValueHandler ELEMENT_VALUE_HANDLER;
    
    public Object evaluate(Saxer event)
    {
        HashMap<String, String> telegram = new HashMap<String, String>();
        
        // Consumes the event in front of the child elements so the loop sees only children; the
        // pop after the loop consumes the closing event, leaving the caller's next peek on the
        // following sibling.
        event.pop();
        while (event.peek() instanceof StartElement) {
            KeyValue kv = ELEMENT_VALUE_HANDLER.evaluate(event);
            telegram.put(kv.key, kv.value);
        }
        event.pop();
        
        // ShiftNumber and ShiftSequence must be present and be integer text; Integer.parseInt
        // throws NumberFormatException for null or for text such as "1.0".
        int shiftNumber = Integer.parseInt(telegram.get("ShiftNumber"));

        int shiftSequence = Integer.parseInt(telegram.get("ShiftSequence"));

        String startTimeOffsetStr = telegram.get("StartTimeOffset");
        // Only the exact string "Y" sets the offset, so "y" and "N" both give false; a missing
        // StartTimeOffset tag throws NullPointerException here.
        boolean startTimeOffset = startTimeOffsetStr.equals("Y");

        ComplexTime startTime = DateTimeConverter.getTime(telegram.get("StartTime"), false);

        String endTimeOffsetStr = telegram.get("EndTimeOffset");
        boolean endTimeOffset = endTimeOffsetStr.equals("Y");

        ComplexTime endTime = DateTimeConverter.getTime(telegram.get("EndTime"), false);

        return new Shift(shiftNumber, shiftSequence, startTime, endTime, startTimeOffset, endTimeOffset);
    }

    static
    {
        ELEMENT_VALUE_HANDLER = new ElementValueHandler();
    }
}
