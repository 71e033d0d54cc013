/*
 * Wraps a recorded-material list in a table model and a table, sets default column widths, then
 * restores the saved widths, order and filter stored under the recordedMaterial keys.
 * getSelectedEntry maps the current selection back to an entry of the list.
 */
package com.cms.plugin.servicetickets.ui.workhistory;

import com.cms.common.ui.component.CmsTable;
import com.cms.common.ui.preferences.TablePreferences;
import com.cms.common.ui.preferences.UIPreferencesManager;
import com.cms.plugin.servicetickets.models.workHistory.RecordedMaterialList;
import com.cms.plugin.servicetickets.models.workHistory.RecordedMaterialListTableModel;
import com.cms.plugin.servicetickets.ui.AbstractTablePanel;

import javax.swing.table.TableColumnModel;

public class RecordedMaterialListTablePanel extends AbstractTablePanel {

	private RecordedMaterialListTableModel tableModel;

	public RecordedMaterialListTablePanel(RecordedMaterialList dataModel) {
		tableModel = new RecordedMaterialListTableModel(dataModel);
		CmsTable table = new CmsTable(tableModel);
		setTable(table);
	}

	protected void initColumnSizes() {
		TableColumnModel columnModel = getTable().getColumnModel();
		// Default widths are applied before load, so any saved widths that load restores replace
		// them.
		for (int columnIndex = 0; columnIndex < tableModel.getColumnCount(); columnIndex++) {
			columnModel.getColumn(columnIndex).setWidth(tableModel.getDefaultColumnWidth(columnIndex));
			columnModel.getColumn(columnIndex).setPreferredWidth(tableModel.getDefaultColumnWidth(columnIndex));
		}
		TablePreferences uiPreferences = (TablePreferences) getTable().getUIPreferences();
		uiPreferences.setWidthPreferenceKey("recordedMaterial_width");
		uiPreferences.setOrderPreferenceKey("recordedMaterial_order");
		uiPreferences.setFilterPreferenceKey("recordedMaterial_filter");
		uiPreferences.setClassForPreferences(this.getClass());
		uiPreferences.load();
		// The table is registered with the manager under SERVICE_TICKETS only after its preference
		// keys and owning class are set and the preferences have been loaded.
		UIPreferencesManager.addComponent("SERVICE_TICKETS", getTable());
	}
	
	public void setRecordedMaterialList(RecordedMaterialList dataModel)
	{
		tableModel.setRecordedMaterialList(dataModel);
	}
	
	public RecordedMaterialList.Entry getSelectedEntry()
	{
		int selectedRow = getTable().getSelectedRow();
		// getSelectedRow yields -1 when nothing is selected, and that case returns null.
		if(selectedRow!=-1)
		{
			return ((RecordedMaterialListTableModel)getTable().getModel()).getEntry(selectedRow);
		}else
		{
			return null;
		}
	}
	
}
