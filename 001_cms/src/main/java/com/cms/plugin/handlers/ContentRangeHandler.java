/*
 * Parses a ContentRange element. Each child element is read as a key/value pair into a map keyed
 * by tag name. XMLHandlerHashMapHelper then converts StartIndex, EndIndex and Total to ints and
 * sets them on the ContentRange model.
 */
package com.cms.plugin.handlers;

import com.cms.common.ui.selectors.filtertable.models.ContentRange;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class ContentRangeHandler implements XHandler
{

    /**
     * One ContentRange is created per handler and returned by evaluate, so a reused handler
     * overwrites and returns that same object.
     */
    private ContentRange model;
    private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

    public ContentRangeHandler()
    {
        model = new ContentRange();
    }

    @Override
    public Object evaluate(Saxer saxer)
    {
        XHandler handler;
        String tagName;
        Object result;
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        saxer.pop(); // root
        while (saxer.peek() instanceof StartElement)
        {
            StartElement element = (StartElement) saxer.peek();
            tagName = element.getTag();
            handler = getHandlerForTag(tagName);
            result = handler.evaluate(saxer);

            // KeyValue results are unwrapped to their value string; any other result is stored in
            // the map as it is.
            if(result instanceof KeyValue)
            {
                 hashMap.put(tagName, ((KeyValue)result).value);
                 continue;
            }
            hashMap.put(tagName, result);            
        }
        saxer.pop();    // end element of ContentRange
               
        XMLHandlerHashMapHelper helper = new XMLHandlerHashMapHelper(ContentRangeHandler.class,hashMap);
        model.setStartIndex(helper.parseInt("StartIndex"));
        model.setEndIndex(helper.parseInt("EndIndex"));
        model.setTotal(helper.parseInt("Total"));

        return model;
    }

    /**
     * Every tag maps to the shared element-value handler, so each child is read as a simple text
     * element.
     */
    private XHandler getHandlerForTag(String tag)
    {
        // every child element is read as a plain element value
        return ELEMENT_VALUE_HANDLER;
    }

}
