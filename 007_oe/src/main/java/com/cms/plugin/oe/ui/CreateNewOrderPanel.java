/*
 * Collects the header choices for a new order, namely plant, order or quote, order type, customer
 * role, customer and PO number, and copies them into a CreateOrderInformation on request. The
 * constructors only store the filter and plant flag. init must run next: it creates the widgets,
 * wires the plant and role combos to the customer selector, and applies the filter through
 * updateView, which builds the layout last. Callers then use validateData and getOrderInformation,
 * and testShowErrors fills the error area created during init.
 */
package com.cms.plugin.oe.ui;

import com.cms.common.ClientResourceManager;
import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.GenericDocument;
import com.cms.common.ui.component.CmsComboBox;
import com.cms.common.ui.component.CmsComboBoxModel;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsTextField;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.common.ui.generic_selector.server_filtering_selector.ComboBoxSelector;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.oe.OEComponentFactory;
import com.cms.plugin.oe.OrderEntryTaskController;
import com.cms.plugin.oe.model.CreateOrderInformation;
import com.cms.plugin.oe.model.OrderFilter;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.JPanel;

public class CreateNewOrderPanel extends JPanel {
	private static final int STEP_VERTICAL_GAP = 25;

	private static Insets insets = new Insets(0, 0, 0, 0);

	private static Insets leftSideInsets = new Insets(0, 10, 0, 0);

	private static Insets rightSideInsets = new Insets(0, 0, 0, 10);

	private JPanel errorPanel;

	private DefaultFormBuilder errorBuilder;

	private JPanel viewPanel;
	private CmsLabel lblOrderLocation;
	private CmsComboBox cmbOrderLocation;
	private CmsLabel lblUserId;
	private CmsLabel lblUserIdValue;

	private CmsLabel lblOrderQuote;
	private CmsComboBox cmbOrderQuote;
	private CmsLabel lblOrderType;
	private CmsComboBox cmbOrderType;

	private CmsLabel lblCustomerType;
	private CmsComboBox cmbCustomerType;
	private CmsLabel lblCustomer;
	private ComboBoxSelector cmbCustomer;

	private CmsLabel lblPurchaseOrderNumber;
	private CmsTextField txtPurchaseOrderNumber;
	/**
	 * Read only during init, so a filter given to setFilter afterwards reaches the widgets only
	 * through a later init call.
	 */
	private OrderFilter filter;

	/**
	 * Created once and refilled by setValues, so each getOrderInformation call returns this same
	 * instance.
	 */
	private CreateOrderInformation orderInformation;

	private boolean plantRestriction;

	private ResourceBundle uiText = null;

	public CreateNewOrderPanel(boolean plantRestriction) {
		this(new OrderFilter(), plantRestriction);
	}

	public CreateNewOrderPanel(OrderFilter filter, boolean plantRestriction) {
		// A null filter becomes a new OrderFilter so init always has one to read.
		this.filter = (filter == null) ? new OrderFilter() : filter;
		this.plantRestriction = plantRestriction;
		orderInformation = new CreateOrderInformation();
	}

	/**
	 * Needs init first, since errorPanel and errorBuilder are created there. Clears the area, adds
	 * an Errors separator and one row per message in list order, then revalidates and repaints so
	 * the new rows appear.
	 */
	public void testShowErrors(ServiceResponseMessageList list) {
		errorPanel.removeAll();
		errorBuilder.appendSeparator("Errors").setBackground(CmsUIDefaults.getColorWhite());
		for (int i = 0; i < list.getMessageCount(); i++) {
			errorBuilder.append(list.getMessage(i).toString());
		}

		errorPanel.invalidate();
		errorPanel.revalidate();
		errorPanel.repaint();
	}

	public void setFilter(OrderFilter filter) {
		this.filter = filter;
	}

