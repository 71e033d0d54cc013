/*
 * Parses an Options element into an ArrayList of Option objects. Each child of Options is a group
 * whose tag names the option type, and getOption is called repeatedly to turn that group's content
 * into options of that type. Types ending in "List" wrap each entry in its own element, so
 * getOption pops that entry's start and end tags around the field loop. NumericOption and
 * ModelOption groups hold their fields directly, so the field loop reads the whole group into one
 * option. PartOptionList groups yield no option.
 */
package com.cms.plugin.oe.handlers.features;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.oe.model.features.DescriptiveOption;
import com.cms.plugin.oe.model.features.ModelOption;
import com.cms.plugin.oe.model.features.NumericDescriptiveOption;
import com.cms.plugin.oe.model.features.NumericOption;
import com.cms.plugin.oe.model.features.Option;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.ArrayList;
import java.util.HashMap;

public class OptionListHandler implements XHandler {
    private HashMap hm;

    private final ElementValueHandler ELEMENT_VALUE_HANDLER =
            new ElementValueHandler();

    @Override
    public Object evaluate(Saxer saxer) {
        saxer.pop();
        ArrayList options = new ArrayList();

        while (saxer.peek() instanceof StartElement) {

            // Popping the group's start tag gives its tag, which becomes the type for every entry
            // in the group.
            String optionName = ((StartElement) saxer.pop()).getTag();
            while (saxer.peek() instanceof StartElement) {
                Option o = getOption (optionName, saxer);
                if (o == null)
                    continue;
                // Inside the group, each pass adds the option built for the next entry.
                options.add(o);
                // Now process all Options of same type.
                // When loop comes around again, tag should change.
            }
            // Reached once getOption has consumed all entries and an end tag is next.
            saxer.pop(); // Pop end element for options type.
        }
        saxer.pop(); // Pop end element for Options

        return options;

    }
    /**
     * Builds one option of the given group type from the stream, or returns null if an end tag is
     * next, if the type is PartOptionList, or if the type is not recognised.
     */
    private Option getOption(String type, Saxer saxer)
    {
        // A new map for each option keeps fields from carrying over between entries.
        hm = new HashMap();
        // Next element on queue should be an End listing.
        if (!(saxer.peek() instanceof StartElement))
            return null;
        if (type.equals("PartOptionList"))
            return null;
        else if (type.equals("DescriptiveOptionList"))
        {
            // Removes the entry's start tag; the matching end tag is popped after the fields are
            // read.
            saxer.pop();
            DescriptiveOption option = new DescriptiveOption();
            while (saxer.peek() instanceof StartElement) {

                String tag = ((StartElement)saxer.peek()).getTag();
                Object value = ELEMENT_VALUE_HANDLER.evaluate(saxer);
                if (value instanceof KeyValue)
                    hm.put(tag, ((KeyValue)value).value);
                else
                    hm.put(tag, value);

            }
            option.setCode(hm.get("Code").toString());
            String description1 = hm.get("Description1").toString();
            String description2 = hm.get("Description2").toString();
            String description3 = hm.get("Description3").toString();
            if (description1 == null)
                description1 = "";
            if (description2 == null)
                description2 = "";
            if (description3 == null)
                description3 = "";
            // The three description parts are joined with no separator, as for features.
            option.setDescription(description1 + description2 + description3);
            option.setSequence(Integer.parseInt(hm.get("Sequence").toString()));
            option.setDataTag(hm.get("DataTag").toString());
            saxer.pop();
            return option;
        }
        else if (type.equals("NumericOption"))
        {
            // There is no entry wrapper here: all fields of the group go into this one option, so
            // a NumericOption group yields at most one option.
            NumericOption option = new NumericOption();
            while (saxer.peek() instanceof StartElement) {

                String tag = ((StartElement)saxer.peek()).getTag();
                Object value = ELEMENT_VALUE_HANDLER.evaluate(saxer);
                if (value instanceof KeyValue)
                    hm.put(tag, ((KeyValue)value).value);
                else
                    hm.put(tag, value);

            }
            // Minimum and maximum must parse as doubles; for example, "0.5" becomes 0.5.
            option.setMinimumValue(Double.parseDouble(hm.get("MinimumValue").toString()));
            option.setMaximumValue((Double.parseDouble(hm.get("MaximumValue").toString())));
            option.setUnitOfMeasure(hm.get("UOMCode").toString());
            option.setLinkToVariable(hm.get("LinkToVariable").toString());
            // DisplayAsInteger is optional, and the value is trimmed, so " 1 " counts as
            // integer-only. When it is absent, setIntegerOnly is not called.
            if (hm.get("DisplayAsInteger") != null) {
                option.setIntegerOnly(hm.get("DisplayAsInteger").toString().trim().equals("1"));
            }
            return option;
        }
        else if (type.equals("NumericDescriptiveOptionList"))
        {
            saxer.pop();
            NumericDescriptiveOption option = new NumericDescriptiveOption();
            while (saxer.peek() instanceof StartElement) {

                String tag = ((StartElement)saxer.peek()).getTag();
                Object value = ELEMENT_VALUE_HANDLER.evaluate(saxer);
                if (value instanceof KeyValue)
                    hm.put(tag, ((KeyValue)value).value);
                else
                    hm.put(tag, value);

            }
            option.setCode(hm.get("Code").toString());
            // This type has a single Description field, not three parts.
            option.setDescription(hm.get("Description").toString());
            option.setSequence(Integer.parseInt(hm.get("Sequence").toString()));
            option.setUnitOfMeasure(hm.get("UOMCode").toString());
            option.setDataTag(hm.get("DataTag").toString());
            saxer.pop();
            return option;
        }
        else if (type.equals("ModelOption"))
        {
            // Like NumericOption, fields are read straight from the group and only Code is used.
            ModelOption option = new ModelOption();
            while (saxer.peek() instanceof StartElement) {

                String tag = ((StartElement)saxer.peek()).getTag();
                Object value = ELEMENT_VALUE_HANDLER.evaluate(saxer);
                if (value instanceof KeyValue)
                    hm.put(tag, ((KeyValue)value).value);
                else
                    hm.put(tag, value);

            }
            option.setCode(hm.get("Code").toString());
            return option;
        }
        else if (type.equals("ModelOptionList"))
        {
            // Unlike ModelOption, each entry here has its own wrapper, and a sequence number is
            // parsed as an int.
            saxer.pop();
            ModelOption option = new ModelOption();
            while (saxer.peek() instanceof StartElement) {

                String tag = ((StartElement)saxer.peek()).getTag();
                Object value = ELEMENT_VALUE_HANDLER.evaluate(saxer);
                if (value instanceof KeyValue)
                    hm.put(tag, ((KeyValue)value).value);
                else
                    hm.put(tag, value);

            }
            option.setCode(hm.get("Code").toString());
            option.setSequence(Integer.parseInt(hm.get("Sequence").toString()));
            saxer.pop();
            return option;
        }
        else
            return null;



    }
}
