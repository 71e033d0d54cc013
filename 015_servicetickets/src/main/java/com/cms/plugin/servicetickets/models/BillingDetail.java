/*
 * Holds one billing line of a service ticket: charge, part, quantity, price, tax and posting
 * values. It writes the line out as a serviceTicketBillingDetail XML element. clearData resets
 * every field and is also the constructor's only step, so a new line starts with empty strings,
 * zeros, no warranty and an empty message list. getDetails turns each field except messages into a
 * child element, with numbers written as Java's default decimal text.
 */
package com.cms.plugin.servicetickets.models;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.xml.xmliface.SaxRepresentable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * One billing line of a service ticket.
 */
public class BillingDetail extends CmsDataModel implements SaxRepresentable
{
    private String ticketNumber;
    /**
     * Sent through Integer.toString, so 3 goes out as "3".
     */
    private int line;
    private String chargeType;
    private String chargeTypeDescription;
    private String description;
    private int eventID;
    private String partNumber;
    private String partNumberDescription;
    private String lotNumber;
    /**
     * Held as an int, so it can only carry digits and is sent as plain digits.
     */
    private int serialNumber;
    private String miscChargeCode;
    /**
     * A double sent through Double.toString, so a quantity of 2 goes out as "2.0".
     */
    private double quantity;
    private String quantityUOM;
    private double unitPrice;
    /**
     * Subtotal, taxes and total are stored as set. Nothing here computes them from quantity,
     * unitPrice or taxRate, so changing the quantity leaves them unchanged.
     */
    private double subtotal;
    private String taxGroup;
    /**
     * Unlike the amounts, this is text and is sent exactly as stored.
     */
    private String taxRate;
    private double taxes;
    private double total;
    /**
     * Sent as "1" when true and "2" when false, never as "true" or "false".
     */
    private boolean warranty;
    /**
     * The four posted-to values are ints, each sent as digits; clearData sets all of them to 0.
     */
    private int postedToInvoice;
    private int postedToInvoiceSeq;
    private int postedToClaim;
    private int postedToClaimSeq;
    /**
     * Not written by getDetails, so messages never appear in the XML this line produces.
     */
    private ServiceResponseMessageList messages;

    /**
     * The same name getElementName returns as a literal; changing one without the other makes them
     * differ.
     */
    public static final String XML_ELEMENT_BILLING_DETAIL = "serviceTicketBillingDetail";

