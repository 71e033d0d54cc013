/*
 * Edits an order item's sales rep, commission figures and four dates, writing each change into the
 * item's commission policy or date info as the user makes it. init must run first: it builds the
 * sales rep panel and date controls, wires the listeners that push edits into the item, and lays
 * them out as a label/value form. setOrderItem swaps the item and refreshes the controls from it,
 * so a non-null item can only be set after init. Every listener reads the orderItem field when its
 * event fires, so it follows whichever item was set last.
 */
package com.cms.plugin.oe.ui.orderitem;

import com.cms.common.ui.FormConstants;
import com.cms.common.ui.Util;
import com.cms.common.ui.component.CmsDateControl;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.DateSelectionListener;
import com.cms.common.ui.component.InsetPanel;
import com.cms.plugin.oe.OEComponentFactory;
import com.cms.plugin.oe.OrderEntryTaskController;
import com.cms.plugin.oe.order.orderitem.OrderItem;
import com.cms.plugin.oe.ui.salesman.SalesAgentListener;
import com.cms.plugin.oe.ui.salesman.SalesRepPanel;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JPanel;

public class DatesPanel extends InsetPanel {
    private SalesRepPanel salesRepPanel;
    private CmsLabel lblPromiseDate;
    private CmsLabel lblCancelDate;
    private CmsLabel lblRequestedDate;
    private CmsLabel lblNoShipBefore;
    private CmsDateControl dcPromiseDate;
    private CmsDateControl dcCancelDate;
    private CmsDateControl dcRequestedDate;
    private CmsDateControl dcNoShipBefore;

    private JPanel viewPanel;
    private OrderItem orderItem;
    private ResourceBundle uiText = null;


    /**
     * Loads the UI text bundle that init reads the label text from.
     */
    public DatesPanel() {
        uiText = OrderEntryTaskController.getBundle();
    }

    public void setOrderItem(OrderItem orderItem) {
        this.orderItem = orderItem;
        updateView();
    }

    /**
     * Stores the item only. Unlike the no-arg constructor it does not load uiText, which init
     * reads for the label text.
     */
    public DatesPanel(OrderItem orderItem) {
        this.orderItem = orderItem;
    }

