/*
 * Describes a department by code, name, plant and outside-service flag, and owns a
 * BasicResourceList of its resources. Identity is the code alone: compareTo, equals and hashCode
 * all use only the code. Sorting therefore orders by code, and two departments with the same code
 * but a different plant or name count as equal.
 */
package com.cms.common.resource;

import com.cms.common.scheduler_refactored.core.DepartmentShifts;

public class BasicDepartment implements Comparable {
	protected String plant = "";
	protected String code = "";
	protected String name = "";
	protected boolean outsideService = false;
	protected BasicResourceList resources = new BasicResourceList();
	/**
	 * Null until setDepartmentShifts is called, since the constructor does not set it.
	 */
	protected DepartmentShifts departmentShifts;
	
	public BasicDepartment(String code, String name, String plant, boolean outsideService)
	{
		this.plant = plant;
		this.code = code;
		this.name = name;
		this.outsideService = outsideService;
	}
	
	public boolean isOutsideService()
	{
		return outsideService;
	}
	
	public void addResource(BasicResource res)
	{
		resources.addResource(res);
	}
	
	public BasicResource getResource(int index)
	{
		return resources.getBasicResource(index);
	}
	
	public void removeResource(int index)
	{
		resources.removeResource(index);
	}
	
	public int getResourceCount()
	{
		return resources.getDataCount();
	}
	
	public void clearResources()
	{
		resources.clearData();
	}
	
	public String getCode()
	{
		return code;
	}
	
	public String getName()
	{
		return name;
	}	
	
	public String getPlant()
	{
		return plant;
	}

	/**
	 * Casts without a type check, so comparing to a non-department throws ClassCastException;
	 * ordering is plain String order of codes, e.g. "A10" sorts before "A2".
	 */
	public int compareTo(Object o)
	{
		BasicDepartment bd = (BasicDepartment) o;
		return code.compareTo(bd.getCode());
	}
	
	public boolean equals(Object o)
	{
		if(o instanceof BasicDepartment)
		{
			BasicDepartment bd = (BasicDepartment) o;
			if(code.equals(bd.getCode()))
				return true;
			else
				return false;
		}
		else
			return false;
	}
	
	public int hashCode()
	{
		return code.hashCode();
	}
	
	/**
	 * @return Returns the departmentShifts.
	 */
	public DepartmentShifts getDepartmentShifts() {
		return departmentShifts;
	}
	/**
	 * @param departmentShifts The departmentShifts to set.
	 */
	public void setDepartmentShifts(DepartmentShifts departmentShifts) {
		this.departmentShifts = departmentShifts;
	}
}
