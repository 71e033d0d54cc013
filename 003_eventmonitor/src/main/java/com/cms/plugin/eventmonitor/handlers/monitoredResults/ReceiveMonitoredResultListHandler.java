/*
 * Handles the response for a monitored result list: it pops the opening tag, reads the request ID
 * and looks up the registered data model. If that model is a MonitoredResultList, its children are
 * streamed: an EventMonitorInstancesList child is parsed by MonitoredResultListHandler directly
 * into that same model, and other children are read as plain values into a map. The dispatcher is
 * then notified with the ID and the model field, which is returned.
 */
package com.cms.plugin.eventmonitor.handlers.monitoredResults;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.eventmonitor.models.monitoredResults.MonitoredResultList;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class ReceiveMonitoredResultListHandler
    extends NewCmsClientHandler
{
    private static final ElementValueHandler ELEMENT_VALUE_HANDLER =
        new ElementValueHandler();

    /**
     * Also read by getHandlerForTag, which passes it to MonitoredResultListHandler.
     */
    private MonitoredResultList model;

    @Override
    public Object evaluate(Saxer source)
    {
        // opening tag of the response
        source.pop();

        Long id = getID(source);

        CmsDataModel obj = findModelForData();
        
        HashMap map = new HashMap();

        if(obj instanceof MonitoredResultList)
        {
            // Assigned before the child loop because getHandlerForTag passes this field to the
            // list handler.
            model = (MonitoredResultList)obj;
            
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

            XMLHandlerHashMapHelper helper =
                new XMLHandlerHashMapHelper(
                    ReceiveMonitoredResultListHandler.class,
                    map);

            // closing tag of the response
            source.pop();
        }

        // Runs whether or not the type check passed, passing whatever the model field holds.
        RequestResponseDispatcher.requestFulfilled(id, model);

        return model;
    }

    private XHandler getHandlerForTag(String tag)
    {
        if (tag.equals("EventMonitorInstancesList"))
        {
            // A new list handler is made for each EventMonitorInstancesList element, and all of
            // them write into this model.
            return new MonitoredResultListHandler(model);
        }

        return ELEMENT_VALUE_HANDLER;
    }
}
