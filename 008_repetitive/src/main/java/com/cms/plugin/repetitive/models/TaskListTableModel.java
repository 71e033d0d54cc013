/*
 * Shows an AutomatedTaskSummaryList as a two-column table of task name and localized status. The
 * model starts with its own empty list and swaps it out when setDataModel receives an
 * AutomatedTaskSummaryList, then fires a full refresh. It does not register as a listener on the
 * list, so the table refreshes only when setDataModel or dataModelUpdated is called.
 */
package com.cms.plugin.repetitive.models;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.cms.plugin.repetitive.core.AutomatedTaskSummary;
import com.cms.plugin.repetitive.core.AutomatedTaskSummaryList;

import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Table model that is responsible for linking an automated task data model
 * with a user interface.
 * 
 *
 */
public class TaskListTableModel extends AbstractTableModel implements CmsDataModelWrapper {

	private AutomatedTaskSummaryList taskList;
	/**
	 * Static and shared by all instances; each constructor call rebuilds it.
	 */
	private static String[] columnHeaders = null;
	private static Logger logger = LogManager.getLogger(TaskListTableModel.class);

	/**
	 * Kept as a field because getValueAt translates the status text on every call.
	 */
	private ResourceBundle uiText;
	
	public TaskListTableModel() {
		this.taskList = new AutomatedTaskSummaryList();
		uiText = RepetitiveTaskController.getBundle();
		
		columnHeaders = new String[] {
			uiText.getString("taskName"), 
			uiText.getString("status")
		};
	}
	
	@Override
	public int getColumnCount() {
		return columnHeaders.length;
	}

	@Override
	public int getRowCount() {
		return taskList.getDataCount();
	}
	
	@Override
	public String getColumnName(int column) {
		return columnHeaders[column];
	}
	
	@Override
	public Object getValueAt(int row, int column) {
		AutomatedTaskSummary taskSummary = taskList.getSummary(row);
		
		switch(column) {
			case 0 : return taskSummary.getTaskName();
			case 1 : {
				// Maps the boolean flag to bundle text: true yields the "scheduled" string and
				// false yields "notScheduled".
				if(taskSummary.isScheduled()) {
					return uiText.getString("scheduled");
				}
				return uiText.getString("notScheduled");	
			} 
			default : 
				logger.warn("Column index out of bounds: column count=" + columnHeaders.length + ", column=" + column + ".");
				return "";
		}
	}

	@Override
	public void setDataModel(CmsDataModel model) {
		if(model instanceof AutomatedTaskSummaryList) {
			this.taskList = (AutomatedTaskSummaryList)model;
			dataModelUpdated();
		}
		else {
			// Any other type leaves the current list in place and only logs its class name.
			logger.error("Unexpected data model: " + model.getClass().getName());
		}
	}

	@Override
	public void dataModelUpdated() {
		// Fires on the calling thread, unlike the rule table, which goes through EDTRunner.
		fireTableDataChanged();
	}
	
	public AutomatedTaskSummary getRow(int row) {
		return taskList.getSummary(row);
	}
	
	/**
	 * An exact, case-sensitive name match by linear scan; it returns false when the list is empty.
	 */
	public boolean taskExists(String name) {
		for(int i = 0; i < taskList.getDataCount(); ++i) {
			if(taskList.getSummary(i).getTaskName().equals(name)) {
				return true;
			}
		}
		return false;
	}
}
