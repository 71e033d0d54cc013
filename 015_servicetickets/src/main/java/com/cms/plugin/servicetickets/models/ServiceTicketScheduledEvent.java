/*
 * Models one scheduled event of a service ticket and writes it out as XML through
 * SaxRepresentable. Fields are set through plain setters and reset by clearData, which the
 * constructor runs so that no text field starts null. When written, getElementName gives the
 * enclosing element and getDetails turns each field, in a fixed order, into a SimpleElement child
 * holding a string, while getElementValue gives null. The message list is kept on the model but is
 * not among the children written.
 */
package com.cms.plugin.servicetickets.models;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.xml.xmliface.SaxRepresentable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * One scheduled event (technician visit) of a service ticket.
 */
public class ServiceTicketScheduledEvent extends CmsDataModel implements SaxRepresentable
{
    private String ticketNumber;
    /**
     * eventId and parentEventId are ints, 0 after clearData. They are written with
     * Integer.toString, so 0 goes out as "0", not as an empty element.
     */
    private int eventId;
    private String type;
    private String typeDescription;
    private String status;
    private String statusDescription;
    private String technician;
    private String technicianDescription;
    private String serviceCategory;
    /**
     * manpower, timeEstimate and travelTimeEstimate are doubles written with Double.toString: 1.5
     * becomes "1.5", and a whole value 2 becomes "2.0".
     */
    private double manpower;
    private double timeEstimate;
    private double travelTimeEstimate;
    private Date scheduledStartDate;
    /**
     * Start time and time zone are kept as text apart from scheduledStartDate and written
     * unchanged. Only the date is formatted by this class.
     */
    private String scheduledStartTime;
    private String timeZone;
    /**
     * Written as "1" when true and "2" when false, not as true or false.
     */
    private boolean overrideRates;
    private double labourRate;
    private double overtimeRate;
    private int parentEventId;
    private String parentSplitType;
    private String specialEventCode;
    /**
     * clearData replaces this with a fresh list each time. A list taken from getMessages before a
     * reset is no longer the model's list.
     */
    private ServiceResponseMessageList messages;

    /**
     * Holds the same text that getElementName returns. That method uses its own literal, not this
     * constant, so a rename must change both.
     */
    public static final String XML_ELEMENT_SERVICE_TICKET_SCHEDULED_EVENT = "serviceTicketScheduledEvent";

    public ServiceTicketScheduledEvent()
    {
        // All 21 serialized fields get a defined value here: text "", numbers 0, the flag false
        // and the date null.
        clearData();
    }

    public String getTicketNumber()
    {
        return ticketNumber;
    }

    public void setTicketNumber(String ticketNumber)
    {
        this.ticketNumber = ticketNumber;
    }

    public int getEventId()
    {
        return eventId;
    }

