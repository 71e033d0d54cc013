/*
 * Presents one material part's bill-of-materials figures as a read-only grid of four quantity rows
 * by eight day columns, each column taken from the part's per-day data at that column index. The
 * part is replaced through updateModel, which also refreshes the headers, because each column's
 * name comes from that day's date.
 */
package com.cms.plugin.scheduler52.models;

import com.cms.common.dates.ComplexDate;
import com.cms.common.ui.component.table.CmsTableModel;
import com.cms.plugin.scheduler52.core.DayBOMData;
import com.cms.plugin.scheduler52.core.MaterialPart;

public class BOMTableModel extends CmsTableModel {

    /**
     * Indexed by the date's dayOfWeek value, so index 0 gives "M"; the two "T" entries and the two
     * "S" entries are separate positions.
     */
    private static final String[] weekDays = { "M", "T", "W", "T", "F", "S", "S" };

    private MaterialPart part;

    public BOMTableModel(MaterialPart part) {
        updateModel(part);
    }

    public void updateModel(MaterialPart part) {
        this.part = part.copy();
        // A structure change rather than a data change, so the table also reloads the date-based
        // column headers.
        fireTableStructureChanged();
    }

    public MaterialPart getPart() {
        return part;
    }

    @Override
    public int getColumnCount() {
        return 8;
    }

    @Override
    public int getRowCount() {
        return 4;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // The column index selects the day; the row index then picks which figure of that day is
        // shown.
        DayBOMData bomData = part.getDayBOMData(columnIndex);
    
        switch(rowIndex) {
            case 0: return bomData.getQuantityOnHand();
            case 1: return bomData.getSystemDemand();
            case 2: return bomData.getPlannedReceipt();
            case 3: return bomData.getNetBalance();
            default: return 0.0;
        }
        
    }


    @Override
    public String getColumnName(int column) {
        ComplexDate date = part.getDayBOMData(column).getDate();
        String columnName = "";
        
        if(date != null) {
            columnName = weekDays[date.dayOfWeek()] + " " + date.dateToStringJavaFormat();
        } else {
            // A day without a date gets this fixed header instead of a weekday and date.
            columnName = "Past Due";
        }
        
        return columnName;
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        return Double.class;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

}
