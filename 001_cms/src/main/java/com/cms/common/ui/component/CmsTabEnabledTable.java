package com.cms.common.ui.component;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * A table where Tab and Shift+Tab move between the editable cells, starting an edit in each; past
 * the last (or before the first) editable cell, focus leaves the table.
 */
public class CmsTabEnabledTable extends CmsTable {

    private final CmsTableCellRenderer defaultCmsTableCellRenderer = new CmsTableCellRenderer();

    public CmsTabEnabledTable(TableModel model) {
        super(model);
        // So that a key typed on a selected cell lands in that cell's editor component.
        setSurrendersFocusOnKeystroke(true);
        overrideTabKeystroke();
    }

    public TableCellRenderer getDefaultCmsTableCellRenderer() {
        return defaultCmsTableCellRenderer;
    }

    /**
     * Binds Tab and Shift+Tab to the moves between editable cells.
     */
    protected void overrideTabKeystroke() {
        // Bound on the ancestor map so that Tab is also caught while a cell editor holds focus.
        getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0), "CmsTabEnabledTable.next");
        getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_DOWN_MASK),
                "CmsTabEnabledTable.previous");
        getActionMap().put("CmsTabEnabledTable.next", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                transferFocusToNextComponent(currentRow(), currentColumn());
            }
        });
        getActionMap().put("CmsTabEnabledTable.previous", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                transferFocusToPreviousComponent(currentRow(), currentColumn());
            }
        });
    }

    private int currentRow() {
        // While editing, the editing cell counts; otherwise the selection lead counts, which is -1
        // with no selection.
        return isEditing() ? getEditingRow() : getSelectionModel().getLeadSelectionIndex();
    }

    private int currentColumn() {
        return isEditing() ? getEditingColumn()
            : getColumnModel().getSelectionModel().getLeadSelectionIndex();
    }

    /**
     * Moves to the next editable cell after (row, column), in row order.
     */
    public void transferFocusToNextComponent(int row, int column) {
        transferFocusToNextComponent(row, column, false);
    }

    /**
     * @param nextRow when true the move goes to the same column of the next row (as for text that
     *        continues on the next line), otherwise to the next editable cell in row order
     */
    public void transferFocusToNextComponent(int row, int column, boolean nextRow) {
        // The running edit is committed before the move, so its value is kept.
        stopCellEditing();
        if (nextRow) {
            if (row + 1 < getRowCount() && isCellEditable(row + 1, column)) {
                moveTo(row + 1, column);
            } else {
                transferFocus();
            }
            return;
        }
        int columns = getColumnCount();
        // This is the cell after (row, column) in row order. With 4 columns, (1, 2) gives 1*4+2+1
        // = 7, which is row 1, column 3. A column of -1 starts at the row's first cell.
        int index = Math.max(row, 0) * columns + Math.max(column, -1) + 1;
        // With no current row, the search starts at the very first cell.
        if (row < 0) {
            index = 0;
        }
        for (int i = index; i < getRowCount() * columns; i++) {
            if (isCellEditable(i / columns, i % columns)) {
                moveTo(i / columns, i % columns);
                return;
            }
        }
        transferFocus();
    }

    /**
     * Moves to the editable cell before (row, column), in row order.
     */
    public void transferFocusToPreviousComponent(int row, int column) {
        stopCellEditing();
        int columns = getColumnCount();
        // With no current row, the search starts from the last cell. With 4 columns, (1, 0) gives
        // 3, the last cell of row 0.
        int index = row < 0 ? getRowCount() * columns - 1 : row * columns + column - 1;
        for (int i = index; i >= 0; i--) {
            if (isCellEditable(i / columns, i % columns)) {
                moveTo(i / columns, i % columns);
                return;
            }
        }
        transferFocusBackward();
    }

    private void moveTo(int row, int column) {
        // The cell is selected first, so the edited cell is also the selected one.
        changeSelection(row, column, false, false);
        if (editCellAt(row, column) && getEditorComponent() != null) {
            getEditorComponent().requestFocusInWindow();
        }
    }
}
