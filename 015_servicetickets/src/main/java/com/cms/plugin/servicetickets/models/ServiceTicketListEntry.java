/*
 * Carries the display fields of one row in the service ticket list as plain properties, with no
 * logic beyond a reset. The constructor calls clearData, so a new entry starts with every text
 * field as "" and openDate as null, instead of Java's null defaults for all fields.
 */
package com.cms.plugin.servicetickets.models;

import com.cms.common.data.CmsDataModel;
import java.util.Date;

/**
 * One row of the service ticket list.
 */
public class ServiceTicketListEntry extends CmsDataModel
{
    private String ticketNumber;
    private String technician;
    private String status;
    private String statusDescription;
    /**
     * The only field clearData leaves null. Code that shows or sorts the list must handle a
     * missing open date.
     */
    private Date openDate;
    private String customerId;
    private String customerName;
    private String subject;

    public ServiceTicketListEntry()
    {
        // Sets the start state through clearData, so construction and reset share one definition
        // of empty.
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

    public String getTechnician()
    {
        return technician;
    }

    public void setTechnician(String technician)
    {
        this.technician = technician;
    }

    public String getStatus()
    {
        return status;
    }

    /**
     * Setters store the value as given, null included, so the "" start state holds only until a
     * caller changes it.
     */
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

    public Date getOpenDate()
    {
        return openDate;
    }

    public void setOpenDate(Date openDate)
    {
        this.openDate = openDate;
    }

    public String getCustomerId()
    {
        return customerId;
    }

    public void setCustomerId(String customerId)
    {
        this.customerId = customerId;
    }

    public String getCustomerName()
    {
        return customerName;
    }

    public void setCustomerName(String customerName)
    {
        this.customerName = customerName;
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
        // Fixed at 1 whether or not the entry holds data.
        return 1;
    }

    @Override
    public void clearData()
    {
        ticketNumber = "";
        technician = "";
        status = "";
        statusDescription = "";
        openDate = null;
        customerId = "";
        customerName = "";
        subject = "";

    }

}
