package com.cms.plugin.lottracker.ui;

import java.awt.Component;
import java.awt.event.ItemListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Cell editor for a table cell holding an {@link EmployeeComboBoxModel}: a combo box showing the
 * cell's own model, so choosing an employee sets that model's selected item. The listener given
 * is told of each choice.
 */
class ComboBoxEditor extends AbstractCellEditor implements TableCellEditor
{
	/**
	 * One combo box serves every cell. Each time editing starts, its model is swapped for the
	 * edited cell's own model.
	 */
	private JComboBox comboBox = new JComboBox();
	private EmployeeComboBoxModel model;

	public ComboBoxEditor(ItemListener listener)
	{
		comboBox.addItemListener(listener);
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
	{
		// Each cell value must be an EmployeeComboBoxModel, or the cast throws.
		model = (EmployeeComboBoxModel) value;
		comboBox.setModel(model);
		return comboBox;
	}

	@Override
	public Object getCellEditorValue()
	{
		// Hands back the same model object the combo box edited, so the table gets its own cell
		// value back.
		return model;
	}
}
