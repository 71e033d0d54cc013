package com.cms.plugin.repetitive.mps.ui.columngroup;

import com.cms.common.dates.ComplexDate;
import com.cms.common.ui.component.table.CmsTableModel;
import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.cms.plugin.repetitive.mps.models.Period;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.ResourceBundle;

/**
 * This class keeps track of the column headers used in the FSS main schedule table.
 */
public class TableColumnGroupTableModel extends CmsTableModel {

	/**
	 * Holds the groups in insertion order so a column index maps to the same group as in
	 * columnGroupsByDate; both are filled together in add.
	 */
	private ArrayList<TableColumnGroup> columnGroups = new ArrayList<TableColumnGroup>();
	private LinkedHashMap<ComplexDate, TableColumnGroup> columnGroupsByDate = new LinkedHashMap<ComplexDate, TableColumnGroup>();
	private static final ResourceBundle UI_TEXT = RepetitiveTaskController.getBundle();
	/**
	 * Several periods sharing one date map to the same group, so their widths add up into a single
	 * header.
	 */
	private HashMap<Period, TableColumnGroup> groupsByPeriodMap = new HashMap<Period, TableColumnGroup>();
	
	/**
	 * Always returns zero; this model holds no rows.
	 */
	public int getRowCount() {
		return 0;
	}

	/**
	 * Returns the number of date objects in this model.
	 */
	public int getColumnCount() {
		// Counts distinct dates, not periods: two periods on the same date add only one column.
		return columnGroupsByDate.size();
	}

	/**
	 * Always returns null; this model holds no cell values.
	 */
	public Object getValueAt(int row, int column) {
		return null;
	}
	
	/**
	 * Returns the column header's text associated with the specified column.
	 */
	public String getColumnName(int columnIndex) {
		// Index must be below getColumnCount(); columnGroups has the same size as
		// columnGroupsByDate, so both agree.
		return columnGroups.get(columnIndex).getText();
	}
	
	/**
	 * Adds the date of the specified period in this data model if required.
	 * @param period
	 */
	public void add(Period period) {
		// Groups are keyed by date alone, so a second period with an already seen date reuses the
		// first group and its header text, whatever its type.
		TableColumnGroup cg = columnGroupsByDate.get(period.getDate());
		if (cg == null) {
			// Stays null for types not listed below, giving a header with no text.
			String text = null;
			switch (period.getType()) {
			case PAST_DUE:
				text = UI_TEXT.getString("pastDue");
				break;
			case DAILY_SHIFT:
			case DAILY:
				// The weekday prefix is placed directly before the date with no separator of its
				// own.
				text = getDayOfWeekPrefix(period.getDate()) + period.getDate().dateToStringAS400Format();
				break;
			case WEEKLY:
				text = period.getDate().dateToStringAS400Format();
				break;
			default:
				break;
			}
			cg = new TableColumnGroup(text);
			columnGroupsByDate.put(period.getDate(), cg);
			columnGroups.add(cg);
		}
		// Runs even when the group already existed, so every period gets registered; adding the
		// same period twice only overwrites its own entry.
		groupsByPeriodMap.put(period, cg);
	}
	
	// dayOfWeek() counts from Monday (0) to Sunday (6)
	private String getDayOfWeekPrefix(ComplexDate date) {
		switch(date.dayOfWeek()) {
		case 0: 
			return UI_TEXT.getString("mps.(mon)");
		case 1:
			return UI_TEXT.getString("mps.(tue)");
		case 2:
			return UI_TEXT.getString("mps.(wed)");
		case 3:
			return UI_TEXT.getString("mps.(thu)");
		case 4:
			return UI_TEXT.getString("mps.(fri)");
		case 5:
			return UI_TEXT.getString("mps.(sat)");
		case 6:
			return UI_TEXT.getString("mps.(sun)");
		}
		// Any value outside 0 to 6 gives no prefix instead of failing.
		return "";
	}
	
	/**
	 * Returns the accumulated (preferred) width for the column header of
	 * interest. This width is derived from the column widths of the various 
	 * columns of interests. 
	 * @param dateIndex. The index associated with the date of interest.  
	 * @return the width associated with the date.
	 */
	public int getPreferredWidth(int dateIndex) {
		// Throws IndexOutOfBoundsException when dateIndex is negative or not below
		// getColumnCount().
		return columnGroups.get(dateIndex).getPreferredWidth();
	}
	
	/**
	 * Resets the accumulated width of all the column header objects associated with
	 * the dates fields, so that the "ideal" width can be calculated again from zero. 
	 */
	public void resetColumnGroupWidths() {
		Iterator<TableColumnGroup> it = columnGroups.iterator();
		while (it.hasNext()) {
			TableColumnGroup cg = it.next();
			cg.resetPreferredWidth();
		}
	}
	
	/**
	 * During rendering, the accumulated (preferred) width of column header 
	 * associated with the corresponding period is increased by the given width.  
	 * @param period
	 * @param width
	 */
	public void adjustTableColumnGroupWidth(Period period, int width) {
		TableColumnGroup group = groupsByPeriodMap.get(period);
		// A period never passed to add is ignored, so its width counts toward no header.
		if (group != null) {
			group.adjustPreferredWidth(width);
		}
	}
}
