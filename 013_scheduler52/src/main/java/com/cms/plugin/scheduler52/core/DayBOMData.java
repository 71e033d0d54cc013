/*
 * Read-only holder of one date's inventory figures for a part: system demand, planned receipt, net
 * balance and quantity on hand, all set once in the constructor.
 */
package com.cms.plugin.scheduler52.core;

import com.cms.common.dates.ComplexDate;

public class DayBOMData
{
    private double systemDemand;
    private double plannedReceipt;
    private double netBalance;
    private double quantityOnHand;
    private ComplexDate bomDate;

    /**
     * The date may be null. DayBOMHandler passes null when the parsed element has no Date, and 0
     * for a missing net balance or quantity on hand.
     */
    public DayBOMData(ComplexDate date, double systemDemand, double plannedReceipt, double netBalance, double quantityOnHand)
    {
        bomDate = date;
        this.systemDemand = systemDemand;
        this.plannedReceipt = plannedReceipt;
        this.netBalance = netBalance;
        this.quantityOnHand = quantityOnHand;
    }

    public ComplexDate getDate()
    {
        return bomDate;
    }

    public double getSystemDemand()
    {
        return systemDemand;
    }

    public double getPlannedReceipt()
    {
        return plannedReceipt;
    }

    public double getNetBalance()
    {
        return netBalance;
    }

    public double getQuantityOnHand()
    {
        return quantityOnHand;
    }
}
