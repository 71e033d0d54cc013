/*
 * Parses a colour element for the handlers of this package; the class is package-private, so only
 * code in this package can create it.
 */
package com.cms.plugin.repetitive.handlers;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.awt.Color;
import java.util.HashMap;

/**
 * Builds a {@link Color} from the R, G and B child elements of the current tag.
 */
class ColorHandler implements XHandler {

	@Override
	public Object evaluate(Saxer stx)
	{
		HashMap map = new HashMap();
		
		stx.pop();
		
		while (stx.peek() instanceof StartElement)
		{
			KeyValue v = ELEMENT_VALUE_HANDLER.evaluate(stx);
			map.put(v.key, v.value);
		}
		
		stx.pop();
		
		
		// R, G and B are all required, and java.awt.Color throws IllegalArgumentException for any
		// value outside 0 to 255, for example R=300.
		int r = Integer.parseInt((String)map.get("R"));
		int g = Integer.parseInt((String)map.get("G"));
		int b = Integer.parseInt((String)map.get("B"));
		
		return new Color(r,g,b);
	}

	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
}
