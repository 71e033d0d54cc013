/*
 * Builds one ReportingEntry from a run of child value elements: values fill a key map kept across
 * the loop, each EmployeeID is added to the entry as it appears, and the date, quantity, units and
 * shift fields are read from the map at the end.
 */
package com.cms.plugin.lottracker.handlers;

import com.cms.common.dates.ComplexDate;
import com.cms.common.scheduler_refactored.util.DateTimeConverter;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.lottracker.core.ReportingEntry;
import com.cms.xml.saxstreamer.EndElement;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import java.util.HashMap;

public class ReportingEntryHandler extends NewCmsClientHandler {

    private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

    public Object evaluate(Saxer saxer) {

        ReportingEntry reportingEntryList = new ReportingEntry();
        HashMap<String, String> map = new HashMap<String, String>();
        saxer.pop();
        while (saxer.peek() instanceof StartElement) {
            // The EmployeeList wrapper is stepped into rather than parsed, so its EmployeeID
            // children are read by this same loop; an empty list, a start tag followed directly by
            // its end, is popped whole.
            if (((StartElement) saxer.peek()).getTag().equals("EmployeeList")) {
                saxer.pop();
                if (saxer.peek() instanceof EndElement) {
                    saxer.pop();
                }

                continue;
            }
            KeyValue kv = ELEMENT_VALUE_HANDLER.evaluate(saxer);
            map.put(kv.key, kv.value);

            // Popping the list's end tag here stops the loop, which runs only while a start
            // element is next, from ending early.
            if (saxer.peek() instanceof EndElement
                    && ((EndElement) saxer.peek()).getTag().equals("EmployeeList")) {
                saxer.pop();
            }

            String employeeId = map.get("EmployeeID");
            if (employeeId != null) {
                reportingEntryList.addEmployee(employeeId);
                // Without this removal the same ID would be added again on every later iteration,
                // because the map outlives each pass.
                map.remove("EmployeeID");
            }

        }
        saxer.pop();


        // Spaces are stripped from date and time before they are joined with a hyphen; CreateDate,
        // CreateTime, ReportQuantity and ShiftNumber must be present or these lines throw.
        ComplexDate dateCreated = DateTimeConverter.getDate(map.get("CreateDate").replace(" ", "") +
                "-" + map.get("CreateTime").replace(" ", ""));
        double reportedQuantity = Double.parseDouble(map.get("ReportQuantity"));
        String units = map.get("Units");        
        int reportShift = Integer.parseInt(map.get("ShiftNumber"));
        String shiftGroup = map.get("ShiftGroup");
      
       
        reportingEntryList.setDateCreated(dateCreated);        
        reportingEntryList.setReportedQuantity(reportedQuantity);
        reportingEntryList.setUnits(units);        
        reportingEntryList.setReportShift(reportShift);  
        reportingEntryList.setShiftGroup(shiftGroup);

        return reportingEntryList;
    }
}
