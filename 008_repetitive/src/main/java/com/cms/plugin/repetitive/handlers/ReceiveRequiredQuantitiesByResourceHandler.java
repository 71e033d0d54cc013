package com.cms.plugin.repetitive.handlers;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.repetitive.models.RequiredQuantitiesByResource;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

/**
 * Parses a required-quantities-by-resource response, filling the RequiredQuantitiesByResource
 * model for this request and handing it to the dispatcher.
 */
public class ReceiveRequiredQuantitiesByResourceHandler extends NewCmsClientHandler {

    private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

    /**
     * Held as a field so getHandlerForTag can pass it to the nested handler, which fills it
     * directly.
     */
    private RequiredQuantitiesByResource model;

    //=========================================================================
    // METHOD: evaluate
    //
    // Parses the required quantities by resource response.
    //=========================================================================
    @Override
    public Object evaluate(Saxer saxer) {

        // Skip past the main CMS start tag.
        saxer.pop();

        Long id = getID (saxer);

        CmsDataModel m = findModelForData();

        HashMap map = new HashMap();

        // When the model is another type, the Data contents are not read and the stored model,
        // which may be from an earlier call or null, is dispatched.
        if( m instanceof RequiredQuantitiesByResource) {

            model = (RequiredQuantitiesByResource) m;

            // Objects get popped off handlers.
            // Loop until we hit the end of the Data section.
            while( saxer.peek() instanceof StartElement) {

                String tag = ((StartElement) saxer.peek()).getTag();

                // Pass off to the handler for this potential tag
                XHandler handler = getHandlerForTag( tag );

                // If the handler returns a KeyValue instance, this is a
                // "base" handler and an element was found. Place the key value
                // into a temp map for further processing.
                // Otherwise, it was a computed value.
                Object o = handler.evaluate(saxer);

                if( o instanceof KeyValue ) {
                    map.put(tag, ((KeyValue) o).value );
                } else {
                    // Computed results from nested handlers are kept in the map as returned.
                    map.put(tag, o );
                }
            }

            // Pop off the end data.
            saxer.pop();
        }

        RequestResponseDispatcher.requestFulfilled( id, model );

        return model;

    }


    private XHandler getHandlerForTag( String tag ) {

        if( tag.equals( "RequiredQuantitiesByResource")) {
            // A new nested handler is made per tag so each writes into the current model.
            return new RequiredQuantitiesByResourceHandler(model);
        } else {
            return ELEMENT_VALUE_HANDLER;
        }

    }

}
