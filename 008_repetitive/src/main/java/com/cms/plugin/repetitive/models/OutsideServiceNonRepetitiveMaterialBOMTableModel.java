/*
 * Shows one material of a BOM as a fixed seven-row grid with one column per day, each cell read
 * from that day's DayBOMData. Rows 0, 5 and 6 come straight from the day data: demand, planned
 * receipts and net balance. Rows 1 to 4 come from the day's outside-service details and are blank
 * when the day has none. No cell can be edited.
 */
package com.cms.plugin.repetitive.models;

import com.cms.common.dates.ComplexDate;
import com.cms.plugin.repetitive.core.BOMData;
import com.cms.plugin.repetitive.core.DayBOMData;

public class OutsideServiceNonRepetitiveMaterialBOMTableModel extends MaterialBOMModel
{

	public OutsideServiceNonRepetitiveMaterialBOMTableModel(BOMData bomData, int resourceIndex, int bomLevel, int materialIndex, int unitsPerParent, boolean displayDemandAsHourly)
	{
		super(bomData, resourceIndex, bomLevel, materialIndex, unitsPerParent, displayDemandAsHourly);
	}

	public int getRowCount()
	{
		// Matches the rows 0 to 6 handled in getValueAt.
		return 7;
	}
	
	public Object getValueAt(int row, int column)
	{
		DayBOMData dayBOMData = getMaterial().getDayBOMData(column); 
		ComplexDate date = dayBOMData.getDate();
		int dayOfWeek = (date == null) ? -1 : date.dayOfWeek();

		DayBOMData.OutsideServiceMaterialDetails outsideServiceMaterialDetails = dayBOMData.getOutsideServiceMaterialDetails();
		
		//Demand
		if (row == 0)
		{
			// Demand adds system and forecast demand; for example, 40 system and 10 forecast shows
			// 50.
			return dayBOMData.getSystemDemand() + dayBOMData.getForecastDemand();
		}
		//Net required by outside service vendor
		else if (row == 1 && outsideServiceMaterialDetails != null)
		{
			return outsideServiceMaterialDetails.getNetRequiredByVendor();
		}
		//Plan to ship
		else if (row == 2 && outsideServiceMaterialDetails != null)
		{
			return outsideServiceMaterialDetails.getPlanToShipToVendor();
		}		
		//Balance Required at Vendor
		else if (row == 3 && outsideServiceMaterialDetails != null)
		{
			return outsideServiceMaterialDetails.getBalanceRequiredAtVendor();
		}
		//Balance at Vendor
		else if (row == 4 && outsideServiceMaterialDetails != null)
		{
			return outsideServiceMaterialDetails.getBalanceAtVendor();
		}
		//Planned receipts
		else if (row == 5) // Planned Receipts
		{
			return dayBOMData.getPlannedReceipts();
		}
		//Net balance
		else if (row == 6)
		{
			return dayBOMData.getNetBalance();
		}

		// Reached by rows 1 to 4 without outside-service details and by any row above 6.
		return null;
	}

	public boolean isCellEditable(int row, int column)
	{
		return false;
	}
}
