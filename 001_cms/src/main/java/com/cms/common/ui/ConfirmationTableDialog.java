/*
 * Shows a warning text above a scrolled table, with OK and Cancel buttons, and turns each choice
 * into a listener call. OK fires okSelected, while Cancel and the window's close box both fire
 * cancelSelected. Nothing here hides or disposes the dialog, so the registered listeners must do
 * that.
 */
package com.cms.common.ui;

import com.cms.common.ClientResourceManager;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.component.CmsTable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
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
import javax.swing.WindowConstants;

/**
 * A dialog that shows a text and a table of the entries concerned and asks the user to confirm
 * with OK or to cancel. Listeners hear the choice; closing the window counts as cancel. The
 * listeners decide when the dialog goes away.
 */
public class ConfirmationTableDialog extends CmsDialog {

    /**
     * Loaded when the class is initialised; it is protected so subclasses such as
     * DeleteConfirmationTableDialog can read their title and text from it. A missing key makes
     * getString throw MissingResourceException.
     */
    protected static final ResourceBundle uiText = ResourceBundle.getBundle("com.cms.plugin.PluginText");

    private final List<ConfirmationTableDialogListener> listeners = new ArrayList<ConfirmationTableDialogListener>();

    public ConfirmationTableDialog(String title, String text, CmsTable table) {
        // The owner is the object registered under KEY_CLIENT_SHELL; it must be a JFrame or null
        // for the cast to succeed.
        super((JFrame) ClientResourceManager.getResource("KEY_CLIENT_SHELL"));
        setTitle(title);
        // Stops the close box from hiding the window on its own, so closing runs through the
        // listener below and counts as Cancel.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                fireCancelSelected();
            }
        });

        JPanel content = new JPanel(new BorderLayout(0, 5));
        JLabel label = new JLabel(text, CmsUIDefaults.getWarningIcon(), JLabel.LEFT);
        label.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
        content.add(label, BorderLayout.NORTH);
        JScrollPane scrollPane = new JScrollPane(table);
        // Fixes the table viewport at 450x150, so pack does not grow the dialog to fit every row
        // of the table.
        scrollPane.setPreferredSize(new Dimension(450, 150));
        content.add(scrollPane, BorderLayout.CENTER);

        ButtonBar buttonBar = new ButtonBar(1);
        buttonBar.addButton(new CmsButton(new AbstractAction(uiText.getString("ok")) {
            public void actionPerformed(ActionEvent e) {
                fireOkSelected();
            }
        }));
        buttonBar.addButton(new CmsButton(new AbstractAction(uiText.getString("cancel")) {
            public void actionPerformed(ActionEvent e) {
                fireCancelSelected();
            }
        }));
        buttonBar.build();

        DialogPanel panel = new DialogPanel();
        panel.setContentArea(content);
        panel.setButtonBar(buttonBar);
        setContentPane(panel);
        // Runs after the content pane is set, so the size is worked out from the label, the
        // 450x150 scroll pane and the button bar.
        pack();
    }

    public void addConfirmationTableDialogListener(ConfirmationTableDialogListener l) {
        // There is no duplicate check, so a listener added twice is notified twice.
        listeners.add(l);
    }

    private void fireOkSelected() {
        // Iterates over a copy, so a listener may add listeners while it is being notified without
        // causing a ConcurrentModificationException. Listeners are called in the order they were
        // added.
        for (ConfirmationTableDialogListener l : new ArrayList<ConfirmationTableDialogListener>(listeners)) {
            l.okSelected();
        }
    }

    private void fireCancelSelected() {
        for (ConfirmationTableDialogListener l : new ArrayList<ConfirmationTableDialogListener>(listeners)) {
            l.cancelSelected();
        }
    }
}
