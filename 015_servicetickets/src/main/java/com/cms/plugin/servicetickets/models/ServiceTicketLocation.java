/*
 * Holds the location details of one service ticket: customer identifiers, a customer address and a
 * site address, each address with up to ten free-text lines, plus a list of response messages. It
 * can turn part of that data into an XML element. The constructor calls clearData, so every field
 * that clearData resets starts as an empty string rather than null, and both line arrays are
 * filled before any getter runs. Line accessors take zero-based indexes and quietly ignore writes
 * or answer null outside 0..9. getSaxRepresentable writes only the customer site, territory and
 * site address, and copy duplicates the string fields but gives the copy its own fresh message
 * list.
 */
package com.cms.plugin.servicetickets.models;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.DataModelListener;
import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.xml.xmliface.ComplexElement;
import com.cms.xml.xmliface.SaxRepresentable;

public class ServiceTicketLocation extends CmsDataModel
{
    
    //******************************************************************************************************************
    // Class Variables
    //******************************************************************************************************************
    
    private String ticketNumber;
    private String customerID;
    private String inHousePlant;
    private String customerSite;
    private String territory;
    /**
     * customerCity, customerCountry, customerProvince and customerPostalCode are not reset by
     * clearData and are not part of the XML output, so on a new object they stay null until their
     * setters are called.
     */
    private String customerCity;
    private String customerCountry;
    private String customerProvince;
    private String customerPostalCode;
    
    /**
     * These set the fixed capacity of the two line arrays, and every line getter and setter
     * bound-checks against them. Site line names 1..10 in the XML map to indexes 0..9.
     */
    public static final int  MAX_SITE_LINES = 10;
    public static final int  MAX_ADDRESS_LINES = 10;
    
    /**
     * The arrays are created at full size here, before the constructor runs clearData, which then
     * fills every slot with an empty string; their length never changes afterwards.
     */
    private String []        siteLine         = new String [MAX_SITE_LINES];
    private String []        addressLine      = new String [MAX_ADDRESS_LINES];
    private String           siteCity;
    private String           siteCountry;
    private String           siteProvince;
    /**
     * Unlike the other site fields, sitePostalCode is not reset by clearData, so it is null on a
     * new object, and that null is what getSaxRepresentable passes to the postalCode element.
     */
    private String           sitePostalCode;

    
    
    /**
     * clearData replaces this with a new empty list, and setMessages keeps the given list object
     * itself, so changes made to that list later show through getMessages.
     */
    private ServiceResponseMessageList messages;
    
    /**
     * This is the root element name getSaxRepresentable uses to wrap the whole location.
     */
    public static final String XML_ELEMENT_SERVICE_TICKET_LOCATION = "serviceTicketLocation";
    public static final String XML_ELEMENT_TICKET_NUMBER 		 = "ticketNumber";
    public static final String XML_ELEMENT_CUSTOMER_ID           = "customer";
    public static final String XML_ELEMENT_CUSTOMER_SITE         = "customerSite";
    public static final String XML_ELEMENT_IN_HOUSE_PLANT        = "inHousePlant";
    
    public static final String XML_ELEMENT_TERRITORY             = "territory";
    
    /**
     * getSaxRepresentable pairs siteLine1 with array index 0, and so on up to siteLine10 with
     * index 9.
     */
    public static final String XML_ELEMENT_SITE_LINE1            = "siteLine1";
    public static final String XML_ELEMENT_SITE_LINE2            = "siteLine2";
    public static final String XML_ELEMENT_SITE_LINE3            = "siteLine3";
    public static final String XML_ELEMENT_SITE_LINE4            = "siteLine4";
    public static final String XML_ELEMENT_SITE_LINE5            = "siteLine5";
    public static final String XML_ELEMENT_SITE_LINE6            = "siteLine6";
    public static final String XML_ELEMENT_SITE_LINE7            = "siteLine7";
    public static final String XML_ELEMENT_SITE_LINE8            = "siteLine8";
    public static final String XML_ELEMENT_SITE_LINE9            = "siteLine9";
    public static final String XML_ELEMENT_SITE_LINE10            = "siteLine10";
    public static final String XML_ELEMENT_SITE_CITY             = "siteCity";
    public static final String XML_ELEMENT_SITE_PROVINCE         = "siteProv";
    public static final String XML_ELEMENT_SITE_COUNTRY          = "siteCtry";
    /**
     * The site postal code uses the plain name postalCode, while the customer postal code below
     * uses addressPostal.
     */
    public static final String XML_ELEMENT_SITE_POSTAL_CODE      = "postalCode";
    
