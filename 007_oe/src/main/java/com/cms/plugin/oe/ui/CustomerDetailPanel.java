/*
 * Shows a customer's name, address and contact lines in a fixed-size panel, in either a full
 * layout or an address-only layout chosen at construction. The labels can be filled from a
 * CustomerDetail model through setDataModel or from a ShipTo through displayShipTo, and reset with
 * clearDetails. All three write the same set of labels, and only the layout decides which of them
 * are visible.
 */
package com.cms.plugin.oe.ui;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.oe_refactored.model.CustomerDetail;
import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.DisplayPanel;
import com.cms.common.ui.component.CmsLabel;
import com.cms.plugin.oe.order.ShipTo;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class CustomerDetailPanel extends DisplayPanel implements CmsDataModelWrapper {

	/**
	 * Used for minimum, preferred and maximum size in the full view, so that view is always 180 by
	 * 150 pixels.
	 */
	private static final Dimension MINIMUM_SIZE = new Dimension(180, 150);

	public static final int VIEW_FULL = 5;
	public static final int VIEW_ADDRESS_ONLY = 6;

	private CustomerDetail customerDetail;
	private CmsLabel lblCustomer;
	private CmsLabel lblAddress;
	private CmsLabel lblAddress2;

	private CmsLabel lblCityState;
	private CmsLabel lblCountryPostalCode;
	private CmsLabel lblContact;
	private CmsLabel lblPhone;
	private CmsLabel lblEmail;

	/**
	 * Fixed at construction. init and getMinimumSize compare it only with VIEW_FULL, so
	 * VIEW_ADDRESS_ONLY and any other value give the address-only layout.
	 */
	private int currentView;

	public Dimension getMinimumSize() {
		if (currentView == VIEW_FULL)
			return MINIMUM_SIZE;

		return super.getMinimumSize();
	}

	public Dimension getPreferredSize() {
		return getMinimumSize();
	}

	public Dimension getMaximumSize() {
		return getMinimumSize();
	}

	public CustomerDetailPanel(int currentView) {
		this.currentView = currentView;
		init();
	}

	private void init() {
		lblCustomer = new CmsLabel(" ");
		lblCustomer.setFont(CmsUIDefaults.getFontBold());
		lblAddress = new CmsLabel(" ");
		lblAddress2 = new CmsLabel(" ");
		lblCityState = new CmsLabel(" ");
		lblCountryPostalCode = new CmsLabel(" ");
		lblContact = new CmsLabel(" ");
		lblPhone = new CmsLabel(" ");
		lblEmail = new CmsLabel(" ");
		setLayout(new GridBagLayout());

		Insets insets;
		// Only the full view adds the name, contact, phone and email rows (1 and 6 to 8). Address
		// rows 2 to 5 are added in both views, indented 15 in the full view and 5 otherwise.
		if (currentView == VIEW_FULL) {
			Insets customerInsets = new Insets(5, 5, 0, 0);
			Insets contactInsets = new Insets(10, 15, 0, 0);
			insets = new Insets(0, 15, 0, 0);

			add(lblCustomer, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
					GridBagConstraints.BOTH, customerInsets, 0, 0));
			add(lblContact, new GridBagConstraints(1, 6, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
					GridBagConstraints.BOTH, contactInsets, 0, 0));
			add(lblPhone, new GridBagConstraints(1, 7, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
					GridBagConstraints.BOTH, insets, 0, 0));
			add(lblEmail, new GridBagConstraints(1, 8, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
					GridBagConstraints.BOTH, insets, 0, 0));
		} else {
			insets = new Insets(0, 5, 0, 0);
		}

		add(lblAddress, new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, insets, 0, 0));
		add(lblAddress2, new GridBagConstraints(1, 3, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, insets, 0, 0));
		add(lblCityState, new GridBagConstraints(1, 4, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, insets, 0, 0));
		add(lblCountryPostalCode, new GridBagConstraints(1, 5, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, insets, 0, 0));

	}

	/**
	 * Reuses the detail labels for ship-to fields: address3 goes to the city/state row, address4
	 * to contact and address5 to phone, while email keeps its current text.
	 */
	public void displayShipTo(ShipTo shipTo) {
		lblCustomer.setText(shipTo.getShipToName());
		lblAddress.setText(shipTo.getAddress1());
		lblAddress2.setText(shipTo.getAddress2());
		lblCityState.setText(shipTo.getAddress3());
		lblContact.setText(shipTo.getAddress4());
		lblPhone.setText(shipTo.getAddress5());
		lblCountryPostalCode.setText(shipTo.getPostalCode());
	}

	/**
	 * Restores the single-space text each label gets in init.
	 */
	public void clearDetails() {
		lblCustomer.setText(" ");
		lblAddress.setText(" ");
		lblAddress2.setText(" ");
		lblCityState.setText(" ");
		lblCountryPostalCode.setText(" ");
		lblContact.setText(" ");
		lblPhone.setText(" ");
		lblEmail.setText(" ");
	}

	/**
	 * Accepts only a CustomerDetail; any other model, or null, throws. Detaching from the previous
	 * model first keeps the panel registered with one model at a time.
	 */
	public void setDataModel(CmsDataModel model) {

		if (model instanceof CustomerDetail) {
			if (customerDetail != null)
				customerDetail.removeDataModelListener(this);

			customerDetail = (CustomerDetail) model;
			customerDetail.addDataModelListener(this);
			setValues();
		} else {
			throw new RuntimeException("Invalid model type to CustomerDetailPanel");
		}
	}

	public void dataModelUpdated() {
	}

	/**
	 * Builds combined rows, so city "A" with state "B" shows "A, B", and country "C" with postal
	 * code "D" shows "C, D".
	 */
	private void setValues() {
		if (customerDetail == null)
			return;

		lblCustomer.setText(customerDetail.getCustomerName());
		lblAddress.setText(customerDetail.getAddress1() + " ");
		lblAddress2.setText(customerDetail.getAddress2());
		lblCityState.setText(customerDetail.getCity() + ", " + customerDetail.getStateProv());
		lblCountryPostalCode.setText(customerDetail.getCountry() + ", " + customerDetail.getPostalCode());
		lblContact.setText(customerDetail.getContact());
		lblPhone.setText(customerDetail.getPhone());
		lblEmail.setText(customerDetail.getEmail());
	}

	public String toString() {
		return "customerdetailpanel";
	}
}
