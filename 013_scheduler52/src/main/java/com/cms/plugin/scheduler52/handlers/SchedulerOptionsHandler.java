/*
 * Fills the CodeValueDataModel registered for the request with one entry per child element, then
 * hands the model to RequestResponseDispatcher on the Swing event thread. Here the model is looked
 * up before the start element is popped and before the ID is read.
 */
package com.cms.plugin.scheduler52.handlers;

import com.cms.common.data.CodeValueDataModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import javax.swing.SwingUtilities;

public class SchedulerOptionsHandler extends NewCmsClientHandler
{

    private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

    public SchedulerOptionsHandler()
    {
        super();
    }

    public Object evaluate(Saxer saxer)
    {
        Object objFromSaxer;
        KeyValue keyValue;

        final CodeValueDataModel schedulerOptionsList = (CodeValueDataModel) findModelForData();

        //discard Start Element
        objFromSaxer = saxer.pop();
        final Long id = getID(saxer);

        while (saxer.peek() instanceof StartElement)
        {
            keyValue = ELEMENT_VALUE_HANDLER.evaluate(saxer);
            // Each child's tag becomes the code and its text the value, in document order.
            // Repeated tags reach addEntry once per occurrence.
            schedulerOptionsList.addEntry(keyValue.key, keyValue.value);
        }
        //discard End Element
        objFromSaxer = saxer.pop();

        // Deferring the callback keeps model delivery on the event dispatch thread, after parsing
        // has finished.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                RequestResponseDispatcher.requestFulfilled(id, schedulerOptionsList);
            }
        });
        return null;



    }
}
