/*
 * Panel that lets the user pick a customer role and a customer code, using a combo and a selector
 * whose list is swapped between two models. The models are filled by requests dispatched during
 * construction. A prompt from the selector opens a modal simple-search dialog. Its detail button
 * leads to a modal detailed-search dialog, and cancelling that dialog reopens the simple one. A
 * choice made in either dialog is written back into the selector. A role change swaps the
 * selector's model and passes the type to both search utilities, and each refresh of the detailed
 * search is sent to the registered criteria listeners.
 */
package com.cms.plugin.oe.ui.customerselector;

import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.data.CodeValue;
import com.cms.common.oe_refactored.ui.customerselector.DetailCustomerSelectorUtility;
import com.cms.common.oe_refactored.ui.customerselector.DetailedCustomerSelectionCriteria;
import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.DialogPanel;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsComboBox;
import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.selector.CmsSelector;
import com.cms.common.ui.component.selector.CmsSelectorModel;
import com.cms.common.ui.component.selector.SelectorSelectionListener;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.oe.OEComponentFactory;
import com.cms.plugin.oe.OrderEntryTaskController;
import com.cms.plugin.oe.requests.OERequestResponseDescriptorFactory;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CustomerSelector extends JPanel implements ActionListener {
    /**
     * Used here only to log a role value other than "B" or "S".
     */
    static Logger logger = LogManager
            .getLogger(CustomerSelector.class);

    public static final int MAXIMUM_CUSTOMER_NAME_LENGTH = 30;

    public static final int MAXIMUM_CUSTOMER_CODE_LENGTH = 8;

    /**
     * Layout values accepted by the constructor. For any other value, buildUI adds nothing to the
     * view panel.
     */
    public static final int LAYOUT_GRID = 2;

    public static final int LAYOUT_STACKED = 1;

    /**
     * Zero insets shared by every cell of the stacked layout.
     */
    private static Insets insets = new Insets(0, 0, 0, 0);

    private JPanel viewPanel;

    private CmsLabel lblRole, lblSelectCustomer;

    private CmsComboBox cmbRole;

    /**
     * Filled asynchronously or synchronously by the bill-to list request in initUI; the selector
     * shows it while the role is not "S".
     */
    private CmsSelectorModel billToCustomerModel;

    private CmsSelectorModel shipToCustomerModel;

    private CmsSelector selCustomer;

    private CmsButton btnSimpleSelect,
            btnDetailedSearch,
            btnSimpleCancel;

    private CmsDialog simpleSelectDialog;

    private ButtonBar simpleButtonBar;

    private CmsButton btnDetailSelect,
            btnDetailCancel;

    private CmsDialog detailSelectDialog;

    private ButtonBar detailButtonBar;

    private CustomerSelectorUtility selectorUtility;

    private DetailCustomerSelectorUtility detailSelectorUtility;

    /**
     * Each flag is set at the end of its init method, and the show methods rebuild the dialog when
     * the flag is false. Both are true once the constructor finishes.
     */
    private boolean isSimpleSelectionUtilityInitialized, isDetailSelectionUtilityInitialized;

    private int layout;

    private ResourceBundle uiText = null;

    public CustomerSelector() {
        this(LAYOUT_STACKED);
    }

    /**
     * The bundle must be set before init, because every label, button and dialog title is read
     * from it.
     */
    public CustomerSelector(int layout) {
        this.layout = layout;
        uiText =OrderEntryTaskController.getBundle();
        init();
    }

    public String getCustomerCode() {
        return selCustomer.getCode();
    }

    public String getRoleCode() {
        return cmbRole.getSelectedItem().toString();
    }

    public void setCustomerCode(String s) {
        selCustomer.setCode(s);
    }

    /**
     * The model is chosen directly: "S" gives ship-to and any other value gives bill-to. Both
     * utilities are told the type. A null argument throws NullPointerException at equals. If the
     * combo's item listener fires, it clears the customer code, so set the code after the role.
     */
    public void setRoleCode(String s) {
        cmbRole.setSelectedItem(s);
        selCustomer.setModel(s.equals("S")?shipToCustomerModel:billToCustomerModel);
        selectorUtility.setCustomerType(s);
        detailSelectorUtility.setCustomerType(s);
    }

    /**
     * The order matters. initUI creates cmbRole and selCustomer, which the button handlers use.
     * The two action methods build the button bars that the utility methods put into the dialogs.
     * The utilities must exist before the role listener calls setCustomerType on them.
     */
    private void init() {
        initUI();
        initSimpleActions();
        initDetailActions();
        initSimpleSelectionUtility();
        initDetailSelectionUtility();
    }

    /**
     * Centres the dialog over this panel's window when the panel is in one. Because the dialog is
     * modal, setVisible(true) blocks until a button hides it.
     */
    void showSimpleSelectionUtility() {
        if (!isSimpleSelectionUtilityInitialized) {
            initSimpleSelectionUtility();
        }

        Container rootPane = SwingUtilities.getAncestorOfClass(
                JRootPane.class, this);
        if (rootPane != null)
            simpleSelectDialog.setLocationRelativeTo(rootPane);
        simpleSelectDialog.setVisible(true);
    }

    void showDetailSelectionUtility() {
        if (!isDetailSelectionUtilityInitialized) {
            initDetailSelectionUtility();
        }

        Container rootPane = SwingUtilities.getAncestorOfClass(
                JRootPane.class, this);
        if (rootPane != null)
            detailSelectDialog.setLocationRelativeTo(rootPane);
        detailSelectDialog.setVisible(true);
    }

    /**
     * Each call makes a new utility and dialog, replacing the old ones. A double-click in the
     * table triggers the Select button, so it behaves the same as pressing Select.
     */
    private void initSimpleSelectionUtility() {
        selectorUtility = new CustomerSelectorUtility();
        selectorUtility.getTable().addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    btnSimpleSelect.doClick();
                }
            }
        });
        DialogPanel panel = new DialogPanel();
        panel.setContentArea(selectorUtility);
        panel.setButtonBar(simpleButtonBar);

        simpleSelectDialog = new CmsDialog();
        simpleSelectDialog.getContentPane().add(panel);
        simpleSelectDialog.setTitle(uiText.getString("customerSelectionUtility"));
        simpleSelectDialog.setModal(true);
        simpleSelectDialog.pack();
        isSimpleSelectionUtilityInitialized = true;
    }

    public CmsDataModelWrapper getDetailedCustomerSearchWrapper() {
        return detailSelectorUtility.getDetailedCustomerSearchWrapper();
    }

    /**
     * A refresh in the detailed search passes its DetailedCustomerSelectionCriteria to the
     * overload that calls detailedCriteria on every registered listener.
     */
    private void initDetailSelectionUtility() {
        detailSelectorUtility = new DetailCustomerSelectorUtility();
        detailSelectorUtility.addRefreshListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                fireCustomerSelectionCriteriaChanged(detailSelectorUtility.getCustomerSelectionCriteria());
            }
        });

        detailSelectorUtility.getTable().addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    btnDetailSelect.doClick();
                }
            }
        });

        DialogPanel panel = new DialogPanel();
        panel.setContentArea(detailSelectorUtility);
        panel.setButtonBar(detailButtonBar);

        detailSelectDialog = new CmsDialog();
        detailSelectDialog.getContentPane().add(panel);
        detailSelectDialog.setTitle(uiText.getString("detailedCustomerSelectionUtility"));
        detailSelectDialog.setModal(true);
        detailSelectDialog.pack();
        isDetailSelectionUtilityInitialized = true;
    }

    private void initSimpleActions() {
        simpleButtonBar = new ButtonBar(0);
        btnSimpleSelect = new CmsButton(uiText.getString("select"));
        btnDetailedSearch = new CmsButton(uiText.getString("detailSearch"));
        // The detailed search button starts disabled, so the detailed dialog can open from here
        // only once the button has been enabled.
        btnDetailedSearch.setEnabled(false);
        btnSimpleCancel = new CmsButton(uiText.getString("cancel"));

        // The role is set before the code. If setting the role fires the role listener, that
        // listener clears the code, and the code chosen in the dialog is then written over the
        // cleared value.
        btnSimpleSelect.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                simpleSelectDialog.setVisible(false);
                cmbRole.setSelectedItem(selectorUtility.getRole());
                selCustomer.setCode(selectorUtility.getSelection());
            }
        });

        btnDetailedSearch.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                simpleSelectDialog.setVisible(false);
                showDetailSelectionUtility();
            }
        });

        btnSimpleCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                simpleSelectDialog.setVisible(false);
            }
        });

        simpleButtonBar.addButton(btnSimpleSelect);
        simpleButtonBar.addButton(btnDetailedSearch);
        simpleButtonBar.addButton(btnSimpleCancel);

        simpleButtonBar.build();
    }

    private void initDetailActions() {
        detailButtonBar = new ButtonBar(0);
        btnDetailSelect = new CmsButton(uiText.getString("select"));
        btnDetailCancel = new CmsButton(uiText.getString("cancel"));

        // Only the code is copied back. The role stays as it is, and the detail utility's type
        // already follows the role combo.
        btnDetailSelect.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                detailSelectDialog.setVisible(false);
                selCustomer.setCode(detailSelectorUtility.getSelection());
            }
        });

        // Cancelling the detailed search returns to the simple selection dialog
        btnDetailCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                detailSelectDialog.setVisible(false);
                simpleSelectDialog.setVisible(true);
            }
        });

        detailButtonBar.addButton(btnDetailSelect);
        detailButtonBar.addButton(btnDetailCancel);

        detailButtonBar.build();
    }

    private void initUI() {
        viewPanel = new JPanel();
        lblRole = new CmsLabel( uiText.getString("customerType")+":");
        lblSelectCustomer = new CmsLabel(uiText.getString("customer")+":        ");

        cmbRole = OEComponentFactory.getCustomerRoleComboBox();

        // Both lists are requested during construction. The selector starts on the bill-to model.
        billToCustomerModel = new CmsSelectorModel("BillTo");
        shipToCustomerModel = new CmsSelectorModel("ShipTo");
        Request req = new Request(OERequestResponseDescriptorFactory
                .getBillToListDescriptor(), billToCustomerModel);
        RequestResponseDispatcher.dispatchRequest(req);

        req = new Request(
                OERequestResponseDescriptorFactory.getShipToListDescriptor(),
                shipToCustomerModel);
        RequestResponseDispatcher.dispatchRequest(req);

        selCustomer = new CmsSelector(uiText.getString("customer"),
                billToCustomerModel, CodeValue.CODE_VALUE);
        // Registering this panel as the prompt listener sends a selector prompt to
        // actionPerformed, which opens the simple dialog.
        selCustomer.addPromptListener(this);
        selCustomer.forceUpperCase(true);

        // Switch the customer list between bill-to ("B") and ship-to ("S") customers
        cmbRole.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // Only SELECTED events are handled, so the DESELECTED event for the previous item
                // is ignored. Each branch clears the code, because a code from one list does not
                // belong to the other.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    if (e.getItem().equals("B")) {
                        selCustomer.setModel(billToCustomerModel);
                        selectorUtility.setCustomerType("B");
                        detailSelectorUtility.setCustomerType("B");
                        selCustomer.clearCode();
                    } else if (e.getItem().equals("S")) {
                        selCustomer.setModel(shipToCustomerModel);
                        selectorUtility.setCustomerType("S");
                        detailSelectorUtility.setCustomerType("S");
                        selCustomer.clearCode();
                    } else {
                        logger.debug("item state changed to ? " + e);
                    }
                }
            }
        });
        // Focus is requested later on the event thread, which gives the panel a chance to be added
        // to a shown window first.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                cmbRole.requestFocus();
            }
        });

        buildUI();
    }

    private void buildUI() {
        // The layout field chosen in the constructor decides which builder runs. The view panel
        // then fills this panel.
        if (layout == LAYOUT_STACKED)
            buildStackedLayout(viewPanel);
        else if (layout == LAYOUT_GRID)
            buildGridLayout(viewPanel);
        setLayout(new BorderLayout());
        add(viewPanel, BorderLayout.CENTER);
    }

    /**
     * A single column of four rows: role label, role combo, customer label and customer selector.
     * The labels keep their natural width, and the inputs fill horizontally.
     */
    private void buildStackedLayout(JPanel parent) {

        parent.setLayout(new GridBagLayout());
        parent.add(lblRole, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
        parent.add(cmbRole, new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets,
                0, 0));
        parent.add(lblSelectCustomer, new GridBagConstraints(1, 3, 1, 1, 1.0,
                1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, insets,
                0, 0));
        parent.add(selCustomer, new GridBagConstraints(1, 4, 1, 1, 1.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets,
                0, 0));
    }

    private void buildGridLayout(JPanel parent) {
        // Label column of 100dlu, a 3dlu gap and a value column of 150dlu. The row spec is empty
        // because DefaultFormBuilder adds a row for each append.
        FormLayout layout = new FormLayout("100dlu, 3dlu, 150dlu", "");
        DefaultFormBuilder builder = new DefaultFormBuilder(parent, layout);

        builder.append(lblRole, cmbRole);
        builder.append(lblSelectCustomer, selCustomer);
    }

    /**
     * The listener goes on the selector itself, so it hears selections from whichever model,
     * bill-to or ship-to, is active.
     */
    public void addBillToSelectionListener(SelectorSelectionListener listener) {
        selCustomer.addSelectionListener(listener);
    }

    public void removeBillToSelectionListener(SelectorSelectionListener listener) {
        selCustomer.removeSelectionListener(listener);
    }

    /**
     * Called by the selector's prompt, as registered in initUI.
     */
    public void actionPerformed(ActionEvent e) {
        showSimpleSelectionUtility();
    }

    private void fireCustomerSelectionCriteriaChanged(
            CustomerSelectionCriteria criteria) {
        // listenerList is the EventListenerList inherited from JComponent. Listeners are called in
        // the order of the array it returns.
        Object[] listeners = listenerList
                .getListeners(CustomerSelectionCriteriaChangeListener.class);

        for (int i = 0; i < listeners.length; i++) {
            ((CustomerSelectionCriteriaChangeListener) listeners[i])
                    .simpleCriteria(criteria);
        }
    }

    private void fireCustomerSelectionCriteriaChanged(
            DetailedCustomerSelectionCriteria criteria) {
        Object[] listeners = listenerList
                .getListeners(CustomerSelectionCriteriaChangeListener.class);

        for (int i = 0; i < listeners.length; i++) {
            ((CustomerSelectionCriteriaChangeListener) listeners[i])
                    .detailedCriteria(criteria);
        }
    }

    public void addCustomerSelectionCriteriaChangeListener(
            CustomerSelectionCriteriaChangeListener listener) {
        listenerList.add(CustomerSelectionCriteriaChangeListener.class,
                listener);
    }

    public void removeCustomerSelectionCriteriaChangeListener(
            CustomerSelectionCriteriaChangeListener listener) {
        listenerList.remove(CustomerSelectionCriteriaChangeListener.class,
                listener);
    }

    /**
     * Only the two inputs are switched. super.setEnabled is not called, so the panel's own enabled
     * state does not change.
     */
    public void setEnabled(boolean isEnable) {
        cmbRole.setEnabled(isEnable);
        selCustomer.setEnabled(isEnable);
    }

    /**
     * Exposes the combo so callers can add their own listeners or read the role directly.
     */
    public CmsComboBox getRoleComboBox() {
        return cmbRole;
    }
}
