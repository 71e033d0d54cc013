/*
 * Shows a two-step Swing dialog that collects work order details and sends a create-work-order
 * request to the server. On the first panel, OK reads the quantity, date, work order number and
 * part, checks them, and switches to the second panel. On the second panel, OK reads the stock
 * location, alternate method, project and order/item, sends the request, then cleans up and
 * disposes the dialog. The class also handles the server's reply: success refreshes the work order
 * list and the visible white board schedule, a warning asks whether to resend with an ignore flag,
 * and any other failure shows an error panel.
 */
package com.cms.plugin.scheduler52.util;

import com.cms.common.dates.ComplexDate;
import com.cms.common.resource.BasicResourceList;
import com.cms.common.scheduler_refactored.util.ErrorPanelBuilder;
import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.DialogPanel;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.common.ui.generic_selector.client_filtering_selector.LocalComboBoxSelector;
import com.cms.common.ui.generic_selector.server_filtering_selector.ComboBoxSelector;
import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.data.newreq.NewResponseListener;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.scheduler52.NewSchedulerTaskController;
import com.cms.plugin.scheduler52.core.SimplePart;
import com.cms.plugin.scheduler52.ui.NewWorkOrderPanel2;
import com.cms.production.SchedulerRequestFactory;
import com.cms.production.models.WhiteBoardTableModel;
import com.cms.production.ui.WhiteBoardPanel;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Add Work Order Utility
 * 
 */
