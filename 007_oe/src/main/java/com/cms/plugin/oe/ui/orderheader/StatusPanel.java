/*
 * Shows the status, audit and invoice details of one customer order as caption and value labels in
 * two columns, side by side, with no editable field. The constructor only stores the order and
 * subscribes to its change notices. init() builds both columns, places them in an outer form, and
 * fills the values once through updateView(). init() must run before any notice arrives, because
 * updateView() writes into labels that init() creates. After that, each notice schedules
 * updateView() on the Swing event thread, which re-reads every value from the order's status,
 * audit and invoice info.
 */
package com.cms.plugin.oe.ui.orderheader;

import com.cms.common.data.DataModelListener;
import com.cms.common.ui.DisplayPanel;
import com.cms.common.ui.FormConstants;
import com.cms.common.ui.Util;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.InsetPanel;
import com.cms.plugin.oe.OrderEntryTaskController;
import com.cms.plugin.oe.handlers.order.DateUtility;
import com.cms.plugin.oe.order.CustomerOrder;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class StatusPanel extends InsetPanel implements DataModelListener {
	/**
	 * The order whose values are shown; every refresh reads from it afresh rather than from a
	 * stored copy.
	 */
	private CustomerOrder order;

	private JPanel viewPanel;

	private CmsLabel lblOrderStatus;
	private CmsLabel lblHeldStatusReasonCode;
	private CmsLabel lblInUse;
	private CmsLabel lblAvailableForProduction;
	
	private CmsLabel lblWorkOrderPrintStatus;
	private CmsLabel lblPickListPrintStatus;
	private CmsLabel lblOrderFaxed;
	private CmsLabel lblAutoPickListCreate;
	
	private CmsLabel lblEnterByUser;
	private CmsLabel lblChangedByUser;
	private CmsLabel lblDateChanged;
	
	private CmsLabel lblLastInvoice;
	private CmsLabel lblReferenceInvoice;
	private CmsLabel lblReferenceDate;
	
	private CmsLabel lblOrderStatusValue;
	private CmsLabel lblHeldStatusReasonCodeValue;
	private CmsLabel lblInUseValue;
	private CmsLabel lblAvailableForProductionValue;
	
	private CmsLabel lblWorkOrderPrintStatusValue;
	private CmsLabel lblPickListPrintStatusValue;
	private CmsLabel lblOrderFaxedValue;
	private CmsLabel lblAutoPickListCreateValue;
	
	private CmsLabel lblEnterByUserValue;
	private CmsLabel lblChangedByUserValue;
	private CmsLabel lblDateChangedValue;
	
	private CmsLabel lblLastInvoiceValue;
	private CmsLabel lblReferenceInvoiceValue;
	private CmsLabel lblReferenceDateValue;
	
	/**
	 * Set by initLhsPanel and then reused by initRhsPanel, so the left column must be built first.
	 */
	private ResourceBundle uiText = null;

	/**
	 * Registers for change notices at once, although the labels do not exist until init() runs.
	 */
	public StatusPanel(CustomerOrder order) {
		this.order = order;
		this.order.addDataModelListener(this);
	}

	public void init() {
		JPanel lhsPanel = initLhsPanel();
		
		JPanel rhsPanel = initRhsPanel();
		
		// Three columns, for the left block, a standard gap and the right block, in a single
		// preferred-height row.
		FormLayout layout = new FormLayout("p," + FormConstants.STANDARD_COLUMN_GAP + ", p", // columns
				"p"); // rows
		PanelBuilder builder = new PanelBuilder(layout);

		CellConstraints cc = new CellConstraints();
		builder.add(lhsPanel, cc.xy(1, 1));
		builder.add(rhsPanel, cc.xy(3, 1));

		viewPanel = builder.getPanel();
		this.setLayout(new GridBagLayout());
		// Weights of 1.0 and BOTH fill let the form take all spare space, and NORTH keeps it at
		// the top when it is smaller.
		this.add(viewPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH,
				GridBagConstraints.BOTH, FormConstants.FILLER_INSETS, 0, 0));

		// Fills the new labels from the order, so the panel is correct before the first change
		// notice.
		updateView();
	}
	
	/**
	 * Builds the left column of eight caption and value pairs and loads the text bundle that the
	 * right column needs.
	 */
	private JPanel initLhsPanel() {
		JPanel lhsPanel = new DisplayPanel();
		
		uiText = OrderEntryTaskController.getBundle();
		
		lblOrderStatus = new CmsLabel(uiText.getString("orderStatus")+":");
		lblHeldStatusReasonCode = new CmsLabel(uiText.getString("heldStatusReasonCode")+":");
		lblInUse = new CmsLabel(uiText.getString("inUse")+":");
		lblAvailableForProduction = new CmsLabel(uiText.getString("availableForProduction")+":");
		
		lblWorkOrderPrintStatus = new CmsLabel(uiText.getString("workOrderPrintStatus")+":");
		lblPickListPrintStatus = new CmsLabel(uiText.getString("pickListPrintStatus")+":");
		lblOrderFaxed = new CmsLabel(uiText.getString("orderFaxed")+":");
		lblAutoPickListCreate = new CmsLabel(uiText.getString("autoPickListCreate")+":");
		
		lblOrderStatusValue = new CmsLabel();
		lblHeldStatusReasonCodeValue = new CmsLabel();
		lblInUseValue = new CmsLabel();
		lblAvailableForProductionValue = new CmsLabel();
		
		lblWorkOrderPrintStatusValue = new CmsLabel();
		lblPickListPrintStatusValue = new CmsLabel();
		lblOrderFaxedValue = new CmsLabel();
		lblAutoPickListCreateValue = new CmsLabel();
		
		// Content sits on odd rows 1 to 15, with gaps on even rows; the standard row gap after row
		// 7 splits the four status fields from the four print, fax and pick-list fields.
		FormLayout layout = new FormLayout(FormConstants.LABEL_COLUMN_WIDTH + ", 3dlu, " + FormConstants.VALUE_COLUMN_WIDTH,
				"p, 3dlu,p,3dlu,p,3dlu,p," + FormConstants.STANDARD_ROW_GAP + ",p,3dlu,p,3dlu,p,3dlu,p");
		PanelBuilder builder = new PanelBuilder(lhsPanel, layout);
		
		CellConstraints cc = new CellConstraints();
		
		builder.add(lblOrderStatus, cc.xy(1, 1));
		builder.add(lblHeldStatusReasonCode, cc.xy(1, 3));
		builder.add(lblInUse, cc.xy(1, 5));
		builder.add(lblAvailableForProduction, cc.xy(1, 7));
		
		builder.add(lblWorkOrderPrintStatus, cc.xy(1, 9));
		builder.add(lblPickListPrintStatus, cc.xy(1, 11));
		builder.add(lblOrderFaxed, cc.xy(1, 13));
		builder.add(lblAutoPickListCreate, cc.xy(1, 15));
		
		builder.add(lblOrderStatusValue, cc.xy(3, 1));
		builder.add(lblHeldStatusReasonCodeValue, cc.xy(3, 3));
		builder.add(lblInUseValue, cc.xy(3, 5));
		builder.add(lblAvailableForProductionValue, cc.xy(3, 7));
		
		builder.add(lblWorkOrderPrintStatusValue, cc.xy(3, 9));
		builder.add(lblPickListPrintStatusValue, cc.xy(3, 11));
		builder.add(lblOrderFaxedValue, cc.xy(3, 13));
		builder.add(lblAutoPickListCreateValue, cc.xy(3, 15));
		
		return lhsPanel;
	}
	
	/**
	 * Builds the right column of six pairs, using the bundle already loaded into uiText.
	 */
	private JPanel initRhsPanel() {
		JPanel rhsPanel = new DisplayPanel();
		
		lblEnterByUser = new CmsLabel(uiText.getString("enterByUser")+":");
		lblChangedByUser = new CmsLabel(uiText.getString("changedByUser")+":");
		lblDateChanged = new CmsLabel(uiText.getString("dateChanged")+":");
		
		lblLastInvoice = new CmsLabel(uiText.getString("lastInvoice")+":");
		lblReferenceInvoice = new CmsLabel(uiText.getString("referenceInvoice")+":");
		lblReferenceDate = new CmsLabel(uiText.getString("referenceDate")+":");
		
		lblEnterByUserValue = new CmsLabel();
		lblChangedByUserValue = new CmsLabel();
		lblDateChangedValue = new CmsLabel();
		
		lblLastInvoiceValue = new CmsLabel();
		lblReferenceInvoiceValue = new CmsLabel();
		lblReferenceDateValue = new CmsLabel();
		
		// Content rows are 1 to 13; the standard row gap after row 5 separates the three audit
		// fields from the invoice fields.
		FormLayout layout = new FormLayout(FormConstants.LABEL_COLUMN_WIDTH + ", 3dlu, " + FormConstants.VALUE_COLUMN_WIDTH,
				"p, 3dlu,p,3dlu,p," + FormConstants.STANDARD_ROW_GAP + ",p,3dlu,p,3dlu,p,3dlu,p");
		PanelBuilder builder = new PanelBuilder(rhsPanel, layout);
		
		CellConstraints cc = new CellConstraints();
		
		builder.add(lblEnterByUser, cc.xy(1, 1));
		builder.add(lblChangedByUser, cc.xy(1, 3));
		builder.add(lblDateChanged, cc.xy(1, 5));
		
		builder.add(lblLastInvoice, cc.xy(1, 7));
		builder.add(lblReferenceInvoice, cc.xy(1, 9));
		builder.add(lblReferenceDate, cc.xy(1, 11));
		// Blank labels fill row 13 in both columns, so that row keeps a label's height instead of
		// the zero height of an empty preferred-size row.
		builder.add(new CmsLabel(), cc.xy(1, 13));
		
		builder.add(lblEnterByUserValue, cc.xy(3, 1));
		builder.add(lblChangedByUserValue, cc.xy(3, 3));
		builder.add(lblDateChangedValue, cc.xy(3, 5));
		
		builder.add(lblLastInvoiceValue, cc.xy(3, 7));
		builder.add(lblReferenceInvoiceValue, cc.xy(3, 9));
		builder.add(lblReferenceDateValue, cc.xy(3, 11));
		builder.add(new CmsLabel(), cc.xy(3, 13));
		
		return rhsPanel;
	}

	/**
	 * Does nothing, because the panel shows only labels.
	 */
	public void setUIEditable(boolean value) {
		
	}

	/**
	 * Copies each value from the order into its label; it must run on the event thread after
	 * init().
	 */
	public void updateView() {
		lblOrderStatusValue.setText(order.getStatusInfo().getOrderStatus());
		lblHeldStatusReasonCodeValue.setText(order.getStatusInfo().getOrderHoldStatusReasonCode());
		// Concatenating with an empty string turns the boolean into the text "true" or "false".
		lblInUseValue.setText(order.getStatusInfo().isInUse() + "");
		lblAvailableForProductionValue.setText(order.isAvailableForProduction() + "");
		
		lblWorkOrderPrintStatusValue.setText(order.getStatusInfo().getWorkOrderPrintStatus());
		lblPickListPrintStatusValue.setText(order.getStatusInfo().getPickListPrintStatus());
		lblOrderFaxedValue.setText(order.getStatusInfo().isOrderFaxed() + "");
		lblAutoPickListCreateValue.setText(order.getStatusInfo().isAutoPickListCreate() + "");
		
		lblEnterByUserValue.setText(order.getAuditInfo().getEnterUser());
		lblChangedByUserValue.setText(order.getAuditInfo().getChangeUser());
		// Dates go through DateUtility.getString, so their shown format is set there and not here.
		lblDateChangedValue.setText(DateUtility.getString(order.getAuditInfo().getDateChanged()));
		
		// Invoice values are turned to text by string concatenation.
		lblLastInvoiceValue.setText(order.getInvoiceInfo().getLastInvoice() + "");
		lblReferenceInvoiceValue.setText(order.getInvoiceInfo().getReferenceInvoice() + "");
		lblReferenceDateValue.setText(DateUtility.getString(order.getInvoiceInfo().getReferenceDate()));
	}

	@Override
	public void dataModelUpdated() {
		// The notice may come from any thread, while Swing labels must be changed on the event
		// thread, so the refresh is queued there.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				updateView();
			}
		});
	}
	
	/**
	 * Enables or disables every descendant returned by Util.getChildrenRecursive, instead of the
	 * usual effect on this container alone.
	 */
	public void setEnabled(boolean enable) {
		Component[] components = Util.getChildrenRecursive(this);
		for (int i = 0; i < components.length; i++) {
			components[i].setEnabled(enable);
		}
	}
}
