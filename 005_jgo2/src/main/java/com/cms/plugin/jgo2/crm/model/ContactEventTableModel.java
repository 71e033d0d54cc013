/*
 * Adapts a list of ContactEvent objects to five table columns through AbstractListTableModel: both
 * constructors call init to set the headers, and getValueAt maps each column index to one getter
 * of the event at that row.
 */
package com.cms.plugin.jgo2.crm.model;

import com.cms.common.ui.component.table.AbstractListTableModel;

import java.util.ArrayList;

public class ContactEventTableModel extends AbstractListTableModel<ContactEvent> {

    public ContactEventTableModel(ArrayList<ContactEvent> dataList) {
        this.dataList = dataList;
        init();
    }

    public ContactEventTableModel() {
        init();
    }

    public void init() {
        columnNames = new String[]{"Date", "Time", "Subject", "Type", "Other"};
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        ContactEvent contactEvent = dataList.get(rowIndex);
        // Cases follow the order of columnNames, so column 3 shows the contact event type, and any
        // index past 4 yields an empty string.
        switch (columnIndex) {
        case 0:
            return contactEvent.getDate();
        case 1:
            return contactEvent.getTime();
        case 2:
            return contactEvent.getSubject();
        case 3:
            return contactEvent.getContactEventType();
        case 4:
            return contactEvent.getOther();
        default:
            return "";
        }
    }
}
