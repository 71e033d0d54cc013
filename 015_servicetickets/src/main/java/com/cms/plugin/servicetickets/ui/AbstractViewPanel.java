package com.cms.plugin.servicetickets.ui;

import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.component.InsetPanel;

/**
 * Base panel for views, using the default view border
 * 
 */
public class AbstractViewPanel extends InsetPanel
{
	/**
	 * Constructor
	 */
	public AbstractViewPanel()
	{
		// Every view panel gets the shared default view border.
		setBorder(CmsUIDefaults.getViewBorder());
	}
}
