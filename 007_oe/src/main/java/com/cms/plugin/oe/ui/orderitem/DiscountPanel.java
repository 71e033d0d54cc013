/*
 * Swing dialog panel that edits one ItemDiscount in place: init builds labelled fields in a
 * JGoodies FormLayout and attaches listeners that write each field change straight into
 * currentDiscount. setDiscount stores the discount and calls updateView, which copies its values
 * into the widgets and enables or disables them according to the operation. setOperation must
 * therefore be called before setDiscount. In ADD mode, choosing a DiscountDetail in the discount
 * combo prefills the remaining fields. Errors are shown in a panel below the form and are emptied
 * each time a non-null discount is displayed.
 */
package com.cms.plugin.oe.ui.orderitem;

import com.cms.common.data.CodeValue;
import com.cms.common.ui.DialogPanel;
import com.cms.common.ui.DoubleDocument;
import com.cms.common.ui.FormConstants;
import com.cms.common.ui.GenericDocument;
import com.cms.common.ui.component.CmsCheckBox;
import com.cms.common.ui.component.CmsComboBox;
import com.cms.common.ui.component.CmsComboBoxModel;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsTextField;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.oe.OEComponentFactory;
import com.cms.plugin.oe.OrderEntryTaskController;
import com.cms.plugin.oe.model.DiscountDetail;
import com.cms.plugin.oe.order.orderitem.ItemDiscount;
import com.cms.plugin.oe.order.orderitem.OrderItem;
import com.cms.plugin.oe.ui.ErrorMessageDisplayPanel;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Panel for editing an order item discount
 */
public class DiscountPanel extends DialogPanel {
    //-------------------------------------------------------------------------------------------------
    // Private Variables
    //-------------------------------------------------------------------------------------------------
    private CmsLabel lblDiscountNumber;
    private CmsLabel lblDiscountCode;
    private CmsLabel lblDescription;
    private CmsLabel lblDebitCredit;
    private CmsLabel lblBaseNet;
    private CmsLabel lblRate;
    private CmsLabel lblRateFlag;
    private CmsLabel lblNumberOfRoundingDecimals;
    private CmsLabel lblAmount;
    private CmsLabel lblUnitOfMeasure;

    private CmsTextField txtDiscountSequence;
    /**
     * Callers can also reach this combo through addDiscountSelectionListener and
     * removeDiscountSelectionListener, so outside code reacts to the same selection that the
     * internal listener in init copies into currentDiscount.
     */
    private CmsComboBox cmbDiscounts;
    private CmsTextField txtDescription;
    private CmsComboBox cmbDebitCredit;
    private CmsComboBox cmbBaseNet;
    private CmsTextField txtRate;
    private CmsLabel lblRatePercentSign;
    private CmsComboBox cmbRateFlag;
    private CmsTextField txtNumberOfRoundingDecimals;
    private CmsTextField txtAmount;
    private CmsCheckBox chkAmountPerUnit;
    private CmsComboBox cmbUnitOfMeasure;

    /**
     * The discount being edited. The listeners write into this same object, so getDiscount hands
     * back the edited instance. While it is null, every listener skips its write.
     */
    private ItemDiscount currentDiscount;
    private OrderItem currentOrderItem;

    // Operation type <e.g. ADD, DELETE, etc..>
    private int operation;
    private CmsPanel mainPanel;
    /**
     * Sits below the form in BorderLayout.SOUTH. setErrorMessages fills it, and updateView empties
     * it whenever a non-null discount is shown.
     */
    private ErrorMessageDisplayPanel errorPanel;

    /**
     * Constructor
     */
    public DiscountPanel() {
        // Once init returns, all components and listeners exist, but currentDiscount is still
        // null, so no edit is stored until setDiscount is called.
        init();
    }

    /**
     * Operation type <e.g. ADD, DELETE, etc..>
     */
    public void setOperation(int itemOperation) {
        // Compared against DiscountEditorDialog.ADD, DELETE and INSERT by updateView and by the
        // discount-selection listener, so set it before setDiscount for the enable rules and the
        // ADD prefill to apply.
        operation = itemOperation;
    }

    /**
     * Listeners added here sit alongside the internal one registered in init on the same combo.
     * They see the same SELECTED and DESELECTED events, including those fired when updateView
     * selects the stored code.
     */
    public void addDiscountSelectionListener(ItemListener listener) {
        cmbDiscounts.addItemListener(listener);
    }

