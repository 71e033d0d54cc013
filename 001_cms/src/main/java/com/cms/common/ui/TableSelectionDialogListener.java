package com.cms.common.ui;

/**
 * Notified when the user selects a row in a TableSelectionDialog or cancels it.
 */
public interface TableSelectionDialogListener {

    /**
     * The row is a model index, not a view row.
     */
    void rowSelected(int selectedRow);

    void cancelSelected();
}
