/*
 * Handles a response carrying one monitored result email: it pops the opening tag, reads the
 * request ID and looks up the data model registered for the data. When that model is a
 * MonitoredResultEmail, each child element is read as a plain value by tag name, the closing tag
 * is popped, and the five fields are copied into the model. The dispatcher is then told that the
 * request with that ID is fulfilled with the model field, which is also returned.
 */
package com.cms.plugin.eventmonitor.handlers.monitoredResults;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.eventmonitor.models.monitoredResults.MonitoredResultEmail;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class ReceiveMonitoredResultEmailHandler
    extends NewCmsClientHandler
{
    private static final ElementValueHandler ELEMENT_VALUE_HANDLER =
        new ElementValueHandler();
    
    /**
     * Assigned only when the looked-up model is a MonitoredResultEmail; otherwise it keeps its
     * earlier value, which is null for a new handler.
     */
    private MonitoredResultEmail model;
    
    
    @Override
    public Object evaluate(Saxer source)
    {
        // opening tag of the response
        source.pop();
        
        // Read right after the opening tag is popped and before any child is consumed.
        Long id = getID(source);
        
        CmsDataModel dataModel = findModelForData();
        
        HashMap map = new HashMap();
        
        // When the model is of another type, neither the children nor the closing tag are read by
        // this handler.
        if(dataModel instanceof MonitoredResultEmail )
        {
            model = (MonitoredResultEmail)dataModel;
            
            while (source.peek() instanceof StartElement)
            {
                StartElement se = (StartElement) source.peek();
                String key = se.getTag();

                // If there's an XHandler registered for this tag, evaluate
                // and store the object given to us. Otherwise, have the
                // ElementValueHandler evaluate a
                // <String name="foo">value</String> case. It will return the
                // String object corresponding to "value"

                Object o = getHandlerForTag(key).evaluate(source);

                if (o instanceof KeyValue)
                {
                    map.put(key, ((KeyValue) o).value);
                }
                else
                {
                    map.put(key, o);
                }
            }

            // closing tag of the response
            source.pop();
            
            // Looks values up by tag name, so for example the text of a Subject child becomes the
            // model's subject.
            XMLHandlerHashMapHelper helper =
                new XMLHandlerHashMapHelper(
                    ReceiveMonitoredResultEmailHandler.class,
                    map);
            
            model.setInstanceNumber(helper.parseString("InstanceNumber"));
            model.setEventCode(helper.parseString("EventCode"));
            model.setResultNumber(helper.parseString("ResultNumber"));
            model.setEmailBody(helper.parseString("EmailBody"));
            model.setSubject(helper.parseString("Subject"));
        }
        
        // Runs whether or not the type check passed, passing whatever the model field holds.
        RequestResponseDispatcher.requestFulfilled(id, model);
        
        return model;
    }
    
    /**
     * Every child tag, with no exception, is read by the shared element value handler.
     */
    private XHandler getHandlerForTag(String tag)
    {
        return ELEMENT_VALUE_HANDLER;
    }
}
