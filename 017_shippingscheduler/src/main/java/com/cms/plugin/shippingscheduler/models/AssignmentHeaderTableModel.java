/*
 * Shows the schedule's entries as a read-only table. It has five fixed columns (part number,
 * reference ID, required date, required time, required quantity) and up to two optional ones. The
 * ship-to and dock-code columns appear only when the filter data last read from the schedule has a
 * blank ship-to customer or a blank dock code, so indices 5 and 6 change meaning with the filter.
 * That filter data is refreshed only in dataModelUpdated, which then fires a table refresh through
 * EDTRunner. Until the first update, no optional column is shown and the reference heading stays
 * at its default.
 */
package com.cms.plugin.shippingscheduler.models;

import com.cms.common.data.DataModelListener;
import com.cms.common.ui.component.table.CmsTableModel;
import com.cms.common.ui.util.EDTRunner;
import com.cms.plugin.shippingscheduler.ShippingSchedulerTaskController;
import com.cms.plugin.shippingscheduler.ui.ShippingSchedulerFilterPanel;

import java.math.BigDecimal;

public class AssignmentHeaderTableModel extends CmsTableModel implements DataModelListener {

	static private final String[] DEFAULT_COLUMN_NAMES = {
		ShippingSchedulerTaskController.getUIText("partNumber"), ShippingSchedulerTaskController.getUIText("ran"), ShippingSchedulerTaskController.getUIText("date"),
		ShippingSchedulerTaskController.getUIText("time"), ShippingSchedulerTaskController.getUIText("required") };
	static private final String SHIP_TO_CUSTOMER_COLUMN_NAME = ShippingSchedulerTaskController.getUIText("shipTo");
	static private final String DOCK_CODE_COLUMN_NAME = ShippingSchedulerTaskController.getUIText("dockCode");
	static private final String REFERENCE_ID_COLUMN_NAME = ShippingSchedulerTaskController.getUIText("referenceID");
	static private final String RAN_REFERENCE_ID_COLUMN_NAME = ShippingSchedulerTaskController.getUIText("ranReferenceID");
	/**
	 * Snapshot of the schedule's filter. It stays null until dataModelUpdated runs, and while it
	 * is null both optional columns are hidden.
	 */
	private ShippingSchedulerFilterPanel.FilterData filterPanelData = null;
	protected ShippingSchedule shippingSchedule;

	public AssignmentHeaderTableModel(ShippingSchedule shippingSchedule) {
		super();
		this.shippingSchedule = shippingSchedule;
	}

	public int getRowCount() {
		// Read from the schedule's entry list on every call, so the count follows that list
		// without caching.
		return shippingSchedule.getShippingScheduleEntries().getDataCount();
	}
	
	/**
	 * Example: with both filter fields blank the count is 5 + 1 + 1 = 7. With only the dock code
	 * blank the count is 6, and the dock code column then sits at index 5.
	 */
	public int getColumnCount() {
		int ret = DEFAULT_COLUMN_NAMES.length;
		if (displayShipToColumn()) {
			ret++;
		}
		if(displayDockCodeColumn()) {
			ret++;
		}
		return ret;
	}

	public int getDefaultColumnCount() {
		return DEFAULT_COLUMN_NAMES.length;
	}

	public boolean displayShipToColumn() {
		// Because of trim, a whitespace-only ship-to filter counts as blank and shows the column.
		return (filterPanelData != null && filterPanelData.getShipToCustomer().trim().equals(""));
	}

	public boolean displayDockCodeColumn() {
		return (filterPanelData != null && filterPanelData.getDockCode().trim().equals(""));
	}

