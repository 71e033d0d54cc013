/*
 * One material line: part, sequence, serial and lot; actual and standard usage, each paired with a
 * unit; stock location and job; machine-loaded and posted flags; and a transaction date. The same
 * type is used in two places. Batch.addLoadedMaterial lists material on the machine, and
 * ReportingDetail.addConsumedMaterial records consumption and points the parent back at that
 * detail. String fields start empty rather than null, while the transaction date and parent stay
 * null until set.
 */
package com.cms.plugin.dashboard.core;

import com.cms.common.dates.ComplexDate;

public class Material {
	
	private String part = "";
	private int sequence;
	private long serial;
	private String lot = "";
	private double actualUsage;
	private String actualUsageUnit = "";
	private String stockLocation = "";
	private double standardUsage;
	private String standardUsageUnit = "";
	private String jobNumber = "";
	private boolean loadedOnMachine;
	private boolean posted;
	private ComplexDate transactionDate;
	private ReportingDetail parent;
	
	public Material()
	{
		
	}
	
	public void setPosted(boolean value)
	{
		posted = value;
	}
	
	public void setTransactionDate(ComplexDate value)
	{
		transactionDate = value;
	}
	
	public void setParent(ReportingDetail detail)
	{
		parent = detail;
	}
	
	public void setLoadedOnMachine(boolean value)
	{
		loadedOnMachine = value;
	}
	
	public void setMaterialJob(String job)
	{
		jobNumber = job;
	}
	
	public void setMaterialPart(String item)
	{
		part = item;
	}
	
	public void setMaterialSequence(int seq)
	{
		sequence = seq;
	}
	
	public void setMaterialLot(String value)
	{
		lot = value;
	}
	
	public void setMaterialSerial(long value)
	{
		serial = value;
	}
	
	/**
	 * Value and unit are set together, so a usage figure never keeps a unit left over from an
	 * earlier call.
	 */
	public void setActualUsage(double value, String unit)
	{
		actualUsage = value;
		actualUsageUnit = unit;
	}
	
	public void setStandardUsage(double value, String unit)
	{
		standardUsage = value;
		standardUsageUnit = unit;
	}
	
	public void setStockLocation(String loc)
	{
		stockLocation = loc;
	}
	
	public boolean isPosted()
	{
		return posted;
	}
	
	public ComplexDate getTransactionDate()
	{
		return transactionDate;
	}
	
	public ReportingDetail getParent()
	{
		return parent;
	}
	
	public boolean getLoadedOnMachine()
	{
		return loadedOnMachine;
	}
	
	public String getMaterialJob()
	{
		return jobNumber;
	}
	
	public String getMaterialPart()
	{
		return part;
	}
	
	public int getMaterialSequence()
	{
		return sequence;
	}
	
	public String getMaterialLot()
	{
		return lot;
	}
	
	public long getMaterialSerial()
	{
		return serial;
	}
	
	public double getActualUsage()
	{
		return actualUsage;
	}
	
	public double getStandardUsage()
	{
		return standardUsage;
	}
	
	public String getActualUsageUnit()
	{
		return actualUsageUnit;
	}
	
	public String getStandardUsageUnit()
	{
		return standardUsageUnit;
	}
	
	public String getStockLocation()
	{
		return stockLocation;
	}

}
