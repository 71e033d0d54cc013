/*
 * Handles the response for the users of one monitor: it pops the opening tag, reads the request ID
 * and looks up the registered data model. When that model is a MonitorUserList, its children are
 * streamed: MonitorUsers goes to MonitorUserListHandler, which fills the same model with users and
 * messages, and other children go into a map. The MonitorCode value is then copied onto the model,
 * and the model's messages decide which dispatcher call reports the result.
 */
package com.cms.plugin.eventmonitor.handlers.users;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.eventmonitor.models.MonitorDefinition;
import com.cms.plugin.eventmonitor.models.users.MonitorUserList;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class ReceiveMonitorUserListHandler
    extends NewCmsClientHandler
{
    private static final ElementValueHandler ELEMENT_VALUE_HANDLER =
        new ElementValueHandler();
    
    /**
     * Assigned before the child loop because getHandlerForTag passes it to MonitorUserListHandler.
     */
    private MonitorUserList model;
    
    @Override
    public Object evaluate(Saxer source)
    {
        // opening tag of the response
        source.pop();

        Long id = getID(source);
        
        CmsDataModel obj = findModelForData();
        
        HashMap map = new HashMap();
        
        if(obj instanceof MonitorUserList)
        {
            model = (MonitorUserList)obj;
            
            while (source.peek() instanceof StartElement)
            {
                StartElement se = (StartElement) source.peek();
                String key = se.getTag();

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
        }
        
        XMLHandlerHashMapHelper helper =
            new XMLHandlerHashMapHelper(
                ReceiveMonitorUserListHandler.class,
                map);
        
        // Used only to carry the parsed values, and only its code is copied onto the model.
        MonitorDefinition monitorDefinition = new MonitorDefinition();
        monitorDefinition.setCode(helper.parseString("MonitorCode"));
        monitorDefinition.setDescription(helper.parseString("Description"));
        
        model.setMonitorCode(monitorDefinition.getCode());
        
        // Set by MonitorUserListHandler when a Messages element appears inside MonitorUsers.
        ServiceResponseMessageList messages = model.getMessages();

        // A null or empty message list gives requestFulfilled; any error gives
        // requestFulfilledWithErrors; otherwise, for example two messages with no error,
        // requestFulfilledWithMessages is called.
        if (messages != null && messages.getMessageCount() > 0)
        {
            if (messages.areAnyMessagesErrors()) // FAILED
            {
                // Here the messages come before the model, whereas the call with messages takes
                // the model first.
                RequestResponseDispatcher.requestFulfilledWithErrors(
                    id,
                    messages,
                    model);
            }
            else
            {
                RequestResponseDispatcher.requestFulfilledWithMessages(
                    id,
                    model,
                    messages);
            }
        }
        else
        {
            RequestResponseDispatcher.requestFulfilled(id, model);
        }
        
        return model;
    }
    
    private XHandler getHandlerForTag(String tag)
    {
        if (tag.equals("MonitorUsers"))
        {
            return new MonitorUserListHandler(model);
        }

        return ELEMENT_VALUE_HANDLER;
    }
}
