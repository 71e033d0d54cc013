/*
 * Ordered wrapper around an ArrayList of ProductionSummaryRecord. Order matters because Batch's
 * searches return the first match. getProductionSummaryRecord throws IndexOutOfBoundsException for
 * an out-of-range index.
 */
package com.cms.plugin.dashboard.core;

import java.util.ArrayList;

public class ProductionSummaryRecordList {
	
	private ArrayList<ProductionSummaryRecord> productionSummaryRecords = new ArrayList<ProductionSummaryRecord>();
	
	public ProductionSummaryRecordList()
	{
		
	}
	
	public void addProductionSummaryRecord(ProductionSummaryRecord record)
	{
		productionSummaryRecords.add(record);
	}
	
	public ProductionSummaryRecord getProductionSummaryRecord(int index)
	{
		return productionSummaryRecords.get(index);
	}

	public int getDataCount() {
		return productionSummaryRecords.size();
	}

}
