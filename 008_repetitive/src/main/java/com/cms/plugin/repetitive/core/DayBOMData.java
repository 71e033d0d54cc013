/*
 * Holds one day's planning quantities for a part (demand, receipts, safety stock, net balance,
 * remaining quantity), along with per-shift ShiftBOMInfo slots. setShiftData fills the slots and
 * builds the sequence lookup, and the day totals and getShiftCount then walk that lookup. The
 * per-shift getters treat shift -1, which the lookups return when nothing is found, as absent and
 * return null, 0 or false. The setters do not check for -1, and they log a warning when the
 * shift's slot is empty.
 */
package com.cms.plugin.repetitive.core;

import com.cms.common.dates.ComplexDate;
import com.cms.common.dates.ComplexTime;
import com.cms.common.scheduler_refactored.core.Shift;

import java.util.Arrays;
import java.util.Comparator;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * @brief Represents data contained in the BOM for a single day
 * 
 * The data is represented as a single chunk of data for the whole
 * day, as well as an array for each shift, which contains the same type of data
 * for that particular shift.
 * 
 * The shift data is indexed by the shift number, and a separate lookup
 * gives the shift number for each position in sequence order.
 */
public class DayBOMData
{
	// BOM date for which we are storing data
	private ComplexDate bomDate;

	private double systemDemand;
	private double forecastDemand;
	private double plannedDemand;
	private double actualReceipts;
	/**
	 * When nonzero, this value is returned by both getPlannedReceipts and getRemainingQuantity in
	 * place of the per-shift sums.
	 */
	private double pastDuePlannedReceipts;
	
	private double safetyStockLevel;

	private double netToShip;
	private double netBalance; 
	/**
	 * Read only by getRemainingQuantity() when no shifts are defined, and otherwise ignored in
	 * favour of the per-shift sum.
	 */
	private double remainingQuantity;
	
	private boolean isManualPlannedDemand;
	
	// dirty flag for planned demand; setting it also marks the whole day dirty
	private boolean isPlannedDemandDirty;
	
	/**
	 * Stays null until setOutsideServiceMaterialDetails is called.
	 */
	private OutsideServiceMaterialDetails outsideServiceMaterialDetails = null;
	
	// Information for each shift.
	static final public int MAX_SHIFTS = 9;
	private ShiftBOMInfo[] shiftData; // shift data indexed by shift number - 1
	private int[] sortedBySequenceShifts; // sequence order to shift number lookup
	
	/**
	 * Day-level flag, set directly or by setPlannedDemandDirty(true). It is separate from each
	 * shift's own dirty flag.
	 */
	private boolean isDirty;
	
	private static Logger logger = LogManager.getLogger(DayBOMData.class);
	
	
	/**
	 * All slots start empty and the lookup has length zero, so getShiftCount is 0 and the totals
	 * see no shifts until setShiftData runs.
	 */
	public DayBOMData()
	{
		shiftData = new ShiftBOMInfo[MAX_SHIFTS];
		sortedBySequenceShifts = new int[0];
	}
	
	
	/**
	 * Stores the caller's array itself, so later changes to its elements are seen here. The array
	 * needs at least MAX_SHIFTS entries or the loop throws ArrayIndexOutOfBoundsException.
	 */
	public void setShiftData(ShiftBOMInfo[] shiftData)
	{
		this.shiftData = shiftData;
		
		int maxShifts = 0;
		
		// Sorting a separate copy leaves shiftData in shift-number order, which the shift - 1
		// indexing relies on.
		Shift[] tmpShifts = new Shift[MAX_SHIFTS];
		for (int i = 0; i < MAX_SHIFTS; i++)
		{
			tmpShifts[i] = shiftData[i];
			if (shiftData[i] != null)
			{
				maxShifts ++;
			}
		}
		
		// Example: shift 1 with sequence 2 and shift 3 with sequence 1 sort to [shift 3, shift 1,
		// null, ...].
		Arrays.sort(tmpShifts, new Comparator<Shift>()
		{
			
			@Override
			public int compare(Shift lhs, Shift rhs) 
			{
				// undefined shifts sort to the end
				int left = (lhs == null ? Integer.MAX_VALUE : lhs.getShiftSequence());
				int right = (rhs == null ? Integer.MAX_VALUE : rhs.getShiftSequence());
				if (left < right)
					return -1;
				else if (left == right)
					return 0;
				else 
					return 1;
			}
		});
		
		// Nulls sort last, so the first maxShifts entries are exactly the defined shifts. In the
		// example above the lookup becomes [3, 1].
		sortedBySequenceShifts = new int[maxShifts];
		
		for (int i = 0; i < sortedBySequenceShifts.length; i++)
		{	
			if (tmpShifts[i] == null)
			{
				break;
			}
			sortedBySequenceShifts[i] = tmpShifts[i].getShiftNumber();
		}
		
	}
		
