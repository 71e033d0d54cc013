package com.cms.plugin.jgo2.model;

import com.cms.common.ser.obj.CursorLocation;
import com.cms.common.ser.obj.DataField;
import com.cms.common.ser.obj.Table;
import com.cms.common.ser.obj.TableCol;
import com.cms.common.ser.obj.TableData;

import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/*
 * Class(GridTableModel) : TableModel of the data being displayed in grid.
 */
public class GridTableModel extends DefaultTableModel implements
		ChangeableData {
	private static Logger logger = LogManager.getLogger(GridTableModel.class);
	/**
	 * -1 in selectedRow and selectedCol means no cell is selected.
	 */
	private int selectedRow = -1;
	private int selectedCol = -1;
	private Table originalData = null;
	private boolean isEditable = false;

	/**
	 * Grid rows come from getCopyOfDataAsVectorOfRowVectors, while originalData keeps the Table
	 * for comparison in isDataDirty and addToChangedList.
	 */
	public GridTableModel(Table tableData) {
		super(tableData.getCopyOfDataAsVectorOfRowVectors(), tableData
				.getColumnNamesAsVector());
		setEditable(tableData.isEditable());
		originalData = tableData;
	}

	public int getSelectedRow() {
		return selectedRow;
	}

	public int getSelectedCol() {
		return selectedCol;
	}

	/**
	 * Headers of height 1 are shown as two-line HTML. "* Qty" gives a bold star over "Qty", and
	 * "Part Number" splits at the first blank into "Part" over " Number". "Qty" gets an empty
	 * first line. Out-of-range, missing, empty or failing headers give a single space.
	 */
	public String getColumnName(int columnIndex) {
		if (columnIndex < 0 || columnIndex >= originalData.getColumnCount()) {
			return " ";
		} else {
			try {
				TableCol column = originalData.getColumn(columnIndex);
				if (column == null)
					return " ";
				String columnName = column.getColHeading();
				// Headers whose height is not 1 are returned unchanged, without HTML.
				if (column.getHeight() != 1)
					return (columnName != null) ? columnName : " ";
				if (columnName == null || columnName.isEmpty())
					return " ";

				boolean isStarHeader = false;
				String colText = columnName;
				StringBuilder buffer = new StringBuilder();
				buffer.append("<html>");
				if (colText.startsWith("* ")) {
					isStarHeader = true;
					buffer.append("<b>*</b><br>");
					colText = colText.substring(2);
				}

				if (isStarHeader) {
					buffer.append(colText).append("</html>");
				} else {
					int blankIndex = colText.indexOf(' ');
					// A blank at index 0 is not a split point, so " Qty" takes the
					// empty-first-line branch.
					if (blankIndex > 0) {
						buffer.append(colText.substring(0, blankIndex))
								.append("<br>")
								.append(colText.substring(blankIndex));
					} else {
						buffer.append("<br>").append(colText);
					}
					buffer.append("</html>");
				}
				return buffer.toString();
			} catch (Exception error) {
				logger.error("getColumnName error at index " + columnIndex,
						error);
				return " ";
			}
		}
	}

	/**
	 * Editability is decided per cell by its TableData, not by the table flag. Indices outside the
	 * grid give false.
	 */
	public boolean isCellEditable(int row, int col) {
		try {
			TableData cellData = (TableData) getValueAt(row, col);
			return cellData.isEditable();
		} catch (ArrayIndexOutOfBoundsException error) {
			return false;
		}
	}

	/*
	 * This is to populate the table data.
	 * Returns true if the data has been reformatted.
	 */
	public boolean update(Table tableData) {
		clearSelection();
		isEditable = tableData.isEditable();
		Vector colNames = tableData.getColumnNamesAsVector();

		// check if we have the same number and header values for the table
		if (!headerTextEqual(colNames)) {
			setDataVector(tableData.getCopyOfDataAsVectorOfRowVectors(),
					colNames);
			originalData = tableData;
			// indicates table data has been reformatted.
			return true;
		} else {
			// Clearing the rows and re-adding them leaves columnIdentifiers untouched.
			setRowCount(0);
			Vector rows = tableData.getCopyOfDataAsVectorOfRowVectors();
			Vector curRow = null;
			for (int index = 0; index < rows.size(); index++) {
				curRow = (Vector) rows.get(index);
				addRow(curRow);
			}
			originalData = tableData;
			// indicates table data has not been reformatted.
			return false;
		}
	}

	/*
	 * Compare given vector with columnIdentifiers data(header), trimming the
	 * values on both sides. Returns true if there are same length of data
	 * vector and all values are equal in respective index.
	 */
	private boolean headerTextEqual(Vector data) {
		if (data.size() != columnIdentifiers.size())
			return false;

		int size = data.size();
		String colName = null;
		for (int index = 0; index < size; index++) {
			// Every header must be a String, or the cast throws ClassCastException.
			colName = ((String) data.get(index)).trim();
			if (!colName.equals(((String) columnIdentifiers.get(index)).trim()))
				return false;
		}
		return true;
	}

	/*
	 * sets the selected cell
	 */
	public void setSelectedCell(int row, int col) {
		selectedRow = row;
		selectedCol = col;
	}

	/*
	 * resets the selected cell
	 */
	public void clearSelection() {
		setSelectedCell(-1, -1);
	}

	/*
	 * Sets the given cursor location to selected state. Returns true if match
	 * found otherwise returns false.
	 */
	public boolean setCursorLocation(CursorLocation cursorLocation, int mark) {
		boolean isCursorAtSamePosition = false;
		String cellId = cursorLocation.getID();
		String curCellId = null;
		for (int colIndex = 0; colIndex < getColumnCount(); colIndex++) {
			for (int rowIndex = 0; rowIndex < getRowCount(); rowIndex++) {
				curCellId = ((TableData) getValueAt(rowIndex, colIndex))
						.getCellId();
				if (curCellId.equals(cellId)) {
					isCursorAtSamePosition = true;
					setSelectedCell(rowIndex, colIndex);
					if (mark == 0) {
						((TableData) getValueAt(rowIndex, colIndex))
								.setError(true);
					}
					break;
				}
			}
			if (isCursorAtSamePosition)
				break;
		}
		if (!isCursorAtSamePosition)
			clearSelection();
		return isCursorAtSamePosition;
	}

	/*
	 * returns the id of selected cell. If no cell is selected or an error
	 * occurs then table id is returned.
	 */
	public String getSelectedId() {
		String id = null;
		try {
			TableData cellData = (TableData) getValueAt(selectedRow,
					selectedCol);
			id = cellData.getCellId();
		} catch (ArrayIndexOutOfBoundsException error) {
			id = getTableId();
		}
		return id;
	}

	/*
	 * returns the Id of the table.
	 */
	public String getTableId() {
		return originalData.getControlID();
	}

	/*
	 * Sets data existing at given indexed position.
	 */
	public void setValueAt(Object data, int row, int col) {
		if (row >= 0 && row < getRowCount() && col >= 0
				&& col < getColumnCount()) {
			TableData cellData = (TableData) getValueAt(row, col);
			String cellText = (data == null) ? null : data.toString();
			cellData.setCellText(cellText);
		}
	}

	public int getColWidth(int colNo) {
		return originalData.getColumn(colNo).getColWidth();
	}

	public int getColAlignment(int colNo) {
		return originalData.getColumn(colNo).getAlign();
	}

	public boolean isEditable() {
		return isEditable;
	}

	public void setEditable(boolean isEditable) {
		this.isEditable = isEditable;
	}

	/*
	 * Updates the original data with the data that is currently displayed by
	 * the grid. This walks through every cell, so it is an expensive operation.
	 */
	public void updateOriginalData() {
		int colCount = originalData.getColumnCount();
		int rowCount = 0;
		String updatedText = null;
		TableData originalCell = null;
		TableCol originalCol = null;

		for (int colIndex = 0; colIndex < colCount; colIndex++) {
			originalCol = originalData.getColumn(colIndex);
			rowCount = originalCol.getDataCount();
			for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
				originalCell = originalCol.getTableData(rowIndex);
				if (originalCell.isEditable()) {
					updatedText = ((TableData) getValueAt(rowIndex, colIndex))
							.getCellText();
					originalCell.setCellText(updatedText);
				}
			}
		}
	}

	/*
	 * Checks if grid data is different from original data. Return true if any
	 * of the field value is different else returns false. Note this is a
	 * expensive operation so use this method wisely.
	 */
	public boolean isDataDirty() {
		if (!isEditable()) // Returns false if table is read only.
			return false;
		try {
			int colCount = originalData.getColumnCount();
			int rowCount = 0;
			String originalText = null;
			String updatedText = null;
			TableData originalCell = null;
			TableCol originalCol = null;

			for (int colIndex = 0; colIndex < colCount; colIndex++) {
				originalCol = originalData.getColumn(colIndex);
				rowCount = originalCol.getDataCount();
				for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
					originalCell = originalCol.getTableData(rowIndex);
					if (originalCell.isEditable()) {
						originalText = originalCell.getCellText();
						updatedText = ((TableData) getValueAt(rowIndex,
								colIndex)).getCellText();
						if (!originalText.equals(updatedText))
							return true;
					}
				}
			}
		} catch (ArrayIndexOutOfBoundsException error) {
			return false;
		}
		return false;
	}

	/*
	 * Adds changed data to given list in the format the server can understand.
	 */
	public List addToChangedList(List list) {
		int colCount = originalData.getColumnCount();
		int rowCount = 0;
		String originalText = null;
		String updatedText = null;
		TableData originalCell = null;
		TableData updatedCell = null;
		TableCol originalCol = null;
		DataField changedDataField = null;

		for (int colIndex = 0; colIndex < colCount; colIndex++) {
			originalCol = originalData.getColumn(colIndex);
			rowCount = originalCol.getDataCount();
			for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
				originalCell = originalCol.getTableData(rowIndex);
				if (originalCell.isEditable()) {
					originalText = originalCell.getCellText();
					updatedCell = (TableData) getValueAt(rowIndex, colIndex);
					updatedText = updatedCell.getCellText();
					if (!originalText.equals(updatedText)) {
						changedDataField = new DataField();
						changedDataField.setControlID(originalCell.getCellId());
						updatedText = ServerDataFormatter.getServerValue(
								updatedCell.getCellType(), updatedText);
						changedDataField.setValue(updatedText);
						list.add(changedDataField);
					}
				}
			}
		}
		return list;
	}

	public Table getOriginalData() {
		return originalData;
	}
}
