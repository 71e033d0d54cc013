package com.cms.common.ui.component;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

/**
 * The client's dialog. Pressing Escape runs {@link #escapeAction()}, which closes the dialog as
 * the window's close button would.
 */
public class CmsDialog extends JDialog {

    private static final String ESCAPE_KEY = "CmsDialog.escape";

    public CmsDialog() {
        super();
    }

    public CmsDialog(Frame owner) {
        super(owner);
    }

    public CmsDialog(Dialog owner) {
        super(owner);
    }

    @Override
    protected JRootPane createRootPane() {
        // JDialog calls this while it is being constructed, so the Escape binding exists in every
        // constructor path.
        JRootPane pane = super.createRootPane();
        // WHEN_IN_FOCUSED_WINDOW: Escape works wherever focus is inside the dialog, unless the
        // focused component binds Escape itself.
        pane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), ESCAPE_KEY);
        pane.getActionMap().put(ESCAPE_KEY, new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                escapeAction();
            }
        });
        return pane;
    }

    /**
     * Closes the dialog through a window-closing event, so the close operation and the window
     * listeners run as for the close button.
     */
    protected void escapeAction() {
        // The default close operation then decides the outcome. With DO_NOTHING_ON_CLOSE, Escape
        // closes nothing unless a window listener does.
        dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
    }
}
