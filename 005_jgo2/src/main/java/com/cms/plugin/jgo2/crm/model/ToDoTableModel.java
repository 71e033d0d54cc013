package com.cms.plugin.jgo2.crm.model;

import com.cms.common.ui.component.table.AbstractListTableModel;

import java.util.ArrayList;

public class ToDoTableModel extends AbstractListTableModel<ToDoTask> {

    public ToDoTableModel(ArrayList<ToDoTask> dataList) {
        this.dataList = dataList;
        init();
    }

    public ToDoTableModel() {
        init();
    }

    public void init() {
        columnNames = new String[]{"Priority", "Due Date", "Due Time", "Text", "Event"};
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        ToDoTask task = dataList.get(rowIndex);
        // Case order must match columnNames; indexes past 4 return an empty string.
        switch (columnIndex) {
        case 0:
            return task.getPriority();
        case 1:
            return task.getDueDate();
        case 2:
            return task.getDueTime();
        case 3:
            return task.getText();
        case 4:
            return task.getEvent();
        default:
            return "";
        }
    }
}
