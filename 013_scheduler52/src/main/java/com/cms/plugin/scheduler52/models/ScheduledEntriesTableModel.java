/*
 * Feeds a table of whiteboard entries, with one row per entry of the given WhiteBoardEntries and
 * 21 localized columns. Each row is filled according to the entry's runtime type: planned
 * production rows fill every column, and down time rows fill a handful and leave the rest null.
 * The column positions used by getColumnClass and getValueAt are the indexes of the headers array
 * built in the constructor. Reordering or inserting a header therefore means renumbering both
 * switches.
 */
package com.cms.plugin.scheduler52.models;

import com.cms.common.dates.ComplexDate;
import com.cms.common.ui.component.table.CmsTableModel;
import com.cms.production.ProductionRB;
import com.cms.production.core.DownTimeRecord;
import com.cms.production.core.PlannedProduction;
import com.cms.production.core.WhiteBoardEntry;
import com.cms.production.models.WhiteBoardEntries;

import java.util.ResourceBundle;

public class ScheduledEntriesTableModel extends CmsTableModel {

    /**
     * Kept by reference, and the row count and row contents are read from it on every call, so the
     * model keeps no rows of its own.
     */
    private WhiteBoardEntries whiteBoardEntries;
    private String columnHeaders[];

    public ScheduledEntriesTableModel(WhiteBoardEntries whiteBoardEntries) {
        this.whiteBoardEntries = whiteBoardEntries;

        // Header text comes from the production resource bundle, so the column names follow its
        // locale.
        ResourceBundle rb = ProductionRB.getBundle();

        columnHeaders = new String[] { 
                rb.getString("department"),
                rb.getString("resource"),
                rb.getString("queue"),
                rb.getString("part"),
                rb.getString("partDescription"),
                rb.getString("sequence"),
                rb.getString("workOrder"),
                rb.getString("parentWorkOrder"),
                rb.getString("schedulePriorityGroup"),
                rb.getString("requiredQuantity"),
                rb.getString("quantityCompleted"),
                rb.getString("criticalStartDate"), 
                rb.getString("startDate"), 
                rb.getString("completionDate"),
                rb.getString("toolId"), 
                rb.getString("toolId2"), 
                rb.getString("toolId3"), 
                rb.getString("toolId4"), 
                rb.getString("workOrderNotes"), 
                rb.getString("materialPart"), 
                rb.getString("requiredDate")
        };
    }

    @Override
    public int getRowCount() {
        return whiteBoardEntries.getDataCount();
    }

    @Override
    public int getColumnCount() {
        return columnHeaders.length;
    }

    @Override
    public String getColumnName(int index) {
        return columnHeaders[index];
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        // Queue, sequence, required quantity and quantity completed are typed as integers, and the
        // three schedule dates plus the required date as ComplexDate; every other column is text.
        switch(columnIndex) {
            case 2:
                return Integer.class;
            case 5:
                return Integer.class;
            case 9:
                return Integer.class;
            case 10:
                return Integer.class;
            case 11:
            case 12:
            case 13:
            case 20:
                return ComplexDate.class;
            default:
                return String.class;
        }
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        WhiteBoardEntry entry = whiteBoardEntries.get(rowIndex);

        if (entry instanceof PlannedProduction) {
            PlannedProduction production = (PlannedProduction)entry;
            switch (columnIndex) {
                case 0:
                    // Shows the department code without its first three characters.
                    return ((PlannedProduction) entry).getResource().getDepartmentCode().substring(3);
                case 1:
                    return production.getResource().getResourceCode();
                case 2:
                    // The queue number is held as text and parsed here so the value matches the
                    // Integer column class; text that is not a whole number raises
                    // NumberFormatException.
                    return Integer.parseInt(production.getQueueNumber());
                case 3:
                    return production.getPartNumber();
                case 4:
                    return production.getPartDescription();
                case 5:
                    return production.getSequenceNumber();
                case 6:
                    return production.getWoNumber();
                case 7:
                    return production.getParentWoNumber();
                case 8:
                    return production.getSchedulingPriorityGroup();
                case 9:
                    return production.getRunQuantity();
                case 10:
                    return production.getQuantityComplete();
                case 11: 
                    ComplexDate critStartDate = production.getCriticalStartTime();
                    // A missing critical start time is shown as an empty string rather than null.
                    return critStartDate == null ? "" : critStartDate;
                case 12:
                    return production.getSequenceStartDate();
                case 13:
                    return production.getSequenceCompletionDate();
                case 14:
                    return production.getToolId();
                case 15:
                    return production.getToolId2();
                case 16:
                    return production.getToolId3();
                case 17:
                    return production.getToolId4();
                case 18:
                    return production.getWorkOrderNotes();
                case 19:
                    return production.getFirstMaterialPart();
                case 20:
                    return production.getDateRequired();
            }
        } else if (entry instanceof DownTimeRecord) {
            DownTimeRecord downTimeRecord = (DownTimeRecord)entry;
            // Down time entries reuse the production columns: their code and reason appear under
            // the part and part description headers, and their start and end times under the
            // critical start and start date headers.
            switch (columnIndex) {
                case 0:
                    return downTimeRecord.getDepartmentCode().substring(3);
                case 1:
                    return downTimeRecord.getResourceCode();
                case 3:
                    return downTimeRecord.getDownTimeCode();
                case 4:
                    return downTimeRecord.getDownTimeReason();
                case 11:
                    return downTimeRecord.getStartTime();
                case 12:
                    return downTimeRecord.getEndTime();
            }
        }

        // Reached for down time columns that have no case and for any other entry type, leaving
        // the cell empty.
        return null;
    }

    /**
     * Looks up the entry for a row index in the same list that getValueAt reads.
     */
    public WhiteBoardEntry getRow(int selectedRow) {
        return whiteBoardEntries.get(selectedRow);
    }
}
