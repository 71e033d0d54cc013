/*
 * Walks a list of service responses. Each child start element is passed to the handler that
 * RootHandler gives for its tag, and the walk continues until the next event is not a start
 * element.
 */
package com.cms.plugin.handlers;

import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CmsClientDataResponseListHandler extends CmsClientHandler
{
    
    Logger logger = LogManager.getLogger(CmsClientDataResponseListHandler.class);
    
    @Override
    public Object evaluate(Saxer saxer)
    {
        saxer.pop();	// start element of ServiceResponseList

        try
        {
	        while( saxer.peek() instanceof StartElement )
	        {
	            // We have one of the various handlers
	            RootHandler.findHandlerForTag( ((StartElement)saxer.peek()).getTag() ).evaluate(saxer);
	            
	        }  
        }
        catch(NullPointerException npe)
        {
        	// Any NullPointerException raised while dispatching is logged and ends the walk early,
        	// without popping the closing list element. Both paths return null.
        	logger.error(npe, npe);
        	return null;
        }
        saxer.pop();	// end element of ServiceResponseList
        return null;
    }
    
}