    public BillingDetail()
    {
        // Without this call, the string fields would start null and getDetails would pass null
        // values to SimpleElement.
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

    public int getLine()
    {
        return line;
    }

    public void setLine(int line)
    {
        this.line = line;
    }

    public String getChargeType()
    {
        return chargeType;
    }

    public void setChargeType(String chargeType)
    {
        this.chargeType = chargeType;
    }

    public String getChargeTypeDescription()
    {
        return chargeTypeDescription;
    }

    public void setChargeTypeDescription(String chargeTypeDescription)
    {
        this.chargeTypeDescription = chargeTypeDescription;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public int getEventID()
    {
        return eventID;
    }

    public void setEventID(int eventID)
    {
        this.eventID = eventID;
    }

    public String getPartNumber()
    {
        return partNumber;
    }

    public void setPartNumber(String partNumber)
    {
        this.partNumber = partNumber;
    }

    public String getPartNumberDescription()
    {
        return partNumberDescription;
    }

    public void setPartNumberDescription(String partNumberDescription)
    {
        this.partNumberDescription = partNumberDescription;
    }

    public String getLotNumber()
    {
        return lotNumber;
    }

    public void setLotNumber(String lotNumber)
    {
        this.lotNumber = lotNumber;
    }

    public int getSerialNumber()
    {
        return serialNumber;
    }

    public void setSerialNumber(int serialNumber)
    {
        this.serialNumber = serialNumber;
    }

    public String getMiscChargeCode()
    {
        return miscChargeCode;
    }

    public void setMiscChargeCode(String miscChargeCode)
    {
        this.miscChargeCode = miscChargeCode;
    }

    public double getQuantity()
    {
        return quantity;
    }

    public void setQuantity(double quantity)
    {
        // Any double is accepted, including negative values or NaN; NaN would be sent as "NaN".
        this.quantity = quantity;
    }

    public String getQuantityUOM()
    {
        return quantityUOM;
    }

    public void setQuantityUOM(String quantityUOM)
    {
        this.quantityUOM = quantityUOM;
    }

    public double getUnitPrice()
    {
        return unitPrice;
    }

    public void setUnitPrice(double unitPrice)
    {
        this.unitPrice = unitPrice;
    }

    public double getSubtotal()
    {
        return subtotal;
    }

    public void setSubtotal(double subtotal)
    {
        this.subtotal = subtotal;
    }

    public String getTaxGroup()
    {
        return taxGroup;
    }

    public void setTaxGroup(String taxGroup)
    {
        this.taxGroup = taxGroup;
    }

    public String getTaxRate()
    {
        return taxRate;
    }

    public void setTaxRate(String taxRate)
    {
        this.taxRate = taxRate;
    }

    public double getTaxes()
    {
        return taxes;
    }

    public void setTaxes(double taxes)
    {
        this.taxes = taxes;
    }

    public double getTotal()
    {
        return total;
    }

    public void setTotal(double total)
    {
        this.total = total;
    }

    public boolean isWarranty()
    {
        return warranty;
    }

    public void setWarranty(boolean warranty)
    {
        this.warranty = warranty;
    }

    public int getPostedToInvoice()
    {
        return postedToInvoice;
    }

    public void setPostedToInvoice(int postedToInvoice)
    {
        this.postedToInvoice = postedToInvoice;
    }

    public int getPostedToInvoiceSeq()
    {
        return postedToInvoiceSeq;
    }

    public void setPostedToInvoiceSeq(int postedToInvoiceSeq)
    {
        this.postedToInvoiceSeq = postedToInvoiceSeq;
    }

    public int getPostedToClaim()
    {
        return postedToClaim;
    }

    public void setPostedToClaim(int postedToClaim)
    {
        this.postedToClaim = postedToClaim;
    }

    public int getPostedToClaimSeq()
    {
        return postedToClaimSeq;
    }

    public void setPostedToClaimSeq(int postedToClaimSeq)
    {
        this.postedToClaimSeq = postedToClaimSeq;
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
        // A billing line always counts as one item of data, even when cleared.
        return 1;
    }

    @Override
    public void clearData()
    {
        // Strings become empty rather than null, so a cleared line gives every child element text.
        ticketNumber = "";
        line = 0;
        chargeType = "";
        chargeTypeDescription = "";
        description = "";
        eventID = 0;
        partNumber = "";
        partNumberDescription = "";
        lotNumber = "";
        serialNumber = 0;
        miscChargeCode = "";
        quantity = 0;
        quantityUOM = "";
        unitPrice = 0;
        subtotal = 0;
        taxGroup = "";
        taxRate = "";
        taxes = 0;
        total = 0;
        warranty = false;
        postedToInvoice = 0;
        postedToInvoiceSeq = 0;
        postedToClaim = 0;
        postedToClaimSeq = 0;
        // A new empty list rather than null, so getMessages returns a list after clearing, unless
        // setMessages later passes null.
        messages = new ServiceResponseMessageList();

    }

    //==================================================================================================================
    @Override
    public String getElementName()
    {
        // Matches XML_ELEMENT_BILLING_DETAIL.
        return "serviceTicketBillingDetail";
    }

    @Override
    public String getElementValue()
    {
        // The element has no text of its own; all its content is in the child elements.
        return null;
    }

    /** The fields as child elements: flags as "1" (yes) or "2" (no), dates as yyyy-MM-dd. */
    @Override
    public SaxRepresentable[] getDetails()
    {
        // Children are added in a fixed order, ticketNumber first and postedToClaimSeq last.
        ArrayList<SaxRepresentable> elements = new ArrayList<SaxRepresentable>();
        elements.add(new SimpleElement("ticketNumber", ticketNumber));
        elements.add(new SimpleElement("line", Integer.toString(line)));
        elements.add(new SimpleElement("chargeType", chargeType));
        elements.add(new SimpleElement("chargeTypeDescription", chargeTypeDescription));
        elements.add(new SimpleElement("description", description));
        elements.add(new SimpleElement("eventID", Integer.toString(eventID)));
        elements.add(new SimpleElement("partNumber", partNumber));
        elements.add(new SimpleElement("partNumberDescription", partNumberDescription));
        elements.add(new SimpleElement("lotNumber", lotNumber));
        elements.add(new SimpleElement("serialNumber", Integer.toString(serialNumber)));
        elements.add(new SimpleElement("miscChargeCode", miscChargeCode));
        // Double.toString switches to exponent form for large values, so a quantity of ten million
        // goes out as "1.0E7". The same holds for unitPrice, subtotal, taxes and total.
        elements.add(new SimpleElement("quantity", Double.toString(quantity)));
        elements.add(new SimpleElement("quantityUOM", quantityUOM));
        elements.add(new SimpleElement("unitPrice", Double.toString(unitPrice)));
        elements.add(new SimpleElement("subtotal", Double.toString(subtotal)));
        elements.add(new SimpleElement("taxGroup", taxGroup));
        elements.add(new SimpleElement("taxRate", taxRate));
        elements.add(new SimpleElement("taxes", Double.toString(taxes)));
        elements.add(new SimpleElement("total", Double.toString(total)));
        elements.add(new SimpleElement("warranty", warranty ? "1" : "2"));
        elements.add(new SimpleElement("postedToInvoice", Integer.toString(postedToInvoice)));
        elements.add(new SimpleElement("postedToInvoiceSeq", Integer.toString(postedToInvoiceSeq)));
        elements.add(new SimpleElement("postedToClaim", Integer.toString(postedToClaim)));
        elements.add(new SimpleElement("postedToClaimSeq", Integer.toString(postedToClaimSeq)));
        // The array is sized to the list, so it holds exactly the 24 children added above.
        return elements.toArray(new SaxRepresentable[elements.size()]);
    }

}