    /**
     * These name the ten customer address lines and the customer city, province, country and
     * postal code; getSaxRepresentable in this class does not emit any of them.
     */
    public static final String XML_ELEMENT_ADDRESS_LINE1         = "addressLine1";
    public static final String XML_ELEMENT_ADDRESS_LINE2         = "addressLine2";
    public static final String XML_ELEMENT_ADDRESS_LINE3         = "addressLine3";
    public static final String XML_ELEMENT_ADDRESS_LINE4         = "addressLine4";
    public static final String XML_ELEMENT_ADDRESS_LINE5         = "addressLine5";
    public static final String XML_ELEMENT_ADDRESS_LINE6         = "addressLine6";
    public static final String XML_ELEMENT_ADDRESS_LINE7         = "addressLine7";
    public static final String XML_ELEMENT_ADDRESS_LINE8         = "addressLine8";
    public static final String XML_ELEMENT_ADDRESS_LINE9         = "addressLine9";
    public static final String XML_ELEMENT_ADDRESS_LINE10         = "addressLine10";
    public static final String XML_ELEMENT_CUSTOMER_CITY         = "addressCity";
    public static final String XML_ELEMENT_CUSTOMER_PROVINCE     = "addressProv";
    public static final String XML_ELEMENT_CUSTOMER_COUNTRY      = "addressCtry";
    public static final String XML_ELEMENT_CUSTOMER_POSTAL_CODE  = "addressPostal";
    
    
    
    public static final String XML_ELEMENT_MESSAGES                = "Messages";
    
    


    //******************************************************************************************************************
    //
    // Public Class Methods
    //
    //******************************************************************************************************************
    //==================================================================================================================
    public ServiceTicketLocation()
    {
        // Runs the full reset so the string fields start as empty strings and the message list
        // exists before any caller reads it.
        clearData();
    }

    
    //==================================================================================================================
    public String getTicketNumber()
    {
        return ticketNumber;
    }
    
    //==================================================================================================================
    public void setTicketNumber(String value)
    {
        // This is a plain assignment with no notification. ServiceTicketOverview calls it from its
        // ticket listener to keep this number in step with the ticket's.
        ticketNumber = value;
    }

    
    //==================================================================================================================
    public String getCustomerID()
    {
        return customerID;
    }
    
    //==================================================================================================================
    public void setCustomerID(String value)
    {
        customerID = value;
    }

    
    //==================================================================================================================
    public String getInHousePlant()
    {
        return inHousePlant;
    }

    //==================================================================================================================
    public void setInHousePlant(String value)
    {
        inHousePlant = value;
    }

    
    //==================================================================================================================
    public String getCustomerSite()
    {
        return customerSite;
    }
    
    //==================================================================================================================
    public void setCustomerSite(String value)
    {
        customerSite = value;
    }

    
    //==================================================================================================================
    public String getTerritory()
    {
        return territory;
    }
    
    //==================================================================================================================
    public void setTerritory(String value)
    {
        territory = value;
    }

    
    //==================================================================================================================
    public String getSiteLine(int lineIndex)
    {
        // An out-of-range index returns null rather than throwing: getSiteLine(10) returns null
        // because valid indexes are 0 to 9. An in-range line that was never set returns the empty
        // string left by clearData.
        if((lineIndex >= 0) && (lineIndex < MAX_SITE_LINES))
        {
            return siteLine [ lineIndex];
        }
        return null;
    }
    
    //==================================================================================================================
    public void setSiteLine(int lineIndex, String value)
    {
        // An index outside 0..9 is silently ignored, so setSiteLine(10, text) stores nothing and
        // throws nothing.
        if((lineIndex >= 0) && (lineIndex < MAX_SITE_LINES))
        {
            siteLine [lineIndex] = value;
        }
    }

    
    
