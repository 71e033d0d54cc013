/*
 * Callback interface with one no-argument method, SelectionChanged, for notifications.
 */
package com.cms.plugin.servicetickets.ui;

public interface ServiceProcedureChangedListener {

	public void SelectionChanged();
	
}
