/*
 * Dashboard view of one resource. It adds a name, a department code and a department name to the
 * base resource, and it owns one active Batch. Status, mode, type, downtime code and the four
 * efficiencies are read through that batch's CurrentActivity and EfficiencyList on every call.
 * Replacing the batch with setActiveBatch therefore changes all of these answers at once.
 */
package com.cms.plugin.dashboard.core;

import com.cms.common.resource.BasicResource;

public class DashboardResource extends BasicResource{
	
	private String resourceName;
	private String departmentName;
	private String departmentCode;
	
	private Batch activeBatch = new Batch();	
	
	public DashboardResource(String id, String name, String deptCode, String deptName)
	{
		super();
		
		// Marks the resource as not an outside service and stores the id as its resource code
		// before the local fields are filled.
		setOutsideService(false);
		setResourceCode(id);
		setDepartmentCode(deptCode);
	    resourceName = name;
	    departmentName = deptName;
	}
	
	public void setResourceName(String name)
	{
		resourceName = name;
	}
	
	public void setDepartmentCode(String deptCode)
	{
		departmentCode = deptCode;
	}
	
	public void setDepartmentName(String deptName)
	{
		departmentName = deptName;
	}
	
	/**
	 * Returns this class's own field, which the constructor and setDepartmentCode fill.
	 */
	@Override
	public String getDepartmentCode()
	{
		return departmentCode;
	}
	
	public void setActiveBatch(Batch b)
	{
		activeBatch = b;
	}
	
	public Batch getActiveBatch()
	{
		return activeBatch;
	}
	
	public String getStatus()
	{
		return activeBatch.getCurrentActivity().getStatus();
	}
	
	public String getMode()
	{
		return activeBatch.getCurrentActivity().getMode();
	}
	
	public String getType()
	{
		return activeBatch.getCurrentActivity().getType();
	}
	
	public String getDownTimeCode()
	{
		return activeBatch.getCurrentActivity().getDownTimeCode();
	}
	
	public String getResourceName()
	{
		return resourceName;
	}
	
	public String getDepartmentName()
	{
		return departmentName;
	}
	
	public float getOperationalEfficiency()
	{
		return activeBatch.getEfficiencyList().getOperationalEfficiency();
	}
	
	public float getThroughputEfficiency()
	{
		return activeBatch.getEfficiencyList().getThroughputEfficiency();
	}
	
	public float getMaterialEfficiency()
	{
		return activeBatch.getEfficiencyList().getMaterialEfficiency();
	}
	
	public float getLabourEfficiency()
	{
		return activeBatch.getEfficiencyList().getLabourEfficiency();
	}

}
