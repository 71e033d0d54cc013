/*
 * Handles a department list response. It pops the body start tag, reads the request id, clears the
 * model list found for this data, and lets one DepartmentHandler fill that list from each
 * Department child. After the closing tag it marks the list ready, sets its state and reports the
 * list to the dispatcher for that id. The dispatcher is called directly, without deferring to the
 * Swing event thread.
 */
package com.cms.common.scheduler_refactored.handlers;

import com.cms.common.resource.BasicResourceList;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;
import java.util.Map;

public class DepartmentListHandler extends NewCmsClientHandler{
	
	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
	
	private DepartmentHandler departmentHandler = new DepartmentHandler();
	
	@Override
	public Object evaluate(Saxer saxer){
		
		Map map = new HashMap();
		
		saxer.pop(); //parent tag
		
		// The id is read right after the body start tag, before any child is parsed.
		Long id = getID( saxer );
		
		BasicResourceList resourceList = (BasicResourceList) findModelForData();
		// Clearing drops entries from an earlier response, because DepartmentHandler only appends
		// to the list it is given.
		resourceList.clearData();
		departmentHandler.setResourceList( resourceList );
		
		while (saxer.peek() instanceof StartElement) {
			String tag = ((StartElement)saxer.peek()).getTag();
			XHandler handler = this.getHandlerForTag(tag);
			Object obj = handler.evaluate(saxer);
			if (obj instanceof KeyValue) {
				map.put(tag, ((KeyValue)obj).value);
			} else {
				map.put(tag, obj);
			}
		} 
		saxer.pop(); //parent tag	
		
		resourceList.dataReady();
		resourceList.setState( 3 );
		
		RequestResponseDispatcher.requestFulfilled(id, resourceList);
				
		return null;
		
	}
	
	private XHandler getHandlerForTag(String tag) {
		if (tag.equals("Department"))
			return departmentHandler;
		else
			return ELEMENT_VALUE_HANDLER;
	}


}
