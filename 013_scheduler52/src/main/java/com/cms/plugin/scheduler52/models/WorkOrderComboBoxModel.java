/*
 * Fills the combo box with the work orders of each WorkOrderListModel delivered to it, replacing
 * the previous entries. It then tells the scheduler request listener that the awaited data has
 * arrived.
 */
package com.cms.plugin.scheduler52.models;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.production.models.WorkOrderListModel;

import javax.swing.DefaultComboBoxModel;

public class WorkOrderComboBoxModel extends DefaultComboBoxModel implements CmsDataModelWrapper {

    @Override
    public void setDataModel(CmsDataModel dataModel) {
        // Other model types are dropped without clearing the list or notifying the request
        // listener.
        if (!(dataModel instanceof WorkOrderListModel)) {
            return;
        }
        
        WorkOrderListModel workOrderListModel = (WorkOrderListModel) dataModel;
        
        removeAllElements();
        
        for(int i = 0; i < workOrderListModel.getDataCount(); i++) {
            addElement(workOrderListModel.getWorkOrder(i));
        }
        
        dataModelUpdated();
        
        SelectorFactory.getRequestListener(SelectorFactory.SCHEDULER).notifyReceivedData();
    }

    @Override
    public void dataModelUpdated() {
        // For an empty list the reported range is 0 to -1.
        fireContentsChanged(this, 0, getSize() - 1);
    }

}
