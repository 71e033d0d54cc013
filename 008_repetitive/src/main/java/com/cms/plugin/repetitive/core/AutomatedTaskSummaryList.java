/*
 * Keeps task summaries in insertion order and reports their count as the data count; clearData
 * empties the list.
 */
package com.cms.plugin.repetitive.core;

import com.cms.common.data.CmsDataModel;

import java.util.ArrayList;

public class AutomatedTaskSummaryList extends CmsDataModel {
	
	private ArrayList<AutomatedTaskSummary> taskSummaryList;
	
	public void addSummary(AutomatedTaskSummary val) {taskSummaryList.add(val);}
	/**
	 * Index must be within 0 to size-1, or ArrayList throws IndexOutOfBoundsException.
	 */
	public AutomatedTaskSummary getSummary(int index){ return taskSummaryList.get(index);}
	
	public int getDataCount() {return taskSummaryList.size();}
	
	public AutomatedTaskSummaryList()
	{
		taskSummaryList = new ArrayList<AutomatedTaskSummary>();
	}
	
	public void clearData()
	{
		taskSummaryList.clear();
	}

}
