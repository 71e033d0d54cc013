/*
 * Callbacks for showing the portal or its config view, relaying gadget events, and reporting the
 * portal's deletion.
 */
package com.cms.plugin.jgo2.portal.ui;

import com.cms.plugin.jgo2.portal.ui.gadget.GadgetEvent;
import com.cms.plugin.jgo2.ui.ScreenView;

public interface PortalListener {	
	public void showPortalPanel(ScreenView portalPanel);
	public void showPortalConfigPanel(ScreenView portalConfigPanel);
	
	public void fireGadgetEvent(GadgetEvent event);
	public void portalDeleted();
}
