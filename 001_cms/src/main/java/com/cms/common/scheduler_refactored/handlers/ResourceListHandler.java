/*
 * Collects the Resource children of a list element into a new BasicResourceList, parsing each one
 * with a single ResourceHandler. Other children are read as plain values and kept only in a local
 * map. It pops the list's start tag first and its end tag last, and returns the list even when it
 * is empty.
 */
package com.cms.common.scheduler_refactored.handlers;

import com.cms.common.resource.BasicResource;
import com.cms.common.resource.BasicResourceList;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;
import java.util.Map;

public class ResourceListHandler implements XHandler{

	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
	private ResourceHandler resourceHandler = new ResourceHandler();
	
	@Override
	public Object evaluate(Saxer saxer) {
		Map map = new HashMap();
		
		BasicResourceList resourceList = new BasicResourceList();
		
		saxer.pop(); //parent tag
		while (saxer.peek() instanceof StartElement) {
			String tag = ((StartElement)saxer.peek()).getTag();
			XHandler handler = this.getHandlerForTag(tag);
			Object obj = handler.evaluate(saxer);
			if (obj instanceof KeyValue) {
				map.put(tag, ((KeyValue)obj).value);
			} else {
				map.put(tag, obj);
			}
			
			// Checked after every child. Removing the entry once it is added stops the same
			// resource from being added again when the next child is not a Resource.
			BasicResource rsrc = (BasicResource)map.get("Resource");
			if( rsrc != null ){
				resourceList.addResource(rsrc);
				map.remove("Resource");
			}
		} 
		saxer.pop(); //parent tag	

		return resourceList;
	}
	
	
	private XHandler getHandlerForTag(String tag) {
		if (tag.equals("Resource"))
			return resourceHandler;
		else
			return ELEMENT_VALUE_HANDLER;
	}

	
}
