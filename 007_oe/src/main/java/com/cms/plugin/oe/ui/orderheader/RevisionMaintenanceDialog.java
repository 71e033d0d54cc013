/*
 * Modal dialog that shows one order revision and lets the user choose its reason code. Callers set
 * a mode, which controls the title, whether the revision number is visible and whether the reason
 * combo can be enabled, and they set the Revision, which fills the labels and receives the chosen
 * reason code directly. The OK, Cancel and window-close actions only notify the registered
 * RevisionMaintenanceDialogListeners. Nothing here hides or disposes the dialog, so closing it is
 * left to those listeners. setRevision must be called before the user changes the reason code,
 * because the combo listener writes straight into that revision.
 */
package com.cms.plugin.oe.ui.orderheader;

import com.cms.common.data.CodeValue;
import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.ComponentFactory;
import com.cms.common.ui.DialogPanel;
import com.cms.common.ui.DoubleDocument;
import com.cms.common.ui.FormConstants;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsComboBox;
import com.cms.common.ui.component.CmsComboBoxModel;
import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsNumericLabel;
import com.cms.common.ui.util.EDTRunner;
import com.cms.plugin.oe.OrderEntryTaskController;
import com.cms.plugin.oe.order.Revision;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JFrame;

/**
 * Dialog for adding, updating or deleting an order revision.
 */
public class RevisionMaintenanceDialog extends CmsDialog
{
    private DialogPanel dialogPanel;

    /**
     * Holds one of the *_MODE constants and defaults to 0, which is ADD_MODE. enableUI reads it,
     * so setMode should run before enableUI.
     */
    private int mode;

    /**
     * Shared with the listeners: okSelected receives this same object, including any reason code
     * set by the combo box.
     */
    private Revision revision;

    // buttons
    private ButtonBar buttonBar;

    // labels and fields
    private CmsLabel lblRevisionNumber;
    private CmsNumericLabel lblvOrderNumber;
    private CmsNumericLabel lblvRevisionNumber;
    private CmsComboBox cmbRevisionReasons;

    private ResourceBundle uiText = null;

    public static final int ADD_MODE = 0;
    public static final int UPDATE_MODE = 1;
    public static final int VIEW_MODE = 2;
    public static final int DELETE_MODE = 3;

    // listener list
    private ArrayList<RevisionMaintenanceDialogListener> listeners = new ArrayList<RevisionMaintenanceDialogListener>();

    public RevisionMaintenanceDialog(JFrame owner)
    {
        // The whole UI is built in the constructor, so every field is ready before any setter is
        // called.
        super(owner);
        init();
    }

