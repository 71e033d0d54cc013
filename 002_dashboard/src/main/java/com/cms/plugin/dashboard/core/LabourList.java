/*
 * Ordered wrapper around an ArrayList of Labour. getLabour throws IndexOutOfBoundsException
 * outside 0 to getDataCount() minus one.
 */
package com.cms.plugin.dashboard.core;

import java.util.ArrayList;

public class LabourList {
	
	private ArrayList<Labour> labourList = new ArrayList<Labour>();
	
	public LabourList()
	{
		
	}
	
	public int getDataCount()
	{
		return labourList.size();
	}
	
	public void addLabour(Labour labour)
	{
		labourList.add(labour);
	}
	
	public Labour getLabour(int index)
	{
		return labourList.get(index);
	}
	
	public void clearData()
	{
		labourList.clear();
	}

}
