/*
 * Three callbacks that the main dashboard panel sends to its registered listeners: a resource was
 * selected, a resource was removed, and the monitored data was refreshed.
 */
package com.cms.plugin.dashboard.ui;

import com.cms.common.resource.BasicResource;
import com.cms.common.resource.BasicResourceList;
import com.cms.plugin.dashboard.core.DashboardResource;

import java.util.EventListener;

public interface DashboardListener extends EventListener {
	public void resourceSelected(DashboardResource resource);
	public void removeResource(BasicResource resource);
	public void refresh(BasicResourceList monitoredResources, BasicResourceList resourceList);
}
