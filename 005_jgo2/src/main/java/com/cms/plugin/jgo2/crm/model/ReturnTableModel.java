/*
 * Exposes Return records as a three-column table. init, run by both constructors, names the
 * columns, and getValueAt returns the RAN, date or status of the return at that row.
 */
package com.cms.plugin.jgo2.crm.model;

import com.cms.common.ui.component.table.AbstractListTableModel;

import java.util.ArrayList;

public class ReturnTableModel extends AbstractListTableModel<Return> {

    public ReturnTableModel(ArrayList<Return> dataList) {
        this.dataList = dataList;
        init();
    }

    public ReturnTableModel() {
        init();
    }

    public void init() {
        columnNames = new String[]{"RAN", "Date", "Status"};
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Return aReturn = dataList.get(rowIndex);
        // Any column index outside 0 to 2 returns an empty string.
        switch (columnIndex) {
        case 0:
            return aReturn.getRAN();
        case 1:
            return aReturn.getDate();
        case 2:
            return aReturn.getStatus();
        default:
            return "";
        }
    }
}