    public void init() {
        salesRepPanel = OEComponentFactory.getSalesRepPanel();
        // Agent or commission changes reported by the sales rep panel are copied into the item's
        // commission policy. When no item is set, they are dropped.
        salesRepPanel.addSalesAgentListener(new SalesAgentListener() {
            public void salesAgentCodeChanged(String salesAgentCode) {
                if (orderItem != null) {
                    orderItem.getCommissionPolicy().setSalesmanCode(salesAgentCode);
                }
            }

            public void commissionsChanged(double commissionPercentage, double commissionRate) {
                if (orderItem != null) {
                    orderItem.getCommissionPolicy().setCommissionPercentage(commissionPercentage);
                    orderItem.getCommissionPolicy().setCommissionRate(commissionRate);
                }
            }
        });
        // Text typed in the commission fields is committed on focus loss; a blank or non-numeric
        // entry is ignored and the stored value is kept.
        salesRepPanel.getCommissionPctTextField().addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                if (orderItem != null) {
                    try {
                        // Double.parseDouble trims surrounding whitespace, so " 7.5 " commits 7.5.
                        orderItem.getCommissionPolicy().setCommissionPercentage(Double.parseDouble(salesRepPanel.getCommissionPctTextField().getText()));
                    } catch (NumberFormatException ex) {
                        // keep the stored value
                    }
                }
            }
        });
        // Same commit-on-focus-loss rule as the percentage field, applied to the rate.
        salesRepPanel.getCommissionRateTextField().addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                if (orderItem != null) {
                    try {
                        orderItem.getCommissionPolicy().setCommissionRate(Double.parseDouble(salesRepPanel.getCommissionRateTextField().getText()));
                    } catch (NumberFormatException ex) {
                        // keep the stored value
                    }
                }
            }
        });

        lblPromiseDate = new CmsLabel(uiText.getString("promiseDate") + ":");
        lblCancelDate = new CmsLabel(uiText.getString("cancelDate") + ":");
        lblRequestedDate = new CmsLabel(uiText.getString("requestedDate") + ":");
        lblNoShipBefore = new CmsLabel(uiText.getString("noShipBefore") + ":");

        dcPromiseDate = new CmsDateControl();
        // Each date control pushes its selected date into the matching field of the item's date
        // info. These handlers do not check for a null item, so an item has to be set before a
        // date is picked.
        dcPromiseDate.addDateSelectionListener(new DateSelectionListener() {
            public void dateSelectionChanged(Date date) {
                orderItem.getItemDateInfo().setPromiseDate(date);
            }
        });
        dcCancelDate = new CmsDateControl();
        dcCancelDate.addDateSelectionListener(new DateSelectionListener() {
            public void dateSelectionChanged(Date date) {
                orderItem.getItemDateInfo().setCancelDate(date);
            }
        });
        dcRequestedDate = new CmsDateControl();
        dcRequestedDate.addDateSelectionListener(new DateSelectionListener() {
            public void dateSelectionChanged(Date date) {
                orderItem.getItemDateInfo().setRequestDate(date);
            }
        });
        // The no-ship-before control is stored as the item's first ship date.
        dcNoShipBefore = new CmsDateControl();
        dcNoShipBefore.addDateSelectionListener(new DateSelectionListener() {
            public void dateSelectionChanged(Date date) {
                orderItem.getItemDateInfo().setFirstShipDate(date);
            }
        });

        // Three columns (label, 3dlu gap, value) and nine rows. The sales rep panel fills row 1
        // across all columns, then comes a 15dlu gap, and the four label/date pairs sit in rows 3,
        // 5, 7 and 9 with 3dlu gaps between them.
        FormLayout layout = new FormLayout(
                FormConstants.LABEL_COLUMN_WIDTH + ", 3dlu, " + FormConstants.VALUE_COLUMN_WIDTH,
                "p, 15dlu ,p,3dlu,p,3dlu,p,3dlu,p");
        PanelBuilder builder = new PanelBuilder(layout);
        CellConstraints cc = new CellConstraints();

        builder.add(salesRepPanel, cc.xyw(1, 1, 3));
        builder.add(lblPromiseDate, cc.xy(1, 3));
        builder.add(lblCancelDate, cc.xy(1, 5));
        builder.add(lblRequestedDate, cc.xy(1, 7));
        builder.add(lblNoShipBefore, cc.xy(1, 9));
        builder.add(dcPromiseDate, cc.xy(3, 3));
        builder.add(dcCancelDate, cc.xy(3, 5));
        builder.add(dcRequestedDate, cc.xy(3, 7));
        builder.add(dcNoShipBefore, cc.xy(3, 9));

        viewPanel = builder.getPanel();

        setLayout(new GridBagLayout());
        add(viewPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTH, GridBagConstraints.BOTH,
                FormConstants.FILLER_INSETS, 0, 0));
    }

    /**
     * Copies the item's values into the controls. Commission numbers become text by string
     * concatenation, so 5.0 shows as "5.0". A null item hands off to clear instead.
     */
    private void updateView() {
        if (orderItem == null) {
            clear();
            return;
        }

        salesRepPanel.setSalesAgentCode(orderItem.getCommissionPolicy().getSalesmanCode());
        salesRepPanel.setCommissionPercentage(orderItem.getCommissionPolicy().getCommissionPercentage() + "");
        salesRepPanel.setCommissionRate(orderItem.getCommissionPolicy().getCommissionRate() + "");
        dcPromiseDate.setValue(orderItem.getItemDateInfo().getPromiseDate());
        dcCancelDate.setValue(orderItem.getItemDateInfo().getCancelDate());
        dcRequestedDate.setValue(orderItem.getItemDateInfo().getRequestDate());
        dcNoShipBefore.setValue(orderItem.getItemDateInfo().getFirstShipDate());
    }

    public void clear() {

    }

    /**
     * Reaches every nested child that Util.getChildrenRecursive returns, so labels and the sales
     * rep panel's inner fields are switched along with the date controls.
     */
    public void setEnabled(boolean b) {
        Component[] c = Util.getChildrenRecursive(this);
        for (int i = 0; i < c.length; i++) {
            c[i].setEnabled(b);
        }
    }

    /**
     * Toggles only the four date controls and the sales rep panel's editable state. Unlike
     * setEnabled, it leaves the labels alone.
     */
    public void setUIEditable(boolean enable) {
        dcCancelDate.setEnabled(enable);
        dcNoShipBefore.setEnabled(enable);
        dcPromiseDate.setEnabled(enable);
        dcRequestedDate.setEnabled(enable);
        salesRepPanel.setUIEditable(enable);
    }

    /**
     * Applies the cursor to every nested child, so it also shows over the child controls and not
     * only over this panel's background.
     */
    public void setCursor(Cursor c) {
        Component[] cc = Util.getChildrenRecursive(this);
        for (int i = 0; i < cc.length; i++) {
            cc[i].setCursor(c);
        }
    }
}
