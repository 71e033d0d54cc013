/*
 * Reads one category code element from a streaming SAX reader into a CategoryCode, either a new
 * one or one supplied by the caller. evaluate consumes the opening tag and sends each child
 * element to a handler chosen by its tag. It keeps plain values in a map keyed by tag and hands a
 * Messages child to the model. After the closing tag, it copies the named values onto the model
 * through XMLHandlerHashMapHelper.
 */
package com.cms.plugin.eventmonitor.handlers;

import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.eventmonitor.models.CategoryCode;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.handlers.ServiceResponseMessageListHandler;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class CategoryCodeHandler extends NewCmsClientHandler {

	/**
	 * One plain-value handler is shared by every instance of this class and used for any child tag
	 * other than Messages.
	 */
	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

	private CategoryCode model;


	public CategoryCodeHandler() {
		model = new CategoryCode();
	}

	public CategoryCodeHandler(CategoryCode model) {
		this.model = model;
	}

	@Override
	public Object evaluate(Saxer saxer) {
		HashMap map = new HashMap();
		// Pops this element's start tag. The loop then runs while the next event opens a child,
		// and stops at this element's end tag.
		saxer.pop();
		while (saxer.peek() instanceof StartElement) {
			String tag = ((StartElement) saxer.peek()).getTag();


			// The child handler consumes its whole element, so the next peek sees either the
			// following sibling or the closing tag.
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

		XMLHandlerHashMapHelper helper = new XMLHandlerHashMapHelper(CategoryCodeHandler.class, map);

		model.setCode(helper.parseString("Category"));
		model.setDescription(helper.parseString("Description"));

		// Audit fields are set only when CreatedByUser is present. Without it, all six audit
		// values on the model are left unchanged.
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
			// A new message list handler is made for each Messages tag rather than a shared one.
			return new ServiceResponseMessageListHandler();
		}
		return ELEMENT_VALUE_HANDLER;
	}

}
