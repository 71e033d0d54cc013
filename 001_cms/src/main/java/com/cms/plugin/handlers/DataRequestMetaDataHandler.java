/*
 * Skips an empty MetaData element by popping its start and end events, and returns null in every
 * case; if the next start tag is not MetaData it consumes nothing.
 */
package com.cms.plugin.handlers;

import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DataRequestMetaDataHandler implements XHandler {
	
	Logger logger = LogManager.getLogger(DataRequestMetaDataHandler.class);
	public Object evaluate(Saxer saxer) {
		if(saxer.peek() instanceof StartElement && !((StartElement)saxer.peek()).getTag().equals("MetaData")) {
			return null;
		}
		//start metaData
		saxer.pop(); 
		//end metaData
		saxer.pop(); 
		return null;
	}
}
