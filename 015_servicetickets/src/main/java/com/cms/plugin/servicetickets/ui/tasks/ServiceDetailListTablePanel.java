/*
 * Shows a ticket's service detail lines in a table that the component factory builds from the
 * given list. Default widths are set for six columns, then saved width, order and filter
 * preferences under "servicedetail_" keys are loaded. The table is then registered with the shared
 * preferences manager. getSelectedEntry maps the selected row to its ServiceDetail.
 */
package com.cms.plugin.servicetickets.ui.tasks;

import com.cms.common.ui.preferences.TablePreferences;
import com.cms.common.ui.preferences.UIPreferencesManager;
import com.cms.plugin.servicetickets.models.ServiceDetail;
import com.cms.plugin.servicetickets.models.ServiceDetailList;
import com.cms.plugin.servicetickets.models.ServiceDetailListTableModel;
import com.cms.plugin.servicetickets.ui.AbstractTablePanel;
import com.cms.plugin.servicetickets.ui.ServiceTicketComponentFactory;

import javax.swing.table.TableColumnModel;

public class ServiceDetailListTablePanel extends AbstractTablePanel {

    public ServiceDetailListTablePanel(ServiceDetailList serviceDetailList) {
        // create a new table with the tasklist
        super(ServiceTicketComponentFactory.getTaskListTable(serviceDetailList));
    }

    @Override
    protected void initColumnSizes() {
        TableColumnModel tcm = this.getTable().getColumnModel();

        // order walks columns 0 to 5 and is reset to 0 before the second pass, so preferred widths
        // land on the same columns: 80, 140, 80, 90, 70 and 100, or 560 pixels in all.
        int order = 0;

        tcm.getColumn(order++).setWidth(80);
        tcm.getColumn(order++).setWidth(140);
        tcm.getColumn(order++).setWidth(80);
        tcm.getColumn(order++).setWidth(90);
        tcm.getColumn(order++).setWidth(70);
        tcm.getColumn(order++).setWidth(100);
        
        order = 0;

        tcm.getColumn(order++).setPreferredWidth(80);
        tcm.getColumn(order++).setPreferredWidth(140);
        tcm.getColumn(order++).setPreferredWidth(80);
        tcm.getColumn(order++).setPreferredWidth(90);
        tcm.getColumn(order++).setPreferredWidth(70);
        tcm.getColumn(order++).setPreferredWidth(100);

        TablePreferences prefs = (TablePreferences) this.getTable().getUIPreferences();
        prefs.setWidthPreferenceKey("servicedetail_width");
        prefs.setOrderPreferenceKey("servicedetail_order");
        prefs.setFilterPreferenceKey("servicedetail_filter");
        prefs.setClassForPreferences(this.getClass());

        // Runs after the defaults and after the keys are set, so any stored values it applies
        // replace the defaults.
        prefs.load();

        UIPreferencesManager.addComponent("SERVICE_TICKETS", this.getTable());
    }

    public ServiceDetail getSelectedEntry() {
        // Only return the selected row
        ServiceDetail serviceDetail = null;
   
        int row = this.getTable().getSelectedRow();
        // -1 means no row is selected, and null is returned then.
        if (row != -1) {
            ServiceDetailListTableModel model = (ServiceDetailListTableModel) this.getTable().getModel();
            serviceDetail = model.getServiceDetail(row);
        }

        return (serviceDetail);
    }


}
