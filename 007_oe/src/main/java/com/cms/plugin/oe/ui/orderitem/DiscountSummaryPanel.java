/*
 * Shows an order item's net total and total discounts in read-only fields, lists its discounts in
 * a table panel, and offers buttons that open a shared discount editor dialog or a discount group
 * dialog. The mode constructor loads the text bundle that init() reads for labels, so it must come
 * first. init() then creates the dialogs, buttons, fields and layout, and only after that may
 * setOrderItem run. setOrderItem refreshes the fields and the table, and points both dialogs at
 * the current item.
 */
package com.cms.plugin.oe.ui.orderitem;

import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.DoubleDocument;
import com.cms.common.ui.FormConstants;
import com.cms.common.ui.Util;
import com.cms.common.ui.Utilities;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsTextField;
import com.cms.common.ui.component.InsetPanel;
import com.cms.plugin.oe.OEComponentFactory;
import com.cms.plugin.oe.OrderEntryTaskController;
import com.cms.plugin.oe.order.orderitem.ItemDiscount;
import com.cms.plugin.oe.order.orderitem.OrderItem;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JPanel;

/**
 * 
 * This panel shows the totals and discounts of an order item and offers the actions for editing its discounts.
 * 
 */
public class DiscountSummaryPanel extends InsetPanel {
	// labels
	private CmsLabel lblItemTotal;
	private CmsLabel lblDiscountTotal;
	// textfields
	private CmsTextField txtItemTotalValue;
	private CmsTextField txtDiscountTotalValue;
	// internal panels
	private OrderLineItemDiscountTablePanel discountTable;
	// dialogs
	private DiscountEditorDialog discountEditorDialog;
	private DiscountGroupDialog discountGroupDialog;
	// application text
	private ResourceBundle uiText = null;
	// main view
	private JPanel viewPanel;
	private OrderItem orderItem;
	private CmsButton btnAdd;
	private CmsButton btnInsert;
	private CmsButton btnUpdate;
	private CmsButton btnRemove;
	private CmsButton btnAddGroup;
	/**
	 * Compared against OrderItemPanel.ADD in setUIEditable. When they are equal, the buttons and
	 * the table stay disabled.
	 */
	private int mode;

	/**
	 * Creates a new instance of DiscountSummaryPanel
	 * 
	 * @param mode
	 */
	public DiscountSummaryPanel(int mode) {
		this.mode = mode;
		// The bundle is loaded only here, and init() reads every label and button text from it.
		uiText = OrderEntryTaskController.getBundle();
	}

	/**
	 * Sets the current OrderItem for this panel
	 * 
	 * @param orderItem
	 * @return void
	 */
	public void setOrderItem(OrderItem orderItem) {
		this.orderItem = orderItem;
		// updateView uses the fields, table and dialogs built in init(), so init() must already
		// have run.
		updateView();
	}

	public DiscountSummaryPanel(OrderItem orderItem) {
		// This constructor sets neither mode nor uiText, so mode keeps its default of 0 and uiText
		// stays null.
		this.orderItem = orderItem;
	}

