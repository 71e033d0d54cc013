/*
 * Models the header of one service ticket and writes it as a serviceTicket element. Fields are set
 * and read through plain accessors, and isClosed tests the status against STATUS_CLOSED.
 * getDetails emits 34 child elements in declaration order, leaving out only the messages list.
 * Dates go out as yyyy-MM-dd text, or "" when unset; booleans as "1" or "2"; doubles through
 * Double.toString; strings unchanged. clearData, which the constructor runs, resets strings to "",
 * dates to null, numbers to 0 and flags to false.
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
 * The header of a service ticket.
 */
public class ServiceTicket extends CmsDataModel implements SaxRepresentable
{
    private String ticketNumber;
    /**
     * The three Date fields are null until set, and getDetails sends a null date as "" instead of
     * formatting it.
     */
    private Date dateOpened;
    /**
     * Times are kept as strings beside their dates and sent unchanged, with no format check in
     * this class.
     */
    private String timeOpened;
    /**
     * A String here and sent as given, unlike the int service type in CreateNewServiceTicketInfo.
     */
    private String serviceType;
    private String serviceItemType;
    private String serviceItem;
    private String serviceItemDescription;
    private String mainContact;
    private String mainContactNumber;
    private String siteContact;
    private String siteContactNumber;
    private String secondNumber;
    private String contactEmail;
    private String complaint;
    /**
     * Each boolean field is sent as "1" when true and "2" when false.
     */
    private boolean repeatIssue;
    /**
     * Kept as a code string and sent unchanged; nothing here checks it against a list of
     * priorities.
     */
    private String priorityCode;
    private String serviceProcedure;
    private String subject;
    private Date scheduledDate;
    private String startTime;
    /**
     * Sent with Double.toString, so 1.5 becomes "1.5" and 3 becomes "3.0".
     */
    private double effort;
    /**
     * confirmationRequired and confirmed are separate flags; nothing in this class ties one to the
     * other, so each must be set on its own.
     */
    private boolean confirmationRequired;
    private boolean confirmed;
    private String assignedTo;
    private Date respondByDate;
    private String respondByTime;
    /**
     * isClosed compares this with STATUS_CLOSED; any other text, including "" after clearData,
     * counts as open.
     */
    private String status;
    /**
     * Double.toString writes values of 10^7 or more in exponent form, so 12345678.0 is sent as
     * "1.2345678E7".
     */
    private double estimatedCost;
    private String estimatedCostUOM;
    private String customerPO;
    private String previousTicket;
    private String customer;
    private String createClaimForExchange;
    private String scanIDForAdvancedExchange;
    /**
     * Holds server messages; it is the one field getDetails does not send.
     */
    private ServiceResponseMessageList messages;

    /**
     * Holds the same text that getElementName returns, but that method uses its own literal, so
     * renaming the element means changing both.
     */
    public static final String XML_ELEMENT_SERVICE_TICKET = "serviceTicket";

    public ServiceTicket()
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

    public Date getDateOpened()
    {
        return dateOpened;
    }

    public void setDateOpened(Date dateOpened)
    {
        // The caller's Date object is stored, not a copy, so changing that object later also
        // changes this ticket's date; the other two date setters behave the same way.
        this.dateOpened = dateOpened;
    }

    public String getTimeOpened()
    {
        return timeOpened;
    }

    public void setTimeOpened(String timeOpened)
    {
        this.timeOpened = timeOpened;
    }

    public String getServiceType()
    {
        return serviceType;
    }

    public void setServiceType(String serviceType)
    {
        this.serviceType = serviceType;
    }

    public String getServiceItemType()
    {
        return serviceItemType;
    }

    public void setServiceItemType(String serviceItemType)
    {
        this.serviceItemType = serviceItemType;
    }

    public String getServiceItem()
    {
        return serviceItem;
    }

    public void setServiceItem(String serviceItem)
    {
        this.serviceItem = serviceItem;
    }

    public String getServiceItemDescription()
    {
        return serviceItemDescription;
    }

    public void setServiceItemDescription(String serviceItemDescription)
    {
        this.serviceItemDescription = serviceItemDescription;
    }

    public String getMainContact()
    {
        return mainContact;
    }

    public void setMainContact(String mainContact)
    {
        this.mainContact = mainContact;
    }

    public String getMainContactNumber()
    {
        return mainContactNumber;
    }

    public void setMainContactNumber(String mainContactNumber)
    {
        this.mainContactNumber = mainContactNumber;
    }

    public String getSiteContact()
    {
        return siteContact;
    }

    public void setSiteContact(String siteContact)
    {
        this.siteContact = siteContact;
    }

    public String getSiteContactNumber()
    {
        return siteContactNumber;
    }

    public void setSiteContactNumber(String siteContactNumber)
    {
        this.siteContactNumber = siteContactNumber;
    }

