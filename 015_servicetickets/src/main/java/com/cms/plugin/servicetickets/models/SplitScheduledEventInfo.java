/*
 * Carries the five values that describe splitting one scheduled event (ticket number, event ID,
 * type, number of splits and duration) and renders them as the children of a
 * splitScheduledEventInfo XML element. The constructor resets everything through clearData, so
 * strings start empty and numbers start at zero. Each call to getSaxRepresentable, or to
 * getDetails which just forwards to it, builds fresh SimpleElements from the current field values,
 * turning the integers into decimal text.
 */
package com.cms.plugin.servicetickets.models;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.SimpleElement;
import com.cms.xml.xmliface.SaxRepresentable;

import java.util.ArrayList;

public class SplitScheduledEventInfo extends CmsDataModel implements SaxRepresentable
{

    //******************************************************************************************************************
    // Class Variables
    //******************************************************************************************************************
    private String  ticketNumber;
    /**
     * The numeric fields are held as int and converted to text only when the XML children are
     * built.
     */
    private int     eventId;
    private String  type;
    private int     numberOfSplits;
    private int     duration;

    public static final String XML_ELEMENT_SPLIT_SCHEDULED_EVENT_INFO = "splitScheduledEventInfo";
    public static final String XML_ELEMENT_TICKET_NUMBER = "ticketNumber";
    public static final String XML_ELEMENT_EVENT_ID = "eventID";
    public static final String XML_ELEMENT_TYPE = "type";
    public static final String XML_ELEMENT_NUMBER_OF_SPLITS = "numberOfSplits";
    public static final String XML_ELEMENT_DURATION = "duration";
    

    //******************************************************************************************************************
    //
    // Public Class Methods
    //
    //******************************************************************************************************************
    //==================================================================================================================
    public SplitScheduledEventInfo()
    {
        // Gives every field a defined value: empty strings and zeros rather than nulls.
        clearData();
    }

    //==================================================================================================================
    public String getTicketNumber()
    {
        return ticketNumber;
    }

    //==================================================================================================================
    public void setTicketNumber(String ticketNumber)
    {
        this.ticketNumber = ticketNumber;
    }

    //==================================================================================================================
    public int getEventId()
    {
        return eventId;
    }

    //==================================================================================================================
    public void setEventId(int eventId)
    {
        this.eventId = eventId;
    }

    //==================================================================================================================
    public String getType()
    {
        return type;
    }

    //==================================================================================================================
    public void setType(String type)
    {
        this.type = type;
    }

    //==================================================================================================================
    public int getNumberOfSplits()
    {
        return numberOfSplits;
    }

    //==================================================================================================================
    public void setNumberOfSplits(int numberOfSplits)
    {
        this.numberOfSplits = numberOfSplits;
    }
    
    //==================================================================================================================
    public int getDuration()
    {
        return duration;
    }

    //==================================================================================================================
    public void setDuration(int duration)
    {
        this.duration = duration;
    }


    //******************************************************************************************************************
    //
    // Overriding superclass methods
    //
    //******************************************************************************************************************
    //==================================================================================================================
    @Override
    public int getDataCount()
    {
        // This is a single record, so the count is always 1.
        return 1;
    }

    //==================================================================================================================
    @Override
    public void clearData()
    {
        // Zero is the reset value for the event ID and both counts, so a cleared object serializes
        // them as "0".
        ticketNumber = "";
        eventId = 0;
        type = "";
        numberOfSplits = 0;
        duration = 0;
    }
    

    //******************************************************************************************************************
    //
    //SaxRepresentable methods
    //
    //******************************************************************************************************************
    //==================================================================================================================
    @Override
    public String getElementName()
    {
        return XML_ELEMENT_SPLIT_SCHEDULED_EVENT_INFO;
    }

    //==================================================================================================================
    @Override
    public String getElementValue()
    {
        // A null value means the element carries no text of its own, only the children built
        // below.
        return null;
    }

    //==================================================================================================================
    /** The children as the request writer reads them. */
    public SaxRepresentable[] getDetails() { return getSaxRepresentable(); }

    @Override
    public SaxRepresentable[] getSaxRepresentable()
    {
        // Children are emitted in a fixed order: ticketNumber, eventID, type, numberOfSplits,
        // duration.
        ArrayList<SaxRepresentable> elements = new ArrayList<SaxRepresentable>();
        SimpleElement element = null;
        
        element = new SimpleElement(XML_ELEMENT_TICKET_NUMBER, ticketNumber);
        elements.add(element);
        
        // Integer.toString gives plain decimal text; for example, eventId 42 becomes "42" and -1
        // becomes "-1".
        element = new SimpleElement(XML_ELEMENT_EVENT_ID, Integer.toString(eventId));
        elements.add(element);

        element = new SimpleElement(XML_ELEMENT_TYPE, type);
        elements.add(element);

        element = new SimpleElement(XML_ELEMENT_NUMBER_OF_SPLITS, Integer.toString(numberOfSplits));
        elements.add(element);

        element = new SimpleElement(XML_ELEMENT_DURATION, Integer.toString(duration));
        elements.add(element);

        // Copies the list into an array sized exactly to its five elements. A new array is built
        // on each call, so an array a caller keeps is not touched by later calls.
        return elements.toArray(new SaxRepresentable [elements.size()]);
    }

}
