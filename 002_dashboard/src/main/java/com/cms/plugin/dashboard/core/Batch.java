/*
 * Holds what the dashboard shows for one batch: identifying fields, the current activity,
 * efficiency figures and several record lists. Production summaries, scrap, events and loaded
 * material start as empty lists and grow only through the add methods. Efficiencies, activity and
 * both labour lists are replaced as a whole through setters. Callers walk each list with a count
 * getter and an index getter, so the list objects themselves are never handed out. Two search
 * methods scan production summaries in insertion order and return the first match or null.
 */
package com.cms.plugin.dashboard.core;

import com.cms.common.dates.ComplexDate;

public class Batch {

	private long batchID;						
	private ComplexDate reportDate = new ComplexDate(); 
	/**
	 * Reads as -1 until setReportShift is called.
	 */
	private int reportShift = -1;
	private String shiftGroup = "";
	private CurrentActivity currentActivity = new CurrentActivity();
	
	private EfficiencyList currentEfficiencies = new EfficiencyList();		
	private ProductionSummaryRecordList productionSummaryList = new ProductionSummaryRecordList();
	
	private MaterialList materialsLoaded = new MaterialList();
	private ScrapList componentScrapList = new ScrapList();
	private EventList eventList = new EventList();
	/**
	 * Consumed and current labour are held apart, and each is swapped as a whole by its own setter
	 * instead of being appended to.
	 */
	private LabourList consumedLabourList = new LabourList();
	private LabourList currentLabourList = new LabourList();
	
	public Batch()
	{
		
	}
	
	public void setBatchID(long ID)
	{
		batchID = ID;
	}
	
	public void setReportDate(ComplexDate date)
	{
		reportDate = date;
	}
	
	public void setReportShift(int shift)
	{
		reportShift = shift;
	}
	
	public void setShiftGroup(String group)
	{
		shiftGroup = group;
	}
	
	public void setEfficiencyList(EfficiencyList list)
	{
		currentEfficiencies = list;
	}
	
	public void setCurrentActivity(CurrentActivity activity)
	{		
		currentActivity = activity;
	}
	
	public void addProductionSummary(ProductionSummaryRecord record)
	{		
		productionSummaryList.addProductionSummaryRecord(record);
	}
	
	public void addComponentScrap(Scrap scrap)
	{
		componentScrapList.addScrap(scrap);
	}
	
	public void addEvent(Event event)
	{
		eventList.addEvent(event);
	}
	
	public void addLoadedMaterial(Material material)
	{
		materialsLoaded.addMaterial(material);
	}	
	
	public void setConsumedLabourList(LabourList list)
	{
		consumedLabourList = list;
	}
	
	public void setCurrentLabourList(LabourList list)
	{
		currentLabourList = list;
	}
	
	// Getters
	
	public long getBatchID()
	{
		return batchID;
	}
	
	public ComplexDate getReportDate()
	{
		return reportDate;
	}
	
	public int getReportShift()
	{
		return reportShift;
	}
	
	public String getShiftGroup()
	{
		return shiftGroup;
	}
	
	public EfficiencyList getEfficiencyList()
	{
		return currentEfficiencies;
	}
	
	public CurrentActivity getCurrentActivity()
	{
		return currentActivity;
	}
	
	public int getEventCount()
	{
		return eventList.getDataCount();
	}
	
	public Event getEvent(int index)
	{
		return eventList.getEvent(index);
	}
	
	public int getProductionSummaryCount()
	{
		return productionSummaryList.getDataCount();
	}
	
	public ProductionSummaryRecord getProductionSummary(int index)
	{
		return productionSummaryList.getProductionSummaryRecord(index);
	}

	public int getComponentScrapCount()
	{
		return componentScrapList.getDataCount();
	}
	
	public Scrap getComponentScrap(int index)
	{
		return componentScrapList.getScrap(index);
	}
	
	public int getLoadedMaterialCount()
	{
		return materialsLoaded.getDataCount();
	}
	
	public Material getLoadedMaterial(int index)
	{
		return materialsLoaded.getMaterial(index);
	}
	
	public int getConsumedLabourCount()
	{
		return consumedLabourList.getDataCount();
	}
	
	public Labour getConsumedLabour(int index)
	{
		return consumedLabourList.getLabour(index);
	}
	
	public int getCurrentLabourCount()
	{
		return currentLabourList.getDataCount();
	}
	
	public Labour getCurrentLabour(int index)
	{
		return currentLabourList.getLabour(index);
	}
	
	/**
	 * Gets the ProductionSummaryRecord associated with the current job
	 * @return the first record without a completion date, or null
	 */
	public ProductionSummaryRecord getCurrentProductionSummary()
	{
		ProductionSummaryRecord record;
		
		// The scan runs in insertion order, so if several records have an empty completion date,
		// the one added first wins. Every record needs a non-null completion date, because
		// sameDate is called on it against ComplexDate.EMPTY_DATE.
		for (int i = 0; i < productionSummaryList.getDataCount(); i++)
		{
			record = productionSummaryList.getProductionSummaryRecord(i);
			
			if (record.getCompletionDate().sameDate(ComplexDate.EMPTY_DATE))
			{
				return record;
			}
		}
		
		return null;
	}
	
	public ProductionSummaryRecord getSummaryForLabour(long entryNumber)
	{
		ProductionSummaryRecord record;
		
		// An argument of -1 means no labour entry, and null comes back without a scan. Otherwise
		// the first record with an equal labour entry number is returned. For example, records
		// numbered 5, 7, 7 with argument 7 give the second record.
		if (entryNumber != -1)
		{
			for (int i = 0; i < productionSummaryList.getDataCount(); i++)
			{
				record = productionSummaryList.getProductionSummaryRecord(i);
				
				if (record.getLabourEntryNumber() == entryNumber)
				{
					return record;
				}
			}
		}
		
		return null;
	}
	
}