    //==================================================================================================================
    public String getAddressLine(int lineIndex)
    {
        // Same bounds rule as the site lines: indexes 0 to 9 return the stored line, and anything
        // else returns null.
        if((lineIndex >= 0) && (lineIndex < MAX_ADDRESS_LINES))
        {
            return addressLine [ lineIndex];
        }
        return null;
    }
    
    //==================================================================================================================
    public void setAddressLine(int lineIndex, String value)
    {
        // Out-of-range writes are dropped without notice, matching setSiteLine.
        if((lineIndex >= 0) && (lineIndex < MAX_ADDRESS_LINES))
        {
            addressLine [lineIndex] = value;
        }
    }

    
    //==================================================================================================================
    public String getSiteCity()
    {
        return siteCity;
    }
    
    //==================================================================================================================
    public void setSiteCity(String value)
    {
        siteCity = value;
    }
    
    //==================================================================================================================
    public String getSiteCountry()
    {
        return siteCountry;
    }

    //==================================================================================================================
    public void setSiteCountry(String value)
    {
        siteCountry = value;
    }
    
    //==================================================================================================================
    public String getSiteProvince()
    {
        return siteProvince;
    }

    //==================================================================================================================
    public void setSiteProvince(String value)
    {
        siteProvince = value;
    }


    //==================================================================================================================
    public String getCustomerCity()
    {
        return customerCity;
    }
    
    //==================================================================================================================
    public void setCustomerCity(String value)
    {
        customerCity = value;
    }
    
    //==================================================================================================================
    public String getCustomerCountry()
    {
        return customerCountry;
    }

    //==================================================================================================================
    public void setCustomerCountry(String value)
    {
        customerCountry = value;
    }
    
    //==================================================================================================================
    public String getCustomerProvince()
    {
        return customerProvince;
    }

    //==================================================================================================================
    public void setCustomerProvince(String value)
    {
        customerProvince = value;
    }
    

    //==================================================================================================================
    public String getCustomerPostalCode()
    {
        return customerPostalCode;
    }

    //==================================================================================================================
    public void setCustomerPostalCode(String value)
    {
        customerPostalCode = value;
    }

    //==================================================================================================================
    public String getSitePostalCode()
    {
        return sitePostalCode;
    }
    
    //==================================================================================================================
    public void setSitePostalCode(String value)
    {
        sitePostalCode = value;
    }
    

    //==================================================================================================================
    public ServiceResponseMessageList getMessages()
    {
        // Returns the list object held by this model rather than a copy, so callers that add to it
        // change this location's messages.
        return messages;
    }
    
    //==================================================================================================================
    public void setMessages(ServiceResponseMessageList value)
    {
        messages = value;
    }
    

