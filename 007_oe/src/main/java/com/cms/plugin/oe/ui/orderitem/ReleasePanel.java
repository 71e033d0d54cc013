/*
 * Shows one order-item release (an ItemRelease) in a form for viewing and editing. init builds
 * labelled fields in a two-column form with an error panel beneath it. It also attaches listeners
 * that write each edit straight into the current release when a date is picked, a field loses
 * focus or a combo item is selected. setCurrentItemRelease stores the release and calls
 * updateView, which fills the fields and enables or locks them by the mode given to setOperation,
 * so setOperation must come first. updateView always does its work on the Swing event dispatch
 * thread. An optional button opens a child dialog of priority quantities that is built on first
 * use.
 */
package com.cms.plugin.oe.ui.orderitem;

import com.cms.common.dates.ComplexTime;
import com.cms.common.scheduler_refactored.util.TimeSpinner;
import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.DialogPanel;
import com.cms.common.ui.DoubleDocument;
import com.cms.common.ui.FormConstants;
import com.cms.common.ui.GenericDocument;
import com.cms.common.ui.Utilities;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsComboBox;
import com.cms.common.ui.component.CmsDateControl;
import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsTextField;
import com.cms.common.ui.component.DateSelectionListener;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.oe.OEComponentFactory;
import com.cms.plugin.oe.OrderEntryTaskController;
import com.cms.plugin.oe.order.orderitem.ItemRelease;
import com.cms.plugin.oe.order.orderitem.OrderItem;
import com.cms.plugin.oe.ui.ErrorMessageDisplayPanel;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The whole visible content is installed once, at the end of init, through setContentArea.
 */
public class ReleasePanel extends DialogPanel
{
    private CmsLabel                       lblOrderItemNumber;
    private CmsLabel                       lblReleaseNumber;
    private CmsLabel                       lblReleaseDate;
    private CmsLabel                       lblReleaseTime;
    private CmsLabel                       lblRequestDate;
    private CmsLabel                       lblRequestTime;
    private CmsLabel                       lblOriginalReleaseDate;
    private CmsLabel                       lblShipDate;
    private CmsLabel                       lblShipTime;
    private CmsLabel                       lblReleaseQuantity;
    private CmsLabel                       lblOriginalQuantityRequired;
    private CmsLabel                       lblQuantityShipped;
    private CmsLabel                       lblQuantityStaged;
    private CmsLabel                       lblQuantityRemaining;
    private CmsLabel                       lblStatus;
    private CmsLabel                       lblAuthorizationLevel;
    private CmsLabel                       lblRanNumber;
    private CmsLabel                       lblCreatedBy;

    private CmsTextField                   txtOrderItemNumber;
    private CmsTextField                   txtReleaseNumber;
    private CmsDateControl                 dcReleaseDate;
    private TimeSpinner                    tsReleaseTime;
    private CmsDateControl                 dcRequestDate;
    private TimeSpinner                    tsRequestTime;
    private CmsTextField                   txtOriginalReleaseDate;
    private CmsTextField                   txtShipDate;
    private CmsTextField                   txtShipTime;
    private CmsTextField                   txtReleaseQuantity;
    private CmsTextField                   txtOriginalQuantityRequired;
    private CmsTextField                   txtQuantityShipped;
    private CmsTextField                   txtQuantityStaged;
    private CmsTextField                   txtQuantityRemaining;
    private CmsTextField                   txtStatus;
    private CmsComboBox                    cmbAuthorizationLevel;
    private CmsTextField                   txtRanNumber;
    private CmsTextField                   txtCreatedBy;

    /**
     * The release being edited; the listeners change this object in place, and this class has no
     * separate save step, so any holder of the same object sees edits at once.
     */
    private ItemRelease                    currentRelease;
    /**
     * Only stored and returned here; updateView takes the item number from
     * OrderEntryTaskController instead.
     */
    private OrderItem                      currentOrderItem;
    /**
     * Compared with ReleaseEditorDialog.ADD and DELETE in updateView; any other value takes the
     * editing branch.
     */
    private int                            operation;
    private CmsPanel                       mainPanel;
    private ErrorMessageDisplayPanel       errorPanel;

