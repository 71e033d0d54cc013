/*
 * Shows the materials of a service detail in a table that the component factory builds.
 * initColumnSizes sets no default widths and does not register the table with the preferences
 * manager. It only loads saved width, order and filter preferences stored under "recordedLabour_"
 * keys and this class. getSelectedEntry and getTableModel both cast the table's model to
 * ServiceDetailMaterialListTableModel.
 */
package com.cms.plugin.servicetickets.ui.tasks;

import com.cms.common.ui.preferences.TablePreferences;
import com.cms.plugin.servicetickets.models.ServiceDetailMaterial;
import com.cms.plugin.servicetickets.models.ServiceDetailMaterialList;
import com.cms.plugin.servicetickets.models.ServiceDetailMaterialListTableModel;
import com.cms.plugin.servicetickets.ui.AbstractTablePanel;
import com.cms.plugin.servicetickets.ui.ServiceTicketComponentFactory;

public class ServiceDetailMaterialListPanel extends AbstractTablePanel {

    public ServiceDetailMaterialListPanel(ServiceDetailMaterialList serviceDetailMaterialList) {
        // create a new table with the material list
        super(ServiceTicketComponentFactory.getTaskMaterialListTable(serviceDetailMaterialList));
    }

    @Override
    protected void initColumnSizes() {
        TablePreferences prefs = (TablePreferences) this.getTable().getUIPreferences();
        prefs.setWidthPreferenceKey("recordedLabour_width");
        prefs.setOrderPreferenceKey("recordedLabour_order");
        prefs.setFilterPreferenceKey("recordedLabour_filter");
        prefs.setClassForPreferences(this.getClass());

        prefs.load();
    }

    public ServiceDetailMaterial getSelectedEntry() {
        // Only return the selected row
        ServiceDetailMaterial serviceDetailMaterial = null;

        int row = this.getTable().getSelectedRow();
        // With no selected row (-1), the method returns null.
        if (row != -1) {
            ServiceDetailMaterialListTableModel model =
                (ServiceDetailMaterialListTableModel) this.getTable().getModel();
            serviceDetailMaterial = model.getServiceDetailMaterial(row);
        }

        return serviceDetailMaterial;
    }

    @Override
    public ServiceDetailMaterialListTableModel getTableModel() {
       // Narrows the return type so callers get the material table model without casting.
       return (ServiceDetailMaterialListTableModel) this.getTable().getModel();
    }


}
