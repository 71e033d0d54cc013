/*
 * Collects service ticket search criteria in one column of labelled inputs with a refresh button
 * below them. The constructor builds and lays out the controls, then queues the values of a fresh
 * criteria object into them on the Swing event thread. A controller listens on the exposed refresh
 * button, reads the inputs back through getFilterCriteria, which refills one shared criteria
 * object, and can lock the controls with a wait cursor while a search runs.
 */
package com.cms.plugin.servicetickets.ui;

import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsComboBox;
import com.cms.common.ui.component.CmsComboBoxModel;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsTextField;
import com.cms.common.ui.component.InsetPanel;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.common.ui.generic_selector.server_filtering_selector.ComboBoxSelector;
import com.cms.plugin.servicetickets.ServiceTicketsTaskController;
import com.cms.plugin.servicetickets.models.ServiceTicketListFilterCriteria;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Cursor;
import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

/**
 * This class' responsibility is to hold all of the different possible
 * filtering criteria entities to be selected.  Several of them are
 * selected from combo boxes. 
 * 
 */
public class ServiceTicketListFilterPanel  extends InsetPanel {

	/**
	 * 
	 * Please refer to ServiceTicketListFilterCriteria.java for fields
	 * 
	 */
	
	private ServiceTicketListFilterCriteria filterCriteria = new ServiceTicketListFilterCriteria();
	
	/**
	 * Static, so it is shared by every instance and reassigned by each constructor; the static
	 * buildLabel reads it.
	 */
	private static ResourceBundle uiText;
	
	/**
	 * UI Labels and Fields
	 */
	private CmsTextField txtTicketNumber, txtSerialNumber;
	
	private ComboBoxSelector cmbCustomer, cmbPartSelector;
	
	private CmsComboBox cmbTechnician, cmbStatus;
	
	private CmsButton btnRefresh;
	
 	/**
 	 * The order matters: the bundle must be loaded before labels are built, and the controls must
 	 * exist before the initial values are queued into them.
 	 */
 	public ServiceTicketListFilterPanel() {
		super();
		uiText = ServiceTicketsTaskController.getBundle();
		initUI();
		setFilterCriteria();
	}
	
 	/**
 	 * Appends a colon to the bundle text, so the key technician gives its translated text followed
 	 * by ':'.
 	 */
 	private static final CmsLabel buildLabel(String text)
	{
		return new CmsLabel(uiText.getString(text) + ":");
	}
 	
	private void initUI() {
	
		CmsLabel lblTicketNumber = buildLabel("ticketNumber");
		CmsLabel lblSerialNumber = buildLabel("serialNumber");
		CmsLabel lblCustomer = buildLabel("customerId");
		CmsLabel lblPartNumber = buildLabel("partNumber");
		CmsLabel lblTechnician = buildLabel("technician");
		CmsLabel lblStatus = buildLabel("status");
		
		txtTicketNumber = new CmsTextField(20);
		txtSerialNumber = new CmsTextField(20);
		// Both selectors come from SelectorFactory for the SERVICE_TICKETS context.
		cmbCustomer = SelectorFactory.getCustomerSelector(SelectorFactory.SERVICE_TICKETS);
		cmbPartSelector = SelectorFactory.getPartSelector(SelectorFactory.SERVICE_TICKETS);
		cmbTechnician = ServiceTicketComponentFactory.getTechnicianComboBox();
		((CmsComboBoxModel)cmbTechnician.getModel()).setSelectionAvailable(CmsComboBoxModel.ALL);
		cmbStatus = ServiceTicketComponentFactory.getStatusComboBox("HEADER");
		((CmsComboBoxModel)cmbStatus.getModel()).setSelectionAvailable(CmsComboBoxModel.ALL);
		btnRefresh = new CmsButton(uiText.getString("refresh"));
		
		// One column; each label sits directly above its input, with three rows used per entry, so
		// labels fall on rows 1, 4, 7, 10, 13 and 16, inputs one row below each, and the button on
		// row 19.
		FormLayout layout = new FormLayout(
				"p", "p, , p,3dlu, p,, p,3dlu, p,, p,3dlu, p,, p,3dlu, p,, p,3dlu, p,, p,10dlu, p");
		
		CellConstraints cc = null;
		cc = new CellConstraints();
		
		PanelBuilder builder  = new PanelBuilder(this, layout);
		
		builder.add(lblTicketNumber, cc.xy(1, 1));
		builder.add(txtTicketNumber, cc.xy(1, 2));
		
		builder.add(lblSerialNumber, cc.xy(1, 4));
		builder.add(txtSerialNumber, cc.xy(1, 5));
		
		builder.add(lblCustomer, cc.xy(1, 7));
		builder.add(cmbCustomer, cc.xy(1, 8));
		
		builder.add(lblPartNumber, cc.xy(1, 10));
		builder.add(cmbPartSelector, cc.xy(1, 11));
		
		builder.add(lblTechnician, cc.xy(1, 13));
		builder.add(cmbTechnician, cc.xy(1, 14));
		
		builder.add(lblStatus, cc.xy(1, 16));
		builder.add(cmbStatus, cc.xy(1, 17));
		
		// LEFT alignment keeps the button at its preferred width instead of stretching it across
		// the column.
		builder.add(btnRefresh, cc.xyw(1, 19, 1, CellConstraints.LEFT, CellConstraints.DEFAULT));
		
	}
	
