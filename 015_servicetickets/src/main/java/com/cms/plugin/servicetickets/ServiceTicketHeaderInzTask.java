/*
 * Runs a multi-step dialog that gathers data for a new service ticket into one
 * CreateNewServiceTicketInfo and hands it to the controller. start rebuilds everything through
 * initPanels and then asks the controller to show the dialog. Each step has its own button bar,
 * and Back or Next swaps the dialog text, the bar and the panel content. A form listener on the
 * panel turns each step's Next on or off as that step's form reports valid or invalid input.
 * Service type 1 leads to the customer step, which fetches a warrantied product list before a
 * product list step. Any other type leads to the internal asset step.
 */
package com.cms.plugin.servicetickets;

import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.DialogPanel;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsDialog;
import com.cms.plugin.servicetickets.models.CreateNewServiceTicketInfo;
import com.cms.plugin.servicetickets.ui.CreateNewServiceTicketPanel;
import com.cms.plugin.servicetickets.ui.InzServiceTicketFormListener;
import com.cms.plugin.servicetickets.ui.ServiceTicketComponentFactory;
import com.cms.plugin.task.Task;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ServiceTicketHeaderInzTask extends Task {
	
    private static Logger logger = LogManager.getLogger(ServiceTicketHeaderInzTask.class);
    
    /**
     * Fixed dialog size in pixels (700 wide, 500 high), passed to the dialog factory.
     */
    private final static Dimension DIALOG_SIZE = new Dimension(700, 500);
    
    private ResourceBundle uiText;
    private ServiceTicketsTaskController taskController;
    
    // layout components
    private CmsDialog inzServiceTicketDialog;
    private CreateNewServiceTicketPanel createServiceTicketPanel;
    private DialogPanel dialogPanel;
    
    /**
     * Shared form state for every step: the panel is built around it, and the actions read the
     * service type, serial number and customer from it before submitting it. initPanels replaces
     * it, so each start begins with a new object.
     */
    CreateNewServiceTicketInfo inzInfo;
    
	private ButtonBar bbServiceType;
	private ButtonBar bbServiceTypeInternalAsset;
	private ButtonBar bbServiceTypeCustomer;
	private ButtonBar bbServiceTypeCustomerProductList;
	private ButtonBar bbServiceTypePSNProductList;
	
    private Action actnCreate;
    private Action actnCancel;
    private CmsButton btnCreate;
    private CmsButton btnCancel;
	private Action actnBBServiceTypeNext;
	private Action actnBBServiceTypeInternalBack;
	private Action actnBBServiceTypeInternalNext;
	private Action actnBBServiceTypeCustomerBack;
	private Action actnBBServiceTypeCustomerNext;
	private Action actnBBServiceTypeCustomerProductListBack;
	private Action actnBBServiceTypeCustomerProductListNext;
	private Action actnBBServiceTypePSNProductListBack;
	private Action actnBBServiceTypePSNProductListNext;

    public ServiceTicketHeaderInzTask(ServiceTicketsTaskController taskController)  {
        this.taskController = taskController;
        this.uiText = ServiceTicketsTaskController.getBundle();
    }
    
    /**
     * Order matters here. Actions and button bars are created before the form listener and
     * displayServiceTypePanel, because both use those fields and would hit null otherwise.
     */
    public void initPanels() {
    	inzInfo = new CreateNewServiceTicketInfo ();
    	createServiceTicketPanel = new CreateNewServiceTicketPanel(inzInfo);
    	   
       

        // Submits the gathered info to the controller. It starts disabled.
        actnCreate = new AbstractAction(uiText.getString("create")) {
        	
			@Override
			public void actionPerformed(ActionEvent e) {
				taskController.inzServiceTicket(inzInfo);
			}
        };
        actnCreate.setEnabled(false);
        
        // A single cancel action is shared by every step's bar and also given to the dialog
        // factory.
        actnCancel = new AbstractAction(uiText.getString("cancel")) {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// Hides the dialog before telling the controller the add was cancelled.
				hideInzServiceTicketDialog();
				taskController.cancelAddServiceTicket();
			}
        	
        };
    	
		btnCreate = new CmsButton(actnCreate);
		btnCancel = new CmsButton(actnCancel);
		
		// The bars are built once per initPanels, and the display methods switch between them.
		initServiceTypeButtonBar();
		initServiceTypeInternalAssetButtonBar();
		initServiceTypeCustomerButtonBar();
		initServiceTypeCustomerProductListButtonBar();
		initServiceTypePSNProductListButtonBar();
		
		/*
		 *  create/next button must be enabled/disabled based on the validity of the user's form data
		 */
		InzServiceTicketFormListener formListener = new InzServiceTicketFormListener() {
			
			@Override
			public void isServiceTypeFormOk(boolean isOk) {
				// Copies the flag into a final local so the Runnable below can capture it.
				final boolean isValid = isOk;
				// Queued on the Swing event thread, whichever thread calls the listener.
				SwingUtilities.invokeLater(new Runnable() {
					
					@Override
					public void run() {
						actnBBServiceTypeNext.setEnabled(isValid);
						
					}
				});
				
			}
			
			// Each callback below controls only its own step's Next action. The other actions are
			// left unchanged.
			@Override
			public void isInternalAssetFormOk(boolean isOk) {
				final boolean isValid = isOk;
				SwingUtilities.invokeLater(new Runnable() {
					
					@Override
					public void run() {
						actnBBServiceTypeInternalNext.setEnabled(isValid);
					}
				});
				
			}
			
			@Override
			public void isCustomerTypeFormOk(boolean isOk) {
				final boolean isValid = isOk;
				SwingUtilities.invokeLater(new Runnable() {
					
					@Override
					public void run() {
						actnBBServiceTypeCustomerNext.setEnabled(isValid);
						
					}
				});
				
			}
			
			@Override
			public void isProductFormOk(boolean isOk) {
				final boolean isValid = isOk;
				SwingUtilities.invokeLater(new Runnable() {
					
					@Override
					public void run() {
						actnBBServiceTypeCustomerProductListNext.setEnabled(isValid);
						
					}
				});
				
			}
			
			@Override
			public void isPSNProductFormOk(boolean isOk) {
				final boolean isValid = isOk;
				SwingUtilities.invokeLater(new Runnable() {
					
					@Override
					public void run() {
						actnBBServiceTypePSNProductListNext.setEnabled(isValid);
						
					}
				});
				
			}
		};
		// The listener is registered before the first step is shown, so validity reports from the
		// service type form reach its Next action.
		createServiceTicketPanel.addInzServiceTicketFormListener(formListener);
		dialogPanel = new DialogPanel (true);
		dialogPanel.setContentArea(createServiceTicketPanel);
		// The dialog panel already holds the first step and its bar when the dialog is created
		// below.
		displayServiceTypePanel();
		
		// The dialog is created last, with actnCancel, around the fully prepared dialog panel.
		inzServiceTicketDialog = ServiceTicketComponentFactory.createCmsDialog(uiText.getString("createNewServiceTicket"), DIALOG_SIZE, dialogPanel, actnCancel);
		
    }

    /**
     * First step bar: Next plus Cancel. Next stays disabled until isServiceTypeFormOk(true)
     * arrives.
     */
    private void initServiceTypeButtonBar() {
       // buttonbar
        bbServiceType = new ButtonBar(2);
        
        actnBBServiceTypeNext = new AbstractAction(uiText.getString("next")) {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				
				// service type 1 is a customer ticket, anything else an internal asset
				if (inzInfo.getServiceType() == 1) {
					displayCustomerTypePanel();
				} else {
					displayInternalAssetPanel();
				}
			}
        };		
		bbServiceType.addButton(new CmsButton(actnBBServiceTypeNext));
		bbServiceType.addButton(new CmsButton(actnCancel));
		bbServiceType.build();
		
		// Disabled after building, so the bar starts with Next off.
		actnBBServiceTypeNext.setEnabled(false);
	}
	
    /**
     * Unlike the other display methods, this one runs directly on the caller's thread. It is used
     * when building the dialog and by both Back actions from the service type's follow-on steps.
     */
    private void displayServiceTypePanel() {
    	
    	dialogPanel.setText(uiText.getString("serviceType"));
    	dialogPanel.setButtonBar(bbServiceType);
    	
    	createServiceTicketPanel.displayServiceTypePanel();
 
    }
    
    /**
     * Queued on the event thread. It swaps the text, the bar and the panel together, so the shown
     * step and its buttons stay matched.
     */
    private void displayCustomerTypePanel() {
  	
	  	SwingUtilities.invokeLater(new Runnable() {
			
			@Override
			public void run() {
		    	    	
		       	dialogPanel.setText(uiText.getString("customerServiceTicket"));
		    	dialogPanel.setButtonBar(bbServiceTypeCustomer);
		    	
		    	createServiceTicketPanel.displayCustomerTypePanel();
			}
		});
    
    }
    
    /**
     * Re-enables the customer bar, which customer Next disabled while the list was requested, then
     * shows the product list step with its own bar.
     */
    public void displayCustomerProductListPanel() {
    	SwingUtilities.invokeLater(new Runnable() {
			
			@Override
			public void run() {
				bbServiceTypeCustomer.setEnabled(true);

				dialogPanel.setText(uiText.getString("customerServiceTicket-WarrantiedProductSelection"));
		      	dialogPanel.setButtonBar(bbServiceTypeCustomerProductList);
		      	
		      	createServiceTicketPanel.displayCustomerProductListPanel();
			}
		});
    	
    }
    
    /**
     * Same as displayCustomerProductListPanel, but for the serial number path and its own bar.
     */
    public void displayPSNProductListPanel() {
    	SwingUtilities.invokeLater(new Runnable() {
			
			@Override
			public void run() {
				bbServiceTypeCustomer.setEnabled(true);

				dialogPanel.setText(uiText.getString("customerServiceTicket-WarrantiedProductSelection"));
		      	dialogPanel.setButtonBar(bbServiceTypePSNProductList);
		      	
		      	createServiceTicketPanel.displayPSNProductListPanel();
			}
		});
    	
    }
    
    private void displayInternalAssetPanel() {
    	
    	SwingUtilities.invokeLater(new Runnable() {
			
			@Override
			public void run() {
		    	    	
		       	dialogPanel.setText(uiText.getString("internalAssetServiceTicket"));
		    	dialogPanel.setButtonBar(bbServiceTypeInternalAsset);
		    	
		    	createServiceTicketPanel.displayInteralAssetPanel();
			}
		});

    
    }

    private void initServiceTypeInternalAssetButtonBar() {
        // buttonbar
         bbServiceTypeInternalAsset = new ButtonBar(2);
         
         // Back from the internal asset step returns to the service type step.
         actnBBServiceTypeInternalBack = new AbstractAction(uiText.getString("back")) {
 			
 			@Override
 			public void actionPerformed(ActionEvent e) {
 				displayServiceTypePanel();
 			}
         };
         
         actnBBServiceTypeInternalNext = new AbstractAction(uiText.getString("next")) {
  			
  			@Override
  			public void actionPerformed(ActionEvent e) {
  				
  				// This Next finishes the dialog: it hides it first and then submits the gathered
  				// info.
  				hideInzServiceTicketDialog();
  				taskController.inzServiceTicket(inzInfo);
    
  			}
          };
          // Enabled only by isInternalAssetFormOk(true).
          actnBBServiceTypeInternalNext.setEnabled(false);
    	
  		bbServiceTypeInternalAsset.addButton(new CmsButton(actnBBServiceTypeInternalBack));
  		bbServiceTypeInternalAsset.addButton(new CmsButton(actnBBServiceTypeInternalNext));
  		bbServiceTypeInternalAsset.addButton(new CmsButton(actnCancel));
  		bbServiceTypeInternalAsset.build();
 	}


    private void initServiceTypeCustomerButtonBar() {
        // buttonbar
         bbServiceTypeCustomer = new ButtonBar(2);
         
         actnBBServiceTypeCustomerBack = new AbstractAction(uiText.getString("back")) {
 			
 			@Override
 			public void actionPerformed(ActionEvent e) {
 				displayServiceTypePanel();
 			}
         };
         
         actnBBServiceTypeCustomerNext = new AbstractAction(uiText.getString("next")) {
 			
 			@Override
 			public void actionPerformed(ActionEvent e) {

 				// A non-empty serial number takes precedence. For example, serial "" with a
 				// customer set requests the customer's list, while any non-empty serial requests
 				// the serial-number list and ignores the customer. equals is called on the serial,
 				// so it must not be null.
 				if (!inzInfo.getProductSerialNumber().equals("")) {
 					
 					bbServiceTypeCustomer.setEnabled(false);  // prevent another request from coming
 					// The list is fetched into the panel's table model. The customer bar stays
 					// disabled until one of the public product list display methods re-enables it.
 					taskController.getPSNWarrantiedProductList(inzInfo.getProductSerialNumber(), createServiceTicketPanel.getPSNProductListTableModel() );
 				} else {
 					bbServiceTypeCustomer.setEnabled(false);  // prevent another request from coming
 					taskController.getCustomerWarrantiedProductList(inzInfo.getCustomer(), createServiceTicketPanel.getProductListTableModel());
 				}
 			}
         };
         actnBBServiceTypeCustomerNext.setEnabled(false);
         
        bbServiceTypeCustomer.addButton(new CmsButton(actnBBServiceTypeCustomerBack));
        bbServiceTypeCustomer.addButton(new CmsButton(actnBBServiceTypeCustomerNext));
        bbServiceTypeCustomer.addButton(new CmsButton(actnCancel));
        bbServiceTypeCustomer.build();  	
	}
    
    private void initServiceTypeCustomerProductListButtonBar() {
        bbServiceTypeCustomerProductList = new ButtonBar(2);
        
        // Back from a product list step returns to the customer step, not to the service type
        // step.
        actnBBServiceTypeCustomerProductListBack = new AbstractAction(uiText.getString("back")) {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				displayCustomerTypePanel();
			}
        };
        
        actnBBServiceTypeCustomerProductListNext = new AbstractAction(uiText.getString("next")) {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				
				// Hides the dialog, then submits the info with the chosen product.
				hideInzServiceTicketDialog();
				taskController.inzServiceTicket(inzInfo);
   			}
         };
         actnBBServiceTypeCustomerProductListNext.setEnabled(false);

        bbServiceTypeCustomerProductList.addButton(new CmsButton(actnBBServiceTypeCustomerProductListBack));
        bbServiceTypeCustomerProductList.addButton(new CmsButton(actnBBServiceTypeCustomerProductListNext));
        bbServiceTypeCustomerProductList.addButton(new CmsButton(actnCancel));
        bbServiceTypeCustomerProductList.build();
	}
    
    /**
     * Mirrors the customer product list bar for the serial-number path. Its Next is enabled by
     * isPSNProductFormOk.
     */
    private void initServiceTypePSNProductListButtonBar() {
        bbServiceTypePSNProductList = new ButtonBar(2);
        
        actnBBServiceTypePSNProductListBack = new AbstractAction(uiText.getString("back")) {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				displayCustomerTypePanel();
			}
        };
        
        actnBBServiceTypePSNProductListNext = new AbstractAction(uiText.getString("next")) {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				
				hideInzServiceTicketDialog();
				taskController.inzServiceTicket(inzInfo);
   			}
         };
         actnBBServiceTypePSNProductListNext.setEnabled(false);

        bbServiceTypePSNProductList.addButton(new CmsButton(actnBBServiceTypePSNProductListBack));
        bbServiceTypePSNProductList.addButton(new CmsButton(actnBBServiceTypePSNProductListNext));
        bbServiceTypePSNProductList.addButton(new CmsButton(actnCancel));
        bbServiceTypePSNProductList.build();
	}

	/**
	 * initPanels runs on every start, so earlier dialog state is discarded before the new dialog
	 * goes to the controller.
	 */
	@Override
    public void start()  {
		initPanels();
	    taskController.setPopupMessage(inzServiceTicketDialog);
    }
	

    /**
     * Only hides the dialog. The dialog object stays in its field until the next initPanels.
     */
    public void hideInzServiceTicketDialog() {
		inzServiceTicketDialog.setVisible(false);
	}
}