    @SuppressWarnings("serial")
    private void init()
    {
        uiText = OrderEntryTaskController.getBundle();

        dialogPanel = new DialogPanel();

        // labels and fields
        CmsLabel lblOrderNumber = new CmsLabel(
                uiText.getString("orderNumber") + ":");
        lblRevisionNumber = new CmsLabel(
                uiText.getString("revisionNumber") + ":");
        CmsLabel lblReasonCode = new CmsLabel(
                uiText.getString("reasonCode") + ":");
        lblvOrderNumber = new CmsNumericLabel(new DoubleDocument(9, 0));
        lblvRevisionNumber = new CmsNumericLabel(new DoubleDocument(3, 0));
        cmbRevisionReasons = ComponentFactory
                .getOrderRevisionReasonCodesComboBox();
        // Only a CmsComboBoxModel gets the EMPTY selection setting; any other model type is left
        // as it is.
        if (cmbRevisionReasons.getModel() instanceof CmsComboBoxModel)
        {
            ((CmsComboBoxModel) cmbRevisionReasons.getModel())
                    .setSelectionAvailable(CmsComboBoxModel.EMPTY);
        }
        cmbRevisionReasons.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                Object selectedItem = cmbRevisionReasons.getSelectedItem();
                // Only a CodeValue selection is copied into the revision, as its code. A null
                // selection or any other item type leaves the reason code unchanged.
                if (selectedItem != null && selectedItem instanceof CodeValue)
                {
                    revision
                            .setReasonCode(((CodeValue) selectedItem).getCode());
                }
            }
        });

        // Two columns, label and value, with three content rows at 2, 4 and 6 and 3dlu padding
        // above, between and below them.
        FormLayout layout = new FormLayout(FormConstants.LABEL_COLUMN_WIDTH
                + ", 3dlu,"
                + FormConstants.VALUE_COLUMN_WIDTH, "3dlu, p, "
                + "3dlu, p, 3dlu, p, 3dlu");
        PanelBuilder builder = new PanelBuilder(layout);
        CellConstraints cc = new CellConstraints();
        builder.add(lblOrderNumber, cc.xy(1, 2));
        builder.add(lblvOrderNumber, cc.xy(3, 2));
        builder.add(lblRevisionNumber, cc.xy(1, 4));
        builder.add(lblvRevisionNumber, cc.xy(3, 4));
        builder.add(lblReasonCode, cc.xy(1, 6));
        builder.add(cmbRevisionReasons, cc.xy(3, 6));
        dialogPanel.setContentArea(builder.getPanel());

        // buttons
        buttonBar = new ButtonBar(1);
        buttonBar.addButton(new CmsButton(new AbstractAction(
                uiText.getString("ok"))
        {
            public void actionPerformed(ActionEvent e)
            {
                fireOkSelected();
            }
        }));
        buttonBar.addButton(new CmsButton(new AbstractAction(
                uiText.getString("cancel"))
        {
            public void actionPerformed(ActionEvent e)
            {
                fireDialogCancelled();
            }
        }));
        // Closing the window with the title bar is reported to listeners in the same way as
        // pressing Cancel.
        this.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                fireDialogCancelled();
            }
        });
        buttonBar.build();
        dialogPanel.setButtonBar(buttonBar);

        this.getContentPane().setLayout(new BorderLayout());
        this.getContentPane().add(dialogPanel, BorderLayout.CENTER);
        // Because the dialog is modal, showing it blocks the caller until a listener hides it.
        setModal(true);
        pack();
    }

    public void enableUI(final boolean enabled)
    {
        new EDTRunner()
        {
            public void action()
            {
                // The reason combo can be enabled only in add or update mode. In view or delete
                // mode it stays disabled even when enabled is true.
                cmbRevisionReasons.setEnabled(enabled
                        && (mode == ADD_MODE || mode == UPDATE_MODE));
                buttonBar.setEnabled(enabled);
            }
        }.doAction();
    }

    public void setRevision(Revision revision)
    {
        this.revision = revision;
        updateUI();
    }

    private void updateUI()
    {
        new EDTRunner()
        {
            public void action()
            {
                lblvOrderNumber
                        .setText(Integer.toString(revision.getOrderNumber()));
                lblvRevisionNumber.setText(Integer
                        .toString(revision.getRevisionNumber()));
                // The combo is given the revision's reason code as its selection. Any action event
                // this causes goes through the listener above, which only acts on CodeValue items.
                cmbRevisionReasons.setSelectedItem(revision.getReasonCode());
            }
        }.doAction();
    }

    /**
     * The field is set at once, outside the runner, so getMode and enableUI see the new mode
     * straight away. Only the visibility and title changes go through EDTRunner.
     */
    public void setMode(final int mode)
    {
        this.mode = mode;
        new EDTRunner()
        {
            public void action()
            {
                // hidden in add mode
                lblRevisionNumber.setVisible(mode != ADD_MODE);
                lblvRevisionNumber.setVisible(mode != ADD_MODE);

                // title
                if (mode == ADD_MODE)
                {
                    setTitle(
                            uiText.getString("addOrderRevision"));
                }
                else if (mode == UPDATE_MODE)
                {
                    setTitle(
                            uiText.getString("updateOrderRevision"));
                }
                else if (mode == DELETE_MODE)
                {
                    setTitle(
                            uiText.getString("deleteOrderRevision"));
                }
            }
        }.doAction();
    }

    public int getMode()
    {
        return mode;
    }

    public void addRevisionMaintenanceDialogListener(
            RevisionMaintenanceDialogListener listener)
    {
        listeners.add(listener);
    }

    public void removeRevisionMaintenanceDialogListener(
            RevisionMaintenanceDialogListener listener)
    {
        listeners.remove(listener);
    }

    /**
     * Each listener receives the same revision object, in the order the listeners were registered.
     */
    private void fireOkSelected()
    {
        for (RevisionMaintenanceDialogListener listener : listeners)
        {
            listener.okSelected(revision);
        }
    }

    private void fireDialogCancelled()
    {
        for (RevisionMaintenanceDialogListener listener : listeners)
        {
            listener.dialogCancelled();
        }
    }
}
