/*
 * Lays out a column of order search fields (order number, PO number, part number, shipment date
 * and BOL number) above a refresh button. init must run before use: initUI creates the widgets and
 * reads the title from the order-entry bundle, then buildUI places them. Until then getTitle and
 * getRefreshOrdersButton return null. The class attaches no listener to the button, so the caller
 * gives it behaviour through getRefreshOrdersButton.
 */
package com.cms.plugin.oe.ui;

import com.cms.common.ui.CMSContent;
import com.cms.common.ui.IntegerDocument;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsDateControl;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsTextField;
import com.cms.plugin.oe.OrderEntryTaskController;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.JPanel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DetailedSelectionCriteriaPanel extends CMSContent {
	static Logger logger = LogManager.getLogger(OrderSelectionCriteriaPanel.class);

	private static final Dimension MINIMUM_SIZE = new Dimension(200, 300);

	private JPanel viewPanel;
	private static Insets insets = new Insets(2, 10, 2, 10);
	private static Insets buttonInsets = new Insets(10, 10, 20, 0);
	private String title = null;

	// Detailed Selection
	private CmsLabel lblOrderNumber;
	private CmsTextField txtOrderNumber;
	private CmsLabel lblPoNumber;
	private CmsTextField txtPoNumber;
	private CmsLabel lblPartNumber;
	private CmsTextField txtPartNumber;
	private CmsLabel lblShipmentDate;
	private CmsDateControl dcShipmentDate;
	private CmsLabel lblBolNumber;
	private CmsTextField txtBolNumber;
	private CmsButton btnRefreshOrders;

	private ResourceBundle uiText = null;

	public String getTitle() {
		return title;
	}

	public void init() {
		initUI();
		buildUI();
	}

	/**
	 * Returns null before init; callers attach their own listener here to trigger the refresh.
	 */
	public CmsButton getRefreshOrdersButton() {
		return btnRefreshOrders;
	}

	private void initUI() {

		viewPanel = new JPanel();
		uiText = OrderEntryTaskController.getBundle();

		title = uiText.getString("selectionCriteria");
		lblOrderNumber = new CmsLabel(uiText.getString("orderNumber") + ":");
		lblPoNumber = new CmsLabel(uiText.getString("PONumber") + ":");
		lblPartNumber = new CmsLabel(uiText.getString("partNumber") + ":");
		lblShipmentDate = new CmsLabel(uiText.getString("shipmentDate") + ":");
		lblBolNumber = new CmsLabel(uiText.getString("BOLNumber") + ":");

		txtOrderNumber = new CmsTextField(new IntegerDocument(9));
		txtPoNumber = new CmsTextField(30);
		txtPartNumber = new CmsTextField(30);
		dcShipmentDate = new CmsDateControl();
		txtBolNumber = new CmsTextField(new IntegerDocument(9));
		btnRefreshOrders = new CmsButton(uiText.getString("refreshOrderList"));

		// The 200 by 300 minimum applies to this panel, not to viewPanel.
		setMinimumSize(MINIMUM_SIZE);
	}

	// Build and layout the UI
	private void buildUI() {

		// Each label sits in the row above its field in a single column (rows 1 to 10). Labels
		// keep their natural width while fields stretch horizontally. The button gets row 11, with
		// extra top and bottom space from buttonInsets.
		viewPanel.setLayout(new GridBagLayout());

		viewPanel.add(lblOrderNumber, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, insets, 0, 0));
		viewPanel.add(txtOrderNumber, new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, insets, 0, 0));

		viewPanel.add(lblPoNumber, new GridBagConstraints(1, 3, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, insets, 0, 0));
		viewPanel.add(txtPoNumber, new GridBagConstraints(1, 4, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, insets, 0, 0));

		viewPanel.add(lblPartNumber, new GridBagConstraints(1, 5, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, insets, 0, 0));
		viewPanel.add(txtPartNumber, new GridBagConstraints(1, 6, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, insets, 0, 0));

		viewPanel.add(lblShipmentDate, new GridBagConstraints(1, 7, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, insets, 0, 0));
		viewPanel.add(dcShipmentDate, new GridBagConstraints(1, 8, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, insets, 0, 0));

		viewPanel.add(lblBolNumber, new GridBagConstraints(1, 9, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, insets, 0, 0));
		viewPanel.add(txtBolNumber, new GridBagConstraints(1, 10, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, insets, 0, 0));

		viewPanel.add(btnRefreshOrders, new GridBagConstraints(1, 11, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, buttonInsets, 0, 0));

		// BorderLayout.NORTH keeps the form at its preferred height at the top instead of
		// stretching it over the whole panel.
		setLayout(new BorderLayout());

		add(viewPanel, BorderLayout.NORTH);
	}

	/**
	 * Enables or disables only the refresh button and the order number field; the PO, part, date
	 * and BOL controls are left as they are.
	 */
	public void setUIEditable(boolean b) {
		btnRefreshOrders.setEnabled(b);
		txtOrderNumber.setEnabled(b);
	}
}
