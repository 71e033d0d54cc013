/*
 * Shows a list of Credit records as a six-column table. Both constructors run init to set the
 * headers, and getValueAt reads the credit at the requested row and returns the field tied to the
 * column index.
 */
package com.cms.plugin.jgo2.crm.model;

import com.cms.common.ui.component.table.AbstractListTableModel;

import java.util.ArrayList;

public class CreditTableModel extends AbstractListTableModel<Credit> {

    public CreditTableModel(ArrayList<Credit> dataList) {
        this.dataList = dataList;
        init();
    }

    public CreditTableModel() {
        init();
    }

    private void init() {
        columnNames = new String[]{"Number", "Amount", "Ordered", "Required", "Status", "RAN"};
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Credit credit = dataList.get(rowIndex);
        // Each case must stay in step with the header at the same position in columnNames; any
        // index beyond 5 returns an empty string.
        switch (columnIndex) {
        case 0:
            return credit.getNumber();
        case 1:
            return credit.getAmount();
        case 2:
            return credit.getDateOrdered();
        case 3:
            return credit.getRequiredDate();
        case 4:
            return credit.getStatus();
        case 5:
            return credit.getRAN();
        default:
            return "";
        }
    }
}
