/*
 * Reads one event definition element into an EventDefinition model. It follows the same loop as
 * the other handlers: pop the start tag, evaluate each child by tag, gather plain values in a map,
 * then copy them onto the model. One extra case exists: a DuplicatingColumns child is handled by
 * an inner handler that writes each Column value straight onto the model instead of into the map.
 */
package com.cms.plugin.eventmonitor.handlers;

import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.eventmonitor.models.EventDefinition;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.handlers.ServiceResponseMessageListHandler;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class EventDefinitionHandler extends NewCmsClientHandler {

	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

	private EventDefinition model;


	public EventDefinitionHandler() {
		model = new EventDefinition();
	}

	public EventDefinitionHandler(EventDefinition model) {
		this.model = model;
	}

	@Override
	public Object evaluate(Saxer saxer) {
		HashMap map = new HashMap();
		saxer.pop();
		while (saxer.peek() instanceof StartElement) {
			String tag = ((StartElement) saxer.peek()).getTag();


			Object object = getHandlerForTag(tag).evaluate(saxer);

			if(object instanceof KeyValue){
				map.put(tag, ((KeyValue)object).value);
			}

			else if(object instanceof ServiceResponseMessageList){
				model.setMessages((ServiceResponseMessageList)object);
			}
			else{
				map.put(tag, object);
			}
		}

		saxer.pop();

		XMLHandlerHashMapHelper helper = new XMLHandlerHashMapHelper(EventDefinitionHandler.class, map);

		// Several XML tag names differ from the model properties they fill. For example, EventCode
		// sets code, Category sets categoryCode and ResultExitProgram sets resultUserExitProgram.
		model.setCode(helper.parseString("EventCode"));
		model.setDescription(helper.parseString("Description"));
		model.setCategoryCode(helper.parseString("Category"));
		model.setReady(helper.parseBoolean12("Ready"));
		model.setType(helper.parseString("EventType"));
		model.setUserExitProgram(helper.parseString("UserExitProgram"));
		model.setResultUserExitProgram(helper.parseString("ResultExitProgram"));
		model.setSqlStatement(helper.parseString("SQLStatement"));
		model.setPlantColumn(helper.parseString("PlantColumns"));
		
		// The six audit values are copied only when CreatedByUser is present, as in the other
		// definition handlers.
		if(map.containsKey("CreatedByUser")){
			model.setCreateUser(helper.parseString("CreatedByUser"));
			model.setCreateDate(helper.parseString("CreatedDate"));
			model.setCreateTime(helper.parseString("CreatedTime"));
			model.setUpdateUser(helper.parseString("UpdatedByUser"));
			model.setUpdateDate(helper.parseString("UpdatedDate"));
			model.setUpdateTime(helper.parseString("UpdatedTime"));
		}

		return model;
	}


	private XHandler getHandlerForTag(String tag) {
		if(tag.equals("Messages")){
			return new ServiceResponseMessageListHandler();
		}else if(tag.equals("DuplicatingColumns")){
			// A new inner handler is made for each DuplicatingColumns element.
			return new DuplicatingColumnsHandler();
		}
		return ELEMENT_VALUE_HANDLER;
	}


	/**
	 * An inner (non-static) class, so it adds columns to the enclosing handler's model. It returns
	 * null, so the outer loop stores null under "DuplicatingColumns" in its map.
	 */
	private class DuplicatingColumnsHandler extends NewCmsClientHandler {

		@Override
		public Object evaluate(Saxer saxer) {
			HashMap map = new HashMap();
			saxer.pop();
			while (saxer.peek() instanceof StartElement) {
				String tag = ((StartElement) saxer.peek()).getTag();

				// Uses the enclosing handler's getHandlerForTag, so Column children go to the
				// shared plain-value handler.
				Object object = getHandlerForTag(tag).evaluate(saxer);


				if(object instanceof KeyValue){
					// Each Column child adds one duplicating column in document order. For
					// example, three Column elements give three addDuplicatingColumn calls. Values
					// from other tags go to a local map that is dropped when the method returns.
					if(tag.equals("Column")){
						model.addDuplicatingColumn(((KeyValue)object).value);
					}else{
						map.put(tag, ((KeyValue)object).value);
					}
				}
				else{				map.put(tag, object);
				}
			}


			saxer.pop();
			return null;
		}
	}
}
