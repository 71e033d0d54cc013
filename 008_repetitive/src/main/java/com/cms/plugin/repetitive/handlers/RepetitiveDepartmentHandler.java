package com.cms.plugin.repetitive.handlers;

import com.cms.common.scheduler_refactored.core.PartRunInfoList;
import com.cms.common.scheduler_refactored.handlers.ResourcePartsHandler;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.repetitive.core.RepetitiveDepartment;
import com.cms.plugin.repetitive.core.RepetitiveResource;
import com.cms.plugin.repetitive.core.RepetitiveResourceList;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

/**
 * Handles a single department in a repetitive context
 */
public class RepetitiveDepartmentHandler implements XHandler {
        
    private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
    private RepetitiveResourceListHandler resourceListHandler;

    /**
     * The resource-list handler is created once and reused for every Resources section this
     * instance parses.
     */
    public RepetitiveDepartmentHandler() {
        resourceListHandler = new RepetitiveResourceListHandler();
    }
    
    @Override
    public Object evaluate(Saxer saxer) {

        // Build up a map of the key elements of the XML, so we can 
        // assign info from each.
        HashMap map = new HashMap();

        // Skip past the current Department tag.
        saxer.pop();
        
        // Loop through all of the contents of the department, figure out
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
                // Non-KeyValue results, such as the resource list or part-run info list, are
                // stored as returned and cast below by tag.
                map.put(tag, o);
            }
        }
        
        // Skip past the end department tag
        saxer.pop();
        
        boolean isOutsideService = false;
        // OutsideService must be present; an empty string leaves the flag false, and only "Y"
        // makes it true.
        String osString = (String)map.get("OutsideService");
        if (!osString.equals(""))
            isOutsideService = osString.equals("Y");
        
        // Collect all info to instantiate the department
        String deptCode = (String)map.get("DepartmentCode");
        String deptName = (String)map.get("DepartmentName");
        String plantCode = (String)map.get("Plant");
        
        // Missing code, name or plant values reach the constructor as null.
        RepetitiveDepartment department =  new RepetitiveDepartment(deptCode, deptName, plantCode, isOutsideService);
                
        // Create the list of resources.
        if (map.containsKey("Resources")) {
            RepetitiveResourceList resourceList = (RepetitiveResourceList)map.get("Resources");
            for (int i = 0; i < resourceList.getDataCount(); i++) {
                RepetitiveResource resource = resourceList.getResource(i);
                // Each resource gets a back-reference to its department before being added.
                resource.setDepartment(department);
                department.addResource(resource);
            }
        }

        // If there is a part-run info list for outside service, it will be 
        // in the map.
        if (map.containsKey("ResourceParts"))
            department.setOutsideServicePartRunInfoList((PartRunInfoList)map.get("ResourceParts"));
        
        return department;

    }

    // Returns the proper handler for the given XML tag.
    private XHandler getHandlerForTag( String tag ) {

        if( tag.equals( "Resources")) {
            return resourceListHandler;
        } else if( tag.equals( "ResourceParts" )) {
            // A new ResourcePartsHandler per occurrence, unlike the shared resource-list handler.
            return new ResourcePartsHandler();
        } else {
            // If this is just a KeyValue (base part of the tag) pass off to the
            // element value handler.
            return ELEMENT_VALUE_HANDLER;
        }
    }

}
