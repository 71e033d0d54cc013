/*
 * Turns a contact events element into a list of ContactEvent objects. After popping the outer tag,
 * it handles each Event child in turn: it pops the Event tag, collects that event's child values
 * into the inherited map, and pops the closing tag. It then builds a ContactEvent from five named
 * values and clears the map. Parsing stops at the first tag that is not Event, and the list is
 * empty when there are no Event children.
 */
package com.cms.plugin.jgo2.crm.handlers;

import com.cms.plugin.handlers.BaseHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.jgo2.crm.model.ContactEvent;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import java.util.ArrayList;

public class ContactEventListHandler extends BaseHandler<ArrayList<ContactEvent>> {

    private static final String XML_ELEMENT_CONTACT_EVENT = "Event";
    
    private static final String XML_ELEMENT_DATE = "Date";
    
    private static final String XML_ELEMENT_TIME = "Time";
    
    private static final String XML_ELEMENT_SUBJECT = "Subject";
    
    private static final String XML_ELEMENT_CONTACT_EVENT_TYPE = "ContactEventType";
    
    private static final String XML_ELEMENT_OTHER = "Other";
    
    public ContactEventListHandler() {
        super(5);
    }    
    
    /* (non-Javadoc)
     * @see com.cms.plugin.handlers.BaseHandler#evaluate(com.cms.xml.saxstreamer.Saxer)
     */
    @SuppressWarnings("unchecked")
    public ArrayList<ContactEvent> evaluate(Saxer parser) {        
        ArrayList<ContactEvent> list = new ArrayList<ContactEvent>();
        // pop ContactEvents
        parser.pop();
        
        // Only Event tags continue the loop; the first item with any other tag ends it, and the
        // pop below consumes that item.
        while (XML_ELEMENT_CONTACT_EVENT.equals(parser.peekTag())) {
            // pop Event
            parser.pop();
            while (parser.peek() instanceof StartElement) {
                KeyValue kv = ELEMENT_VALUE_HANDLER.evaluate(parser);
                hm.put(kv.key, kv.value);
            }
            // clear the Event tag.
            parser.pop();
            
            // create and populate the item.
            ContactEvent event = new ContactEvent(
                    hm.get(XML_ELEMENT_DATE), 
                    hm.get(XML_ELEMENT_TIME),
                    hm.get(XML_ELEMENT_SUBJECT),
                    hm.get(XML_ELEMENT_CONTACT_EVENT_TYPE),
                    hm.get(XML_ELEMENT_OTHER));
            
            list.add(event);
            
            // Clearing after each event stops an event with a missing field from inheriting the
            // value of the event before it.
            hm.clear();            
        }
        // Pop end element
        parser.pop();
        return list;
    }

}
