/*
 * Reads one sub-assembly element from the SAX event stream into a new entry that is attached to
 * the given demand details. It drops the opening tag and hands each child start tag to a handler
 * chosen by its tag name. A Resource result is set on the entry, and any other result goes into a
 * map keyed by tag. It then drops the closing tag, sets the entry's quantity from the map's Demand
 * value and adds the entry to the details; evaluate always returns null.
 */
package com.cms.plugin.repetitive.mps.handlers;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.plugin.repetitive.mps.models.Resource;
import com.cms.plugin.repetitive.mps.models.item.SubAssemblyDemandDetails;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.math.BigDecimal;
import java.util.HashMap;

class SubAssemblyEntryHandler implements XHandler
{
	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
	   
	SubAssemblyDemandDetails saDemandDetails;
	
	SubAssemblyEntryHandler(SubAssemblyDemandDetails saDemandDetails) 
	{
		this.saDemandDetails = saDemandDetails;
	}
	
	@Override
	public Object evaluate(Saxer saxer) 
	{
		SubAssemblyDemandDetails.SubAssemblyEntry saEntry = this.saDemandDetails.new SubAssemblyEntry();
		
		HashMap<String, Object> elements = new HashMap<String, Object>();
		
		XHandler handlerForTag = null;
		Object result = null;
		
		saxer.pop();   //throw away the subassembly start tag
		
		// The loop runs while the next event is a start tag, so each child handler must consume
		// its own element; otherwise the same tag would be seen again on every pass.
		while (saxer.peek() instanceof StartElement) {
			StartElement startElement = (StartElement) saxer.peek();
			String tag = startElement.getTag();
			handlerForTag = getHandlerForTag(tag);
			
			result = handlerForTag.evaluate(saxer);
			if (result instanceof Resource) {
				saEntry.setResource((Resource)result);
			}
			else if (result instanceof KeyValue) {
				KeyValue keyValue = (KeyValue)result;
				// KeyValue results are unwrapped so the map holds only the value; a repeated tag
				// overwrites the earlier value.
				elements.put(tag, keyValue.value);
			}
			else {
				elements.put(tag, result);
			}
		}
		
		saxer.pop();   //throw away the subassembly end tag
		
		XMLHandlerHashMapHelper xmlHandlerHashMapHelper = new XMLHandlerHashMapHelper(SubAssemblyEntryHandler.class, elements);
		BigDecimal demand = xmlHandlerHashMapHelper.parseBigDecimal("Demand");
		saEntry.setSubAssemblyQuantity(demand);
		
		saDemandDetails.add(saEntry);
		return null;  
	}

	/**
	 * Only "Resource" gets a fresh ResourceHandler; every other tag shares the one static element
	 * value handler.
	 */
	private XHandler getHandlerForTag(String tag) {
		if (tag.equals("Resource")) {
			return new ResourceHandler();
		}
		return ELEMENT_VALUE_HANDLER;
	}

}
