/*
 * Holds a bill-to party's code, name and one address line, and writes them out as a BillTo element
 * with three child elements.
 */
package com.cms.plugin.oe.order;

import com.cms.plugin.data.SimpleElement;
import com.cms.xml.xmliface.SaxRepresentable;

public class BillTo implements SaxRepresentable
{
    //---- Fields
    private String billToCode;
    private String billToName;
    private String address1;

    //---- Constructors
    public BillTo()
    {
        // The no-argument form starts every field as an empty string, so getDetails carries no
        // nulls unless a setter passes one.
        super();
        this.billToCode="";
        this.billToName="";
        this.address1="";
    }

    /**
     * Values are stored exactly as given, including null.
     */
    public BillTo(String billToCode, String billToName, String address1)
    {
        super();
        this.billToCode = billToCode;
        this.billToName = billToName;
        this.address1 = address1;
    }

    //---- Properties
    public String getBillToCode()
    {
        return billToCode;
    }

    public String getBillToName()
    {
        return billToName;
    }

    /**
     * The address accessors work on address1, which is written out as the Address1 element.
     */
    public String getAddress()
    {
        return address1;
    }

    public void setBillToCode(String billToCode)
    {
        this.billToCode = billToCode;
    }

    public void setBillToName(String billToName)
    {
        this.billToName = billToName;
    }

    public void setAddress(String address1)
    {
        this.address1 = address1;
    }

    //---- SaxRepresentable methods
    public String getElementName()
    {
        return "BillTo";
    }

    public String getElementValue()
    {
        // No text value: the data goes out only as the child elements from getDetails.
        return null;
    }

    public SaxRepresentable[] getDetails()
    {
        // Children always appear in the order BillToCode, BillToName, Address1.
        return new SaxRepresentable[]
                {
                        new SimpleElement("BillToCode", getBillToCode()),
                        new SimpleElement("BillToName", getBillToName()),
                        new SimpleElement("Address1", getAddress())
                };
    }
}
