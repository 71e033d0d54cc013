package com.cms.plugin.jgo2.crm.handlers;

import com.cms.plugin.handlers.BaseHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.jgo2.crm.model.Estimate;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import java.util.ArrayList;

/**
 * An XML object handler used when parsing estimates that are returned from JGO.
 * Extends the <code>BaseHandler</code> object and uses the common key/value handler to parse through the
 * XML result set returned by JGO in order to deserialize it to a Java object
 * representation. Placing objects of this type into the handler chain for JGO will cause
 * this object to handle sub-elements under <code>Estimate</code> tags.
 *
 */
public class EstimatesHandler extends BaseHandler<ArrayList<Estimate>>
{
    //--------------------------------------------------------------------------
    //  Constructor(s)
    //--------------------------------------------------------------------------
    public EstimatesHandler()
    {
        // Passed to the base handler; its meaning is defined by BaseHandler.
        super(4);
    }

    @Override
    public ArrayList<Estimate> evaluate(Saxer saxer1)
    {
        ArrayList<Estimate> estimates = new ArrayList<>();
        saxer1.pop();    // pop green Start element for Estimates element
        String peekStr = saxer1.peekTag();
        // Loops while the next tag is Estimate; an empty Estimates element gives an empty list,
        // never null.
        while ("Estimate".equals(peekStr))
        {
            Estimate estimate = new Estimate();
            saxer1.pop();   // pop off green start element for Estimate
            while (saxer1.peek() instanceof StartElement)
            {
                KeyValue jgoKeyValuePair = ELEMENT_VALUE_HANDLER.evaluate(saxer1);
                // A repeated child tag keeps only its last value.
                hm.put(jgoKeyValuePair.key, jgoKeyValuePair.value);
            }
            // At this point, we've got one Estimate, need to object-ify it, add it to the arraylist,
            // and figure out if we've got more
            saxer1.pop();   // ditch red end element

            // Fields absent from this Estimate come through as null, because the map is cleared
            // per record.
            estimate.setQuote(hm.get("Quote"));
            estimate.setDescription(hm.get("Description"));
            estimate.setCustomerReference(hm.get("CustomerReference"));
            estimate.setDateRequired(hm.get("DateRequired"));

            //..Finally add the decorated estimate, to the result set, and set ourselves up for another.
            estimates.add(estimate);
            // The map is shared handler state; clearing it keeps one Estimate's fields from
            // leaking into the next.
            hm.clear();  // clear the hashmap
            peekStr = saxer1.peekTag();
        }

        // Consumes the closing Estimates tag so the caller resumes after this element.
        saxer1.pop();   // ditch end element for Estimates

        return estimates;
    }
}
