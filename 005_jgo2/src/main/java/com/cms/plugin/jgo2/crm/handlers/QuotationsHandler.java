package com.cms.plugin.jgo2.crm.handlers;

import com.cms.plugin.handlers.BaseHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.jgo2.crm.model.Quotation;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import java.util.ArrayList;

/**
 * An XML object handler used when parsing quotations that are returned from JGO.
 * Extends the <code>BaseHandler</code> object and uses the common key/value handler to parse through the
 * XML result set returned by JGO in order to deserialize it to a Java object
 * representation. Placing objects of this type into the handler chain for JGO will cause
 * this object to handle sub-elements under <code>Quotation</code> tags.
 *
 */
public class QuotationsHandler extends BaseHandler<ArrayList<Quotation>>
{
    //--------------------------------------------------------------------------
    //  Constructor(s)
    //--------------------------------------------------------------------------
    public QuotationsHandler()
    {
        // Passed to the base handler; its meaning is defined by BaseHandler.
        super(7);
    }

    @Override
    public ArrayList<Quotation> evaluate(Saxer saxer1)
    {
        ArrayList<Quotation> quotations = new ArrayList<Quotation>();
        saxer1.pop();    // pop green Start element for the quotations element
        String peekStr = saxer1.peekTag();
        // The loop runs once per Quotation element and ends at the first other tag; an empty
        // container yields an empty list.
        while ("Quotation".equals(peekStr))
        {
            Quotation quotation = new Quotation();
            saxer1.pop();   // pop off green start element for Quotation
            // Reads child elements until the Quotation's end tag is next.
            while (saxer1.peek() instanceof StartElement)
            {
                KeyValue jgoKeyValuePair = ELEMENT_VALUE_HANDLER.evaluate(saxer1);
                // A repeated tag overwrites the earlier value for that key.
                hm.put(jgoKeyValuePair.key, jgoKeyValuePair.value);
            }
            // At this point, we've got one Quotation, need to object-ify it, add it to the arraylist,
            // and figure out if we've got more
            saxer1.pop();   // ditch red end element

            // Setters receive null for any tag this Quotation lacks.
            quotation.setNumber(hm.get("Number"));
            quotation.setCustomerPO(hm.get("CustomerPO"));
            quotation.setDateOrdered(hm.get("DateOrdered"));
            quotation.setFirstItem(hm.get("FirstItem"));
            quotation.setRequiredDate(hm.get("RequiredDate"));
            quotation.setStatus(hm.get("Status"));
            quotation.setTotal(hm.get("Total"));

            //..Finally add the decorated quotation, to the result set, and set ourselves up for another.
            quotations.add(quotation);
            // Clearing the shared map keeps this Quotation's fields from showing up in the next
            // one.
            hm.clear();  // clear the hashmap
            peekStr = saxer1.peekTag();
        }

        // Consumes the container's end tag so the stream is left past this element.
        saxer1.pop();   // ditch end element for the quotations element

        return quotations;
    }
}
