/*
 * Shows one table of order summaries on the right of a split pane and turns clicks and selection
 * changes in it into calls on registered OrderSelectionListeners. The constructor builds the table
 * model over a list that is also registered with UpdateableDataStore. It then wires a single
 * MouseSelectionListener as both the table's selection listener and its mouse listener. init must
 * run before setSelectionPanel, because init creates the split pane. setActions must run before
 * any right-click, because the popup menu exists only once setActions has built it.
 */
package com.cms.plugin.oe.ui;

import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.PluginScreenWithInquiries;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsTaskPane;
import com.cms.plugin.data.UpdateableDataStore;
import com.cms.plugin.oe.OrderEntryTaskController;
import com.cms.plugin.oe.OrderSelectionListener;
import com.cms.plugin.oe.model.OrderSummary;
import com.cms.plugin.oe.model.OrderSummaryList;
import com.cms.plugin.oe.model.OrderSummaryTableModel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * View to display a list of orders and let the user select one to operate on.  Notifies
 * OrderSelectionListeners when a user makes a UI selection.
 */
public class OrderSummaryView extends PluginScreenWithInquiries {

    /**
     * Read by MouseSelectionListener.mouseClicked, which ignores every click while this is false;
     * hold sets it false, and only setUIEditable(true) sets it back.
     */
    private boolean isUIEditable = true;
    private Container taskPane;

    static Logger logger = LogManager.getLogger(OrderSummaryView.class);

    /**
     * Listeners are stored under the OrderSelectionListener class key, and
     * fireOrderSelectionChanged reads them back by the same key.
     */
    protected transient EventListenerList listeners = new EventListenerList();

    private OrderSummaryTablePanel allOrdersPanel;
    private OrderSummaryTableModel allOrdersSummaryModel;
    /**
     * The same list object is registered with the data store under "allorderslist" and set as the
     * table model's data.
     */
    OrderSummaryList allOrders;
    private JPanel standardPanel;
    private JPanel detailedPanel;
    private OrderSelectionCriteriaPanel selectionPanel;

    private DetailedSelectionCriteriaPanel detailedSelectionPanel;
    private JSplitPane splitPane;

    /**
     * Sets the left component in the split pane.
     *
     * @param selectionPanel
     */
    public void setSelectionPanel(OrderSelectionCriteriaPanel selectionPanel) {
        // splitPane is created in init, so this call needs init to have run first.
        this.selectionPanel = selectionPanel;
        splitPane.setLeftComponent(selectionPanel);
    }

    private JPopupMenu popupMenu;

    /**
     * Constructor
     */
    public OrderSummaryView() {
        super("Order Listing");
        setName("OrderSummaryView");
        setBorder(CmsUIDefaults.getViewBorder());

        allOrdersSummaryModel = new OrderSummaryTableModel(true);
        allOrders = new OrderSummaryList("allorderslist");
        // The key matches the name the list was built with, so the list can be looked up in the
        // store by its own name.
        UpdateableDataStore.getUpdateableDataStore().registerData("allorderslist", allOrders);
        allOrdersSummaryModel.setDataModel(allOrders);
        allOrdersPanel = new OrderSummaryTablePanel(allOrdersSummaryModel);

        // One listener serves both roles; addTablePanel gives it the panel whose table it must
        // match against click sources.
        MouseSelectionListener listener = new MouseSelectionListener();
        listener.addTablePanel(allOrdersPanel);
        allOrdersPanel.addTableSelectionListener(listener);
        allOrdersPanel.addTableMouseListener(listener);
    }

    public void setUIEditable(boolean isUIEditable) {
        this.isUIEditable = isUIEditable;
        // Passes the same flag down to the table panel as well as keeping it for click handling.
        allOrdersPanel.setUIEditable(isUIEditable);
    }

    public void hold() {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // Disables clicks as well as showing the wait cursor; restart below only resets the
        // cursor.
        setUIEditable(false);
    }