	// getters/Setters
	
	public double getSafetyStockLevel()
	{
		return this.safetyStockLevel;
	}
	
	public void setSafetyStockLevel(double safetyStock)
	{
		this.safetyStockLevel = safetyStock;
	}
	
	/**
	 * Shift numbers are 1-based; any value other than -1 outside 1 to MAX_SHIFTS throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public ComplexTime getShiftStart(int shift)
	{
		if (shift == -1)
			return null;
		ShiftBOMInfo sbi = shiftData[shift - 1];
		if (sbi == null)
		{
			return null;
		}
		return sbi.getStartTime();
	}
	
	
	public ComplexTime getShiftEnd(int shift)
	{
		if (shift == -1)
			return null;
		
		ShiftBOMInfo sbi = shiftData[shift - 1];
		if (sbi == null)
		{
			return null;
		}
		return sbi.getEndTime();
	}
	
	/**
	 * Maps a 0-based sequence position to a shift number. With the lookup [3, 1], sequence 0 gives
	 * 3, and 2 gives -1.
	 */
	public int getShiftForSequence(int sequence)
	{
		if (sequence < 0 || sequence >= sortedBySequenceShifts.length)
			return -1;
		return sortedBySequenceShifts[sequence];
	}
	
	/**
	 * Inverse of getShiftForSequence by linear search. With [3, 1], shift 1 gives 1, and an
	 * undefined shift gives -1.
	 */
	public int getShiftSequence(int shift)
	{
		for (int i = 0; i < sortedBySequenceShifts.length; i++)
		{
			if (sortedBySequenceShifts[i] == shift)
			{
				return i;
			}
		}
		return -1;
	}
	
	public double getShiftReceipt(int shift)
	{
		if (shift == -1)
			return 0;
		
		ShiftBOMInfo sbi = shiftData[shift - 1];
		if (sbi == null)
		{
			return 0;
		}
		return sbi.getPlannedReceipt();
	}
	
	public boolean isActiveProduction(int shift)
	{
		if (shift == -1)
			return false;
		
		ShiftBOMInfo sbi = shiftData[shift - 1];
		if (sbi == null)
		{
			return false;
		}
		return sbi.isActiveProduction();
	}
	
	public double getRemainingQuantity(int shift)
	{
		if (shift == -1)
			return 0;
		
		ShiftBOMInfo sbi = shiftData[shift - 1];
		if (sbi == null)
		{
			return 0; 
		}
		return sbi.getRemainingQuantity();
	}
	
	/**
	 * Reads the shift's own dirty flag, which setShiftReceipt sets; the day-level isDirty is not
	 * consulted.
	 */
	public boolean isShiftReceiptDirty(int shift)
	{
		if (shift == -1)
			return false;
		
		ShiftBOMInfo sbi = shiftData[shift - 1];
		if (sbi == null)
		{
			return false;
		}
		return sbi.isDirty(); 
	}
	
	public boolean isScheduleSetupForShift(int shift)
	{
		if (shift == -1)
			return false;
		
		ShiftBOMInfo sbi = shiftData[shift - 1];
		if (sbi == null)
		{
			return false;
		}
		return sbi.isScheduleSetup();
	}
	
