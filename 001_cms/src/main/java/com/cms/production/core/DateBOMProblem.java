package com.cms.production.core;

import com.cms.common.dates.ComplexDate;

/**
 * A day on which a material's net balance goes wrong, with that balance.
 */
public class DateBOMProblem {

    /**
     * Both values are set once in the constructor and have no setters.
     */
    private ComplexDate date;
    private double netBalance;

    public DateBOMProblem(ComplexDate date, double netBalance) {
        this.date = date;
        this.netBalance = netBalance;
    }

    public ComplexDate getDate() {
        return date;
    }

    public double getNetBalance() {
        return netBalance;
    }
}
