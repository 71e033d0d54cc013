package com.cms.plugin.task;

import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.ComponentFactory;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsDialog;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * A task that shows its own content, in the plugin's container or in dialogs it builds.
 */
public abstract class ContentTask extends Task {

    /**
     * Builds a modal dialog showing the panel above the button bar; the close action runs when
     * the window is closed.
     */
    protected CmsDialog createCmsDialog(String title, Dimension size, JPanel panel, ButtonBar buttonBar,
            Action closeAction) {
        return ComponentFactory.createCmsDialog(title, size, panel, buttonBar, closeAction);
    }

    /**
     * A button bar with one button for each action, in order, each labelled with the label of the
     * same index; a null action gives no button.
     */
    protected ButtonBar buildButtonBar(String[] labels, Action[] actions) {
        // Labels pair with actions by index, so labels must be at least as long as actions. A null
        // action skips its label too.
        ButtonBar bar = new ButtonBar(0);
        for (int i = 0; i < actions.length; i++) {
            if (actions[i] != null) {
                CmsButton button = new CmsButton(actions[i]);
                button.setText(labels[i]);
                bar.addButton(button);
            }
        }
        // Called once, after every button has been added.
        bar.build();
        return bar;
    }

    /**
     * Shows the error text in a message dialog over the component.
     */
    protected void displayErrors(Component parent, String errors) {
        // The message dialog is modal, so this returns only after the user closes it.
        JOptionPane.showMessageDialog(parent, errors, "Errors", JOptionPane.ERROR_MESSAGE);
    }
}