	/**
	 * Unlike the getters there is no -1 guard, and the warning formats bomDate, so setDate must be
	 * called before this is used.
	 */
	public void setScheduleSetupForShift(int shift, boolean val)
	{
		ShiftBOMInfo sbi = shiftData[shift - 1];
		if (sbi != null)
		{
			sbi.setScheduleSetup(val);
		}
		else
		{
			logger.warn("Shift " + shift + " is not defined for " + bomDate.dateToStringJavaFormat() + ".");
		}
	}
	
	public int getShiftCount()
	{
		return sortedBySequenceShifts.length;
	}
	
	/**
	 * A basis of 100 makes the factor 1, so the run quantity is the receipt floored; for example
	 * 12.7 gives 12.
	 */
	public void setShiftReceipt(int shift, double receipt)
	{
		setShiftReceipt(shift, receipt, 100.0);
	}
	
	public void setShiftReceipt(int shift, double receipt, double basis)
	{
		ShiftBOMInfo sbi = shiftData[shift - 1];
		if (sbi != null)
		{
			
			sbi.setPlannedReceipt(receipt);
			// run quantity is the receipt scaled by the basis percentage, floored to a whole number
			double runQuantity = Math.floor(receipt * (100.0 / basis)); 
			sbi.setRunQuantity(runQuantity);
			// Remaining quantity is reset to the full run, and the shift is flagged dirty for
			// isShiftReceiptDirty.
			sbi.setRemainingQuantity(runQuantity);
			sbi.setDirty(true);
		}
		else
		{
			logger.warn("Shift " + shift + " is not defined for " + bomDate.dateToStringJavaFormat() + ".");
		}
	}
		
	public double getShiftRunQuantity(int shift) 
	{
		if (shift == -1)
			return 0;
		
		ShiftBOMInfo sbi = shiftData[shift - 1];
		if (sbi != null)
		{
			return sbi.getRunQuantity();
		}
		return 0;
	}

	/**
	 * Changes only the run quantity; the planned receipt, remaining quantity and dirty flag are
	 * left as they were.
	 */
	public void setShiftRunQuantity(int shift, double runQty) 
	{
		ShiftBOMInfo sbi = shiftData[shift - 1];
		if (sbi != null)
		{
			sbi.setRunQuantity(runQty);
		}
		else
		{
			logger.warn("Shift " + shift + " is not defined for " + bomDate.dateToStringJavaFormat() + ".");
		}
	}
	
	public double getShiftCapacity(int shift)
	{
		if (shift == -1)
			return 0;
		ShiftBOMInfo sbi = shiftData[shift - 1];
		if (sbi != null)
		{
			return sbi.getCapacity();
		}
		return 0;
	}
	
	public double getMaxShiftCapacity(int shift)
	{
		if (shift == -1)
			return 0;
		
		ShiftBOMInfo sbi = shiftData[shift - 1];
		if (sbi != null)
		{
			return sbi.getMaxCapacity();
		}
		return 0;
	}
	
	public void setDate(ComplexDate val) {bomDate = val;}
	public void setSystemDemand(double val) { systemDemand = val; }
	public void setForecastDemand(double val) { forecastDemand = val; }
	public void setPlannedDemand(double val) { plannedDemand = val; }
	public boolean isManualPlannedDemand() { return isManualPlannedDemand; }
	public void setManualPlannedDemand(boolean val) { isManualPlannedDemand = val; }
	public void setActualReceipts(double val) { actualReceipts = val; }
	public void setNetToShip(double val) { netToShip = val; }
	public void setNetBalance(double val) { netBalance = val; }
	
