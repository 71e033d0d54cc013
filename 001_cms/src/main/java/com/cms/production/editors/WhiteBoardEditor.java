/*
 * Builds a fresh panel for each edited white board day cell and wires input to it. A press on the
 * panel selects the cell's resource. A press on an entry label selects that entry and, for a right
 * button or popup trigger, shows its menu. Production labels also get a move-drag source unless
 * the panel is in inquiry mode. As a working-area drag-end listener, it closes the edit when such
 * a drag ends.
 */
package com.cms.production.editors;

import com.cms.production.core.PlannedProduction;
import com.cms.production.core.WhiteBoardEntry;
import com.cms.production.models.WhiteBoardCellData;
import com.cms.production.models.WorkingAreaDragDropEndListener;
import com.cms.production.ui.WhiteBoardPanel;
import com.cms.production.ui.WhiteBoardTable;

import java.awt.Component;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.AbstractCellEditor;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

/**
 * Makes the entries of a white board day cell usable: a click selects an entry, a right click
 * opens its menu, and a production can be dragged to another day, another production or the
 * working area. The cell's data is never changed here.
 */
public class WhiteBoardEditor extends AbstractCellEditor implements TableCellEditor, WorkingAreaDragDropEndListener {

    private WhiteBoardPanel panel;
    private WhiteBoardCellData cell;

    public WhiteBoardEditor(WhiteBoardPanel panel) {
        this.panel = panel;
    }

    public Object getCellEditorValue() {
        // Returns the cell as it was received; nothing in this editor replaces it.
        return cell;
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // The value must be a WhiteBoardCellData, or the cast throws ClassCastException.
        cell = (WhiteBoardCellData) value;
        ArrayList<JLabel> labels = new ArrayList<JLabel>();
        JPanel component = ((WhiteBoardTable) table).buildCell(cell, labels);
        // Pairs label i with entry i, so this relies on buildCell adding exactly one label per
        // entry, in entry order.
        for (int i = 0; i < labels.size(); i++) {
            attach(labels.get(i), cell.getEntry(i));
        }
        component.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                // Reads the cell field when the press happens, so it uses whichever cell this
                // editor was last given.
                panel.selectResource(cell.getResource());
            }
        });
        return component;
    }

    private void attach(final JLabel label, final WhiteBoardEntry entry) {
        label.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                panel.selectEntry(entry);
                // The entry is selected before the menu opens, so a right button or a platform
                // popup trigger first selects the entry.
                if (SwingUtilities.isRightMouseButton(e) || e.isPopupTrigger()) {
                    panel.showEntryMenu(entry, label, e.getX(), e.getY());
                }
            }
        });
        // Only productions can be dragged, and none while the panel is in inquiry mode; other
        // entries get only the click handling above.
        if (entry instanceof PlannedProduction && !panel.isInquiry()) {
            DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(label, DnDConstants.ACTION_MOVE,
                    new DragGestureListener() {
                        public void dragGestureRecognized(DragGestureEvent dge) {
                            // The production itself is passed as the Transferable, with the
                            // default move-drop cursor.
                            dge.startDrag(DragSource.DefaultMoveDrop, (PlannedProduction) entry);
                        }
                    });
        }
    }

    /** A drag out of the working area ended: the cell edit is closed. */
    public void workingAreaDragDropEnd() {
        // cancelCellEditing notifies the table's editor listeners, so the table removes the built
        // panel without storing a value back.
        cancelCellEditing();
    }
}
