package com.cms.plugin.reports.handler;

import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.reports.NReportsTaskController;
import com.cms.xml.saxstreamer.CharactersElement;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

/**
 * This is the handler for the spool file email response.
 */
public class EmailHandler extends NewCmsClientHandler
{
    /**
     * Evaluate the data in this method.
     *
     * @param saxer - the object that handles xml parsing and evaluation.
     */
    public Object evaluate(Saxer saxer)
    {
        logger.debug("Parsing Receive_SpoolFileEmail");
        // Pop the outer tag.
        saxer.pop();
        // Get the request ID number.
        Long id = getID(saxer);
        // The message is optional; the tag is matched without regard to case.
        if(saxer.peek() instanceof StartElement && ((StartElement)saxer.peek()).getTag().equalsIgnoreCase("message"))
        {
            // Pop the start tag.
            saxer.pop();
            // Get the message.
            char[] chars = ((CharactersElement)saxer.pop()).getData();
            // The server text is shown as the controller's info message.
            NReportsTaskController.getInstance().setInfoMessage(new String(chars));
        }
        // Marks the request done even when no message came, so its completion listener restarts
        // the controller.
        RequestResponseDispatcher.requestFulfilled(id);
        return null;
    }
}
