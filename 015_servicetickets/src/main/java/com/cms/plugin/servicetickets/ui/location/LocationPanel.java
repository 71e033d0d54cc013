/*
 * Chooses between a plant view and a customer view of one ServiceTicketLocation, depending on
 * whether the location names an in-house plant. Each model update pushes the location into both
 * child panels and then swaps the content pane on the Swing event thread.
 */
package com.cms.plugin.servicetickets.ui.location;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.plugin.servicetickets.ServiceTicketsTaskController;
import com.cms.plugin.servicetickets.models.ServiceTicketLocation;
import com.cms.plugin.servicetickets.ui.DialogProviderPanel;

import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

public class LocationPanel extends DialogProviderPanel implements CmsDataModelWrapper {
	private static ResourceBundle uiText;
	
	private ServiceTicketLocation locationModel;
	private CustomerLocationPanel customerLocationPanel;
	private PlantLocationPanel plantLocationPanel;
	
	public LocationPanel(ServiceTicketLocation model) {
		uiText = ServiceTicketsTaskController.getBundle();
		
		this.locationModel = model;
		locationModel.addDataModelListener(this);
		customerLocationPanel = new CustomerLocationPanel();
		plantLocationPanel = new PlantLocationPanel();
		header.setVisible(false);
		enableUI(false);
	}
	
	/**
	 * Only the customer view is toggled; the plant view is left alone.
	 */
	public void enableUI(final boolean enabled) {
		SwingUtilities.invokeLater(new Runnable() {
			
			@Override
			public void run() {
				if(!isPlantPanel())
					customerLocationPanel.enableUI(enabled);
			}
		});
	}
	
	public void dataModelUpdated() {
		customerLocationPanel.setServiceTicketLocation(locationModel);
		plantLocationPanel.setServiceTicketLocation(locationModel);
		
		SwingUtilities.invokeLater(new Runnable() {
			
			@Override
			public void run() {
				if(isPlantPanel())
					setContentPane(plantLocationPanel);
				else
					setContentPane(customerLocationPanel);
			}
		});
	}
	
	/**
	 * Example: a null or "" in-house plant selects the customer view; "P1" selects the plant view.
	 */
	public boolean isPlantPanel() {
		return locationModel.getInHousePlant() != null && !locationModel.getInHousePlant().equals("");
	}

	/**
	 * In the plant case the stored model itself is returned; in the customer case a new object
	 * built from the site fields is returned.
	 */
	public ServiceTicketLocation getServiceTicketLocationFromUI() {
		if(!isPlantPanel())
			return customerLocationPanel.getServiceTicketLocationFromUI();
		else 
			return locationModel;
	}

	/**
	 * Non-location models are ignored. A new location is registered and shown right away through
	 * dataModelUpdated.
	 */
	@Override
	public void setDataModel(CmsDataModel model) {
		if(model instanceof ServiceTicketLocation) {
			if(this.locationModel != null)
				this.locationModel.removeDataModelListener(this);
			this.locationModel = (ServiceTicketLocation)model;
			this.locationModel.addDataModelListener(this);
			dataModelUpdated();
		}
	}
}
