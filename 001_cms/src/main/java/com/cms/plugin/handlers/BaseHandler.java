package com.cms.plugin.handlers;

import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

/**
 * <p>Base class for handlers that keep a string map and share
 * an element value handler.
 */
public abstract class BaseHandler<E> implements XHandler<E>
{
    protected HashMap<String,String> hm = null;

    protected static ElementValueHandler ELEMENT_VALUE_HANDLER  = new ElementValueHandler();
    
    public BaseHandler(int initialCapacity)
    {
        hm = new HashMap<String,String>(initialCapacity);
    }
    
    public BaseHandler()
    {
        hm = new HashMap<String,String>();
    }

}
