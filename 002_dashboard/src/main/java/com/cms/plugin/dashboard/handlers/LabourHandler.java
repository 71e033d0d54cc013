/*
 * Reads each child of a labour element as tag-to-text and copies the values into a new Labour. The
 * entry number, rate factor and dates are set only when their tag is present, so otherwise the
 * Labour keeps its own defaults. The text fields are always set, as null when missing. The
 * employee department loses its first three characters on the way.
 */
package com.cms.plugin.dashboard.handlers;

import com.cms.common.scheduler_refactored.util.DateTimeConverter;
import com.cms.plugin.dashboard.core.Labour;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

/**
 * Parses a single labour element into a {@link Labour}.
 */
public class LabourHandler implements XHandler {
  private static ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

  /**
   * Child tag names used to look up values in the collected map.
   */
  private static String XML_ELEMENT_ENTRY_NUMBER             = "EntryNumber";
  private static String XML_ELEMENT_EMPLOYEE_ID              = "EmployeeID";
  private static String XML_ELEMENT_FIRST_NAME               = "FirstName";
  private static String XML_ELEMENT_LAST_NAME                = "LastName";
  private static String XML_ELEMENT_CLASS_CODE               = "ClassCode";
  private static String XML_ELEMENT_GROUP_CODE               = "GroupCode";
  private static String XML_ELEMENT_EMPLOYEE_DEPARTMENT      = "EmployeeDepartment";
  private static String XML_ELEMENT_RATE_FACTOR              = "RateFactor";
  private static String XML_ELEMENT_START_DATE               = "StartDate";
  private static String XML_ELEMENT_END_DATE                 = "EndDate";

  public Object evaluate(Saxer aSaxer) {

    Labour labour = new Labour();

    HashMap map = new HashMap();

    // Pop the start tag for this labour element.
    aSaxer.pop();

    while(aSaxer.peek() instanceof StartElement) {
      KeyValue kv = ELEMENT_VALUE_HANDLER.evaluate(aSaxer);
      map.put(kv.key, kv.value);
    }

    // Pop the end tag for this labour element.
    aSaxer.pop();

    // Set the values onto the new Labour object
    if(map.containsKey(XML_ELEMENT_ENTRY_NUMBER)) {
      // An empty EntryNumber becomes -1, so "" gives -1 and "42" gives 42. A non-numeric value
      // makes parseLong throw.
      labour.setEntryNumber(((String) map.get(XML_ELEMENT_ENTRY_NUMBER)).equals("") ? -1 : Long.parseLong((String) map.get(XML_ELEMENT_ENTRY_NUMBER)));
    }

    String employeeId         = (String) map.get(XML_ELEMENT_EMPLOYEE_ID);
    String firstName          = (String) map.get(XML_ELEMENT_FIRST_NAME);
    String lastName           = (String) map.get(XML_ELEMENT_LAST_NAME);
    String classCode          = (String) map.get(XML_ELEMENT_CLASS_CODE);
    String groupCode          = (String) map.get(XML_ELEMENT_GROUP_CODE);
    String employeeDepartment = (String) map.get(XML_ELEMENT_EMPLOYEE_DEPARTMENT);

    //
    // Strip the three-character department prefix
    //
    if(!employeeDepartment.equals("")){
      // For example, "D01ASSEMBLY" becomes "ASSEMBLY", and a three-character value becomes empty.
      // EmployeeDepartment must be present, because equals is called on it. A non-empty value
      // shorter than three characters makes substring throw.
      employeeDepartment = employeeDepartment.substring(3);
    }

    // A present but empty RateFactor still reaches parseDouble and throws, unlike EntryNumber,
    // which maps an empty value to -1.
    if(map.containsKey(XML_ELEMENT_RATE_FACTOR)) labour.setRateFactor       (Double.parseDouble((String) map.get(XML_ELEMENT_RATE_FACTOR)));
    if(map.containsKey(XML_ELEMENT_START_DATE))  labour.setStartDate        (DateTimeConverter.getDate((String) map.get(XML_ELEMENT_START_DATE)));
    if(map.containsKey(XML_ELEMENT_END_DATE))    labour.setEndDate          (DateTimeConverter.getDate((String) map.get(XML_ELEMENT_END_DATE)));

    labour.setEmployeeID        (employeeId);
    labour.setFirstName         (firstName);
    labour.setLastName          (lastName);
    labour.setClassCode         (classCode);
    labour.setGroupCode         (groupCode);
    labour.setEmployeeDepartment(employeeDepartment);

    return labour;
  }
}