    public void removeDiscountSelectionListener(ItemListener listener) {
        cmbDiscounts.removeItemListener(listener);
    }
    //-------------------------------------------------------------------------------------------------
    // Private Methods
    //-------------------------------------------------------------------------------------------------

    /**
     * Init the GUI components
     */
    private void init() {
        mainPanel = new CmsPanel();
        errorPanel = new ErrorMessageDisplayPanel();

        // Each label text is the bundle value followed by a colon. A key missing from the bundle
        // makes getString throw MissingResourceException, and the panel is not built.
        ResourceBundle bundle = OrderEntryTaskController.getBundle();

        lblDiscountNumber = new CmsLabel(bundle.getString("discountNumber") + ":");
        lblDiscountCode = new CmsLabel(bundle.getString("discount") + ":");
        lblDescription = new CmsLabel(bundle.getString("description") + ":");
        lblDebitCredit = new CmsLabel(bundle.getString("debitCredit") + ":");
        lblBaseNet = new CmsLabel(bundle.getString("baseNet") + ":");
        lblRate = new CmsLabel(bundle.getString("rate") + ":");
        lblRateFlag = new CmsLabel(bundle.getString("rateFlag") + ":");
        lblNumberOfRoundingDecimals = new CmsLabel(bundle.getString("roundingDecimals") + ":");
        lblAmount = new CmsLabel(bundle.getString("amount") + ":");
        lblUnitOfMeasure = new CmsLabel(bundle.getString("unitOfMeasure") + ":");

        txtDiscountSequence = new CmsTextField(new DoubleDocument(3, 0));
        cmbDiscounts = OEComponentFactory.getDiscountComboBox();
        txtDescription = new CmsTextField(new GenericDocument(30, false));
        cmbDebitCredit = OEComponentFactory.getDebitCreditComboBox();
        cmbBaseNet = OEComponentFactory.getBaseNetComboBox();
        // The unit of measure combo shows codes, offers an empty selection and starts disabled.
        // Only the per-unit checkbox listener enables it, following isPerUnit.
        cmbUnitOfMeasure = OEComponentFactory.getAllUnitOfMeasureComboBox();
        cmbUnitOfMeasure.setView(CodeValue.CODE);
        cmbUnitOfMeasure.forceStandardSelection(false);
        ((CmsComboBoxModel)cmbUnitOfMeasure.getModel()).setSelectionAvailable(CmsComboBoxModel.EMPTY);
        cmbUnitOfMeasure.setEnabled(false);
        txtRate = new CmsTextField(new DoubleDocument(10, 5));
        txtRate.setHorizontalAlignment(JTextField.RIGHT);
        lblRatePercentSign = new CmsLabel("%");
        cmbRateFlag = OEComponentFactory.getRateFlagComboBox();
        txtNumberOfRoundingDecimals = new CmsTextField(new DoubleDocument(2, 0, 0.0, 99.0));
        txtAmount = new CmsTextField(new DoubleDocument(10, 5));
        txtAmount.setHorizontalAlignment(JTextField.RIGHT);
        chkAmountPerUnit = new CmsCheckBox(bundle.getString("perUnit"));

        // Text fields commit to currentDiscount only on focus loss, so a value typed into a field
        // that never loses focus is not in the object returned by getDiscount.
        txtDiscountSequence.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent event) {
                if (currentDiscount != null) {
                    // Runs on every focus loss. An empty or non-numeric field keeps the stored
                    // value.
                    try {
                        currentDiscount.setDiscountSequence(Integer.parseInt(txtDiscountSequence.getText()));
                    } catch (NumberFormatException ex) {
                        // keep the stored value
                    }
                }
            }

        });
        txtDescription.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent event) {
                if (currentDiscount != null) {
                    currentDiscount.setDescription(txtDescription.getText());
                }
            }

        });
        // Only SELECTED events act here, so the DESELECTED event fired for the previous discount
        // does nothing.
        cmbDiscounts.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent event) {

                if (event.getStateChange() == ItemEvent.SELECTED) {

                    // The stored code is the selected item's toString, whether the item is a
                    // DiscountDetail or a plain value.
                    if (currentDiscount != null) {
                        currentDiscount.setDiscountCode(event.getItem().toString());
                    }

                    // The remaining fields are prefilled only in ADD mode and only when the chosen
                    // item is a DiscountDetail; otherwise only the code changes.
                    if (operation == DiscountEditorDialog.ADD && event.getItem() instanceof DiscountDetail) {
                        DiscountDetail detail = (DiscountDetail) event.getItem();
                        txtDescription.setText(detail.getDescription());
                        // Debit/credit, base/net, per unit, unit of measure and rate flag are set
                        // on the widgets only, and their own listeners carry them into
                        // currentDiscount when the selection actually changes. The four values in
                        // the block below are copied directly.
                        cmbDebitCredit.setSelectedItem(detail.getDebitCredit());
                        cmbBaseNet.setSelectedItem(detail.getBaseNet());
                        // Concatenating with "" gives Java's default double text; for example 12.5
                        // becomes "12.5" and 0 becomes "0.0".
                        txtRate.setText("" + detail.getDiscountPercentage());
                        txtAmount.setText("" + detail.getDiscountAmount());
                        chkAmountPerUnit.setSelected(detail.isPerUnit());
                        cmbUnitOfMeasure.setSelectedItem(detail.getUnitOfMeasure());
                        cmbRateFlag.setSelectedItem(detail.getRateFlag());
                        txtNumberOfRoundingDecimals.setText("" + detail.getNumberOfRoundingDecimals());
                        if (currentDiscount != null) {
                            currentDiscount.setDescription(detail.getDescription());
                            currentDiscount.setDiscountPercentage(detail.getDiscountPercentage());
                            currentDiscount.setDiscountAmount(detail.getDiscountAmount());
                            currentDiscount.setNumberOfRoundingDecimals(detail.getNumberOfRoundingDecimals());
                        }

                    }
                }
            }

        });
        cmbDebitCredit.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent event) {

                // Writing only on SELECTED ignores the DESELECTED event that the old item fires on
                // each change.
                if (event.getStateChange() == ItemEvent.SELECTED) {
                    if (currentDiscount != null) {
                        currentDiscount.setDebitCredit(event.getItem().toString());
                    }
                }
            }

        });
        cmbBaseNet.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent event) {

                if (event.getStateChange() == ItemEvent.SELECTED) {
                    if (currentDiscount != null) {
                        currentDiscount.setBaseNet(event.getItem().toString());
                    }
                }
            }

        });

        txtRate.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent event) {
                if (currentDiscount != null) {
                    // An empty field keeps the stored rate. DoubleDocument(10, 5) bounds the text
                    // to at most 10 digits with 5 decimals, so values such as "12.5" or
                    // "100.00000" parse.
                    try {
                        currentDiscount.setDiscountPercentage(Double.parseDouble(txtRate.getText()));
                    } catch (NumberFormatException ex) {
                        // keep the stored value
                    }
                }
            }

        });
        cmbRateFlag.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent event) {
                // There is no state check here. A change fires DESELECTED for the old flag and
                // then SELECTED for the new one, and both write, so the stored flag ends as the
                // new selection.
                if (currentDiscount != null) {
                    currentDiscount.setRateFlag(event.getItem().toString());
                }
            }

        });
        txtNumberOfRoundingDecimals.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent event) {
                if (currentDiscount != null) {
                    // DoubleDocument(2, 0, 0.0, 99.0) limits entry to whole numbers from 0 to 99.
                    // Clearing the field keeps the stored value.
                    try {
                        currentDiscount.setNumberOfRoundingDecimals(Integer.parseInt(txtNumberOfRoundingDecimals.getText()));
                    } catch (NumberFormatException ex) {
                        // keep the stored value
                    }
                }
            }

        });
        txtAmount.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent event) {
                if (currentDiscount != null) {
                    try {
                        // Double.parseDouble rejects an empty or partial number with
                        // NumberFormatException, so clearing the amount keeps the stored value.
                        currentDiscount.setDiscountAmount(Double.parseDouble(txtAmount.getText()));
                    } catch (NumberFormatException ex) {
                        // keep the stored value
                    }
                }
            }

        });
        chkAmountPerUnit.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent event) {
                if (currentDiscount != null) {
                    // The per-unit flag is written first, and the unit combo's enabled state is
                    // then read back from the discount, so the combo follows the stored flag.
                    currentDiscount.setPerUnit(event.getStateChange() == ItemEvent.SELECTED);



                    cmbUnitOfMeasure.setEnabled(currentDiscount.isPerUnit());
                    System.out.println("current discount set per Unit = " + (event.getStateChange() == ItemEvent.SELECTED));
                }
            }

        });
        cmbUnitOfMeasure.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent event) {

                if (currentDiscount != null) {
                    // As with the rate flag, both the DESELECTED and SELECTED events write, and
                    // the SELECTED one comes last, so the new unit's toString is what remains
                    // stored.
                    currentDiscount.setUnitOfMeasure(event.getItem().toString());

                }

            }

        });

        // Five columns: the label, a 3dlu gap, and two half-width value columns separated by a
        // 3dlu gap. Full-width fields span columns 3 to 5 through xyw(3, row, 3).
        String cols = FormConstants.LABEL_COLUMN_WIDTH + ", 3dlu,"
                + FormConstants.HALF_VALUE_COLUMN_WIDTH + ","
                + "3dlu " + FormConstants.HALF_VALUE_COLUMN_WIDTH;
        // Content rows are the odd numbers with gaps between them. The wider 10dlu gap falls
        // between the base/net row 11 and the rate row 13.
        String rows = "p, 3dlu," + "p,3dlu," + "p,3dlu," + "p,3dlu," +
                "p,3dlu," + "p,10dlu," + "p,3dlu," + "p,3dlu," + "p,3dlu," +
                "p 3dlu, p, 3dlu, p";

        FormLayout layout = new FormLayout(cols, rows);
        PanelBuilder builder = new PanelBuilder(mainPanel, layout);

        CellConstraints cc = new CellConstraints();

        builder.add(lblDiscountNumber, cc.xy(1, 1));
        builder.add(lblDiscountCode, cc.xy(1, 3));

        // Separators span all five columns. The second one, on row 19, splits the rate-based
        // fields above from the amount fields below.
        builder.addSeparator(bundle.getString("details"), cc.xyw(1, 5, 5));
        builder.add(lblDescription, cc.xy(1, 7));
        builder.add(lblDebitCredit, cc.xy(1, 9));
        builder.add(lblBaseNet, cc.xy(1, 11));
        builder.add(lblRate, cc.xy(1, 13));
        builder.add(lblRateFlag, cc.xy(1, 15));
        builder.add(lblNumberOfRoundingDecimals, cc.xy(1, 17));
        builder.addSeparator("OR", cc.xyw(1, 19, 5));
        builder.add(lblAmount, cc.xy(1, 21));
        builder.add(lblUnitOfMeasure, cc.xy(1, 23));

        builder.add(txtDiscountSequence, cc.xyw(3, 1, 3));
        builder.add(cmbDiscounts, cc.xyw(3, 3, 3));

        builder.add(txtDescription, cc.xyw(3, 7, 3));
        builder.add(cmbDebitCredit, cc.xyw(3, 9, 3));
        builder.add(cmbBaseNet, cc.xyw(3, 11, 3));
        // Rate and the short fields after it take only column 3, which leaves column 5 for the
        // percent sign on row 13 and the per-unit checkbox on row 21.
        builder.add(txtRate, cc.xy(3, 13));
        builder.add(lblRatePercentSign, cc.xy(5, 13));
        builder.add(cmbRateFlag, cc.xy(3, 15));
        builder.add(txtNumberOfRoundingDecimals, cc.xy(3, 17));
        builder.add(txtAmount, cc.xy(3, 21));
        builder.add(cmbUnitOfMeasure, cc.xy(3, 23));
        builder.add(chkAmountPerUnit, cc.xy(5, 21));

        // The form goes in the centre with the error panel below it, and setContentArea passes the
        // combined panel to DialogPanel.
        JPanel content = new JPanel();
        content.setLayout(new java.awt.BorderLayout());
        content.add(mainPanel, java.awt.BorderLayout.CENTER);
        content.add(errorPanel, java.awt.BorderLayout.SOUTH);

        setContentArea(content);
    }

    /**
     * Get the selected discount
     */
    public ItemDiscount getDiscount() {
        // Returns the same object given to setDiscount, including whatever edits the listeners
        // have written into it.
        return currentDiscount;
    }

    /**
     * Set the discount info
     */
    public void setDiscount(ItemDiscount discount) {
        // Assigning before updateView matters: the widget updates in updateView fire the item
        // listeners, and those write into this discount rather than the previous one.
        currentDiscount = discount;
        updateView();
    }
    /**
     * Update UI.
     */
    public void updateView() {
        // A null discount goes to clear and returns before the enable rules run and before the
        // error panel is emptied.
        if (currentDiscount == null) {
            clear();
            return;
        } else {
            // Concatenating an int with "" gives plain digits, so sequence 3 shows as "3". The
            // combo selections below fire their item listeners, which write values back into
            // currentDiscount. In ADD mode, a DiscountDetail selected here prefills other values,
            // so the order of these lines decides what ends up shown and stored.
            txtDiscountSequence.setText("" + currentDiscount.getDiscountSequence());
            txtDescription.setText(currentDiscount.getDescription());
            cmbDiscounts.setSelectedItem(currentDiscount.getDiscountCode());
            cmbDebitCredit.setSelectedItem(currentDiscount.getDebitCredit());
            cmbBaseNet.setSelectedItem(currentDiscount.getBaseNet());
            txtRate.setText("" + currentDiscount.getDiscountPercentage());
            txtAmount.setText("" + currentDiscount.getDiscountAmount());
            // setSelected fires the checkbox listener only when the state changes, and that
            // listener is what enables or disables the unit combo.
            chkAmountPerUnit.setSelected(currentDiscount.isPerUnit());
            cmbUnitOfMeasure.setSelectedItem(currentDiscount.getUnitOfMeasure());
            cmbRateFlag.setSelectedItem(currentDiscount.getRateFlag());
            txtNumberOfRoundingDecimals.setText("" + currentDiscount.getNumberOfRoundingDecimals());

            // DELETE shows the discount read-only, with all eleven editable widgets disabled.
            if (operation == DiscountEditorDialog.DELETE) {
                txtDiscountSequence.setEnabled(false);
                cmbDiscounts.setEnabled(false);
                txtDescription.setEnabled(false);
                cmbDebitCredit.setEnabled(false);
                cmbBaseNet.setEnabled(false);
                txtRate.setEnabled(false);
                txtAmount.setEnabled(false);
                chkAmountPerUnit.setEnabled(false);
                cmbUnitOfMeasure.setEnabled(false);
                cmbRateFlag.setEnabled(false);
                txtNumberOfRoundingDecimals.setEnabled(false);
            } else if (operation == DiscountEditorDialog.INSERT) {
                txtDiscountSequence.setEnabled(true);
                cmbDiscounts.setEnabled(true);
                txtDescription.setEnabled(true);
                cmbDebitCredit.setEnabled(true);
                cmbBaseNet.setEnabled(true);
                txtRate.setEnabled(true);
                txtAmount.setEnabled(true);
                chkAmountPerUnit.setEnabled(true);
                cmbRateFlag.setEnabled(true);
                txtNumberOfRoundingDecimals.setEnabled(true);
            } else {
                txtDiscountSequence.setEnabled(false);
                cmbDiscounts.setEnabled(true);
                txtDescription.setEnabled(true);
                cmbDebitCredit.setEnabled(true);
                cmbBaseNet.setEnabled(true);
                txtRate.setEnabled(true);
                txtAmount.setEnabled(true);
                chkAmountPerUnit.setEnabled(true);
                cmbRateFlag.setEnabled(true);
                txtNumberOfRoundingDecimals.setEnabled(true);
            }
            // Messages set earlier through setErrorMessages are removed each time a non-null
            // discount is shown.
            errorPanel.removeAll();
        }
    }
    /**
     * @see com.cms.common.ui.DialogPanel#setErrorMessages(ServiceResponseMessageList)
     */
    public void setErrorMessages(ServiceResponseMessageList errors) {
        // Messages go to the panel under the form and stay there until the next updateView with a
        // non-null discount removes them.
        errorPanel.setErrorMessages(errors);
    }

    /**
     * @see com.cms.common.ui.DialogPanel#clear()
     */
    public void clear() {
    }

    public OrderItem getCurrentOrderItem() {
        return currentOrderItem;
    }

    public void setCurrentOrderItem(OrderItem currentOrderItem) {
        this.currentOrderItem = currentOrderItem;
    }

}
