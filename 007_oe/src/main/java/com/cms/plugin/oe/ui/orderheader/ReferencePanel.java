/*
 * Edits the reference section of a customer order's header: text fields, a checkbox and a plant
 * combo box write into the shared CustomerOrder, while a nested display-only panel shows read-only
 * order values beside them. Each text field writes its value to the order when it loses focus, and
 * the checkbox and combo write when their selection changes. The panel registers itself as a
 * listener on the order in its constructor, so model changes come back through dataModelUpdated,
 * which schedules updateView to refresh every widget from the order. init must run before
 * updateView, setEnabled or setUIEditable, because the widgets are only created there.
 */
package com.cms.plugin.oe.ui.orderheader;

import com.cms.common.data.DataModelListener;
import com.cms.common.ui.DisplayPanel;
import com.cms.common.ui.FormConstants;
import com.cms.common.ui.GenericDocument;
import com.cms.common.ui.Util;
import com.cms.common.ui.component.CmsCheckBox;
import com.cms.common.ui.component.CmsComboBox;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsPromptableTextField;
import com.cms.common.ui.component.CmsTextField;
import com.cms.common.ui.component.InsetPanel;
import com.cms.common.ui.component.WholeNumberDocument;
import com.cms.plugin.oe.OEComponentFactory;
import com.cms.plugin.oe.OrderEntryTaskController;
import com.cms.plugin.oe.order.CustomerOrder;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Order header panel with the order's reference information.
 */
public class ReferencePanel extends InsetPanel implements DataModelListener
{

	private CmsLabel lblReferToQuote;
	private CmsLabel lblReferenceInvoice;
	private CmsLabel lblCustomerReference;
	private CmsLabel lblSoldFromCustomer;
	private CmsLabel lblPSTLicence;
	private CmsLabel lblGSTLicence;
	private CmsLabel lblDepartmentNumber;
	private CmsLabel lblPromotionNumber;
	private CmsLabel lblExpedited;
	private CmsLabel lblPlant;
	private ReferenceDisplayOnlyPanel displayOnlyPanel;

	private CmsPromptableTextField prmRTQ;
	private CmsTextField txtReferenceInvoice;
	private CmsTextField txtCustomerReference;
	private CmsLabel lblSoldFromCustomerValue;
	private CmsTextField txtPstLicence;
	private CmsTextField txtGstLicence;
	private CmsTextField txtDepartmentNumber;
	private CmsTextField txtPromotionNumber;
	private CmsCheckBox chkExpedited;
	private CmsComboBox cmbPlant;

	private JPanel viewPanel;

	private CustomerOrder order;

	/**
	 * Notified after the user confirms a plant change, so the rest of the order header can react
	 * to it.
	 */
	private HeaderChangeListener headerChangeListener;

	// ignore changes events when updating UI
	private boolean isUpdatingView;

	/**
	 * Loaded in init and also read by the nested display panel's init, so it must be assigned
	 * before that panel is built.
	 */
	private ResourceBundle uiText = null;

	/**
	 * Only stores the collaborators and subscribes to order changes; no widgets exist until init
	 * is called.
	 */
	public ReferencePanel(CustomerOrder order,
			HeaderChangeListener headerChangeListener)
	{
		this.order = order;
		this.headerChangeListener = headerChangeListener;
		order.addDataModelListener(this);
	}

