/*
 * Ordered list of rows backing the schedule tree table; the data count is the row count, and
 * column count and names are taken from the first row.
 */
package com.cms.plugin.repetitive.mps.models;

import com.cms.common.data.CmsDataModel;

import java.util.ArrayList;

public class MPSTableData extends CmsDataModel {
	
	private ArrayList<MPSTableRow> rows = new ArrayList<MPSTableRow>();

	@Override
	public int getDataCount() {
		return rows.size();
	}

	public void clearData() {
		rows.clear();
	}
	
	public void add(MPSTableRow mpsTableRow) {
		rows.add(mpsTableRow);
	}
	
	public MPSTableRow get(int index) {
		return rows.get(index);
	}

	/**
	 * Zero when there are no rows, otherwise the first row's count, which is used for every row.
	 */
	public int getColumnCount() {
		if (rows.size() > 0) {
			return rows.get(0).getColumnCount();
		}
		return 0;	
	}
	
	public String getColumnName(int column) {
		MPSTableRow mpsTableRow = rows.get(0);
		if (mpsTableRow != null) {
			return mpsTableRow.getColumnName(column);
		}
		return "";

	}

}
