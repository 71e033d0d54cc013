package com.cms.plugin.jgo2.crm.handlers;

import com.cms.plugin.handlers.BaseHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.jgo2.crm.model.PortalOptionConfiguration;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import java.util.ArrayList;

/**
 * Parses the CRM Portal configuration information and returns a list of PortalOptionConfiguration.
 */
public class CRMPortalConfigurationHandler extends BaseHandler<ArrayList<PortalOptionConfiguration>> {

    public ArrayList<PortalOptionConfiguration> evaluate(Saxer parser) {
        ArrayList<PortalOptionConfiguration> portalOptList = new ArrayList<PortalOptionConfiguration>(20);
        // Pop "CRMPortalConfiguration".
        parser.pop();
        // Reads consecutive Option elements; the shared map is cleared after each one so its keys
        // do not leak into the next.
        while ("Option".equals(parser.peekTag())) {
            PortalOptionConfiguration config = new PortalOptionConfiguration();
            // Pop the start of the element.
            parser.pop();
            while (parser.peek() instanceof StartElement) {
                KeyValue kv = ELEMENT_VALUE_HANDLER.evaluate(parser);
                hm.put(kv.key, kv.value);
            }
            // Pop the end element.
            parser.pop();
            
            try {
                // If either sequence is missing or not an integer, parseInt throws and the option
                // is left out; a null value also gives NumberFormatException.
                config.setDisplaySequence(Integer.parseInt(hm.get("DisplaySequence")));
                config.setOriginalSequence(Integer.parseInt(hm.get("OriginalSequence")));
                config.setName(hm.get("Name"));
                
                portalOptList.add(config);
            } catch (NumberFormatException nfe) {
                // ignore this and do nothing.
            } finally {
                hm.clear();
            }            
        }
        // Pop End element <CRMPortalConfiguration>
        parser.pop();
        // Returns an empty list when there are no Option elements.
        return portalOptList;
    }

}