	public Object getValueAt(int row, int column) {
		ShippingScheduleEntry entry = getShippingEntryAt(row);
		if (entry == null) {
			return null;
		}
		// Index 5 takes the ship-to value when that column is shown and the dock code otherwise.
		// Index 6 is only reachable when the count is 7, meaning both columns are shown, so there
		// it always holds the dock code.
		switch (column) {
			case 0:
				return entry.getPartNumber();
			case 1:
				return entry.getReferenceID();
			case 2:
				return entry.getRequiredDate().dateToStringAS400Format();
			case 3:
				return entry.getRequiredDate().timeToHHMMAS400Format();
			case 4:
				return entry.getRequiredQuantityShown();
			case 5:
				if (displayShipToColumn()) {
					return entry.getShipToCustomer();
				} else if (displayDockCodeColumn()) {
					return entry.getDockCode();
				}
				return "";
			case 6:
				if (displayDockCodeColumn()) {
					return entry.getDockCode();
				}
				return "";
		}
		return null;
	}
	
	public String getColumnName(int column) {
		if (column < DEFAULT_COLUMN_NAMES.length) {
			// Only the reference heading at index 1 depends on the schedule type filter. RAN-based
			// keeps the default heading, non-RAN-based uses the reference ID heading, and any
			// other type uses the combined RAN/reference heading.
			if (column != 1) {
				return DEFAULT_COLUMN_NAMES[column];
			} else {
				if (filterPanelData != null) {
					if (filterPanelData.getScheduleType() == ShippingSchedulerFilterPanel.ScheduleTypeFilter.RAN_BASED) {
						return DEFAULT_COLUMN_NAMES[column];
					} else if (filterPanelData.getScheduleType() == ShippingSchedulerFilterPanel.ScheduleTypeFilter.NON_RAN_BASED) {
						return REFERENCE_ID_COLUMN_NAME;
					} else {
						return RAN_REFERENCE_ID_COLUMN_NAME;
					}
				} else {
					return DEFAULT_COLUMN_NAMES[column];
				}
			}
		} else {
			switch (column) {
				case 5:
					if (displayShipToColumn()) {
						return SHIP_TO_CUSTOMER_COLUMN_NAME;
					} else if (displayDockCodeColumn()) {
						return DOCK_CODE_COLUMN_NAME;
					}
				// Leaving the switch gives an empty heading to an index that no optional column
				// currently occupies.
				break;
				case 6:
					if (displayDockCodeColumn()) {
						return DOCK_CODE_COLUMN_NAME;
					}
				break;
			}
		}
		return "";
	}

	/**
	 * Only index 4, the required quantity, is declared as BigDecimal so the table treats it as a
	 * number. Every other index, including unknown ones, is String.
	 */
	public Class<?> getColumnClass(int column) {
		switch (column) {
			case 0:
				return String.class;
			case 1:
				return String.class;
			case 2:
				return String.class;
			case 3:
				return String.class;
			case 4:
				return BigDecimal.class;
			case 5:
				return String.class;
			case 6:
				return String.class;
		}
		return String.class;
	}
	
	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}
	
	public ShippingScheduleEntry getShippingEntryAt(int modelRow) {
		// The index goes straight to the entry list, so it must be a model row index, not a view
		// index.
		return shippingSchedule.getShippingScheduleEntries().get(modelRow);
	}
	
	// DataModelListener
	public void dataModelUpdated() {
		// The filter is read before the event fires, so listeners that recompute the column count
		// and headings see the new filter.
		filterPanelData = shippingSchedule.getFilterPanelData();
		// The table event is handed to EDTRunner so Swing listeners are notified through it rather
		// than directly on the calling thread.
		new EDTRunner() {
			public void action() {
				fireTableDataChanged();
			}
		}.doAction();
	}

	/**
	 * Gets the row index of the first occurrence of a specified value within a particular column of this table model.
	 * @param colIndex the column index
	 * @param value the value to look for
	 * @return the row index of the first occurrence of the value within the given column index. Returns -1 if the supplied column index is out of range, or if the value could not be found in the column.
	 */
	public int getFirstRowIndex(int colIndex, String value) {
		// The scan starts at row 0, so the lowest matching row wins. The match uses the cell
		// value's equals against the String, so the value must be given exactly as the cell text,
		// such as the AS400-formatted date for column 2.
		if (colIndex < getColumnCount()) {
			for (int i = 0; i < getRowCount(); i++) {
				if (getValueAt(i, colIndex).equals(value)) {
					return i;
				}
			}
		}
		return -1;
	}
}
