/*
 * Edits an MPSTableValue cell in a right-aligned text field. The cell's number is formatted into
 * the field, and the value's document checks the text when editing stops. An invalid entry keeps
 * the editor open with a message. getCellEditorValue() returns the raw text, not a number.
 */
package com.cms.plugin.repetitive.mps.ui;

import com.cms.common.ui.BigDecimalDocument;
import com.cms.common.ui.component.CmsTextField;
import com.cms.plugin.repetitive.mps.models.MPSTableValue;
import com.cms.plugin.repetitive.mps.models.item.ResourceReceiptTableRow;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.math.BigDecimal;

import javax.swing.AbstractCellEditor;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;

/**
 * Text field editor for MPSTableValue cells; losing focus permanently cancels the edit, so a value is kept
 * only by stopCellEditing().
 */
public class MPSTableValueEditor extends AbstractCellEditor implements TableCellEditor {

	protected CmsTextField component = new CmsTextField();
	protected MPSTableValue mpsTableValue;

	public MPSTableValueEditor() {
		component.setHorizontalAlignment(SwingConstants.RIGHT);
		component.addFocusListener(new FocusListener() {

			@Override
			public void focusGained(FocusEvent e) {
				// Selecting all on focus lets typing replace the old value rather than add to it.
				component.selectAll();
			}

			@Override
			public void focusLost(FocusEvent e) {
				if (!e.isTemporary()) {
					cancelCellEditing();
				}
			}
		});
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {

		// The value must be an MPSTableValue; any other cell value fails this cast.
		this.mpsTableValue = (MPSTableValue) value;
		setText();
		return component;
	}

	/**
	 * A value that is not a BigDecimal, null included, is shown as zero formatted by the document.
	 * The document must be a BigDecimalDocument for the cast below to succeed.
	 */
	protected void setText() {
		MPSTableValueDocument tableValueDocument = mpsTableValue.getDocument();
		Object objectValue = mpsTableValue.getValue();
		BigDecimal numberValue = objectValue instanceof BigDecimal ? 
				 (BigDecimal)objectValue : BigDecimal.ZERO;  
		String formattedValue = ((BigDecimalDocument)tableValueDocument).
				formatValue(numberValue.toString());
		component.setText(formattedValue);
	}

	@Override
	public Object getCellEditorValue() {
		return component.getText();
	}

	@Override
	public boolean stopCellEditing() {
		try {
			// Validation runs first, so the comparison below only parses text the document
			// accepted.
			validateEditorValue();
			// an unchanged production change value cancels the edit
			if (mpsTableValue instanceof ResourceReceiptTableRow.ProductionChangeTableValue &&	
					((BigDecimal) ((ResourceReceiptTableRow.ProductionChangeTableValue) mpsTableValue).getValue()).
					compareTo(new BigDecimal((String)getCellEditorValue()))==0){			
				cancelCellEditing();
				return false;
			}
		} catch (MPSTableValueException e) {
			// On invalid text the message is shown, focus returns to the field, and returning
			// false keeps the editor open.
			JOptionPane.showMessageDialog(component, e.getMessage());
			requestFocus();
			return false;
		}
		// Only validated text that is not an unchanged production change value reaches this point
		// and is passed to listeners.
		fireEditingStopped();
		return true;
	}

	protected void requestFocus() {
		component.requestFocus();
	}

	protected void validateEditorValue() throws MPSTableValueException {
			mpsTableValue.getDocument().validateEditorValue(mpsTableValue,getCellEditorValue());
	}

}
