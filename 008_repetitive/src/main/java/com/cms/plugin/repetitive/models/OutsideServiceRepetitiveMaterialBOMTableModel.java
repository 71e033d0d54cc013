/*
 * Shows one material of a BOM as a grid with one column per day and a row count that grows with
 * the material's maximum shifts. Rows 0 to 5 are demand, four outside-service vendor figures and
 * planned receipts. From row getOffsetToShiftRow onward, the grid has one remaining-quantity row
 * per shift, then an actual-receipts row, then net balance. A subclass can move the start of the
 * shift rows by overriding getOffsetToShiftRow.
 */
package com.cms.plugin.repetitive.models;

import com.cms.common.dates.ComplexDate;
import com.cms.plugin.repetitive.core.BOMData;
import com.cms.plugin.repetitive.core.DayBOMData;

public class OutsideServiceRepetitiveMaterialBOMTableModel extends MaterialBOMModel
{

	public OutsideServiceRepetitiveMaterialBOMTableModel(BOMData bomData, int resourceIndex, int bomLevel, int materialIndex, int unitsPerParent, boolean displayDemandAsHourly)
	{
		super(bomData, resourceIndex, bomLevel, materialIndex, unitsPerParent, displayDemandAsHourly);
	}

	public int getRowCount()
	{
		// Eight fixed rows plus one per shift; with 3 shifts that is 11 rows: 0 to 5 fixed, shifts
		// at 6 to 8, then rows 9 and 10.
		return 8 + getMaterial().getMaximumShifts();
	}
	
	public Object getValueAt(int row, int column)
	{
		DayBOMData dayBOMData = getMaterial().getDayBOMData(column); 
		ComplexDate date = dayBOMData.getDate();
		// The day of week is -1 when the day has no date; it is passed to getShiftForSequence to
		// map a shift position to that day's shift.
		int dayOfWeek = (date == null) ? -1 : date.dayOfWeek();

		//Demand
		if (row == 0)
		{
			return dayBOMData.getSystemDemand() + dayBOMData.getForecastDemand();
		}
		//Net required by outside service vendor
		else if (row == 1)
		{
			// Each vendor row returns null when the day carries no outside-service details.
			DayBOMData.OutsideServiceMaterialDetails outsideServiceMaterialDetails = dayBOMData.getOutsideServiceMaterialDetails();
			if (outsideServiceMaterialDetails != null)
			{
				return outsideServiceMaterialDetails.getNetRequiredByVendor();
			}
			else
			{
				return null;
			}
		}
		//Plan to ship
		else if (row == 2)
		{
			DayBOMData.OutsideServiceMaterialDetails outsideServiceMaterialDetails = dayBOMData.getOutsideServiceMaterialDetails();
			if (outsideServiceMaterialDetails != null)
			{
				return outsideServiceMaterialDetails.getPlanToShipToVendor();
			}
			else
			{
				return null;
			}
		}		
		//Balance Required at Vendor
		else if (row == 3)
		{
			DayBOMData.OutsideServiceMaterialDetails outsideServiceMaterialDetails = dayBOMData.getOutsideServiceMaterialDetails();
			if (outsideServiceMaterialDetails != null)
			{
				return outsideServiceMaterialDetails.getBalanceRequiredAtVendor();
			}
			else
			{
				return null;
			}
		}
		//Balance at Vendor
		else if (row == 4)
		{
			DayBOMData.OutsideServiceMaterialDetails outsideServiceMaterialDetails = dayBOMData.getOutsideServiceMaterialDetails();
			if (outsideServiceMaterialDetails != null)
			{
				return outsideServiceMaterialDetails.getBalanceAtVendor();
			}
			else
			{
				return null;
			}
		}
		//Planned receipts
		else if (row == 5) // Planned Receipts
		{
			return dayBOMData.getPlannedReceipts();
		}
		else
		{
			// Rows from the shift offset onward are renumbered from zero so they can be compared
			// with the shift count.
			int shiftRow = row - getOffsetToShiftRow();
			if (shiftRow < getMaterial().getMaximumShifts())
			{
				// The shift position on this weekday is resolved to a shift before the day is
				// asked for its remaining quantity.
				return dayBOMData.getRemainingQuantity(getMaterial().getShiftForSequence(dayOfWeek, shiftRow));
			}
			else
			{
				// The row just after the last shift shows actual receipts only for repetitive
				// materials; otherwise it falls through to net balance, so with 3 shifts rows 9
				// and 10 both show net balance.
				if (getMaterial().isRepetitive() && shiftRow == getMaterial().getMaximumShifts())
				{
					return dayBOMData.getActualReceipts();
				}
				else // Net Balance
				{
					return dayBOMData.getNetBalance();
				}
			}
		}
	}

	protected int getOffsetToShiftRow()
	{
		return 6;
	}

	protected int getPlannedDemandRow()
	{
		return -1;
	}
}
