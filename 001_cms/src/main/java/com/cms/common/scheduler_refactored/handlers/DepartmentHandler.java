/*
 * Reads one Department element into a BasicDepartment and attaches every resource from its nested
 * Resources list to that department. Those resources are appended to a list supplied beforehand
 * through setResourceList rather than returned, so that call must come before evaluate. Child
 * values are collected into a map keyed by tag, and the Resources element is parsed by a
 * ResourceListHandler into a BasicResourceList.
 */
package com.cms.common.scheduler_refactored.handlers;

import com.cms.common.resource.BasicDepartment;
import com.cms.common.resource.BasicResource;
import com.cms.common.resource.BasicResourceList;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;
import java.util.Map;

public class DepartmentHandler implements XHandler{

	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
	private ResourceListHandler resourceListHandler = new ResourceListHandler();
	/**
	 * Owned by the caller and filled in place; this handler never creates or clears it.
	 */
	private BasicResourceList resourceList;
	
	public DepartmentHandler(){
	}
	
	public void setResourceList(BasicResourceList resourceList){
		this.resourceList = resourceList;
	}
	
	@Override
	public Object evaluate(Saxer saxer) {
		Map map = new HashMap();
		
		saxer.pop(); //parent tag
		while (saxer.peek() instanceof StartElement) {
			String tag = ((StartElement)saxer.peek()).getTag();
			XHandler handler = this.getHandlerForTag(tag);
			Object obj = handler.evaluate(saxer);
			if (obj instanceof KeyValue) {
				map.put(tag, ((KeyValue)obj).value);
			} else {
				// it is a resource list
				map.put(tag, obj);
			}
		} 
		saxer.pop(); //parent tag	

		
		boolean outsideService = false;
		String outsideServiceValue = (String)map.get("OutsideService");
		// An empty value leaves false; otherwise only exactly "Y" gives true, so "N" or "y" both
		// give false.
		if( !outsideServiceValue.equals( "" ))
			outsideService = outsideServiceValue.equals("Y");
		
		// Create a department
		String departmentCode = (String)map.get("DepartmentCode");
	    String departmentName = (String)map.get("DepartmentName");
	    String plant = (String)map.get("Plant");
		
		BasicDepartment dept = 
			new BasicDepartment( departmentCode, departmentName, plant, outsideService );
		
		
		BasicResourceList resources = (BasicResourceList) map.get("Resources") ;
		
		// Each resource gets its department object here, which ResourceHandler leaves unset,
		// before it is appended to the shared list.
		for( int i = 0; i < resources.getDataCount(); i++ ){
			BasicResource brtmp = resources.getBasicResource(i);
			brtmp.setDepartment(dept);
			this.resourceList.addResource(brtmp);
		}
		
		return null;
	}
	
	
	private XHandler getHandlerForTag(String tag) {
		if (tag.equals("Resources"))
			return this.resourceListHandler;
		else
			return ELEMENT_VALUE_HANDLER;
	}
}
