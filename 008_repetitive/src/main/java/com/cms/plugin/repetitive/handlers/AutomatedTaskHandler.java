/*
 * Parses one automated-task response from the SAX token stream into an AutomatedTask, hands it to
 * the RequestResponseDispatcher under the response's id, and returns it. evaluate pops the opening
 * tokens and reads every child element's text into a map keyed by tag, using the shared
 * element-value handler. It then converts the map entries into typed task settings.
 */
package com.cms.plugin.repetitive.handlers;

import com.cms.common.dates.ComplexTime;
import com.cms.common.scheduler_refactored.util.DateTimeConverter;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.repetitive.core.AutomatedTask;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class AutomatedTaskHandler extends NewCmsClientHandler {

	public AutomatedTaskHandler() {
	}

	@Override
	public Object evaluate(Saxer saxer) {
		HashMap map = new HashMap();
		
		AutomatedTask task = new AutomatedTask();
		
		saxer.pop();
		
		// getID runs after the first pop and before the second, so it sees the stream at that
		// point; reordering these calls changes its input.
		Long id = getID(saxer);
		
		saxer.pop();
		
		// The loop runs while the next token opens an element, so each handler must consume its
		// whole element or the loop never ends. A repeated tag overwrites the earlier value in the
		// map.
		while(saxer.peek() instanceof StartElement) {
			String tag = ((StartElement)saxer.peek()).getTag();
			XHandler handler = getHandlerForTag(tag);
			Object value = handler.evaluate(saxer);
			if(value instanceof KeyValue) {
				map.put(tag, ((KeyValue) value).value);
			} else {
				map.put(tag, value);
			}
		}

		saxer.pop();
		saxer.pop();
		
		String userName = (String)map.get("UserName");
		String taskName = (String)map.get("TaskName");
		// Every key read below is required: a missing tag gives null, so parseInt throws
		// NumberFormatException and equals throws NullPointerException.
		int runDay = Integer.parseInt((String)map.get("RunDay"));
		ComplexTime runTime = DateTimeConverter.getTime((String)map.get("RunTime"), false);
		// A flag is true only for the exact text "1"; "0", "true" or "yes" all give false.
		boolean runPurge = ((String)map.get("RunPurge")).equals("1");
		boolean applyRule = ((String)map.get("ApplyRule")).equals("1");
		int planEnd = Integer.parseInt((String)map.get("PlanEnd"));
		int endingBefore = Integer.parseInt((String)map.get("EndingBefore"));
		int planStarting = Integer.parseInt((String)map.get("PlanStarting"));
		int startingAfter = Integer.parseInt((String)map.get("StartingAfter"));
		boolean leaveQueued = ((String)map.get("LeaveQueued")).equals("1");
		boolean leaveMps = ((String)map.get("LeaveMPS")).equals("1");
		String department = (String)map.get("Department");
		String resource = (String)map.get("Resource");
		int bomLevel = Integer.parseInt((String)map.get("BOMLevel"));
		int horizon = Integer.parseInt((String)map.get("Horizon"));
		int startingDay = Integer.parseInt((String)map.get("StartingDay"));
		boolean scheduled = ((String)map.get("Status")).equals("1");
			
		task.setTaskName(taskName);
		task.setRunWeekDay(runDay);
		task.setRunTime(runTime);
		task.setRunPurge(runPurge);
		task.setApplyRule(applyRule);
		task.setPlanEnd(planEnd);
		task.setEndingBeforeRelative(endingBefore);
		task.setPlanStarting(planStarting);
		task.setStartingAfterRelative(startingAfter);
		task.setLeaveQueued(leaveQueued);
		task.setLeaveMPS(leaveMps);
		task.setStartingDepartment(department);
		task.setStartingResource(resource);
		task.setRulesBOMLevel(bomLevel);
		task.setRulesHorizon(horizon);
		task.setStartingDay(startingDay);
		task.setScheduled(scheduled);
		task.setState(3);
		task.dataReady();
		
		
		// The dispatcher is called directly on the parsing thread, unlike the list handlers here,
		// which defer the call with SwingUtilities.invokeLater.
		RequestResponseDispatcher.requestFulfilled(id, task);
		
		return task;
	}

	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

	/**
	 * Ignores the tag: every child, whatever its name, is read by the one shared element-value
	 * handler.
	 */
	private XHandler getHandlerForTag(String tag) {
		return ELEMENT_VALUE_HANDLER;
	}

}
