/*
 * Models one task of a service ticket and writes it as a serviceTicketTask element. Fields are set
 * and read through plain accessors. getDetails turns them into child elements in declaration
 * order, converting numbers with Integer.toString or Double.toString and the warranty flag to "1"
 * or "2". The messages list is held but not written by getDetails. clearData, which the
 * constructor runs, resets every field.
 */
package com.cms.plugin.servicetickets.models;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.xml.xmliface.SaxRepresentable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * One service detail (task) of a service ticket.
 */
public class ServiceDetail extends CmsDataModel implements SaxRepresentable
{
    private String ticketNumber;
    /**
     * Sent through Integer.toString, so a sequence of 3 becomes "3"; it is 0 after clearData.
     */
    private int sequence;
    private String descriptionLine1;
    private String descriptionLine2;
    private String descriptionLine3;
    private String workCode;
    private String status;
    private String statusDescription;
    /**
     * manpower and timeEstimate are sent with Double.toString, so 1.5 becomes "1.5" and 2 becomes
     * "2.0".
     */
    private double manpower;
    private double timeEstimate;
    private boolean warrantyTask;
    private String fromProcedure;
    /**
     * Holds response messages; getDetails does not include it, so it never goes into the element.
     */
    private ServiceResponseMessageList messages;

    /**
     * Holds the same text that getElementName returns, but that method uses its own literal, so
     * renaming the element means changing both.
     */
    public static final String XML_ELEMENT_SERVICE_DETAIL = "serviceTicketTask";

    public ServiceDetail()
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

    public int getSequence()
    {
        return sequence;
    }

    public void setSequence(int sequence)
    {
        this.sequence = sequence;
    }

    public String getDescriptionLine1()
    {
        return descriptionLine1;
    }

    public void setDescriptionLine1(String descriptionLine1)
    {
        this.descriptionLine1 = descriptionLine1;
    }

    public String getDescriptionLine2()
    {
        return descriptionLine2;
    }

    public void setDescriptionLine2(String descriptionLine2)
    {
        this.descriptionLine2 = descriptionLine2;
    }

    public String getDescriptionLine3()
    {
        return descriptionLine3;
    }

    public void setDescriptionLine3(String descriptionLine3)
    {
        this.descriptionLine3 = descriptionLine3;
    }

    public String getWorkCode()
    {
        return workCode;
    }

    public void setWorkCode(String workCode)
    {
        this.workCode = workCode;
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

    public boolean isWarrantyTask()
    {
        return warrantyTask;
    }

    public void setWarrantyTask(boolean warrantyTask)
    {
        this.warrantyTask = warrantyTask;
    }

    public String getFromProcedure()
    {
        return fromProcedure;
    }

    public void setFromProcedure(String fromProcedure)
    {
        this.fromProcedure = fromProcedure;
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
        return 1;
    }

    @Override
    public void clearData()
    {
        ticketNumber = "";
        sequence = 0;
        descriptionLine1 = "";
        descriptionLine2 = "";
        descriptionLine3 = "";
        workCode = "";
        status = "";
        statusDescription = "";
        manpower = 0;
        timeEstimate = 0;
        warrantyTask = false;
        fromProcedure = "";
        // Each clear creates a fresh list, so a cleared task never keeps messages from its earlier
        // contents.
        messages = new ServiceResponseMessageList();

    }

    //==================================================================================================================
    @Override
    public String getElementName()
    {
        return "serviceTicketTask";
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
        elements.add(new SimpleElement("sequence", Integer.toString(sequence)));
        elements.add(new SimpleElement("descriptionLine1", descriptionLine1));
        elements.add(new SimpleElement("descriptionLine2", descriptionLine2));
        elements.add(new SimpleElement("descriptionLine3", descriptionLine3));
        elements.add(new SimpleElement("workCode", workCode));
        elements.add(new SimpleElement("status", status));
        elements.add(new SimpleElement("statusDescription", statusDescription));
        elements.add(new SimpleElement("manpower", Double.toString(manpower)));
        elements.add(new SimpleElement("timeEstimate", Double.toString(timeEstimate)));
        // true becomes "1" and false becomes "2"; no other value is sent for this flag.
        elements.add(new SimpleElement("warrantyTask", warrantyTask ? "1" : "2"));
        elements.add(new SimpleElement("fromProcedure", fromProcedure));
        // The array is sized from the list, so it holds exactly the twelve elements added above,
        // in the order they were added.
        return elements.toArray(new SaxRepresentable[elements.size()]);
    }

}
