/*
 * Holds the email produced for one monitored result: instance number, event code, result number,
 * subject and body, all kept as strings. The constructor calls clearData, so every field starts as
 * an empty string rather than null. The XML_ELEMENT constants give element names for the same
 * values, but the class itself builds no XML.
 */
package com.cms.plugin.eventmonitor.models.monitoredResults;

import com.cms.common.data.CmsDataModel;

public class MonitoredResultEmail extends CmsDataModel
{
    private String instanceNumber;
    private String eventCode;
    private String resultNumber;
    private String subject;
    private String emailBody;

    public static final String XML_ELEMENT_INSTANCE_NUMBER = "InstanceNumber";
    public static final String XML_ELEMENT_EVENT_CODE = "EventCode";
    public static final String XML_ELEMENT_RESULT_NUMBER = "ResultNumber";
    public static final String XML_ELEMENT_EMAIL_BODY = "EmailBody";
    public static final String XML_ELEMENT_SUBJECT = "Subject";

    /**
     * Constructor used to create a MonitoredResultEmail object.
     */
    public MonitoredResultEmail()
    {
        clearData();
    }

    public String getInstanceNumber()
    {
        return instanceNumber;
    }

    public void setInstanceNumber(String instanceNumber)
    {
        this.instanceNumber = instanceNumber;
    }

    public String getEventCode()
    {
        return eventCode;
    }

    public void setEventCode(String eventCode)
    {
        this.eventCode = eventCode;
    }

    public String getResultNumber()
    {
        return resultNumber;
    }

    public void setResultNumber(String resultNumber)
    {
        this.resultNumber = resultNumber;
    }

    public String getEmailBody()
    {
        return emailBody;
    }

    public void setEmailBody(String emailBody)
    {
        this.emailBody = emailBody;
    }

    public String getSubject()
    {
        return subject;
    }

    public void setSubject(String subject)
    {
        this.subject = subject;
    }

    @Override
    public int getDataCount()
    {
        // Counts as a single record.
        return 1;
    }

    @Override
    public void clearData()
    {
        // All five fields are reset, so one instance can be reused for another email.
        instanceNumber = "";
        eventCode = "";
        resultNumber = "";
        emailBody = "";
        subject = "";
    }
}
