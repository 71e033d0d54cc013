package com.cms.common.ui.editors;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Table cell editor for Boolean cells: a check box; clicking it ends the edit with the new value.
 */
public class BooleanCellEditor extends AbstractCellEditor implements TableCellEditor {

    private final JCheckBox checkBox = new JCheckBox();

    public BooleanCellEditor() {
        checkBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                stopCellEditing();
            }
        });
    }

    public void setHorizontalAlignment(int alignment) {
        checkBox.setHorizontalAlignment(alignment);
    }

    public void setBackground(Color background) {
        checkBox.setBackground(background);
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
            int column) {
        checkBox.setSelected(Boolean.TRUE.equals(value));
        return checkBox;
    }

    public Object getCellEditorValue() {
        return Boolean.valueOf(checkBox.isSelected());
    }
}
