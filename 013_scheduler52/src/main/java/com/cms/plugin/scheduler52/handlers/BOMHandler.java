/*
 * Parses a streamed BOM response into the MaterialParts model registered for the request and
 * delivers it on the Swing event thread. evaluate reads the request ID and then walks the child
 * elements. Each MaterialPart element is built by MaterialPartHandler and appended to the model,
 * and the other elements are read as key-value pairs into a scratch map. MaterialParts wrapper
 * tags are skipped at both start and end, so parts in any number of groups end up in one flat
 * list.
 */
package com.cms.plugin.scheduler52.handlers;

import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.scheduler52.core.MaterialPart;
import com.cms.plugin.scheduler52.core.MaterialParts;
import com.cms.xml.saxstreamer.EndElement;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

import javax.swing.SwingUtilities;

public class BOMHandler extends NewCmsClientHandler
{
    private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
    private MaterialPartHandler materialPartHandler = new MaterialPartHandler();

    public BOMHandler()
    {
        super();
    }

    public Object evaluate(Saxer saxer)
    {
        StartElement startElement;

        Object objFromSaxer = saxer.pop();//discard Start Element

        Long id = getID(saxer);
        final MaterialParts levelParts = (MaterialParts) findModelForData();
        String tag;
        XHandler handler;
        Object obj;
        HashMap map = new HashMap();

        while (saxer.peek() instanceof StartElement)
        {
            startElement = (StartElement) saxer.peek();
            tag = startElement.getTag();

            // Drops a MaterialParts start tag, and also its end tag if the group is empty. The
            // loop then reads the group's children as siblings.
            if (tag.equals("MaterialParts"))
            {
                saxer.pop();
                if (saxer.peek() instanceof EndElement)
                {
                    saxer.pop();
                }
                continue;
            }
            handler = getHandlerForTag(tag);
            obj = handler.evaluate(saxer);
            if (obj instanceof KeyValue)
            {
                map.put(tag, ((KeyValue) obj).value);
            }
            else
            {
                map.put(tag, obj);
            }
            // Consumes a group's end tag after its last child, so the loop test sees the next
            // sibling or the outer end tag.
            if ((saxer.peek() instanceof EndElement) && (((EndElement) saxer.peek()).getTag()).equals("MaterialParts"))
            {
                saxer.pop();
            }
            //add the parts to levelParts
            MaterialPart part = (MaterialPart) map.get("MaterialPart");
            if (part != null)
            {
                levelParts.addMaterialPart(part);
                // Removing the entry means a later iteration that parses some other tag does not
                // add the same part again.
                map.remove("MaterialPart");
            }
        }
        objFromSaxer = saxer.pop(); //discard End Element

        final Long itemID = id;
        // Delivery is deferred to the event dispatch thread, where listeners of the dispatcher can
        // touch Swing components.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                RequestResponseDispatcher.requestFulfilled(itemID, levelParts);
            }
        });
        return null;
    }

    private XHandler getHandlerForTag(String tag)
    {
        if (tag.equals("MaterialPart"))
        {
            return materialPartHandler;
        }
        else
        {
            return ELEMENT_VALUE_HANDLER;
        }
    }
}
