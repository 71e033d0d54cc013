/*
 * Pairs a task name with its scheduled flag, as one entry of a summary list.
 */
package com.cms.plugin.repetitive.core;

public class AutomatedTaskSummary {

	private String taskName;
	private boolean scheduled;
	
	public void setTaskName(String val) {taskName = val;}
	public String getTaskName() {return taskName;}
	
	public boolean isScheduled() {return scheduled;}
	public void setScheduled(boolean val) {scheduled = val;}
}
