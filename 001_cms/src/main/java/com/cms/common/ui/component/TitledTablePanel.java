package com.cms.common.ui.component;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/**
 * A titled panel showing a {@link CmsTable} in a scroll pane.
 */
public class TitledTablePanel extends TitledPanel {

    protected CmsTable table;
    protected CmsScrollPane scrollPane;

    public TitledTablePanel(String title) {
        super(title);
        table = new CmsTable();
        scrollPane = new CmsScrollPane(table);
        // The scroll pane fills the centre, below the title bar.
        add(scrollPane, BorderLayout.CENTER);
    }

    public CmsTable getTable() {
        return table;
    }

    public void setTableModel(TableModel model) {
        table.setModel(model);
    }

    public void addCmsTableSelectionListener(CmsTableSelectionListener listener) {
        table.addSelectionListener(listener);
    }

    /**
     * With true the user selects whole rows (one at a time); with false no rows can be selected.
     */
    public void enableRowSelection(boolean enabled) {
        table.setRowSelectionAllowed(enabled);
        // Set on the selection model: JTable.setSelectionMode would also clear the selection,
        // and callers enable rows from their own selection listener.
        table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Without row selection the table also takes no focus, so Tab skips it.
        table.setFocusable(enabled);
    }

    /**
     * Sizes the scroll pane's viewport to the table's full preferred size, so all rows show.
     */
    public void adjustScrollPaneToTableSize() {
        // The size is taken now, so the viewport stays at this size until this is called again
        // after the rows change; with all rows fitting, the scroll pane does not scroll.
        Dimension size = table.getPreferredSize();
        table.setPreferredScrollableViewportSize(size);
        revalidate();
    }

    public void setVerticalScrollBarPolicy(int policy) {
        scrollPane.setVerticalScrollBarPolicy(policy);
    }

    public void setHorizontalScrollBarPolicy(int policy) {
        scrollPane.setHorizontalScrollBarPolicy(policy);
    }
}
