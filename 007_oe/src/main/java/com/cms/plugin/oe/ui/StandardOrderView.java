/*
 * Lets one CustomerOrder be edited through header, line-item and totals panels, stacked top to
 * bottom in a grid bag layout. The view listens to the order both as data-model listener and as
 * data-state listener. State changes are applied on the event thread, where they set the cursor,
 * editability and visibility. Editability works at two levels: setOrderEditable records whether
 * the order may change at all, and setUIEditable reaches the sub-panels only when that flag is
 * true. setItemActions must run before a right-click on the line items, because it builds the menu
 * shown there; setDataModel changes which order is listened to but does not rebuild the panels.
 */
package com.cms.plugin.oe.ui;

import com.cms.common.ClientResourceManager;
import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.data.DataStateListener;
import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.DialogPanel;
import com.cms.common.ui.PluginScreenWithInquiries;
import com.cms.common.ui.Utilities;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.preferences.UIPrefs;
import com.cms.plugin.oe.OEComponentFactory;
import com.cms.plugin.oe.OrderEntryTaskController;
import com.cms.plugin.oe.order.CustomerOrder;
import com.cms.plugin.oe.ui.lineitem.LineItemTablePanel;
import com.cms.plugin.oe.ui.lineitem.OrderItemSelectionListener;
import com.cms.plugin.oe.ui.lineitem.QuickMultipleItemEntryPanel;
import com.cms.plugin.oe.ui.orderheader.OrderHeaderPanel;
import com.cms.plugin.oe.ui.total.OrderTotalPanel;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * View that lets a user enter a new order or make changes to an existing order.
 */
public class StandardOrderView extends PluginScreenWithInquiries implements CmsDataModelWrapper, DataStateListener {

    static Logger logger = LogManager.getLogger(StandardOrderView.class);

    /**
     * Holds the three sub-panels in one column and fills the center of the view.
     */
    private javax.swing.JPanel taskPane;

    private CustomerOrder order;
    private OrderHeaderPanel headerPanel;
    private LineItemTablePanel lineItemsPanel;
    private OrderTotalPanel orderTotalPanel;

    /**
     * Starts at -1 and is first set by setDataModel; dataModelUpdated compares the order's number
     * against it.
     */
    private int lastSelectedOrderNumber = -1;

    /**
     * False by default, so setUIEditable keeps the header and line items disabled until
     * setOrderEditable(true) is called.
     */
    private boolean isOrderEditable = false;

    private ResourceBundle uiText = null;

