/*
 * Fills a caller-supplied ItemGroupDetails from a <GroupDetails> element. The outer evaluate pops
 * the start tag, hands each child to a handler chosen by tag, and after the end tag sets the name
 * and description from the collected text values. The <ItemList> child goes to the inner
 * ItemListHandler, which hands each <Item> to ItemHandler. ItemHandler adds a QuickPart to the
 * shared model itself, so items are added while reading, before the name and description are set.
 * Both inner handlers return null, so the map entry for ItemList holds null.
 */
package com.cms.plugin.repetitive.mps.handlers;

import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.plugin.repetitive.models.PartsByCodeDataModel;
import com.cms.plugin.repetitive.mps.models.ItemGroupDetails;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

/**
 * <GroupDetails>
 *     <Name>Belt Group</Name>
 *     <Description>Belt Group Description</Description>
 *     <ItemList>
 *         <Item>
 *         ....
 *         </Item>
 *         <Item/>
 *     </ItemList>
 * </GroupDetails>
 */
public class ItemGroupDetailsHandler implements XHandler {

	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler ();
	
	// ++++++++++  Member data.  ++++++++++
	private ItemGroupDetails model;
	
	/**
	 * The model is held and changed in place, and evaluate returns this same instance.
	 */
	public ItemGroupDetailsHandler (final ItemGroupDetails model) {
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
			} else if (obj instanceof ServiceResponseMessageList) {
				//	service messages are not kept
			} else {
				attsMap.put(tag, obj);
			}
		}
		saxer.pop();	//	end element
		
		XMLHandlerHashMapHelper xmlHelper = new XMLHandlerHashMapHelper(ItemGroupDetailsHandler.class, attsMap);

		model.setName(xmlHelper.parseString("Name"));
		model.setDescription(xmlHelper.parseString("Description"));
		
		return model;
	}
	
	private XHandler getHandlerForTag (String tag) {
		if (tag.equals("ItemList")) {
			// A new inner handler is created for each ItemList; being inner classes, they reach
			// the same model field.
			return new ItemListHandler();
		}
		return ELEMENT_VALUE_HANDLER;
	}
	
	/**
	 * Walks the children of <ItemList>; its own map is discarded because items reach the model
	 * through ItemHandler rather than through a return value.
	 */
	class ItemListHandler implements XHandler {
		//	Handler for parsing <itemlist> elements.
		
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
			
			return null;
		}
		
		private XHandler getHandlerForTag (String tag) {
			if (tag.equals("Item")) {
				return new ItemHandler();
			}
			return ELEMENT_VALUE_HANDLER;
		}
		
	}	//	class ItemListHandler
	
	/**
	 * Reads one <Item>'s ID, Description and Sequence children and appends a QuickPart built from
	 * them to the outer model.
	 */
	class ItemHandler implements XHandler {
		//	Handler for parsing <Item> elements.
		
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
			
			XMLHandlerHashMapHelper xmlHelper = new XMLHandlerHashMapHelper(ItemListHandler.class, attsMap);
			String itemId = xmlHelper.parseString("ID");
			String itemDescr = xmlHelper.parseString("Description");
			// Sequence is parsed as an int; what a missing or non-numeric Sequence yields is left
			// to XMLHandlerHashMapHelper.
			int sequence = xmlHelper.parseInt("Sequence");
			PartsByCodeDataModel partsByCodeModel = new PartsByCodeDataModel();	//	only needed to create the inner QuickPart
			// The last constructor argument is passed as false for every item read here.
			PartsByCodeDataModel.QuickPart part = partsByCodeModel.new QuickPart(itemId, sequence, itemDescr, false);
			model.addItem(part);
						
			return null;
		}
		
		private XHandler getHandlerForTag (String tag) {
			return ELEMENT_VALUE_HANDLER;
		}
		
	}	//	class ItemHandler
	
}
