package com.cms.common.ui;

import javax.swing.AbstractAction;

/**
 * A button action of a ServiceResponseMessageDialog. The dialog attaches itself, so the action
 * can close it with hideDialog().
 */
public abstract class ServiceResponseMessageDialogAction extends AbstractAction {

    private ServiceResponseMessageDialog dialog;
    private boolean errorMessagesExist;

    public ServiceResponseMessageDialogAction(String name) {
        super(name);
    }

    /**
     * Package-private, so only the dialog in this package attaches itself.
     */
    void setDialog(ServiceResponseMessageDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Hides and disposes the dialog this action belongs to.
     */
    public void hideDialog() {
        // Does nothing until a dialog has attached itself.
        if (dialog != null) {
            dialog.setVisible(false);
            dialog.dispose();
        }
    }

    /**
     * Records whether the messages the action is shown with include errors.
     */
    public void setErrorMessagesExist(boolean errorMessagesExist) {
        this.errorMessagesExist = errorMessagesExist;
    }
}
