/*
 * Shows a modal confirmation dialog for deleting the bill of lading of one shipment window, with
 * an optional deletion comment field. Callers pass the window through setShipmentWindow before
 * showing the dialog; that call re-reads the comment option and resets the inner panel. On Delete,
 * the panel disables itself, registers a one-shot response listener with the task and then
 * notifies every DialogActionListener with the current window. When the task calls that response
 * listener, it re-enables the dialog and hides it only on success. Cancel hides the dialog first
 * and then notifies the listeners.
 */
package com.cms.plugin.shippingscheduler.ui;

import com.cms.common.ClientResourceManager;
import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.DialogPanel;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsTextField;
import com.cms.common.ui.component.InsetPanel;
import com.cms.common.ui.util.EDTRunner;
import com.cms.plugin.data.newreq.NewResponseListener;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.shippingscheduler.models.ShipmentWindow;
import com.cms.plugin.shippingscheduler.models.SystemOptions;
import com.cms.plugin.shippingscheduler.tasks.ShippingSchedulerTask;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class DeleteBOLDialog extends CmsDialog {

    private ShippingSchedulerTask shippingSchedulerTask;

    /**
     * Null until the first setShipmentWindow call; both the live field check and setEnabled
     * compare against it, so a null value acts like any non-MANDATORY option.
     */
    private SystemOptions.DeleteBOLComments soDeletionComments;

    /**
     * Must be set before the panel's setEnabled or shipmentWindowUpdated runs, because
     * displayDeletionComments dereferences it.
     */
    private ShipmentWindow shipmentWindow;

    private DeleteBOLDialogPanel dialogPanel;

    /**
     * Listeners are notified in the order they were added; adding one twice means it is called
     * twice. A listener must not add or remove listeners during a notification, because the
     * for-each loop over the ArrayList would then throw ConcurrentModificationException.
     */
    private ArrayList<DialogActionListener> dialogActionListeners = new ArrayList<DialogActionListener>();

    public DeleteBOLDialog(ShippingSchedulerTask shippingSchedulerTask) {
        // The owner frame is looked up by key from the client resource registry and cast to
        // JFrame.
        super((JFrame) ClientResourceManager.getResource("KEY_CLIENT_SHELL"));

        this.shippingSchedulerTask = shippingSchedulerTask;

        setTitle(shippingSchedulerTask.getUIText("deleteBOLConfirmation"));
        dialogPanel = new DeleteBOLDialogPanel();
        // Closing through the window frame only hides the dialog so the instance can be reused,
        // and unlike the Cancel button it fires no cancel listeners.
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        // Being modal, setVisible(true) blocks the caller until the dialog is hidden.
        setModal(true);
        setContentPane(dialogPanel);
    }

    public void setShipmentWindow(ShipmentWindow shipmentWindow) {
        this.shipmentWindow = shipmentWindow;
        // The deletion-comment option is re-read before the panel refresh, so the field and Delete
        // follow the current option.
        soDeletionComments = shippingSchedulerTask.getSystemOptionDeleteBOLComment();
        // Clears the comment text, sets the field's visibility and recomputes which buttons are
        // enabled.
        dialogPanel.shipmentWindowUpdated();
    }

    private void hideDialog() {
        setVisible(false);
    }

    /**
     * Forwards to the panel so the field, Delete and Cancel follow the dialog's enabled state.
     */
    public void setEnabled(boolean isEnabled) {
        super.setEnabled(isEnabled);
        dialogPanel.setEnabled(isEnabled);
    }

    public void addDialogActionListener(DialogActionListener dialogActionListener) {
        dialogActionListeners.add(dialogActionListener);
    }

    public void removeDialogActionListener(DialogActionListener dialogActionListener) {
        dialogActionListeners.remove(dialogActionListener);
    }

    private void firePerformDeleteAction() {
        for (DialogActionListener listener : dialogActionListeners) {
            listener.performDeleteAction(shipmentWindow);
        }
    }

    private void firePerformCancelAction() {
        for (DialogActionListener listener : dialogActionListeners) {
            listener.performCancelAction(shipmentWindow);
        }
    }

    /**
     * Returns the raw, untrimmed text; it is an empty string after a reset or when the field was
     * hidden.
     */
    public String getDeletionComment() {
        return dialogPanel.getDeletionComment();
    }

    private class DeleteBOLDialogPanel extends DialogPanel {

        private CmsLabel lblDeleteMessage;

        private CmsLabel lblDeletionComment;

        private CmsTextField tfDeletionComment;

        private AbstractAction actnDelete;

        private AbstractAction actnCancel;

        public DeleteBOLDialogPanel() {
            super();
            String colSpec = "p";
            // One column with the warning message, a 3dlu gap, then the comment row.
            String rowSpec = "p, 3dlu, p";
            InsetPanel contentPanel = new InsetPanel();
            PanelBuilder builder = new PanelBuilder(contentPanel, new FormLayout(colSpec, rowSpec));
            CellConstraints cc = new CellConstraints();
            builder.add(getDeleteMessagePanel(), cc.xy(1, 1));
            // Building this panel creates tfDeletionComment, so it has to run before the document
            // listener below is attached to it.
            builder.add(getDeletionCommentPanel(), cc.xy(1, 3));

            actnDelete = new AbstractAction(shippingSchedulerTask.getUIText("delete")) {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // One-shot listener: it removes itself from the task on both success and
                    // failure.
                    NewResponseListener responseListener = new NewResponseListener() {
                        @Override
                        public void requestSucceeded(ServiceResponseMessageList responseMsgList) {
                            requestSucceeded();
                        }

                        @Override
                        public void requestSucceeded() {
                            DeleteBOLDialog.this.setEnabled(true);
                            // The dialog is hidden only on success; on failure it stays open and
                            // enabled so the user can retry or cancel.
                            hideDialog();
                            shippingSchedulerTask.removeDeleteBOLListener(this);
                        }

                        @Override
                        public void requestFailed(ServiceResponseMessageList responseMsgList) {
                            DeleteBOLDialog.this.setEnabled(true);
                            shippingSchedulerTask.removeDeleteBOLListener(this);
                        }

                        public void requestFailed(ServiceResponseMessageList responseMsgList, Object context) {
                            requestFailed(responseMsgList);
                        }
                    };
                    // Disabling first also disables Delete and Cancel, so a second click cannot
                    // start another request while this one is pending.
                    DeleteBOLDialogPanel.this.setEnabled(false);
                    // Registered before the listeners fire, so a response delivered while
                    // performDeleteAction is still running is still received.
                    shippingSchedulerTask.addDeleteBOLListener(responseListener);
                    firePerformDeleteAction();
                }
            };

            actnCancel = new AbstractAction(shippingSchedulerTask.getUIText("cancel")) {
                @Override
                public void actionPerformed(ActionEvent e) {
                    hideDialog();
                    firePerformCancelAction();
                }
            };

            // Revalidates Delete on every keystroke, so a mandatory comment enables the button as
            // soon as it holds a non-blank character.
            tfDeletionComment.getDocument().addDocumentListener(new DocumentListener() {

                public void insertUpdate(DocumentEvent e) {
                    documentChanged(e);
                }

                public void removeUpdate(DocumentEvent e) {
                    documentChanged(e);
                }

                public void changedUpdate(DocumentEvent e) {
                    documentChanged(e);
                }

                private void documentChanged(DocumentEvent e) {
                    Document doc = e.getDocument();
                    int textLength = doc.getLength();
                    boolean isValid = true;
                    // Only MANDATORY requires text; for example "   " trims to length 0 and
                    // disables Delete, while any other option leaves it enabled.
                    if (soDeletionComments == SystemOptions.DeleteBOLComments.MANDATORY) {
                        try {
                            String textTrimmed = doc.getText(0, textLength).trim();
                            isValid = textTrimmed.length() > 0;
                        } catch (BadLocationException ble) {
                            // If the text cannot be read, it is treated as invalid and Delete is
                            // disabled.
                            isValid = false;
                        }
                    }
                    actnDelete.setEnabled(isValid);
                }
            });

            ButtonBar buttonBar = new ButtonBar(SwingConstants.VERTICAL);
            buttonBar.addButton(new CmsButton(actnDelete));
            buttonBar.addButton(new CmsButton(actnCancel));
            buttonBar.build();

            setContentArea(contentPanel);
            setButtonBar(buttonBar);
        }

        private CmsPanel getDeleteMessagePanel() {
            lblDeleteMessage = new CmsLabel(shippingSchedulerTask.getUIText("thisWillDeleteTheBillOfLading"),
                    CmsUIDefaults.getWarningIcon());
            String colSpec = "p";
            String rowSpec = "p";
            CmsPanel panel = new CmsPanel();
            PanelBuilder builder = new PanelBuilder(panel, new FormLayout(colSpec, rowSpec));
            CellConstraints cc = new CellConstraints();
            builder.add(lblDeleteMessage, cc.xy(1, 1));
            return panel;
        }

        private CmsPanel getDeletionCommentPanel() {
            lblDeletionComment = new CmsLabel(shippingSchedulerTask.getUIText("deletionComments"));
            // Sized for 30 columns.
            tfDeletionComment = new CmsTextField(30);
            String colSpec = "p, 3dlu, p";
            String rowSpec = "p";
            CmsPanel panel = new CmsPanel();
            PanelBuilder builder = new PanelBuilder(panel, new FormLayout(colSpec, rowSpec));
            CellConstraints cc = new CellConstraints();
            builder.add(lblDeletionComment, cc.xy(1, 1));
            builder.add(tfDeletionComment, cc.xy(3, 1));
            return panel;
        }

        public void shipmentWindowUpdated() {
            boolean shouldDisplayDeletionComments = displayDeletionComments();
            lblDeletionComment.setVisible(shouldDisplayDeletionComments);
            tfDeletionComment.setEnabled(shouldDisplayDeletionComments);
            tfDeletionComment.setVisible(shouldDisplayDeletionComments);
            // Clearing the text, then calling setEnabled, makes a MANDATORY displayed field start
            // with Delete disabled until something is typed.
            tfDeletionComment.setText("");
            setEnabled(true);
            // Repacks because hiding or showing the comment row changes the dialog's preferred
            // size.
            pack();
        }

        private boolean displayDeletionComments() {
            // The comment row is shown only for a non-pseudo window whose option is not
            // NOT_REQUIRED; a pseudo window never asks for a comment.
            return (!shipmentWindow.isPseudo() && soDeletionComments != SystemOptions.DeleteBOLComments.NOT_REQUIRED);
        }

        private boolean isValidDeletionComment() {
            boolean isValid = true;
            if (soDeletionComments == SystemOptions.DeleteBOLComments.MANDATORY) {
                // The null guard covers calls made before the comment panel exists; in that case a
                // MANDATORY comment counts as missing.
                if (tfDeletionComment == null || tfDeletionComment.getText().trim().length() == 0) {
                    isValid = false;
                }
            }
            return isValid;
        }

        public void setEnabled(final boolean isEnabled) {
            EDTRunner eddt = new EDTRunner() {

                @Override
                public void action() {
                    DeleteBOLDialogPanel.super.setEnabled(isEnabled);
                    // The field is editable only when the panel is enabled and the comment row is
                    // shown.
                    tfDeletionComment.setEnabled(isEnabled && displayDeletionComments());
                    // For example: enabled, comment shown, MANDATORY and empty gives false; a
                    // pseudo window gives true because no comment is shown.
                    boolean isValid = isEnabled && (!displayDeletionComments() || isValidDeletionComment());
                    actnDelete.setEnabled(isValid);
                    actnCancel.setEnabled(isEnabled);
                }
            };
            eddt.doAction();
        }

        public String getDeletionComment() {
            return tfDeletionComment.getText();
        }
    }

    /**
     * Receives the shipment window the dialog was set up with; performDeleteAction is where the
     * actual delete request is expected to be issued.
     */
    public interface DialogActionListener {
        void performDeleteAction(ShipmentWindow shipmentWindow);
        void performCancelAction(ShipmentWindow shipmentWindow);
    }
}
