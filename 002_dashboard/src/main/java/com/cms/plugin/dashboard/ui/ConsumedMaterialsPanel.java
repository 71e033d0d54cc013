/*
 * A tab that lists the consumed materials of one resource chosen on the dashboard. The constructor
 * wraps a ConsumedMaterialTableModel in a sort and filter model, places the table in a scroll
 * pane, and restores the column widths and order saved under this panel's own keys. Numeric
 * columns get a dedicated renderer. The table model holds the selected resource. Selection and
 * removal events go straight to it, and refresh swaps the held resource for its current entry in
 * the monitored list.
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
import com.cms.plugin.dashboard.model.ConsumedMaterialTableModel;

import java.awt.BorderLayout;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class ConsumedMaterialsPanel extends CmsPanel implements
		DashboardListener {
	// table model
	private ConsumedMaterialTableModel tableModel = new ConsumedMaterialTableModel();
	// table
	private CmsTable table;
	/**
	 * Rows reach the table through this wrapper; column classes are still read from the plain
	 * model.
	 */
	private SortFilterTableModel sorter;

	public ConsumedMaterialsPanel() {
		setLayout(new BorderLayout());
		// init creates the table, so it has to finish before the table is placed in the scroll
		// pane.
		init();
		add(new CmsScrollPane(table), BorderLayout.CENTER);
	}

	private void init() {
		// Order matters: the wrapper before the table, and the table before loadPreferences reads
		// its preferences object.
		sorter = SortFilterTableModelFactory.create(tableModel);
		table = new CmsTable(sorter);
		loadPreferences();
	}

	/**
	 * Loads table preferences for column order and width.
	 */
	private void loadPreferences() {
		// Relies on the table returning a TablePreferences; any other type fails the cast.
		TablePreferences prefs = (TablePreferences) table.getUIPreferences();
		prefs.setWidthPreferenceKey("consumed_materials_table_width");
		prefs.setOrderPreferenceKey("consumed_materials_table_column_order");
		prefs.setClassForPreferences(this.getClass());
		UIPreferencesManager.addComponent("DASHBOARD", table);
		// Keys and class must be set first because they choose which stored values load applies.
		prefs.load(); // applies the preferences to the table

		// Fixed widths are used only when nothing was saved, keeping any user-sized columns as
		// stored.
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
			// Lookup by model index, not view position, so a column moved by the saved order is
			// still matched to its own class.
			Class<?> cls = tableModel.getColumnClass(column.getModelIndex());
			// Only Integer, Long and Double match exactly; other number types fall back to the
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
		// One width for all columns: four columns start 720 wide.
		int width = 180;
		TableColumnModel columnModel = table.getColumnModel();
		for (int i = 0; i < columnModel.getColumnCount(); i++) {
			TableColumn column = columnModel.getColumn(i);
			column.setResizable(true);
			// The current width and the preferred width are both set, so the table starts at 180
			// and also keeps that size when laid out again.
			column.setWidth(width);
			column.setPreferredWidth(width);
		}
	}

	@Override
	public void refresh(BasicResourceList monitoredResources,
			BasicResourceList resourceList) {
		// Null until the first selection, in which case the refresh is skipped.
		DashboardResource currentResource = tableModel.getResource();
		if (currentResource == null) {
			return;
		}
		// Re-reads the resource from the monitored list by its department and resource code and
		// passes the result to the model as the new selection.
		DashboardResource r = (DashboardResource) monitoredResources.getResource(currentResource.getDepartmentCode(), currentResource.getResourceCode());
		tableModel.resourceSelected(r);
	}

	@Override
	public void resourceSelected(DashboardResource resource) {
		tableModel.resourceSelected(resource);
	}

	@Override
	public void removeResource(BasicResource resource) {
		// Delegated unchanged to the model.
		tableModel.removeResource(resource);
	}
}
