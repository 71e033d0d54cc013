/*
 * Builds a flat list of resources from a streamed XML block in which each DepartmentCode element
 * is followed by that department's resource codes, with or without a Resources wrapper. The outer
 * evaluate pops the enclosing tag and dispatches each child by tag. The inner department handler
 * returns nothing and writes straight into the outer instance's resourceList, so both share that
 * one list. The same list object is returned on every call.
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

public class BasicResourceListHandler implements XHandler {

	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
	
	/**
	 * Created once per instance and never cleared here, so resources from repeated evaluate calls
	 * on one instance accumulate in it.
	 */
	private BasicResourceList resourceList = new BasicResourceList();
	
	@Override
	public Object evaluate(Saxer saxer) {
		Map map = new HashMap();
		Object obj = null;
		
		saxer.pop(); //parent tag
		// The loop stops at the first event that is not a start tag, which is the parent's end tag
		// popped below.
		while (saxer.peek() instanceof StartElement) {
			String tag = ((StartElement)saxer.peek()).getTag();
			// Each DepartmentCode gets a fresh inner handler; every other tag goes to the shared
			// element handler.
			XHandler handler = this.getHandlerForTag(tag);
			obj = handler.evaluate(saxer);
			if (obj instanceof KeyValue) {
				map.put(tag, ((KeyValue)obj).value);
			} else if( obj instanceof BasicResource ) {
				BasicResource resrc = (BasicResource) obj;
				resourceList.addResource( resrc );
			} else {
				map.put(tag, obj);
			}
		} 
		saxer.pop(); //parent tag	

		
		return resourceList;
	}
	
	
	private XHandler getHandlerForTag(String tag) {
		if (tag.equals("DepartmentCode"))
			return new DepartmentResourceHandler();
		else
			return ELEMENT_VALUE_HANDLER;
	}

	
	class DepartmentResourceHandler implements XHandler{
		@Override
		public Object evaluate(Saxer saxer) {
			Map map = new HashMap();		
			boolean resourcesTagOpened = false;
			
			// This reads the DepartmentCode element itself. The loop below then keeps consuming
			// the following sibling elements until it meets an end tag.
			KeyValue kvDepartmentCode = ELEMENT_VALUE_HANDLER.evaluate(saxer);
			String departmentCode = kvDepartmentCode.value;
			
			while (saxer.peek() instanceof StartElement) {
				String tag = ((StartElement)saxer.peek()).getTag();

				// The Resources start tag is popped so that its ResourceCode children are read at
				// this same level. The flag makes sure its end tag is popped after the loop.
				if( tag.equals( "Resources" )){
					resourcesTagOpened=true;
					saxer.pop();
					continue;
				}
				
				XHandler handler = BasicResourceListHandler.this.getHandlerForTag(tag);
				Object obj = handler.evaluate(saxer);
				
				if (obj instanceof KeyValue) {
					map.put(tag, ((KeyValue)obj).value);
				} else {
					map.put(tag, obj);
				}
				
				// For example, DepartmentCode "D1" followed by ResourceCode "R7" yields a resource
				// D1/R7. The code is removed afterwards so that each ResourceCode is handled on
				// its own.
				if(tag.equals("ResourceCode")){
					BasicResource res = new BasicResource();
					res.setDepartmentCode(departmentCode);
					//NOTE: NOT SETTING THE DEPARTMENT OBJECT
					res.setResourceCode((String)map.get("ResourceCode"));
					
					// A resource the list already contains is skipped, so a repeated
					// department/resource pair is added once.
					if(!BasicResourceListHandler.this.resourceList.contains(res)){
						BasicResourceListHandler.this.resourceList.addResource(res);
					}
					map.remove( "ResourceCode" );
				}
				
			} 

			// Without a Resources wrapper the end tag met here belongs to the parent, which the
			// outer evaluate pops instead.
			if( resourcesTagOpened) saxer.pop(); // close List tag.. <Resources>
			
			return null;
		}
	}
}
