/*
 * Holds work order numbers as strings in the order they are added, duplicates included;
 * getDataCount and clearData let it be used wherever a CmsDataModel is expected.
 */
package com.cms.production.models;

import com.cms.common.data.CmsDataModel;

import java.util.ArrayList;

/**
 * The numbers of the work orders open for a part.
 */
public class WorkOrderListModel extends CmsDataModel {

    private ArrayList<String> workOrders = new ArrayList<String>();

    public void addWorkOrder(String workOrder) {
        workOrders.add(workOrder);
    }

    public String getWorkOrder(int index) {
        return workOrders.get(index);
    }

    @Override
    public int getDataCount() {
        return workOrders.size();
    }

    @Override
    public void clearData() {
        workOrders.clear();
    }
}
