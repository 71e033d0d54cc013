package com.cms.plugin.repetitive.handlers;

import com.cms.plugin.repetitive.core.RepetitiveResource;
import com.cms.plugin.repetitive.core.RepetitiveResourceList;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

/**
 * Builds a repetitive resource list
 */
public class RepetitiveResourceListHandler implements XHandler {

    private RepetitiveResourceHandler resourceHandler;
    
    public RepetitiveResourceListHandler() {
        resourceHandler = new RepetitiveResourceHandler();
    }
    
    @Override
    public Object evaluate(Saxer saxer) {

        RepetitiveResourceList resources = new RepetitiveResourceList();

        // Skip past the current Resources section
        saxer.pop();

        // Each resource element, with its end tag, is consumed by the resource handler.
        while( saxer.peek() instanceof StartElement) {

            // The resource handler will return a populated repetitive resource
            // object model
            RepetitiveResource resource = (RepetitiveResource)resourceHandler.evaluate(saxer);

            if( resource != null ) {
                resources.addResource(resource);
            }
        }

        // Pop off the tag that closes the Resources section.
        saxer.pop();

        return resources;

    }

}
