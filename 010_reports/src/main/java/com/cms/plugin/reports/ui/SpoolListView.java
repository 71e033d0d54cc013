/*
 * Contract for a view that is given the spool list model to display.
 */
package com.cms.plugin.reports.ui;

import com.cms.plugin.reports.model.SpoolListTableModel;

public interface SpoolListView {
	void setModel(SpoolListTableModel model);
}
