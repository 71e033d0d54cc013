package com.cms.plugin.oe.ui.orderitem;

import com.cms.common.ui.FormConstants;
import com.cms.common.ui.Util;
import com.cms.common.ui.component.CmsCheckBox;
import com.cms.common.ui.component.CmsComboBox;
import com.cms.common.ui.component.CmsComboBoxModel;
import com.cms.common.ui.component.CmsLabel;
import com.cms.plugin.oe.OEComponentFactory;
import com.cms.plugin.oe.order.orderitem.OrderItem;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JPanel;

/**
 * 
 * This panel shows the fulfillment type, suggested vendor and requisition details of an order item.
 * 
 */
public class FulfillmentPanel extends JPanel {
	// labels, checkboxes and combos
	private CmsLabel lblDirectBuyType;
	private CmsLabel lblSuggestedVendor;
	private CmsCheckBox chkShipDirect;
	private CmsComboBox cmbDirectBuyType;
	private CmsComboBox cmbSuggestedVendor;
	// other
	private CmsLabel lblVendor1;
	private CmsLabel lblVendor2;
	private CmsLabel lblVendor3;
	private CmsLabel lblVendor4;
	// internal panels
	private RequisitionDetailsPanel requisitionDetailsPanel;
	// main view
	private JPanel viewPanel;
	private OrderItem orderItem;

	/**
	 * Creates a new instance of FulfillmentPanel
	 */
	public FulfillmentPanel() {
	}

	public FulfillmentPanel(OrderItem orderItem) {
		this.orderItem = orderItem;
	}

	/**
	 * Sets the current OrderItem for this panel
	 */
	public void setOrderItem(OrderItem orderItem) {
		// Must run after init(), since requisitionDetailsPanel is created there.
		this.orderItem = orderItem;
		// The requisition panel gets the new item before either view refreshes, so both panels
		// show the same item.
		requisitionDetailsPanel.setOrderItem(orderItem);
		updateView();
		requisitionDetailsPanel.updateView();
	}

	/**
	 * Builds the UI for the Panel.
	 * 
	 * @return void
	 */
	public void init() {

		lblDirectBuyType = new CmsLabel("Fulfillment Type:");
		lblSuggestedVendor = new CmsLabel("Suggested Vendor:");

		cmbDirectBuyType = OEComponentFactory.getFulfillmentTypeComboBox();
		// Only SELECTED events write back, so the deselect half of a change does not overwrite the
		// item; with no item set, selections are not stored.
		cmbDirectBuyType.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent event) {
				if (event.getStateChange() == ItemEvent.SELECTED && orderItem != null) {
					// The stored direct-buy value is the selected entry's toString, matching the
					// string passed to setSelectedItem in updateView.
					orderItem.setDirectBuy(event.getItem().toString());
				}
			}
		});
		cmbSuggestedVendor = new CmsComboBox(new CmsComboBoxModel("fixSuggestedVendor", false));

		// labels
		lblVendor1 = new CmsLabel();
		lblVendor2 = new CmsLabel();
		lblVendor3 = new CmsLabel();
		lblVendor4 = new CmsLabel();
		chkShipDirect = new CmsCheckBox("Ship Direct");
		// Panels
		requisitionDetailsPanel = new RequisitionDetailsPanel(orderItem);

		FormLayout layout = new FormLayout(FormConstants.LABEL_COLUMN_WIDTH + ", 3dlu, "
				+ FormConstants.VALUE_COLUMN_WIDTH + ", 3dlu, pref",
				"p, 3dlu,p,3dlu,p, 15dlu,p,3dlu,p,3dlu,p,3dlu,p,15dlu,p, 80dlu");
		PanelBuilder builder = new PanelBuilder(layout);
		CellConstraints constraints = new CellConstraints();

		// line 1
		builder.add(lblDirectBuyType, constraints.xy(1, 1));
		// The separator spans all five columns on row 3.
		builder.addSeparator("Direct From Supplier", constraints.xywh(1, 3, 5, 1));
		// line 5
		builder.add(lblSuggestedVendor, constraints.xy(1, 5));
		// middle column
		builder.add(cmbDirectBuyType, constraints.xy(3, 1));
		builder.add(cmbSuggestedVendor, constraints.xy(3, 5));
		// line 7
		builder.add(lblVendor1, constraints.xy(3, 7));
		// line 9
		builder.add(lblVendor2, constraints.xy(3, 9));
		// line 11
		builder.add(lblVendor3, constraints.xy(3, 11));
		// line 13
		builder.add(lblVendor4, constraints.xy(3, 13));
		// line 15
		builder.add(chkShipDirect, constraints.xy(3, 15));

		// right column line 5
		builder.add(requisitionDetailsPanel, constraints.xywh(5, 5, 1, 12));

		viewPanel = builder.getPanel();

		setLayout(new GridBagLayout());
		add(viewPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH,
				GridBagConstraints.BOTH, FormConstants.FILLER_INSETS, 0, 0));
	}

	/**
	 * Updates the view with information for the current order item.
	 * 
	 * @return void
	 */
	private void updateView() {
		if (orderItem == null) {
			clear();
			return;
		}
		// Setting the selection here fires the item listener, writing the same value back to the
		// item.
		cmbDirectBuyType.setSelectedItem(orderItem.getDirectBuy());
	}

	/**
	 * Clears the UI for this panel.
	 * 
	 * @return void
	 */
	public void clear() {
		// Clearing selects an empty entry; with orderItem null the listener does not write it
		// anywhere.
		cmbDirectBuyType.setSelectedItem("");
	}

	/**
	 * Handles setting the enabled and disable state of all components in this panel.
	 * 
	 * @param enable
	 * 
	 * @return void
	 */
	public void setEnabled(boolean enable) {
		Component[] comps = Util.getChildrenRecursive(this);
		for (int i = 0; i < comps.length; i++) {
			comps[i].setEnabled(enable);
		}
	}

	/**
	 * Sets the cursor on this panel.
	 * 
	 * @param cursor
	 *            Cursor
	 * @return void
	 */
	public void setCursor(Cursor cursor) {
		Component[] comps = Util.getChildrenRecursive(this);
		for (int i = 0; i < comps.length; i++) {
			comps[i].setCursor(cursor);
		}
	}
}
