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
 * Utility to assist in the creation of a new work order.
 */
public class CreateWorkOrderUtility extends DialogPanel implements NewResponseListener {
	static Logger logger = LogManager.getLogger(CreateWorkOrderUtility.class);

    // Request option names
    public static final String XML_ELEMENT_IGNORE_INACTIVE_WARNING = "IgnoreInactiveWarning";
    
    // UI components
    private NewWorkOrderPanel newWorkOrderPanel;
    private NewWorkOrderPanel2 newWorkOrderPanel2;
    private ComboBoxSelector partSelector;
    private LocalComboBoxSelector stockRoomSelector;
    private LocalComboBoxSelector orderItemSelector;
    private LocalComboBoxSelector alternateMethodSelector;
    private LocalComboBoxSelector projectSelector;
    private JPanel currentPanel;
    private CmsDialog parentDialog;
    private ButtonBar okCancel = new ButtonBar(0);
    
    // Temp stores for work order input
    private int quantity;
    private ComplexDate startDateTime;
    private String woNumber;
    private String projectCode;
    private String stockLocationCode;
    private String alternateMethodNumber;
    private String orderNumber;
    private String itemNumber;
    private String selectedPart;
    
    // Localized UI text
    private ResourceBundle uiText = null;

    /**
     * Creates the work order input panels inside the given dialog.
     */
    public CreateWorkOrderUtility(CmsDialog dia) {
		// init must run first: it loads uiText, which buildOkCancelButtonBar reads for the cancel
		// label, and it creates the panels that the next lines install.
		init();
		buildButtonBars();

		// Default to the first work order input panel
		currentPanel = newWorkOrderPanel;
		this.setContentArea(newWorkOrderPanel);
		setButtonBar(okCancel);

		// parentDialog is only read inside button and response callbacks, so it may be set after
		// the UI is built.
		parentDialog = dia;
		setPreferredSize(new Dimension(600, 500));
    }

    // /////////////////////////////////////////////////////////////////////////
    // UI Construction
    // /////////////////////////////////////////////////////////////////////////
    private void buildButtonBars() {
		buildOkCancelButtonBar();
    }

