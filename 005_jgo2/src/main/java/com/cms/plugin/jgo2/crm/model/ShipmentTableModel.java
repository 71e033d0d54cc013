/*
 * Adapts a list of Shipment objects to four columns. Both constructors call init to set the
 * headers, and getValueAt reads the shipment at the given row and returns its type, BOL, order or
 * ship date by column index.
 */
package com.cms.plugin.jgo2.crm.model;

import com.cms.common.ui.component.table.AbstractListTableModel;

import java.util.ArrayList;

/**
 * A table model for use with JTable.
 */
public class ShipmentTableModel extends AbstractListTableModel<Shipment> {

    public ShipmentTableModel(ArrayList<Shipment> dataList) {
        this.dataList = dataList;
        init();
    }

    public ShipmentTableModel() {
        init();
    }

    public void init() {
        columnNames = new String[]{"Type", "BOL", "Order", "Ship Date"};
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Shipment shipment = dataList.get(rowIndex);
        // Indexes past 3 return an empty string.
        switch (columnIndex) {
        case 0:
            return shipment.getType();
        case 1:
            return shipment.getBOL();
        case 2:
            return shipment.getOrder();
        case 3:
            return shipment.getShipDate();
        default:
            return "";
        }
    }
}
