/*
 * Keeps a monitor code, an ordered list of MonitorEmailAddress objects and service response
 * messages. Addresses are added, removed and read by index, and getDataCount reports the list
 * size. When written as a MonitorEmailsList element, getSaxRepresentable (also returned by
 * getDetails) turns each address, in list order, into its EmailAddress child. The monitor code and
 * messages are not among those children.
 */
package com.cms.plugin.eventmonitor.models.MonitorEmail;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.xml.xmliface.SaxRepresentable;

import java.util.ArrayList;

/**
 * The data model for handling a monitor's email information
 */
public class MonitorEmailAddressList extends CmsDataModel implements SaxRepresentable
{
    private String monitorCode;
    private ArrayList<MonitorEmailAddress> userList;
    private ServiceResponseMessageList messages;

    public static final String XML_ELEMENT_MONITOR_CODE = "MonitorCode";
    public static final String XML_ELEMENT_MONITOR_EMAILS_LIST = "MonitorEmailsList";
    public static final String XML_ELEMENT_ENTRY = "Entry";

    /**
     * Constructor used to create a MonitorEmailAddressList object
     */
    public MonitorEmailAddressList()
    {
        // The constructor does not call clearData, so monitorCode starts as null.
        userList = new ArrayList<MonitorEmailAddress>();
        messages = new ServiceResponseMessageList();
    }

    public String getMonitorCode()
    {
        return monitorCode;
    }

    public void setMonitorCode(String monitorCode)
    {
        this.monitorCode = monitorCode;
    }

    public ServiceResponseMessageList getMessages()
    {
        return messages;
    }

    public void setMessages(ServiceResponseMessageList messages)
    {
        this.messages = messages;
    }

    public void add(MonitorEmailAddress monitorEmailAddress)
    {
        userList.add(monitorEmailAddress);
    }

    public void remove(MonitorEmailAddress monitorEmailAddress)
    {
        // Removes the first element that equals the argument; nothing changes when none matches.
        userList.remove(monitorEmailAddress);
    }

    public MonitorEmailAddress get(int index)
    {
        // Throws IndexOutOfBoundsException for an index outside 0 to getDataCount()-1.
        return userList.get(index);
    }

    @Override
    public int getDataCount()
    {
        return userList.size();
    }

    @Override
    public void clearData()
    {
        // The list is cleared in place but the message list is replaced; monitorCode is kept.
        userList.clear();
        messages = new ServiceResponseMessageList();
    }

    @Override
    public String getElementName()
    {
       return XML_ELEMENT_MONITOR_EMAILS_LIST;
    }

    public String getElementValue()
    {
        return null;
    }

    /** The children as the request writer reads them. */
    public SaxRepresentable[] getDetails() { return getSaxRepresentable(); }

    public SaxRepresentable[] getSaxRepresentable()
    {
        // The array is sized to the list, so an empty list yields an empty array; two addresses a
        // and b give [EmailAddress a, EmailAddress b].
        SaxRepresentable[] responseArray = new SaxRepresentable[userList.size()];
        for (int i = 0; i < userList.size(); i++)
        {
            responseArray[i] = userList.get(i).getSaxRepresentable();
        }
        return responseArray;
    }
}
