/*
 * Reads one task summary element into an AutomatedTaskSummary, keeping only its TaskName and
 * Status children; other children are read and then dropped. It sends nothing to the dispatcher
 * and only returns the summary, which AutomatedTaskSummaryListHandler adds to its list.
 */
package com.cms.plugin.repetitive.handlers;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.repetitive.core.AutomatedTaskSummary;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class AutomatedTaskSummaryHandler implements XHandler
{
	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

	@Override
	public Object evaluate(Saxer stx)
	{
		HashMap map = new HashMap();
		
		AutomatedTaskSummary summary = new AutomatedTaskSummary();
		
		stx.pop();
		
		while(stx.peek() instanceof StartElement) {
			String tag = ((StartElement)stx.peek()).getTag();
			XHandler handler = getHandlerForTag(tag);
			Object value = handler.evaluate(stx);
			if(value instanceof KeyValue) {
				map.put(tag, ((KeyValue)value).value);
			} else {
				map.put(tag, value);
			}
		}

		stx.pop();
		
		String taskName = (String)map.get("TaskName");
		// Status is required: scheduled is true only for "1", and a missing Status throws
		// NullPointerException.
		boolean scheduled = ((String)map.get("Status")).equals("1");
		
		summary.setTaskName(taskName);
		summary.setScheduled(scheduled);
		
		return summary;
	}


	private XHandler getHandlerForTag(String tag) {
		return ELEMENT_VALUE_HANDLER;
	}

}
