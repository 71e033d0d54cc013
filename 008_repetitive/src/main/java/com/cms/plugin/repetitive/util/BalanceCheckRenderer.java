/*
 * Sets the text colour of net-balance problem table cells. Column 0 uses the production rule
 * colour of the row's part, white when the row is selected and black when the cell is empty. Every
 * other column is black. The table model must be a SortFilterTableModel that wraps a
 * NetBalanceProblemTableModel.
 */
package com.cms.plugin.repetitive.util;

import com.cms.common.ui.component.CmsTableCellRenderer;
import com.cms.common.ui.component.table.SortFilterTableModel;
import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.cms.plugin.repetitive.models.NetBalanceProblemTableModel;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;

class BalanceCheckRenderer extends CmsTableCellRenderer {
	public BalanceCheckRenderer() {
		super();
	}

	@SuppressWarnings("boxing")
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {

		// The base renderer runs first, so only the foreground it set is replaced below.
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);

		// Look up the part number of the row to get its production rule color.
		SortFilterTableModel sfTableModel = (SortFilterTableModel) table.getModel();
		NetBalanceProblemTableModel dataModel = (NetBalanceProblemTableModel) sfTableModel.getTableModel();
		// The view row is mapped to a model row because sorting reorders rows; for example, view
		// row 0 may be model row 3.
		String partNumber = dataModel.getPartNumber(sfTableModel.modelIndex(row));

		if (col == 0) {
			if (isSelected) {
				setForeground(Color.WHITE);
			} else if (value == null) {
				setForeground(Color.BLACK);
			} else {
				setForeground(RepetitiveTaskController.getProductionRuleColorForPart(partNumber));
			}
		} else {
			setForeground(Color.BLACK);
		}

		// The same instance renders every cell, which is why each branch above sets the
		// foreground.
		return this;
	}

}
