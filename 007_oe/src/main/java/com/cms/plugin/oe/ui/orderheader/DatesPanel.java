/*
 * Shows and edits the order's commission policy (sales agent, commission percentage and commission
 * rate) through a SalesRepPanel, and below it shows the order's global quantity with a button that
 * opens the global discounts dialog. init builds both sub-panels and must run before updateView,
 * dataModelUpdated or setUIEditable, which all use them. Edits flow from the sales rep widgets
 * into the order's commission policy; percentage or rate values typed by hand also notify the
 * HeaderChangeListener. Changes to the order come back through dataModelUpdated, which refreshes
 * every field from the order on the Swing event thread.
 */
package com.cms.plugin.oe.ui.orderheader;

import com.cms.common.data.DataModelListener;
import com.cms.common.ui.DisplayPanel;
import com.cms.common.ui.FormConstants;
import com.cms.common.ui.Utilities;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsComboBox;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.InsetPanel;
import com.cms.common.ui.preferences.ComboBoxPreferences;
import com.cms.common.ui.preferences.UIPreferencesManager;
import com.cms.plugin.oe.OEComponentFactory;
import com.cms.plugin.oe.OrderEntryTaskController;
import com.cms.plugin.oe.order.CustomerOrder;
import com.cms.plugin.oe.ui.salesman.SalesAgentListener;
import com.cms.plugin.oe.ui.salesman.SalesRepPanel;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class DatesPanel extends InsetPanel implements DataModelListener {

    private DatesDisplayOnlyPanel displayOnlyPanel;
    private SalesRepPanel salesRepPanel;
    private JPanel viewPanel;
    private CustomerOrder order;
    private HeaderChangeListener headerChangeListener;
    private boolean isUpdatingView;

    public DatesPanel(CustomerOrder order, HeaderChangeListener headerChangeListener) {
        this.order = order;
        this.headerChangeListener = headerChangeListener;
        // Registration happens in the constructor, so the order can call dataModelUpdated as soon
        // as the panel exists; init must have completed before the queued updateView runs, because
        // it reads salesRepPanel and displayOnlyPanel.
        order.addDataModelListener(this);
    }

    public void init() {
        // make sure the preferences manager is initialized
        UIPreferencesManager.getInstance();

        salesRepPanel = OEComponentFactory.getSalesRepPanel();
        // Agent code and commission changes reported by the sales rep panel are written straight
        // into the order's commission policy; unlike the focus handlers below, this path does not
        // call headerChanged.
        salesRepPanel.addSalesAgentListener(new SalesAgentListener() {
            @Override
            public void salesAgentCodeChanged(String salesAgentCode) {
                order.getCommissionPolicy().setSalesmanCode(salesAgentCode);
            }

            @Override
            public void commissionsChanged(double commissionPercentage,
                                           double commissionRate) {
                order.getCommissionPolicy().setCommissionPercentage(commissionPercentage);
                order.getCommissionPolicy().setCommissionRate(commissionRate);
            }
        });

        // when the field is left, capture and set the value entered manually
        salesRepPanel.getCommissionPctTextField().addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                // Double.parseDouble throws NumberFormatException on empty or non-numeric text, so
                // a blank or mistyped field is reset to the order's stored percentage, which is
                // kept.
                Double commissionPct;
                try {
                    commissionPct = Double.parseDouble(salesRepPanel.getCommissionPctTextField().getText());
                } catch (NumberFormatException nfe) {
                    salesRepPanel.setCommissionPercentage("" + order.getCommissionPolicy().getCommissionPercentage());
                    return;
                }
                // The header listener fires only on a real change: with a stored 5.0, typing "5"
                // parses to 5.0, so nothing is set and no notification is sent.
                if (order.getCommissionPolicy().getCommissionPercentage() != commissionPct.doubleValue()) {
                    order.getCommissionPolicy().setCommissionPercentage(commissionPct);
                    headerChangeListener.headerChanged(DatesPanel.this);
                }
            }
        });

        // when the field is left, capture and set the value entered manually
        salesRepPanel.getCommissionRateTextField().addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                // Double.parseDouble throws NumberFormatException on empty or non-numeric text, so
                // leaving the field blank or with a typo resets it to the order's stored rate,
                // which is kept.
                Double commissionRate;
                try {
                    commissionRate = Double.parseDouble(salesRepPanel.getCommissionRateTextField().getText());
                } catch (NumberFormatException nfe) {
                    salesRepPanel.setCommissionRate("" + order.getCommissionPolicy().getCommissionRate());
                    return;
                }
                // Same rule as the percentage: an equal parsed value leaves the policy untouched
                // and sends no header notification.
                if (order.getCommissionPolicy().getCommissionRate() != commissionRate.doubleValue()) {
                    order.getCommissionPolicy().setCommissionRate(commissionRate);
                    headerChangeListener.headerChanged(DatesPanel.this);
                }
            }
        });

        //register with UIPreferencesManager
        CmsComboBox salesAgenComboBox = salesRepPanel.getSalesAgenComboBox();
        // The cast requires the combo box to carry ComboBoxPreferences; the key and owning class
        // are set before load so the saved view is read under that key, and only then is the box
        // handed to the preferences manager.
        ComboBoxPreferences uiPrefs = (ComboBoxPreferences) salesAgenComboBox.getUIPreferences();
        uiPrefs.setViewPreferenceKey("policies_sales_agent_view");
        uiPrefs.setClassForPreferences(getClass());
        uiPrefs.load();
        UIPreferencesManager.addComponent("ORDER_ENTRY", salesAgenComboBox);


        displayOnlyPanel = new DatesDisplayOnlyPanel();
        displayOnlyPanel.init();

        // Five columns (label, 3dlu gap, value, gap, preferred width) and three rows (content,
        // gap, content); both sub-panels span all five columns, the sales rep panel on row 1 and
        // the display panel on row 3.
        FormLayout layout = new FormLayout(
            FormConstants.LABEL_COLUMN_WIDTH + ", 3dlu," + FormConstants.VALUE_COLUMN_WIDTH + ", " +
            FormConstants.STANDARD_COLUMN_GAP + ",p",
            "p," + FormConstants.STANDARD_ROW_GAP + ",p");
        PanelBuilder builder = new PanelBuilder(layout);
        CellConstraints cc = new CellConstraints();
        builder.add(salesRepPanel, cc.xyw(1, 1, 5));
        builder.add(displayOnlyPanel, cc.xyw(1, 3, 5));
        viewPanel = builder.getPanel();

        setLayout(new GridBagLayout());
        // Weights of 1.0 with BOTH fill let viewPanel take all spare space in this panel, anchored
        // to the top.
        add(viewPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH,
                                              FormConstants.FILLER_INSETS, 0, 0));

        // Fills the new widgets from the order so the panel starts in step with the current
        // commission policy and global quantity.
        updateView();
    }

    private void updateView() {
        isUpdatingView = true;
        salesRepPanel.setSalesAgentCode(order.getCommissionPolicy().getSalesmanCode());
        // String concatenation uses Double's text form, so a percentage of 5 is shown as "5.0".
        salesRepPanel.setCommissionPercentage("" + order.getCommissionPolicy().getCommissionPercentage());
        salesRepPanel.setCommissionRate("" + order.getCommissionPolicy().getCommissionRate());
        displayOnlyPanel.updateView();
        isUpdatingView = false;
    }


    public void dataModelUpdated() {
        // The refresh is queued with invokeLater so it runs on the Swing event thread, whichever
        // thread the order's notification arrives on.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                updateView();
            }
        });

    }

    /**
     * Both sub-panels are switched together; in the display panel only the global discounts button
     * is affected.
     */
    public void setUIEditable(boolean editable) {
        salesRepPanel.setUIEditable(editable);
        displayOnlyPanel.setUIEditable(editable);

    }

    /**
     * Inner, non-static class, so it reads the enclosing panel's order and centers the dialog
     * relative to DatesPanel.this.
     */
    class DatesDisplayOnlyPanel extends DisplayPanel {
        private CmsLabel lblGlobalQuantity;
        private CmsLabel lblGlobalQuantityValue;
        private CmsButton btnGlobalDiscounts;
        private GlobalDiscountsDialog globalDiscountsDialog;

        DatesDisplayOnlyPanel() {
        }

        void init() {
            setLayout(new BorderLayout());
            ResourceBundle resource = OrderEntryTaskController.getBundle();
            lblGlobalQuantity = new CmsLabel(resource.getString("globalQuantity") + ":");
            lblGlobalQuantityValue = new CmsLabel();
            btnGlobalDiscounts = new CmsButton(resource.getString("globalDiscounts") + "...");
            globalDiscountsDialog = OEComponentFactory.getGlobalDiscountsDialog();
            // Modal, so while the dialog is visible it blocks input to the other windows of the
            // application.
            globalDiscountsDialog.setModal(true);
            btnGlobalDiscounts.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    Utilities.centerDialog(DatesPanel.this, globalDiscountsDialog);
                }
            });

            // Rows are 3dlu top padding, the quantity row, a 15dlu gap, the button row and 3dlu
            // bottom padding; the button sits in the label column.
            FormLayout layout = new FormLayout(
                FormConstants.LABEL_COLUMN_WIDTH + ", 3dlu," + FormConstants.VALUE_COLUMN_WIDTH, "3dlu, p,15dlu,p, 3dlu");
            PanelBuilder builder = new PanelBuilder(layout);
            CellConstraints cc = new CellConstraints();
            builder.add(lblGlobalQuantity, cc.xy(1, 2));
            builder.add(btnGlobalDiscounts, cc.xy(1, 4));
            builder.add(lblGlobalQuantityValue, cc.xy(3, 2));
            JPanel panel = builder.getPanel();
            // Transparent so the background of the enclosing DisplayPanel shows through.
            panel.setOpaque(false);
            add(panel, BorderLayout.WEST);
        }

        void updateView() {
            // Shows the global quantity from the order's discount info as plain text; this is the
            // only field that updateView refreshes here.
            lblGlobalQuantityValue.setText("" + order.getDiscountInfo().getGlobalQuantity());
        }

        public void setUIEditable(boolean editable) {
            btnGlobalDiscounts.setEnabled(editable);
        }
    }
}
