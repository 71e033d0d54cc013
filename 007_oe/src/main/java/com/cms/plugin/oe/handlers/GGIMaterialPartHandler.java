/*
 * Builds one GGIMaterialPart from a part element. It pops the start tag, gathers the child
 * tag/value pairs into a map, pops the end tag, and then copies six required entries into the
 * model.
 */
package com.cms.plugin.oe.handlers;

import com.cms.plugin.handlers.CmsClientHandler;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.oe.ui.configurator.specific.GGIMaterialPart;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import java.util.HashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class GGIMaterialPartHandler extends CmsClientHandler
{
	static Logger logger = LogManager.getLogger(GGIMaterialPartHandler.class);
	
	private HashMap hm;
	private final static ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
	
	public Object evaluate( Saxer saxer )
	{
		// A fresh map on each call keeps fields from one part out of the next.
		hm = new HashMap(10);
		saxer.pop();
		
		GGIMaterialPart model = new GGIMaterialPart();
		
		while( saxer.peek() instanceof StartElement )
		{
			KeyValue keyValue = ELEMENT_VALUE_HANDLER.evaluate(saxer);
			hm.put( keyValue.key, keyValue.value );
		}
		saxer.pop();


		// All six tags must be present; a missing one throws NullPointerException at toString.
		model.setPartNumber( hm.get("PartNumber").toString() );
		model.setDescription( hm.get("Description").toString() );
		// Only the exact text Yes marks the part as the default; yes, No or any other value gives
		// false.
		model.setDefault( hm.get("IsDefault").toString().equals("Yes") ? true : false);
		model.setQuantityOnHand( hm.get("OnHandBalance").toString() );
		model.setQuantityAvailable( hm.get("AvailableBalance").toString() );
		model.setUnitOfMeasure( hm.get("UOMCode").toString() );

		return model;
	}
}