	@SuppressWarnings("serial")
	public void init()
	{
		uiText = OrderEntryTaskController.getBundle();

		lblReferToQuote = new CmsLabel(uiText.getString("referToQuote") + ":");
		lblReferenceInvoice = new CmsLabel(uiText
				.getString("referenceInvoice") + ":");

		lblCustomerReference = new CmsLabel(uiText
				.getString("customerReferenceNum") + ":");

		lblSoldFromCustomer = new CmsLabel(uiText
				.getString("soldFromCustomer") + ":");

		lblPSTLicence = new CmsLabel(uiText.getString("pstLicence") + ":");
		lblGSTLicence = new CmsLabel(uiText.getString("gstLicence") + ":");
		lblDepartmentNumber = new CmsLabel(uiText
				.getString("departmentNumber")
				+ ":");
		lblPromotionNumber = new CmsLabel(uiText
				.getString("promotionNumber")
				+ ":");

		lblExpedited = new CmsLabel(uiText.getString("expedited") + ":");

		lblPlant = new CmsLabel(uiText.getString("plant") + ":");

		// The nested panel reads uiText and order from this instance, so it is built after uiText
		// has been loaded.
		displayOnlyPanel = new ReferenceDisplayOnlyPanel();
		displayOnlyPanel.init();

		prmRTQ = new CmsPromptableTextField();
		// The quote number is shown but never editable; setEnabled and setUIEditable both force
		// this field back to disabled.
		prmRTQ.setEnabled(false);

		txtReferenceInvoice = new CmsTextField(new WholeNumberDocument(true, 9));
		txtReferenceInvoice.addFocusListener(new FocusAdapter()
		{
			public void focusLost(FocusEvent event)
			{
				String text = txtReferenceInvoice.getText();
				// An empty field is stored as 0, for example "" becomes 0 and "1234" becomes 1234;
				// updateView then shows 0 as "0", so a cleared field reappears as "0".
				order.getInvoiceInfo().setReferenceInvoice(
						text.length() == 0 ? 0 : Integer.parseInt(text));

			}
		});

		txtCustomerReference = new CmsTextField(new GenericDocument(20, true));
		txtCustomerReference.addFocusListener(new FocusAdapter()
		{
			public void focusLost(FocusEvent event)
			{
				order
						.setCustomerReference(txtCustomerReference.getText());
			}
		});

		lblSoldFromCustomerValue = new CmsLabel();

		txtPstLicence = new CmsTextField(new GenericDocument(15, true));
		txtPstLicence.addFocusListener(new FocusAdapter()
		{
			public void focusLost(FocusEvent event)
			{
				order.setPstLicence(txtPstLicence.getText());
			}
		});

		txtGstLicence = new CmsTextField(new GenericDocument(15, true));
		txtGstLicence.addFocusListener(new FocusAdapter()
		{
			public void focusLost(FocusEvent event)
			{
				// The GST field is stored through setFstLicence, and updateView reads it back with
				// getFstLicence.
				order.setFstLicence(txtGstLicence.getText());
			}
		});

		txtDepartmentNumber = new CmsTextField(new GenericDocument(30, true));
		txtDepartmentNumber.addFocusListener(new FocusAdapter()
		{
			public void focusLost(FocusEvent event)
			{
				order.setDepartmentNumber(txtDepartmentNumber.getText());
			}
		});

		txtPromotionNumber = new CmsTextField(new GenericDocument(35, true));
		txtPromotionNumber.addFocusListener(new FocusAdapter()
		{
			public void focusLost(FocusEvent event)
			{
				order.setPromotionNumber(txtPromotionNumber.getText());
			}
		});

		chkExpedited = new CmsCheckBox();
		chkExpedited.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent event)
			{
				// This listener does not check isUpdatingView, so the setSelected call in
				// updateView can fire it and write back the value it just read.
				order.setExpedited(event.getStateChange() == ItemEvent.SELECTED);
			}
		});

		cmbPlant = OEComponentFactory.getPlantComboBox(true);
		cmbPlant.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent econtext)
			{
				// Changing from plant A to plant B fires DESELECTED for A and then SELECTED for B,
				// so only the SELECTED event is handled. Programmatic selections made while
				// isUpdatingView is set are ignored, so refreshing and reverting never open the
				// dialog.
				if (isUpdatingView || econtext.getStateChange() == (ItemEvent.DESELECTED))
				{
					return;
				}

				String newPlantCode = cmbPlant.getSelectedItem().toString();

				// Re-selecting the order's current plant needs no confirmation.
				if (order.getPlantCode().equals(newPlantCode))
				{
					return;
				}

				String msg = uiText.getString(
						"changingPlantOrderHeaderMessage");
				int ans = JOptionPane.showOptionDialog(ReferencePanel.this,
						msg, uiText.getString(
								"changingOrderHeaderPlant"),
						JOptionPane.OK_CANCEL_OPTION,
						JOptionPane.WARNING_MESSAGE, null, null, null);

				// ok button pressed
				if (ans == JOptionPane.OK_OPTION)
				{
					order.setPlantCode(newPlantCode);
					// An empty plant code still replaces the order's plant code, but it leaves the
					// stock location plant unchanged.
					if (newPlantCode.length() != 0)
					{
						order.setStockLocationPlant(newPlantCode);
					}
					// Firing the data change makes this panel, and other listeners on the order,
					// refresh from the updated model.
					order.fireDataChanged();
					headerChangeListener.headerChanged(ReferencePanel.this);
				}
				else
				{
					// The flag is raised around the revert so that the resulting SELECTED event
					// returns early instead of showing the dialog again.
					isUpdatingView = true;
					cmbPlant.setSelectedItem(order.getPlantCode());
					isUpdatingView = false;
				}
			}
		});

		// build the layout

		FormLayout layout = new FormLayout(FormConstants.LABEL_COLUMN_WIDTH
				+ ", 3dlu,"
				+ FormConstants.VALUE_COLUMN_WIDTH + ","
				+ FormConstants.STANDARD_COLUMN_GAP + ",p",
				"p, 3dlu,p,3dlu,p,3dlu,p," + FormConstants.STANDARD_ROW_GAP
				+ ", p,3dlu,p,3dlu,p,3dlu"
						+ ",p,3dlu,p,3dlu,p");

		PanelBuilder builder = new PanelBuilder(layout);
		CellConstraints cc = new CellConstraints();

		builder.add(lblReferToQuote, cc.xy(1, 1));
		builder.add(lblReferenceInvoice, cc.xy(1, 3));
		builder.add(lblCustomerReference, cc.xy(1, 5));
		builder.add(lblSoldFromCustomer, cc.xy(1, 7));

		builder.add(lblPSTLicence, cc.xy(1, 9));
		builder.add(lblGSTLicence, cc.xy(1, 11));
		builder.add(lblDepartmentNumber, cc.xy(1, 13));
		builder.add(lblPromotionNumber, cc.xy(1, 15));
		builder.add(lblExpedited, cc.xy(1, 17));
		builder.add(lblPlant, cc.xy(1, 19));

		builder.add(prmRTQ, cc.xy(3, 1));
		builder.add(txtReferenceInvoice, cc.xy(3, 3));
		builder.add(txtCustomerReference, cc.xy(3, 5));
		builder.add(lblSoldFromCustomerValue, cc.xy(3, 7));

		builder.add(txtPstLicence, cc.xy(3, 9));
		builder.add(txtGstLicence, cc.xy(3, 11));
		builder.add(txtDepartmentNumber, cc.xy(3, 13));
		builder.add(txtPromotionNumber, cc.xy(3, 15));
		builder.add(chkExpedited, cc.xy(3, 17));
		builder.add(cmbPlant, cc.xy(3, 19));

		// Spans rows 9 through 17 of the fifth column, beside the licence, department, promotion
		// and expedited fields.
		builder.add(displayOnlyPanel, cc.xywh(5, 9, 1, 9));
		viewPanel = builder.getPanel();

		// add the layout to the panel
		setLayout(new GridBagLayout());
		add(viewPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.NORTH, GridBagConstraints.BOTH,
				FormConstants.FILLER_INSETS, 0, 0));

		updateView();
	}

	/**
	 * Copies each order value into its widget. isUpdatingView stays set for the whole copy so the
	 * plant listener ignores the selections made here.
	 */
	public void updateView()
	{
		isUpdatingView = true;

		prmRTQ.setText(order.getQuoteNumber());

		// invoice related information
		txtReferenceInvoice
				.setText("" + order.getInvoiceInfo().getReferenceInvoice());
		txtCustomerReference.setText(order.getCustomerReference());
		lblSoldFromCustomerValue.setText(order.getSoldFromCustomer());

		txtPstLicence.setText(order.getPstLicence());
		txtGstLicence.setText(order.getFstLicence());

		txtDepartmentNumber.setText(order.getDepartmentNumber());
		txtPromotionNumber.setText(order.getPromotionNumber());

		chkExpedited.setSelected(order.isExpedited());
		cmbPlant.setSelectedItem(order.getPlantCode());

		displayOnlyPanel.updateView();

		isUpdatingView = false;
	}

	/**
	 * The notification may arrive off the event dispatch thread, so the refresh is queued with
	 * invokeLater instead of touching Swing widgets directly.
	 */
	public void dataModelUpdated()
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				updateView();
			}
		});
	}

	public void setEnabled(boolean enabled)
	{
		// Recurses through nested containers, so the display-only panel's labels are enabled or
		// disabled as well.
		Component children[] = Util.getChildrenRecursive(this);
		for (int i = 0; i < children.length; i++)
		{
			children[i].setEnabled(enabled);
		}

		if (enabled)
		{
			prmRTQ.setEnabled(false);
		}

	}

	/**
	 * Text fields become read-only but stay enabled, while the checkbox and combo box, which have
	 * no editable state, are enabled or disabled instead.
	 */
	public void setUIEditable(boolean editable)
	{
		txtCustomerReference.setEditable(editable);
		txtDepartmentNumber.setEditable(editable);
		txtGstLicence.setEditable(editable);
		txtPromotionNumber.setEditable(editable);
		txtPstLicence.setEditable(editable);
		txtReferenceInvoice.setEditable(editable);
		chkExpedited.setEnabled(editable);
		cmbPlant.setEnabled(editable);

		// always non-editable
		prmRTQ.setEnabled(false);

	}

	/**
	 * Read-only block that shows order values with no matching input. It has no listeners and is
	 * refreshed only when the outer updateView calls it.
	 */
	class ReferenceDisplayOnlyPanel extends DisplayPanel
	{
		private CmsLabel lblARBank;
		private CmsLabel lblCurrencyCode;
		private CmsLabel lblTerritory;
		private CmsLabel lblOrderSource;
		private CmsLabel lblClaimOrder;

		private CmsLabel lblARBankValue;
		private CmsLabel lblCurrencyCodeValue;
		private CmsLabel lblTerritoryValue;
		private CmsLabel lblOrderSourceValue;
		private CmsLabel lblClaimOrderValue;

		void init()
		{
			lblARBank = new CmsLabel(uiText.getString("ARBank") + ":");
			lblCurrencyCode = new CmsLabel(uiText.getString("currency") + ":");
			lblTerritory = new CmsLabel(uiText.getString("territory") + ":");
			lblOrderSource = new CmsLabel(uiText.getString("orderSource") + ":");
			lblClaimOrder = new CmsLabel(uiText.getString("claimOrder") + ":");

			lblARBankValue = new CmsLabel();
			lblCurrencyCodeValue = new CmsLabel();
			lblTerritoryValue = new CmsLabel();
			lblOrderSourceValue = new CmsLabel();
			lblClaimOrderValue = new CmsLabel();

			FormLayout layout = new FormLayout(FormConstants.LABEL_COLUMN_WIDTH
					+ ", 3dlu,"
					+ FormConstants.VALUE_COLUMN_WIDTH,
					"p,3dlu, p, 3dlu, p, 3dlu,p,3dlu,p");

			PanelBuilder builder = new PanelBuilder(layout);
			CellConstraints cc = new CellConstraints();

			builder.add(lblARBank, cc.xy(1, 1));
			builder.add(lblCurrencyCode, cc.xy(1, 3));
			builder.add(lblTerritory, cc.xy(1, 5));
			builder.add(lblOrderSource, cc.xy(1, 7));
			builder.add(lblClaimOrder, cc.xy(1, 9));

			builder.add(lblARBankValue, cc.xy(3, 1));
			builder.add(lblCurrencyCodeValue, cc.xy(3, 3));
			builder.add(lblTerritoryValue, cc.xy(3, 5));
			builder.add(lblOrderSourceValue, cc.xy(3, 7));
			builder.add(lblClaimOrderValue, cc.xy(3, 9));

			setLayout(new BorderLayout(5, 5));
			JPanel panel = builder.getPanel();
			panel.setOpaque(false);
			add(panel, BorderLayout.WEST);

		}

		void updateView()
		{
			lblARBankValue.setText(order.getArBankCode());
			lblCurrencyCodeValue.setText(order.getCurrencyCode());
			lblTerritoryValue.setText(order.getTerritory());
			lblOrderSourceValue.setText(order.getOrderSource());
			lblClaimOrderValue.setText(order.getClaimOrder());
		}

	}

}