	public void init() {

		uiText = OrderEntryTaskController.getBundle();

		lblOrderLocation = new CmsLabel(uiText.getString("orderPlant") + ":");
		lblUserId = new CmsLabel(uiText.getString("userID") + ":");
		lblOrderQuote = new CmsLabel(uiText.getString("orderQuote") + ":");
		lblOrderType = new CmsLabel(uiText.getString("orderType") + ":");
		lblPurchaseOrderNumber = new CmsLabel(uiText.getString("PONumber") + ":"); // PO#:

		cmbOrderLocation = OEComponentFactory.getPlantComboBox(!plantRestriction);
		lblUserIdValue = new CmsLabel();
		cmbOrderQuote = OEComponentFactory.getOrderQuoteComboBox();
		cmbOrderType = OEComponentFactory.getOrderTypeComboBox();

		lblCustomerType = new CmsLabel(uiText.getString("customerType") + ":"); // Customer
		// Type:
		cmbCustomerType = OEComponentFactory.getCustomerRoleComboBox();

		lblCustomer = new CmsLabel(uiText.getString("customer") + ":"); // Customer:
		cmbCustomer = SelectorFactory.getCustomerSelector(SelectorFactory.ORDER_ENTRY);

		// Only SELECTED events are handled, so one plant change notifies the customer selector
		// once and not again for the deselection.
		cmbOrderLocation.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent event) {
				if (event.getStateChange() == ItemEvent.SELECTED)
					cmbCustomer.plantChanged(cmbOrderLocation.getSelectedItem().toString());
			}
		});

		// Role code "B" narrows the customer selector to BILL_TO, "S" to SHIP_TO, and any other
		// code to ALL; init applies the same mapping to the filter's role.
		cmbCustomerType.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent event) {
				if (event.getStateChange() == ItemEvent.SELECTED) {
					String sRole = cmbCustomerType.getSelectedItem().toString();
					if (sRole.equals("B"))
						cmbCustomer.setFilter(SelectorFactory.BILL_TO);
					else if (sRole.equals("S"))
						cmbCustomer.setFilter(SelectorFactory.SHIP_TO);
					else
						cmbCustomer.setFilter(SelectorFactory.ALL);
				}
			}
		});

		txtPurchaseOrderNumber = new CmsTextField(new GenericDocument(30, true));

		// narrow the customer selector to the filter's role
		if (filter.getRole().equals("B"))
			cmbCustomer.setFilter(SelectorFactory.BILL_TO);
		else if (filter.getRole().equals("S"))
			cmbCustomer.setFilter(SelectorFactory.SHIP_TO);
		else
			cmbCustomer.setFilter(SelectorFactory.ALL);

		updateView();
	}

	/**
	 * A null plant selection or the model's ALL_CODE_VALUE is stored as an empty location. The
	 * other combos are read with toString, so each must have a selection.
	 */
	public void setValues() {
		orderInformation.setOrderLocation((cmbOrderLocation.getSelectedItem() == null || cmbOrderLocation
				.getSelectedItem().equals(CmsComboBoxModel.ALL_CODE_VALUE)) ? "" : cmbOrderLocation.getSelectedItem()
				.toString());
		orderInformation.setBillToShipTo(cmbCustomerType.getSelectedItem().toString());
		orderInformation.setOrderQuote(cmbOrderQuote.getSelectedItem().toString());
		orderInformation.setOrderType(cmbOrderType.getSelectedItem().toString());
		orderInformation.setCustomer(cmbCustomer.getSelection());
		orderInformation.setPoNumber(txtPurchaseOrderNumber.getText());
	}

	/**
	 * One 250dlu column and no rows; the builder adds a row for each separator or message
	 * appended.
	 */
	private void initErrorPanel() {
		errorPanel = new JPanel();
		errorPanel.setMinimumSize(new Dimension(300, 150));

		// Error panel
		FormLayout errorLayout = new FormLayout("250dlu", "");
		errorBuilder = new DefaultFormBuilder(errorPanel, errorLayout);
	}

	/**
	 * Customer role and customer are always taken from the filter, but plant and order type only
	 * when non-empty, so otherwise those combos keep their initial selection. Order quote is
	 * disabled. The layout is built last, from the widgets as now set.
	 */
	private void updateView() {

		lblUserIdValue.setText(ClientResourceManager.getResource("KEY_USER_ID").toString());
		cmbCustomerType.setSelectedItem(filter.getRole());
		if (filter.getPlant() != null && !filter.getPlant().equals(""))
			cmbOrderLocation.setSelectedItem(filter.getPlant());
		cmbCustomer.setSelection(filter.getCustomer());
		if (filter.getOrderType() != null && !filter.getOrderType().equals(""))
			cmbOrderType.setSelectedItem(filter.getOrderType());
		cmbOrderQuote.setEnabled(false);

		initUI();
	}

	private void initUI() {
		viewPanel = new JPanel();

		// Label column, 3dlu gap, field column. Each append pair fills one row, and the error
		// panel spans all three columns.
		FormLayout layout = new FormLayout("100dlu, 3dlu, 150dlu", "");
		DefaultFormBuilder builder = new DefaultFormBuilder(viewPanel, layout);

		builder.appendSeparator(uiText.getString("verifyTheOrderControlInformation")) // Verify
				// the
				// order
				// control
				// information:
				.setBackground(CmsUIDefaults.getColorWhite());
		builder.append(lblOrderLocation, cmbOrderLocation);
		builder.append(lblUserId, lblUserIdValue);

		builder.appendSeparator(uiText.getString("selectTheOrderType")) // Select
				// the
				// order
				// type:
				.setBackground(CmsUIDefaults.getColorWhite());
		builder.append(lblOrderQuote, cmbOrderQuote);
		builder.append(lblOrderType, cmbOrderType);

		builder.appendSeparator(uiText.getString("selectTheCustomer")) // Select
				// the
				// Customer:
				.setBackground(CmsUIDefaults.getColorWhite());
		builder.append(lblCustomerType, cmbCustomerType);
		builder.append(lblCustomer, cmbCustomer);
		builder.append(lblPurchaseOrderNumber, txtPurchaseOrderNumber);

		initErrorPanel();
		builder.append(errorPanel, 3);

		viewPanel.setBackground(CmsUIDefaults.getColorWhite());
		errorPanel.setBackground(CmsUIDefaults.getColorWhite());

		// NORTH anchor with horizontal fill keeps the form at the top and lets it widen with this
		// panel.
		setLayout(new GridBagLayout());
		add(viewPanel, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, insets, 0, 0));
	}

	/**
	 * Refreshes orderInformation from the widgets before returning it.
	 */
	public CreateOrderInformation getOrderInformation() {
		setValues();
		return orderInformation;
	}

	/**
	 * Only the customer is checked: false for a null or empty selection, true otherwise.
	 */
	public boolean validateData() {
		if (cmbCustomer.getSelection() == null || cmbCustomer.getSelection().length() == 0)
			return false;
		else
			return true;
	}
}
