/*
 * Reads the child elements of a session response and writes the SessionID value into the SessionID
 * model given to the constructor. evaluate pops neither a start nor an end element; it reads
 * children from wherever the stream stands. It returns null, so callers read the result from the
 * model they passed in.
 */
package com.cms.plugin.shippingscheduler.handlers;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.plugin.shippingscheduler.models.SessionID;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

/**
 * Knows how to update a SessionID model from xml.
 *
 */
public class SessionIDHandler implements XHandler {
	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

    /**
     * Updated in place; it is set once by the constructor.
     */
    private SessionID model;

    public SessionIDHandler(SessionID model) {
        this.model = model;
    }

	@Override
	public Object evaluate(Saxer saxer) {


        XHandler xh;
        Object obj;
        String tag;


        HashMap<String, Object> hm = new HashMap<String, Object>();
        // Stops at the first event that is not a start element, which leaves the parent's end tag
        // on the stream.
        while(saxer.peek() instanceof StartElement){
				tag = ((StartElement)saxer.peek()).getTag();
                xh = getHandlerForTag(tag);
                obj = xh.evaluate(saxer);
                if(obj instanceof KeyValue) {
                    hm.put(tag, ((KeyValue)obj).value);

                }else {
                    hm.put(tag, obj);
                }
		}
		XMLHandlerHashMapHelper xmlHandlerHashMapHelper=new XMLHandlerHashMapHelper(SessionIDHandler.class, hm);
        model.setId(xmlHandlerHashMapHelper.parseString("SessionID"));

		return null;
	}

	/**
	 * Every tag, whatever its name, is read as a plain element value.
	 */
	private XHandler getHandlerForTag(String tag){
		return ELEMENT_VALUE_HANDLER;
	}

}
