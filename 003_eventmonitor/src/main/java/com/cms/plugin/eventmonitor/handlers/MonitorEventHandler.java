/*
 * Reads one element that pairs a monitor with an event into a MonitorEvent model. Plain child
 * values are gathered by tag, and a Messages child goes to the model. After the closing tag,
 * monitor and event codes, descriptions, email options and numeric limits are copied across.
 * Unlike the definition handlers, it sets no audit fields.
 */
package com.cms.plugin.eventmonitor.handlers;

import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.eventmonitor.models.MonitorEvent;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.handlers.ServiceResponseMessageListHandler;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class MonitorEventHandler extends NewCmsClientHandler {

	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

	private MonitorEvent model;


	public MonitorEventHandler() {
		model = new MonitorEvent();
	}

	public MonitorEventHandler(MonitorEvent model) {
		this.model = model;
	}

	@Override
	public Object evaluate(Saxer saxer) {
		HashMap map = new HashMap();
		saxer.pop();
		while (saxer.peek() instanceof StartElement) {
			String tag = ((StartElement) saxer.peek()).getTag();


			// The child handler consumes its whole element, so the next peek finds either the next
			// sibling or this element's end tag.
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

		XMLHandlerHashMapHelper helper = new XMLHandlerHashMapHelper(MonitorEventHandler.class, map);

		model.setMonitorCode(helper.parseString("MonitorCode"));
		model.setMonitorDescription(helper.parseString("MonitorDescription"));
		model.setEventCode(helper.parseString("EventCode"));
		model.setEventCodeDescription(helper.parseString("EventDescription"));
		// The property names differ from the tags. OneEmail sets oneEmailPerResult, RepeatInterval
		// sets duplicateInterval, and MaximumRecords sets maxRecordsToSave; the last two are read
		// as ints.
		model.setOneEmailPerResult(helper.parseBoolean12("OneEmail"));
		model.setDuplicateInterval(helper.parseInt("RepeatInterval"));
		model.setMaxRecordsToSave(helper.parseInt("MaximumRecords"));
		model.setEmailHeader(helper.parseString("EmailBodyHeader"));
		model.setEmailFooter(helper.parseString("EmailBodyFooter"));

		return model;
	}


	private XHandler getHandlerForTag(String tag){
		if(tag.equals("Messages")){
			return new ServiceResponseMessageListHandler();
		}
		return ELEMENT_VALUE_HANDLER;
	}

}
