/*
 * Turns a list of Order objects into a seven-column table. init, called by both constructors, sets
 * the headers, and getValueAt picks one Order getter per column: number, customer PO, the two
 * dates, first item, status and total.
 */
package com.cms.plugin.jgo2.crm.model;

import com.cms.common.ui.component.table.AbstractListTableModel;

import java.util.ArrayList;

public class OrderTableModel extends AbstractListTableModel<Order> {

    public OrderTableModel(ArrayList<Order> dataList) {
        this.dataList = dataList;
        init();
    }

    public OrderTableModel() {
        init();
    }

    public void init() {
        columnNames = new String[]{"Number", "Customer PO", "Ordered", "Required", "First Item", "Status", "Total"};
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Order order = dataList.get(rowIndex);
        // Case order mirrors columnNames, so inserting a header means renumbering every case after
        // it; indexes past 6 give an empty string.
        switch (columnIndex) {
        case 0:
            return order.getNumber();
        case 1:
            return order.getCustomerPO();
        case 2:
            return order.getDateOrdered();
        case 3:
            return order.getRequiredDate();
        case 4:
            return order.getFirstItem();
        case 5:
            return order.getStatus();
        case 6:
            return order.getTotal();
        default:
            return "";
        }
    }
}
