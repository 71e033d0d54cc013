/*
 * Reads one shift element of BOM information into a ShiftBOMInfo. Child values are collected as
 * text by tag and then parsed: shift number and sequence as integers, offset flags from "Y", start
 * and completion times through DateTimeConverter.getTime, a multiple-runs flag from a code, and
 * four quantities as doubles. The constructor takes the identity and timing values, and the
 * setters take the quantities and the flag.
 */
package com.cms.plugin.repetitive.handlers;

import com.cms.common.dates.ComplexTime;
import com.cms.common.scheduler_refactored.util.DateTimeConverter;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.repetitive.core.ShiftBOMInfo;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class ShiftHandler implements XHandler
{
    
    private static ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
    
    public Object evaluate(Saxer event)
    {
        HashMap<String, String> telegram = new HashMap<String, String>();

        event.pop();
        while (event.peek() instanceof StartElement) {
            KeyValue kv = ELEMENT_VALUE_HANDLER.evaluate(event);
            telegram.put(kv.key, kv.value);
        }
        event.pop();

        // Every field read here is required; a missing tag makes its parse or equals call throw,
        // so a shift element must carry all of them.
        String shiftNumberstr = telegram.get("ShiftNumber");
        String shiftSequencestr = telegram.get("ShiftSequence");
        
        String plannedReceiptstr = telegram.get("PlannedReceipt");
        String capacitystr = telegram.get("ShiftCapacity");
        String maxCapacitystr = telegram.get("MaxCapacity");
        String remainingQuantitystr = telegram.get("RemainingQuantity");

        int shiftNumber  = Integer.parseInt(shiftNumberstr);
        int shiftSequence  = Integer.parseInt(shiftSequencestr);
        
        // Only the exact string "Y" sets an offset; the start flag reads StartOffset and the end
        // flag reads EndOffset.
        boolean startTimeOffset  = telegram.get("StartOffset").equals("Y");
        ComplexTime startTime  = DateTimeConverter.getTime(telegram.get("StartTime"), false); 
        boolean endTimeOffset  = telegram.get("EndOffset").equals("Y");
        ComplexTime completionTime = DateTimeConverter.getTime(telegram.get("CompletionTime"), false);
        
        String multipleRunsstr = telegram.get("MultipleRuns");
        // MultipleRuns is a code, not a Y/N flag: "2", "4" and "5" give true, and any other code,
        // for example "1" or "3", gives false.
        boolean multipleRuns = multipleRunsstr.equals("2") || multipleRunsstr.equals("4") || multipleRunsstr.equals("5");

        // The quantities are doubles, so "12.5" parses here, whereas ShiftNumber and ShiftSequence
        // must be plain integer text.
        double plannedReceipt = Double.parseDouble(plannedReceiptstr);
        double capacity = Double.parseDouble(capacitystr);
        double maxCapacity = Double.parseDouble(maxCapacitystr);
        double remainingQuantity = Double.parseDouble(remainingQuantitystr);

        
        ShiftBOMInfo shift = new ShiftBOMInfo(shiftNumber, shiftSequence, startTime,  completionTime, startTimeOffset, endTimeOffset );
        shift.setPlannedReceipt(plannedReceipt);
        shift.setCapacity(capacity);
        shift.setMaxCapacity(maxCapacity);
        shift.setMultipleRuns(multipleRuns);
        shift.setRemainingQuantity(remainingQuantity);
        
        return shift;
    }

    
}
