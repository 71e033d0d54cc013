package com.cms.plugin.jgo2.crm.handlers;

import com.cms.plugin.handlers.BaseHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.jgo2.crm.model.Credit;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import java.util.ArrayList;

/**
 * An XML object handler used when parsing credit records that are returned from JGO.
 * Extends the <code>BaseHandler</code> object and uses the common key/value handler to parse through the
 * XML result set returned by JGO in order to deserialize it to a Java object
 * representation. Placing objects of this type into the handler chain for JGO will cause
 * this object to handle sub-elements under <code>Credit</code> tags.
 *
 */
public class CreditsHandler extends BaseHandler<ArrayList<Credit>>
{
    //--------------------------------------------------------------------------
    //  Constructor(s)
    //--------------------------------------------------------------------------
    public CreditsHandler()
    {
        // Passed to the base handler; what the number means is set by BaseHandler, and it differs
        // per handler, matching no single field count here.
        super(6);
    }

    @Override
    public ArrayList<Credit> evaluate(Saxer saxer1)
    {
        ArrayList<Credit> returns = new ArrayList<>();
        saxer1.pop();    // pop green Start element for Credits element
        String peekStr = saxer1.peekTag();
        // Stops at the first child that is not a Credit, so an empty Credits element returns an
        // empty list rather than null.
        while ("Credit".equals(peekStr))
        {
            Credit credit = new Credit();
            saxer1.pop();   // pop off green start element for Credit
            while (saxer1.peek() instanceof StartElement)
            {
                KeyValue jgoKeyValuePair = ELEMENT_VALUE_HANDLER.evaluate(saxer1);
                // A repeated child tag overwrites the earlier value, so the last occurrence of a
                // key wins.
                hm.put(jgoKeyValuePair.key, jgoKeyValuePair.value);
            }
            // At this point, we've got one Credit, need to object-ify it, add it to the arraylist,
            // and figure out if we've got more
            saxer1.pop();   // ditch red end element

            // A field absent from this Credit leaves null in the setter, since the map was cleared
            // after the previous record.
            credit.setNumber(hm.get("Number"));
            credit.setAmount(hm.get("Amount"));
            credit.setDateOrdered(hm.get("DateOrdered"));
            credit.setRAN(hm.get("RAN"));
            credit.setRequiredDate(hm.get("RequiredDate"));
            credit.setStatus(hm.get("Status"));

            //..Finally add the decorated credit, to the result set, and set ourselves up for another.
            returns.add(credit);
            // The map is shared handler state; without clearing, a field missing from this record
            // would inherit the previous Credit's value.
            hm.clear();  // clear the hashmap
            peekStr = saxer1.peekTag();
        }

        // Consumes the closing Credits tag so the caller's stream is left just past this element.
        saxer1.pop();   // ditch end element for Credits

        return returns;
    }
}
