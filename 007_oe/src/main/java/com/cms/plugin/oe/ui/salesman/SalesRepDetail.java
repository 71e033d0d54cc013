package com.cms.plugin.oe.ui.salesman;

import com.cms.common.data.CmsDataModel;

/**
 * Data model holding the commission percentage and rate of a sales rep.
 */
public class SalesRepDetail extends CmsDataModel {
    private String commissionPct;
    private String commissionRate;

    public void setCommissionPct(String commissionPct) {
        this.commissionPct = commissionPct;
    }

    public void setCommissionRate(String commissionRate) {
        this.commissionRate = commissionRate;
    }

    public String getCommissionPct() {
        return this.commissionPct;
    }

    public String getCommissionRate() {
        return this.commissionRate;
    }


    // Overrides from CmsDataModel.
    // -------------------------------------------------------------------------

    /**
     * Returns the number of individual, aggregate modeled data items.
     *
     * @return Total number of data items.
     */
    public int getDataCount() {
        // The pair of commission values counts as a single data item.
        return 1;
    }

    /**
     * Erases all model data values, but does not remove or destroy the model.
     */
    public void clearData() {
        // Both fields become empty strings rather than null, so the text fields show blanks;
        // SalesRepPanel.setDataModel would fail parsing them as doubles.
        commissionPct = "";
        commissionRate = "";
    }
}