	/**
	 * Builds the UI for the panel.
	 * 
	 * @return void
	 */
	public void init() {
		discountEditorDialog = OEComponentFactory.getItemDiscountEditorDialog();
		discountGroupDialog = OEComponentFactory.getItemDiscountGroupDialog();
		// The buttons are created here, and they must exist before the button bar adds them
		// further down.
		initActions();
		lblItemTotal = new CmsLabel(uiText.getString("itemTotal") + ":");
		lblDiscountTotal = new CmsLabel(uiText.getString("discountTotal") + ":");
		txtItemTotalValue = new CmsTextField(new DoubleDocument(15, 2));
		txtDiscountTotalValue = new CmsTextField(new DoubleDocument(10, 2));
		// The two total fields are display-only; only updateView and clear write to them.
		txtItemTotalValue.setEditable(false);
		txtItemTotalValue.setFocusable(false);
		txtDiscountTotalValue.setEditable(false);
		txtDiscountTotalValue.setFocusable(false);
		// The table gets whatever orderItem holds at this moment, which may be null. setOrderItem
		// later refreshes it through updateView.
		discountTable = new OrderLineItemDiscountTablePanel(orderItem);

		// There are five columns: label, gap, value, gap, and a wide trailing column. Odd rows 1,
		// 3, 5 and 7 hold content, and even rows are 3dlu spacers.
		FormLayout layout = new FormLayout(FormConstants.LABEL_COLUMN_WIDTH + ",3dlu,"
				+ FormConstants.VALUE_COLUMN_WIDTH + "," + FormConstants.STANDARD_COLUMN_GAP + ","
				+ FormConstants.LABEL_VALUE_COLUMN_WIDTH, "p, 3dlu,p,3dlu, p, 3dlu, p");

		PanelBuilder builder = new PanelBuilder(layout);
		CellConstraints constraints = new CellConstraints();

		// column 1
		builder.add(lblItemTotal, constraints.xy(1, 1));
		builder.add(lblDiscountTotal, constraints.xy(1, 3));
		// column 3
		builder.add(txtItemTotalValue, constraints.xy(3, 1));
		builder.add(txtDiscountTotalValue, constraints.xy(3, 3));

		// The table spans all five columns of row 5, as the button bar does in row 7.
		builder.add(discountTable, constraints.xywh(1, 5, 5, 1));

		// add the button bar
		ButtonBar bar = new ButtonBar(0);
		bar.addButton(btnAdd);
		bar.addButton(btnUpdate);
		bar.addButton(btnInsert);
		bar.addButton(btnRemove);
		bar.addButton(btnAddGroup);
		bar.build();
		builder.add(bar, constraints.xyw(1, 7, 5));
		viewPanel = builder.getPanel();

		setLayout(new GridBagLayout());
		// Weights of 1.0 with BOTH fill let the form panel take up and grow with all the space of
		// this panel.
		add(viewPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH,
				GridBagConstraints.BOTH, FormConstants.FILLER_INSETS, 0, 0));
	}

	private ItemDiscount getSelectedDiscount() {
		// The update and remove handlers treat a null result as "nothing selected".
		return discountTable.getSelectedDiscount();
	}

	private void showDiscountEditorDialog() {
		Utilities.centerDialog(this, discountEditorDialog);
	}

	private void showDiscountGroupDialog() {
		Utilities.centerDialog(this, discountGroupDialog);
	}

	/**
	 * Initializes actions for this panel.
	 * 
	 * @return void
	 */
	private void initActions() {
		btnAdd = new CmsButton(uiText.getString("add") + "...");
		btnAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Add and insert hand the dialog a new, empty ItemDiscount. Update and delete hand
				// it the selected one, and the operation constant set first tells the shared
				// dialog which action to perform.
				discountEditorDialog.setOperation(DiscountEditorDialog.ADD);
				discountEditorDialog.setDiscount(new ItemDiscount());
				showDiscountEditorDialog();
			}
		});

		btnUpdate = new CmsButton(uiText.getString("update") + "...");
		btnUpdate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Without a selection the click is ignored. The selection is read again on the
				// line below rather than reused from this check.
				if (getSelectedDiscount() == null) {
					return;
				}
				discountEditorDialog.setOperation(DiscountEditorDialog.UPDATE);
				discountEditorDialog.setDiscount(getSelectedDiscount());
				showDiscountEditorDialog();
			}
		});

		btnInsert = new CmsButton(uiText.getString("insert") + "...");
		btnInsert.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				discountEditorDialog.setOperation(DiscountEditorDialog.INSERT);
				discountEditorDialog.setDiscount(new ItemDiscount());
				showDiscountEditorDialog();
			}
		});

		btnRemove = new CmsButton(uiText.getString("delete") + "...");
		btnRemove.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (getSelectedDiscount() == null) {
					return;
				}
				discountEditorDialog.setOperation(DiscountEditorDialog.DELETE);
				discountEditorDialog.setDiscount(getSelectedDiscount());
				showDiscountEditorDialog();
			}
		});
		btnAddGroup = new CmsButton(uiText.getString("addGroup") + "...");
		btnAddGroup.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// No operation or discount is set for the group dialog; it relies only on the
				// current order item that updateView gives it.
				showDiscountGroupDialog();
			}
		});
	}

	/**
	 * Updates the view with information for the current order item.
	 * 
	 * @return void
	 */
	private void updateView() {
		// A null item blanks the fields and the table, but it leaves the dialogs' current item as
		// it was.
		if (orderItem == null) {
			clear();
			return;
		}
		// String concatenation turns each total into text using its default string form.
		txtItemTotalValue.setText("" + orderItem.getItemTotal().getItemNetTotal());
		txtDiscountTotalValue.setText("" + orderItem.getItemTotal().getTotalDiscounts());
		discountTable.updateView(orderItem);
		// set the current orderItem for the discount Dialog window
		discountEditorDialog.setCurrentOrderItem(orderItem);
		// Both dialogs are reused for every item, so each setOrderItem must re-point them at the
		// item now shown.
		discountGroupDialog.setCurrentOrderItem(orderItem);
	}

	/**
	 * Clears the UI for this panel.
	 * 
	 * @return void
	 */
	public void clear() {
		txtItemTotalValue.setText("");
		txtDiscountTotalValue.setText("");
		discountTable.clear();
	}

	/**
	 * Handles setting the enabled and disable state of all components in this panel.
	 * 
	 * @param enable
	 *            boolean
	 * @return void
	 */
	public void setEnabled(boolean enable) {
		// Every descendant component is enabled or disabled, not only the direct children.
		Component[] comps = Util.getChildrenRecursive(this);
		for (int i = 0; i < comps.length; i++) {
			comps[i].setEnabled(enable);
		}
	}

	/**
	 * Sets the editable state of all related UI fields.
	 */
	public void setUIEditable(boolean uiEditable) {
		// uiEditable is overridden in ADD mode. For example, with mode equal to
		// OrderItemPanel.ADD, setUIEditable(true) still disables all five buttons and the table.
		boolean editable = uiEditable;
		// mode 2 never allows editing
		if (mode == OrderItemPanel.ADD) {
			editable = false;
		}
		btnAdd.setEnabled(editable);
		btnRemove.setEnabled(editable);
		btnInsert.setEnabled(editable);
		btnUpdate.setEnabled(editable);
		btnAddGroup.setEnabled(editable);
		discountTable.setEnabled(editable);

	}

	/**
	 * Sets the cursor on this panel.
	 * 
	 * @param cursor
	 *            Cursor
	 * @return void
	 */
	public void setCursor(Cursor cursor) {
		// The cursor is set on each descendant one by one, so the children show it as well.
		Component[] comps = Util.getChildrenRecursive(this);
		for (int i = 0; i < comps.length; i++) {
			comps[i].setCursor(cursor);
		}
	}
}
