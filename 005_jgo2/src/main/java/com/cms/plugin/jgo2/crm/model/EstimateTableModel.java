/*
 * Presents Estimate records as four table columns. init, run from both constructors, sets the
 * headers, and getValueAt maps columns 0 to 3 to the quote, description, customer reference and
 * required date of the estimate at that row.
 */
package com.cms.plugin.jgo2.crm.model;

import com.cms.common.ui.component.table.AbstractListTableModel;

import java.util.ArrayList;

public class EstimateTableModel extends AbstractListTableModel<Estimate> {

    public EstimateTableModel(ArrayList<Estimate> dataList) {
        this.dataList = dataList;
        init();
    }

    public EstimateTableModel() {
        init();
    }

    public void init() {
        columnNames = new String[]{"Quote", "Description", "Customer Reference", "Required"};
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Estimate estimate = dataList.get(rowIndex);
        // An index past 3 falls through to the default case and shows as an empty string.
        switch (columnIndex) {
        case 0:
            return estimate.getQuote();
        case 1:
            return estimate.getDescription();
        case 2:
            return estimate.getCustomerReference();
        case 3:
            return estimate.getDateRequired();
        default:
            return "";
        }
    }
}
