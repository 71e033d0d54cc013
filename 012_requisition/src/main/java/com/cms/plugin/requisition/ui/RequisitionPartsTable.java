/*
 * Keeps the last editable cell's row and column in the SortFilterTableModel: changeSelection
 * records them or resets them to -1, and clearSelection consumes them. Tables over any other model
 * type behave like the base table.
 */
package com.cms.plugin.requisition.ui;

import com.cms.common.ui.component.CmsTabEnabledTable;
import com.cms.common.ui.component.table.SortFilterTableModel;

import javax.swing.table.TableModel;

/**
 * Tab-enabled table that remembers the last selected editable cell, so that
 * clearing the selection moves it back to that cell.
 */
public class RequisitionPartsTable extends CmsTabEnabledTable {

	public RequisitionPartsTable(TableModel model) {
		super(model);

	}

	public RequisitionPartsTable(SortFilterTableModel model) {
		super(model);

	}

	public void changeSelection(int row, int column, boolean toggle, boolean extend) {
		if (getModel() instanceof SortFilterTableModel) {
			SortFilterTableModel model = (SortFilterTableModel) getModel();
			// Editability is checked with the model column index, but the view column is what gets
			// stored and later passed back to changeSelection.
			boolean editable = getModel().isCellEditable(row, convertColumnIndexToModel(column));
			if (editable) {
				model.setCurrSelectedEditingRow(row);
				model.setCurrSelectedEditingCol(column);
			} else {
				model.setCurrSelectedEditingRow(-1);
				model.setCurrSelectedEditingCol(-1);
			}
		}
		super.changeSelection(row, column, toggle, extend);
	}


	public void clearSelection() {
		if (getModel() instanceof SortFilterTableModel) {
			SortFilterTableModel model = (SortFilterTableModel) getModel();
			if ((model.getCurrSelectedEditingCol() != -1) && (model.getCurrSelectedEditingRow() != -1)) {
				// The super call bypasses the override, so restoring the cell does not record it
				// again. The markers are then reset, so a second clear really empties the
				// selection.
				super.changeSelection(model.getCurrSelectedEditingRow(), model.getCurrSelectedEditingCol(), false, false);
				model.setCurrSelectedEditingCol(-1);
				model.setCurrSelectedEditingRow(-1);

			} else {
				super.clearSelection();
			}
		} else {
			super.clearSelection();
		}
	}

}
