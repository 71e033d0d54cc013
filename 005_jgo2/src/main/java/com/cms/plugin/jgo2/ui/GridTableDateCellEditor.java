/*
 * Edits date cells of a GridTable with a single shared GridTableDatePicker. Each time a cell is
 * edited, the editor loads the cell text as a date, records the cell location and copies the
 * column's alignment. When editing stops, it commits the typed text, and the value is the picker's
 * date converted back to string form.
 */
package com.cms.plugin.jgo2.ui;

import com.cms.common.ser.obj.Table;
import com.cms.common.ser.obj.TableCol;
import com.cms.common.ser.obj.TableData;
import com.cms.common.ui.component.MaskedDatePickerUI;
import com.cms.plugin.jgo2.model.GridTableModel;

import java.awt.Component;
import java.beans.PropertyVetoException;

import javax.swing.AbstractCellEditor;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class GridTableDateCellEditor extends AbstractCellEditor
    implements TableCellEditor {
    private static Logger logger = LogManager.getLogger(GridTableDateCellEditor.class);
    private GridTableDatePicker datePicker = null;
    private GridTable gridTable;
    
    public GridTableDateCellEditor(GridTable gridTable) {
        super();
        this.gridTable = gridTable;
        datePicker = new GridTableDatePicker(gridTable);
        // PERSIST keeps typed but uncommitted text when the picker loses focus; stopCellEditing
        // commits that text.
        datePicker.setFocusLostBehavior(JFormattedTextField.PERSIST);
    }
    
    public Object getCellEditorValue() {
    	return MaskedDatePickerUI.convertToStringFormat(datePicker.getDate());
    }

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		
		TableData data = (TableData)value;
		datePicker.setFont(table.getFont());
        try {
			// If the date change is vetoed, the stack trace is printed and the editor is still
			// returned.
			datePicker.setDate(MaskedDatePickerUI.convertToDateFormat((data.getCellText())));
		} catch (PropertyVetoException e) {
			e.printStackTrace();
		}
        datePicker.setCellLocation(row, column);


        // Ensure that the component's horizontal alignment when in edit mode matches when in render mode.
        GridTableModel grid = this.gridTable.getGridTableModel();
        Table table2 = grid.getOriginalData();
        
		// column is a view index; the alignment is looked up by model index so that it matches the
		// renderer.
		int converted = this.gridTable.convertColumnIndexToModel(column);
        
        TableCol tableCol = table2.getColumn(converted);
        datePicker.setHorizontalAlignment(tableCol.getAlign());
        
        if (data.isError()) {
        }
		return datePicker;
	}


	@Override
	public boolean stopCellEditing() {
		
		// Commits the text before the base class notifies listeners, because the table then reads
		// getCellEditorValue.
		datePicker.commitEdit();
		return super.stopCellEditing();

	}
}
