/*
 * Builds Swing views of a ServiceResponseMessageList. getErrorPanel shows the messages as a tree,
 * backed by ErrorTreeModel and drawn by ErrorTreeCellRenderer, inside a scroll pane.
 * getErrorDialog wraps that pane in a modal dialog with an OK button that hides it. main fills
 * five sample messages of five elements each and shows the panel in a frame.
 */
package com.cms.common.scheduler_refactored.util;

import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.DialogPanel;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.plugin.data.newreq.ServiceResponseMessage;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JTree;

/**
 * This class provides a shortcut for creating a panel or dialog for
 * the UI elements which are involved in displaying error messages.
 * 
 */
public final class ErrorPanelBuilder {

    public static CmsScrollPane getErrorPanel(ServiceResponseMessageList messages) {
        JTree tree = new JTree();
        ErrorTreeModel model = new ErrorTreeModel();
        tree.setModel(model);
        // The model is attached before updateModel, so the tree is already registered as a
        // listener when the structure-changed event for the new messages fires.
        model.updateModel(messages);

        ErrorTreeCellRenderer renderer = new ErrorTreeCellRenderer();
        tree.setCellRenderer(renderer);
        CmsPanel panel = new CmsPanel();
        panel.setLayout(new BorderLayout());

        // With no messages the tree is left out, so an empty list gives an empty scroll pane
        // rather than a lone root node.
        if (messages.getMessageCount() != 0)
            panel.add(tree, BorderLayout.CENTER);
        return new CmsScrollPane(panel);
    }

    public static CmsDialog getErrorDialog(ServiceResponseMessageList messages,
                                           boolean isError) {
        final CmsDialog dialog = new CmsDialog();
        dialog.setModal(true);
        // isError changes only the title; the content is the same panel either way.
        if (isError)
            dialog.setTitle("REQUEST PROCESSING GENERATED ERRORS");
        else
            dialog.setTitle("REQUEST PROCESSING GENERATED MESSAGES");

        CmsButton okButton = new CmsButton("OK");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // OK only hides the dialog; it is not disposed, so the same instance can be shown
                // again.
                dialog.setVisible(false);
            }
        });

        ButtonBar buttonBar = new ButtonBar(0);
        buttonBar.addButton(okButton);
        buttonBar.build();

        DialogPanel panel = new DialogPanel();
        panel.setContentArea(getErrorPanel(messages));
        panel.setButtonBar(buttonBar);
        dialog.setContentPane(panel);

        // A fixed size is set instead of packing to the content. The dialog is returned unshown,
        // so the caller must call setVisible, which blocks while it is modal.
        dialog.setSize(new Dimension(380,300));
        return dialog;
    }

    public static void main(String[] args) {
        ServiceResponseMessageList messages = new ServiceResponseMessageList();
        for (int i = 0; i < 5; i++) {
            ServiceResponseMessage message = new ServiceResponseMessage();
            message.setId("ID"+i);
            message.setMessage("Message"+i);
            message.setType("Type"+i);
            for (int j = 1; j <= 5; j++)
                message.addElement("Element"+i+"-"+j);
            messages.addMessage(message);
        }
        CmsScrollPane scrollPane = ErrorPanelBuilder.getErrorPanel(messages);
        JFrame frame = new JFrame();
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setContentPane(scrollPane);
        frame.pack();
        frame.setVisible(true);
    }
}
