package com.cms.plugin.oe.handlers.order;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.oe.order.UserDefinedField;
import com.cms.plugin.oe.order.UserDefinedFieldsList;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

/**
 * Parses a Type, a KeyField and an EntryList of numbered values into a UserDefinedFieldsList.
 */
public class UserDefinedFieldsHandler implements XHandler {

    private static ElementValueHandler EV_HANDLER = null;


    public UserDefinedFieldsHandler() {
    }


    /**
     * the method to create the user defined fields list from the xml
     *
     * @param xStreamSaxer  the saxer
     *
     * @return the user defined fields list
     */

    public Object evaluate(Saxer xStreamSaxer) {

    	// Created once and then shared by all instances through the static field.
    	if (EV_HANDLER == null)
    		EV_HANDLER = new ElementValueHandler();
    	
    	xStreamSaxer.pop();


        // create the user defined fields list
        UserDefinedFieldsList theUdf = new UserDefinedFieldsList();

        // main while()
        while (xStreamSaxer.peek() instanceof StartElement) {

            String tagName = ((StartElement) xStreamSaxer.peek()).getTag();

            // Tags other than these three are never consumed, so an unknown child element would
            // make this loop repeat forever.
            if (tagName.equals("Type")) {

            	theUdf.setType( EV_HANDLER.evaluate(xStreamSaxer).value );

            } else if (tagName.equals("KeyField")) {

            	theUdf.setKeyField( EV_HANDLER.evaluate(xStreamSaxer).value );

            } else if (tagName.equals("EntryList")) {

            	// The inner pops rely on a fixed shape: each entry element holds the number first
            	// and then the value.
            	xStreamSaxer.pop();  // pop the EntryList

            	while (xStreamSaxer.peek() instanceof StartElement) {

            		// The Entry is in its own List
            		xStreamSaxer.pop();

            		UserDefinedField field = new UserDefinedField();

            		// The number must be an integer, or parsing throws.
            		field.setNumber(Integer.parseInt(EV_HANDLER.evaluate(xStreamSaxer).value));
            		field.setValue(EV_HANDLER.evaluate(xStreamSaxer).value);

            		theUdf.addUserDefinedField(field);

            		// Each entry must hold exactly these two children; an extra one would leave
            		// the stream out of step.
            		xStreamSaxer.pop();   // pop the entry
            	}

            	// close the EntryList
            	xStreamSaxer.pop();

            }  // close else if

        }  // close while

        // Consumes the closing element of the whole block.
        xStreamSaxer.pop();

        return ( theUdf );

    }  // done


}  // closing UserDefinedFieldsHandler
