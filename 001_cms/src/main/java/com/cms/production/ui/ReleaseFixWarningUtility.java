package com.cms.production.ui;

import com.cms.production.ProductionRB;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

/**
 * Asks the user to confirm releasing fixed productions, which lets the scheduler move them again.
 */
public final class ReleaseFixWarningUtility {

    private ReleaseFixWarningUtility() {
    }

    /** @return JOptionPane.YES_OPTION when the user confirms */
    public static int showReleaseFixWarning(Component parent) {
        ResourceBundle rb = ProductionRB.getBundle();
        // No gives NO_OPTION and closing the dialog gives CLOSED_OPTION, so callers must test for
        // YES_OPTION.
        return JOptionPane.showConfirmDialog(parent, rb.getString("releaseFixWarning"), rb.getString("releaseFix"),
                JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
    }
}
