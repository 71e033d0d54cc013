package com.cms.plugin.reports.handler;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.reports.model.SpoolFileAttributes;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import java.util.HashMap;

import javax.swing.SwingUtilities;

/**
 * This is the handler for spool file attributes responses.
 */
public class SpoolFileAttributesHandler extends NewCmsClientHandler
{
    /**
     * Instance field, cleared on every call, so one handler instance must not parse two responses
     * at once.
     */
    private HashMap<String, String> hm = new HashMap<String, String>(4);
    private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

    /**
     * Parses the SpoolFileAttributes data into the <tt>SpoolFileAttributes</tt> model found for this response.
     *
     * @param saxer Saxer that handles xml parsing and evaluation.
     * @return Object the SpoolFileAttributes model filled with the parsed data.
     */
    public Object evaluate(Saxer saxer)
    {
        hm.clear();
        //get the data model object from the client's data model cache.
        CmsDataModel dataModel = findModelForData();
        // Pop Receive_SpoolFileAttributes
        saxer.pop();
        // Get the request ID number.
        final Long id = getID(saxer);
        final SpoolFileAttributes attributes;
        // If the target is not a SpoolFileAttributes, attributes is null and the later setters
        // throw a NullPointerException.
        if(dataModel instanceof SpoolFileAttributes)
            attributes = (SpoolFileAttributes)dataModel;
        else
        {
            logger.warn("Model not a SpoolFileAttributes: Found "+dataModel+" instead.");
            attributes = null;
        }
        // State changes run on the Swing event thread; 2 is set before parsing and 3 after
        // fulfillment.
        SwingUtilities.invokeLater
        (
            new Runnable()
            {
                public void run()
                {
                    attributes.setState(2);
                }
            }
        );
        // Pop "outOQAttrs"
        saxer.pop();
        while(saxer.peek() instanceof StartElement)
        {
            KeyValue kv = ELEMENT_VALUE_HANDLER.evaluate(saxer);
            hm.put(kv.key, kv.value);
        }
        // Pop the closing tags.
        saxer.pop(); saxer.pop(); saxer.pop();
        // All four keys must be present; a missing key throws a NullPointerException.
        attributes.setOutputQueue(hm.get("OutQueue").toString());
        attributes.setOutputQueueLibrary(hm.get("OutQueueLibrary").toString());
        // Priority is trimmed before parsing, but Copies is not, so Copies with padding would fail
        // to parse.
        attributes.setPriority(Integer.parseInt(hm.get("Priority").trim()));
        attributes.setTotalCopies(Integer.parseInt(hm.get("Copies")));

        // Queued after the state-2 task and before the state-3 task, so the event thread runs them
        // in that order.
        SwingUtilities.invokeLater
        (
            new Runnable()
            {
                public void run()
                {                     
                     RequestResponseDispatcher.requestFulfilled(id, attributes);
                }
            }
        );
        SwingUtilities.invokeLater
        (
            new Runnable()
            {
                public void run()
                {
                    attributes.setState(3);
                }
            }
        );    
        return attributes;
    }
}