	/**
	 * 
	 * Event delegation
	 */
	public CmsButton getRefreshButton() {
		// This panel attaches no action to the button; whoever holds it must add the listener that
		// runs the search.
		return btnRefresh;
	}
	
	private void setFilterCriteria() {
		// Deferred to the Swing event thread and run after the constructor returns, filling the
		// inputs from the defaults of the new criteria object.
		SwingUtilities.invokeLater(new Runnable() {
			
			public void run() {
				txtTicketNumber.setText(filterCriteria.getTicketNumber());
				txtSerialNumber.setText(filterCriteria.getSerialNumber());
				cmbCustomer.setSelection(filterCriteria.getCustomerId());
				cmbPartSelector.setSelection(filterCriteria.getPartNumber());
				cmbTechnician.setSelectedItem(filterCriteria.getTechnician());
				cmbStatus.setSelectedItem(filterCriteria.getStatus());
			}
			
		});
	}
	
	public ServiceTicketListFilterCriteria getFilterCriteria()
	{
		// The same criteria object is cleared, refilled and returned on every call, so a reference
		// kept from an earlier call changes to match the latest inputs.
		filterCriteria.clearData();
		
		filterCriteria.setTicketNumber(txtTicketNumber.getText());
		filterCriteria.setSerialNumber(txtSerialNumber.getText());
		filterCriteria.setCustomerId(cmbCustomer.getSelection());
		filterCriteria.setPartNumber(cmbPartSelector.getSelection());
		// Technician and status are stored as the text of the selected items, not as the item
		// objects.
		filterCriteria.setTechnician(cmbTechnician.getSelectedItem().toString());
		filterCriteria.setStatus(cmbStatus.getSelectedItem().toString());
		
		return filterCriteria;
	}
	
	public void enableUI(final boolean enable)
	{
		// Queued onto the Swing event thread, so a worker thread can call it to lock the form at
		// the start of a search and unlock it at the end.
		SwingUtilities.invokeLater(new Runnable() {
			
			
			public void run() {
				
				txtTicketNumber.setEnabled(enable);
				txtSerialNumber.setEnabled(enable);
				cmbCustomer.setEnabled(enable);
				cmbPartSelector.setEnabled(enable);
				cmbTechnician.setEnabled(enable);
				cmbStatus.setEnabled(enable);
				btnRefresh.setEnabled(enable);
				
				// Enabling restores the default cursor; disabling shows the wait cursor over the
				// panel.
				if (enable) {
					ServiceTicketListFilterPanel.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
				else {
					ServiceTicketListFilterPanel.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				}
			}
		});
		
	}
	
}
