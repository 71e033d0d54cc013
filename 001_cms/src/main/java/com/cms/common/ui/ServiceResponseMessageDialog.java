/*
 * Builds, in its constructor, a modal dialog over the client shell frame that shows a
 * ServiceResponseMessageList in a MessagesPanel above a ButtonBar. With no actions the bar gets
 * one OK button that hides and disposes the dialog. Otherwise each
 * ServiceResponseMessageDialogAction has the dialog attached and becomes a button. A given default
 * action also runs when the window is closed, before the dialog is disposed.
 */
package com.cms.common.ui;

import com.cms.common.ClientResourceManager;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsDialog;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;

import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.WindowConstants;

/**
 * A modal dialog listing the messages of a service response. It has an OK button that closes
 * it, or one button per given action; the default action runs when the window is closed.
 */
public class ServiceResponseMessageDialog extends CmsDialog {

    private static final ResourceBundle uiText = ResourceBundle.getBundle("com.cms.plugin.PluginText");

    public ServiceResponseMessageDialog(String title, ServiceResponseMessageList messageList) {
        this(title, messageList, null, null);
    }

    public ServiceResponseMessageDialog(String title, ServiceResponseMessageList messageList,
            List<ServiceResponseMessageDialogAction> actions, final AbstractAction defaultAction) {
        super((JFrame) ClientResourceManager.getResource("KEY_CLIENT_SHELL"));
        setTitle(title == null || title.length() == 0 ? uiText.getString("messages") : title);
        setModal(true);

        ButtonBar buttonBar = new ButtonBar(1);
        if (actions == null || actions.isEmpty()) {
            buttonBar.addButton(new CmsButton(new AbstractAction(uiText.getString("ok")) {
                public void actionPerformed(ActionEvent e) {
                    setVisible(false);
                    dispose();
                }
            }));
        } else {
            for (ServiceResponseMessageDialogAction action : actions) {
                // The dialog is attached before the button is added, so the action's hideDialog()
                // can close this dialog.
                action.setDialog(this);
                buttonBar.addButton(new CmsButton(action));
            }
        }
        buttonBar.build();

        // Only a ServiceResponseMessageDialogAction gets the dialog attached; a plain
        // AbstractAction runs without one and cannot close it through hideDialog().
        if (defaultAction instanceof ServiceResponseMessageDialogAction) {
            ((ServiceResponseMessageDialogAction) defaultAction).setDialog(this);
        }
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        if (defaultAction != null) {
            addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    // This is called with a null event, so the default action must not depend on
                    // its ActionEvent.
                    defaultAction.actionPerformed(null);
                }
            });
        }

        DialogPanel panel = new DialogPanel();
        panel.setContentArea(new MessagesPanel(messageList));
        panel.setButtonBar(buttonBar);
        setContentPane(panel);
        // Packing comes after the content and bar are set, so the size fits them; the dialog is
        // then placed relative to the owner.
        pack();
        setLocationRelativeTo(getOwner());
    }
}
