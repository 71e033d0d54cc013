package com.cms.common.ui.editors;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.math.BigDecimal;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.text.Document;

/**
 * Table cell editor with a text field over the given document, so an edited cell accepts what a
 * field over that document accepts (e.g. the digits of a DoubleDocument). The edited value is the
 * field's text.
 */
public class GenericTableCellEditor extends DefaultCellEditor {

    protected final JTextField textField;
    private final boolean useDefaultTextSelection;

    /**
     * @param document the document of the editing field
     * @param useDefaultTextSelection true to select the whole text when editing starts, so typing
     *            replaces it; false to leave the caret at the end
     */
    public GenericTableCellEditor(Document document, boolean useDefaultTextSelection) {
        super(new JTextField());
        textField = (JTextField) getComponent();
        textField.setDocument(document);
        this.useDefaultTextSelection = useDefaultTextSelection;
        if (useDefaultTextSelection) {
            textField.addFocusListener(new FocusAdapter() {
                @Override
                public void focusGained(FocusEvent e) {
                    textField.selectAll();
                }
            });
        }
    }

    /**
     * Puts the cell's value in the field; numbers are written out in full, without exponent.
     */
    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
            int column) {
        Component component = super.getTableCellEditorComponent(table, value, isSelected, row, column);
        String text;
        if (value == null) {
            text = "";
        } else if (value instanceof BigDecimal) {
            text = ((BigDecimal) value).toPlainString();
        } else if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            text = Double.isNaN(d) || Double.isInfinite(d) ? value.toString()
                    : BigDecimal.valueOf(d).toPlainString();
        } else {
            text = value.toString().trim();
        }
        textField.setText(text);
        if (useDefaultTextSelection) {
            textField.selectAll();
        } else {
            textField.setCaretPosition(textField.getDocument().getLength());
        }
        return component;
    }
}
