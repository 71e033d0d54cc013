package com.cms.plugin.reports.handler;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.reports.model.SpoolFile;
import com.cms.plugin.reports.model.SpoolList;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import javax.swing.SwingUtilities;

/**
 * This is the SpoolList Request Handler
 */
public class SpoolListHandler extends NewCmsClientHandler
{
    /**
     * Evaluate the data in this method.
     *
     * @param saxer - the object that handles xml parsing and evaluation.
     */
    public Object evaluate(Saxer saxer)
    {
        // Pop "Receive_SpoolList"
        saxer.pop();
        // Get the request ID number.
        final Long id = getID(saxer);
        // Pop the outer tag.
        saxer.pop();
        // Get the model from the model cache.
        CmsDataModel dataModel = findModelForData();
        final SpoolList model;
        // If the target is not a SpoolList, model is null and adding the first entry throws a
        // NullPointerException.
        if(dataModel instanceof SpoolList)
            model = (SpoolList)dataModel;
        else
        {
            logger.warn("Model Wasn't A SpoolList! it was a "+dataModel);
            model = null;
        }
        SwingUtilities.invokeLater
        (
            new Runnable()
            {
                public void run()
                {
                    model.setState(2);
                }
            }
        );
        // Create the SpoolFileHandler to parse the spool list.
        SpoolFileHandler sft = new SpoolFileHandler();
        // Each StartElement begins one spool file entry; an empty list adds nothing but is still
        // fulfilled.
        while(saxer.peek() instanceof StartElement)
        {
            // Entries are added off the event thread, while dataReady() runs later on it.
            model.addSpoolFile((SpoolFile)sft.evaluate(saxer));
        }
        SwingUtilities.invokeLater
        (
            new Runnable()
            {
                public void run()
                {                     
                    // Fulfil, then notify with dataReady(), then set state 3, all in one
                    // event-thread task so listeners see the full list.
                    RequestResponseDispatcher.requestFulfilled(id, model);
                    model.dataReady();
                    model.setState(3);
                }
            }
        );
        return null;
    }
}
