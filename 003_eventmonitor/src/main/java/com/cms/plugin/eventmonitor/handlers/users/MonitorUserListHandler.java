/*
 * Parses a list of monitor users into the MonitorUserList passed to the constructor. Each Entry
 * child is handled by a MonitorUserHandler that reads the User and Name values of one user and
 * adds the user to the model itself. A Messages child is parsed by
 * ServiceResponseMessageListHandler and stored as the model's messages. Other children are read as
 * plain values into a local map, and the filled model is returned.
 */
package com.cms.plugin.eventmonitor.handlers.users;

import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.eventmonitor.models.users.MonitorUser;
import com.cms.plugin.eventmonitor.models.users.MonitorUserList;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.ServiceResponseMessageListHandler;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class MonitorUserListHandler
    implements XHandler
{
    private static final ElementValueHandler ELEMENT_VALUE_HANDLER =
        new ElementValueHandler();

    private MonitorUserList model;

    public MonitorUserListHandler(MonitorUserList model)
    {
        this.model = model;
    }

    @Override
    public Object evaluate(Saxer source)
    {
        HashMap map = new HashMap();
        
        // Pops the list's opening tag; the loop below then runs until the closing tag is next.
        source.pop();

        while (source.peek() instanceof StartElement)
        {
            StartElement se = (StartElement) source.peek();
            String key = se.getTag();

            // If there's an XHandler registered for this tag, evaluate and
            // store the object given to us. Otherwise, have the
            // ElementValueHandler evaluate a <String name>value</String> case.
            // It will return the String object corresponding to <String
            // name>value</String>

            Object o = getHandlerForTag(key).evaluate(source);

            // Results are dispatched by their type; an Entry yields null because
            // MonitorUserHandler adds its user to the model itself, so that case falls through to
            // the final branch.
            if (o instanceof KeyValue)
            {
                map.put(key, ((KeyValue) o).value);
            }
            else if (o instanceof MonitorUser)
            {
                model.add((MonitorUser) o);
            }
            else if (o instanceof ServiceResponseMessageList)
            {
                model.setMessages((ServiceResponseMessageList) o);
            }
            else
            {
                map.put(key, o);
            }
        }
        
        source.pop();

        return model;
    }

    /**
     * Entry and Messages get a new dedicated handler each time; every other tag goes to the shared
     * element value handler.
     */
    private XHandler getHandlerForTag(String tag)
    {
        if (tag.equals("Entry"))
        {
            return new MonitorUserHandler();
        }

        if (tag.equals("Messages"))
        {
            return new ServiceResponseMessageListHandler();
        }

        return ELEMENT_VALUE_HANDLER;
    }

    /**
     * Non-static so that it can add each parsed user to the enclosing handler's model.
     */
    class MonitorUserHandler
        implements XHandler
    {
        @Override
        public Object evaluate(Saxer source)
        {
            MonitorUser user = new MonitorUser();
            HashMap map = new HashMap();

            // <Entry>
            source.pop();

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

            // </Entry>
            source.pop();
            
            // Reads values by tag name after the entry's end tag is consumed: the User text
            // becomes the user ID and the Name text becomes the description.
            XMLHandlerHashMapHelper helper =
                new XMLHandlerHashMapHelper(MonitorUserHandler.class, map);
            
            user.setUserId(helper.parseString("User"));
            user.setDescription(helper.parseString("Name"));
            
            // Each Entry adds a new MonitorUser, so two Entry elements give two users in the list.
            model.add(user);
            
            return null;
        }

        private XHandler getHandlerForTag(String tag)
        {
            return ELEMENT_VALUE_HANDLER;
        }
    }
}
