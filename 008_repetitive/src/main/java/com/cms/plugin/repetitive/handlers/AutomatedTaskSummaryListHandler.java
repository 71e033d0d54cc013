/*
 * Parses a list of task summaries into the AutomatedTaskSummaryList returned by findModelForData,
 * then publishes that list through the dispatcher on the Swing event thread. AutoTask children go
 * to AutomatedTaskSummaryHandler; any other child is read as a plain value and kept only in the
 * local map.
 */
package com.cms.plugin.repetitive.handlers;

import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.repetitive.core.AutomatedTaskSummary;
import com.cms.plugin.repetitive.core.AutomatedTaskSummaryList;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

import javax.swing.SwingUtilities;

public class AutomatedTaskSummaryListHandler extends NewCmsClientHandler
{

	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

	private AutomatedTaskSummaryHandler taskHandler = new AutomatedTaskSummaryHandler();

	@Override
	public Object evaluate(Saxer stx)
	{
		stx.pop();

		HashMap map = new HashMap();

		final Long id = getID(stx);

		final AutomatedTaskSummaryList taskList = (AutomatedTaskSummaryList)findModelForData();

		stx.pop();

		while(stx.peek() instanceof StartElement)
		{
			String tag = ((StartElement)stx.peek()).getTag();
			XHandler handler = getHandlerForTag(tag);
			Object value = handler.evaluate(stx);
			if(value instanceof KeyValue)
			{
				map.put(tag, ((KeyValue)value).value);
			}
			else
			{
				// could be an AutomatedTaskSummary
				map.put(tag, value);
			}
			
			// This check runs after every child. Removing the entry stops the same summary from
			// being added again when a later non-AutoTask child is processed.
			AutomatedTaskSummary summary = (AutomatedTaskSummary)map.get("AutoTask");
			if (summary != null)
			{
				taskList.addSummary(summary);
				map.remove("AutoTask");
			}
		}

		stx.pop();
		stx.pop();

		// invokeLater defers requestFulfilled to the event dispatch thread. id and taskList are
		// final so the anonymous Runnable can capture them, and evaluate itself returns null.
		SwingUtilities.invokeLater(new Runnable()
		{

			public void run()
			{
				RequestResponseDispatcher.requestFulfilled(id, taskList);
			}

		});

		return null;
	}

	private XHandler getHandlerForTag(String tag)
	{
		if (tag.equals("AutoTask"))
		{
			return taskHandler;
		}
		else
		{
			return ELEMENT_VALUE_HANDLER;
		}
	}

}
