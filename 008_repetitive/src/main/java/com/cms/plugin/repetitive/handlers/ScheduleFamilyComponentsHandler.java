/*
 * Collects the part numbers of a family component element into a list in document order, with
 * duplicates kept; any other child tags are read into the map but never returned.
 */
package com.cms.plugin.repetitive.handlers;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.ArrayList;
import java.util.HashMap;

public class ScheduleFamilyComponentsHandler implements XHandler
{

    private static final ElementValueHandler ELEMENT_VALUE_HANDLER;

    public Object evaluate(Saxer event)
    {
        ArrayList<String> partNumbers = new ArrayList<String>();
        HashMap<String, String> telegram = new HashMap<String, String>();

        event.pop();

        while (event.peek() instanceof StartElement)
        {
            KeyValue kv = ELEMENT_VALUE_HANDLER.evaluate(event);
            telegram.put(kv.key, kv.value);

            String pn = telegram.get("PartNumber");
            if (pn != null)
            {
                partNumbers.add(pn);
                // Removing the key after each add means the get above finds only a PartNumber read
                // in this same iteration; without it, every later sibling would add the last part
                // number again.
                telegram.remove("PartNumber");
            }
        }

        event.pop();

        // An element with no children yields an empty list, not null.
        return partNumbers;
    }

    static
    {
        ELEMENT_VALUE_HANDLER = new ElementValueHandler();
    }
}