    // The GridbagConstraints for the panels comprising the task panel
    private static final GridBagConstraints HEADER_CONSTRAINT =
            new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 15, 0), 0, 0);
    /**
     * Rows 0, 1 and 2 of one column with equal weights, so extra height is split evenly among the
     * three panels; the insets leave 30 pixels between adjacent panels (15 below plus 15 above)
     * and 20 at the bottom.
     */
    private static final GridBagConstraints LINE_ITEMS_CONSTRAINT =
            new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(15, 0, 15, 0), 0, 0);
    private static final GridBagConstraints ORDER_TOTAL_CONSTRAINT =
            new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(15, 0, 20, 0), 0, 0);

    /**
     * Constructor.
     *
     * @param order
     * @param isOrderRevisionRequired
     */
    public StandardOrderView(CustomerOrder order, boolean isOrderRevisionRequired) {
        super("Order Maintenance");
        setName("StandOrderView");
        logger.debug("new StandardOrderView(" + order + ")");

        uiText = OrderEntryTaskController.getBundle();

        this.order = order;
        // The view registers on the order before the panels are built; setDataModel uses the same
        // pair of registrations when it swaps orders.
        order.addDataModelListener(this);
        order.addDataStateListener(this);

        // Only the header panel receives isOrderRevisionRequired.
        headerPanel = new OrderHeaderPanel(order, isOrderRevisionRequired);
        lineItemsPanel = OEComponentFactory.getLineItemTablePanel(order);
        orderTotalPanel = new OrderTotalPanel(order);

        // Must follow the panel construction above, because init calls init on each sub-panel and
        // places them.
        init();

        // Set first row selected by default
        if (order.getOrderItems().getOrderItemCount() != 0) {
            // Row 0 is selected only when the order has items; an empty order starts with no
            // selection.
            lineItemsPanel.setSelectedItem(0);
        }

        // These are the states for which dataStateChanged hides the view (1) or shows the wait
        // cursor (2).
        if (order.getState() == 1 || order.getState() == 2) {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }
    }

    /**
     * Clear all fields and detail views
     */
    public void clear() {
        headerPanel.clear();
        // Only the line-item selection is cleared; the items themselves stay.
        lineItemsPanel.clearSelection();
        removeAllCards();
    }

    /**
     * Set the line item button bar.
     *
     * @param buttonBar
     */
    public void setLineItemButtonBar(ButtonBar buttonBar) {
        lineItemsPanel.setButtonBar(buttonBar);
    }

    public void hold() {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        setUIEditable(false);
    }

    public void restart() {
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        // Enabling still goes through setUIEditable, so it has no effect while the order is not
        // editable.
        setUIEditable(true);
    }

    /**
     * Set the data model.
     *
     * @param model
     */
    public void setDataModel(CmsDataModel model) {
        logger.debug("setDataModel()");
        // Any other type, including null, throws; the old order is detached first so it stops
        // notifying this view.
        if (model instanceof CustomerOrder) {
            if (this.order != null) {
                this.order.removeDataModelListener(this);
                this.order.removeDataStateListener(this);
            }
            this.order = (CustomerOrder) model;
            this.order.addDataModelListener(this);
            this.order.addDataStateListener(this);
            // Recording the new number here means the next dataModelUpdated returns early unless
            // the number changes again.
            lastSelectedOrderNumber = this.order.getOrderNumber();
        } else {
            throw new RuntimeException("Wrong model type in StandardOrderView");
        }
    }

    public void dataModelUpdated() {
        logger.debug("dataModelUpdated()");

        // If the order number has not changed, just return
        if (lastSelectedOrderNumber == order.getOrderNumber()) {
            return;
        }

        // Remember the new order number
        lastSelectedOrderNumber = order.getOrderNumber();
    }

    public void addOrderItemSelectionListener(OrderItemSelectionListener listener) {
        lineItemsPanel.addOrderItemSelectionListener(listener);
    }

    public void removeOrderItemSelectionListener(OrderItemSelectionListener listener) {
        lineItemsPanel.removeOrderItemSelectionListener(listener);
    }

    private void init() {
        if (logger.isDebugEnabled()) {
            logger.debug("init()");
        }

        // Sub-panels are initialised before they get borders and are added to the grid.
        headerPanel.init();
        lineItemsPanel.init();
        orderTotalPanel.init();

        taskPane = new CmsPanel();
        taskPane.setLayout(new GridBagLayout());

        taskPane.setName("StandardOrderView.taskPane");

        headerPanel.setBorder(BorderFactory.createTitledBorder(CmsUIDefaults.getViewBorder(), uiText.getString("orderHeaderInformation")));
        lineItemsPanel.setBorder(BorderFactory.createTitledBorder(CmsUIDefaults.getViewBorder(), uiText.getString("orderLineItems")));
        orderTotalPanel.setBorder(BorderFactory.createTitledBorder(CmsUIDefaults.getViewBorder(), uiText.getString("orderTotals")));

        headerPanel.setName("StandardOrderView.headerPanel");
        lineItemsPanel.setName("StandardOrderView.lineItemsPanel");
        orderTotalPanel.setName("StandardOrderView.orderTotalPanel");

        taskPane.add(headerPanel, HEADER_CONSTRAINT);
        taskPane.add(lineItemsPanel, LINE_ITEMS_CONSTRAINT);
        taskPane.add(orderTotalPanel, ORDER_TOTAL_CONSTRAINT);

        setLayout(new BorderLayout());
        add(taskPane, BorderLayout.CENTER);

        // On a right-click over the table, the clicked row is selected unless it is the last row.
        // For example, with 5 rows a click on row 2 selects it, while row 4 or a point below the
        // rows (-1) leaves the selection unchanged. The popup is shown in every right-click case.
        lineItemsPanel.addTableMouseListener(new MouseAdapter() {
            /**
             * Shows the item popup menu on a right click.
             */
            public void mouseClicked(MouseEvent e) {
                if (e.getButton() == MouseEvent.BUTTON3) {
                    if (e.getSource() instanceof JTable) {
                        JTable table = (JTable) e.getSource();
                        // Select the clicked row, except the last one
                        int row = table.rowAtPoint(e.getPoint());
                        if ((row != -1) && (row != table.getRowCount() - 1)) {
                            lineItemsPanel.setSelectedItem(row);
                        }
                    } // if item was under click

                    itemPopupMenu.show(e.getComponent(), e.getX(), e.getY());

                } // if Popup needs to be displayed
            } // mouseClicked
        });
    }

    private JPopupMenu itemPopupMenu;

    /**
     * Set the actions that can operate on the line items.
     *
     * @param actions
     */
    public void setItemActions(Action[] actions) {
        // Each call replaces the menu, so only the latest actions appear, in array order.
        itemPopupMenu = new JPopupMenu();
        for (int loop = 0; loop < actions.length; loop++) {
            itemPopupMenu.add(actions[loop]);
        }
    }

    public void dataStateChanged(final int state) {
        // The Swing changes are queued with invokeLater, so they run on the event thread whichever
        // thread reports the state.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // State 1 only hides the view
                if (state != 1) {
                    // State 3 restores the default cursor and editing, and 2 shows the wait cursor
                    // and disables editing. Any other state except 1 shows the hand cursor and
                    // disables editing.
                    if (state == 3) {
                        setCursor(UIPrefs.getDefaultCursor());
                        setUIEditable(true);
                    } else if (state == 2) {
                        setCursor(UIPrefs.getWaitCursor());
                        setUIEditable(false);
                    } else {
                        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                        setUIEditable(false);
                    }
                }
                // The view is visible for every state except 1.
                setVisible(state != 1);
            }
        });
    }

    /**
     * Enable/Disable buttons and field entry.
     *
     * @param isUIEditable
     */
    public void setUIEditable(boolean isUIEditable) {
        // While the order is not editable, the argument is ignored and both panels are disabled;
        // the tabbed pane's enabled state is left unchanged here, and the totals panel is never
        // touched by this method.
        if (!isOrderEditable) {
            headerPanel.setUIEditable(false);
            lineItemsPanel.setUIEditable(false);
        } else {
            headerPanel.setUIEditable(isUIEditable);
            headerPanel.setTabbedPaneEnabled(isUIEditable);
            lineItemsPanel.setUIEditable(isUIEditable);
        }
    }

    /**
     * Set the UI Editable/non-editable depending on the status and allowable operations of
     * the current order.
     */
    public void setOrderEditable(boolean isOrderEditable) {
        // The stored flag takes effect on the next setUIEditable call; the sub-panels receive it
        // directly here.
        this.isOrderEditable = isOrderEditable;
        headerPanel.setOrderEditable(isOrderEditable);
        lineItemsPanel.setOrderEditable(isOrderEditable);
    }

    /**
     * toString()
     */
    public String toString() {
        // Always the same fixed text, whatever order is shown.
        return "StandardOrderView";
    }

    /**
     * Replaced by a new panel each time showQuickAddTable runs.
     */
    private QuickMultipleItemEntryPanel quickMultipleItemEntryPanel;

    public void showQuickAddTable() {
        // The parent frame is looked up under the "KEY_CLIENT_SHELL" resource key and cast to
        // JFrame.
        final CmsDialog dialog = new CmsDialog((JFrame) ClientResourceManager.getResource("KEY_CLIENT_SHELL"));
        DialogPanel dialogPanel = new DialogPanel();
        dialog.setTitle(uiText.getString("quickAdd"));

        CmsButton done = new CmsButton(uiText.getString("done"));
        done.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Done only hides the dialog; nothing is read from the quick-entry panel here.
                dialog.setVisible(false);
            }
        });
        ButtonBar bb = new ButtonBar(0);
        bb.addButton(done);
        bb.build();

        quickMultipleItemEntryPanel = new QuickMultipleItemEntryPanel();

        dialogPanel.setContentArea(quickMultipleItemEntryPanel);
        dialogPanel.setButtonBar(bb);
        dialog.getContentPane().add(dialogPanel);
        dialog.setModal(true); // Don't allow use of main view until done
        // The dialog is packed before centering so that its final size is known.
        dialog.pack();
        // Centring also shows the dialog.
        Utilities.centerDialog(this, dialog);  // Center dialog on current view passed as parent

    }

    public void showAddItemDialog() {
        // Delegates to the line-item panel, which owns the add-item dialog.
        lineItemsPanel.showAddItemDialog();
    }
}
