package com.cms.plugin.repetitive.handlers;

import com.cms.common.dates.ComplexTime;
import com.cms.common.scheduler_refactored.core.PartRunInfoList;
import com.cms.common.scheduler_refactored.handlers.ResourcePartsHandler;
import com.cms.common.scheduler_refactored.util.DateTimeConverter;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.repetitive.core.RepetitiveResource;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

/**
 * Handles a single resource in a repetitive context
 */
public class RepetitiveResourceHandler implements XHandler {

    // XML element names
    private static final String XML_ELEMENT_RESOURCE_CODE = "ResourceCode";
    private static final String XML_ELEMENT_RESOURCE_NAME = "ResourceName";
    private static final String XML_ELEMENT_DEPARTMENT_CODE = "DepartmentCode";
    private static final String XML_ELEMENT_OUTSIDE_SERVICE = "OutsideService";
    private static final String XML_ELEMENT_MACHINE_GROUP_CODE = "MachineGroupCode";
    private static final String XML_ELEMENT_MACHINE_GROUP_DESC = "MachineGroupDesc";
    private static final String XML_ELEMENT_DEFAULT_CAPACITY = "DefaultCapacity";
    private static final String XML_ELEMENT_DEFAULT_START_TIME = "DefaultStartTime";
    private static final String XML_ELEMENT_RESOURCE_PARTS = "ResourceParts";
    
    private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
    
    /**
     * Shared across all resources this handler parses.
     */
    private ResourcePartsHandler partHandler;
    
    public RepetitiveResourceHandler() {
        partHandler = new ResourcePartsHandler();
    }

    @Override
    public Object evaluate(Saxer saxer) {

        // Temporary map to hold the contents of data parsed from XML.
        HashMap map = new HashMap();

        // Skip past the current Resource tag.
        saxer.pop();

        // Loop through all of the contents of the resource, figure out
        // what to do based on the contents.
        while( saxer.peek() instanceof StartElement) {

            String tag = ((StartElement) saxer.peek()).getTag();

            // Pass off to the handler for this potential tag
            XHandler handler = getHandlerForTag( tag );

            // If the handler returns a KeyValue instance, this is a
            // "base" handler and an element was found. Place the key value
            // into a temp map for further processing.
            // Otherwise, it was a computed value.
            Object o = handler.evaluate(saxer);

            if( o instanceof KeyValue ) {
                map.put(tag, ((KeyValue) o).value );
            } else {
                map.put(tag, o);
            }
        }

        // Pop off the end resource tag
        saxer.pop();
        
        // Build the resource
        
        RepetitiveResource resource = new RepetitiveResource();
        
        // All resources must have a code and a department code
        String rcode = (String)map.get(XML_ELEMENT_RESOURCE_CODE);
        String dcode = (String)map.get(XML_ELEMENT_DEPARTMENT_CODE);
        
        resource.setResourceCode(rcode);
        resource.setDepartmentCode(dcode);
                
        // Other information is not required to be returned.
        if (map.containsKey(XML_ELEMENT_OUTSIDE_SERVICE))
            resource.setOutsideService(((String)map.get(XML_ELEMENT_OUTSIDE_SERVICE)).equals("Y"));
        
        if (map.containsKey(XML_ELEMENT_RESOURCE_NAME))
            resource.setName((String)map.get(XML_ELEMENT_RESOURCE_NAME));
        
        if (map.containsKey(XML_ELEMENT_MACHINE_GROUP_CODE))
            resource.setMachineGroupCode((String)map.get(XML_ELEMENT_MACHINE_GROUP_CODE));
        
        if (map.containsKey(XML_ELEMENT_MACHINE_GROUP_DESC))
            resource.setMachineGroupDesc((String)map.get(XML_ELEMENT_MACHINE_GROUP_DESC));
        
        if (map.containsKey(XML_ELEMENT_DEFAULT_CAPACITY)) {
            // Capacity defaults to 0 when the tag is present but empty; "12.5" gives 12.5, and any
            // other non-numeric text throws.
            double capacity = 0;
            String capString = (String)map.get(XML_ELEMENT_DEFAULT_CAPACITY);
            // If capacity wasn't returned, it will be an empty string.
            // Default capacity is 0 in this case.
            if (!capString.equals(""))
                capacity = Double.parseDouble(capString);
            resource.setDefaultCapacity(capacity);
        }
        
        if (map.containsKey(XML_ELEMENT_DEFAULT_START_TIME)) {
            String startString = (String)map.get(XML_ELEMENT_DEFAULT_START_TIME);
            // An empty start time gives midnight (0,0,0); otherwise the string goes through
            // DateTimeConverter.
            ComplexTime startTime = new ComplexTime(0,0,0);
            if (!startString.equals(""))
                startTime = DateTimeConverter.getTime(startString, true);
            resource.setDefaultStartTime(startTime);
        }
        
        // The value here is the PartRunInfoList built by partHandler, not a string.
        if (map.containsKey(XML_ELEMENT_RESOURCE_PARTS)) {
            PartRunInfoList partsList = (PartRunInfoList)map.get(XML_ELEMENT_RESOURCE_PARTS);
            resource.setPartRunInfoList(partsList);
        }
        
        return resource;
        
    }

    /**
     * Only ResourceParts has a dedicated handler; every other tag is read as a plain value.
     */
    private XHandler getHandlerForTag( String tag ) {

        if( tag.equals( XML_ELEMENT_RESOURCE_PARTS )) {
            return partHandler;
        } else {
            // If this is just a KeyValue (base part of the tag) pass off to the
            // element value handler.
            return ELEMENT_VALUE_HANDLER;
        }
    }

}
