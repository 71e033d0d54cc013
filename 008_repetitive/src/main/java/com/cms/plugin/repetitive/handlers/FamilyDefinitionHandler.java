/*
 * Parses one family-definition element from the XML event stream into a FamilyDefinition. The
 * family part number is read through the shared element value handler. Inside the
 * component-details wrapper, each child element goes to FamilyPartComponentHandler, and every
 * returned component is added to the definition. Each pop consumes one event, so the tags popped
 * here must pair with the wrapper elements in the message.
 */
package com.cms.plugin.repetitive.handlers;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.repetitive.core.FamilyDefinition;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

public class FamilyDefinitionHandler implements XHandler<FamilyDefinition> {
	
	private static final String XML_ELEMENT_FAMILY_PART_NUMBER = "FamilyPartNumber";
	private static final String XML_ELEMENT_FAMILY_COMPONENT_PART_DETAILS = "FamilyComponentPartDetails";
	
	private static ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
	
	private FamilyPartComponentHandler componentHandler = new FamilyPartComponentHandler();
	
	@Override
	public FamilyDefinition evaluate(Saxer saxer) {
		saxer.pop(); // Family Detail Start Tag;
		FamilyDefinition definition = new FamilyDefinition();
		while (saxer.peek() instanceof StartElement) {
			String elementName = ((StartElement)saxer.peek()).getTag();
			if (elementName.equals(XML_ELEMENT_FAMILY_PART_NUMBER)) {
				KeyValue partNumber = ELEMENT_VALUE_HANDLER.evaluate(saxer);
				definition.setFamilyPartNumber(partNumber.value);
			} else if (elementName.equals(XML_ELEMENT_FAMILY_COMPONENT_PART_DETAILS)) {
				// Consumes the wrapper start tag so the inner loop begins at the first component
				// element.
				saxer.pop();
				while (saxer.peek() instanceof StartElement) {
					definition.addComponent(componentHandler.evaluate(saxer));
				}
				saxer.pop(); // Family Component Part Details end tag
			}
		}
		saxer.pop(); // End Tag for family detail family data
		return definition;
	}
}
