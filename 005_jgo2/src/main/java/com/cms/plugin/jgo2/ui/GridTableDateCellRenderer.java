/*
 * Paints date cells as a MaskedDatePicker. One instance is reused for every cell: each call sets
 * the table font, loads the cell text as a date, uses red for color code RED and the table
 * foreground otherwise, copies the column's alignment, and returns itself.
 */
package com.cms.plugin.jgo2.ui;

import com.cms.common.ser.obj.TableData;
import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.component.MaskedDatePicker;
import com.cms.common.ui.component.MaskedDatePickerUI;

import java.awt.Component;
import java.beans.PropertyVetoException;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class GridTableDateCellRenderer extends MaskedDatePicker implements TableCellRenderer {
    private static Logger logger = LogManager.getLogger(GridTableDateCellRenderer.class);

  	/**
  	 * The TableData color code that selects the red foreground.
  	 */
  	static final int RED = 4;
	
  	private GridTable gridTable; 
  	
    public GridTableDateCellRenderer (GridTable gridTable) {
        super();
		this.gridTable = gridTable;
    }
    
    public Component getTableCellRendererComponent
	(JTable table, Object value, boolean isSelected,
	 boolean hasFocus, int row, int column)    
    {
        TableData data = (TableData) value;
		setFont(table.getFont());
		
        try {
			// A vetoed date change is printed, and painting continues with whatever date the
			// component already holds.
			this.setDate(MaskedDatePickerUI.convertToDateFormat(data.getCellText()));
		} catch (PropertyVetoException e) {
			e.printStackTrace();
		}
		
		if (data.getColor() == RED) {
		    // Other cells get the table's foreground back, since this component is shared.
		    setForeground(CmsUIDefaults.getColorRed());
		} else {
		    setForeground(table.getForeground());
		}
		
		if (data.isError()) {
		}
		/*
		 * Align the cell the way its column is aligned.
		 */
		
		this.setHorizontalAlignment(
			gridTable.getGridTableModel().getOriginalData().getColumn(
				gridTable.convertColumnIndexToModel(column)
			).getAlign()
		);
		return this;
    }
}