    public String getSecondNumber()
    {
        return secondNumber;
    }

    public void setSecondNumber(String secondNumber)
    {
        this.secondNumber = secondNumber;
    }

    public String getContactEmail()
    {
        return contactEmail;
    }

    public void setContactEmail(String contactEmail)
    {
        this.contactEmail = contactEmail;
    }

    public String getComplaint()
    {
        return complaint;
    }

    public void setComplaint(String complaint)
    {
        this.complaint = complaint;
    }

    public boolean isRepeatIssue()
    {
        return repeatIssue;
    }

    public void setRepeatIssue(boolean repeatIssue)
    {
        this.repeatIssue = repeatIssue;
    }

    public String getPriorityCode()
    {
        return priorityCode;
    }

    public void setPriorityCode(String priorityCode)
    {
        this.priorityCode = priorityCode;
    }

    public String getServiceProcedure()
    {
        return serviceProcedure;
    }

    public void setServiceProcedure(String serviceProcedure)
    {
        this.serviceProcedure = serviceProcedure;
    }

    public String getSubject()
    {
        return subject;
    }

    public void setSubject(String subject)
    {
        this.subject = subject;
    }

    public Date getScheduledDate()
    {
        return scheduledDate;
    }

    public void setScheduledDate(Date scheduledDate)
    {
        this.scheduledDate = scheduledDate;
    }

    public String getStartTime()
    {
        return startTime;
    }

    public void setStartTime(String startTime)
    {
        this.startTime = startTime;
    }

    public double getEffort()
    {
        return effort;
    }

    public void setEffort(double effort)
    {
        this.effort = effort;
    }

    public boolean isConfirmationRequired()
    {
        return confirmationRequired;
    }

    public void setConfirmationRequired(boolean confirmationRequired)
    {
        this.confirmationRequired = confirmationRequired;
    }

    public boolean isConfirmed()
    {
        return confirmed;
    }

    public void setConfirmed(boolean confirmed)
    {
        this.confirmed = confirmed;
    }

    public String getAssignedTo()
    {
        return assignedTo;
    }

    public void setAssignedTo(String assignedTo)
    {
        this.assignedTo = assignedTo;
    }

    public Date getRespondByDate()
    {
        return respondByDate;
    }

    public void setRespondByDate(Date respondByDate)
    {
        this.respondByDate = respondByDate;
    }

    public String getRespondByTime()
    {
        return respondByTime;
    }

    public void setRespondByTime(String respondByTime)
    {
        this.respondByTime = respondByTime;
    }

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public double getEstimatedCost()
    {
        return estimatedCost;
    }

    public void setEstimatedCost(double estimatedCost)
    {
        this.estimatedCost = estimatedCost;
    }

    public String getEstimatedCostUOM()
    {
        return estimatedCostUOM;
    }

    public void setEstimatedCostUOM(String estimatedCostUOM)
    {
        this.estimatedCostUOM = estimatedCostUOM;
    }

    public String getCustomerPO()
    {
        return customerPO;
    }

    public void setCustomerPO(String customerPO)
    {
        this.customerPO = customerPO;
    }

    public String getPreviousTicket()
    {
        return previousTicket;
    }

    public void setPreviousTicket(String previousTicket)
    {
        this.previousTicket = previousTicket;
    }

    public String getCustomer()
    {
        return customer;
    }

    public void setCustomer(String customer)
    {
        // Unlike CreateNewServiceTicketInfo.setCustomer, this setter stores null as null rather
        // than turning it into "".
        this.customer = customer;
    }

    public String getCreateClaimForExchange()
    {
        return createClaimForExchange;
    }

    public void setCreateClaimForExchange(String createClaimForExchange)
    {
        this.createClaimForExchange = createClaimForExchange;
    }

    public String getScanIDForAdvancedExchange()
    {
        return scanIDForAdvancedExchange;
    }

    public void setScanIDForAdvancedExchange(String scanIDForAdvancedExchange)
    {
        this.scanIDForAdvancedExchange = scanIDForAdvancedExchange;
    }

    public ServiceResponseMessageList getMessages()
    {
        return messages;
    }

    public void setMessages(ServiceResponseMessageList messages)
    {
        this.messages = messages;
    }

    /** The header status of a closed ticket. */
    public static final String STATUS_CLOSED = "C";

    /** A ticket of status STATUS_CLOSED can only be viewed. */
    public boolean isClosed()
    {
        // Calling equals on the constant means a null status gives false instead of throwing. Only
        // the exact text "C" counts, so "c" or "C " is treated as open.
        return STATUS_CLOSED.equals(status);
    }

    @Override
    public int getDataCount()
    {
        // One, because a ticket header is a single record.
        return 1;
    }