    public void setEventId(int eventId)
    {
        this.eventId = eventId;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public String getTypeDescription()
    {
        return typeDescription;
    }

    public void setTypeDescription(String typeDescription)
    {
        this.typeDescription = typeDescription;
    }

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public String getStatusDescription()
    {
        return statusDescription;
    }

    public void setStatusDescription(String statusDescription)
    {
        this.statusDescription = statusDescription;
    }

    public String getTechnician()
    {
        return technician;
    }

    public void setTechnician(String technician)
    {
        this.technician = technician;
    }

    public String getTechnicianDescription()
    {
        return technicianDescription;
    }

    public void setTechnicianDescription(String technicianDescription)
    {
        this.technicianDescription = technicianDescription;
    }

    public String getServiceCategory()
    {
        return serviceCategory;
    }

    public void setServiceCategory(String serviceCategory)
    {
        this.serviceCategory = serviceCategory;
    }

    public double getManpower()
    {
        return manpower;
    }

    public void setManpower(double manpower)
    {
        this.manpower = manpower;
    }

    public double getTimeEstimate()
    {
        return timeEstimate;
    }

    public void setTimeEstimate(double timeEstimate)
    {
        this.timeEstimate = timeEstimate;
    }

    public double getTravelTimeEstimate()
    {
        return travelTimeEstimate;
    }

    public void setTravelTimeEstimate(double travelTimeEstimate)
    {
        this.travelTimeEstimate = travelTimeEstimate;
    }

    public Date getScheduledStartDate()
    {
        return scheduledStartDate;
    }

    public void setScheduledStartDate(Date scheduledStartDate)
    {
        this.scheduledStartDate = scheduledStartDate;
    }

    public String getScheduledStartTime()
    {
        return scheduledStartTime;
    }

    public void setScheduledStartTime(String scheduledStartTime)
    {
        this.scheduledStartTime = scheduledStartTime;
    }

    public String getTimeZone()
    {
        return timeZone;
    }

    public void setTimeZone(String timeZone)
    {
        this.timeZone = timeZone;
    }

    public boolean isOverrideRates()
    {
        return overrideRates;
    }

    public void setOverrideRates(boolean overrideRates)
    {
        this.overrideRates = overrideRates;
    }

    public double getLabourRate()
    {
        return labourRate;
    }

    public void setLabourRate(double labourRate)
    {
        this.labourRate = labourRate;
    }

    public double getOvertimeRate()
    {
        return overtimeRate;
    }

    public void setOvertimeRate(double overtimeRate)
    {
        this.overtimeRate = overtimeRate;
    }

    public int getParentEventId()
    {
        return parentEventId;
    }

    public void setParentEventId(int parentEventId)
    {
        this.parentEventId = parentEventId;
    }

    public String getParentSplitType()
    {
        return parentSplitType;
    }

    public void setParentSplitType(String parentSplitType)
    {
        this.parentSplitType = parentSplitType;
    }

    public String getSpecialEventCode()
    {
        return specialEventCode;
    }

    public void setSpecialEventCode(String specialEventCode)
    {
        this.specialEventCode = specialEventCode;
    }

    public ServiceResponseMessageList getMessages()
    {
        return messages;
    }

    public void setMessages(ServiceResponseMessageList messages)
    {
        this.messages = messages;
    }


    @Override
    public int getDataCount()
    {
        // Fixed at 1 regardless of content.
        return 1;
    }

    @Override
    public void clearData()
    {
        ticketNumber = "";
        eventId = 0;
        type = "";
        typeDescription = "";
        status = "";
        statusDescription = "";
        technician = "";
        technicianDescription = "";
        serviceCategory = "";
        manpower = 0;
        timeEstimate = 0;
        travelTimeEstimate = 0;
        scheduledStartDate = null;
        scheduledStartTime = "";
        timeZone = "";
        overrideRates = false;
        labourRate = 0;
        overtimeRate = 0;
        parentEventId = 0;
        parentSplitType = "";
        specialEventCode = "";
        messages = new ServiceResponseMessageList();

    }

    //==================================================================================================================
    @Override
    public String getElementName()
    {
        return "serviceTicketScheduledEvent";
    }

    @Override
    public String getElementValue()
    {
        // The element carries no text of its own. The event's data goes out only as the children
        // from getDetails.
        return null;
    }

    /** The fields as child elements: flags as "1" (yes) or "2" (no), dates as yyyy-MM-dd. */
    @Override
    public SaxRepresentable[] getDetails()
    {
        // Children are added in the order they are written. Three tag names differ from the field
        // names: eventID, parentEventID and scheduledTimeZone.
        ArrayList<SaxRepresentable> elements = new ArrayList<SaxRepresentable>();
        elements.add(new SimpleElement("ticketNumber", ticketNumber));
        elements.add(new SimpleElement("eventID", Integer.toString(eventId)));
        elements.add(new SimpleElement("type", type));
        elements.add(new SimpleElement("typeDescription", typeDescription));
        elements.add(new SimpleElement("status", status));
        elements.add(new SimpleElement("statusDescription", statusDescription));
        elements.add(new SimpleElement("technician", technician));
        elements.add(new SimpleElement("technicianDescription", technicianDescription));
        elements.add(new SimpleElement("serviceCategory", serviceCategory));
        elements.add(new SimpleElement("manpower", Double.toString(manpower)));
        elements.add(new SimpleElement("timeEstimate", Double.toString(timeEstimate)));
        elements.add(new SimpleElement("travelTimeEstimate", Double.toString(travelTimeEstimate)));
        // A null date becomes an empty element. Otherwise a new SimpleDateFormat, made on each
        // call, writes the date in the JVM default time zone as a four-digit year, two-digit month
        // and two-digit day joined by dashes.
        elements.add(new SimpleElement("scheduledStartDate", scheduledStartDate == null ? "" : new SimpleDateFormat("yyyy-MM-dd").format(scheduledStartDate)));
        elements.add(new SimpleElement("scheduledStartTime", scheduledStartTime));
        elements.add(new SimpleElement("scheduledTimeZone", timeZone));
        elements.add(new SimpleElement("overrideRates", overrideRates ? "1" : "2"));
        elements.add(new SimpleElement("labourRate", Double.toString(labourRate)));
        elements.add(new SimpleElement("overtimeRate", Double.toString(overtimeRate)));
        elements.add(new SimpleElement("parentEventID", Integer.toString(parentEventId)));
        elements.add(new SimpleElement("parentSplitType", parentSplitType));
        elements.add(new SimpleElement("specialEventCode", specialEventCode));
        // Presizing the array to the list's size returns exactly 21 children, one for each field
        // except messages.
        return elements.toArray(new SaxRepresentable[elements.size()]);
    }

}
