/*
 * Shows and edits the header fields of one service ticket. setDataModel takes either a
 * ServiceTicket or a CustomerContactList. For a ticket, setServiceTicket compares the service item
 * type, item and customer with the values it last saw, sends background requests only for the
 * lookup lists those changes affect, and then fills every component on the Swing event thread.
 * getServiceTicket copies the editable components back into that same ticket object. A change of
 * service procedure made by the user is reported to registered listeners; selections made by the
 * code detach the combo box listener first, so they are not reported.
 */
package com.cms.plugin.servicetickets.ui;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.data.CodeValue;
import com.cms.common.dates.DateUtility;
import com.cms.common.ui.component.CmsCheckBox;
import com.cms.common.ui.component.CmsComboBox;
import com.cms.common.ui.component.CmsComboBoxModel;
import com.cms.common.ui.component.CmsDateControl;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsTextField;
import com.cms.common.ui.component.CmsTimeControl;
import com.cms.common.ui.component.selector.SelectorSelectionEvent;
import com.cms.common.ui.component.selector.SelectorSelectionListener;
import com.cms.common.ui.preferences.ComboBoxPreferences;
import com.cms.common.ui.preferences.UIPreferencesManager;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ResponseCompletedListener;
import com.cms.plugin.servicetickets.ServiceTicketsTaskController;
import com.cms.plugin.servicetickets.models.ServiceTicket;
import com.cms.plugin.servicetickets.requests.ServiceTicketRequestFactory;
import com.cms.plugin.servicetickets.ui.selector.CustomerContact;
import com.cms.plugin.servicetickets.ui.selector.CustomerContactList;
import com.cms.plugin.servicetickets.ui.selector.CustomerContactSelector;
import com.cms.plugin.servicetickets.ui.selector.PreviousTicketSelector;
import com.cms.plugin.servicetickets.util.FieldNumbers;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Purpose: Contains the ticket number, service type, item, etc.
 * 
 */

public class ServiceTicketHeaderPanel extends AbstractViewPanel implements CmsDataModelWrapper
{
	/**
	 * Static, so all instances share it. Each constructor reassigns it from the controller's
	 * bundle before init runs, because buildLabel and the service type text read it.
	 */
	private static ResourceBundle uiText;
	
	/**
	 * The ticket on display; null until setDataModel receives a ServiceTicket. The panel registers
	 * as its listener, and getServiceTicket writes into this same object, so getServiceTicket
	 * needs setDataModel to have run first.
	 */
	private ServiceTicket serviceTicketModel;

	private CmsLabel lblTicketNumber, lblServiceType, lblServiceItem, lblMainContact, lblSiteContact,
		lblSecondNumber, lblContactEmail, lblComplaint, lblRepeatIssue, lblPriorityCode, lblServiceProcedure,
		lblSubject, lblScheduledDate, lblConfirmationNeeded, lblAssignedTo, lblRespondBy,
		lblStatus, lblEstimatedCost, lblCustomerPO, lblDateOpened, lblNumber, lblPreviousTicket,
		lblStartTime, lblEffort, lblConfirmed, lblCreateClaimForExchange, lblScanIDForAdvancedExchange;
	/**
	 * Several of these are created disabled and only display values. enableUI later toggles the
	 * estimated cost field but never the ticket number, service type, item, item description,
	 * scheduled date or effort fields.
	 */
	private CmsTextField txtTicketNumber, txtServiceTypeDescription, txtServiceItem, txtServiceItemDescription,
		txtSecondNumber, txtContactEmail, txtSubject, txtScheduledDate,
		txtCustomerPO, txtMainContactNumber, txtSiteContactNumber, txtEffort,txtEstimatedCost,txtScanIDForAdvancedExchagne;
	
	/**
	 * Both selectors are given the same contact list object in customerContactListUpdated. Their
	 * listeners copy the chosen contact's work phone and email into the fields next to them.
	 */
	private CustomerContactSelector selMainContact, selSiteContact;
	private CmsComboBox cmbComplaint, cmbPriorityCode, cmbServiceProcedure,cmbAssignedTo, cmbStatus,
		cmbCreateClaimForExchange;
	/**
	 * Passed to the service procedure list request, which fills it; cmbServiceProcedure displays
	 * whatever this model holds.
	 */
	private CmsComboBoxModel cmbServiceProcedureModel;	
	private CmsCheckBox chkRepeatIssue, chkConfirmationNeeded, chkConfirmed;
	