    /**
     * Fixed at construction; it decides both whether the priority button is laid out and whether
     * updateView refreshes the priority table.
     */
    private boolean                        isAllowPriorityShipment;
    private CmsButton                      btnATSPriorityQuantity;
    private CmsDialog                      atsPriorityDialog;
    private ATSPriorityQuantityTablePanel  atsTablePanel;
    /**
     * Becomes true only after initATSPriorityQuantityDialog finishes; both the button listener and
     * that method test it, so the dialog is built at most once.
     */
    private boolean                        isATSPriorityQuantityDialogInitialized = false;

    /**
     * Most label texts come from this bundle, but several labels below are fixed English strings.
     */
    private ResourceBundle                 uiText                                 = OrderEntryTaskController.getBundle();
    /**
     * Used only as the owner of the priority dialog when it is first built.
     */
    private ReleaseEditorDialog            parentDialog;

    /**
     * init runs here, so every component and listener exists before any release is set;
     * currentRelease stays null until setCurrentItemRelease is called.
     */
    public ReleasePanel(boolean isAllowPriorityShipment)
    {
        this.isAllowPriorityShipment = isAllowPriorityShipment;
        init();
    }

    /**
     * Does not refresh the form; the new mode shows only at the next updateView, which
     * setCurrentItemRelease triggers.
     */
    public void setOperation(int operation)
    {
        this.operation = operation;
    }

