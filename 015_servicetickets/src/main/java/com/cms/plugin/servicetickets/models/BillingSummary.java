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

    /** Stamps the ticket number on the lines too, as the lines' get, update and delete requests send it. */
    public void setTicketNumber(String ticketNumber)
    {
        this.ticketNumber = ticketNumber;
        // Only lines already in the list are stamped; lines added later keep whatever ticket
        // number they carry.
        for (int i = 0; i < billingDetailsList.getDataCount(); i++) {
            billingDetailsList.getBillingDetails(i).setTicketNumber(ticketNumber);
        }
    }

    /**
     * Field initializers run before the constructor body, so clearData in the constructor finds
     * both parts non-null even though they are declared below it.
     */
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
        // One record however many lines there are.
        return 1;
    }

    @Override
    public void clearData()
    {
        ticketNumber = "";
        // The parts are cleared in place, not replaced, so listeners attached to them stay
        // attached.
        billingDetailsList.clearData();
        billingTotals.clearData();
    }

    /** The lines' table and the totals panel listen to the parts, so they are told too. */
    @Override
    public void fireDataChanged()
    {
        super.fireDataChanged();
        billingDetailsList.fireDataChanged();
        billingTotals.fireDataChanged();
    }

}