	public ComplexDate getDate() { return bomDate; }
	public double getSystemDemand() { return systemDemand; }
	public double getForecastDemand() { return forecastDemand; }
	public double getPlannedDemand() { return plannedDemand; }
	public double getPlannedReceipts() 
	{
		// a past due value, if set, takes precedence
		if (pastDuePlannedReceipts != 0)
			return pastDuePlannedReceipts;
		
		// Example: with lookup [3, 1], receipts of 40 and 60 total 100; with no shifts the sum is
		// 0.
		double totalReceipt = 0;
		// sum the planned receipt at each shift
		int numShifts = getShiftCount();
		for (int j = 0; j < numShifts; j++)
		{
			int shift = getShiftForSequence(j);
			totalReceipt += getShiftReceipt(shift);
		}
		return totalReceipt;
	}
	public double getRemainingQuantity()
	{
		// a past due value, if set, takes precedence
		if (pastDuePlannedReceipts != 0)
			return pastDuePlannedReceipts;
		
		// With no shifts defined, the stored day value stands in for the per-shift sum.
		if (getShiftCount() == 0)  {return remainingQuantity;}
		
		double totalReACap = 0;		
		int numShifts = getShiftCount();		
		for (int j = 0; j < numShifts; j++)
		{
			int shift = getShiftForSequence(j);
			totalReACap += getRemainingQuantity(shift);
		}		
		return totalReACap;
	}
	public double getActualReceipts() { return actualReceipts; }
	public void setPastDuePlannedReceipts(double pastDuePlannedReceipts) { this.pastDuePlannedReceipts = pastDuePlannedReceipts;}
	public double getNetToShip() {return netToShip;}
	public double getNetBalance(){ return netBalance; }
	public boolean shiftDefined(int shift) 
	{
		if (shift == -1)
			return false;
		return shiftData[shift - 1] != null;
	}
	public boolean hasMultipleRuns(int shift)
	{
		// Range-checked against 1 to 9, the same span as MAX_SHIFTS, so 0 and out-of-range numbers
		// also return false here instead of throwing.
		if (shift <= 0 || shift > 9)
			return false;
		ShiftBOMInfo sbi = shiftData[shift - 1];
		if (sbi == null)
		{
			return false;
		}
		return sbi.hasMultipleRuns();
	}

	public boolean isDirty() {
		return isDirty;
	}


	public void setDirty(boolean isDirty) {
		this.isDirty = isDirty;
	}


	public boolean isPlannedDemandDirty() {
		return isPlannedDemandDirty;
	}


	/**
	 * Setting true also marks the whole day dirty, but setting false leaves the day flag
	 * unchanged.
	 */
	public void setPlannedDemandDirty(boolean isPlannedDemandDirty) {
		this.isPlannedDemandDirty = isPlannedDemandDirty;
		if (this.isPlannedDemandDirty == true)
		{
			isDirty = true;
		}
	}
	public void setRemainingQuantity(double remainingQuantity) {
		this.remainingQuantity = remainingQuantity;
	}
	
	
	
	/**
	 * Being an inner class, an instance must be created through an enclosing DayBOMData object.
	 */
	public class OutsideServiceMaterialDetails
	{
		private double netRequiredByVendor;
		private double planToShipToVendor;
		private double balanceRequiredAtVendor;
		private double balanceAtVendor;

		public double getNetRequiredByVendor() {
			return netRequiredByVendor;
		}

		public void setNetRequiredByVendor(double netRequiredByVendor) {
			this.netRequiredByVendor = netRequiredByVendor;
		}

		public double getPlanToShipToVendor() {
			return planToShipToVendor;
		}

		public void setPlanToShipToVendor(double planToShipToVendor) {
			this.planToShipToVendor = planToShipToVendor;
		}

		public double getBalanceRequiredAtVendor() {
			return balanceRequiredAtVendor;
		}

		public void setBalanceRequiredAtVendor(double balanceRequiredAtVendor) {
			this.balanceRequiredAtVendor = balanceRequiredAtVendor;
		}

		public double getBalanceAtVendor() {
			return balanceAtVendor;
		}

		public void setBalanceAtVendor(double balanceAtVendor) {
			this.balanceAtVendor = balanceAtVendor;
		}
	}

	public OutsideServiceMaterialDetails getOutsideServiceMaterialDetails() {
		return outsideServiceMaterialDetails;
	}

	public void setOutsideServiceMaterialDetails(OutsideServiceMaterialDetails outsideServiceMaterialDetails) {
		this.outsideServiceMaterialDetails = outsideServiceMaterialDetails;
	}
}
