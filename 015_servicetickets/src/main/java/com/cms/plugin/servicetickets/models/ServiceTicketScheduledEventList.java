/*
 * Keeps the scheduled events for one ticket in insertion order and keeps each event's ticket
 * number equal to the list's. An added event takes the list's current number, and setting a new
 * number rewrites it on every event already held. Events are read back by zero-based index, with
 * null outside the range, and the data count is the number of events. clearData empties the list
 * and resets the number to an empty string.
 */
package com.cms.plugin.servicetickets.models;

import com.cms.common.data.CmsDataModel;

import java.util.ArrayList;

public class ServiceTicketScheduledEventList extends CmsDataModel
{
    //******************************************************************************************************************
    // Class Variables
    //******************************************************************************************************************
    private   String   ticketNumber;
    
    /**
     * Created in the constructor before clearData, which calls clear on it and would fail on a
     * null list.
     */
    private   ArrayList<ServiceTicketScheduledEvent> scheduledEventList;

    public static final String XML_ELEMENT_TICKET_NUMBER = "ticketNumber";
    public static final String XML_ELEMENT_SCHEDULE_LIST = "scheduleList";
    

    //******************************************************************************************************************
    //
    // Public Class Methods
    //
    //******************************************************************************************************************
    //==================================================================================================================
    public ServiceTicketScheduledEventList()
    {
        scheduledEventList = new ArrayList<ServiceTicketScheduledEvent>();
        clearData();
    }

    //==================================================================================================================
    public void addScheduledEvent(ServiceTicketScheduledEvent scheduledEvent)
    {
        // The event's own ticket number is overwritten, so an event moved from another ticket
        // takes this one's number. A null event throws here before anything is added.
        scheduledEvent.setTicketNumber(ticketNumber);
        scheduledEventList.add(scheduledEvent);
    }
    
    //==================================================================================================================
    public ServiceTicketScheduledEvent getScheduledEvent(int listIndex)
    {
        // Indexes outside 0..size-1 give null; for example, with three events, index 3 returns
        // null. The table model's null check on each entry depends on this.
        if ((listIndex >= 0) && (listIndex < scheduledEventList.size()))
        {
            return scheduledEventList.get(listIndex);            
        }
        else
        {
            return null;
        }
    }
    
    //==================================================================================================================
    public String getTicketNumber()
    {
        return ticketNumber;
    }

    //==================================================================================================================
    public void setTicketNumber(String value)
    {
        ticketNumber = value;
        
        // Pushing the new number to every existing event keeps the list and its events from
        // disagreeing.
        for (ServiceTicketScheduledEvent item : scheduledEventList)
        {
            item.setTicketNumber(ticketNumber);
        }
    }


    //******************************************************************************************************************
    //
    // Overriding super class methods
    //
    //******************************************************************************************************************
    //==================================================================================================================
    @Override
    public int getDataCount()
    {
        // The table model uses this as its row count.
        return scheduledEventList.size();
    }
    
    //==================================================================================================================
    @Override
    public void clearData()
    {
        ticketNumber = "";
        scheduledEventList.clear();
    }
        
}
