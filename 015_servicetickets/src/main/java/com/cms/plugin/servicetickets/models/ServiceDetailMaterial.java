/*
 * Models one material line of a service ticket task and writes it as a serviceTicketTaskMaterial
 * element. getDetails sends the ticket number, task sequence and line number first. It then sends
 * the part, its description, quantities, probability and allocate flag in declaration order.
 * Numbers go through Integer.toString or Double.toString, and the flag becomes "1" or "2". The
 * messages list is held but not written. clearData, which the constructor runs, resets every
 * field.
 */
package com.cms.plugin.servicetickets.models;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.xml.xmliface.SaxRepresentable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * One material line of a service detail (task).
 */
public class ServiceDetailMaterial extends CmsDataModel implements SaxRepresentable
{
    private String ticketNumber;
    /**
     * taskSequence and lineNumber are ints sent through Integer.toString, so a task sequence of 2
     * becomes "2"; both are 0 after clearData.
     */
    private int taskSequence;
    private int lineNumber;
    private String part;
    private String partDescription;
    /**
     * Sent with Double.toString, so 4 becomes "4.0" and 0.25 becomes "0.25"; its unit travels
     * separately as quantityRequiredUOM.
     */
    private double quantityRequired;
    private String quantityRequiredUOM;
    /**
     * An int with no range check here; it is sent as its decimal text and is 0 after clearData.
     */
    private int probability;
    /**
     * Kept apart from quantityRequired and not compared with it here; it is also sent with
     * Double.toString.
     */
    private double quantityUsed;
    private boolean allocate;
    /**
     * Holds response messages; getDetails leaves it out, so it never goes into the element.
     */
    private ServiceResponseMessageList messages;

    /**
     * Holds the same text that getElementName returns, but that method uses its own literal, so
     * renaming the element means changing both.
     */
    public static final String XML_ELEMENT_SERVICE_DETAIL_MATERIAL = "serviceTicketTaskMaterial";

    public ServiceDetailMaterial()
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

    public int getTaskSequence()
    {
        return taskSequence;
    }

    public void setTaskSequence(int taskSequence)
    {
        this.taskSequence = taskSequence;
    }

    public int getLineNumber()
    {
        return lineNumber;
    }

    public void setLineNumber(int lineNumber)
    {
        this.lineNumber = lineNumber;
    }

    public String getPart()
    {
        return part;
    }

    public void setPart(String part)
    {
        this.part = part;
    }

    public String getPartDescription()
    {
        return partDescription;
    }

    public void setPartDescription(String partDescription)
    {
        this.partDescription = partDescription;
    }

    public double getQuantityRequired()
    {
        return quantityRequired;
    }

    public void setQuantityRequired(double quantityRequired)
    {
        this.quantityRequired = quantityRequired;
    }

    public String getQuantityRequiredUOM()
    {
        return quantityRequiredUOM;
    }

    public void setQuantityRequiredUOM(String quantityRequiredUOM)
    {
        this.quantityRequiredUOM = quantityRequiredUOM;
    }

    public int getProbability()
    {
        return probability;
    }

    public void setProbability(int probability)
    {
        this.probability = probability;
    }

    public double getQuantityUsed()
    {
        return quantityUsed;
    }

    public void setQuantityUsed(double quantityUsed)
    {
        this.quantityUsed = quantityUsed;
    }

    public boolean isAllocate()
    {
        return allocate;
    }

    public void setAllocate(boolean allocate)
    {
        this.allocate = allocate;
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
        taskSequence = 0;
        lineNumber = 0;
        part = "";
        partDescription = "";
        quantityRequired = 0;
        quantityRequiredUOM = "";
        probability = 0;
        quantityUsed = 0;
        allocate = false;
        // Each clear creates a fresh list, so a cleared line never keeps messages from its earlier
        // contents.
        messages = new ServiceResponseMessageList();

    }

    //==================================================================================================================
    @Override
    public String getElementName()
    {
        return "serviceTicketTaskMaterial";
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
        elements.add(new SimpleElement("taskSequence", Integer.toString(taskSequence)));
        elements.add(new SimpleElement("lineNumber", Integer.toString(lineNumber)));
        elements.add(new SimpleElement("part", part));
        elements.add(new SimpleElement("partDescription", partDescription));
        elements.add(new SimpleElement("quantityRequired", Double.toString(quantityRequired)));
        elements.add(new SimpleElement("quantityRequiredUOM", quantityRequiredUOM));
        elements.add(new SimpleElement("probability", Integer.toString(probability)));
        elements.add(new SimpleElement("quantityUsed", Double.toString(quantityUsed)));
        // true becomes "1" and false becomes "2", the same flag coding used for tasks and ticket
        // headers.
        elements.add(new SimpleElement("allocate", allocate ? "1" : "2"));
        // The array holds exactly the ten elements added above, in the order they were added.
        return elements.toArray(new SaxRepresentable[elements.size()]);
    }

}
