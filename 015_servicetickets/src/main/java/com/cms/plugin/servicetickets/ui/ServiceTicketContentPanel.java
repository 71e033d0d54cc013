/*
 * Gives a CmsPanel the fixed component name ServiceTicketContentPanel; both constructors, with
 * default or given layout, call init to set it.
 */
package com.cms.plugin.servicetickets.ui;

import com.cms.common.ui.component.CmsPanel;

import java.awt.LayoutManager;

/**
 * Named panel used to show service ticket content.
 *
 */
public class ServiceTicketContentPanel extends CmsPanel
{
	public ServiceTicketContentPanel()
	{
		super();
		init();
	}
	public ServiceTicketContentPanel(LayoutManager layout)
	{
		super(layout);
		init();
	}
	private void init()
	{
		setName("ServiceTicketContentPanel");
	}
}
