/*
 * Snapshot of what a resource is doing now: an active or inactive status, a mode, a type and
 * downtime details. A new instance reads as inactive, with empty strings, ComplexDate.EMPTY_DATE
 * as the down start and zero duration. Values change only through the setters, which store
 * whatever they are given without checking it against the constants.
 */
package com.cms.plugin.dashboard.core;

import com.cms.common.dates.ComplexDate;

public class CurrentActivity {
	
	// Status Codes
	public static final String STATUS_ACTIVE = "Active";
	public static final String STATUS_INACTIVE = "Inactive";
	
	// Mode Codes
	public static final String MODE_SETUP = "Setup";
	/**
	 * setMode here and Labour.setMode accept any string, so these values are a shared vocabulary
	 * and not enforced. Labour defaults to MODE_RUN.
	 */
	public static final String MODE_RUN = "Run";
	public static final String MODE_DOWN = "Down";
	public static final String MODE_MAINTENANCE = "Maintenance";
	public static final String MODE_IDLE = "Idle";	
	public static final String MODE_REWORK_RUN = "Rework Run";
	public static final String MODE_REWORK_SETUP = "Rework Setup";			
	
	private String status = STATUS_INACTIVE;
	private String mode = "";
	private String type = "";
	private String downTimeCode = "";
	private ComplexDate downStartDate = ComplexDate.EMPTY_DATE;
	/**
	 * Holds only what setDurationSinceDown stores and is not derived from downStartDate, so a
	 * caller must set both to keep them consistent.
	 */
	private long durationSinceDown = 0;
	private String plantTimeZone = "";
	
	public CurrentActivity()
	{
		
	}
	
	public void setDurationSinceDown(long duration)
	{
		durationSinceDown = duration;
	}
	
	public void setPlantTimeZone(String timeZone)
	{
		plantTimeZone = timeZone;
	}
	
	public void setStatus(String state)
	{
		status = state;
	}
	
	public void setMode(String newMode)
	{
		mode = newMode;
	}
	
	public void setType(String newType)
	{
		type = newType;
	}	
	
	public void setDownTimeCode(String downCode)
	{
		downTimeCode = downCode;
	}
	
	public void setDownStartDate(ComplexDate date)
	{
		downStartDate = date;
	}
	
	public String getStatus()
	{
		return status;
	}
	
	public String getMode()
	{
		return mode;
	}
	
	public String getType()
	{
		return type;
	}
	
	public String getDownTimeCode()
	{
		return downTimeCode;
	}
	
	public ComplexDate getDownStartDate()
	{
		return downStartDate;
	}
	
	public long getDurationSinceDown()
	{
		return durationSinceDown;
	}
	
	public String getPlantTimeZone()
	{
		return plantTimeZone;
	}
}
