/*
 * Answers a resource-list request by reading each resource element into the list model found for
 * this response. It then passes that list to the request dispatcher, keyed by the id read from the
 * stream. It returns null, so the dispatcher is the only path the result takes.
 */
package com.cms.plugin.dashboard.handlers;

import com.cms.common.resource.BasicResourceList;
import com.cms.plugin.dashboard.core.DashboardResource;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import javax.swing.SwingUtilities;

public class ResourceListHandler extends NewCmsClientHandler{
	private DashboardResourceHandler resourceHandler;
	
	public ResourceListHandler(){
		resourceHandler = new DashboardResourceHandler();
	}
	
	@Override
	public Object evaluate(Saxer saxer) {
		saxer.pop();
		final Long id = this.getID(saxer);
		
		final BasicResourceList resourceList = (BasicResourceList) findModelForData();
		
		saxer.pop();
		
		while(saxer.peek() instanceof StartElement){
			DashboardResource res = (DashboardResource) resourceHandler.evaluate(saxer);
			resourceList.addResource(res);
		}
		
		saxer.pop();//Pops the ResourceList EndElement
		saxer.pop();//Pops the Root EndElement
		// Delivery is queued on the Swing event dispatch thread instead of being made during
		// parsing. id and resourceList are final so the anonymous Runnable can capture them.
		SwingUtilities.invokeLater(new Runnable(){
			@Override
			public void run() {
				RequestResponseDispatcher.requestFulfilled(id, resourceList);				
			}			
		});	
		return null;
	}
}
