/*
 * Turns a simple text element into a KeyValue of its tag name and its text, right-trimming the
 * text through Saxer.rtrim unless NO_TRIM was chosen.
 */
package com.cms.plugin.handlers;

import com.cms.xml.saxstreamer.CharactersElement;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

public class ElementValueHandler implements XHandler<KeyValue> {
	public static final int RIGHT_TRIM = 0;
	public static final int NO_TRIM = 1;
	private int trimMode;
	/**
	 * Right trim by default
	 */
	public ElementValueHandler() {
		trimMode = RIGHT_TRIM;
	}
	public ElementValueHandler(int trimMode) {
		this.trimMode = trimMode;
	}

	/**
	 * key = element name
	 * value = element text
	 */
	public KeyValue evaluate(Saxer saxer) {
		// Assumes the next event is this element's start tag; with no text inside, the value is an
		// empty string, so an empty Code element gives Code -> "".
		String tag = ((StartElement)saxer.pop()).getTag();
		String s = "";
		if(saxer.peek() instanceof CharactersElement) {
			s = new String(((CharactersElement)saxer.pop()).getData());
			// Any trimMode other than NO_TRIM trims, so an unrecognised value acts like
			// RIGHT_TRIM.
			if(trimMode != NO_TRIM)
				s = Saxer.rtrim(s);
		}
		saxer.pop();
		return new KeyValue(tag, s);
	}

}
