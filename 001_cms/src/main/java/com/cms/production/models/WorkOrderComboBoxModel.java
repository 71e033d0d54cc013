package com.cms.production.models;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.scheduler_refactored.RequestListener;
import com.cms.common.ui.generic_selector.SelectorFactory;

import javax.swing.DefaultComboBoxModel;

/**
 * A combo box of the work orders of a {@link WorkOrderListModel}; any other data model is
 * ignored. Each list received replaces the items and tells the scheduler the reply arrived.
 */
public class WorkOrderComboBoxModel extends DefaultComboBoxModel<String> implements CmsDataModelWrapper {

    public void setDataModel(CmsDataModel dataModel) {
        if (!(dataModel instanceof WorkOrderListModel)) {
            // Other models change nothing and the scheduler is not told.
            return;
        }
        WorkOrderListModel list = (WorkOrderListModel) dataModel;
        removeAllElements();
        for (int i = 0; i < list.getDataCount(); i++) {
            addElement(list.getWorkOrder(i));
        }
        dataModelUpdated();
        // The scheduler's request listener, not a plugin's, hears that the reply arrived.
        RequestListener listener = SelectorFactory.getRequestListener(SelectorFactory.SCHEDULER);
        if (listener != null) {
            listener.notifyReceivedData();
        }
    }

    public void dataModelUpdated() {
        // An empty list gives the range 0 to -1.
        fireContentsChanged(this, 0, getSize() - 1);
    }
}
