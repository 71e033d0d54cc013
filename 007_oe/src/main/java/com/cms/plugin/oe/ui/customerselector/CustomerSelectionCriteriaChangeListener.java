/*
 * Callback pair used to pass customer search criteria to interested listeners: one method for
 * simple criteria and one for detailed search criteria.
 */
package com.cms.plugin.oe.ui.customerselector;

import com.cms.common.oe_refactored.ui.customerselector.DetailedCustomerSelectionCriteria;

import java.util.EventListener;

public interface CustomerSelectionCriteriaChangeListener extends EventListener {
    public void simpleCriteria(CustomerSelectionCriteria criteria);

    public void detailedCriteria(
            DetailedCustomerSelectionCriteria criteria);
}
