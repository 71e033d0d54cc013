package com.cms.production.core;

import com.cms.common.data.CmsDataModel;

import java.util.ArrayList;

/**
 * The open work orders the server returned for the work order selector.
 */
public class WorkOrderList extends CmsDataModel {

    private ArrayList<WorkOrder> workOrders = new ArrayList<WorkOrder>();

    /**
     * Kept in the order added; duplicates are not checked.
     */
    public void addWorkOrder(WorkOrder workOrder) {
        workOrders.add(workOrder);
    }

    public WorkOrder getWorkOrder(int index) {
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
