package com.cms.plugin.jgo2.crm.handlers;

import com.cms.plugin.handlers.BaseHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.jgo2.crm.model.Return;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import java.util.ArrayList;

/**
 * An XML object handler used when parsing open return records that are returned from JGO.
 * Extends the <code>BaseHandler</code> object and uses the common key/value handler to parse through the
 * XML result set returned by JGO in order to deserialize it to a Java object
 * representation. Placing objects of this type into the handler chain for JGO will cause
 * this object to handle sub-elements under <code>Return</code> tags.
 *
 */
public class OpenReturnsHandler extends BaseHandler<ArrayList<Return>>
{
    //--------------------------------------------------------------------------
    //  Constructor(s)
    //--------------------------------------------------------------------------
    public OpenReturnsHandler()
    {
        // Passed to the base handler; its meaning is defined by BaseHandler.
        super(3);
    }

    @Override
    public ArrayList<Return> evaluate(Saxer saxer1)
    {
        ArrayList<Return> returns = new ArrayList<Return>();
        saxer1.pop();    // pop green Start element for the returns element
        String peekStr = saxer1.peekTag();
        // Continues while the next tag is Return; with no Return children the result is an empty
        // list.
        while ("Return".equals(peekStr))
        {
            Return rtn = new Return();
            saxer1.pop();   // pop off green start element for Return
            while (saxer1.peek() instanceof StartElement)
            {
                KeyValue jgoKeyValuePair = ELEMENT_VALUE_HANDLER.evaluate(saxer1);
                // Duplicate child tags overwrite, so the last value of a key is kept.
                hm.put(jgoKeyValuePair.key, jgoKeyValuePair.value);
            }
            // At this point, we've got one Return, need to object-ify it, add it to the arraylist,
            // and figure out if we've got more
            saxer1.pop();   // ditch red end element

            // Missing RAN, Date or Status tags give null, since the map is cleared after each
            // record.
            rtn.setRAN(hm.get("RAN"));
            rtn.setDate(hm.get("Date"));
            rtn.setStatus(hm.get("Status"));

            //..Finally add the decorated return, to the result set, and set ourselves up for another.
            returns.add(rtn);
            // The map is handler state reused across records; clearing keeps values from one
            // Return out of the next.
            hm.clear();  // clear the hashmap
            peekStr = saxer1.peekTag();
        }

        // Consumes the container's end tag so the caller continues after it.
        saxer1.pop();   // ditch end element for the returns element

        return returns;
    }
}
