package com.cms.plugin.servicetickets.models;

import com.cms.common.data.CmsDataModel;

/**
 * The billing of a service ticket: its billing lines and the totals.
 */
public class BillingSummary extends CmsDataModel
{
    private String ticketNumber;

    public BillingSummary()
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

    private BillingDetailsList billingDetailsList = new BillingDetailsList();
    private BillingTotals billingTotals = new BillingTotals();

    public BillingDetailsList getBillingDetailsList()
    {
        return billingDetailsList;
    }

    public BillingTotals getBillingTotals()
    {
        return billingTotals;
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
        billingDetailsList.clearData();
        billingTotals.clearData();
    }

}
