/*
 * One production report under a ProductionSummaryRecord. It holds part number, serial, lot, units,
 * creation date, quantity and labour entry number, plus the material it consumed.
 * ProductionSummaryRecord.addReportingDetail sets the parent link, and addConsumedMaterial sets
 * each Material's parent to this detail. This gives two-way links from summary to detail to
 * material.
 */
package com.cms.plugin.dashboard.core;

import com.cms.common.dates.ComplexDate;

public class ReportingDetail {
	
	private String partNumber;
	private long serial;
	private String lot;
	private String units;
	/**
	 * ReportingDetailList.getLatestDetail calls lessThan on this value, so a detail placed in a
	 * list needs a non-null create date.
	 */
	private ComplexDate createDate;
	private double reportingQuantity;
	private long labourEntryNumber;
	private MaterialList consumedMaterial = new MaterialList();
	private ProductionSummaryRecord parent;

	public ReportingDetail()
	{
		
	}
	
	public void setParent(ProductionSummaryRecord summary)
	{
		parent = summary;
	}
	
	public void setPartNumber(String value)
	{
		partNumber = value;
	}
	
	public void setSerial(long value)
	{
		serial = value;
	}
	
	public void setLot(String value)
	{
		lot = value;
	}
	
	public void setUnits(String value)
	{
		units = value;
	}
	
	public void setCreateDate(ComplexDate date)
	{
		createDate = date;
	}
	
	public void setReportingQuantity(double value)
	{
		reportingQuantity = value;
	}
	
	public void setLabourEntryNumber(long value)
	{
		labourEntryNumber = value;
	}
	
	public ProductionSummaryRecord getParent()
	{
		return parent;
	}
	
	public String getPartNumber()
	{
		return partNumber;
	}
	
	public long getSerial()
	{
		return serial;
	}
	
	public String getLot()
	{
		return lot;
	}
	
	public String getUnits()
	{
		return units;
	}
	
	public ComplexDate getCreateDate()
	{
		return createDate;
	}
	
	public double getReportingQuantity()
	{
		return reportingQuantity;
	}
	
	public long getLabourEntryNumber()
	{
		return labourEntryNumber;
	}
	
	public void addConsumedMaterial(Material material)
	{
		consumedMaterial.addMaterial(material);
		material.setParent(this);
	}
	
	/**
	 * The index runs from 0 to getMaterialCount() minus one. Outside that range, the ArrayList
	 * inside MaterialList throws.
	 */
	public Material getConsumedMaterialMaterial(int index)
	{
		return consumedMaterial.getMaterial(index);
	}
	
	public int getMaterialCount()
	{
		return consumedMaterial.getDataCount();
	}
}
