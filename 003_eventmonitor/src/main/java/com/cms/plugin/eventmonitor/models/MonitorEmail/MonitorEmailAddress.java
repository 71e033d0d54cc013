/*
 * Holds one email address for a monitor plus a list of service response messages. clearData, run
 * by the constructor, empties the address and creates a new message list. getSaxRepresentable
 * wraps the address alone as an EmailAddress element, which MonitorEmailAddressList collects into
 * its children.
 */
package com.cms.plugin.eventmonitor.models.MonitorEmail;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.xml.xmliface.SaxRepresentable;

/**
 * The data model for handling a monitor's email information
 */
public class MonitorEmailAddress extends CmsDataModel
{
    private String emailAddress;
    private ServiceResponseMessageList messages;

    public static final String XML_ELEMENT_EMAIL_ADDRESS = "EmailAddress";
    public static final String XML_ELEMENT_MESSAGES= "Messages";

    /**
     * Constructor used to create a MonitorEmailAddress object
     */
    public MonitorEmailAddress()
    {
        clearData();
    }

    public String getEmailAddress()
    {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress)
    {
        this.emailAddress = emailAddress;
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
        // Always counts as one record.
        return 1;
    }

    @Override
    public void clearData()
    {
        emailAddress = "";

        messages = new ServiceResponseMessageList();
    }

    public SaxRepresentable getSaxRepresentable()
    {
        // Only the address is serialized; the message list is left out.
        return new SimpleElement(XML_ELEMENT_EMAIL_ADDRESS, emailAddress);
    }

}
