/*
 * Reads a shift list into a nine-slot ShiftBOMInfo array indexed by shift number, so slot 0 holds
 * shift 1 and the slot of any shift absent from the list stays null.
 */
package com.cms.plugin.repetitive.handlers;

import com.cms.plugin.repetitive.core.ShiftBOMInfo;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

public class ShiftListHandler implements XHandler
{

    private ShiftHandler shiftHandler;    
      
    public ShiftListHandler()
    {
        this.shiftHandler = new ShiftHandler();
    }
   
    public Object evaluate(Saxer event)
    {
        ShiftBOMInfo[] shifts = new ShiftBOMInfo[9];

        event.pop();
        while (event.peek() instanceof StartElement)
        {
            ShiftBOMInfo si = (ShiftBOMInfo)shiftHandler.evaluate(event);
            // Shift numbers must run from 1 to 9; 0 or 10 throws ArrayIndexOutOfBoundsException,
            // and a repeated number overwrites the earlier shift in that slot.
            shifts[si.getShiftNumber()-1] = si;
        }
        event.pop();

        return shifts;
    }
}
