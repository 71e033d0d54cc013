/*
 * Shows a fixed table of 4 rows and 3 columns. Column 0 holds row labels, column 1 the system
 * totals and column 2 the current data set totals of a ProgressTotalsModel. setDataModel swaps the
 * model being listened to and refreshes at once. Later changes reach the table through
 * dataModelUpdated, which fires the event via EDTRunner. Until a model is set, both number columns
 * return null.
 */
package com.cms.plugin.shippingscheduler.models;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.ui.component.table.CmsTableModel;
import com.cms.common.ui.util.EDTRunner;
import com.cms.plugin.shippingscheduler.ShippingSchedulerTaskController;

public class ProgressTotalsTableModel extends CmsTableModel implements CmsDataModelWrapper {

	static private final String[] COLUMN_NAMES = {
		ShippingSchedulerTaskController.getUIText("total"),
		ShippingSchedulerTaskController.getUIText("system"),
		ShippingSchedulerTaskController.getUIText("currentDataSet")};
	
	private ProgressTotalsModel dataModel;
	
	
	static private final String[] ROW_HEADER_NAMES = {
										ShippingSchedulerTaskController.getUIText("unscheduledEntries"),
										ShippingSchedulerTaskController.getUIText("windowsAssignedToBOL"),
										ShippingSchedulerTaskController.getUIText("shipmentsLoaded"),
										ShippingSchedulerTaskController.getUIText("shipmentsPosted")};
	
	
	@Override
	public int getRowCount() {
		return ROW_HEADER_NAMES.length;
	}

	@Override
	public int getColumnCount() {
		return COLUMN_NAMES.length;
	}

	@Override
	public Object getValueAt(int row, int column) {
		
		// Labels are returned even without a model, so they appear before any data arrives.
		if (column == 0) {
			return ROW_HEADER_NAMES[row];
		}
		
		if (dataModel != null) {
			// Any column other than 1 reads the data set totals, and with 3 columns only index 2
			// reaches that branch.
			ProgressTotalsModel.Totals totals = (column == 1) ? dataModel.getSystemTotals() : dataModel.getDataSetTotals();
			// The row order must match ROW_HEADER_NAMES: unscheduled entries, windows assigned to
			// BOL, shipments loaded, shipments posted.
			switch (row) {
				case 0:
					return totals.getUnscheduledEntries();
				case 1:
					return totals.getWindowsAssignedToBOL();
				case 2:
					return totals.getShipmentsLoaded();
				case 3:
					return totals.getShipmentsPosted();
			}
		}
		
		return null;
	}
	
	@Override
	public String getColumnName(int column) {
		return COLUMN_NAMES[column];
	}

	@Override
	public Class<?> getColumnClass(int column) {
		switch (column) {
		case 0:
			return String.class;
		case 1:
			return Integer.class;
		case 2:
			return Integer.class;
		}
		return String.class;
	}
	
	public void setDataModel(CmsDataModel dataModel) {
		// A model of any other type is ignored and the current one is kept. The old model's
		// listener is removed first so that model no longer triggers refreshes.
		if (dataModel instanceof ProgressTotalsModel) {
			if (this.dataModel != null) {
				this.dataModel.removeDataModelListener(this);
			}
			this.dataModel = (ProgressTotalsModel)dataModel;
			this.dataModel.addDataModelListener(this);
			
			// Refreshes immediately so the new model's totals show without waiting for it to
			// change.
			dataModelUpdated();
		}
	}
	
	//DataModelListener
	public void dataModelUpdated() {
		new EDTRunner() {
			public void action() {
				fireTableDataChanged();
			}
		}.doAction();
	}

}
