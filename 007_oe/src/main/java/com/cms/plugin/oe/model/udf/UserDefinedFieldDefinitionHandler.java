/*
 * Reads the child elements of one field definition from the SAX token stream and builds a
 * UserDefinedFieldDefinition from them. Each child is read by a shared ElementValueHandler into a
 * map from tag to value. The children of a VerificationValues group are instead added to the
 * definition in order. The caller pops the surrounding start and end tags.
 */
package com.cms.plugin.oe.model.udf;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

/**
 * An XHandler to specifically parse UserDefinedFieldDefinition
 *
 */
public class UserDefinedFieldDefinitionHandler implements XHandler
{
    /**
     * Static, so one instance is created on the first evaluate and then shared by every handler.
     */
    private static ElementValueHandler evHandler;
    public UserDefinedFieldDefinitionHandler()
    {
    }

    public Object evaluate(Saxer saxer)
    {
        if(evHandler==null) { evHandler=new ElementValueHandler(); }
        // If a tag repeats, its later value replaces the earlier one.
        HashMap udfFields=new HashMap();
        UserDefinedFieldDefinition fieldDef=new UserDefinedFieldDefinition();
        // Stops at the first token that is not a start tag, normally the enclosing end tag, which
        // is left for the caller.
        while(saxer.peek() instanceof StartElement)
        {
            StartElement startElementTag=(StartElement)saxer.peek();
            String tag = startElementTag.getTag();
            if(tag.equals("VerificationValues"))
            {
                saxer.pop();//pop <VerificationValues>
                while(saxer.peek() instanceof StartElement)
                    fieldDef.addVerificationValue(evHandler.evaluate(saxer).value);
                saxer.pop();//pop </VerificationValues>
            }
            else
                udfFields.put(tag, evHandler.evaluate(saxer).value);
        }
        // All five tags must have been read: a missing one yields null and toString throws, and a
        // non-integer Number, Size or Decimals makes parseInt throw.
        fieldDef.setNumber(Integer.parseInt(udfFields.get("Number").toString()));
        fieldDef.setTitle(udfFields.get("Title").toString());
        String fieldType = udfFields.get("Type").toString();
        // Only the first character is kept, so a Type of "Numeric" becomes 'N'; an empty Type
        // makes charAt throw.
        fieldDef.setType(fieldType.charAt(0));
        fieldDef.setSize(Integer.parseInt(udfFields.get("Size").toString()));
        fieldDef.setDecimals(Integer.parseInt(udfFields.get("Decimals").toString()));

        return fieldDef;
    }
}
