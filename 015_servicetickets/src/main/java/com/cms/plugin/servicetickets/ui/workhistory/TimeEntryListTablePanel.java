/*
 * Shows a time-entry list in a table backed by a TimeEntryListTableModel created once in the
 * constructor. New lists are handed to that same model rather than replacing it. Column setup
 * applies the model's default widths and then loads saved table preferences under time-entry keys.
 */
package com.cms.plugin.servicetickets.ui.workhistory;

import com.cms.common.ui.component.CmsTable;
import com.cms.common.ui.preferences.TablePreferences;
import com.cms.common.ui.preferences.UIPreferencesManager;
import com.cms.plugin.servicetickets.models.workHistory.TimeEntryList;
import com.cms.plugin.servicetickets.models.workHistory.TimeEntryListTableModel;
import com.cms.plugin.servicetickets.ui.AbstractTablePanel;

import javax.swing.table.TableColumnModel;

public class TimeEntryListTablePanel extends AbstractTablePanel {
	
	private TimeEntryListTableModel tableModel;
	
	public TimeEntryListTablePanel(TimeEntryList dataModel){
		tableModel = new TimeEntryListTableModel(dataModel);
		setTable(new CmsTable(tableModel));
	}

	protected void initColumnSizes() {
		TableColumnModel model = getTable().getColumnModel();

		for (int colIndex=0; colIndex<tableModel.getColumnCount(); colIndex++) {
			model.getColumn(colIndex).setWidth(tableModel.getDefaultColumnWidth(colIndex));
			model.getColumn(colIndex).setPreferredWidth(tableModel.getDefaultColumnWidth(colIndex));
		}

		// The defaults are set before load(), so anything load applies comes after them. The cast
		// requires the table to return a TablePreferences.
		TablePreferences prefs = (TablePreferences) getTable().getUIPreferences();

		prefs.setWidthPreferenceKey("timeEntry_width");
		prefs.setOrderPreferenceKey("timeEntry_order");
		prefs.setFilterPreferenceKey("timeEntry_filter");		

		prefs.setClassForPreferences(this.getClass());
		prefs.load();	
		UIPreferencesManager.addComponent("SERVICE_TICKETS", getTable());
	}
	
	public void setTimeEntryList(TimeEntryList dataModel){
		tableModel.setTimeEntryList(dataModel);
	}

	public TimeEntryList.Entry getSelectedEntry(){
		int selectIndex = getTable().getSelectedRow();
		// getSelectedRow gives -1 when nothing is selected, which yields null; otherwise the row
		// index is used directly as the entry index in the model.
		if(selectIndex!=-1){
			return ((TimeEntryListTableModel)getTable().getModel()).getEntry(selectIndex);
		}
		return null;
	}
}
