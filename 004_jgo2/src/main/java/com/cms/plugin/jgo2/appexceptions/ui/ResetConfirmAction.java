/*
 * OK action for the reset confirmation dialog. It asks the controller to send the reset request,
 * then hides both the confirmation dialog and the utility dialog without waiting for the reply.
 */
package com.cms.plugin.jgo2.appexceptions.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ResetConfirmAction extends AbstractAction {
    final AppExceptionsUtility utility;

    ResetConfirmAction(final AppExceptionsUtility utility, String name) {
        super(name);
        this.utility = utility;
    }

    public void actionPerformed(ActionEvent e) {
        utility.appExceptionsController.resetScreenProperties();
        utility.resetScreenAttributesDialog.setVisible(false);
        utility.utilityDialog.setVisible(false);
    }
}
