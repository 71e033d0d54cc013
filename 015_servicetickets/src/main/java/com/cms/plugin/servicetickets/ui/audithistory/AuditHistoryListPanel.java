/*
 * Shows audit history entries in the shared table panel, using the table the component factory
 * builds from the given list, and restores the user's saved column widths, order and filter for
 * it.
 */
package com.cms.plugin.servicetickets.ui.audithistory;

import com.cms.common.ui.preferences.TablePreferences;
import com.cms.plugin.servicetickets.models.AuditHistoryList;
import com.cms.plugin.servicetickets.ui.AbstractTablePanel;
import com.cms.plugin.servicetickets.ui.ServiceTicketComponentFactory;

public class AuditHistoryListPanel extends AbstractTablePanel {
	public AuditHistoryListPanel(AuditHistoryList model) {
		super(ServiceTicketComponentFactory.getAuditHistoryTable(model));
	}

	protected void initColumnSizes() {

		// The keys and the class are all set before load() runs last, so load reads the entries
		// stored under these recordedLabour_ names.
		TablePreferences p = (TablePreferences)getTable().getUIPreferences();
		p.setWidthPreferenceKey("recordedLabour_width");
		p.setOrderPreferenceKey("recordedLabour_order");
		p.setFilterPreferenceKey("recordedLabour_filter");
		p.setClassForPreferences(this.getClass());
		p.load();
	}
}
