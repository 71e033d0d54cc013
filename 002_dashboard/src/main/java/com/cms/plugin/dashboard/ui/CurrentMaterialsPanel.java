/*
 * A tab that lists current materials for the resource selected on the dashboard. It wraps a
 * CurrentMaterialTableModel in a sort and filter model, shows it in a scrolling table, and
 * restores saved column widths and order under this panel's keys. Fixed widths are used when
 * nothing is saved, and numeric columns get their own renderer. The table model is the only holder
 * of the selected resource. Dashboard events are forwarded to it, and refresh swaps that resource
 * for its entry in the current monitored list.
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
import com.cms.plugin.dashboard.model.CurrentMaterialTableModel;

import java.awt.BorderLayout;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class CurrentMaterialsPanel extends CmsPanel implements DashboardListener {
	// table model
	private CurrentMaterialTableModel tableModel = new CurrentMaterialTableModel();
	// table
	private CmsTable table;
	/**
	 * Sorting and filtering sit in this wrapper, between the table and the plain model.
	 */
	private SortFilterTableModel sorter;

	public CurrentMaterialsPanel() {
		setLayout(new BorderLayout());
		// The table does not exist until init returns, so this order is required.
		init();
		add(new CmsScrollPane(table), BorderLayout.CENTER);
	}

	private void init() {
		// The wrapper comes first, then the table, then preference loading, which reads the
		// table's preferences.
		sorter = SortFilterTableModelFactory.create(tableModel);
		table = new CmsTable(sorter);
		loadPreferences();
	}

	/**
	 * Loads table preferences for column order and width.
	 */
	private void loadPreferences() {
		// Expects the table's preferences object to be a TablePreferences.
		TablePreferences prefs = (TablePreferences) table.getUIPreferences();
		prefs.setWidthPreferenceKey("current_materials_table_width");
		prefs.setOrderPreferenceKey("current_materials_table_column_order");
		prefs.setClassForPreferences(this.getClass());
		UIPreferencesManager.addComponent("DASHBOARD", table);
		// Applies whatever is stored under the keys and class set just above, so these must be set
		// first.
		prefs.load(); // applies the preferences to the table

		// Fixed widths are used only when there is no saved width preference.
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
			// Uses the model index so columns reordered by preferences still map to the right
			// class.
			Class<?> cls = tableModel.getColumnClass(column.getModelIndex());
			// Integer, Long and Double only, matched exactly; other types keep the default
			// renderer.
			if (cls.equals(Integer.class) || cls.equals(Long.class) || cls.equals(Double.class)) {
				column.setCellRenderer(new EmptyNumericRenderer());
			} 
		}
	}

	/**
	 * Sets default widths of all columns in the table.
	 */
	private void setDefaultWidths() {
		// Each column starts at 180, so three columns give 540.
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
		// Nothing is kept until a resource is selected, so refresh returns early.
		DashboardResource currentResource = tableModel.getResource();
		if (currentResource == null) {
			return;
		}
		// Looks the resource up again by department and resource code and hands the result to the
		// model as the new selection.
		DashboardResource r = (DashboardResource) monitoredResources.getResource(currentResource.getDepartmentCode(), currentResource.getResourceCode());
		tableModel.resourceSelected(r);
	}

	@Override
	public void resourceSelected(DashboardResource resource) {
		tableModel.resourceSelected(resource);
	}

	@Override
	public void removeResource(BasicResource resource) {
		// Passed through to the model unchanged.
		tableModel.removeResource(resource);
	}
}
