/*
 * Table model with no rows whose columns are MPSData's visible period columns, so it only supplies
 * a header. Names come from each period, and the count follows the latest filtering.
 */
package com.cms.plugin.repetitive.mps.models;

import com.cms.common.ui.component.table.CmsTableModel;

public class MPSPeriodColumnNamesTableModel extends CmsTableModel
{
	private MPSData mpsData;
	
	public MPSPeriodColumnNamesTableModel(MPSData mpsData)
	{
		this.mpsData = mpsData;
	}
	
	public int getRowCount()
	{
		return 0;
	}

	public int getColumnCount()
	{
		return this.mpsData.getTableColumnsSize();
	}

	public Object getValueAt(int rowIndex, int columnIndex)
	{
		return null;
	}
	
	public String getColumnName(int column)
	{
		Period period = this.mpsData.getTableColumn(column);
		return period.getTableColumnName();
	}

	public Period getTableColumn(int column)
	{
		return this.mpsData.getTableColumn(column);
	}
}
