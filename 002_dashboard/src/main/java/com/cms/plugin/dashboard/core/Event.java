/*
 * Mutable record of one reported event. It carries a code, description and identifiers, reason and
 * indirect codes, and the job, part, sequence and serial it refers to. It also holds a reported
 * quantity with units and a creation date. Batch appends events through addEvent and exposes them
 * by index. Object fields stay null and numbers stay zero until their setters run, so readers must
 * allow for null strings and a null create date.
 */
package com.cms.plugin.dashboard.core;

import com.cms.common.dates.ComplexDate;

public class Event {
	
	private String code;
	private String description;
	private String id;
	private String userID;
	private String employeeID;
	private String reasonCode;
	private String indirectCode;
	private String job;
	private String part;
	private int sequence;
	private long serial;
	private double reportQuantity;
	private String units;
	private ComplexDate createDate;
	
	public Event()
	{
		
	}
	
	public void setJob(String val)
	{
		job = val;
	}
	
	public String getJob()
	{
		return job;
	}
	
	public void setPart(String val)
	{
		part = val;
	}
	
	public String getPart()
	{
		return part;
	}
	
	public void setSequence(int val)
	{
		sequence = val;
	}
	
	public int getSequence()
	{
		return sequence;
	}
	
	public void setSerial(long val)
	{
		serial = val;
	}
	
	public long getSerial()
	{
		return serial;
	}
	
	public void setReportQuantity(double val)
	{
		reportQuantity = val;
	}
	
	public double getReportQuantity()
	{
		return reportQuantity;
	}
	
	public void setUnits(String val)
	{
		units = val;
	}
	
	public String getUnits()
	{
		return units;
	}
	
	public void setCreateDate(ComplexDate val)
	{
		createDate = val;
	}
	
	public ComplexDate getCreateDate()
	{
		return createDate;
	}
	
	/**
	 * The fields named code, description and id are exposed through accessors that carry an Event
	 * prefix.
	 */
	public void setEventCode(String value)
	{
		code = value;
	}
	
	public String getEventCode()
	{
		return code;
	}
	
	public void setEventDescription(String value)
	{
		description = value;
	}
	
	public String getEventDescription()
	{
		return description;
	}
	
	public void setEventID(String value)
	{
		id = value;
	}
	
	public String getEventID()
	{
		return id;
	}
	
	public void setUserID(String value)
	{
		userID = value;
	}
	
	public String getUserID()
	{
		return userID;
	}
	
	public void setEmployeeID(String value)
	{
		employeeID = value;
	}
	
	public String getEmployeeID()
	{
		return employeeID;
	}
	
	public void setReasonCode(String val)
	{
		reasonCode = val;
	}
	
	public String getReasonCode()
	{
		return reasonCode;
	}
	
	public void setIndirectCode(String val)
	{
		indirectCode = val;
	}
	
	public String getIndirectCode()
	{
		return indirectCode;
	}
}