    private void buildOkCancelButtonBar() {
		CmsButton okButton = new CmsButton("OK");
		CmsButton cancelButton = new CmsButton(uiText.getString("cancel"));
	
		// OK drives a two-step wizard: on the first panel it validates and advances, and on the
		// second it submits the work order and closes.
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// OK button pressed, there are two possibilities:
				// 1) First set of work order information, check required fields and move to next set of work order input fields
				// 2) Second set of work order information, user wants to save work order
				if (currentPanel instanceof NewWorkOrderPanel) {
				    // Retrieve first sets of inputs to work order
				    quantity = newWorkOrderPanel.getRequiredQuantity();
				    // getRequiredQuantity returns -1 for an empty field, which is the sentinel
				    // checked below.
				    startDateTime = newWorkOrderPanel.getRequiredDate();
				    woNumber = newWorkOrderPanel.getWoNumber();
				    selectedPart = partSelector.getSelection();
				
				    // Check that all required fields are filled
				    if (quantity == -1) {
						// Throw an error
						JOptionPane.showMessageDialog(parentDialog, uiText.getString("requiredQuantityFieldCanNotBeEmpty"), uiText.getString("emptyRequiredQuantity"), 
								JOptionPane.INFORMATION_MESSAGE);
				    } else if (selectedPart == null) {
				    	// Throw an error
				    	JOptionPane.showMessageDialog(parentDialog, uiText.getString("workOrderPartFieldCanNotBeEmpty"), uiText.getString("emptyWorkOrderPart"), 
				    			JOptionPane.INFORMATION_MESSAGE);
				    } else {
						// The second panel receives the part chosen here, so going back with
						// Cancel and choosing a different part replaces it on the next OK.
						newWorkOrderPanel2.setSelectedPart( new SimplePart( selectedPart, partSelector.getSelectionDescription(), "" ) );
						setContentArea(newWorkOrderPanel2);
						currentPanel = newWorkOrderPanel2;
		
						revalidate();
						repaint();
				    }
				} else if (currentPanel instanceof NewWorkOrderPanel2) {		
				    // Retrieve all the user inputted work order information
				    stockLocationCode = stockRoomSelector.getSelection();
				    // These fields are read only on the final OK, so values from a panel the user
				    // backed out of are never submitted.
				    alternateMethodNumber = alternateMethodSelector.getSelection();
				    projectCode = projectSelector.getSelection();
				    orderNumber = orderItemSelector.getSelection();
				    itemNumber = orderItemSelector.getSelectionDescription();
				
				    // Save the user inputted work order information
				    createWorkOrder(false);			    
				    
				    // Clean up and close this dialog
					cleanup();
				    // The dialog is disposed right after sending. The server reply arrives later
				    // through this object's listener methods, which may reopen parentDialog to
				    // show an error.
				    parentDialog.setVisible(false);
				    parentDialog.dispose();
				}
			}
		});
	
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			    // Cancel steps back one panel, and closes the dialog only from the first panel.
			    if (currentPanel instanceof NewWorkOrderPanel) {
					// Cancel button pressed on first work order input. 
					// Don't save anything and close the dialog.					
					cleanup();
					parentDialog.setVisible(false);
					parentDialog.dispose();
			    } else if (currentPanel instanceof NewWorkOrderPanel2) {
					// Cancel button pressed on second work order input. Do not create the work order
					// just go back to the first work order input.
					currentPanel = newWorkOrderPanel;
					setContentArea(newWorkOrderPanel);
					revalidate();
					repaint();
				}
			}
		});

		okCancel.addButton(okButton);
		okCancel.addButton(cancelButton);
		okCancel.build();
    }


	// /////////////////////////////////////////////////////////////////////////
	// Business Logic
	// /////////////////////////////////////////////////////////////////////////
	/**
	 * Create a work order.
	 * If ignoreInactiveWarning = true, then the inactive part warning message
	 * will be suppressed.
	 */
    private void createWorkOrder(boolean ignoreInactiveWarning) {
		// The request carries the values held in the fields at the time of the call, so a retry
		// from requestFailed resends exactly what the user entered.
		Request request = SchedulerRequestFactory.getCreateWorkOrderRequest(woNumber, startDateTime, quantity, selectedPart, projectCode, alternateMethodNumber, stockLocationCode, 
				orderNumber, itemNumber);
		
		// Add option for ignoring inactive part warning. 
		if (ignoreInactiveWarning) {
			// This option is added only on the retry after the user has confirmed an inactive-part
			// warning.
			request.addOption(new SimpleElement(XML_ELEMENT_IGNORE_INACTIVE_WARNING, "Y"));
		}

		// Add this class as response listener due to error handling, and send the request to the server
		request.addNewResponseListener(this);
		SelectorFactory.getRequestListener(SelectorFactory.SCHEDULER).sendRequest(1);
		RequestResponseDispatcher.dispatchRequest(request);
    }

    private void refreshWorkOrderList() {
		Request request = SchedulerRequestFactory.getGetWorkOrderListRequest(SelectorFactory.SCHEDULER);
		SelectorFactory.getRequestListener(SelectorFactory.SCHEDULER).sendRequest(1);
		RequestResponseDispatcher.dispatchRequest(request);
    }

    private void refreshWhiteBoardSchedule() {
		// The whiteboard model is looked up by a key that includes the scheduler id, the same id
		// used for the request listener.
		BasicResourceList rl = ((WhiteBoardTableModel) WhiteBoardPanel.getProperty("WhiteBoardModel_" + SelectorFactory.SCHEDULER)).getResources();
				
		// If the whiteboard machine list is empty, then the user hasn't chosen any machines, therefore cannot
		// perform a get schedule request
		if (rl.getDataCount() != 0) {			
			// The schedule request needs at least one machine, so it is skipped when the
			// whiteboard has none.
			Request request = SchedulerRequestFactory.getGetScheduleRequest(rl, false, SelectorFactory.SCHEDULER);
			SelectorFactory.getRequestListener(SelectorFactory.SCHEDULER).sendRequest(1);
			RequestResponseDispatcher.dispatchRequest(request);
		}
    }

    /**
	 * Initializes the UI components.
	 */
    private void init() {
		uiText = NewSchedulerTaskController.getBundle();
	
		newWorkOrderPanel = new NewWorkOrderPanel();
		newWorkOrderPanel.setWorkOrderFieldEditable(isWorkOrderInputEnabled());
		newWorkOrderPanel2 = new NewWorkOrderPanel2();
		newWorkOrderPanel2.setStockLocationFieldEditable(isStockLocationInputEnabled());
	
		// Save off necessary properties
		partSelector = newWorkOrderPanel.getPartSelectorComponent();
		stockRoomSelector = newWorkOrderPanel2.getStockLocationSelectorComponent();
		orderItemSelector = newWorkOrderPanel2.getOrderItemSelectorComponent();
		alternateMethodSelector = newWorkOrderPanel2.getAlternateMethodSelectorComponent();
		projectSelector = newWorkOrderPanel2.getProjectSelectorComponent();
	
		// Set up custom component relationships
		partSelector.addSelectionChangeListener(orderItemSelector);
		// The order-item and alternate-method selectors listen to the part selector so that their
		// choices follow the selected part.
		partSelector.addSelectionChangeListener(alternateMethodSelector);
    }

    /**
     * called when a request we have sent results in a succesful reply is
     * received.
     */
    public void requestSucceeded() {
		// Refresh subscribed data lists after a work order was created succesfully
		refreshWorkOrderList();
		refreshWhiteBoardSchedule();
    }


	/**
	 * Called when response to a succesful request is received, includes service
	 * response list
	 */
	public void requestSucceeded(ServiceResponseMessageList serviceResponseMessageList) {
		// Both success callbacks end in the same refresh of the work order list and the whiteboard
		// schedule.
		requestSucceeded();
	}


	/**
	 * Called when response to failed request is received, includes service response list
	 */
	public void requestFailed(ServiceResponseMessageList serviceResponseMessageList, Object obj) {
		// The extra object is ignored, and failure handling is the same for both overloads.
		requestFailed(serviceResponseMessageList);
	}

	
	/**
	 * Called when a failed request is received.  
	 */ 
	public void requestFailed(ServiceResponseMessageList serviceResponseMessageList) {
		// Inactive warnings need a special warning dialog box
		if ( serviceResponseMessageList.getMessage(0).getType().equals("W") ) {
			// Ask user if he wants to continue with work order creation
			if ( 0 == JOptionPane.showConfirmDialog( null,
				serviceResponseMessageList.getMessage(0) + ".  Continue with work order creation?", uiText.getString("warning"), 
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE ) ) {
				// OK pressed
				createWorkOrder(true);
			}
		} else {
			// display error box
			CmsButton ok = new CmsButton("OK");
			ok.addActionListener(
				new ActionListener() {
					public void actionPerformed( ActionEvent event ) {
						cleanup();
						parentDialog.setVisible(false);
						// The error panel replaced this panel as the content pane, so this panel
						// is put back before the dialog is disposed.
						parentDialog.setContentPane(CreateWorkOrderUtility.this);
						parentDialog.dispose();				      		
					}
				}
			);
		
			ButtonBar bar = new ButtonBar( 0 );
			bar.addButton( ok );
			bar.build();
			
			DialogPanel newPane = new DialogPanel();
			newPane.setContentArea( ErrorPanelBuilder.getErrorPanel(serviceResponseMessageList) );
			newPane.setButtonBar(bar);

			// The disposed dialog is reused here to display the server errors.
			parentDialog.setContentPane( newPane );
			parentDialog.setVisible(true);
		}
	}

	public boolean isStockLocationInputEnabled() {
		// Option values 1 and 3 make the stock location editable, and any other number locks it. A
		// missing or non-numeric value leaves the field editable.
		String workOrderStockLocationOption = WhiteBoardPanel.getSystemOption("WorkOrderStockLocation");
		
		if (workOrderStockLocationOption == null) {
			logger.error("Unable to find Work Order Stock Location system option.");
			return true;
		}
		
		try {
			int stockLocationOption = Integer.parseInt(workOrderStockLocationOption);
			return (stockLocationOption == 1 || stockLocationOption == 3);
		} catch (NumberFormatException e) {
			logger.error("Unknown Work Order Stock Location system option: " + workOrderStockLocationOption);
			return true;
		}
	}
	 
	 public boolean isWorkOrderInputEnabled() {
		// The work order number is editable unless the option is exactly "Y". If the option is
		// missing, the field stays editable.
		String autoWorkOrderOption = WhiteBoardPanel.getSystemOption("AutoWorkOrder");
		
		if (autoWorkOrderOption == null) {
			logger.error("Unable to find Auto Work Order system option.");
			return true;
		}
		
		return !autoWorkOrderOption.equals("Y");
	}
	
	/**
	 * Clean up before exiting the dialog.
	 */
	private void cleanup() {
		// Every selector is cleaned up whenever the dialog closes, on OK, on Cancel, or after an
		// error.
		partSelector.cleanup();
		stockRoomSelector.cleanup();
		orderItemSelector.cleanup();
		alternateMethodSelector.cleanup();
		projectSelector.cleanup();
	}
	
	
}
