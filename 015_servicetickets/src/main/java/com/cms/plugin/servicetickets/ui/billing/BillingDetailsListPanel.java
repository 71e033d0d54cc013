/*
 * Lists a ticket's billing lines in the shared table panel with a visible height the caller
 * chooses, restores the saved column layout, and maps the current selection back to its
 * BillingDetail.
 */
package com.cms.plugin.servicetickets.ui.billing;

import com.cms.common.ui.preferences.TablePreferences;
import com.cms.plugin.servicetickets.models.BillingDetail;
import com.cms.plugin.servicetickets.models.BillingDetailsList;
import com.cms.plugin.servicetickets.models.BillingDetailsListTableModel;
import com.cms.plugin.servicetickets.ui.AbstractTablePanel;
import com.cms.plugin.servicetickets.ui.ServiceTicketComponentFactory;

public class BillingDetailsListPanel extends AbstractTablePanel {

    public BillingDetailsListPanel(BillingDetailsList model, int visibleRows) {

	super(ServiceTicketComponentFactory.getBillingDetailsTable(model));

	// Sizes the scroll viewport to show visibleRows rows before scrolling starts; the summary
	// panel passes 5.
	getTable().setPreferredScrollableViewportRows(visibleRows);
    }

    protected void initColumnSizes() {

	TablePreferences p = (TablePreferences) getTable().getUIPreferences();

	p.setWidthPreferenceKey("recordedLabour_width");
	p.setOrderPreferenceKey("recordedLabour_order");
	p.setFilterPreferenceKey("recordedLabour_filter");
	p.setClassForPreferences(this.getClass());

	p.load();
    }

    public BillingDetail getSelectedEntry() {

	// getSelectedRow returns -1 when nothing is selected, which yields null. Otherwise the row
	// index goes to the table model to fetch the entry.
	int selectedRow = getTable().getSelectedRow();

	if (selectedRow != -1) {
	    return ((BillingDetailsListTableModel) getTable()
		    .getModel()).getBillingDetails(selectedRow);
	} else {
	    return null;
	}
    }
}
