package com.cms.plugin.servicetickets.models;

import com.cms.common.data.CmsDataModel;

import java.util.ArrayList;

/**
 * The billing lines of a service ticket.
 */
public class BillingDetailsList extends CmsDataModel
{
    private ArrayList<BillingDetail> billingDetails = new ArrayList<BillingDetail>();

    public BillingDetailsList()
    {
        clearData();
    }

    /**
     * Fires no change event, so a listening table is not refreshed by this call alone.
     */
    public void addBillingDetails(BillingDetail billingDetail)
    {
        billingDetails.add(billingDetail);
    }

    /** The line at the index, or null when there is none. */
    public BillingDetail getBillingDetails(int index)
    {
        // Any index outside 0..size-1 gives null instead of an exception.
        if (index >= 0 && index < billingDetails.size()) {
            return billingDetails.get(index);
        }
        return null;
    }

    @Override
    public int getDataCount()
    {
        return billingDetails.size();
    }

    @Override
    public void clearData()
    {
        billingDetails.clear();
    }
}
