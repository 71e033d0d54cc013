package com.cms.plugin.servicetickets.ui;

import com.cms.common.ui.PluginScreen;
import com.cms.plugin.servicetickets.models.ServiceTicketOverview;

import java.awt.BorderLayout;

/**
 * Main View of the service tickets plugin.  
 * Places the ServiceTicketListTablePane in the center.
 *
 */
public class MainView extends PluginScreen {
	
	private ServiceTicketOverview overview = null;
	
	private ServiceTicketListTablePane ticketList = null;

	public MainView() {
		super();
		
		this.setLayout(new BorderLayout());
		// overview is unused.
		this.ticketList = new ServiceTicketListTablePane();
		this.add(ticketList, BorderLayout.CENTER);
	}
	
}
