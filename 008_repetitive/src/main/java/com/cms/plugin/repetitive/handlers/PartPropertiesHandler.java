/*
 * Turns one response stream into the PartProperties model that findModelForData returns. It pops
 * the CMS start tag, reads the request id, pops the Data tag, then hands each child element to the
 * element value handler and collects the results in a map keyed by tag. After popping the two
 * closing tags, it copies the map into the model, converting numeric text as needed. It then marks
 * the model ready, sets its state and passes it to RequestResponseDispatcher under the same id.
 */
package com.cms.plugin.repetitive.handlers;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.repetitive.models.PartProperties;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import java.util.HashMap;

public class PartPropertiesHandler extends NewCmsClientHandler {
    /**
     * Element names used as keys into the map; each has to match the tag of a child element of the
     * Data section exactly.
     */
    private static final String XML_ELEMENT_PART = "Part";
    private static final String XML_ELEMENT_SEQUENCE = "Sequence";
    private static final String XML_ELEMENT_DESCRIPTION = "Description";
    private static final String XML_ELEMENT_DEPARTMENT = "DefaultDepartment";
    private static final String XML_ELEMENT_RESOURCE = "DefaultResource";
    private static final String XML_ELEMENT_OPERATION = "Operation";
    private static final String XML_ELEMENT_UNITS = "Units";
    private static final String XML_ELEMENT_OPTIMUM_RUN_SIZE = "OptimumRunSize";
    private static final String XML_ELEMENT_MINIMUM_RUN_QUANTITY = "MinimumRunQuantity";
    private static final String XML_ELEMENT_RUN_STANDARD = "RunStandard";
    private static final String XML_ELEMENT_SETUP_STANDARD = "SetupStandard";
    private static final String XML_ELEMENT_SAFETY_STOCK = "SafetyStock";
    private static final String XML_ELEMENT_QUANTITY_ON_HAND = "QtyOnHand";
    private static final String XML_ELEMENT_STANDARD_PACK = "StandardPack";
    private static final String XML_ELEMENT_PRODUCTION_RULE = "ProductionRuleCode";
    private static final String XML_ELEMENT_PRIORITY = "Priority";
    private static final String XML_ELEMENT_PRODUCTION_MULTIPLIER = "ProductionMultiplier";

    /**
     * One instance is shared by every handler of this class; each evaluate call consumes one
     * simple element and returns its KeyValue.
     */
    private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

    @Override
    public Object evaluate (Saxer saxer) {

        // Skip past the main CMS start tag.
        saxer.pop();

        // Maps each child tag to its raw text; if a tag repeats, the later value replaces the
        // earlier one.
        HashMap map = new HashMap();
        StartElement dataElement;

        // The id is read after the CMS start tag is popped and before the Data tag, and is used at
        // the end to match this response to its request.
        Long id = getID (saxer);

        PartProperties properties;

        CmsDataModel model = findModelForData();

        if( model instanceof PartProperties ) {
            properties = (PartProperties) model;
        } else {
            logger.error("Handling PartProperties but found data model:" + model );
            properties = null;
        }

        // Skip past the current Data tag.
        saxer.pop();

        // Peeks rather than pops, so the loop stops at the first event that is not a start
        // element, which is the end of the Data section; the pops below then consume it.
        while( saxer.peek() instanceof StartElement ) {

            dataElement = ((StartElement) saxer.peek());

            // The tag is taken before evaluate consumes the element, because afterwards peek would
            // already point at the next element.
            String tag = dataElement.getTag();

            Object o = ELEMENT_VALUE_HANDLER.evaluate(saxer);

            // Only KeyValue results go into the map; any other result is dropped.
            if( o instanceof KeyValue ) {

                map.put(tag, ((KeyValue) o).value );
            }
        }


        // Skip past the EndData tag and the EndCMS tag.
        saxer.pop();
        saxer.pop();


        // The presence of Part alone decides whether fields are copied; the elements after it are
        // read with no checks of their own.
        if( map.containsKey(XML_ELEMENT_PART)) {
            properties.setPartNumber((String) map.get(XML_ELEMENT_PART));

            // Sequence, Priority and ProductionMultiplier are parsed as int and the quantity and
            // standard fields as double, so "12.5" becomes 12.5 here but would fail as an int.
            properties.setSequence(Integer.parseInt((String) map.get(XML_ELEMENT_SEQUENCE)));

            properties.setDescription((String) map.get(XML_ELEMENT_DESCRIPTION));

            properties.setDefaultDepartment((String) map.get(XML_ELEMENT_DEPARTMENT));

            properties.setDefaultResource((String) map.get(XML_ELEMENT_RESOURCE));

            properties.setOperation((String) map.get(XML_ELEMENT_OPERATION));

            properties.setUnits((String) map.get(XML_ELEMENT_UNITS));

            properties.setOptimumRunSize(Double.parseDouble((String) map.get(XML_ELEMENT_OPTIMUM_RUN_SIZE)));

            properties.setMinimumRunQuantity(Double.parseDouble((String) map.get(XML_ELEMENT_MINIMUM_RUN_QUANTITY)));

            properties.setRunStandard(Double.parseDouble((String) map.get(XML_ELEMENT_RUN_STANDARD)));

            properties.setSetupStandard(Double.parseDouble((String) map.get(XML_ELEMENT_SETUP_STANDARD)));

            properties.setSafetyStock(Double.parseDouble((String) map.get(XML_ELEMENT_SAFETY_STOCK)));

            properties.setQuantityOnHand(Double.parseDouble((String) map.get(XML_ELEMENT_QUANTITY_ON_HAND)));

            properties.setStandardPack(Double.parseDouble((String) map.get(XML_ELEMENT_STANDARD_PACK)));

            properties.setProductionRuleCode((String) map.get(XML_ELEMENT_PRODUCTION_RULE));

            // Priority falls back to 5 when its text is not an integer, such as "" or "high";
            // Integer.parseInt also throws NumberFormatException for null, so a missing Priority
            // gives 5 as well.
            try {
                    properties.setPriority(Integer.parseInt((String) map.get(XML_ELEMENT_PRIORITY)));
            } catch(NumberFormatException e) {
                    properties.setPriority(5);
            }

            properties.setProductionMultiplier((Integer.parseInt((String) map.get(XML_ELEMENT_PRODUCTION_MULTIPLIER))));
            // End of part check.
        }
        else {
            logger.error("No part properties information returned.");
        }

        // Runs whether or not Part was present: the model is marked ready and its state set before
        // the dispatcher hands it to the requester.
        properties.dataReady();

        //
        // Update the model state.
        //
        properties.setState(3);

        RequestResponseDispatcher.requestFulfilled( id, properties );

        return properties;
    }
}
