/*
 * Collects the choices made while creating a service ticket as one record. It holds a numeric
 * service type, an item type, a customer, a product number and serial, and resource, tool and
 * container strings. Values are kept as set, except that setCustomer turns null into "".
 * clearData, which the constructor runs, resets every field.
 */
package com.cms.plugin.servicetickets.models;

import com.cms.common.data.CmsDataModel;

/**
 * What the create-ticket wizard collected: the service type (1 customer, 2 internal asset), the item type and the chosen customer product or asset.
 */
public class CreateNewServiceTicketInfo extends CmsDataModel
{
    /**
     * Stays 0 after clearData, which is neither of the service type values 1 and 2, so a cleared
     * record has no service type chosen.
     */
    private int serviceType;
    private String serviceItemType;
    private String customer;
    /**
     * An int, so it can never be null; clearData sets it to 0.
     */
    private int productNumber;
    private String productSerialNumber;
    private String resource;
    private String tool;
    private String container;

    public CreateNewServiceTicketInfo()
    {
        clearData();
    }

    public int getServiceType()
    {
        return serviceType;
    }

    public void setServiceType(int serviceType)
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

    public String getCustomer()
    {
        return customer;
    }

    /** No customer chosen (a null selector selection) is kept as "", which validateForms reads as "not chosen". */
    public void setCustomer(String customer)
    {
        this.customer = customer == null ? "" : customer;
    }

    public int getProductNumber()
    {
        return productNumber;
    }

    public void setProductNumber(int productNumber)
    {
        this.productNumber = productNumber;
    }

    public String getProductSerialNumber()
    {
        return productSerialNumber;
    }

    public void setProductSerialNumber(String productSerialNumber)
    {
        this.productSerialNumber = productSerialNumber;
    }

    public String getResource()
    {
        return resource;
    }

    public void setResource(String resource)
    {
        this.resource = resource;
    }

    public String getTool()
    {
        return tool;
    }

    public void setTool(String tool)
    {
        this.tool = tool;
    }

    public String getContainer()
    {
        return container;
    }

    public void setContainer(String container)
    {
        this.container = container;
    }


    @Override
    public int getDataCount()
    {
        return 1;
    }

    @Override
    public void clearData()
    {
        // Strings are reset to "" rather than null, so every String getter on a cleared record
        // returns empty text.
        serviceType = 0;
        serviceItemType = "";
        customer = "";
        productNumber = 0;
        productSerialNumber = "";
        resource = "";
        tool = "";
        container = "";

    }

}
