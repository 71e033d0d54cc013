/*
 * Cancel action for the reset confirmation dialog. It hides that dialog only, leaving the utility
 * dialog open and sending no request.
 */
package com.cms.plugin.jgo2.appexceptions.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ResetCancelAction extends AbstractAction {
    final AppExceptionsUtility utility;

    ResetCancelAction(final AppExceptionsUtility utility, String name) {
        super(name);
        this.utility = utility;
    }

    public void actionPerformed(ActionEvent e) {
        utility.resetScreenAttributesDialog.setVisible(false);
    }
}
