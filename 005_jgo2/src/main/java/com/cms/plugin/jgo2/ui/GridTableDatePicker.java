package com.cms.plugin.jgo2.ui;

import com.cms.common.ui.component.MaskedDatePicker;

import javax.swing.JFormattedTextField;

/**
 * Its UI looks for the grid table and the cell location through property change events and not
 * through getters.
 */
public class GridTableDatePicker extends MaskedDatePicker {
	
	public static final String PROPERTY_NAME_GRID_TABLE = "gridTable";
	public static final String PROPERTY_NAME_CELL_LOCATION = "cellLocation";
	
	/**
	 * The UI delegate is looked up by this id, so a matching UIDefaults entry is needed for the
	 * picker to be drawn.
	 */
	public static final String UI_CLASS_ID = "cms.jgo2.GridTableDatePickerUI";
	
	public GridTableDatePicker(GridTable gt) {
		super();
		this.setGridTable(gt);
		this.setFocusLostBehavior(JFormattedTextField.PERSIST);
	}
	

    public String getUIClassID() {
        return UI_CLASS_ID;
    }
    
	/**
	 * Used to indicate the 'parent' {@link GridTable} of this 
	 * component by firing a property change.
	 * 
	 * @param gt the parent table
	 */
	public void setGridTable(GridTable gt) {
		// The old value is always null, so the change event fires even when the same table is
		// passed again.
		this.firePropertyChange(PROPERTY_NAME_GRID_TABLE, null, gt);
	}
	
	/**
	 * Indicates the location on the GridTable of this editor
	 * by firing a property change.
	 * 
	 * @param row the cell row
	 * @param col the cell column
	 */
	public void setCellLocation(int row, int col) {
		// A new CellLocation is created each time so listeners are told about every edit,
		// including a repeat of the same cell.
		this.firePropertyChange(PROPERTY_NAME_CELL_LOCATION, null, new CellLocation(row, col));
	}
	

	
	public class CellLocation {
		
		private int row;
		private int column;

		public CellLocation(int row, int column) {
			super();
			this.row = row;
			this.column = column;
		}
		public int getRow() {
			return row;
		}
		public int getColumn() {
			return column;
		}	
	}
	
}