	/**
	 * dcDateOpened and tcTimeOpened are disabled at creation, and enableUI never enables them.
	 */
	private CmsDateControl dcRespondByDate, dcDateOpened;
	/**
	 * tcStartTime is disabled at creation and enableUI leaves it alone; its value comes only from
	 * the ticket.
	 */
	private CmsTimeControl tcRespondByTime, tcTimeOpened, tcStartTime;
	
	// Previous Ticket
	private PreviousTicketSelector selPreviousTicket;
	
	/**
	 * The procedure code the ticket had when setDataModel received it. dataModelUpdated does not
	 * change it. The combo box listener compares selections against it, and
	 * resetOriginalServiceProcedure restores it.
	 */
	private String orgServiceProcedure;
	
	/**
	 * Notified in the order they were added. ArrayList allows duplicates, so a listener added
	 * twice is called twice, and each remove call drops one occurrence.
	 */
	private ArrayList<ServiceProcedureChangedListener> spChangedListener = new ArrayList<ServiceProcedureChangedListener>();
	
	// These variables are used to check whether the service item type, service item, and customer have 
	// changed. If any of them have, then we need to refresh their respective combo boxes' lists.
	private String prvServiceItemType = null, prvServiceItem = null, prvCustomer = null;
	
	// Indicates whether the current service ticket has multiple service procedures.
	private boolean serviceTicketHasMultipleServiceProcedures;
    /**
     * The last list passed to setDataModel. The panel's listener registration moves from the old
     * list to the new one, in the same way as for the ticket.
     */
    private CustomerContactList customerContactList;
    /**
     * Kept in a field so that the same instance can be removed and re-added around selections made
     * by the code. init never attaches it. It is first attached after the first such selection, so
     * no change is reported before a ticket has been shown.
     */
    private ActionListener cmbServiceProcedureListener;
    // Set while the ticket's own contacts are shown, so their numbers and email are kept.
    private boolean settingContacts;
	
	
	/**
	 * Constructor
	 */
	public ServiceTicketHeaderPanel()
	{
		// Must come before init, because every label is built from this bundle.
		uiText = ServiceTicketsTaskController.getBundle();

		init();
	}
	
