/*
 * Turns one Resource element into a BasicResource. evaluate pops the start tag and reads each
 * child by tag into a map: plain text values go through the element handler, and the ResourceParts
 * block goes through a ResourcePartsHandler that yields a PartRunInfoList. It then pops the end
 * tag and copies the map into a new resource. Resource code and department code are always set,
 * possibly to null. Every other field is set only when its tag was present; otherwise the resource
 * keeps its own default. The department object is attached later by DepartmentHandler for
 * resources in a department listing.
 */
package com.cms.common.scheduler_refactored.handlers;

import com.cms.common.dates.ComplexTime;
import com.cms.common.resource.BasicResource;
import com.cms.common.scheduler_refactored.core.PartRunInfoList;
import com.cms.common.scheduler_refactored.util.DateTimeConverter;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;
import java.util.Map;

public class ResourceHandler implements XHandler{

	private static final String XML_ELEMENT_RESOURCE_CODE = "ResourceCode";
	private static final String XML_ELEMENT_RESOURCE_NAME = "ResourceName";
	private static final String XML_ELEMENT_DEPARTMENT_CODE = "DepartmentCode";
	private static final String XML_ELEMENT_OUTSIDE_SERVICE = "OutsideService";
	private static final String XML_ELEMENT_MACHINE_GROUP_CODE = "MachineGroupCode";
	private static final String XML_ELEMENT_MACHINE_GROUP_DESC = "MachineGroupDesc";
	private static final String XML_ELEMENT_DEFAULT_CAPACITY = "DefaultCapacity";
	private static final String XML_ELEMENT_DEFAULT_START_TIME = "DefaultStartTime";
	private static final String XML_ELEMENT_RESOURCE_PARTS = "ResourceParts";
	
	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = 
		new ElementValueHandler();
	/**
	 * One parts handler is reused for every Resource; it keeps no per-call state.
	 */
	private ResourcePartsHandler partHandler = new ResourcePartsHandler();
	
	public ResourceHandler(){
	}

	@Override
	public Object evaluate(Saxer saxer) {
		Map map = new HashMap();
		
		saxer.pop(); //parent tag
		// The loop ends at the first event that is not a start tag, the Resource end tag, which is
		// popped just after.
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

		BasicResource resource = new BasicResource();
		
		// Set up the basic values
		String resourceCode = (String)map.get(XML_ELEMENT_RESOURCE_CODE);
		// map.get returns null for a missing tag, so either code may be set to null.
		String departmentCode = (String)map.get(XML_ELEMENT_DEPARTMENT_CODE);
		
		resource.setResourceCode( resourceCode );
		resource.setDepartmentCode( departmentCode );
		//NOTE: NOT SETTING THE DEPARTMENT OBJECT
		
		// Set up the rest of the values if they are present.
		if( map.containsKey(XML_ELEMENT_OUTSIDE_SERVICE) ){
			String outside = (String)map.get(XML_ELEMENT_OUTSIDE_SERVICE);
			// Only "Y" marks an outside service; any other value, including an empty one, sets
			// false.
			resource.setOutsideService( outside.equals("Y") );
		}
		if( map.containsKey(XML_ELEMENT_RESOURCE_NAME) ){
			resource.setName( (String)map.get(XML_ELEMENT_RESOURCE_NAME) );
		}
		if( map.containsKey(XML_ELEMENT_MACHINE_GROUP_CODE) ){
			resource.setMachineGroupCode( (String)map.get(XML_ELEMENT_MACHINE_GROUP_CODE) );
		}
		if( map.containsKey(XML_ELEMENT_MACHINE_GROUP_DESC) ){
			resource.setMachineGroupDesc( (String)map.get(XML_ELEMENT_MACHINE_GROUP_DESC) );
		}
			
		if( map.containsKey(XML_ELEMENT_DEFAULT_CAPACITY) ){
			double capacity = 0.0;
			String capacity_str = (String) map.get(XML_ELEMENT_DEFAULT_CAPACITY);
			// An empty capacity stays 0.0; otherwise the text is parsed, so "7.5" gives 7.5.
			if( !capacity_str.equals("") )
				capacity = Double.parseDouble(capacity_str);
			
			resource.setDefaultCapacity( capacity );
		}
		
		if( map.containsKey(XML_ELEMENT_DEFAULT_START_TIME) ){
			
			String time_str = (String) map.get(XML_ELEMENT_DEFAULT_START_TIME);
			
			// An empty start time keeps this 0,0,0 value; otherwise the converter parses the text.
			ComplexTime time = new ComplexTime( 0, 0, 0 );
			if( !time_str.equals("") )
				time = DateTimeConverter.getTime(time_str, true);
			
			resource.setDefaultStartTime( time );
		}
		
		if( map.containsKey(XML_ELEMENT_RESOURCE_PARTS) ){
			// The value stored under ResourceParts is the PartRunInfoList returned by partHandler.
			resource.setPartRunInfoList( (PartRunInfoList) map.get(XML_ELEMENT_RESOURCE_PARTS) );
		}
		
		return resource;

	}
	
	private XHandler getHandlerForTag(String tag) {
		if (tag.equals(XML_ELEMENT_RESOURCE_PARTS))
			return partHandler;
		else
			return ELEMENT_VALUE_HANDLER;
	}
}
