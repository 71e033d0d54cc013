/*
 * Shows a grid of quantities to load, with one row per schedule entry and one column per shipment
 * window from the status model. Each cell holds the quantity of the window entry that pairs that
 * row's entry with that column's window, or is empty when no such pair exists. The entry list,
 * window entries and status model are captured once in the constructor, so the table keeps
 * following those objects. Editing an empty cell first creates and adds a new window entry to the
 * schedule, then sets its quantity. No cell can be edited until setEnabled(true) is called.
 */
package com.cms.plugin.shippingscheduler.models;

import com.cms.common.data.DataModelListener;
import com.cms.common.ui.component.table.CmsTableModel;
import com.cms.common.ui.util.EDTRunner;
import com.cms.plugin.shippingscheduler.exceptions.ShipmentWindowNotFoundException;

import java.math.BigDecimal;

public class AssignmentTableModel extends CmsTableModel implements DataModelListener {

	protected ShippingSchedule shippingSchedule;
	protected ShipmentWindowEntries shipmentWindowEntries;
	protected ShippingScheduleEntries shippingScheduleEntries;
	protected ShipmentWindowStatusModel shipmentWindowStatusModel;
	/**
	 * Defaults to false, which keeps every cell read-only.
	 */
	private boolean enabled;

	public AssignmentTableModel(ShippingSchedule shippingSchedule) {
		super();
		this.shippingSchedule = shippingSchedule;
		shipmentWindowEntries = shippingSchedule.getShippingWindowEntries();
		shippingScheduleEntries = shippingSchedule.getShippingScheduleEntries();
		shipmentWindowStatusModel = shippingSchedule.getShipmentWindowsStatusModel();
	}

	public int getRowCount() {
		return shippingScheduleEntries.getDataCount();
	}

	public int getColumnCount() {
		return shipmentWindowStatusModel.getDataCount();
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		ShippingWindowEntry entry = getShippingWindowEntry(rowIndex, columnIndex);
		if (entry != null) {
			return entry.getQuantityToLoad();
		} else {
			return null;
		}
	}

	/**
	 * A pseudo window is headed by its own text and a real one by its bill of lading number. An
	 * index the status model cannot resolve gives a null heading.
	 */
	public String getColumnName(int colIndex) {
		ShipmentWindow window;
		try {
			window = shipmentWindowStatusModel.get(colIndex);
			if (window.isPseudo()) {
				return window.toString();
			}
			return Integer.toString(window.getBillOfLading().getBolNumber());
		} catch (ShipmentWindowNotFoundException e) {
		}
		return null;
	}

	public Class<?> getColumnClass(int columnIndex) {
		return BigDecimal.class;
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		if (!enabled) {
			return false;
		}
		ShippingWindowEntry entry = getShippingWindowEntry(rowIndex, columnIndex);
		ShippingScheduleEntry ranEntry = getRANEntryAt(rowIndex);

		// A schedule entry whose getEntry() is 0 locks the whole row, whatever the window.
		if (ranEntry != null && ranEntry.getEntry() == 0) {
			return false;
		}

		// An empty cell needs an editable window. The row must then be unassigned, allow multiple
		// windows, or be assigned only to this window.
		if (entry == null) {
			ShipmentWindow window;
			try {
				window = getShipmentWindowAt(columnIndex);
				if (!window.isEditable()) { return false; }
				if (!ranEntry.isAssigned()) {
					return true;
				} else if (ranEntry.areMultipleWindowAssignmentsAllowed()) {
					return true;
				} else if (!ranEntry.isAssignedOnlyToWindowID(window.getWindowID())) {
					return false;
				}
				return true;
			} catch (ShipmentWindowNotFoundException e) {
				e.printStackTrace();
				return false;
			}
		} else if (entry.isEditable()) {
			if (!ranEntry.isAssigned()) {
				return true;
			} else if (ranEntry.areMultipleWindowAssignmentsAllowed()) {
				return true;
			} else if (ranEntry.isAssignedOnlyToWindowID(entry.getShipmentWindow().getWindowID())) {
				return true;
			}
		}
		return false;
	}

	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		ShippingWindowEntry entry = getShippingWindowEntry(rowIndex, columnIndex);
		if (entry == null) {
			try {
				ShippingScheduleEntry ranEntry = getRANEntryAt(rowIndex);
				ShipmentWindow shipmentWindow = getShipmentWindowAt(columnIndex);
				// The new ShippingEntry is tied to the window's bill of lading, wrapped with the
				// window and added to the schedule before its quantity is set.
				ShippingSchedule.ShippingEntry shippingEntry = shippingSchedule.new ShippingEntry(ranEntry, shipmentWindow.getBillOfLading());
				entry = new ShippingWindowEntry(shipmentWindow, shippingEntry);
				shippingSchedule.add(entry);
			} catch (ShipmentWindowNotFoundException e) {
				e.printStackTrace();
			}
		}
		if (entry != null) {
			// The value is cast to BigDecimal, matching getColumnClass. The window then fires its
			// own change event for its listeners.
			BigDecimal qtyToLoad = (BigDecimal) aValue;
			entry.setQuantityToLoad(qtyToLoad);
			entry.getShipmentWindow().fireDataChanged();
		}
	}

	// DataModelListener
	public void dataModelUpdated() {
		new EDTRunner() {
			public void action() {
				fireTableDataChanged();
			}
		}.doAction();
	}

	/**
	 * Returns null when the row has no schedule entry, when no window matches the column (after
	 * printing the stack trace), or when no entry pairs the two.
	 */
	public ShippingWindowEntry getShippingWindowEntry(int rowIndex, int columnIndex) {
		try {
			ShippingScheduleEntry ranEntry = getRANEntryAt(rowIndex);
			ShipmentWindow shipmentWindow = getShipmentWindowAt(columnIndex);
			if (ranEntry == null) {
				return null;
			}
			return shipmentWindowEntries.get(shipmentWindow, ranEntry);
		} catch (ShipmentWindowNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	public ShippingScheduleEntry getRANEntryAt(int rowIndex) {
		return shippingScheduleEntries.get(rowIndex);
	}

	public ShipmentWindow getShipmentWindowAt(int colIndex) throws ShipmentWindowNotFoundException {
		return shipmentWindowStatusModel.get(colIndex);
	}
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
