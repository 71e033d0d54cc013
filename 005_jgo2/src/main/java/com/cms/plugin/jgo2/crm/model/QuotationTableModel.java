/*
 * Shows Quotation records in a seven-column table whose headers and column order match
 * OrderTableModel's. Both constructors call init for the headers, and getValueAt maps each column
 * index to one Quotation getter for the row.
 */
package com.cms.plugin.jgo2.crm.model;

import com.cms.common.ui.component.table.AbstractListTableModel;

import java.util.ArrayList;

public class QuotationTableModel extends AbstractListTableModel<Quotation> {

    public QuotationTableModel(ArrayList<Quotation> dataList) {
        this.dataList = dataList;
        init();
    }

    public QuotationTableModel() {
        init();
    }

    public void init() {
        columnNames = new String[]{"Number", "Customer PO", "Ordered", "Required", "First Item", "Status", "Total"};
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Quotation quotation = dataList.get(rowIndex);
        // Column 2 returns getDateOrdered under the Ordered header, and any index past 6 returns
        // an empty string.
        switch (columnIndex) {
        case 0:
            return quotation.getNumber();
        case 1:
            return quotation.getCustomerPO();
        case 2:
            return quotation.getDateOrdered();
        case 3:
            return quotation.getRequiredDate();
        case 4:
            return quotation.getFirstItem();
        case 5:
            return quotation.getStatus();
        case 6:
            return quotation.getTotal();
        default:
            return "";
        }
    }
}
