/*
 * Callback that gives a listener fresh SelectorDataModel data.
 */
package com.cms.common.ui.generic_selector.client_filtering_selector;

import java.util.EventListener;

public interface ModelUpdateListener extends EventListener
{
	public void updateModel( SelectorDataModel model );
}
