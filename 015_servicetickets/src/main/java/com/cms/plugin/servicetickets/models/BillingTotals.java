/*
 * Holds one set of billing totals as twelve plain doubles. A completed group has labour, parts,
 * misc, subtotal, taxes and an amount to pay; an uncompleted group has the same minus misc; and
 * there is one combined total. Each value has its own getter and setter. clearData, which the
 * constructor calls, sets all twelve to 0.
 */
package com.cms.plugin.servicetickets.models;

import com.cms.common.data.CmsDataModel;

/**
 * The billing totals of a service ticket, as the server computes them.
 */
public class BillingTotals extends CmsDataModel
{
    /**
     * The completed group has a misc amount; the uncompleted group has no such field.
     */
    private double completedLabour;
    private double completedParts;
    private double completedMisc;
    /**
     * Stored as given: nothing in this class adds labour, parts and misc into the subtotal, or
     * subtotal and taxes into the amount to pay, so each value must be set on its own.
     */
    private double completedSubtotal;
    private double completedTaxes;
    private double completedToPay;
    /**
     * Mirrors the completed group without a misc amount; these values are also only stored and
     * never derived here.
     */
    private double uncompletedLabour;
    private double uncompletedParts;
    private double uncompletedSubtotal;
    private double uncompletedTaxes;
    private double uncompletedToPay;
    /**
     * Only stored; this class does not derive it from completedToPay and uncompletedToPay.
     */
    private double totalToPayAndEstimate;

    public BillingTotals()
    {
        clearData();
    }

    public double getCompletedLabour()
    {
        return completedLabour;
    }

    public void setCompletedLabour(double completedLabour)
    {
        this.completedLabour = completedLabour;
    }

    public double getCompletedParts()
    {
        return completedParts;
    }

    public void setCompletedParts(double completedParts)
    {
        this.completedParts = completedParts;
    }

    public double getCompletedMisc()
    {
        return completedMisc;
    }

    public void setCompletedMisc(double completedMisc)
    {
        this.completedMisc = completedMisc;
    }

    public double getCompletedSubtotal()
    {
        return completedSubtotal;
    }

    public void setCompletedSubtotal(double completedSubtotal)
    {
        this.completedSubtotal = completedSubtotal;
    }

    public double getCompletedTaxes()
    {
        return completedTaxes;
    }

    public void setCompletedTaxes(double completedTaxes)
    {
        this.completedTaxes = completedTaxes;
    }

    public double getCompletedToPay()
    {
        return completedToPay;
    }

    public void setCompletedToPay(double completedToPay)
    {
        this.completedToPay = completedToPay;
    }

    public double getUncompletedLabour()
    {
        return uncompletedLabour;
    }

    public void setUncompletedLabour(double uncompletedLabour)
    {
        this.uncompletedLabour = uncompletedLabour;
    }

    public double getUncompletedParts()
    {
        return uncompletedParts;
    }

    public void setUncompletedParts(double uncompletedParts)
    {
        this.uncompletedParts = uncompletedParts;
    }

    public double getUncompletedSubtotal()
    {
        return uncompletedSubtotal;
    }

    public void setUncompletedSubtotal(double uncompletedSubtotal)
    {
        this.uncompletedSubtotal = uncompletedSubtotal;
    }

    public double getUncompletedTaxes()
    {
        return uncompletedTaxes;
    }

    public void setUncompletedTaxes(double uncompletedTaxes)
    {
        this.uncompletedTaxes = uncompletedTaxes;
    }

    public double getUncompletedToPay()
    {
        return uncompletedToPay;
    }

    public void setUncompletedToPay(double uncompletedToPay)
    {
        this.uncompletedToPay = uncompletedToPay;
    }

    public double getTotalToPayAndEstimate()
    {
        return totalToPayAndEstimate;
    }

    public void setTotalToPayAndEstimate(double totalToPayAndEstimate)
    {
        this.totalToPayAndEstimate = totalToPayAndEstimate;
    }


    @Override
    public int getDataCount()
    {
        // One, because the whole object is a single record rather than a list.
        return 1;
    }

    @Override
    public void clearData()
    {
        // Resets every value to 0 rather than keeping earlier ones, so a cleared object reads as
        // all-zero totals until new values are set.
        completedLabour = 0;
        completedParts = 0;
        completedMisc = 0;
        completedSubtotal = 0;
        completedTaxes = 0;
        completedToPay = 0;
        uncompletedLabour = 0;
        uncompletedParts = 0;
        uncompletedSubtotal = 0;
        uncompletedTaxes = 0;
        uncompletedToPay = 0;
        totalToPayAndEstimate = 0;

    }

}
