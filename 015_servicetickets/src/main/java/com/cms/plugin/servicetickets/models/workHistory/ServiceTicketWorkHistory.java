/*
 * Holds the work history header of one scheduled event of a service ticket. It records the ticket
 * and event it belongs to, a counter reading, the technician, the arrival date and time, hours
 * reported, flags for reported material and other work, an item count and the service messages.
 * The constructor runs clearData, so text fields start as "", numbers as 0, arrivalDate as null
 * and messages as a new empty list. Every field is set and read on its own, and nothing in this
 * class ties materialReported to numberOfItems.
 */
package com.cms.plugin.servicetickets.models.workHistory;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import java.util.Date;

/**
 * The work history header of one scheduled event of a service ticket.
 */
public class ServiceTicketWorkHistory extends CmsDataModel
{
    private String ticketNumber;
    private int eventId;
    /**
     * An int, so it cannot be empty. It is 0 after clearData.
     */
    private int counterReading;
    private String counterDescription;
    private String technician;
    private String technicianDescription;
    /**
     * Left null by clearData, unlike the text fields. arrivalTime is kept as separate text and is
     * "" after a reset.
     */
    private Date arrivalDate;
    private String arrivalTime;
    /**
     * Stored boxed but never null here: clearData sets Double.valueOf(0), and the setter takes a
     * primitive double that autoboxes. Callers can therefore unbox getHoursReported without a null
     * check.
     */
    private Double hoursReported;
    private boolean materialReported;
    private int numberOfItems;
    private boolean otherReported;
    private ServiceResponseMessageList messages;

    public ServiceTicketWorkHistory()
    {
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

    public int getCounterReading()
    {
        return counterReading;
    }

    public void setCounterReading(int counterReading)
    {
        this.counterReading = counterReading;
    }

    public String getCounterDescription()
    {
        return counterDescription;
    }

    public void setCounterDescription(String counterDescription)
    {
        this.counterDescription = counterDescription;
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

    public Date getArrivalDate()
    {
        return arrivalDate;
    }

    public void setArrivalDate(Date arrivalDate)
    {
        this.arrivalDate = arrivalDate;
    }

    public String getArrivalTime()
    {
        return arrivalTime;
    }

    public void setArrivalTime(String arrivalTime)
    {
        this.arrivalTime = arrivalTime;
    }

    public Double getHoursReported()
    {
        return hoursReported;
    }

    /**
     * Takes a primitive, so a null cannot reach hoursReported through this setter.
     */
    public void setHoursReported(double hoursReported)
    {
        this.hoursReported = hoursReported;
    }

    public boolean isMaterialReported()
    {
        return materialReported;
    }

    public void setMaterialReported(boolean materialReported)
    {
        this.materialReported = materialReported;
    }

    public int getNumberOfItems()
    {
        return numberOfItems;
    }

    public void setNumberOfItems(int numberOfItems)
    {
        this.numberOfItems = numberOfItems;
    }

    public boolean isOtherReported()
    {
        return otherReported;
    }

    public void setOtherReported(boolean otherReported)
    {
        this.otherReported = otherReported;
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
        counterReading = 0;
        counterDescription = "";
        technician = "";
        technicianDescription = "";
        arrivalDate = null;
        arrivalTime = "";
        hoursReported = Double.valueOf(0);
        materialReported = false;
        numberOfItems = 0;
        otherReported = false;
        // Each reset installs a new list, so a list fetched earlier through getMessages is no
        // longer this model's list afterwards.
        messages = new ServiceResponseMessageList();

    }

}
