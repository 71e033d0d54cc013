package com.cms.plugin.jgo2.crm.handlers;

import com.cms.plugin.handlers.BaseHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.jgo2.crm.model.CustomerGroup;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

/**
 * An XML object handler used when parsing customer group details that are returned from JGO.
 * Extends the <code>BaseHandler</code> object and uses the common key/value handler to parse through the
 * XML result set returned by JGO in order to deserialize it to a Java object
 * representation.
 *
 */
public class CustomerGroupHandler extends BaseHandler<CustomerGroup>
{
    public CustomerGroupHandler() {
        // Passed to the base handler; its meaning is defined by BaseHandler.
        super(4);
    }

    @Override
    public CustomerGroup evaluate(Saxer saxer) {
        CustomerGroup customerGroup = new CustomerGroup();

        // Outer tag and content must be examined before we peek to look for inner tags or contents.
        saxer.pop();    // pop off green start element
        // Only children are read here; the group's own end tag stops the loop and is popped below.
        while (saxer.peek() instanceof StartElement)
        {
            KeyValue jgoKeyValuePair = super.ELEMENT_VALUE_HANDLER.evaluate(saxer);
            hm.put(jgoKeyValuePair.key, jgoKeyValuePair.value);
        }

        saxer.pop();   // ditch the red end element

        // Missing tags leave null in the group.
        customerGroup.setGroupName(hm.get("GroupName"));
        customerGroup.setGroupCode(hm.get("GroupCode"));

        return customerGroup;
    }
}