    public void restart() {
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Removes the order summaries from the table model and sets the state of
     * the model to empty.
     */
    public void clearOrders() {
        allOrdersSummaryModel.clearOrderSummaries();
        allOrders.setState(2);
    }

    /**
     * Removes an order from the table model given an id.
     *
     * @param strID
     */
    public void removeOrder(String strID) {
        // Removal goes through the table model by id; the allOrders list is not touched here.
        allOrdersSummaryModel.removeOrderSummary(strID);
    }

    /**
     * Initialization code.
     */
    public void init() {
        // Get resource bundle
        ResourceBundle bundle = OrderEntryTaskController.getBundle();

        // A vertical BoxLayout panel that holds only the orders table; it becomes the right side
        // of the split pane.
        taskPane = new CmsPanel();
        ((CmsPanel) taskPane).setLayout(new BoxLayout(taskPane, BoxLayout.Y_AXIS));

        // HACK to disable task pane animation
        taskPane.addPropertyChangeListener(e -> UIManager.put("TaskPaneGroup.animate", false));

        // Add all orders panel
        TitledBorder border = BorderFactory.createTitledBorder(CmsUIDefaults.getViewBorder(), bundle.getString("orderListing"));
        // The title text comes from the "orderListing" key of the task bundle.
        allOrdersPanel.setTableBorder(border);

        // No collapsable panels
        ((CmsPanel) taskPane).add(allOrdersPanel);

        // JSplitPane respects minimum sizes, so the divider cannot squeeze the table side below
        // 100 by 100.
        taskPane.setMinimumSize(new Dimension(100, 100));
        taskPane.setName("OrderSummaryView.taskPane");
        setLayout(new BorderLayout());

        // The left side stays empty until setSelectionPanel supplies it.
        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        splitPane.setRightComponent(taskPane);

        standardPanel = new JPanel();
        standardPanel.setLayout(new BorderLayout());
        standardPanel.add(splitPane, BorderLayout.CENTER);

        // Builds a second layout with its own split pane: the detailed criteria on the left and an
        // empty CmsTaskPane on the right.
        detailedPanel = new JPanel();
        detailedPanel.setLayout(new BorderLayout());
        detailedSelectionPanel = new DetailedSelectionCriteriaPanel();
        detailedSelectionPanel.init();
        JSplitPane detailsPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        detailsPane.setLeftComponent(detailedSelectionPanel);
        detailedPanel.add(detailsPane, BorderLayout.CENTER);
        CmsTaskPane rightPane = new CmsTaskPane();
        rightPane.setMinimumSize(new Dimension(100, 100));
        detailsPane.setRightComponent(rightPane);

        // Only standardPanel is placed in this view.
        add(standardPanel, BorderLayout.CENTER);
    }

    /**
     * Add an event listener.
     *
     * @param listener
     */
    public void addOrderSelectionListener(OrderSelectionListener listener) {
        listeners.add(com.cms.plugin.oe.OrderSelectionListener.class, listener);
    }

    /**
     * Remove an event listener.
     *
     * @param listener
     */
    public void removeOrderSelectionListener(OrderSelectionListener listener) {
        listeners.remove(com.cms.plugin.oe.OrderSelectionListener.class, listener);
    }

    // eventType: 1 = selection changed, 2 = action triggered
    private void fireOrderSelectionChanged(OrderSummary selectedOrder, int eventType) {
        // Each listener gets exactly one call per event; an eventType other than 1 or 2 calls
        // nothing.
        Object[] listenerList = listeners.getListeners(OrderSelectionListener.class);
        for (Object aListenerList : listenerList) {
            OrderSelectionListener listener = (OrderSelectionListener) aListenerList;
            if (eventType == 1) {
                listener.orderSelected(selectedOrder);
            } else if (eventType == 2) {
                listener.orderActionTriggered(selectedOrder);
            }
        }
    }

    /**
     * Set the actions that can operate on the displayed orders.
     *
     * @param actions
     */
    public void setActions(Action[] actions) {
        // Each call replaces the whole menu, so actions from an earlier call do not carry over;
        // the menu items keep the array order.
        popupMenu = new JPopupMenu();
        for (Action action : actions) {
            popupMenu.add(action);
        }
    }

    /**
     * Inner class to allow us to track which table panels have been selected.
     */
    class MouseSelectionListener
            extends MouseAdapter
            implements ListSelectionListener {
        /**
         * A raw list of table panels; in this view the constructor adds exactly one.
         */
        private ArrayList components;

        /**
         * MouseSelectionListener
         */
        public MouseSelectionListener() {
            components = new ArrayList();
        }

        public void addTablePanel(OrderSummaryTablePanel orderSummaryTablePanel) {
            components.add(orderSummaryTablePanel);
        }

        private OrderSummaryTablePanel getOrderSummaryTablePanel(int index) {
            return (OrderSummaryTablePanel) components.get(index);
        }

        /**
         * Returns true when no registered table has a selected row (getSelectedRow gives -1), and
         * also when the list is empty.
         */
        private boolean checkAllClear() {
            for (int loop = 0; loop < components.size(); loop++) {
                OrderSummaryTablePanel table = getOrderSummaryTablePanel(loop);
                if (table.getSummaryTable().getSelectedRow() != -1) {
                    return false;
                }
            }

            return true;
        }

        /**
         * Clears every other table so that at most one table holds a selection; with a single
         * table it clears nothing.
         */
        private void clearOtherSelections(OrderSummaryTablePanel except) {
            for (int loop = 0; loop < components.size(); loop++) {
                OrderSummaryTablePanel table = getOrderSummaryTablePanel(loop);
                if (!(table.equals(except))) {
                    table.getSummaryTable().clearSelection();
                }
            }
        }

        public void mouseClicked(MouseEvent e) {
            if (!isUIEditable) {
                return;
            }
            for (int loop = 0; loop < components.size(); loop++) {
                OrderSummaryTablePanel table = getOrderSummaryTablePanel(loop);
                // A click is handled only by the panel whose JTable produced it.
                if (table.getSummaryTable().equals(e.getSource())) {
                    clearOtherSelections(table);
                    // rowAtPoint gives -1 for a click below the last row; the panel's selected
                    // order then stays as it was, and that order is what gets sent.
                    int row = table.getSummaryTable().rowAtPoint(e.getPoint());
                    if (row != -1) {
                        table.setSelectedOrder(row);
                    }
                    // A right-click shows the menu built by setActions at the click point, after
                    // the row has been selected.
                    if (e.getButton() == MouseEvent.BUTTON3) {
                        popupMenu.show(e.getComponent(), e.getX(), e.getY());
                    } // display popup
                    // Swing sends one mouseClicked per click with a rising count, so a
                    // double-click first fires a selection (1) and then an action (2).
                    if (e.getClickCount() == 2) {
                        fireOrderSelectionChanged(table.getSelectedOrder(), 2);
                    } else {
                        fireOrderSelectionChanged(table.getSelectedOrder(), 1);
                    }
                }
            }
        }

        /**
         * A non-empty selection is reported by mouseClicked instead; this handler reports only the
         * case where every table has been cleared, and it sends null.
         */
        public void valueChanged(ListSelectionEvent e) {
            // Note: we don't raise a selection event if the selection is in the middle of changing
            if (!e.getValueIsAdjusting()) {
                // Only fire if all tables are clear
                if (checkAllClear()) {
                    fireOrderSelectionChanged(null, 1);
                }
            }
        }
    }
}
