/*
 * Builds one Sequence from a Sequence element. evaluate gives ElementMapReader a table of three
 * handlers keyed by tag, so UserDefinedFields, AvailabilityDetails and FamilyComponents come back
 * as objects while every other child comes back as text. The flat values are then parsed with
 * defaults. The nested objects are copied in only when present and of the expected type. The
 * handler fields keep no state between calls, so one instance can read many sequences.
 */
package com.cms.production.handlers;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.production.core.FamilyComponent;
import com.cms.production.core.Sequence;
import com.cms.production.core.UserDefinedFields;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

/**
 * Reads one Sequence element of a schedule into a {@link Sequence}. Shape (elements marked ? may
 * be left out):
 *
 * <pre>
 * &lt;Sequence&gt;
 *   &lt;PartNumber/&gt; &lt;PartDescription/&gt; &lt;PartDescription2/&gt;? &lt;PartDescription3/&gt;?
 *   &lt;SequenceNumber/&gt; &lt;RunStandard/&gt;? &lt;StandardType/&gt;?
 *   &lt;UserDefinedFields&gt;&lt;Field&gt;text&lt;/Field&gt;*&lt;/UserDefinedFields&gt;?
 *   &lt;AvailabilityDetails&gt;&lt;QuantityOnHandCurrentPlant/&gt;&lt;NetAvailableCurrentPlant/&gt;
 *     &lt;QuantityOnHandOtherPlants/&gt;&lt;NetAvailableOtherPlants/&gt;&lt;/AvailabilityDetails&gt;?
 *   &lt;FamilyComponents&gt;&lt;FamilyComponent&gt;&lt;PartNumber/&gt;&lt;PartDescription/&gt;&lt;/FamilyComponent&gt;*
 *   &lt;/FamilyComponents&gt;?
 * &lt;/Sequence&gt;
 * </pre>
 */
public class ProductionSequenceHandler implements XHandler {

    /**
     * Reads each simple child's text; static, so all instances share it.
     */
    private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

    /**
     * Pops UserDefinedFields and adds each child's text to the fields in document order, whatever
     * the child's tag, then pops the end tag.
     */
    private final XHandler userDefinedFieldsHandler = new XHandler() {
        public Object evaluate(Saxer saxer) {
            UserDefinedFields fields = new UserDefinedFields();
            saxer.pop();
            while (saxer.peek() instanceof StartElement) {
                fields.addValue(ELEMENT_VALUE_HANDLER.evaluate(saxer).value);
            }
            saxer.pop();
            return fields;
        }
    };

    /**
     * ElementMapReader pops the AvailabilityDetails tags itself. Each of the four quantities is
     * parsed with 0 as its default.
     */
    private final XHandler availabilityHandler = new XHandler() {
        public Object evaluate(Saxer saxer) {
            XMLHandlerHashMapHelper h = new XMLHandlerHashMapHelper(ProductionSequenceHandler.class,
                    ElementMapReader.read(saxer, null));
            return new Sequence.AvailabilityDetails(h.parseDouble("QuantityOnHandCurrentPlant", 0),
                    h.parseDouble("NetAvailableCurrentPlant", 0), h.parseDouble("QuantityOnHandOtherPlants", 0),
                    h.parseDouble("NetAvailableOtherPlants", 0));
        }
    };

    /**
     * Each FamilyComponent child is read as its own tag map, and components keep their document
     * order. A missing PartNumber or PartDescription stays null.
     */
    private final XHandler familyComponentsHandler = new XHandler() {
        public Object evaluate(Saxer saxer) {
            java.util.ArrayList<FamilyComponent> list = new java.util.ArrayList<FamilyComponent>();
            saxer.pop();
            while (saxer.peek() instanceof StartElement) {
                HashMap<String, Object> m = ElementMapReader.read(saxer, null);
                list.add(new FamilyComponent((String) m.get("PartNumber"), (String) m.get("PartDescription")));
            }
            saxer.pop();
            return list;
        }
    };

    /**
     * The unchecked cast below is guarded by the instanceof check, and familyComponentsHandler is
     * the only source of that map entry.
     */
    @SuppressWarnings("unchecked")
    public Object evaluate(Saxer saxer) {
        // Built on each call; tags not in this table go through the plain text reader.
        HashMap<String, XHandler> handlers = new HashMap<String, XHandler>();
        handlers.put("UserDefinedFields", userDefinedFieldsHandler);
        handlers.put("AvailabilityDetails", availabilityHandler);
        handlers.put("FamilyComponents", familyComponentsHandler);
        HashMap<String, Object> map = ElementMapReader.read(saxer, handlers);
        XMLHandlerHashMapHelper h = new XMLHandlerHashMapHelper(ProductionSequenceHandler.class, map);

        Sequence sequence = new Sequence();
        sequence.setPartNumber(h.parseString("PartNumber", ""));
        sequence.setPartDescription(h.parseString("PartDescription", ""));
        // The optional descriptions and StandardType default to empty text, while SequenceNumber
        // and RunStandard default to 0.
        sequence.setPartDescription2(h.parseString("PartDescription2", ""));
        sequence.setPartDescription3(h.parseString("PartDescription3", ""));
        sequence.setSequenceNumber(h.parseInt("SequenceNumber", 0));
        sequence.setRunStandard(h.parseDouble("RunStandard", 0));
        sequence.setStandardType(h.parseString("StandardType", ""));
        // The instanceof check also rejects the null from an absent element, leaving the
        // Sequence's own default in place.
        if (map.get("UserDefinedFields") instanceof UserDefinedFields) {
            sequence.setUserDefinedFields((UserDefinedFields) map.get("UserDefinedFields"));
        }
        if (map.get("AvailabilityDetails") instanceof Sequence.AvailabilityDetails) {
            sequence.setAvailabilityDetails((Sequence.AvailabilityDetails) map.get("AvailabilityDetails"));
        }
        // Components are added one by one, so the Sequence keeps its own list rather than the
        // parsed ArrayList.
        if (map.get("FamilyComponents") instanceof java.util.ArrayList) {
            for (FamilyComponent c : (java.util.ArrayList<FamilyComponent>) map.get("FamilyComponents")) {
                sequence.addFamilyComponent(c);
            }
        }
        return sequence;
    }
}
