/*
 * Parses one feature element into a Feature. Each child goes to the handler that getHandlerForId
 * picks for its tag. An Options child gives a list of Option objects from a new OptionListHandler,
 * and any other child gives a KeyValue whose value is stored in the map. Page number, sequence and
 * quantity limits are parsed as ints, the three description parts are joined, and every parsed
 * option is added to the feature before its end tag is popped.
 */
package com.cms.plugin.oe.handlers.features;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.oe.model.features.Feature;
import com.cms.plugin.oe.model.features.Option;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.ArrayList;
import java.util.HashMap;

public class FeatureHandler implements XHandler {
    private HashMap hm;

    private final ElementValueHandler ELEMENT_VALUE_HANDLER =
            new ElementValueHandler();



    @Override
    public Object evaluate(Saxer saxer) {
        saxer.pop();
        hm = new HashMap(10);
        String tagName;

        tagName = null;

        while (saxer.peek() instanceof StartElement) {

            tagName = ((StartElement) saxer.peek()).getTag();
            XHandler eh = getHandlerForId(tagName);


            Object value = eh.evaluate(saxer);
            // KeyValue results are unwrapped to their value, while other results, such as the
            // option list, are stored as they are.
            if (value instanceof KeyValue)
                hm.put(tagName, ((KeyValue)value).value);
            else
                hm.put(tagName, value);

        }

        Feature feature = new Feature();
        feature.setPageNumber(Integer.parseInt(hm.get("PageNumber").toString()));
        feature.setSequence(Integer.parseInt(hm.get("Sequence").toString()));
        feature.setCode(hm.get("FeatureCode").toString());

        String description1 = hm.get("Description1").toString();
        String description2 = hm.get("Description2").toString();
        String description3 = hm.get("Description3").toString();
        if (description1 == null)
            description1 = "";
        if (description2 == null)
            description2 = "";
        if (description3 == null)
            description3 = "";
        // The parts are joined with no separator: "Red " + "Oak" + "" gives "Red Oak".
        feature.setDescription(description1 + description2 + description3);
        feature.setMinimumQuantity(Integer.parseInt(hm.get("MinimumQuantity").toString()));

        feature.setMaximumQuantity(Integer.parseInt(hm.get("MaximumQuantity").toString()));
        String sType = hm.get("FeatureType").toString();
        // An empty FeatureType maps to Feature.PART_LIST; any other value must parse as an int.
        if (sType.equals(""))
            feature.setType(Feature.PART_LIST);
        else
            feature.setType(Integer.parseInt(hm.get("FeatureType").toString()));
        Object o = hm.get("Options");
        // There are options, so add them to the existing feature.
        if (o !=  null && o instanceof ArrayList) {
            ArrayList options = (ArrayList)o;
            for (int i = 0; i < options.size(); i++) {
                Option opt = (Option)options.get(i);
                feature.addOption(opt);
            }
        }
        saxer.pop();

        return feature;

    }

    /**
     * A fresh OptionListHandler is made for each Options element, while the element value handler
     * is shared.
     */
    public XHandler getHandlerForId(String tagId) {
        if (tagId.equals("Options"))
            return new OptionListHandler();
        else
            return ELEMENT_VALUE_HANDLER;
    }


}
