/*
 * One labour entry: an employee's identity, class, group and department, the mode they are booked
 * under, a rate factor, and start and end dates. Batch.getSummaryForLabour matches the entry
 * number against a production summary's labour entry number to find the summary this work belongs
 * to. Batch keeps entries in separate consumed and current LabourList instances.
 */
package com.cms.plugin.dashboard.core;

import com.cms.common.dates.ComplexDate;

public class Labour {

	private long entryNumber;
	private String employeeID;
	private String firstName;
	private String lastName;
	private String classCode;
	private String groupCode;
	
	private String employeeDepartment;
	/**
	 * Defaults to MODE_RUN, so an entry whose mode is never set reads as run time rather than
	 * empty.
	 */
	private String mode = CurrentActivity.MODE_RUN;
	private double rateFactor;
		
	/**
	 * Both dates stay null until their setters run.
	 */
	private ComplexDate startDate;
	private ComplexDate endDate;
	
	public void setEntryNumber(long value)
	{
		entryNumber = value;
	}
	
	public long getEntryNumber()
	{
		return entryNumber;
	}
	
	public void setEmployeeDepartment(String value)
	{
		employeeDepartment = value;
	}
	
	public String getEmployeeDepartment()
	{
		return employeeDepartment;
	}
	
	public void setEmployeeID(String value)
	{
		employeeID = value;
	}
	
	public String getEmployeeID()
	{
		return employeeID;
	}
	
	public void setFirstName(String value)
	{
		firstName = value;
	}
	
	public String getFirstName()
	{
		return firstName;
	}
	
	public void setLastName(String value)
	{
		lastName = value;
	}
	
	public String getLastName()
	{
		return lastName;
	}
	
	public void setClassCode(String value)
	{
		classCode = value;
	}
	
	public String getClassCode()
	{
		return classCode;
	}
	
	public void setGroupCode(String value)
	{
		groupCode = value;
	}
	
	public String getGroupCode()
	{
		return groupCode;
	}
	
	public void setMode(String value)
	{
		mode = value;
	}
	
	public String getMode()
	{
		return mode;
	}
	
	public void setRateFactor(double value)
	{
		rateFactor = value;
	}
	
	public double getRateFactor()
	{
		return rateFactor;
	}
	
	public void setStartDate(ComplexDate value)
	{
		startDate = value;
	}
	
	public ComplexDate getStartDate()
	{
		return startDate;
	}
	
	public void setEndDate(ComplexDate value)
	{
		endDate = value;
	}
	
	public ComplexDate getEndDate()
	{
		return endDate;
	}
}
