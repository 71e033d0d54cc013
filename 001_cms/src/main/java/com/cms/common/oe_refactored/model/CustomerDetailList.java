/*
 * Data model holding CustomerDetail rows in insertion order, read by
 * DetailCustomerSelectionTableModel by row index.
 */
package com.cms.common.oe_refactored.model;

import com.cms.common.data.CmsDataModel;

import java.util.ArrayList;

public class CustomerDetailList extends CmsDataModel {

    public int getDataCount() {
        return details.size();
    }

    public void clearData() {
        details.clear();
    }

    /**
     * A row outside 0..getDataCount()-1 throws IndexOutOfBoundsException.
     */
    public CustomerDetail getCustomerDetail(int row) {
        return (CustomerDetail) details.get(row);
    }

    public void addCustomerDetail(CustomerDetail cd) {
        details.add(cd);
    }
    
    private String name;
    private ArrayList details = new ArrayList();
}
