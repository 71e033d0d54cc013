/*
 * Presents a CapacityConflicts list as a table with five columns: department, resource, start
 * time, end time and conflict count. The table model also acts as a CmsDataModelWrapper.
 * setDataModel swaps in a new list and moves this model's listener registration from the old list
 * to the new one. dataModelUpdated queues fireTableDataChanged onto the event dispatch thread.
 * Column names and default widths live in static arrays that the constructor fills.
 */
package com.cms.plugin.repetitive.util.capacityconflictmontior.ui;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.ui.component.table.CmsTableModel;
import com.cms.plugin.repetitive.util.capacityconflictmontior.models.CapacityConflict;
import com.cms.plugin.repetitive.util.capacityconflictmontior.models.CapacityConflicts;
import com.cms.plugin.repetitive.util.capacityconflictmontior.tasks.CapacityConflictMonitorTaskController;

import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

public class CapacityConflictTimeRangesTableModel extends CmsTableModel implements CmsDataModelWrapper
{
	private CapacityConflicts list = new CapacityConflicts();

	private final static ResourceBundle uiText = CapacityConflictMonitorTaskController.getResourceBundle();

	private static String[] columnNames;

	private static int[] defaultColumnWidths;

	public CapacityConflictTimeRangesTableModel()
	{
		// The column headers come from the controller's resource bundle and are read when the
		// model is constructed.
		columnNames = new String[] { uiText.getString("department"), uiText.getString("resource"),
				uiText.getString("startTime"), uiText.getString("endTime"), uiText.getString("conflicts") };

		// The widths are indexed by column and line up with the five names above.
		defaultColumnWidths = new int[] { 80, 80, 120, 120, 80 };
	}

	/**
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	@Override
	public int getRowCount()
	{
		return list.getDataCount();
	}

	/**
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	@Override
	public int getColumnCount()
	{
		return CapacityConflictTimeRangesTableModel.columnNames.length;
	}

	/**
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	@Override
	public Object getValueAt(int row, int column)
	{
		CapacityConflict entry = list.get(row);
		// A null entry yields null for every column.
		if (entry != null)
		{
			switch (column)
			{
				case 0:
					return entry.getDepartmentCode();
				case 1:
					return entry.getResourceCode();
				case 2:
					return entry.getStartTime();
				case 3:
					return entry.getEndTime();
				case 4:
					return entry.getConflictCount();
			}
		}

		return null;
	}

	public CapacityConflict get(int row)
	{
		return list.get(row);
	}

	/**
	 * 
	 * @see javax.swing.table.TableModel#getColumnClass(int)
	 */
	@Override
	public Class getColumnClass(int column)
	{
		switch (column)
		{
			// Only the conflict count reports Integer, so the view can give it a numeric renderer;
			// every other column reports String.
			case 4:
				return Integer.class;
		}
		return String.class;
	}

	/**
	 * 
	 * @see com.cms.common.data.CmsDataModelWrapper#setDataModel(com.cms.common.data.CmsDataModel)
	 */
	@Override
	public void setDataModel(CmsDataModel list)
	{
		// A model of any other type is ignored, and the current list stays in place.
		if (list instanceof CapacityConflicts)
		{
			// Detaching from the old list stops its changes from refreshing this table.
			if (this.list != null) this.list.removeDataModelListener(this);

			this.list = (CapacityConflicts) list;
			this.list.addDataModelListener(this);
			dataModelUpdated();
		}
	}

	/**
	 * @see javax.swing.table.TableModel#getColumnName(int)
	 */
	@Override
	public String getColumnName(int column)
	{
		return CapacityConflictTimeRangesTableModel.columnNames[column];
	}

	public int getDefaultColumnWidth(int column)
	{
		return CapacityConflictTimeRangesTableModel.defaultColumnWidths[column];
	}

	/**
	 * Fires a table data change on the event dispatch thread.
	 */
	public void dataModelUpdated()
	{
		// Because invokeLater is used, the table event fires later on the event dispatch thread,
		// whatever thread calls this.
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				CapacityConflictTimeRangesTableModel.this.fireTableDataChanged();
			}
		});
	}

	public void clear()
	{
		// The list is emptied first and the change event is then queued, so the table redraws with
		// zero rows.
		list.clearData();
		dataModelUpdated();
	}
}
