package com.cms.plugin.jgo2.portal.ui.bak;

import java.util.EventListener;

/**
 * Defines a listener that can be registered to listen for a MenuOption click request.
 */
public interface MenuOptionRequestListener extends EventListener {

	/**
	 * <p>Fires when a MenuOption is clicked</p>
	 */
	public void menuOptionRequest(MenuOptionRequestEvent menuRequest);
}
