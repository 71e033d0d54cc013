package com.cms.plugin.jgo2.model;

import com.cms.common.ser.obj.CursorLocation;
import com.cms.common.ser.obj.DataField;
import com.cms.common.ser.obj.Table;
import com.cms.common.ser.obj.TableCol;
import com.cms.common.ser.obj.TableData;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class GridTableModel extends DefaultTableModel
						implements ChangeableData {

	private static Logger logger = LogManager.getLogger( GridTableModel.class );

	private int selectedRow = -1;
	private int selectedCol = -1;
	private Table originalData;
	private boolean isEditable = false;
	
	/**
	 * The model holds copied row vectors, so edits leave originalData unchanged until
	 * updateOriginalData.
	 */
	public GridTableModel( Table originalData) {
		super(	originalData.getCopyOfDataAsVectorOfRowVectors(), 
				originalData.getColumnNamesAsVector() );
		setEditable(originalData.isEditable());
		this.originalData = originalData;
	}


	/**
	 * @return Returns the selectedRow.
	 */
	public int getSelectedRow() {
		return selectedRow;
	}
	/**
	 * @return Returns the selectedCol.
	 */
	public int getSelectedCol() {
		return selectedCol;
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		try {	// You may be calling a column that does not exist
			// Out-of-range indexes report not editable instead of throwing.
			return ((TableData)getValueAt(rowIndex, columnIndex)).isEditable();
		}
		catch (ArrayIndexOutOfBoundsException e) {
			return false;
		}
	}

	/** @return true if the column headers changed and the data vector was replaced */
	public boolean update( Table newData ) {
		clearSelection();
		isEditable = newData.isEditable();
		Vector newColumnNames = newData.getColumnNamesAsVector();
		// Same headers (ignoring surrounding spaces) refill rows only, keeping column setup;
		// different headers replace the whole data vector and structure.
		if (headerTextEqual( newColumnNames )) {
			setRowCount(0);
			Iterator it = newData.getCopyOfDataAsVectorOfRowVectors().iterator();
			while (it.hasNext()) {
				addRow((Vector)it.next());
			}
			originalData = newData;
			return false; // No FireStructureChanged() was executed
		}
		else {
			setDataVector( 
				newData.getCopyOfDataAsVectorOfRowVectors(), 
				newColumnNames );
			originalData = newData;
			return true;
		}
	}

	private boolean headerTextEqual(Vector newColumnNames) {
		// Column count must match before names are compared pairwise after trimming.
		if (newColumnNames.size() != columnIdentifiers.size()) return false;
		int size = newColumnNames.size();
		for (int i=0; i < size; i++ ) {
			String newName = ((String) newColumnNames.get(i)).trim();
			String oldName = ((String) columnIdentifiers.get(i)).trim();
			if (!newName.equals(oldName)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * @param selectedRow The selectedRow to set.
	 * @param selectedCol The selectedCol to set.
	 */
	public void setSelectedCell(int selectedRow, int selectedCol) {
		this.selectedRow = selectedRow;
		this.selectedCol = selectedCol;
	}
	
	/**
	 * Shortcut to setSelectedCell( -1, -1 ) 
	 */
	public void clearSelection() {
		setSelectedCell(-1, -1);
	}
	
	public boolean setCursorLocation( CursorLocation curLoc, int errOrNonErrState ) {
		// Scans column by column and selects the first cell whose id matches.
		for (int col=0; col < getColumnCount(); col++ ) {
			for (int row=0; row < getRowCount(); row++ ) {
				String identifier = curLoc.getID();
				String controlId = ((TableData)getValueAt( row, col )).getCellId();
				if (controlId.equals(identifier)) {
					setSelectedCell( row, col );
					// State 0 also marks the matched cell as in error.
					if (errOrNonErrState == 0) {
						// This is the table that the user is currently attempting to fix error(s)
						((TableData)getValueAt( row, col )).setError(true);
					}
					return true;
				}
			}
		}
		clearSelection();
		return false;
	}

	/**
	 * @return String Control ID of this control
	 */
	public String getSelectedId() {
		try {
			TableData d = 
				(TableData)getValueAt(selectedRow, selectedCol);
			return d.getCellId();
		}
		catch (ArrayIndexOutOfBoundsException e) {
			// No cell is selected; fall back to the Id of the table itself.
			return getTableId();
		}
	}

	/**
	 * @return String return the Table Control ID
	 */
	public String getTableId() {
		return originalData.getControlID();
	}

	public void setValueAt(Object aValue, int row, int col) {
		// Out-of-range writes are ignored; a null value clears the cell text to null.
		if (0 <= row && row < getRowCount()
		&&  0 <= col && col < getColumnCount()) {
			TableData d = 
				(TableData)getValueAt(row, col);
			d.setCellText( (null==aValue) ? null : aValue.toString() );
		}
	}


	public int getColWidth(int col) {
		return originalData.getColumn(col).getColWidth();
	}


	public int getColAlignment(int col) {
		return originalData.getColumn(col).getAlign();
	}


	public boolean isEditable() {
		return isEditable;
	}


	public void setEditable(boolean isEditable) {
		this.isEditable = isEditable;
	}

	/** 
	 * updateOriginalData transfers modified table data in this GridTableModel 
	 * to the original table data model.
	 */
	public void updateOriginalData() {
		for (int c=0; c < originalData.getColumnCount(); c++) {
			TableCol column = originalData.getColumn(c);
			for (int r=0; r < column.getDataCount(); r++ ) {
				TableData d = column.getTableData(r);
				if (d.isEditable()) {
					// Only editable cells are copied back; others keep their original text.
					d.setCellText(((TableData)getValueAt( r, c )).getCellText());
				}
			}
		}
	}
	/* (non-Javadoc)
	 * @see com.cms.plugin.jgo2.model.ChangeableData#isDataDirty()
	 */
	public boolean isDataDirty() { // Implements ChangeableData
		try {
			// A read-only table never reports changes.
			if (!isEditable()) return false;
			for (int c=0; c < originalData.getColumnCount(); c++) {
				TableCol column = originalData.getColumn(c);
				for (int r=0; r < column.getDataCount(); r++ ) {
					TableData d = column.getTableData(r);
					if (d.isEditable()) {
						// Cell text must not be null here, since equals is called on the original
						// text.
						if (!d.getCellText().equals(((TableData)getValueAt( r, c )).getCellText())) {
							return true;
						}
					}
				}
			}
			return false;
		}
		catch (ArrayIndexOutOfBoundsException e) {
			return false;
		}
	}

	/**
	 * @see com.cms.plugin.jgo2.model.ChangeableData#addToChangedList(java.util.List)
	 * @param changedList
	 * @return changed List with controlId paired with cellValue
	 */
	public List addToChangedList(List changedList) { // Implements ChangeableData
		for (int c=0; c < originalData.getColumnCount(); c++) {
			TableCol tabCol = originalData.getColumn(c);
			for (int r=0; r < tabCol.getDataCount(); r++ ) {
				TableData origTabData = tabCol.getTableData(r);
				if (origTabData.isEditable()) {
					// Get values from Original Table Data, 
					// and Updated Table Model Data...
					String origVal = origTabData.getCellText();
					TableData updTabData = (TableData)getValueAt( r, c );
					String updVal = updTabData.getCellText();
					// Adds one DataField per editable cell whose text differs, with the value
					// converted to the host format for its cell type.
					if (!origVal.equals(updVal)) {
						DataField f = new DataField();
						f.setControlID(origTabData.getCellId()); // Set tab data ID
						// Set new value...
						f.setValue(ServerDataFormatter.getServerValue(updTabData.getCellType(), updVal));
						changedList.add(f);
					}
				}
			}
		}
		return changedList;
	}

	public Table getOriginalData() {
		return originalData;
	}
	
}
