/*
 * Listener contract that delivers a change of viewing mode as an int.
 */
package com.cms.plugin.dashboard;

import java.util.EventListener;

public interface ViewingModeListener extends EventListener {
	
	public void viewingModeUpdate(int mode);
	
}
