package com.cms.common.ui;

/**
 * Notified when the user confirms or cancels a ConfirmationTableDialog.
 */
public interface ConfirmationTableDialogListener {

    /**
     * Called when the OK button is pressed.
     */
    void okSelected();

    /**
     * Called for the Cancel button and when the window is closed.
     */
    void cancelSelected();
}