	/**
	 * Initializes all the variables.
	 */
	private void init()
	{
		// Each label shows the bundle text plus a colon. A missing key makes
		// ResourceBundle.getString throw MissingResourceException, and the constructor fails with
		// it.
		lblTicketNumber = buildLabel("ticketNumber");
		lblServiceType = buildLabel("serviceType");
		lblServiceItem = buildLabel("serviceItem");
		lblMainContact = buildLabel("mainContatct");
		lblSiteContact = buildLabel("siteContact");
		lblSecondNumber = buildLabel("secondNumber");
		lblContactEmail = buildLabel("contactEmail");
		lblComplaint = buildLabel("complaint");
		lblRepeatIssue = buildLabel("repeatIssue");
		lblPriorityCode = buildLabel("priorityCode");
		lblServiceProcedure = buildLabel("serviceProcedure");
		lblSubject = buildLabel("subject");
		lblScheduledDate = buildLabel("scheduledDate");
		lblConfirmationNeeded = buildLabel("confirmationNeeded");
		lblAssignedTo = buildLabel("assignedTo");
		lblRespondBy = buildLabel("respondBy");
		lblStatus = buildLabel("status");
		lblEstimatedCost = buildLabel("estimatedCode");
		lblCustomerPO = buildLabel("customerPO");
		lblDateOpened = buildLabel("dateOpened");	
		lblNumber = buildLabel("number");
		lblPreviousTicket = buildLabel("previousTicket");
		lblStartTime = buildLabel("startTime");
		lblEffort = buildLabel("effort");
		lblConfirmed = buildLabel("confirmed");
		lblCreateClaimForExchange = buildLabel("createClaimForExchange");
		lblScanIDForAdvancedExchange = buildLabel("scanIDForAdvancedExchange");
		
		// Read-only on screen, but getServiceTicket still copies this text back into the model.
		txtTicketNumber = new CmsTextField(10);
		txtTicketNumber.setEnabled(false);
		
		txtServiceTypeDescription = new CmsTextField(10);
		txtServiceTypeDescription.setEnabled(false);
		
		txtServiceItem = new CmsTextField(20);
		txtServiceItem.setEnabled(false);
		
		txtServiceItemDescription = new CmsTextField(30);
		txtServiceItemDescription.setEnabled(false);
		
		selMainContact = new CustomerContactSelector(uiText.getString("customerContacts"));
		selMainContact.addSelectionListener(new SelectorSelectionListener()
		{
			
			public void selectionChanged(SelectorSelectionEvent event)
			{
				// A null selection, or the ticket's own contact being shown, leaves the number and
				// email fields unchanged.
				final CustomerContact contact = selMainContact.getSelectedCustomerContact();
				
				// The check runs when the event arrives, not when the update runs. It only
				// suppresses notifications that are delivered while setServiceTicket's setCode
				// calls are running.
				if (contact != null && !settingContacts)
				{	
					// The update is deferred to the event thread. The contact is captured as
					// final, so the runnable uses the selection as it was when the event fired.
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							txtMainContactNumber.setText(contact.getWorkPhoneNumber());
							txtContactEmail.setText(contact.getEmailAddress());
						}
					});
				}
			}
		});
		selSiteContact = new CustomerContactSelector(uiText.getString("customerContacts"));
		selSiteContact.addSelectionListener(new SelectorSelectionListener()
		{
			
			public void selectionChanged(SelectorSelectionEvent event)
			{
				final CustomerContact contact = selSiteContact.getSelectedCustomerContact();
				
				if (contact != null && !settingContacts)
				{					
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							txtSiteContactNumber.setText(contact.getWorkPhoneNumber());
							// The main and site listeners both write this one email field, so the
							// later selection wins. For example, choosing main contact A and then
							// site contact B leaves B's address in the field.
							txtContactEmail.setText(contact.getEmailAddress());
						}
					});
				}
			}
		});
		
		txtSecondNumber = new CmsTextField(20);
		txtContactEmail = new CmsTextField(50);
		cmbComplaint = ServiceTicketComponentFactory.getComplaintComboBox();
		chkRepeatIssue = new CmsCheckBox();
		// Setting the box from code also fires this listener whenever the state changes, which
		// setServiceTicket depends on.
		chkRepeatIssue.addItemListener(new ItemListener() 
		{
			
			@Override
			public void itemStateChanged(ItemEvent event) 
			{
				if (event.getStateChange() == ItemEvent.SELECTED)
				{
					selPreviousTicket.setEnabled(true);
				}
				else
				{
					selPreviousTicket.setEnabled(false);
					// Clearing the code means getServiceTicket stores an empty previous ticket
					// once the box is unchecked.
					selPreviousTicket.setCode("");
				}				
			}
		});

		cmbPriorityCode = ServiceTicketComponentFactory.getPriorityCodeComboBox();
		
		cmbServiceProcedureModel = new CmsComboBoxModel("", false);
		cmbServiceProcedure = new CmsComboBox(cmbServiceProcedureModel);
		cmbServiceProcedureListener = new ActionListener() 
		{	
			@Override
			public void actionPerformed(ActionEvent event) 
			{
				// The selection is read from the event source. Only CodeValue items are compared.
				// If the original is "SP1", picking "SP2" notifies listeners, and picking "SP1"
				// again notifies nobody.
				Object selection = ((JComboBox)event.getSource()).getSelectedItem();
				
				if(selection instanceof CodeValue) {	
					if(!((CodeValue)selection).getCode().equals(orgServiceProcedure)) {
						fireServiceProcedureChanged();
					}
				}
			}
		};
		txtSubject = new CmsTextField(50);
		txtScheduledDate = new CmsTextField(10);
		// Shown as formatted text only; getServiceTicket never writes it back.
		txtScheduledDate.setEnabled(false);
		chkConfirmationNeeded = new CmsCheckBox();
		cmbAssignedTo = ServiceTicketComponentFactory.getTechnicianComboBox();
		dcRespondByDate = new CmsDateControl();
		tcRespondByTime = new CmsTimeControl(false);
		cmbStatus = ServiceTicketComponentFactory.getStatusComboBox("HEADER");
		
		txtEstimatedCost = new CmsTextField(12);
		txtEstimatedCost.setEnabled(false);
		
		txtCustomerPO = new CmsTextField(30);
		dcDateOpened = new CmsDateControl();
		dcDateOpened.setEnabled(false);
		dcDateOpened.setShowNoneButton(true);
		tcTimeOpened = new CmsTimeControl(true);
		tcTimeOpened.setEnabled(false);		
		txtMainContactNumber = new CmsTextField(20);	
		txtSiteContactNumber = new CmsTextField(20);
		selPreviousTicket = new PreviousTicketSelector("");		
		selPreviousTicket.setEnabled(false);
		tcStartTime = new CmsTimeControl(false);
		tcStartTime.setEnabled(false);
		txtEffort = new CmsTextField(6);
		txtEffort.setEnabled(false);
		chkConfirmed = new CmsCheckBox();
		
		cmbCreateClaimForExchange = ServiceTicketComponentFactory.getClaimForExchangeComboBox();
		UIPreferencesManager.getInstance();
		// Preferences are tied to a view key and to this class. They are loaded before the combo
		// box is registered with the manager under the "SERVICE_TICKETS" group.
		ComboBoxPreferences pref = (ComboBoxPreferences) cmbCreateClaimForExchange.getUIPreferences();
		pref.setViewPreferenceKey("claim_for_exchange_view");
		pref.setClassForPreferences(this.getClass());
		pref.load();
		UIPreferencesManager.addComponent("SERVICE_TICKETS", cmbCreateClaimForExchange);
		
		txtScanIDForAdvancedExchagne = new CmsTextField(40);
		// Set before initLayout, which puts the built form in the CENTER area.
		this.setLayout(new BorderLayout());
		
		initLayout();
	}	

	/**
	 * Creates a label for the given key.  The label assigned will have the value in the ResourceBundle
	 * with a colon after the name.
	 * @param key
	 * @return
	 */
	private CmsLabel buildLabel(String key)
	{
		return new CmsLabel(uiText.getString(key) + ":");
	}

	/**
	 * Creates the panel's layout.
	 * 
	 * This method creates the panel layout and adds the created components to it.
	 */
	private void initLayout()
	{
		// Columns are label, gap, field, wider gap, label, gap, field. Odd rows hold components
		// and even rows are gaps. The 10dlu gaps after rows 7, 15 and 27 separate the groups. Row
		// 47 is the last one used, and rows 49 and 51 are still free for new fields.
		FormLayout layout = new FormLayout(
				/* columns */	"100dlu,3dlu,130dlu,10dlu,100dlu,3dlu,130dlu",
				/* rows */		"p, 3dlu, p,3dlu, p,3dlu, p,10dlu, p,3dlu, p,3dlu, p,3dlu, p,10dlu, p,3dlu, p,3dlu, p,3dlu, p,3dlu, p,3dlu, p,10dlu, p,3dlu, p,3dlu, p,3dlu, p,3dlu, p,3dlu, p,3dlu, p,3dlu, p,3dlu, p,3dlu, p,3dlu, p,3dlu"
				);
		CellConstraints constraints = new CellConstraints();
		PanelBuilder builder = new PanelBuilder(layout);
		
		builder.add(lblTicketNumber, constraints.xy(1, 1));
		builder.add(txtTicketNumber, constraints.xy(3, 1));
		builder.add(lblDateOpened, constraints.xy(5, 1));
		builder.add(dcDateOpened, constraints.xy(7, 1));
		builder.add(lblServiceType, constraints.xy(1, 3));
		builder.add(txtServiceTypeDescription, constraints.xy(3, 3));
		builder.add(lblServiceItem, constraints.xy(1, 5));
		builder.add(txtServiceItem, constraints.xy(3, 5));
		// Sits on its own row under the item number, with no label of its own.
		builder.add(txtServiceItemDescription, constraints.xy(3, 7));
		builder.add(lblMainContact, constraints.xy(1, 9));
		builder.add(selMainContact, constraints.xy(3, 9));
		// A new label is built from the "number" key because lblNumber already goes in row 11, and
		// a Swing component can have only one parent.
		builder.add(buildLabel("number"), constraints.xy(5, 9));
		builder.add(txtMainContactNumber, constraints.xy(7, 9));
		builder.add(lblSiteContact, constraints.xy(1, 11));
		builder.add(selSiteContact, constraints.xy(3, 11));
		builder.add(lblNumber, constraints.xy(5, 11));
		builder.add(txtSiteContactNumber, constraints.xy(7, 11));
		builder.add(lblSecondNumber, constraints.xy(5, 13));
		builder.add(txtSecondNumber, constraints.xy(7, 13));
		builder.add(lblContactEmail, constraints.xy(1, 15));
		builder.add(txtContactEmail, constraints.xy(3, 15));
		builder.add(lblComplaint, constraints.xy(1, 17));
		builder.add(cmbComplaint, constraints.xy(3, 17));
		// A plain JPanel lays out its children with FlowLayout, which keeps the label and checkbox
		// together. The cell is right-aligned in column 3.
		JPanel pnlTemp = new JPanel();
		pnlTemp.add(lblRepeatIssue);
		pnlTemp.add(chkRepeatIssue);
		builder.add(pnlTemp, constraints.xy(3, 19, CellConstraints.RIGHT, CellConstraints.DEFAULT));
		builder.add(lblPreviousTicket, constraints.xy(5, 19));
		builder.add(selPreviousTicket, constraints.xy(7, 19));
		builder.add(lblPriorityCode, constraints.xy(1, 21));
		builder.add(cmbPriorityCode, constraints.xy(3, 21));
		builder.add(lblServiceProcedure, constraints.xy(1, 23));
		builder.add(cmbServiceProcedure, constraints.xy(3, 23));
		builder.add(lblSubject, constraints.xy(1, 25));
		builder.add(txtSubject, constraints.xy(3, 25));
		pnlTemp = new JPanel();
		pnlTemp.add(lblConfirmationNeeded);
		pnlTemp.add(chkConfirmationNeeded);
		pnlTemp.add(lblConfirmed);
		pnlTemp.add(chkConfirmed);
		// xyw spans columns 1 through 3, so the pair of checkboxes lines up with the right edge of
		// the field column.
		builder.add(pnlTemp, constraints.xyw(1, 27, 3, CellConstraints.RIGHT, CellConstraints.DEFAULT));
		builder.add(lblScheduledDate, constraints.xy(1, 29));
		builder.add(txtScheduledDate, constraints.xy(3, 29));
		builder.add(lblStartTime, constraints.xy(1, 31));
		builder.add(tcStartTime, constraints.xy(3, 31));
		builder.add(lblEffort, constraints.xy(1, 33));
		builder.add(txtEffort, constraints.xy(3, 33));		
		builder.add(lblAssignedTo, constraints.xy(1, 35));
		builder.add(cmbAssignedTo, constraints.xy(3, 35));
		builder.add(lblRespondBy, constraints.xy(1, 37));
		builder.add(dcRespondByDate, constraints.xy(3, 37));
		// The time control shares the respond-by row and sits in column 5, beside the date.
		builder.add(tcRespondByTime, constraints.xy(5, 37));		
		builder.add(lblStatus, constraints.xy(1, 39));
		builder.add(cmbStatus, constraints.xy(3, 39));	
		builder.add(lblEstimatedCost, constraints.xy(1, 41));
		builder.add(txtEstimatedCost, constraints.xy(3, 41));
		builder.add(lblCustomerPO, constraints.xy(1, 43));
		builder.add(txtCustomerPO, constraints.xy(3, 43));
		builder.add(lblCreateClaimForExchange, constraints.xy(1, 45));
		builder.add(cmbCreateClaimForExchange, constraints.xy(3, 45));
		builder.add(lblScanIDForAdvancedExchange, constraints.xy(1, 47));
		builder.add(txtScanIDForAdvancedExchagne, constraints.xy(3, 47));
		
		add(builder.getPanel(), BorderLayout.CENTER);
	}
	
	/**
	 * This method sets up the component's values from the service ticket model.
	 */
	private void setServiceTicket()
	{
		// Previous tickets depend on both the item and the customer, so either test can set
		// needPTRefresh.
		boolean needSPRefresh = false, needPTRefresh = false, needCCLRefresh = false;
		
		// On the first call all stored values are null, so all three lists reload. If only the
		// customer changes, the contact list and previous tickets reload but the procedures do
		// not. A model value that is null is stored as null, so the next call reloads again.
		if(prvServiceItemType == null || !prvServiceItemType.equals(serviceTicketModel.getServiceItemType()) || 
				prvServiceItem == null || !prvServiceItem.equals(serviceTicketModel.getServiceItem()))
		{
			needSPRefresh = true;
			needPTRefresh = true;
		}
		
		if(prvCustomer == null || !prvCustomer.equals(serviceTicketModel.getCustomer()))
		{
			needCCLRefresh = true;
			needPTRefresh = true;
		}
		
		// Stored before the requests go out, so that the next call compares against this ticket.
		prvServiceItemType = serviceTicketModel.getServiceItemType();
		prvServiceItem = serviceTicketModel.getServiceItem();
		prvCustomer = serviceTicketModel.getCustomer();
		
		// The requests run in the background. The fill below may select a procedure before the
		// list arrives, which is why refreshServiceProcedureList selects it again when the request
		// completes.
		if(needSPRefresh)
		{
			refreshServiceProcedureList();
		}
		if(needPTRefresh) {
			refreshPreviousTicket();
		}
		if(needCCLRefresh) {
			refreshContactLists();
		}
		
		// The model is read when the runnable runs, not when it is scheduled, so later model
		// changes show up.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				// General
				txtTicketNumber.setText(serviceTicketModel.getTicketNumber());
				// Service type "1" shows the customer text and "2" shows the internalAsset text.
				// Any other value leaves the field's earlier text in place.
				if (serviceTicketModel.getServiceType().equals("1")) {
					txtServiceTypeDescription.setText(uiText.getString("customer"));
				}
				else if (serviceTicketModel.getServiceType().equals("2")) {
					txtServiceTypeDescription.setText(uiText.getString("internalAsset"));
				}
				txtServiceItem.setText(serviceTicketModel.getServiceItem());
				txtServiceItemDescription.setText(serviceTicketModel.getServiceItemDescription());
				// Set and cleared around the two setCode calls, so the selector listeners keep the
				// ticket's own numbers and email, which are set further down.
				settingContacts = true;
				selMainContact.setCode(serviceTicketModel.getMainContact());
				selSiteContact.setCode(serviceTicketModel.getSiteContact());
				settingContacts = false;
				txtSecondNumber.setText(serviceTicketModel.getSecondNumber());
				txtContactEmail.setText(serviceTicketModel.getContactEmail());
				cmbComplaint.setSelectedItem(serviceTicketModel.getComplaint());
				chkRepeatIssue.setSelected(serviceTicketModel.isRepeatIssue());
				cmbPriorityCode.setSelectedItem(serviceTicketModel.getPriorityCode());
				
				// When populating this combobox remove our combobox event listener.
				cmbServiceProcedure.removeActionListener(cmbServiceProcedureListener);
				cmbServiceProcedure.setSelectedItem(serviceTicketModel.getServiceProcedure());
				cmbServiceProcedure.addActionListener(cmbServiceProcedureListener);
				
				txtSubject.setText(serviceTicketModel.getSubject());
				txtScheduledDate.setText(DateUtility.getString(serviceTicketModel.getScheduledDate()));
				chkConfirmationNeeded.setSelected(serviceTicketModel.isConfirmationRequired());
				cmbAssignedTo.setSelectedItem(serviceTicketModel.getAssignedTo());
				dcRespondByDate.setValue(serviceTicketModel.getRespondByDate());
				tcRespondByTime.setValue(serviceTicketModel.getRespondByTime());
				cmbStatus.setSelectedItem(serviceTicketModel.getStatus());
				// Double.toString shows 0 as "0.0" and 125.5 as "125.5"; getServiceTicket parses
				// the text back.
				txtEstimatedCost.setText(Double.toString(serviceTicketModel.getEstimatedCost()));
				txtCustomerPO.setText(serviceTicketModel.getCustomerPO());
				dcDateOpened.setValue(serviceTicketModel.getDateOpened());
				tcTimeOpened.setValue(serviceTicketModel.getTimeOpened());
				txtMainContactNumber.setText(serviceTicketModel.getMainContactNumber());
				txtSiteContactNumber.setText(serviceTicketModel.getSiteContactNumber());
				// Comes after chkRepeatIssue.setSelected. Unchecking there clears the selector, so
				// setting the code here keeps the ticket's value.
				selPreviousTicket.setCode(serviceTicketModel.getPreviousTicket());
				tcStartTime.setValue(serviceTicketModel.getStartTime());
				// Display only; getServiceTicket does not read the effort field.
				txtEffort.setText(Double.toString(serviceTicketModel.getEffort()));
				chkConfirmed.setSelected(serviceTicketModel.isConfirmed());
				cmbCreateClaimForExchange.setSelectedItem(serviceTicketModel.getCreateClaimForExchange());
				txtScanIDForAdvancedExchagne.setText(serviceTicketModel.getScanIDForAdvancedExchange());
			}
		});
	}
	
	/**
	 * This method sets the data model on a screen.
	 * @param dataModel
	 */
	@Override
	public void setDataModel(CmsDataModel dataModel)
	{
		// Models of any other type are ignored.
		if (dataModel instanceof ServiceTicket)
		{
			// Unregistering here stops updates to the old ticket from refreshing this panel.
			if (serviceTicketModel != null)
			{
				serviceTicketModel.removeDataModelListener(this);
			}

			serviceTicketModel = (ServiceTicket) dataModel;
			serviceTicketModel.addDataModelListener(this);
			
			// Keep the original service procedure to detect when the selection changes.
			orgServiceProcedure = serviceTicketModel.getServiceProcedure();
			
			// orgServiceProcedure is recorded first, so the comparison uses this ticket's
			// procedure.
			this.setServiceTicket();
		}
		else if(dataModel instanceof CustomerContactList) {
            if (customerContactList != null)
            {
            	customerContactList.removeDataModelListener(this);
            }

            customerContactList = (CustomerContactList) dataModel;
            customerContactList.addDataModelListener(this);
            
            // The new list reaches both selectors straight away.
            customerContactListUpdated();
        }
	}

	/**
	 * This method copies the component data back to the serviceTicketModel.
	 * We return a reference to the model maintained by this panel, so this may not be necessary.
	 * 
	 * @return Returns the ServiceTicket data model.
	 */
	public ServiceTicket getServiceTicket()
	{
		// General
		serviceTicketModel.setTicketNumber(txtTicketNumber.getText());
		// The selectors' displayed text is stored as the contact, not a looked-up code.
		serviceTicketModel.setMainContact(selMainContact.getText());
		serviceTicketModel.setMainContactNumber(txtMainContactNumber.getText());
		serviceTicketModel.setSiteContact(selSiteContact.getText());
		serviceTicketModel.setSiteContactNumber(txtSiteContactNumber.getText());
		serviceTicketModel.setSecondNumber(txtSecondNumber.getText());
		serviceTicketModel.setContactEmail(txtContactEmail.getText());
		// Each combo box's selection is stored as its toString. This needs every combo box to have
		// a selected item.
		serviceTicketModel.setComplaint(cmbComplaint.getSelectedItem().toString());
		serviceTicketModel.setRepeatIssue(chkRepeatIssue.isSelected());
		serviceTicketModel.setPreviousTicket(selPreviousTicket.getCode());
		serviceTicketModel.setPriorityCode(cmbPriorityCode.getSelectedItem().toString());
		serviceTicketModel.setServiceProcedure(cmbServiceProcedure.getSelectedItem().toString());
		serviceTicketModel.setSubject(txtSubject.getText());
		serviceTicketModel.setConfirmationRequired(chkConfirmationNeeded.isSelected());
		serviceTicketModel.setConfirmed(chkConfirmed.isSelected());
		serviceTicketModel.setAssignedTo(cmbAssignedTo.getSelectedItem().toString());
		serviceTicketModel.setRespondByDate(dcRespondByDate.getValue());
		serviceTicketModel.setRespondByTime(tcRespondByTime.getValue());
		serviceTicketModel.setStatus(cmbStatus.getSelectedItem().toString());
		// A field that is empty or does not hold a number counts as 0.
		serviceTicketModel.setEstimatedCost(FieldNumbers.parseDouble(txtEstimatedCost.getText()));
		serviceTicketModel.setCustomerPO(txtCustomerPO.getText());
		serviceTicketModel.setCreateClaimForExchange(cmbCreateClaimForExchange.getSelectedItem().toString());
		serviceTicketModel.setScanIDForAdvancedExchange(txtScanIDForAdvancedExchagne.getText());
		// The panel's own model object is returned, not a copy, so callers share it with this
		// panel.
		return this.serviceTicketModel;
	}
	
	/**
	 * This method returns the ticket number displayed on the screen.
	 * @return
	 */
	public String getTicketNumber() {
		// Before any ticket is set, the result is an empty string.
		if (serviceTicketModel != null) {
			return serviceTicketModel.getTicketNumber();
		}
		return "";		
	}

	/**
	 * Refreshes the components from the service ticket model.
	 */
	public void dataModelUpdated()
	{
		// The change checks run again, so if the item and customer are unchanged, no requests go
		// out and only the fields are refilled.
		this.setServiceTicket();
	}

	/**
	 * Enables or disables the subcomponents.
	 * @param enabled
	 */
	public void enableUI(final boolean enabled) {
		// The flag is read when the runnable runs, so a call to
		// setServiceTicketHasMultipleServiceProcedures made before this takes effect.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
		        selMainContact.setEnabled(enabled);
		        txtMainContactNumber.setEnabled(enabled);
		        selSiteContact.setEnabled(enabled);
		        txtSiteContactNumber.setEnabled(enabled);
		        txtSecondNumber.setEnabled(enabled);
		        txtContactEmail.setEnabled(enabled);
		        cmbComplaint.setEnabled(enabled);
		        chkRepeatIssue.setEnabled(enabled);
		        // Enabled only when repeat issue is also checked, matching the checkbox listener.
		        selPreviousTicket.setEnabled(chkRepeatIssue.isSelected() && enabled);
		        cmbPriorityCode.setEnabled(enabled);
		        // Always disable this if the service procedure can't be changed
		        cmbServiceProcedure.setEnabled(enabled && !serviceTicketHasMultipleServiceProcedures);
		        txtSubject.setEnabled(enabled);
		        chkConfirmationNeeded.setEnabled(enabled);
		        chkConfirmed.setEnabled(enabled);
		        cmbAssignedTo.setEnabled(enabled);
		        dcRespondByDate.setEnabled(enabled);
		        tcRespondByTime.setEnabled(enabled);
		        cmbStatus.setEnabled(enabled);
		        txtEstimatedCost.setEnabled(enabled);
		        txtCustomerPO.setEnabled(enabled);
		        cmbCreateClaimForExchange.setEnabled(enabled);
		        txtScanIDForAdvancedExchagne.setEnabled(enabled);
			}
		});
	}
	
	/**
	 * Set the selector back to the original service procedure
	 * based on the ticket data model.
	 */
	public void resetOriginalServiceProcedure() {
		// Selects the procedure saved by setDataModel, with the listener detached, so listeners
		// are not told about the reset.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				cmbServiceProcedure.removeActionListener(cmbServiceProcedureListener);
				cmbServiceProcedure.setSelectedItem(orgServiceProcedure);
				cmbServiceProcedure.addActionListener(cmbServiceProcedureListener);
			}
		});
	}
	
	/**
	 * Creates and dispatches a request to get a list of service procedures for a specific
	 * service item type and service item.  
	 */
	private void refreshServiceProcedureList()
	{
		// The request receives the item type, the item and the combo box model that it fills.
		Request getServiceProcedureListRequest = ServiceTicketRequestFactory.getGetServiceProcedureListRequest
			(serviceTicketModel.getServiceItemType(), serviceTicketModel.getServiceItem(), cmbServiceProcedureModel);
		getServiceProcedureListRequest.addNewResponseListener(new ResponseCompletedListener()
		{
			
			// When the list arrives, the model's current procedure is selected again, because the
			// fill in setServiceTicket may have run before these items existed.
			public void requestCompleted() {
				SwingUtilities.invokeLater(new Runnable()
				{
					@Override
					public void run()
					{
						// When populating this combobox remove our combobox event listener.
						cmbServiceProcedure.removeActionListener(cmbServiceProcedureListener);
						cmbServiceProcedure.setSelectedItem(serviceTicketModel.getServiceProcedure());
						cmbServiceProcedure.addActionListener(cmbServiceProcedureListener);
					}
				});				
			}
		});
		// Returns once the request is dispatched; the list is filled when the response arrives.
		RequestResponseDispatcher.dispatchRequest(getServiceProcedureListRequest);
	}
	
	/**
	 * This method adds an interface to the list of listeners on this panel.
	 * @param listener
	 */
	public void addServiceProcedureChangedListener(ServiceProcedureChangedListener listener) {
		spChangedListener.add(listener);
	}
	
	/**
	 * This method removes an interface from the list of listeners on this panel.
	 * @param listener
	 */
	public void removeServiceProcedureChangedListener(ServiceProcedureChangedListener listener) {
		spChangedListener.remove(listener);
	}
	
	/**
	 * This method calls the interface method on all listeners.
	 */
	private void fireServiceProcedureChanged() {
		// Called in the order they were registered. A listener must not add or remove listeners
		// during this loop, because the ArrayList iterator would throw
		// ConcurrentModificationException.
		for (ServiceProcedureChangedListener listener : spChangedListener) {
			listener.SelectionChanged();
		}
	}
	
	/**
	 * This method sets a flag used to determine if the Service Ticket has multiple service procedures.  
	 * This is used to set the enabled state of the service procedure combo box.
	 * @param spHasMultipleProcedures
	 */
	public void setServiceTicketHasMultipleServiceProcedures(boolean spHasMultipleProcedures) {
		// Only enableUI reads this flag, so it affects the combo box from the next enableUI call
		// onward.
		serviceTicketHasMultipleServiceProcedures = spHasMultipleProcedures;
	}
	
	/**
	 * Requests the contact list for the ticket's customer; the result is delivered to this panel.
	 */
	private void refreshContactLists() {
		// This panel is passed as the receiver; a CustomerContactList given to setDataModel is
		// taken in by its second branch.
		RequestResponseDispatcher.dispatchRequest(
				ServiceTicketRequestFactory.getGetContactListRequest(serviceTicketModel.getCustomer(), this));
	}
	
	/**
	 * Passes the current contact list to both contact selectors.
	 */
	private void customerContactListUpdated() {
		// Both selectors share the same list object.
		this.selMainContact.getModel().setDataModel(customerContactList);
		this.selSiteContact.getModel().setDataModel(customerContactList);
	}

	/**
	 * Requests the previous tickets for the current service item and customer.
	 */
	private void refreshPreviousTicket() {
		// The selector's own data model is passed as the target, so the request fills it directly
		// with tickets for this item and customer.
		RequestResponseDispatcher.dispatchRequest(
				ServiceTicketRequestFactory.getGetPreviousTicketListRequest(
						serviceTicketModel.getServiceItemType(), serviceTicketModel.getServiceItem(), 
						serviceTicketModel.getCustomer(), 
						selPreviousTicket.getDataModel()));
	}
}