    /**
     * Builds every component, wires the listeners that copy edits into currentRelease, then lays
     * the form out; it runs once, from the constructor.
     */
    private void init()
    {
        mainPanel = new CmsPanel();
        errorPanel = new ErrorMessageDisplayPanel();
        lblOrderItemNumber = new CmsLabel(uiText.getString("itemNumber") + ":");
        lblReleaseNumber = new CmsLabel(uiText.getString("releaseNumber") + ":");
        lblReleaseDate = new CmsLabel(uiText.getString("releaseDate") + ":");
        lblReleaseTime = new CmsLabel(uiText.getString("releaseTime") + ":");
        lblRequestDate = new CmsLabel(uiText.getString("requestDate") + ":");
        lblRequestTime = new CmsLabel(uiText.getString("requestTime") + ":");
        lblOriginalReleaseDate = new CmsLabel("Original Release Date:");
        lblShipDate = new CmsLabel(uiText.getString("shipDate") + ":");
        lblShipTime = new CmsLabel(uiText.getString("shipTime") + ":");
        lblReleaseQuantity = new CmsLabel(uiText.getString("releaseQuantity") + ":");
        lblOriginalQuantityRequired = new CmsLabel("Original Quantity Required:");
        lblQuantityShipped = new CmsLabel(uiText.getString("quantityShipped") + ":");
        lblQuantityStaged = new CmsLabel("Quantity Staged:");
        lblQuantityRemaining = new CmsLabel("Quantity Remaining:");
        lblStatus = new CmsLabel(uiText.getString("status") + ":");
        lblAuthorizationLevel = new CmsLabel("Authorization Level:");
        lblRanNumber = new CmsLabel("Customer RAN#:");
        lblCreatedBy = new CmsLabel("Created By:");

        txtOrderItemNumber = new CmsTextField();
        txtReleaseNumber = new CmsTextField(new GenericDocument(8, true));
        dcReleaseDate = new CmsDateControl();
        tsReleaseTime = new TimeSpinner();
        dcRequestDate = new CmsDateControl();
        tsRequestTime = new TimeSpinner();
        txtOriginalReleaseDate = new CmsTextField();
        txtShipDate = new CmsTextField();
        txtShipTime = new CmsTextField();
        txtReleaseQuantity = new CmsTextField(new DoubleDocument(8, 2));
        txtOriginalQuantityRequired = new CmsTextField(new DoubleDocument(8, 2));
        txtQuantityShipped = new CmsTextField(new DoubleDocument(8, 2));
        txtQuantityStaged = new CmsTextField(new DoubleDocument(8, 2));
        txtQuantityRemaining = new CmsTextField(new DoubleDocument(8, 2));
        txtStatus = new CmsTextField();
        cmbAuthorizationLevel = OEComponentFactory.getAuthorizationLevelComboBox();
        txtRanNumber = new CmsTextField(new GenericDocument(20, true));
        txtCreatedBy = new CmsTextField();

        // These fields show values that updateView fills from the release, so the user can neither
        // type in them nor reach them by tabbing (see the setFocusable calls below).
        txtOrderItemNumber.setEditable(false);
        txtOriginalReleaseDate.setEditable(false);
        txtShipDate.setEditable(false);
        txtShipTime.setEditable(false);
        txtOriginalQuantityRequired.setEditable(false);
        txtQuantityShipped.setEditable(false);
        txtQuantityStaged.setEditable(false);
        txtQuantityRemaining.setEditable(false);
        txtStatus.setEditable(false);
        txtCreatedBy.setEditable(false);

        txtOrderItemNumber.setFocusable(false);
        txtOriginalReleaseDate.setFocusable(false);
        txtShipDate.setFocusable(false);
        txtShipTime.setFocusable(false);
        txtOriginalQuantityRequired.setFocusable(false);
        txtQuantityShipped.setFocusable(false);
        txtQuantityStaged.setFocusable(false);
        txtQuantityRemaining.setFocusable(false);
        txtStatus.setFocusable(false);
        txtCreatedBy.setFocusable(false);

        // This and the other focus and date listeners below call currentRelease without a null
        // check, so a release must be set before the user edits these controls; only the combo
        // listener checks for null.
        dcReleaseDate.addDateSelectionListener(new DateSelectionListener()
        {
            public void dateSelectionChanged(Date newDate)
            {
                currentRelease.setReleaseDate(newDate);
            }
        });

        // Typed text reaches the release only when focus leaves the field, not on each keystroke.
        txtReleaseNumber.addFocusListener(new FocusAdapter()
        {
            public void focusLost(FocusEvent e)
            {
                currentRelease.setReleaseNumber(txtReleaseNumber.getText());
            }
        });

        // The time is stored as the hour, minute and second joined by dots, the same dotted shape
        // that clear() writes as "00.00.00".
        tsReleaseTime.addFocusListener(new FocusAdapter()
        {
            public void focusLost(FocusEvent e)
            {
                ComplexTime ct = tsReleaseTime.getComplexTime();
                currentRelease.setReleaseTime(ct.getHour() + "." + ct.getMinute() + "." + ct.getSecond());
            }
        });

        dcRequestDate.addDateSelectionListener(new DateSelectionListener()
        {
            public void dateSelectionChanged(Date newDate)
            {
                currentRelease.setRequestDate(newDate);
            }
        });

        tsRequestTime.addFocusListener(new FocusAdapter()
        {
            public void focusLost(FocusEvent e)
            {
                ComplexTime ct = tsRequestTime.getComplexTime();
                currentRelease.setRequestTime(ct.getHour() + "." + ct.getMinute() + "." + ct.getSecond());
            }
        });

        txtReleaseQuantity.addFocusListener(new FocusAdapter()
        {
            public void focusLost(FocusEvent e)
            {
                // Double.parseDouble throws NumberFormatException on an empty field, so leaving
                // the quantity blank (as clear() makes it) returns from this listener before the
                // release is touched. The warn flag is set only when the typed value differs from
                // the stored one, and is never reset here.
                try
                {
                    // The doubles are compared exactly: a stored 10.0 and typed "10" both give
                    // 10.0, so no warning is set, while typed "10.5" sets it before the new value
                    // is stored.
                    if (currentRelease.getReleaseQuantity_OU() != Double.parseDouble(txtReleaseQuantity.getText()))
                    {
                        currentRelease.setWarnOnStandardPackError(true);
                    }
                    currentRelease.setReleaseQuantity_OU(Double.parseDouble(txtReleaseQuantity.getText()));
                }
                catch (NumberFormatException nfe)
                {
                    return;
                }
            }
        });

        // As with the release number, the RAN text is copied only when the field loses focus.
        txtRanNumber.addFocusListener(new FocusAdapter()
        {
            public void focusLost(FocusEvent e)
            {
                currentRelease.setCustomerRANNumber(txtRanNumber.getText());
            }
        });

        // Only SELECTED events are acted on, so the DESELECTED event for the old item is ignored.
        // Selections made by updateView also fire here and write the same level back into the
        // release.
        cmbAuthorizationLevel.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent ie)
            {
                if (ie.getStateChange() == ItemEvent.SELECTED && currentRelease != null)
                {
                    currentRelease.setAuthorizationLevel(ie.getItem().toString());
                }
            }
        });

        // The dialog is built on the first click, from the release current at that moment; later
        // releases reach its table only through updateView.
        btnATSPriorityQuantity = new CmsButton(uiText.getString("atsPriorityQuantities") + "...");
        btnATSPriorityQuantity.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                if (isATSPriorityQuantityDialogInitialized == false)
                {
                    initATSPriorityQuantityDialog();
                }
                // The dialog is packed again and centred on this panel on every click.
                atsPriorityDialog.pack();
                Utilities.centerDialog(ReleasePanel.this, atsPriorityDialog);
            }
        });

        // Create Layout for Main Panel
        FormLayout layout = new FormLayout(FormConstants.LABEL_COLUMN_WIDTH + ", 3dlu," + FormConstants.VALUE_COLUMN_WIDTH,
                "p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p, 3dlu, p");

        // Columns 1 and 3 hold labels and values, with a 3dlu gap in column 2. Rows alternate a
        // preferred-size row with a 3dlu gap, so components sit on odd rows 1 to 35 and row 37 is
        // kept for the optional button. Adding a field means inserting a row pair and shifting
        // every later row index.
        PanelBuilder builder = new PanelBuilder(mainPanel, layout);
        CellConstraints cc = new CellConstraints();
        // Add components to mainPanel
        builder.add(lblOrderItemNumber, cc.xy(1, 1));
        builder.add(lblReleaseNumber, cc.xy(1, 3));
        builder.add(lblReleaseDate, cc.xy(1, 5));
        builder.add(lblReleaseTime, cc.xy(1, 7));
        builder.add(lblRequestDate, cc.xy(1, 9));
        builder.add(lblRequestTime, cc.xy(1, 11));
        builder.add(lblOriginalReleaseDate, cc.xy(1, 13));
        builder.add(lblShipDate, cc.xy(1, 15));
        builder.add(lblShipTime, cc.xy(1, 17));
        builder.add(lblReleaseQuantity, cc.xy(1, 19));
        builder.add(lblOriginalQuantityRequired, cc.xy(1, 21));
        builder.add(lblQuantityShipped, cc.xy(1, 23));
        builder.add(lblQuantityStaged, cc.xy(1, 25));
        builder.add(lblQuantityRemaining, cc.xy(1, 27));
        builder.add(lblStatus, cc.xy(1, 29));
        builder.add(lblAuthorizationLevel, cc.xy(1, 31));
        builder.add(lblRanNumber, cc.xy(1, 33));
        builder.add(lblCreatedBy, cc.xy(1, 35));

        builder.add(txtOrderItemNumber, cc.xy(3, 1));
        builder.add(txtReleaseNumber, cc.xy(3, 3));
        builder.add(dcReleaseDate, cc.xy(3, 5));
        builder.add(tsReleaseTime, cc.xy(3, 7));
        builder.add(dcRequestDate, cc.xy(3, 9));
        builder.add(tsRequestTime, cc.xy(3, 11));
        builder.add(txtOriginalReleaseDate, cc.xy(3, 13));
        builder.add(txtShipDate, cc.xy(3, 15));
        builder.add(txtShipTime, cc.xy(3, 17));
        builder.add(txtReleaseQuantity, cc.xy(3, 19));
        builder.add(txtOriginalQuantityRequired, cc.xy(3, 21));
        builder.add(txtQuantityShipped, cc.xy(3, 23));
        builder.add(txtQuantityStaged, cc.xy(3, 25));
        builder.add(txtQuantityRemaining, cc.xy(3, 27));
        builder.add(txtStatus, cc.xy(3, 29));
        builder.add(cmbAuthorizationLevel, cc.xy(3, 31));
        builder.add(txtRanNumber, cc.xy(3, 33));
        builder.add(txtCreatedBy, cc.xy(3, 35));
        // Without priority shipment the button is never added and row 37 stays empty.
        if (isAllowPriorityShipment)
        {
            builder.add(btnATSPriorityQuantity, cc.xy(3, 37, CellConstraints.LEFT, CellConstraints.FILL));
        }
        // The error messages sit below the form in a separate area, so showing or clearing them
        // leaves the field layout alone.
        JPanel content = new JPanel();
        content.setLayout(new BorderLayout());
        content.add(mainPanel, BorderLayout.CENTER);
        content.add(errorPanel, BorderLayout.SOUTH);

        this.setContentArea(content);
    }

    /**
     * Needs currentRelease and parentDialog to be set; the table panel is built from the release's
     * priority list at this moment. The close button only hides the dialog, so the same instance
     * is reused on later clicks.
     */
    private void initATSPriorityQuantityDialog()
    {
        if (isATSPriorityQuantityDialogInitialized)
        {
            return;
        }
        atsTablePanel = new ATSPriorityQuantityTablePanel(currentRelease.getATSPriorityQuantityList());

        DialogPanel dialogPanel = new DialogPanel();
        dialogPanel.setContentArea(atsTablePanel);
        final CmsButton closeButton = new CmsButton(uiText.getString("close"));
        closeButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                atsPriorityDialog.setVisible(false);
            }
        });
        ButtonBar buttonBar = new ButtonBar(0);
        buttonBar.addButton(closeButton);
        buttonBar.build();
        dialogPanel.setButtonBar(buttonBar);

        // The dialog's owner is the editor dialog, not this panel.
        atsPriorityDialog = new CmsDialog(parentDialog);
        atsPriorityDialog.setContentPane(dialogPanel);
        atsTablePanel.setParentDialog(atsPriorityDialog);
        isATSPriorityQuantityDialogInitialized = true;
    }

    /**
     * Returns the same object as getCurrentItemRelease.
     */
    public ItemRelease getRelease()
    {
        return currentRelease;
    }

    /**
     * Fills the form from currentRelease and sets which controls are editable. A null release
     * clears the form, ADD shows a mostly blank form for a new release, DELETE shows everything
     * locked, and any other mode allows editing. Each path ends by removing the error messages.
     */
    public void updateView()
    {
        // Swing components must be touched on the event dispatch thread; calls from other threads
        // are posted there.
        if (SwingUtilities.isEventDispatchThread())
        {
            if (currentRelease == null)
            {
                clear();
            }
            else
            {
                // atsPriorityDialog stays null until the first button click, and it is built after
                // atsTablePanel, so a non-null dialog means the table exists.
                if (isAllowPriorityShipment && atsPriorityDialog != null)
                {
                    atsTablePanel.updateView(currentRelease.getATSPriorityQuantityList());
                }

                txtOrderItemNumber.setText(Integer.toString(OrderEntryTaskController.getCurrentOrderItemNumber()));
                // clear() resets every field first and only the editable values are loaded back,
                // so read-only fields, the release number and the RAN number stay blank for a new
                // release.
                if (operation == ReleaseEditorDialog.ADD)
                {
                    clear();

                    // Only ADD makes the release number focusable and editable; the other branches
                    // lock it, so a number can be typed only for a new release.
                    txtReleaseNumber.setFocusable(true);
                    txtReleaseNumber.requestFocus();

                    dcReleaseDate.setValue(currentRelease.getReleaseDate());
                    tsReleaseTime.setValue(currentRelease.getReleaseTime());
                    dcRequestDate.setValue(currentRelease.getRequestDate());
                    tsRequestTime.setValue(currentRelease.getRequestTime());
                    // A quantity of 12 shows as "12.0", which the focus listener parses back to
                    // the same value, so no warning is raised unless the user changes it.
                    txtReleaseQuantity.setText(Double.toString(currentRelease.getReleaseQuantity_OU()));
                    cmbAuthorizationLevel.setSelectedItem(currentRelease.getAuthorizationLevel());

                    dcReleaseDate.setEnabled(true);
                    tsReleaseTime.setEnabled(true);
                    dcRequestDate.setEnabled(true);
                    tsRequestTime.setEnabled(true);
                    txtReleaseQuantity.setEditable(true);
                    txtReleaseNumber.setEditable(true);
                    cmbAuthorizationLevel.setEnabled(true);
                    txtRanNumber.setEditable(true);

                    // Returns early so the display-only fields below are not filled for a new
                    // release.
                    errorPanel.removeAll();
                    return;
                }

                txtReleaseNumber.setFocusable(false);
                dcReleaseDate.setValue(currentRelease.getReleaseDate());
                tsReleaseTime.setValue(currentRelease.getReleaseTime());
                dcRequestDate.setValue(currentRelease.getRequestDate());
                tsRequestTime.setValue(currentRelease.getRequestTime());
                txtReleaseQuantity.setText("" + currentRelease.getReleaseQuantity_OU());
                cmbAuthorizationLevel.setSelectedItem(currentRelease.getAuthorizationLevel());
                txtRanNumber.setText(currentRelease.getCustomerRANNumber());

                txtReleaseNumber.setText("" + currentRelease.getReleaseNumber());
                // Outside ADD mode the original order date and ship date must be non-null, because
                // toString is called on them directly.
                txtOriginalReleaseDate.setText(currentRelease.getOriginalOrderDate().toString());
                txtShipDate.setText(currentRelease.getShipDate().toString());
                txtShipTime.setText(currentRelease.getShipTime());
                // String concatenation formats the doubles the same way as Double.toString, e.g. 5
                // shows as "5.0".
                txtOriginalQuantityRequired.setText("" + currentRelease.getOriginalQuantity_OU());
                txtQuantityShipped.setText("" + currentRelease.getShippedQuantity_OU());
                txtQuantityStaged.setText(currentRelease.getQuantityStaged());
                txtQuantityRemaining.setText(currentRelease.getQuantityRemaining());

                txtStatus.setText(currentRelease.getReleaseStatus());
                txtCreatedBy.setText(currentRelease.getCreatedBy());

                // DELETE locks every control that the other branches can enable, so the release is
                // shown but cannot be changed.
                if (operation == ReleaseEditorDialog.DELETE)
                {
                    dcReleaseDate.setEnabled(false);
                    tsReleaseTime.setEnabled(false);
                    dcRequestDate.setEnabled(false);
                    tsRequestTime.setEnabled(false);
                    txtReleaseQuantity.setEditable(false);
                    txtReleaseNumber.setEditable(false);
                    // The authorization combo is enabled again in the edit and ADD branches.
                    cmbAuthorizationLevel.setEnabled(false);
                    txtRanNumber.setEditable(false);
                }
                else
                {
                    dcReleaseDate.setEnabled(true);
                    tsReleaseTime.setEnabled(true);
                    dcRequestDate.setEnabled(true);
                    tsRequestTime.setEnabled(true);
                    txtReleaseQuantity.setEditable(true);
                    // In editing mode the release number stays read-only, unlike in ADD.
                    txtReleaseNumber.setEditable(false);
                    cmbAuthorizationLevel.setEnabled(true);
                    txtRanNumber.setEditable(true);
                }

                errorPanel.removeAll();
            }
        }
        else
        {
            // The posted call reads currentRelease when it runs on the event thread, not when
            // updateView was first called, so a later setCurrentItemRelease in between is what
            // gets shown.
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    updateView();
                }
            });
        }
    }

    /**
     * Messages set here are removed again by the next updateView, clear or clearErrorMessages, so
     * they must be set after any view refresh.
     */
    public void setErrorMessages(ServiceResponseMessageList messageList)
    {
        errorPanel.setErrorMessages(messageList);
    }

    /**
     * Resets the form only; currentRelease is not changed. The date controls are set to the
     * current date and the times to "00.00.00" rather than left blank, and the authorization combo
     * has no selection.
     */
    public void clear()
    {
        txtOrderItemNumber.setText("");
        txtReleaseNumber.setText("");
        dcReleaseDate.setValue(new Date());
        tsReleaseTime.setValue("00.00.00");
        dcRequestDate.setValue(new Date());
        tsRequestTime.setValue("00.00.00");
        txtOriginalReleaseDate.setText("");
        txtShipDate.setText("");
        txtShipTime.setText("");
        // An empty quantity makes the focus listener's parse fail, so leaving the field blank does
        // not change the release.
        txtReleaseQuantity.setText("");
        txtOriginalQuantityRequired.setText("");
        txtQuantityShipped.setText("");
        txtQuantityStaged.setText("");
        txtQuantityRemaining.setText("");
        txtStatus.setText("");
        cmbAuthorizationLevel.setSelectedItem(null);
        txtRanNumber.setText("");
        txtCreatedBy.setText("");
        errorPanel.removeAll();
    }

    /**
     * Returns whatever setCurrentOrderItem last stored, or null.
     */
    public OrderItem getCurrentOrderItem()
    {
        return currentOrderItem;
    }

    public void setCurrentOrderItem(OrderItem currentOrderItem)
    {
        this.currentOrderItem = currentOrderItem;
    }

    public ItemRelease getCurrentItemRelease()
    {
        return currentRelease;
    }

    /**
     * null is allowed and leads to a cleared form. Call setOperation beforehand, since the mode is
     * read during this refresh.
     */
    public void setCurrentItemRelease(ItemRelease itemRelease)
    {
        currentRelease = itemRelease;
        updateView();
    }

    /**
     * Must be called before the priority button is first clicked, because the dialog takes this as
     * its owner when it is built.
     */
    public void setParentDialog(ReleaseEditorDialog parentDialog)
    {
        this.parentDialog = parentDialog;
    }

    /**
     * Removes the messages without touching any field values.
     */
    public void clearErrorMessages()
    {
        errorPanel.removeAll();
    }
}