    @Override
    public void clearData()
    {
        ticketNumber = "";
        // Dates are cleared to null rather than to a default date, so getDetails sends them as "".
        dateOpened = null;
        timeOpened = "";
        serviceType = "";
        serviceItemType = "";
        serviceItem = "";
        serviceItemDescription = "";
        mainContact = "";
        mainContactNumber = "";
        siteContact = "";
        siteContactNumber = "";
        secondNumber = "";
        contactEmail = "";
        complaint = "";
        repeatIssue = false;
        priorityCode = "";
        serviceProcedure = "";
        subject = "";
        scheduledDate = null;
        startTime = "";
        effort = 0;
        confirmationRequired = false;
        confirmed = false;
        assignedTo = "";
        respondByDate = null;
        respondByTime = "";
        status = "";
        estimatedCost = 0;
        estimatedCostUOM = "";
        customerPO = "";
        previousTicket = "";
        customer = "";
        createClaimForExchange = "";
        scanIDForAdvancedExchange = "";
        // Each clear creates a fresh list, so messages from an earlier ticket never carry over.
        messages = new ServiceResponseMessageList();

    }

    //==================================================================================================================
    @Override
    public String getElementName()
    {
        return "serviceTicket";
    }

    @Override
    public String getElementValue()
    {
        // No text value of its own; the element's content is the child elements from getDetails.
        return null;
    }

    /** The fields as child elements: flags as "1" (yes) or "2" (no), dates as yyyy-MM-dd. */
    @Override
    public SaxRepresentable[] getDetails()
    {
        ArrayList<SaxRepresentable> elements = new ArrayList<SaxRepresentable>();
        elements.add(new SimpleElement("ticketNumber", ticketNumber));
        // Each date gets a new SimpleDateFormat, so no formatter instance is shared between calls.
        // It formats in the JVM's default time zone and keeps only the calendar day, so any time
        // of day in the Date is dropped; timeOpened goes out as its own element.
        elements.add(new SimpleElement("dateOpened", dateOpened == null ? "" : new SimpleDateFormat("yyyy-MM-dd").format(dateOpened)));
        elements.add(new SimpleElement("timeOpened", timeOpened));
        elements.add(new SimpleElement("serviceType", serviceType));
        elements.add(new SimpleElement("serviceItemType", serviceItemType));
        elements.add(new SimpleElement("serviceItem", serviceItem));
        elements.add(new SimpleElement("serviceItemDescription", serviceItemDescription));
        elements.add(new SimpleElement("mainContact", mainContact));
        elements.add(new SimpleElement("mainContactNumber", mainContactNumber));
        elements.add(new SimpleElement("siteContact", siteContact));
        elements.add(new SimpleElement("siteContactNumber", siteContactNumber));
        elements.add(new SimpleElement("secondNumber", secondNumber));
        elements.add(new SimpleElement("contactEmail", contactEmail));
        elements.add(new SimpleElement("complaint", complaint));
        elements.add(new SimpleElement("repeatIssue", repeatIssue ? "1" : "2"));
        elements.add(new SimpleElement("priorityCode", priorityCode));
        elements.add(new SimpleElement("serviceProcedure", serviceProcedure));
        elements.add(new SimpleElement("subject", subject));
        // Same rule as dateOpened: null is sent as "", anything else as yyyy-MM-dd.
        elements.add(new SimpleElement("scheduledDate", scheduledDate == null ? "" : new SimpleDateFormat("yyyy-MM-dd").format(scheduledDate)));
        elements.add(new SimpleElement("startTime", startTime));
        elements.add(new SimpleElement("effort", Double.toString(effort)));
        elements.add(new SimpleElement("confirmationRequired", confirmationRequired ? "1" : "2"));
        elements.add(new SimpleElement("confirmed", confirmed ? "1" : "2"));
        elements.add(new SimpleElement("assignedTo", assignedTo));
        // Same null-to-"" rule and day-only pattern as the other two dates.
        elements.add(new SimpleElement("respondByDate", respondByDate == null ? "" : new SimpleDateFormat("yyyy-MM-dd").format(respondByDate)));
        elements.add(new SimpleElement("respondByTime", respondByTime));
        elements.add(new SimpleElement("status", status));
        elements.add(new SimpleElement("estimatedCost", Double.toString(estimatedCost)));
        elements.add(new SimpleElement("estimatedCostUOM", estimatedCostUOM));
        elements.add(new SimpleElement("customerPO", customerPO));
        elements.add(new SimpleElement("previousTicket", previousTicket));
        elements.add(new SimpleElement("customer", customer));
        elements.add(new SimpleElement("createClaimForExchange", createClaimForExchange));
        elements.add(new SimpleElement("scanIDForAdvancedExchange", scanIDForAdvancedExchange));
        // The array holds exactly the 34 elements added above, in the order they were added.
        return elements.toArray(new SaxRepresentable[elements.size()]);
    }

}