    //******************************************************************************************************************
    //
    // Overriding superclass methods
    //
    //******************************************************************************************************************
    //==================================================================================================================
    @Override
    public int getDataCount()
    {
        // The location is a single record, so the count is always 1 whatever its fields hold.
        return 1;
    }

    
    //==================================================================================================================
    @Override
    public void clearData()
    {
        // Resets the identifiers, territory and the site city, country and province to empty
        // strings. The customer city, country, province and postal code and the site postal code
        // keep whatever they held.
        ticketNumber = "";
        customerID = "";
        inHousePlant = "";
        customerSite = "";
        territory = "";
        siteCity = "";
        siteCountry = "";
        siteProvince = "";
        // The loop runs to the array length, which equals MAX_SITE_LINES, so every slot becomes
        // empty and none is left null.
        for(int i = 0; i < siteLine.length; ++i)
        {
            siteLine[i] = "";
        }
        
        for(int i = 0; i < addressLine.length; ++i)
        {
            addressLine[i] = "";
        }
        
        // A new list object replaces the old one instead of clearing it, so anyone still holding
        // the previous list keeps its contents.
        messages = new ServiceResponseMessageList();
        
    }
    
    
    //******************************************************************************************************************
    //
    // SaxRepresentable methods
    //
    //******************************************************************************************************************
    @Override
    public SaxRepresentable getSaxRepresentable()
    {
        // The child count is fixed at 16, in this order: customer site, territory, the ten site
        // lines, then site city, province, country and postal code.
        SaxRepresentable [] children = new SaxRepresentable [16];
        
        // Ticket number, customer ID, in-house plant, the customer address and the messages are
        // not among the children.
        children[0] = new SimpleElement(XML_ELEMENT_CUSTOMER_SITE, customerSite);
        children[1] = new SimpleElement(XML_ELEMENT_TERRITORY, territory);
        children[2] = new SimpleElement(XML_ELEMENT_SITE_LINE1, siteLine[0]);
        children[3] = new SimpleElement(XML_ELEMENT_SITE_LINE2, siteLine[1]);
        children[4] = new SimpleElement(XML_ELEMENT_SITE_LINE3, siteLine[2]);
        children[5] = new SimpleElement(XML_ELEMENT_SITE_LINE4, siteLine[3]);
        children[6] = new SimpleElement(XML_ELEMENT_SITE_LINE5, siteLine[4]);
        children[7] = new SimpleElement(XML_ELEMENT_SITE_LINE6, siteLine[5]);
        children[8] = new SimpleElement(XML_ELEMENT_SITE_LINE7, siteLine[6]);
        children[9] = new SimpleElement(XML_ELEMENT_SITE_LINE8, siteLine[7]);
        children[10] = new SimpleElement(XML_ELEMENT_SITE_LINE9, siteLine[8]);
        children[11] = new SimpleElement(XML_ELEMENT_SITE_LINE10, siteLine[9]);
        children[12] = new SimpleElement(XML_ELEMENT_SITE_CITY, siteCity);
        children[13] = new SimpleElement(XML_ELEMENT_SITE_PROVINCE, siteProvince);
        children[14] = new SimpleElement(XML_ELEMENT_SITE_COUNTRY, siteCountry);
        children[15] = new SimpleElement(XML_ELEMENT_SITE_POSTAL_CODE, sitePostalCode);
        
        // Wraps the children in one element named serviceTicketLocation, with the values taken
        // from the fields at the moment of the call.
        return new ComplexElement(XML_ELEMENT_SERVICE_TICKET_LOCATION, children);     
    }

    
    //==================================================================================================================
    public ServiceTicketLocation copy()
    {
        // The new object starts from the constructor's clearData state, so anything not copied
        // below keeps those defaults. In particular the copy gets its own empty message list
        // rather than this one's messages.
        ServiceTicketLocation result = new ServiceTicketLocation();
        // Strings are immutable, so handing the same String references to the copy is enough for
        // these fields.
        result.setTicketNumber(ticketNumber);
        result.setCustomerID(customerID);
        result.setInHousePlant(inHousePlant);
        result.setCustomerSite(customerSite);
        result.setTerritory(territory);
        result.setCustomerCity(customerCity);
        result.setCustomerCountry(customerCountry);
        result.setCustomerProvince(customerProvince);
        result.setCustomerPostalCode(customerPostalCode);
        
        result.setSiteCity(siteCity);
        result.setSiteCountry(siteCountry);
        result.setSiteProvince(siteProvince);
        result.setSitePostalCode(sitePostalCode);
        
        // Calling the getter and setter with indexes 0 to MAX_ADDRESS_LINES - 1 stays inside both
        // arrays, so every line is carried over and none is dropped.
        for(int i = 0; i < MAX_ADDRESS_LINES; ++i)
        {
            result.setAddressLine(i, getAddressLine(i));
        }
        
        for(int i = 0; i < MAX_SITE_LINES; ++i)
        {
            result.setSiteLine(i, getSiteLine(i));
        }
            
        return result;
    }
    
    //******************************************************************************************************************
    //
    // CmsDataModel methods
    //
    //******************************************************************************************************************
    //==================================================================================================================
    @Override
    public void addDataModelListener(DataModelListener l)
    {
        // Only delegates to CmsDataModel, which keeps the listener handling.
        super.addDataModelListener(l);
    }
}
