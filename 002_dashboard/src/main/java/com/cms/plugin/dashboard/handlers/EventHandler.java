/*
 * Turns one event element into an Event. Every child is first collected as a tag-to-text pair;
 * then the numeric and date fields are converted and the text fields are copied as they are.
 * Several fields use sentinels for absent values: -1 for sequence and serial, negative infinity
 * for quantity, and null for the creation date.
 */
package com.cms.plugin.dashboard.handlers;

import com.cms.common.dates.ComplexDate;
import com.cms.common.scheduler_refactored.util.DateTimeConverter;
import com.cms.plugin.dashboard.core.Event;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class EventHandler implements XHandler {
  private static ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();;
  public EventHandler() {

  }

  public Object evaluate(Saxer saxer) {
    HashMap map = new HashMap();
    Event event = new Event();
    saxer.pop();

    while (saxer.peek() instanceof StartElement) {
      KeyValue kv = ELEMENT_VALUE_HANDLER.evaluate(saxer);
      map.put(kv.key, kv.value);
    }

    saxer.pop();

    final String eventCode = (String) map.get("EventCode");
    final String eventDescription = (String) map.get("EventDescription");
    final String  eventID = (String) map.get("EventID");
    final String userID = (String) map.get("UserID");
    final String employeeID = (String) map.get("EmployeeID");
    final String reasonCode = (String) map.get("ReasonCode");
    final String indirectCode = (String) map.get("IndirectCode");
    final String job = (String) map.get("Job");
    final String part = (String) map.get("Part");
    // Sequence and Serial must be whole numbers. A value of 0 is turned into -1, so "0" gives -1
    // while "7" stays 7.
    int sequence = Integer.parseInt((String) map.get("Sequence"));
    if(sequence == 0) {
      sequence = -1;
    }
    long serial = Long.parseLong((String) map.get("Serial"));
    if(serial == 0L){
      serial = -1L;
    }
    // An empty quantity is reported as negative infinity
    final double reportQuantity = ((String) map.get("ReportQuantity")).equals("") ? Double.NEGATIVE_INFINITY : Double.parseDouble((String) map.get("ReportQuantity"));
    final String units = (String) map.get("Units");
    // DateCreated must be present. An empty value yields a null date instead of being passed to
    // the converter.
    final ComplexDate createDate = ((String) map.get("DateCreated")).equals("") ? null : DateTimeConverter.getDate((String) map.get("DateCreated"));

    event.setEventCode(eventCode);
    event.setEventDescription(eventDescription);
    event.setEventID(eventID);
    event.setUserID(userID);
    event.setEmployeeID(employeeID);
    event.setReasonCode(reasonCode);
    event.setIndirectCode(indirectCode);
    event.setJob(job);
    event.setPart(part);
    event.setSequence(sequence);
    event.setSerial(serial);
    event.setReportQuantity(reportQuantity);
    event.setUnits(units);
    event.setCreateDate(createDate);

    return event;
  }
}
