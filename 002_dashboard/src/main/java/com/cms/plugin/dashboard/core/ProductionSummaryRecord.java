/*
 * Production summary for one job, part and sequence. It holds good and scrap quantities, units,
 * start and completion dates, a time figure, and a labour entry number that links it to a Labour
 * entry. It owns a list of ReportingDetail entries and a list of Scrap entries, and adding either
 * through this class points the child's parent back at this record. Batch picks the current record
 * by its completion date and finds the record for a labour entry by labourEntryNumber.
 */
package com.cms.plugin.dashboard.core;

import com.cms.common.dates.ComplexDate;

public class ProductionSummaryRecord {

	private String part;
	private int sequence;
	private String job;
	private String units;
	private double scrapQuantity;
	private double goodQuantity;
	private ComplexDate startDate;
	/**
	 * Batch.getCurrentProductionSummary calls sameDate on this value against
	 * ComplexDate.EMPTY_DATE to find the open record. It therefore needs a non-null value, with
	 * EMPTY_DATE used for an unfinished job.
	 */
	private ComplexDate completionDate;
	private double time;
	private long labourEntryNumber;
	private ReportingDetailList reportingDetails = new ReportingDetailList();
	private ScrapList scrapList = new ScrapList();
	
	public ProductionSummaryRecord()
	{
		
	}
	
	public void setTime(double value)
	{
		time = value;
	}
	
	public void setLabourEntryNumber(long value)
	{
		labourEntryNumber = value;
	}
	
	public void setPart(String value)
	{
		part = value;
	}
	
	public void setSequence(int value)
	{
		sequence = value;
	}
	
	public void setJob(String value)
	{
		job = value;
	}
	
	public void setUnits(String value)
	{
		units = value;
	}
	
	public void setScrapQuantity(double value)
	{
		scrapQuantity = value;
	}
	
	public void setGoodQuantity(double value)
	{
		goodQuantity = value;
	}
	
	public void setStartDate(ComplexDate value)
	{
		startDate = value;
	}
	
	public void setCompletionDate(ComplexDate value)
	{
		completionDate = value;
	}
	
	public double getTime()
	{
		return time;
	}
	
	public long getLabourEntryNumber()
	{
		return labourEntryNumber;
	}
	
	public String getPart()
	{
		return part;
	}
	
	public int getSequence()
	{
		return sequence;
	}
	
	public String getJob()
	{
		return job;
	}
	
	public String getUnits()
	{
		return units;
	}
	
	public double getScrapQuantity()
	{
		return scrapQuantity;
	}
	
	public double getGoodQuantity()
	{
		return goodQuantity;
	}
	
	public ComplexDate getStartDate()
	{
		return startDate;
	}
	
	public ComplexDate getCompletionDate()
	{
		return completionDate;
	}
	
	public int getReportingDetailCount()
	{
		return reportingDetails.getDataCount();
	}	
	
	public int getScrapCount()
	{
		return scrapList.getDataCount();
	}
	
	/**
	 * Adding through this method, rather than to the list directly, keeps detail.getParent()
	 * pointing at this record.
	 */
	public void addReportingDetail(ReportingDetail detail)
	{
		reportingDetails.addReportingDetail(detail);
		detail.setParent(this);
	}
	
	public ReportingDetail getReportingDetail(int index)
	{
		return reportingDetails.getReportingDetail(index);
	}
	
	public void addScrap(Scrap scrap)
	{
		scrapList.addScrap(scrap);
		scrap.setParent(this);
	}
	
	public Scrap getScrap(int index)
	{
		return scrapList.getScrap(index);
	}
	
	public ReportingDetail getLatestDetail()
	{
		return reportingDetails.getLatestDetail();
	}

}
