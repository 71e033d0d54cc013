/*
 * Shows one ServiceTicket as a read-only summary: labels and disabled fields in a grid of two
 * label and value pairs per row. The constructor loads the shared resource bundle, registers this
 * panel on the model, builds the controls, lays them out, then copies the model's values in. Every
 * model update re-runs setServiceTicket, which queues the copy onto the Swing event thread so the
 * fields always show the model's latest values. A main method shows the panel on an empty
 * ServiceTicket in a 1024x768 frame.
 */
package com.cms.plugin.servicetickets.ui;

import com.cms.common.data.DataModelListener;
import com.cms.common.ui.component.CmsComboBox;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsTextField;
import com.cms.plugin.servicetickets.ServiceTicketsTaskController;
import com.cms.plugin.servicetickets.models.ServiceTicket;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class ServiceTicketHeaderSummaryPanel extends AbstractViewPanel implements DataModelListener {
	
	/**
	 * 
	 * This class' purpose is to provide a read-only summary of the
	 * Service Ticket's data to the user.  It is composed primarily of
	 * JTextFields and JComboBoxes, refreshed whenever the model changes.
	 */
	
	private static ResourceBundle uiText;
	
	/**
	 * Ticket being summarised; it is read again in full on every update notification.
	 */
	private ServiceTicket model;

	
	///////////////////////////////////////////////////////////////////////////
	// DATA
	///////////////////////////////////////////////////////////////////////////
		
	/**
	 * UI Labels and Fields
	 */
	private CmsLabel lblTicketNumber, lblServiceType,
					 lblServiceItem, lblDescription,
				     lblMainContact, lblComplaint,
					 lblServiceProcedure, lblStatus;
	
	private CmsTextField txtTicketNumber, txtServiceItem,
						 txtServiceItemDescription,
						 txtMainContact;
	
	private CmsLabel lblServiceTypeDescription;
	
	private CmsComboBox cmbComplaint, cmbServiceProcedure, cmbStatus;
	
	/**
	 * Looks the key up in the static bundle and appends a colon, so the key status gives the
	 * bundle's status text followed by ':'. uiText must already be set, which is why the
	 * constructor assigns it before building any label.
	 */
	private static final CmsLabel buildLabel(String text)
	{
		return new CmsLabel(uiText.getString(text) + ":");
	}
	
	public ServiceTicketHeaderSummaryPanel(ServiceTicket model) {
		
		super();
		// Must come before the buildLabel calls below, since they read this static field.
		uiText = ServiceTicketsTaskController.getBundle();
		this.model = model;
		model.addDataModelListener(this);
		
		lblTicketNumber = buildLabel("ticketNumber");
		lblServiceType = buildLabel("serviceType");
		lblServiceItem = buildLabel("serviceItem");
		lblDescription = buildLabel("description");
		lblMainContact = buildLabel("mainContatct");
		lblComplaint = buildLabel("complaint");
		lblServiceProcedure = buildLabel("serviceProcedure");
		lblStatus = buildLabel("status");
		
		
		txtTicketNumber = new CmsTextField(10);
		lblServiceTypeDescription = new CmsLabel();
		txtServiceItem = new CmsTextField(20);
		txtServiceItemDescription = new CmsTextField(30);
		txtMainContact = new CmsTextField(20);
		cmbComplaint  = ServiceTicketComponentFactory.getComplaintComboBox();
		cmbServiceProcedure = new CmsComboBox();
		cmbStatus = ServiceTicketComponentFactory.getStatusComboBox("HEADER");
		
		// Every value control is disabled, so the panel only displays data and the user cannot
		// edit it.
		txtTicketNumber.setEnabled(false);
		lblServiceTypeDescription.setEnabled(false);
		txtServiceItem.setEnabled(false);
		txtServiceItemDescription.setEnabled(false);
		txtMainContact.setEnabled(false);
		cmbComplaint.setEnabled(false);
		cmbServiceProcedure.setEnabled(false);
		cmbStatus.setEnabled(false);
		
		init();
		// Runs after init so the components already exist and are placed when values are queued
		// into them.
		setServiceTicket();
	}
	
	private void init() {

		// Controls go in columns 1, 3, 5 and 7 and rows 1, 3, 5 and 7; the even tracks are gaps,
		// so each content row holds two label and value pairs side by side.
		FormLayout layout = new FormLayout(
				"100dlu, 3dlu,130dlu,10dlu,,100dlu, 3dlu,130dlu",
				"p, 3dlu, p,3dlu, p,3dlu, p");
		
		CellConstraints cc = null;
		cc = new CellConstraints();
		
		PanelBuilder builder = new PanelBuilder(this, layout);
		
		builder.add(lblTicketNumber, cc.xy(1, 1));
		builder.add(txtTicketNumber, cc.xy(3, 1));
		builder.add(lblServiceType, cc.xy(5, 1));
		builder.add(lblServiceTypeDescription, cc.xy(7, 1));
		builder.add(lblServiceItem, cc.xy(1, 3));
		builder.add(txtServiceItem, cc.xy(3, 3));
		builder.add(lblDescription, cc.xy(5, 3));
		builder.add(txtServiceItemDescription, cc.xy(7, 3));
		builder.add(lblMainContact, cc.xy(1, 5));
		builder.add(txtMainContact, cc.xy(3, 5));
		builder.add(lblComplaint, cc.xy(5, 5));
		builder.add(cmbComplaint, cc.xy(7, 5));
		builder.add(lblServiceProcedure, cc.xy(1, 7));
		builder.add(cmbServiceProcedure, cc.xy(3, 7));
		builder.add(lblStatus, cc.xy(5, 7));
		builder.add(cmbStatus, cc.xy(7, 7));
		
	}
	
	/**
	 * 
	 * Sets the Service Ticket's current values in
	 * the UI
	 */
	private void setServiceTicket() {
		
		// Deferred to the Swing event thread, so it is correct whichever thread fires the model
		// update; when called from the constructor it runs only after construction has returned.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				txtTicketNumber.setText(model.getTicketNumber());
				// Service type code 1 shows the customer text and 2 the internal asset text; any
				// other code leaves the label with whatever text it had before.
				if (model.getServiceType().equals("1")) {
					lblServiceTypeDescription.setText(uiText.getString("customer"));
				}
				else if (model.getServiceType().equals("2")) {
					lblServiceTypeDescription.setText(uiText.getString("internalAsset"));
				}
				txtServiceItem.setText(model.getServiceItem());
				txtServiceItemDescription.setText(model.getServiceItemDescription());
				txtMainContact.setText(model.getMainContact());
				cmbComplaint.setSelectedItem(model.getComplaint());
				cmbServiceProcedure.setSelectedItem(model.getServiceProcedure());
				cmbStatus.setSelectedItem(model.getStatus());		
			}
		});
		
	}

	@Override
	public void dataModelUpdated() {
		// Each notification copies every field again rather than only the changed ones.
		setServiceTicket();	
	}
	
	
	/**
	 * Standalone entry point that shows the panel for an empty ServiceTicket.
	 */
	public static void main(String[] args) {
		
		SwingUtilities.invokeLater(new Runnable() {
			
			public void run()
			{
				
				ServiceTicketHeaderSummaryPanel form = new ServiceTicketHeaderSummaryPanel(new ServiceTicket());

				JFrame frame = new JFrame();
				frame.setSize(1024, 768);
				frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				frame.setContentPane(form);
				frame.setVisible(true);
			}
		});
	}

}
