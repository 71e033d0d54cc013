/*
 * Fills the caller's MPSData from an <MPSData> element. The start tag is popped,
 * ResourceUtilizationEntries and ItemList children are handed to handlers that write straight into
 * the same model, any other child is read as a plain value, and after the end tag the model itself
 * is returned.
 */
package com.cms.plugin.repetitive.mps.handlers;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.repetitive.mps.models.MPSData;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

/**
 * 	Data takes the form of:
 * 		<MPSData>
 * 			<ResourceUtilizationEntries>
 * 			</ResourceUtilizationEntries>
 * 			<ItemList>
 * 				<MPSItem>
 * 				</MPSItem>
 * 			</ItemList>
 * 		</MPSData>
 *
 */
public class MPSDataHandler implements XHandler {

	// ++++++++++  Member data.  ++++++++++
	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler ();
	private MPSData model;
	
	
	// ++++++++++  Methods.  ++++++++++
	public MPSDataHandler(final MPSData model) {
		this.model = model;
	}

	@Override
	public Object evaluate(Saxer saxer) {
		HashMap<String, Object> attsMap = new HashMap<String, Object>();
		saxer.pop();	//	start element
		while (saxer.peek() instanceof StartElement) {
			StartElement element = (StartElement) saxer.peek();
			String tag = element.getTag();
			Object obj = getHandlerForTag(tag).evaluate(saxer);
			if (obj instanceof KeyValue) {
				KeyValue kv = (KeyValue) obj;
				attsMap.put(tag, kv.value);
			} else {
				attsMap.put(tag, obj);
			}
		}
		saxer.pop();	//	end element
		
		// The map collected above is never read; all content reaches the caller through the model
		// that the sub-handlers change.
		return model;
	}
	
	
	private XHandler getHandlerForTag (String tag) {
	
		if (tag.equals("ResourceUtilizationEntries")) {
			return new ResourceUtilizationEntriesHandler(model);
		}
		else if (tag.equals("ItemList")) {
			return new ItemListHandler(model);
		}
		return ELEMENT_VALUE_HANDLER;
	}
	
}	//	class MPSDataHandler
