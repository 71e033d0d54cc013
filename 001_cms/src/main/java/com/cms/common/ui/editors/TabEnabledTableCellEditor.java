package com.cms.common.ui.editors;

import com.cms.common.ui.component.CmsTabEnabledTable;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;
import javax.swing.text.Document;

/**
 * A {@link GenericTableCellEditor} in which Tab and Shift+Tab end the edit and start editing the
 * next or previous editable cell of the table, instead of moving the focus out of the table.
 */
public class TabEnabledTableCellEditor extends GenericTableCellEditor {

    private final CmsTabEnabledTable parent;

    public TabEnabledTableCellEditor(Document document, boolean useDefaultTextSelection, CmsTabEnabledTable parent) {
        super(document, useDefaultTextSelection);
        this.parent = parent;
        // Without this the focus manager takes Tab and Shift+Tab before the key bindings below
        // ever see them.
        textField.setFocusTraversalKeysEnabled(false);
        textField.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0), "nextCell");
        textField.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_DOWN_MASK),
                "previousCell");
        textField.getActionMap().put("nextCell", new MoveAction(1));
        textField.getActionMap().put("previousCell", new MoveAction(-1));
    }

    /**
     * Ends the edit and edits the next editable cell in the given direction, row by row.
     */
    private class MoveAction extends AbstractAction {

        private final int step;

        MoveAction(int step) {
            this.step = step;
        }

        public void actionPerformed(ActionEvent e) {
            int row = parent.getEditingRow();
            int column = parent.getEditingColumn();
            // Row -1 means no edit is running. When stopCellEditing refuses the value, the edit
            // and the focus stay where they are.
            if (row == -1 || !stopCellEditing()) {
                return;
            }
            int columns = parent.getColumnCount();
            int cells = parent.getRowCount() * columns;
            // Cells are numbered row by row: with 4 columns, cell (2,3) is 2*4+3 = 11.
            int index = row * columns + column;
            // At most every cell is tried once; the last try is the starting cell. When none is
            // editable, nothing is edited.
            for (int i = 1; i <= cells; i++) {
                // floorMod wraps past either end. With 3 rows of 4 columns (12 cells), step +1
                // from 11 gives 0, i.e. (0,0), and step -1 from 0 gives 11.
                int next = Math.floorMod(index + i * step, cells);
                int r = next / columns;
                int c = next % columns;
                if (parent.isCellEditable(r, c)) {
                    parent.changeSelection(r, c, false, false);
                    if (parent.editCellAt(r, c) && parent.getEditorComponent() != null) {
                        parent.getEditorComponent().requestFocusInWindow();
                    }
                    return;
                }
            }
        }
    }
}
