package com.cms.plugin.servicetickets.models;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.xml.xmliface.SaxRepresentable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * The access hours of a service ticket site: the seven weekdays, each with two time ranges, and the site time zone.
 */
public class AccessHours extends CmsDataModel implements SaxRepresentable
{
    private String ticketNumber;
    private String timeZone;
    private ServiceResponseMessageList messages;

    public static final String XML_ELEMENT_ACCESS_HOURS = "accessHours";

    public AccessHours()
    {
        // clearData fills in the seven empty days. The list field is already built when it runs.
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

    public String getTimeZone()
    {
        return timeZone;
    }

    public void setTimeZone(String timeZone)
    {
        this.timeZone = timeZone;
    }

    public ServiceResponseMessageList getMessages()
    {
        return messages;
    }

    public void setMessages(ServiceResponseMessageList messages)
    {
        this.messages = messages;
    }

    /** The weekdays in order; each name is a resource key and the day's XML element. */
    public static final String[] DAY_NAMES = {"monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday"};

    private ArrayList<AccessDay> accessDays = new ArrayList<AccessDay>();

    /** The seven days, monday first; always all seven. */
    public ArrayList<AccessDay> getAccessDays()
    {
        // The same list object is returned each time. clearData empties and refills it in place.
        return accessDays;
    }

    /** Replaces the day of the same name. */
    public void setAccessDay(AccessDay accessDay)
    {
        // Days are matched by name. A name not found is appended after the others.
        for (int i = 0; i < accessDays.size(); i++) {
            if (accessDays.get(i).getName().equals(accessDay.getName())) {
                accessDays.set(i, accessDay);
                return;
            }
        }
        accessDays.add(accessDay);
    }

    /** Each day as an element of its name with start1, end1, start2, end2. */
    private SaxRepresentable[] getDayDetails()
    {
        ArrayList<SaxRepresentable> days = new ArrayList<SaxRepresentable>();
        for (AccessDay day : accessDays) {
            // Each day is written in list order, as start1, end1, start2 and end2.
            days.add(new com.cms.xml.xmliface.ComplexElement(day.getName(), new SaxRepresentable[] {
                new SimpleElement("start1", day.getRange1().getStartTime()),
                new SimpleElement("end1", day.getRange1().getEndTime()),
                new SimpleElement("start2", day.getRange2().getStartTime()),
                new SimpleElement("end2", day.getRange2().getEndTime())}));
        }
        return days.toArray(new SaxRepresentable[days.size()]);
    }

    @Override
    public int getDataCount()
    {
        // Seven after clearData. Appending an unknown day makes it more.
        return accessDays.size();
    }

    @Override
    public void clearData()
    {
        ticketNumber = "";
        timeZone = "";
        // Messages are reset to an empty list, not null.
        messages = new ServiceResponseMessageList();
        accessDays.clear();
        // Days are rebuilt in DAY_NAMES order, each with empty ranges.
        for (String dayName : DAY_NAMES) {
            accessDays.add(new AccessDay(dayName));
        }
    }

    //==================================================================================================================
    @Override
    public String getElementName()
    {
        // Same text as XML_ELEMENT_ACCESS_HOURS.
        return "accessHours";
    }

    @Override
    public String getElementValue()
    {
        // No text of its own. The content is all in child elements.
        return null;
    }

    /** The ticket number, the time zone and each day's ranges as child elements. */
    @Override
    public SaxRepresentable[] getDetails()
    {
        ArrayList<SaxRepresentable> elements = new ArrayList<SaxRepresentable>();
        // The ticket number comes first, then the time zone, then the days. The messages are not
        // written.
        elements.add(new SimpleElement("ticketNumber", ticketNumber));
        elements.add(new SimpleElement("timeZone", timeZone));
        java.util.Collections.addAll(elements, getDayDetails());
        return elements.toArray(new SaxRepresentable[elements.size()]);
    }

}