public class CreateWorkOrderUtility extends DialogPanel implements
		NewResponseListener {

	static Logger logger = LogManager.getLogger(CreateWorkOrderUtility.class);
	/**
	 * Option element added with value "Y" only when the request is resent after the user accepts a
	 * warning.
	 */
	public static final String XML_ELEMENT_IGNORE_INACTIVE_WARNING = "IgnoreInactiveWarning";

	// Work order panels
	private NewWorkOrderPanel newWorkOrderPanel;
	private NewWorkOrderPanel2 newWorkOrderPanel2;
	private ComboBoxSelector partSelector;
	private LocalComboBoxSelector stockRoomSelector;
	private LocalComboBoxSelector orderItemSelector;
	private LocalComboBoxSelector alternateMethodSelector;
	private LocalComboBoxSelector projectSelector;
	/**
	 * Tracks which step is shown; both button listeners branch on its runtime type to decide what
	 * OK and Cancel do.
	 */
	private JPanel currentPanel;

	// Dialog that hosts this panel.
	private CmsDialog parentDialog;

	// Ok and Cancel buttons.
	private ButtonBar okCancel = new ButtonBar(0);

	/**
	 * These fields are filled from the panels when OK is pressed and read by createWorkOrder, so a
	 * resend after a warning reuses the same values.
	 */
	private int quantity;
	private ComplexDate startDateTime;
	private String woNumber;
	private String projectCode;
	private String stockLocationCode;
	private String alternateMethodNumber;
	private String orderNumber;
	private String itemNumber;
	private String selectedPart;
	private ResourceBundle uiText = null;

	/**
	 * init must run before buildButtonBars, because the cancel caption comes from uiText, which
	 * init loads, and the listeners use the selectors set there.
	 */
	public CreateWorkOrderUtility(CmsDialog parentDialog) {
		init();
		buildButtonBars();
		currentPanel = newWorkOrderPanel;
		setContentArea(newWorkOrderPanel);
		// Set button bar
		setButtonBar(okCancel);
		this.parentDialog = parentDialog;
		this.setPreferredSize(new Dimension(600, 500));

	}


	/**
	 * Build the button bars
	 */
	private void buildButtonBars() {
		buildOkCancelButtonBar();
	}

	/**
	 * Build Ok Cancel button bar
	 */
	private void buildOkCancelButtonBar() {
		// Create the buttons
		CmsButton ok = new CmsButton("OK");
		// Needs uiText to be non-null already, which holds only because the constructor calls init
		// first.
		CmsButton cancel = new CmsButton(uiText.getString("cancel"));

		// Add ActionListeners

		/*
		 * OK Button
		 */
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (currentPanel instanceof NewWorkOrderPanel) {
					quantity = newWorkOrderPanel.getRequiredQuantity();
					startDateTime = newWorkOrderPanel.getRequiredDate();
					woNumber = newWorkOrderPanel.getWoNumber();
					selectedPart = partSelector.getSelection();
					// The message shown treats -1 as the panel's value for an empty quantity, so
					// the dialog stays on the first step.
					if (quantity == -1) {
						JOptionPane.showMessageDialog(parentDialog,
								uiText.getString("requiredQuantityFieldCanNotBeEmpty"),
								uiText.getString("emptyRequiredQuantity"),
								JOptionPane.INFORMATION_MESSAGE);
					} else if (selectedPart == null) {
						JOptionPane.showMessageDialog(parentDialog,
								uiText.getString("workOrderPartFieldCanNotBeEmpty"),
								uiText.getString("emptyWorkOrderPart"),
								JOptionPane.INFORMATION_MESSAGE);

					} else {
						// save the caption with this item (used in drop down
						// caption)
						newWorkOrderPanel2
								.setSelectedPart(new SimplePart(
										selectedPart, partSelector
												.getSelectionDescription(), ""));

						// go to second panel
						setContentArea(newWorkOrderPanel2);
						// Updating the marker makes the next OK press take the second branch and
						// submit the order.
						currentPanel = newWorkOrderPanel2;
						revalidate();
						repaint();
					}
				} else if (currentPanel instanceof NewWorkOrderPanel2) {
					// Sends the work order request and closes the dialog.
					stockLocationCode = stockRoomSelector.getSelection();
					alternateMethodNumber = alternateMethodSelector
							.getSelection();
					projectCode = projectSelector.getSelection();
					orderNumber = orderItemSelector.getSelection();
					// The item number is taken from the order/item selector's description rather
					// than from a separate field.
					itemNumber = orderItemSelector.getSelectionDescription();

					// The first attempt does not ignore the inactive warning, so a warning reply
					// leads to the confirmation prompt in requestFailed.
					createWorkOrder(false);

					// Selectors are cleaned up before the dialog is disposed.
					cleanup();
					parentDialog.setVisible(false);
					parentDialog.dispose();
				}
			}
		});

		/*
		 * Cancel Button.
		 */
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				// Closes the dialog completely
				if (currentPanel instanceof NewWorkOrderPanel) {
					cleanup();
					parentDialog.setVisible(false);
					parentDialog.dispose();
				}
				// returns to first panel
				else if (currentPanel instanceof NewWorkOrderPanel2) {
					// Going back reuses the same first-panel instance, so values entered earlier
					// are still shown.
					currentPanel = newWorkOrderPanel;
					setContentArea(newWorkOrderPanel);
					revalidate();
					repaint();
				}
			}
		});

		okCancel.addButton(ok);
		okCancel.addButton(cancel);
		okCancel.build();
	}

	/**
	 * Sends the CreateWorkOrderRequest to the server
	 */
	private void createWorkOrder(boolean ignoreInactiveWarning) {
		Request createWorkOrderRequest = SchedulerRequestFactory
				.getCreateWorkOrderRequest(woNumber, startDateTime, quantity,
						selectedPart, projectCode, alternateMethodNumber,
						stockLocationCode, orderNumber, itemNumber);
		if (ignoreInactiveWarning) {
			createWorkOrderRequest.addOption(new SimpleElement(
					XML_ELEMENT_IGNORE_INACTIVE_WARNING, "Y"));
		}
		// The listener is registered before dispatch so the reply reaches requestSucceeded or
		// requestFailed on this object.
		createWorkOrderRequest.addNewResponseListener(this);
		// Each request sent from this class is preceded by this sendRequest(1) call on the
		// scheduler's request listener.
		SelectorFactory.getRequestListener(SelectorFactory.SCHEDULER)
				.sendRequest(1);
		RequestResponseDispatcher.dispatchRequest(createWorkOrderRequest);
	}

	/**
	 * Sends the GetWorkOrderList request to the server and recieves the list of
	 * all orders.
	 */
	private void refreshWorkOrderList() {
		Request getWorkOrderListRequest = SchedulerRequestFactory
				.getGetWorkOrderListRequest(SelectorFactory.SCHEDULER);
		SelectorFactory.getRequestListener(SelectorFactory.SCHEDULER)
				.sendRequest(1);
		RequestResponseDispatcher.dispatchRequest(getWorkOrderListRequest);
	}

	/**
	 * Refresh all currently visible columns in the white board.
	 */
	private void refreshWhiteBoardSchedule() {
		// Get current visible scheduler resources, and refresh only those who
		// are shown
		WhiteBoardTableModel model = (WhiteBoardTableModel) WhiteBoardPanel
				.getProperty("WhiteBoardModel_"
						+ SelectorFactory.SCHEDULER);
		BasicResourceList rl = model.getResources();
		// With no visible resources, no schedule request is built or sent.
		if (rl.getDataCount() != 0) {
			// All currently visible resource will now be refreshed.
			Request refreshScheduleRequest = SchedulerRequestFactory
					.getGetScheduleRequest(rl, false,
							SelectorFactory.SCHEDULER);
			SelectorFactory.getRequestListener(SelectorFactory.SCHEDULER)
					.sendRequest(1);
			RequestResponseDispatcher.dispatchRequest(refreshScheduleRequest);
		}
	}

	/**
	 * initialize all utility panels
	 */
	private void init() {
		// The bundle is loaded first because the button captions and all message texts read from
		// uiText.
		uiText = NewSchedulerTaskController.getBundle();
		newWorkOrderPanel = new NewWorkOrderPanel();
		newWorkOrderPanel.setWorkOrderFieldEditable(isWorkOrderInputEnabled());
		newWorkOrderPanel2 = new NewWorkOrderPanel2();
		newWorkOrderPanel2.setStockLocationFieldEditable(isStockLocationInputEnabled());

		// Set shortcuts

		partSelector = newWorkOrderPanel.getPartSelectorComponent();
		stockRoomSelector = newWorkOrderPanel2
				.getStockLocationSelectorComponent();
		orderItemSelector = newWorkOrderPanel2.getOrderItemSelectorComponent();
		alternateMethodSelector = newWorkOrderPanel2
				.getAlternateMethodSelectorComponent();
		projectSelector = newWorkOrderPanel2.getProjectSelectorComponent();

		// Changes to the part selection are passed to the order/item and alternate-method
		// selectors, so their choices can follow the chosen part.
		partSelector.addSelectionChangeListener(orderItemSelector);
		partSelector.addSelectionChangeListener(alternateMethodSelector);
	}

	// NewResponseListener Methods //

	public void requestSucceeded() {

		// Now reset the white board
		refreshWorkOrderList();
		// The list refresh runs first, then the schedule refresh for the resources currently shown
		// on the white board.
		refreshWhiteBoardSchedule();

	}

	/**
	 * Both overloads delegate, so the message list is not examined on success.
	 */
	public void requestSucceeded(ServiceResponseMessageList smsgList) {
		requestSucceeded();
	}

	public void requestFailed(ServiceResponseMessageList smsgList, Object arg1) {
		requestFailed(smsgList);
	}

	/**
	 * Only the first message's type decides the outcome: "W" leads to a confirmation prompt, and
	 * any other type replaces the dialog content with an error panel.
	 */
	public void requestFailed(ServiceResponseMessageList smsgList) {

		if (!smsgList.getMessage(0).getType().equals("W")) {
			CmsButton ok = new CmsButton("OK");

			ok.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					cleanup();
					parentDialog.setVisible(false);
					// This utility is put back as the content pane before dispose, replacing the
					// error panel.
					parentDialog.setContentPane(CreateWorkOrderUtility.this);
					parentDialog.dispose();
				}

			});

			ButtonBar buttonBar = new ButtonBar(0);

			buttonBar.addButton(ok);

			buttonBar.build();

			DialogPanel panel = new DialogPanel();

			panel.setContentArea(ErrorPanelBuilder.getErrorPanel(smsgList));

			panel.setButtonBar(buttonBar);

			parentDialog.setContentPane(panel);

			parentDialog.setVisible(true);

		} else {
			// Choosing OK resends the same field values with the ignore flag set; Cancel or
			// closing the prompt sends nothing.
			if (JOptionPane.OK_OPTION == JOptionPane.showConfirmDialog(null,
					smsgList.getMessage(0) + ".  Continue with work order creation?",
					uiText.getString("warning"),
					JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE)) {
				createWorkOrder(true);
			}
		}

	}

	/**
	 * 
	 * @return boolean - true if user is enabled to manually set the stock location.
	 */
	public boolean isStockLocationInputEnabled() {
		// Defaults to true when the option is missing or not a number; only 1 or 3 enable it, so
		// for example "2" returns false.
		boolean enabled = true;

		String value = WhiteBoardPanel.getSystemOption("WorkOrderStockLocation");

		if (value == null) {
			logger.error("Unable to find Work Order Stock Location system option.");
		} else {
			try {
				int i = Integer.parseInt(value);
				enabled = (i == 1 || i == 3) ? true : false;
			} catch (NumberFormatException nfe) {
				logger.error("Unknown Work Order Stock Location system option: "
						+ value);
			}
		}

		return enabled;
	}

	/**
	 * 
	 * @return boolean - true if user is enabled to manually set the work order number.
	 */
	public boolean isWorkOrderInputEnabled() {
		// Defaults to true when the option is missing; "Y" turns off manual entry, and any other
		// value, for example "N", leaves it on.
		boolean enabled = true;

		String value = WhiteBoardPanel.getSystemOption("AutoWorkOrder");
		if (value == null) {
			logger.error("Unable to find Auto Work Order system option.");
		} else {
			enabled = value.equals("Y") ? false : true;
		}

		return enabled;
	}

	/**
	 * Clean up the memory when this utility is closed.
	 */
	private void cleanup() {
		// All five selectors are cleaned up here, on every path that closes the dialog through
		// this class.
		partSelector.cleanup();
		stockRoomSelector.cleanup();
		orderItemSelector.cleanup();
		alternateMethodSelector.cleanup();
		projectSelector.cleanup();
	}

}
