/*
 * Reads a DataRequestID element from the Saxer event stream and returns its text as a Long. It
 * returns null, consuming nothing, when the next start tag is some other element, so the caller
 * must position the stream at that element.
 */
package com.cms.plugin.handlers;

import com.cms.xml.saxstreamer.CharactersElement;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DataRequestIDHandler implements XHandler {
	public static final String XML_ELEMENT_DATA_REQUEST_ID = "DataRequestID";
	Logger logger = LogManager.getLogger(DataRequestIDHandler.class);
	public Object evaluate(Saxer saxer) {
		if(saxer.peek() instanceof StartElement && !((StartElement)saxer.peek()).getTag().equals(XML_ELEMENT_DATA_REQUEST_ID)) {
			logger.debug("Not a DataRequestID tag");
			return null;
		}
		//start data request id
		saxer.pop(); 
		Long id = null;
		//data
		if(saxer.peek() instanceof CharactersElement) {
			char[] data = ((CharactersElement)saxer.pop()).getData();
			// Text that is not a decimal number makes new Long throw NumberFormatException; an
			// element with no text leaves id null.
			id = new Long(new String(data));
		}
		//end data request id
		saxer.pop(); 
		return id;
	}

}
