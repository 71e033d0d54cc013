/*
 * Maps one monitor to one event code and adds per-event e-mail settings: one e-mail per result, a
 * duplicate interval, a record cap, and a body header and footer. It also holds a list of service
 * response messages. The constructor and clearData set the strings to empty, the flag to false and
 * the counts to zero, and put a fresh message list in place. For XML output it names itself
 * MonitorEvent and writes the codes, the flag, the two counts and the e-mail texts as child
 * elements. The two descriptions and the messages are held but not written.
 */
package com.cms.plugin.eventmonitor.models;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.xml.xmliface.SaxRepresentable;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is a monitor to event code map
 */
public class MonitorEvent extends CmsDataModel implements SaxRepresentable
{
    // Local data
    private String monitorCode;
    private String monitorDescription;
    private String eventCode;
    private String eventCodeDescription;
    private boolean oneEmailPerResult;
    /**
     * Sent under the RepeatInterval element name; there is no element name of its own for this
     * field.
     */
    private int duplicateInterval;
    /**
     * Sent under the MaximumRecords element name.
     */
    private int maxRecordsToSave;
    
    private String emailHeader;
    private String emailFooter;
    
    /**
     * Messages list
     */
    private ServiceResponseMessageList messages;

    // xml tag names
    public static final String XML_ELEMENT_MONITOR_EVENT = "MonitorEvent";
    public static final String XML_ELEMENT_MONITOR_CODE = "MonitorCode";
    public static final String XML_ELEMENT_MONITOR_DESC = "MonitorDescription";
    public static final String XML_ELEMENT_EVENT_CODE = "EventCode";
    public static final String XML_ELEMENT_EVENT_DESC = "EventDescription";
    public static final String XML_ELEMENT_ONE_EMAIL = "OneEmail";
    public static final String XML_ELEMENT_REPEAT_INTERVAL = "RepeatInterval";
    public static final String XML_ELEMENT_MAX_RECORDS = "MaximumRecords";
    public static final String XML_ELEMENT_EMAIL_BODY_HEADER = "EmailBodyHeader";
    public static final String XML_ELEMENT_EMAIL_BODY_FOOTER = "EmailBodyFooter";
 
    /**
     * xml tag for the messages
     */
    public static final String XML_ELEMENT_MESSAGES = "Messages";

    /**
     * Create the new object
     */
    public MonitorEvent()
    {
        // clearData also creates the messages list, so getMessages returns a non-null list right
        // after construction.
        clearData();
    }

    // getters and setters
    public String getMonitorCode() { return monitorCode; }
    public void setMonitorCode(String monitorCode) { this.monitorCode = monitorCode; }

    public String getMonitorDescription() { return monitorDescription; }
    public void setMonitorDescription(String monitorDescription) { this.monitorDescription = monitorDescription; }

    public String getEventCode() { return eventCode; }
    public void setEventCode(String eventCode) { this.eventCode = eventCode; }

    public String getEventCodeDescription() { return eventCodeDescription; }
    public void setEventCodeDescription(String eventCodeDescription) { this.eventCodeDescription = eventCodeDescription; }

    public boolean isOneEmailPerResult() { return oneEmailPerResult; }
    public void setOneEmailPerResult(boolean oneEmailPerResult) { this.oneEmailPerResult = oneEmailPerResult; }

    public int getDuplicateInterval() { return duplicateInterval; }
    public void setDuplicateInterval(int duplicateInterval) { this.duplicateInterval = duplicateInterval; }

    public int getMaxRecordsToSave() { return maxRecordsToSave; }
    public void setMaxRecordsToSave(int maxRecordsToSave) { this.maxRecordsToSave = maxRecordsToSave; }

    public String getEmailHeader() { return emailHeader; }
    public void setEmailHeader(String emailHeader) { this.emailHeader = emailHeader; }

    public String getEmailFooter() { return emailFooter; }
    public void setEmailFooter(String emailFooter) { this.emailFooter = emailFooter; }
    
    public ServiceResponseMessageList getMessages() { return messages; }
    public void setMessages(ServiceResponseMessageList messages) { this.messages = messages; }

    /**
     * Get data count
     * @return int count
     */
    public int getDataCount() { return 1; }

    /**
     * Reset all local data elements to a default state
     */
    public void clearData()
    {
        monitorCode = "";
        monitorDescription = "";
        eventCode = "";
        eventCodeDescription = "";
        oneEmailPerResult = false;
        duplicateInterval = 0;
        maxRecordsToSave = 0;
        emailHeader = "";
        emailFooter = "";
        // A new list is created rather than the old one emptied, so a caller holding the previous
        // list from getMessages keeps its contents.
        messages = new ServiceResponseMessageList();
    }

    /**
     * Get the xml element name for this object
     * @return String object's xml element name
     */
    public String getElementName()
    {
        return XML_ELEMENT_MONITOR_EVENT;
    }

    /**
     * Return the object's data as the xml value
     * @return String object's xml value
     */
    public String getElementValue()
    {
        // Null means the element has no text of its own, only the child elements.
        return null;
    }

    /** The children as the request writer reads them. */
    public SaxRepresentable[] getDetails() { return getSaxRepresentable(); }

    /**
     * Get an array of sax representable objects.
     * @return SaxRepresentable[] Sax representable objects
     */
    public SaxRepresentable[] getSaxRepresentable()
    {
        // A new list and new SimpleElement wrappers are built on each call, so the result reflects
        // the fields at that moment.
        List<SaxRepresentable> list = new ArrayList<SaxRepresentable>();
        list.add(new SimpleElement(XML_ELEMENT_MONITOR_CODE, monitorCode));
        list.add(new SimpleElement(XML_ELEMENT_EVENT_CODE, eventCode));
        // Written as "1" when true and "2" when false; for example, oneEmailPerResult true gives
        // OneEmail "1".
        list.add(new SimpleElement(XML_ELEMENT_ONE_EMAIL, isOneEmailPerResult() ? "1" : "2"));
        // duplicateInterval goes out under the RepeatInterval tag as a decimal string, so 60
        // becomes "60".
        list.add(new SimpleElement(XML_ELEMENT_REPEAT_INTERVAL, Integer.toString(duplicateInterval)));
        list.add(new SimpleElement(XML_ELEMENT_MAX_RECORDS, Integer.toString(maxRecordsToSave)));
        list.add(new SimpleElement(XML_ELEMENT_EMAIL_BODY_HEADER, emailHeader));
        list.add(new SimpleElement(XML_ELEMENT_EMAIL_BODY_FOOTER, emailFooter));

        // The array always holds exactly seven children, in the order they were added above.
        return list.toArray(new SaxRepresentable[list.size()]);
    }

}
