/*
 * Builds the BOMData model for a bill-of-materials response. Messages go to getMessages, each
 * Material inside MaterialList goes to MaterialHandler and is added to the model, and other
 * children are read as plain values. Once the stream is consumed, the filled model is passed to
 * the dispatcher on the Swing event thread, and evaluate returns null.
 */
package com.cms.plugin.repetitive.handlers;

import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.repetitive.core.BOMData;
import com.cms.plugin.repetitive.core.Material;
import com.cms.xml.saxstreamer.EndElement;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

import javax.swing.SwingUtilities;

public class BOMHandler extends NewCmsClientHandler {

    private static ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

    public BOMHandler() {
        super();
    }

    @Override
    public Object evaluate(Saxer stx) {

        stx.pop();

        HashMap map = new HashMap();

        final Long id = getID(stx);

        final BOMData bomData = (BOMData) findModelForData();

        stx.pop();

        while (stx.peek() instanceof StartElement) {
            String tag = ((StartElement) stx.peek()).getTag();

            if (tag.equals("Messages")) {
                bomData.setMessages(this.getMessages(stx));
                // continue skips the map and end-tag checks, so getMessages must consume the whole
                // Messages element.
                continue;
            } else if (tag.equals("MaterialList")) {
                // Pops the MaterialList start; if the next token is already an end, the list is
                // empty and that end is popped too.
                stx.pop();
                if (stx.peek() instanceof EndElement) {
                    stx.pop();
                }
                continue;
            }

            XHandler handler = getHandlerForTag(tag);
            Object value = handler.evaluate(stx);
            if (value instanceof KeyValue) {
                map.put(tag, ((KeyValue) value).value);
            } else {
                // could be a Material or a String, etc
                map.put(tag, value);
            }

            // Removing the entry keeps the same Material from being added twice when a
            // non-Material child follows it.
            Material m = (Material) map.get("Material");
            if (m != null) {
                bomData.addMaterial(m);
                map.remove("Material");
            }

            // A non-empty MaterialList is closed here, after its last Material, so the outer loop
            // can go on with sibling elements.
            if ((stx.peek() instanceof EndElement) &&
                ((EndElement)stx.peek()).getTag().equals("MaterialList")) {
                stx.pop();
            }
        }

        // Consumes two tokens after the body, matching the two pops before the loop.
        stx.pop();
        stx.pop();

        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                RequestResponseDispatcher.requestFulfilled(id, bomData);
            }

        });

        return null;
    }

    private XHandler getHandlerForTag(String tag) {
        if (tag.equals("Material")) {
            return materialHandler;
        } else {
            return ELEMENT_VALUE_HANDLER;
        }
    }

    private MaterialHandler materialHandler = new MaterialHandler();

}
