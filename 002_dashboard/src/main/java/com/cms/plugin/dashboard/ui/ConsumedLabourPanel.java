/*
 * A tab that lists the consumed labour of one resource chosen on the dashboard. The constructor
 * builds a ConsumedLabourTableModel, wraps it in a sort and filter model, and shows it in a
 * scrolling table. It then restores saved column widths and order, falls back to fixed widths, and
 * gives numeric columns their own renderer. The table model keeps the selected resource. The three
 * listener methods only pass dashboard events on to that model, and refresh replaces the kept
 * resource with its entry from the monitored list.
 */
package com.cms.plugin.dashboard.ui;

import com.cms.common.resource.BasicResource;
import com.cms.common.resource.BasicResourceList;
import com.cms.common.scheduler_refactored.ui.EmptyNumericRenderer;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.common.ui.component.CmsTable;
import com.cms.common.ui.component.table.SortFilterTableModel;
import com.cms.common.ui.component.table.SortFilterTableModelFactory;
import com.cms.common.ui.preferences.TablePreferences;
import com.cms.common.ui.preferences.UIPreferencesManager;
import com.cms.plugin.dashboard.core.DashboardResource;
import com.cms.plugin.dashboard.model.ConsumedLabourTableModel;

import java.awt.BorderLayout;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class ConsumedLabourPanel extends CmsPanel implements
		DashboardListener {
	// table model
	private ConsumedLabourTableModel tableModel = new ConsumedLabourTableModel();
	// table
	private CmsTable table;
	/**
	 * The table shows rows through this wrapper, while the renderer lookup asks the unwrapped
	 * model by model index.
	 */
	private SortFilterTableModel sorter;

	public ConsumedLabourPanel() {
		setLayout(new BorderLayout());
		// Must run before the add below, because init is what creates the table; the scroll pane
		// would otherwise get null.
		init();
		add(new CmsScrollPane(table), BorderLayout.CENTER);
	}

	private void init() {
		// The wrapper must exist before the table and the table before loadPreferences, which
		// reads the table's preferences object.
		sorter = SortFilterTableModelFactory.create(tableModel);
		table = new CmsTable(sorter);
		loadPreferences();
	}

	/**
	 * Loads table preferences for column order and width.
	 */
	private void loadPreferences() {
		// The cast expects the table's preferences object to be a TablePreferences.
		TablePreferences prefs = (TablePreferences) table.getUIPreferences();
		prefs.setWidthPreferenceKey("consumed_labour_table_width");
		prefs.setOrderPreferenceKey("consumed_labour_table_column_order");
		prefs.setClassForPreferences(this.getClass());
		UIPreferencesManager.addComponent("DASHBOARD", table);
		// Load runs only after both keys and the class are set, since they decide which saved
		// values are read.
		prefs.load(); // applies the preferences to the table

		// Defaults apply only when no saved widths exist, so a user's stored widths are never
		// overwritten.
		if (!prefs.hasColumnWidthPreference()) {
			// set default column widths
			setDefaultWidths();
		}
		setRenderer();
	}

	/**
	 * Sets a numeric renderer for number columns.
	 */
	private void setRenderer() {
		TableColumnModel columnModel = table.getColumnModel();
		for (int i = 0; i < columnModel.getColumnCount(); i++) {
			TableColumn column = columnModel.getColumn(i);
			// Saved order can move columns, so the model index is used: a column shown first but
			// holding model column 3 is checked against the class of column 3.
			Class<?> cls = tableModel.getColumnClass(column.getModelIndex());
			// Exact class match, so Float, BigDecimal or other Number types keep the table's
			// default renderer.
			if (cls.equals(Integer.class) || cls.equals(Long.class) || cls.equals(Double.class)) {
				column.setCellRenderer(new EmptyNumericRenderer());
			} 
		}
	}

	/**
	 * Sets default widths of all columns in the table.
	 */
	private void setDefaultWidths() {
		// Every column gets 180, so a five-column table starts 900 wide.
		int width = 180;
		TableColumnModel columnModel = table.getColumnModel();
		for (int i = 0; i < columnModel.getColumnCount(); i++) {
			TableColumn column = columnModel.getColumn(i);
			column.setResizable(true);
			column.setWidth(width);
			column.setPreferredWidth(width);
		}
	}

	@Override
	public void refresh(BasicResourceList monitoredResources, BasicResourceList resourceList) {
		// The model keeps the last selected resource; null means nothing has been chosen yet, so
		// there is nothing to reload.
		DashboardResource currentResource = tableModel.getResource();
		if (currentResource == null) {
			return;
		}
		// Finds the fresh entry by department and resource code and hands whatever the lookup
		// returns to the model in place of the old one.
		DashboardResource r = (DashboardResource) monitoredResources.getResource(currentResource.getDepartmentCode(), currentResource.getResourceCode());
		tableModel.resourceSelected(r);
	}

	@Override
	public void resourceSelected(DashboardResource resource) {
		tableModel.resourceSelected(resource);
	}

	@Override
	public void removeResource(BasicResource resource) {
		// Passed straight to the model, which decides whether the resource concerns its current
		// rows.
		tableModel.removeResource(resource);
	}
}
