/*
 * Holds one warrantied product found by product serial number: its customer, its part, a warranty
 * description and a numeric product number. The constructor runs clearData, so the five text
 * fields start as "" and productNumber as 0.
 */
package com.cms.plugin.servicetickets.models;

import com.cms.common.data.CmsDataModel;

/**
 * One warrantied product found by its product serial number, with its customer.
 */
public class WarrantiedPSNProductListEntry extends CmsDataModel
{
    private String customerId;
    private String customerDescription;
    private String partNumber;
    private String partDescription;
    private String warrantyDescription;
    /**
     * The only numeric field. It is 0 after clearData, so within this class a real 0 cannot be
     * told apart from an unset number.
     */
    private int productNumber;

    public WarrantiedPSNProductListEntry()
    {
        clearData();
    }

    public String getCustomerId()
    {
        return customerId;
    }

    /**
     * Setters store values unchecked. A null passed in replaces the "" that clearData set.
     */
    public void setCustomerId(String customerId)
    {
        this.customerId = customerId;
    }

    public String getCustomerDescription()
    {
        return customerDescription;
    }

    public void setCustomerDescription(String customerDescription)
    {
        this.customerDescription = customerDescription;
    }

    public String getPartNumber()
    {
        return partNumber;
    }

    public void setPartNumber(String partNumber)
    {
        this.partNumber = partNumber;
    }

    public String getPartDescription()
    {
        return partDescription;
    }

    public void setPartDescription(String partDescription)
    {
        this.partDescription = partDescription;
    }

    public String getWarrantyDescription()
    {
        return warrantyDescription;
    }

    public void setWarrantyDescription(String warrantyDescription)
    {
        this.warrantyDescription = warrantyDescription;
    }

    public int getProductNumber()
    {
        return productNumber;
    }

    public void setProductNumber(int productNumber)
    {
        this.productNumber = productNumber;
    }


    @Override
    public int getDataCount()
    {
        // Fixed at 1 regardless of the entry's fields.
        return 1;
    }

    @Override
    public void clearData()
    {
        customerId = "";
        customerDescription = "";
        partNumber = "";
        partDescription = "";
        warrantyDescription = "";
        productNumber = 0;

    }

}
