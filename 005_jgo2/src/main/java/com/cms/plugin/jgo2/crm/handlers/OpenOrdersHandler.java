package com.cms.plugin.jgo2.crm.handlers;

import com.cms.plugin.handlers.BaseHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.jgo2.crm.model.Order;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import java.util.ArrayList;

/**
 * An XML object handler used when parsing open order records that are returned from JGO.
 * Extends the <code>BaseHandler</code> object and uses the common key/value handler to parse through the
 * XML result set returned by JGO in order to deserialize it to a Java object
 * representation. Placing objects of this type into the handler chain for JGO will cause
 * this object to handle sub-elements under <code>Order</code> tags.
 *
 */
public class OpenOrdersHandler extends BaseHandler<ArrayList<Order>>
{
    //--------------------------------------------------------------------------
    //  Constructor(s)
    //--------------------------------------------------------------------------
    public OpenOrdersHandler() {
        // Passed to the base handler; its meaning is defined by BaseHandler.
        super(7);
    }

    @Override
    public ArrayList<Order> evaluate(Saxer saxer1)
    {
        ArrayList<Order> orders = new ArrayList<Order>();
        saxer1.pop();    // pop green Start element for the orders element
        String peekStr = saxer1.peekTag();
        // Each iteration consumes one Order element; the loop ends at the first tag that is not
        // Order, normally the container's end tag.
        while ("Order".equals(peekStr))
        {
            Order order = new Order();
            saxer1.pop();   // pop off green start element for Order
            // Reads child elements until the Order's own end tag is next.
            while( saxer1.peek() instanceof StartElement )
            {
                KeyValue jgoKeyValuePair = super.ELEMENT_VALUE_HANDLER.evaluate(saxer1);
                hm.put(jgoKeyValuePair.key, jgoKeyValuePair.value);
            }
            // At this point, we've got one Order, need to object-ify it, add it to the arraylist,
            // and figure out if we've got more
            saxer1.pop();   // ditch red end element

            // Every setter receives null for a tag this Order lacks; the map holds only this
            // record's fields.
            order.setNumber(hm.get("Number"));
            order.setCustomerPO(hm.get("CustomerPO"));
            order.setDateOrdered(hm.get("DateOrdered"));
            order.setFirstItem(hm.get("FirstItem"));
            order.setRequiredDate(hm.get("RequiredDate"));
            order.setStatus(hm.get("Status"));
            order.setTotal(hm.get("Total"));

            //..Finally add the decorated order, to the result set, and set ourselves up for another.
            orders.add(order);
            // The shared map must be emptied here, or a field missing from the next Order would
            // carry this one's value.
            hm.clear();  // clear the hashmap
            peekStr = saxer1.peekTag();
        }

        // Consumes the container's end tag so the stream is left past this element.
        saxer1.pop();   // ditch end element for the orders element

        return orders;
    }
}
