package com.cms.common.ui;

import java.awt.Component;
import java.awt.Window;

/**
 * Window placement helpers.
 */
public class Utilities {

    /**
     * Centres the dialog over the parent component (over the screen when the parent is not
     * showing) and shows it; the callers open their dialogs through this.
     */
    public static void centerDialog(Component parent, Window dialog) {
        if (parent != null && parent.isShowing()) {
            dialog.setLocationRelativeTo(parent);
        } else {
            dialog.setLocationRelativeTo(null);
        }
        // If the dialog is modal, this call returns only after it is closed. Placement is done
        // before it is shown.
        dialog.setVisible(true);
    }
}
