/*
 * Builds a modal single-selection table dialog over the client shell frame that turns the user's
 * choice into listener calls instead of closing itself. Select, a double click on an enabled table
 * and the window's close button all go through the two fire methods. These hand either the chosen
 * row as a model index or a cancel to each registered TableSelectionDialogListener. The dialog's
 * code never hides it, so hiding is left to the listeners. setEnabled locks the table and both
 * actions, for example while a listener's request runs.
 */
package com.cms.common.ui;

import com.cms.common.ClientResourceManager;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.table.TableModel;

/**
 * A modal dialog in which the user picks one row of a table: Select (or a double click) reports
 * the row, Cancel or closing the window reports a cancel. Listeners decide when it is hidden.
 */
public class TableSelectionDialog extends CmsDialog {

    private static final ResourceBundle uiText = ResourceBundle.getBundle("com.cms.plugin.PluginText");

    private final List<TableSelectionDialogListener> listeners = new ArrayList<TableSelectionDialogListener>();
    private final JTable table;
    private final AbstractAction selectAction;
    private final AbstractAction cancelAction;

    public TableSelectionDialog(String title, String text, TableModel model, int[] columnWidths) {
        super((JFrame) ClientResourceManager.getResource("KEY_CLIENT_SHELL"));
        setTitle(title);
        setModal(true);
        // The window stays open when closed. The windowClosing listener below only reports a
        // cancel, and the listeners decide whether to hide it.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        table = new JTable(model);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Widths go to the leading columns only as far as both the array and the table reach. A
        // null array keeps the default widths, and extra entries are ignored.
        for (int i = 0; columnWidths != null && i < columnWidths.length && i < table.getColumnCount(); i++) {
            table.getColumnModel().getColumn(i).setPreferredWidth(columnWidths[i]);
        }

        selectAction = new AbstractAction(uiText.getString("select")) {
            public void actionPerformed(ActionEvent e) {
                int row = table.getSelectedRow();
                // With no row selected, Select does nothing. The view row is converted so that
                // listeners get the model row even when the table is sorted.
                if (row >= 0) {
                    fireRowSelected(table.convertRowIndexToModel(row));
                }
            }
        };
        cancelAction = new AbstractAction(uiText.getString("cancel")) {
            public void actionPerformed(ActionEvent e) {
                fireCancelSelected();
            }
        };
        table.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // A direct actionPerformed call bypasses the action's enabled state, so the
                // disabled check on the table is what stops double clicks while locked.
                if (e.getClickCount() == 2 && table.isEnabled()) {
                    selectAction.actionPerformed(null);
                }
            }
        });
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                fireCancelSelected();
            }
        });

        JPanel content = new JPanel(new BorderLayout(0, 5));
        JLabel label = new JLabel(text);
        label.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
        content.add(label, BorderLayout.NORTH);
        JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.setPreferredSize(new Dimension(400, 200));
        content.add(scrollPane, BorderLayout.CENTER);

        ButtonBar buttonBar = new ButtonBar(1);
        buttonBar.addButton(new CmsButton(selectAction));
        buttonBar.addButton(new CmsButton(cancelAction));
        buttonBar.build();

        DialogPanel panel = new DialogPanel();
        panel.setContentArea(content);
        panel.setButtonBar(buttonBar);
        setContentPane(panel);
        pack();
        setLocationRelativeTo(getOwner());
    }

    public void addTableSelectionDialogListener(TableSelectionDialogListener l) {
        listeners.add(l);
    }

    public void removeTableSelectionDialogListener(TableSelectionDialogListener l) {
        listeners.remove(l);
    }

    /**
     * Selects the row (a model index); a negative index clears the selection.
     */
    public void setSelectedIndex(int index) {
        // The bound is checked against the table's row count before converting. An index past the
        // end clears the selection just as a negative one does.
        if (index < 0 || index >= table.getRowCount()) {
            table.clearSelection();
        } else {
            int row = table.convertRowIndexToView(index);
            table.setRowSelectionInterval(row, row);
            table.scrollRectToVisible(table.getCellRect(row, 0, true));
        }
    }

    /**
     * Enables or disables the table and its buttons, e.g. while a request runs.
     */
    @Override
    public void setEnabled(boolean enabled) {
        // super is not called, so the window itself stays enabled and can still be closed, which
        // still reports a cancel.
        table.setEnabled(enabled);
        selectAction.setEnabled(enabled);
        cancelAction.setEnabled(enabled);
    }

    private void fireRowSelected(int row) {
        // The loop runs over a copy, so a listener may add or remove listeners during the call
        // without a ConcurrentModificationException.
        for (TableSelectionDialogListener l : new ArrayList<TableSelectionDialogListener>(listeners)) {
            l.rowSelected(row);
        }
    }

    private void fireCancelSelected() {
        for (TableSelectionDialogListener l : new ArrayList<TableSelectionDialogListener>(listeners)) {
            l.cancelSelected();
        }
    }
}
