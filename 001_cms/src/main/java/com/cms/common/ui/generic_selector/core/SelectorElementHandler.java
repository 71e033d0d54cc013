/*
 * Turns one XML record element into a SelectorElement. Each child element becomes an attribute
 * whose key is the display name the table descriptor gives for the child's tag, and whose value is
 * the child's text, or "" if the child has no text. setTableDescriptor must be called before
 * evaluate.
 */
package com.cms.common.ui.generic_selector.core;

import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.xml.saxstreamer.CharactersElement;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

public class SelectorElementHandler extends NewCmsClientHandler {
	private TableDescriptor tableDescriptor;

	public SelectorElementHandler() {
	}

	public void setTableDescriptor(TableDescriptor tableDescriptor) {
		this.tableDescriptor = tableDescriptor;
	}

	@SuppressWarnings("unchecked")
	public Object evaluate(Saxer saxer) {
		SelectorElement selectorElement = new SelectorElement();
		saxer.pop(); // start of element
		while (saxer.peek() instanceof StartElement) {
			StartElement elem = (StartElement) saxer.pop(); // start of attribute
			String tag = elem.getTag();
			String value = "";
			// An empty child element, such as <Code/>, has no characters event, so its value stays
			// "" and the next pop reads its end tag.
			if (saxer.peek() instanceof CharactersElement) {
				value = saxer.pop().toString(); // string value of attribute
			}
			selectorElement.addAttribute(tableDescriptor.getDisplayName(tag),
					value);

			saxer.pop(); // end of attribute
		}

		saxer.pop(); // end of element
		return selectorElement;
	}
}
