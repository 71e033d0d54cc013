package com.cms.plugin.jgo2.crm.handlers;

import com.cms.plugin.handlers.BaseHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.jgo2.crm.model.Shipment;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import java.util.ArrayList;

/**
 * An XML object handler used when parsing customer shipments that are returned from JGO.
 * Extends the <code>BaseHandler</code> object and uses the common key/value handler to parse through the
 * XML result set returned by JGO in order to deserialize it to a Java object
 * representation. Placing objects of this type into the handler chain for JGO will cause
 * this object to handle sub-elements under <code>Shipment</code> tags.
 *
 */
public class ShipmentsHandler extends BaseHandler<ArrayList<Shipment>>
{
    //--------------------------------------------------------------------------
    //  Constructor(s)
    //--------------------------------------------------------------------------
    public ShipmentsHandler() {
        // Passed to the base handler; its meaning is defined by BaseHandler.
        super(4);
    }

    @Override
    public ArrayList<Shipment> evaluate(Saxer saxer1)
    {
        ArrayList<Shipment> shipments = new ArrayList<Shipment>();
        saxer1.pop();    // pop green Start element for the shipments element
        String peekStr = saxer1.peekTag();
        // Continues while the next tag is Shipment; an empty container gives an empty list.
        while ("Shipment".equals(peekStr))
        {
            Shipment shipment = new Shipment();
            saxer1.pop();   // pop off green start element for Shipment
            while (saxer1.peek() instanceof StartElement)
            {
                KeyValue jgoKeyValuePair = ELEMENT_VALUE_HANDLER.evaluate(saxer1);
                // A repeated child tag keeps only its last value.
                hm.put(jgoKeyValuePair.key, jgoKeyValuePair.value);
            }
            // At this point, we've got one Shipment, need to object-ify it, add it to the arraylist,
            // and figure out if we've got more
            saxer1.pop();   // ditch red end element

            // Absent tags reach the setters as null, since the map holds only this Shipment's
            // fields.
            shipment.setType(hm.get("Type"));
            shipment.setBOL(hm.get("BOL"));
            shipment.setOrder(hm.get("Order"));
            shipment.setShipDate(hm.get("ShipDate"));

            //..Finally add the decorated shipment, to the result set, and set ourselves up for another.
            shipments.add(shipment);
            // The map is shared handler state; without clearing, values would leak into the next
            // Shipment.
            hm.clear();  // clear the hashmap
            peekStr = saxer1.peekTag();
        }

        // Consumes the container's end tag so the caller resumes after it.
        saxer1.pop();   // ditch end element for the shipments element

        return shipments;
    }
}
