/*
 * Reads a category tree reply into a CategoryCodeList and reports it to the dispatcher. evaluate
 * removes the outer wrapper and a DataRows wrapper. CategoryInfoHandler then turns each DataRow
 * into a CategoryCode, and DefinitionHandler parses the definitions inside a row, which are
 * attached to that category. Both inner classes call back into the outer getHandlerForTag, so one
 * tag table serves every nesting level. The request is reported as fulfilled without checking
 * server messages.
 */
package com.cms.plugin.eventmonitor.handlers;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.eventmonitor.models.CategoryCode;
import com.cms.plugin.eventmonitor.models.CategoryCodeList;
import com.cms.plugin.eventmonitor.models.CategoryDetail;
import com.cms.plugin.eventmonitor.models.EventDefinition;
import com.cms.plugin.eventmonitor.models.MonitorDefinition;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;
import java.util.Map;

public class ReceiveEventMonitorCategoryTreeHandler extends NewCmsClientHandler {

	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
	
	/**
	 * Assigned only when the pending model is a CategoryCodeList; each parsed category is appended
	 * to it.
	 */
	private CategoryCodeList model;
	
	@Override
	public Object evaluate(Saxer sax) {
		
		// pop start element
		sax.pop();
		
		Long reqID = this.getID(sax);
		CmsDataModel itemModel = this.findModelForData();
		
		Map<String, Object> hm = new HashMap<String, Object>();
		
		// remove start tag for DataRows
		sax.pop();
		
		// The DataRows start tag is removed before this type check, so it is consumed whatever the
		// model type.
		if (itemModel instanceof CategoryCodeList) 
		{
			this.model = ((CategoryCodeList) itemModel);
			
			while(sax.peek() instanceof StartElement)
			{
				final String tag = ((StartElement) sax.peek()).getTag();
				
				final Object obj = getHandlerForTag(tag).evaluate(sax);
				
				if(obj instanceof KeyValue)
				{
					hm.put(tag, ((KeyValue) obj).value);
				}
				else if (obj instanceof CategoryCode) 
				{
					// Each DataRow yields one CategoryCode, appended in document order.
					this.model.add((CategoryCode) obj);
				}
				else
				{
					hm.put(tag, obj);
				}
			}
			
			// remove end tag for DataRows
			sax.pop();
						
			// remove end tag
			sax.pop();
		}
		
		
		// request is fulfilled
		RequestResponseDispatcher.requestFulfilled(reqID, this.model);
				
		return this.model;
	}
	
	/**
	 * Shared by evaluate and both inner handlers. "DataRow" and "Definition" get a fresh handler
	 * each time because each call builds a new object; every other tag goes to the shared value
	 * handler.
	 */
	private XHandler getHandlerForTag(String tag) 
	{
		if (tag.equals("DataRow"))
		{
			return new CategoryInfoHandler();
		} 
		else if (tag.equals("Definition")) 
		{
			return new DefinitionHandler();
		}
		else
		{
			return ELEMENT_VALUE_HANDLER;
		}
	}
	
	/**
	 * Parses one Definition element into an event or monitor definition. For example, a definition
	 * with Code, Description and Active children becomes a MonitorDefinition carrying that flag,
	 * while one with only Code and Description becomes an EventDefinition.
	 */
	private class DefinitionHandler implements XHandler {
		@Override
		public Object evaluate(Saxer sax) {
			
			// Remove start tag
			sax.pop();
			
			Map<String, Object> hm = new HashMap<String, Object>();
			
			while(sax.peek() instanceof StartElement)
			{
				final String tag = ((StartElement) sax.peek()).getTag();
				
				final Object obj = getHandlerForTag(tag).evaluate(sax);
				
				if(obj instanceof KeyValue)
				{
					hm.put(tag, ((KeyValue) obj).value);
				}
				else
				{
					hm.put(tag, obj);
				}
			}
			
			// populate the fields
			XMLHandlerHashMapHelper xmlHelper = new XMLHandlerHashMapHelper(ReceiveCategoryCodeHandler.class, hm);
		
			// only monitor definitions carry an "Active" flag
			CategoryDetail detail;
			// The presence of the key decides the type, not its value.
			if (hm.containsKey("Active")) 
			{
				MonitorDefinition mDetail = new MonitorDefinition();
				mDetail.setActive(xmlHelper.parseBoolean12("Active"));
				detail = mDetail;
			}
			else 
			{
				detail = new EventDefinition();
			}
			
			// Both kinds share code and description, so these are set after the type has been
			// chosen.
			detail.setCode(xmlHelper.parseString("Code"));
			detail.setDescription(xmlHelper.parseString("Description"));
			
			// remove the end tag
			sax.pop();
			
			return detail;
		}
	}
	
	/**
	 * Parses one DataRow into a CategoryCode. The row wraps its fields in one further element, so
	 * two start tags are removed on entry and two end tags on exit. Each nested Definition becomes
	 * a detail of this category instead of a map entry.
	 */
	private class CategoryInfoHandler implements XHandler {

		@Override
		public Object evaluate(Saxer sax) {
			
			// get rid of start tag
			sax.pop();
			// get rid of the nested start tag
			sax.pop();
			
			final CategoryCode cat = new CategoryCode();
			final Map<String, Object> hm = new HashMap<String, Object>();
			
			// Populate the Map with the rest of the XML data. 
			while (sax.peek() instanceof StartElement)
			{
				final String tag = ((StartElement) sax.peek()).getTag();
				
				final Object o = getHandlerForTag(tag).evaluate(sax);
				
				if (o instanceof KeyValue) 
				{
					hm.put(tag, ((KeyValue) o).value);
				}
				else if (o instanceof CategoryDetail)
				{
					cat.addCatecoryDetail((CategoryDetail) o);
				}
				else 
				{
					hm.put(tag, o);
				}
			}
			
			// Process the Map 
			final XMLHandlerHashMapHelper xmlHelper = new XMLHandlerHashMapHelper(ReceiveCategoryCodeHandler.class, hm);
			
			// The category's code comes from the "Category" element, while definitions take theirs
			// from "Code".
			cat.setCode(xmlHelper.parseString("Category"));
			cat.setDescription(xmlHelper.parseString("Description"));

			// remove the matching two end tags
			sax.pop();
			sax.pop();
			
			return cat;
		}
		
	}

}
