/*
 * Shows one order item across eight tabs and keeps every tab in step with the item, its
 * editability and its loading state. The constructor creates the tab panels, and init lays them
 * into the tabbed pane and loads the item. setOrderItem swaps the item and moves this panel's
 * data-state listener from the old item to the new one. clear, setEnabled, setUIEditable and
 * setCursor each pass the same call to all eight tab panels. State changes reported by the item
 * arrive in dataStateChanged, which locks the tabs during loading and reloads them when loading
 * ends.
 */
package com.cms.plugin.oe.ui.orderitem;

import com.cms.common.data.DataStateListener;
import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.PluginScreenWithInquiries;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsTabbedPane;
import com.cms.plugin.oe.OEComponentFactory;
import com.cms.plugin.oe.OrderEntryTaskController;
import com.cms.plugin.oe.order.orderitem.OrderItem;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class OrderItemPanel extends PluginScreenWithInquiries implements
		DataStateListener {
	public static final int ADD = 2; // mutually exclusive
	public static final int UPDATE = 3; // mutually exclusive

	/* * Panel for view or maintain operations * */
	private int mode;

	/** ******************* UI Components * ******************** */
	private CmsTabbedPane tabbedPane;

	private OrderItem orderItem;

	private SummaryPanel summary;

	private GeneralPanel general;

	private DatesPanel dates;

	private ShippingPanel shipping;

	private PricingPanel pricing;

	private DiscountSummaryPanel discountSummary;

	private ItemUserDefinedFieldsPanel userDefinedFields;
	private ReleasesSummaryPanel releases;

	/**
	 * Starts false, so no tab becomes editable until setOrderEditable(true) has been called.
	 */
	private boolean isOrderEditable;

	public OrderItemPanel(OrderItem orderItem, int mode) {
		super("Order Item Maintenance");
		this.mode = mode;
		this.orderItem = orderItem;
		if (this.orderItem != null)
			this.orderItem.addDataStateListener(this);

		// Only the tab panel objects are created here. The tabbed pane does not exist until init
		// runs, so setOrderItem, which enables or disables the releases tab, must not be called
		// before init.
		summary = new SummaryPanel();
		general = new GeneralPanel(mode);
		dates = new DatesPanel();
		shipping =OEComponentFactory.getOrderItemShippingPanel();
		pricing = new PricingPanel();
		discountSummary = new DiscountSummaryPanel(mode);
		userDefinedFields = OEComponentFactory.getItemUserDefinedFieldsPanel();
		releases = OEComponentFactory.getReleasesSummaryPanel();
        
		// This must come after the tab panels are created, because setEnabled forwards to each of
		// them.
		if (this.orderItem == null)
			setEnabled(false);
	}

	/**
	 * Builds the tabs and lays out the panel.
	 */
	public void init() {
		tabbedPane = new CmsTabbedPane();
		ResourceBundle text = OrderEntryTaskController.getBundle();

		summary.init();
		general.init();
		dates.init();
		shipping.init();
		pricing.init();
		discountSummary.init();
		userDefinedFields.init();

		// Tab order fixes the indices used elsewhere: releases is added eighth, which makes it
		// index 7 in setOrderItem.
		tabbedPane.addTab(text.getString("summary"), summary);
		tabbedPane.addTab(text.getString("general"), general);
		tabbedPane.addTab(text.getString("datesAndPolicies"), dates);
		tabbedPane.addTab(text.getString("shippingInformation"), shipping);
		tabbedPane.addTab(text.getString("pricingInformation"), pricing);
		tabbedPane.addTab(text.getString("discounts"), discountSummary);
		tabbedPane.addTab(text.getString("userDefinedFields"), userDefinedFields);
		tabbedPane.addTab(text.getString("releases"), releases);

		JPanel p = new CmsPanel();
		p.setName("OrderItemPanel.taskPane");
		p.setLayout(new BorderLayout());
		p.setBorder(BorderFactory.createTitledBorder(CmsUIDefaults
				.getViewBorder(), text.getString("orderItemDetails")));
		p.add(tabbedPane, BorderLayout.CENTER);

		setLayout(new BorderLayout());
		add(p, BorderLayout.CENTER);

		// Loading the item last means the tab panels are already initialised and in the tabbed
		// pane when they receive it.
		if (orderItem != null)
			setOrderItem(orderItem);
	}

	public void setOrderItem(OrderItem orderItem) {
		// Detaching first stops state changes on the previous item from refreshing this panel
		// after the swap. A null item clears the tabs and makes them read-only.
		if (this.orderItem != null)
			this.orderItem.removeDataStateListener(this);

		if (orderItem == null) {
			clear();
			setUIEditable(false);
		}

		this.orderItem = orderItem;
		if (orderItem != null) {
			this.orderItem.addDataStateListener(this);
			// Passing true still yields read-only tabs unless the order has been marked editable.
			setUIEditable(true);
		}
		// the releases tab is only available for order type "B"
		tabbedPane.setEnabledAt(7, this.orderItem != null && this.orderItem.getOrder()
				.getOrderType().equals("B"));

		// Every tab receives the new item, including null, so each one can clear or reload itself.
		summary.setOrderItem(orderItem);
		general.setOrderItem(orderItem);
		dates.setOrderItem(orderItem);
		shipping.setOrderItem(orderItem);
		pricing.setOrderItem(orderItem);
		discountSummary.setOrderItem(orderItem);
		userDefinedFields.setOrderItem(orderItem);
		releases.setOrderItem(orderItem);

	}

	public OrderItem getOrderItem() {
		return orderItem;
	}

	/**
	 * clear
	 */
	public void clear() {
		summary.clear();
		general.clear();
		dates.clear();
		shipping.clear();
		pricing.clear();
		discountSummary.clear();
		userDefinedFields.clear();
		releases.clear();
	}

	/**
	 * setEnabled
	 * 
	 * @param enabled
	 *            boolean
	 */
	public void setEnabled(boolean enabled) {
		dates.setEnabled(enabled);
		discountSummary.setEnabled(enabled);
		general.setEnabled(enabled);
		pricing.setEnabled(enabled);
		shipping.setEnabled(enabled);
		summary.setEnabled(enabled);
		userDefinedFields.setEnabled(enabled);
		releases.setEnabled(enabled);
	}

	/**
	 * The requested flag becomes false when there is no item or the order is not editable. For
	 * example, setUIEditable(true) with an item but isOrderEditable false still makes every tab
	 * read-only.
	 */
	public void setUIEditable(boolean editable) {
		boolean uiEditable = editable;
		if (orderItem == null)
			uiEditable = false;
		else if (!isOrderEditable)
			uiEditable = false; // make non-editable if the
								// order does not allow it

		dates.setUIEditable(uiEditable);
		discountSummary.setUIEditable(uiEditable);
		general.setUIEditable(uiEditable);
		pricing.setUIEditable(uiEditable);
		shipping.setUIEditable(uiEditable);
		summary.setUIEditable(uiEditable);
		userDefinedFields.setUIEditable(uiEditable);
		releases.setUIEditable(uiEditable);
	}

	/** sets the order editable flag */
	public void setOrderEditable(boolean isOrderEditable) {
		// Only stores the flag; it takes effect on the next setUIEditable call.
		this.isOrderEditable = isOrderEditable;
	}

	/**
	 * sets the Cursor
	 * 
	 * @param cursor
	 *            Cursor object
	 */
	public void setCursor(Cursor cursor) {
		// Sets the cursor on each tab panel, not on this panel itself.
		dates.setCursor(cursor);
		discountSummary.setCursor(cursor);
		general.setCursor(cursor);
		pricing.setCursor(cursor);
		shipping.setCursor(cursor);
		summary.setCursor(cursor);
		userDefinedFields.setCursor(cursor);
		releases.setCursor(cursor);
	}

	/**
	 * dataStateChanged
	 * 
	 * @param state
	 *            int
	 */
	public void dataStateChanged(final int state) {
		// invokeLater runs the work on the Swing event thread, whichever thread reports the
		// change. State 1 shows a wait cursor and locks the tabs. State 3 restores the default
		// cursor, reloads every tab from the current item and asks for editing again, which is
		// still subject to setUIEditable's rules. Any other state is ignored.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (state == 1) {
					setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					setUIEditable(false);
				} else if (state == 3) {
					setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					summary.setOrderItem(orderItem);
					general.setOrderItem(orderItem);
					dates.setOrderItem(orderItem);
					shipping.setOrderItem(orderItem);
					pricing.setOrderItem(orderItem);
					discountSummary.setOrderItem(orderItem);
					userDefinedFields.setOrderItem(orderItem);
					releases.setOrderItem(orderItem);
					setUIEditable(true);
				}
			}
		});
	}

	/**
	 * Returns string representation of this panel.
	 * 
	 * @return string representation of OrderItemPanel
	 */
	public String toString() {
		return "OrderItemPanel";
	}
}
