/*
 * Parses the reply to a get-app-exception request from a SAX event stream and hands the resulting
 * AppException to the dispatcher. evaluate pops the response start tag, reads the request key
 * through getID, then walks the child elements. An appException element goes to the inner
 * AppExceptionHandler, which collects that element's children into a map and builds the model. Any
 * other element is consumed by a shared ElementValueHandler. The inner handler writes the outer
 * handler's model field, which evaluate passes to requestFulfilled after popping the closing tag.
 */
package com.cms.plugin.jgo2.appexceptions.handlers;

import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.plugin.jgo2.appexceptions.models.AppException;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class GetAppExceptionResponseHandler extends NewCmsClientHandler {
    /**
     * Written by the inner AppExceptionHandler and read once by evaluate when the request is
     * fulfilled.
     */
    private AppException model;
    private static final com.cms.plugin.handlers.ElementValueHandler ELEMENT_VALUE_HANDLER =
        new com.cms.plugin.handlers.ElementValueHandler();

    public Object evaluate(Saxer parser) {
        parser.pop();
        Long requestKey = getID(parser);
        for (; parser.peek() instanceof StartElement; ) {
            XHandler handler = getHandlerForTag((((StartElement)parser.peek())).getTag());

            if (handler != null){handler.evaluate(parser);}
        }
        parser.pop();
        // If the reply held no appException element, model keeps whatever value it already had,
        // which is null on a fresh handler, and the request is fulfilled with that value.
        RequestResponseDispatcher.requestFulfilled(requestKey, this.model);
        return null;
    }

    /**
     * The same lookup serves both levels. At the top it routes appException to the inner handler;
     * inside appException it routes each field element to the shared value handler.
     */
    private XHandler getHandlerForTag(String tag) {
        if (tag.equals(AppException.XML_ELEMENT_APP_EXCEPTION)) {
            return new AppExceptionHandler();
        }
        // Every other tag falls to one static value handler that all instances share.
        return ELEMENT_VALUE_HANDLER;
    }

    class AppExceptionHandler implements XHandler {
        public Object evaluate(Saxer parser) {
            HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
            parser.pop();
            for (; parser.peek() instanceof StartElement; ) {
                String tag = (((StartElement)parser.peek())).getTag();
                XHandler handler = getHandlerForTag(tag);
                if (handler != null) {
                    Object obj = handler.evaluate(parser);
                    // KeyValue results are unwrapped so the map holds only the value under each
                    // tag name. A repeated tag overwrites its earlier entry.
                    if (obj instanceof KeyValue)
                        hashMap.put(tag, ((KeyValue)obj).value);
                    else
                        hashMap.put(tag, obj);
                }
            }

            XMLHandlerHashMapHelper helper = new XMLHandlerHashMapHelper(GetAppExceptionResponseHandler.class, hashMap);
            GetAppExceptionResponseHandler.this.model = new AppException(helper.parseString(AppException.XML_ELEMENT_SCREEN_ID));
            // Boolean.parseBoolean yields true only for the text true in any letter case. For
            // example TRUE gives true, while 1, yes or null give false.
            GetAppExceptionResponseHandler.this.model.setMono(Boolean.parseBoolean(helper.parseString(AppException.XML_ELEMENT_MONO)));
            GetAppExceptionResponseHandler.this.model.setTable(Boolean.parseBoolean(helper.parseString(AppException.XML_ELEMENT_TABLE)));
            GetAppExceptionResponseHandler.this.model.setTableWindow(Boolean.parseBoolean(helper.parseString(AppException.XML_ELEMENT_TABLE_WDW)));

            // Popping the closing appException tag lets the outer loop resume at the next sibling
            // element.
            hashMap.clear();
            parser.pop();
            return null;
        }
    }
}
