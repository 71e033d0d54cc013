/*
 * Wraps a ServiceTicketHeaderSummaryPanel in a provider panel with its header hidden, using the
 * caller's button bar. The inner panel listens to the given model itself, so this view only holds
 * and exposes it.
 */
package com.cms.plugin.servicetickets.ui;

import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.ProviderPanel;
import com.cms.plugin.servicetickets.models.ServiceTicket;

/**
 * Service Ticket View for the UI
 * 
 */

public class ServiceTicketHeaderSummaryView extends ProviderPanel {

	private ServiceTicketHeaderSummaryPanel contentPanel;
		
	public ServiceTicketHeaderSummaryView(ServiceTicket model, ButtonBar buttonBar) {
		
		header.setVisible(false);
		// Building the panel also registers it as a listener on the model, so the view needs no
		// update handling of its own.
		contentPanel = new ServiceTicketHeaderSummaryPanel(model);
		setContentPane(contentPanel);
		setButtonBar(buttonBar);
		
	}
	
	public ServiceTicketHeaderSummaryPanel getServiceTicketHeaderSummaryPanel() {
		
		return contentPanel;
		
	}
	
}
