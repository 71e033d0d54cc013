package com.cms.plugin.repetitive.models;

import com.cms.common.ClientResourceManager;
import com.cms.common.dates.ComplexDate;
import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.DialogPanel;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.component.table.CmsTableModel;
import com.cms.common.ui.util.EDTRunner;
import com.cms.plugin.repetitive.RepetitiveTask;
import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.cms.plugin.repetitive.core.BOMData;
import com.cms.plugin.repetitive.core.DayBOMData;
import com.cms.plugin.repetitive.core.Material;
import com.cms.plugin.repetitive.core.Pattern;
import com.cms.plugin.repetitive.ui.CommitRequestListener;
import com.cms.plugin.repetitive.ui.preferences.BOMOptionsPanel;
import com.cms.plugin.repetitive.util.DistributeReceiptsPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.event.TableModelListener;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A BOM Model for a particular BOM Item.
 */
public class MaterialBOMModel extends CmsTableModel {

	private static Logger logger = LogManager.getLogger(MaterialBOMModel.class);
	private static final String[] weekDays = { "M", "T", "W", "T", "F", "S", "S" };
	
	private boolean scheduleSetup;		//should receipts be made with a setup.  comes directly from checkbox.
	private boolean distributing;		//true if currently distributing, false if not
	private boolean distributeSetupScheduled;	//true if a setup was scheduled during a distribution operation.  needed to reduce all setups down to one
	private Hashtable<Integer, Double> shiftToMaxCapacityMap;
	private CmsDialog distributionDialog;
	private DistributeReceiptsPanel distributePanel;
	private int commitOption;
	private int displayOption;
	private JTable table;
	private int distributeStartShift;
	protected ResourceBundle uiText = null;
	
	private BOMData bomData;
		
	private int bomLevel;
	private int materialLevel;
	
	public MaterialBOMModel(BOMData data, int bomLevel, int matLevel, int commitOption, int displayOption, boolean scheduleSetup) {
		
		uiText = RepetitiveTaskController.getBundle();
		
		this.bomData = data;		
		this.bomLevel = bomLevel;
		this.materialLevel = matLevel;
		this.commitOption = commitOption;
		this.displayOption = displayOption;
		this.scheduleSetup = scheduleSetup;
		
		createShiftToMaxCapacityMap();
		
	}
	
	public void setBomData(BOMData data) {
		this.bomData = data;
		new EDTRunner() {
			public void action() {
				fireTableStructureChanged();	//notify table that data exists
			}
		}.doAction();
	}
	
	public void showDistributeUtility(double distributeQuantity, int shift, ComplexDate shiftDate, int distributeStartingShift) {
		
		initDistributionUtility();
		distributePanel.reset();
		distributePanel.setDistributeQuantity(distributeQuantity);
		distributePanel.setShift(shift);
		distributePanel.setStartDate(shiftDate);
		distributePanel.setStartingShift(distributeStartingShift);
		
		distributionDialog.setVisible(true);
		
	}
	
	/**
	 * The dialog and panel are built once and reused. showDistributeUtility resets the panel each
	 * time it is shown.
	 */
	private void initDistributionUtility() {
		if (distributionDialog != null) {	//already initialized
			return;
		}
		
		JFrame parent = (JFrame)ClientResourceManager.getResource("KEY_CLIENT_SHELL");
		distributionDialog = new CmsDialog(parent);
		
		// The capacity map is passed when the panel is first built, so later changes to the BOM
		// data do not reach it.
		distributePanel = new DistributeReceiptsPanel(getMaterial().getPartNumber(), getMaterial().getSequence(),
				getMaterial().getMinimumRun(), shiftToMaxCapacityMap);
		
		//create button bar
		CmsButton okButton = new CmsButton("OK");	//TODO: make resource
		okButton.addActionListener(new ActionListener () {
			public void actionPerformed(ActionEvent e) {
				distribute();
				distributionDialog.setVisible(false);
				if (!table.isEditing() && commitOption == BOMOptionsPanel.ON_ENTER) {
				}
			}
		});
		
		CmsButton cancel = new CmsButton(uiText.getString("cancel"));
		cancel.addActionListener(new ActionListener () {
			public void actionPerformed(ActionEvent e) {
				distributionDialog.setVisible(false);
			}
		});
		
		ButtonBar buttonBar = new ButtonBar(0);
		buttonBar.addButton(okButton);
		buttonBar.addButton(cancel);
		buttonBar.build();
		
		//create dialog panel
		DialogPanel dp = new DialogPanel();
		dp.setText(uiText.getString("plannedReceiptDistributionUtility"));
		dp.setButtonBar(buttonBar);
		dp.setContentArea(distributePanel);
		
		distributionDialog.setContentPane(dp);
		distributionDialog.pack();
		distributionDialog.setLocationRelativeTo(RepetitiveTask.getCurrentView());
		distributionDialog.setModal(true);
	}
	
	public int getRowCount() {
		
		// Purchased, work order and outside service materials show only demand, receipts and net
		// balance.
		if (getMaterial().isPurchased() || getMaterial().isWorkOrder()) {
			return 3;
		}
		else if (getMaterial().isOutsideService()) {
			return 3;
		}
		else {		//manufactured.  plus 5 rows for various balance lines.
			// The 5 extra rows are demand, planned shipment, remaining, actual receipts and net
			// balance. With 2 maximum shifts this gives 7 rows.
			return 5 + getMaterial().getMaximumShifts();		//then n shift rows
		}
	}
	
	public int getColumnCount() {
		return 8;
	}
	
	public Object getValueAt(int rowIndex, int columnIndex) {
		
		// This call's result is discarded; the branch below fetches the day data again.
		getMaterial().getDayBOMData(columnIndex);
		
		if (getMaterial().isManufactured() && getMaterial().isRepetitive()) {
			return getValueAtRepp(rowIndex, columnIndex);
		}
		else if (getMaterial().isOutsideService()) {
			//no shifts appear for Outside Service
			return getValueAtOS(rowIndex, columnIndex);
		}
		else {
			return getValueAtPur(rowIndex, columnIndex);
		}
	}
	
	private Object getValueAtRepp(int rowIndex, int columnIndex) {
		
		DayBOMData dayData = getMaterial().getDayBOMData(columnIndex);
		ComplexDate workDate = dayData.getDate();
		// Column 0 holds the prior days and has no date, so dayOfWeek becomes -1 there and is
		// passed on as is for the shift lookup.
		int dayOfWeek = (workDate == null) ? -1 : workDate.dayOfWeek();	//no date for the prior days column
		
		if (rowIndex == 0) {		//demand row
			return new Double(dayData.getSystemDemand() + dayData.getForecastDemand());		//return demand
		}
		else if (rowIndex == 1) {	//planned shipment row
			return new Double(dayData.getPlannedDemand());
		}
		else if (rowIndex == 2) {	//remaining quantities balance
			return new Double(dayData.getRemainingQuantity());
		}
		else {		//this is a shift row or board receipt.
				
			// Shift rows start after the three fixed rows (demand, planned shipment, remaining).
			// Row 3 is shift sequence 0, so with 2 maximum shifts, rows 3 and 4 are shifts, row 5
			// is actual receipts and row 6 is the net balance.
			int workShift = rowIndex - getOffsetToShiftRow();
			if (workShift < getMaterial().getMaximumShifts()) {
				return new Double(dayData.getRemainingQuantity(getMaterial().getShiftForSequence(dayOfWeek, workShift)));
			}
			else {			//rows below the shift rows
				//check to make sure this part is set up for repetitive after shift rows
				if (getMaterial().isRepetitive() && workShift == getMaterial().getMaximumShifts()) {
					return new Double(dayData.getActualReceipts());
				}
				return new Double(dayData.getNetBalance());
			}
		}
	}
	
	private Object getValueAtOS(int rowIndex, int columnIndex) {
		DayBOMData dayData = getMaterial().getDayBOMData(columnIndex);
		
		if (rowIndex == 0) {		//demand row
			return new Double(dayData.getSystemDemand() + dayData.getForecastDemand());		//return demand
		}
		else if (rowIndex == 1) {	//quantities for Outside Service entry
			return new Double(dayData.getPlannedReceipts());
		}
		else {	//remaining quantities balance
			return new Double(dayData.getNetBalance());
		}
	}
	
	//purchased material
	private Object getValueAtPur(int rowIndex, int columnIndex) {
		
		DayBOMData dayData = getMaterial().getDayBOMData(columnIndex);
		
		if (rowIndex == 0) {		//demand row
			return new Double(dayData.getSystemDemand() + dayData.getForecastDemand());		//return demand
		}
		else if (rowIndex == 1) {	//quantities for PO entry	
			return new Double(dayData.getPlannedReceipts());
		}
		else {	//remaining quantities balance
			return new Double(dayData.getNetBalance());
		}	
	}

	public Class getColumnClass(int columnIndex) {
		return java.lang.Double.class;
	}	
	
	public String getColumnName(int column) {
		
		ComplexDate workDate = getDate(column);
		String workString = "";
		
		if (workDate != null) {
			workString = weekDays[workDate.dayOfWeek()] + " " + workDate.dateToStringJavaFormat();
		}
		else {
			workString = uiText.getString("priorDays");
		}
		
		return workString;
		
	}
	
	
	/**
	 * setValueAt for the cells.  A value in the planned demand row sets the planned demand,
	 * a value in a shift row sets the receipt for that shift.
	 */
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		
		// Row 1 is exempt from the equal-value shortcut, so re-entering the same planned demand
		// still marks it manual and dirty and still marks the prior days.
		double newValue = ((Double)aValue).doubleValue();
		// The old value is read through getValueAt before anything changes, so propagateChange can
		// apply only the difference between the old and new value.
		double oldValue = ((Double)getValueAt(rowIndex, columnIndex)).doubleValue();	//pick up old value for propagation
		
		// For every other row, an unchanged value returns before anything is marked dirty or any
		// event is fired.
		if (rowIndex != 1 && oldValue == newValue) {		//resolve number format issues
			return;
		}
		
		DayBOMData workDDD = getMaterial().getDayBOMData(columnIndex);	//grab DailyDemandData
		ComplexDate workDate = workDDD.getDate();
		double runStandard = getMaterial().getEfficiency();
		
		// A negative planned demand row disables this branch, so a subclass can return -1 to turn
		// off planned demand entry.
		if (getPlannedDemandRow() >= 0 && rowIndex == getPlannedDemandRow()) {	//entered a planned demand quantity
			workDDD.setPlannedDemand(newValue);
			workDDD.setManualPlannedDemand(true);
			workDDD.setPlannedDemandDirty(true);
			manualPlannedShipmentEntered(workDate);	//mark prior days as manual planned demand
			propagateChange(workDate, oldValue, newValue, -1);		//propagate the difference from oldValue to newValue
		}
		else {	//entered a shift quantity
			
			int currentShift = rowIndex - getOffsetToShiftRow();
			
			// A row past the shifts defined for this weekday, such as a receipts or balance row,
			// falls through and is only marked dirty.
			if (currentShift < getMaterial().getShiftCount(workDate.dayOfWeek())) {
				
				int shift = getMaterial().getShiftForSequence(workDate.dayOfWeek(), currentShift);
				double shiftCapacityQty = getMaterial().getShiftCapacity(shift, workDate);
				
				// Setup time is taken from the shift capacity only for a direct nonzero entry.
				// During a distribution, the distribute and pattern methods account for setups
				// themselves.
				if (scheduleSetup && !distributing && newValue != 0.0) {		//may need to schedule setup for this receipt
					shiftCapacityQty -= getMaterial().getSetup();
					if (shiftCapacityQty < 0.0) {	//unable to schedule any quantity after setups
						String message = MessageFormat.format(uiText.getString("unableToScheduleProductionShiftMessage"), 
								workDate.dateToStringJavaFormat(), shift, getMaterial().getSetup(), shiftCapacityQty + getMaterial().getSetup());
						JOptionPane.showMessageDialog(RepetitiveTask.getCurrentView(),  message);
						return;
					}
				}
				
				// Capacity is turned into whole pieces. For example, a run standard of 12.5 with
				// 3.5 available gives floor(43.75) = 43.
				double quantityPossible = Math.floor(getMaterial().getRunStandard() * shiftCapacityQty);
				if (quantityPossible < 1){
					String message = MessageFormat.format(uiText.getString("unableToScheduleProductionCapacityMessage"), 
							workDate.dateToStringJavaFormat(), shift);
					JOptionPane.showMessageDialog(RepetitiveTask.getCurrentView(), message);			
					return;
				}
				else if (quantityPossible >= newValue) {
					workDDD.setShiftReceipt(shift, newValue, runStandard);
					if (!distributing) {
						workDDD.setScheduleSetupForShift(shift, scheduleSetup);	//tell the DayData that it would like a setup if there are receipts with this
					}
					else if (!distributeSetupScheduled){	//distributing and a setup hasn't been scheduled
						// Only the first setup during a distribution is recorded, so distribute()
						// can collapse them into a single setup option.
						distributeSetupScheduled = true;
					}
					propagateChange(workDate, oldValue, newValue, columnIndex);
				}
				else {
					// If the entered amount is more than one shift can take, the distribution
					// dialog opens seeded with the amount. The dialog is modal, so this call
					// blocks until the user closes it, and then the cell is still marked dirty and
					// refreshed below.
					showDistributeUtility(newValue, shift, workDate, shift);
				}
			}
		}
		
		workDDD.setDirty(true);		//this field has been internally touched or changed, so is dirty
		
		fireTableCellUpdated(rowIndex, columnIndex);	//notify table that data has changed.
	}
	
	/**
	 * manualPlannedShipmentEntered
	 * 
	 * if a planned shipment was entered for one day, then mark all prior days from today on
	 * as manual planned demand.  Make sure they are set dirty for committing purposes.
	 * 
	 * @param workDate	The date that the planned shipment was entered for.
	 */
	private void manualPlannedShipmentEntered(ComplexDate workDate) {
		
		ComplexDate compareDate = new ComplexDate();
		
		// Index 0 is the prior-days column and has no date, so it would fail the date comparison.
		for (int i = 1; i < getMaterial().getDayBOMDataCount(); i++) {		//start at 1 to avoid prior days
			
			DayBOMData workData = getMaterial().getDayBOMData(i);
			
			// This marks only dates from today up to, but not including, the entered date. Earlier
			// dates are left unchanged.
			if (workData.getDate().before(workDate) && !workData.getDate().before(compareDate)) {
				workData.setManualPlannedDemand(true);
				workData.setDirty(true);
				workData.setPlannedDemandDirty(true);
			}
		}
		
		fireTableDataChanged();
	}
	
	private void propagateChange(ComplexDate workDate, double oldValue, double newValue, int columnIndex) {
		
		DayBOMData tempData;
		ComplexDate tempDate;

		for (int i = 0; i < getMaterial().getDayBOMDataCount(); i++) {
			
			tempData = getMaterial().getDayBOMData(i);
			tempDate = tempData.getDate();
			
			// Only dated days on or after the changed date carry the change. The prior-days column
			// (null date) is never touched.
			if (tempDate != null && !tempDate.before(workDate)) {	//make sure days after are updated
				double tempNetBalance = tempData.getNetBalance();
				
				// A column index of -1 means a planned demand change: more demand lowers the
				// balance. A shift receipt raises it.
				if (columnIndex == -1) {	//planned demand line needs to subtract off new quantity							
					tempNetBalance += oldValue;
					tempNetBalance -= newValue;
				}
				else {	//shift line only switch
					tempNetBalance -= oldValue;
					tempNetBalance += newValue;
				}
				tempData.setNetBalance(tempNetBalance);
			}
		}
		//update table display
		fireTableDataChanged();
	}
	
	private void createShiftToMaxCapacityMap() {
		
		shiftToMaxCapacityMap = new Hashtable<Integer, Double>();
		double maxShiftInBOMQuantity = 0.0;
		double granularity = 0.0;
			
		// Shifts are assumed to be numbered 1 to 9. A shift with no capacity in any day gets no
		// map entry.
		for (int i = 1; i <= 9; i++) {	//loop through all shifts
							
			double defaultCapacity = 0.0;	//piece count that fills the largest shift
			double maxShiftQuantity = 0.0;	//max capacity in BOM to fill a shift
		
			for (int j = 0; j < getMaterial().getDayBOMDataCount(); j++) {
		
				maxShiftQuantity = Math.max(getMaterial().getDayBOMData(j).getMaxShiftCapacity(i),
										maxShiftQuantity);	//pick greatest shift capacity.
			}
		
			//create entries in the maps
			if (maxShiftQuantity != 0.0) {
				// The largest capacity found on any day, converted to whole pieces, is the most
				// the distribution panel can offer for that shift.
				defaultCapacity = Math.floor((getMaterial().getRunStandard() * maxShiftQuantity));
				shiftToMaxCapacityMap.put(i, defaultCapacity);
			}
		}	
	}
	
	/**
	 * Take a column number and return a DayBOMData's date.
	 */
	public ComplexDate getDate(int column) {
		return getMaterial().getDayBOMData(column).getDate();
	}
	
	public int getColumnForDate(ComplexDate date) {
		
		for (int i = 0; i < getMaterial().getDayBOMDataCount(); i++) {
				
			ComplexDate workDate = getMaterial().getDayBOMData(i).getDate();
			
			// A null date matches only the prior-days column. If no day matches, the result is -1,
			// and the distribute and pattern loops then start at index -1.
			if (date == null && workDate == null || (date != null && workDate != null && date.sameDate(workDate))) {
				return i;
			}
		}
		return -1;		//wasn't able to find date
	}
	
	/**
	 * Get reference to the material for this plan.
	 */
	public Material getMaterial() {
		return bomData.getMaterialsAtLevel(bomLevel).getMaterial(materialLevel);
	}

	public int getDefinedShiftCount(int dayOfWeek) {
		return getMaterial().getShiftCount(dayOfWeek);
	}
	
	public void distribute() {
		
		//pick up details on distribution
		int distributeType = distributePanel.getSelection();	//choice between distribute and pattern
		int typeOption = distributePanel.getSubSelection();		//sub option of the selection
		ComplexDate startDate = distributePanel.getStartDate();	//startDate
		int setupOption = distributePanel.getSetupOptionSelection();	//do we need a setup and how many
		distributeStartShift = distributePanel.getStartingShift(); //shift the distribution starts with
		
		//work variables
		distributing = true;
		double currentMaxPerShiftQty = 0.0;
		double perShiftQty = -1.0;
		int shiftToPlace = -1;
		double amountPlaced = 0.0;
		
		switch (distributeType) {
		
			case 1:	//distribute a quantity
			
				double qtyToPlace = distributePanel.getDistributeQuantity();	//necessary for Distribute
				
				switch (typeOption) {
				
					case 1:	//quantity per shift on a single shift
						perShiftQty = distributePanel.getProductionQuantity(distributeType, typeOption);
						shiftToPlace = distributePanel.getProductionShift(distributeType);
						amountPlaced = distribute(startDate, qtyToPlace, shiftToPlace, perShiftQty, setupOption);
						break;
					case 2:	//quantity per shift on all shifts
						perShiftQty = distributePanel.getProductionQuantity(distributeType, typeOption);
						amountPlaced = distribute(startDate, qtyToPlace, perShiftQty, setupOption);
						break;
					case 3:	//largest quantity each shift can take
						amountPlaced = distribute(startDate, qtyToPlace, setupOption);
						break;							
				}								
				break;
				
			case 2:	//pattern
									
				perShiftQty = distributePanel.getProductionQuantity(distributeType, typeOption);
				int numberOfDays = distributePanel.getProductionDuration(typeOption);
			
				switch (typeOption) {
					case 1:
						shiftToPlace = distributePanel.getProductionShift(distributeType);
						amountPlaced = pattern(startDate, shiftToPlace, perShiftQty, numberOfDays, setupOption);
						break;
					case 2:
						amountPlaced = pattern(startDate, perShiftQty, numberOfDays, setupOption);
						break;
				}
				break;
		}
		
		// Each distribute and pattern helper returns the quantity it could not place, so this
		// value is the leftover, not what was placed. A run that placed everything, or stopped on
		// an already scheduled shift, returns 0 and records no pattern.
		if (amountPlaced != 0.0) {
			Pattern schedulePattern = new Pattern();
			// If a setup was scheduled during the distribution and the option was "first receipt
			// only", the pattern is recorded with option 3, meaning no further setups.
			if (distributeSetupScheduled && (setupOption == 1)) {
				setupOption = 3;
			}
			schedulePattern.setSetupOption(setupOption);
			schedulePattern.setShift(shiftToPlace);
			schedulePattern.setShiftQuantity(perShiftQty);
			schedulePattern.setProductionQuantity(amountPlaced);
			
			getMaterial().addOutstandingPattern(schedulePattern);
		}
		
		distributing = false;
		distributeSetupScheduled = false;
		//update net balances
		getMaterial().recalculateNetBalance();
		//update table display
		fireTableDataChanged();
	}		
	
	private void showProductionAlreadyScheduledMessage(int shift, String date) {
		String message = MessageFormat.format(uiText.getString("productionAlreadyScheduledMessage"), shift, date);
		JOptionPane.showMessageDialog(RepetitiveTask.getCurrentView(), message);
	}
	
	private double distribute(ComplexDate startDate, double unplacedQuantity, int shift, double shiftQuantity, int setupOption) {
		
		double runStandard = getMaterial().getRunStandard();
		int column = getColumnForDate(startDate);
		int startingShiftSeq = getMaterial().getShiftSequence(startDate.dayOfWeek(), distributeStartShift);
		// With setup option 1, only the first receipt placed gets a setup. With option 2, every
		// receipt gets one. Any other value means no setup.
		boolean needSetup = true;		//if setupOption is 1, only the first placed receipt gets a setup
		int shiftSequence = 0;
		
		for (int j = column; j < getMaterial().getDayBOMDataCount(); j++) {
		
			if(unplacedQuantity == 0.0) {
				break;
			}	
			DayBOMData dDD = getMaterial().getDayBOMData(j);
			//check for Shift, then if setup is required for schedule as well, then put in receipts
			if (dDD.shiftDefined(shift) && (dDD.getShiftSequence(shift) >= startingShiftSeq 
												|| !dDD.getDate().sameDate(startDate))) {
				//does the shift have any available time for production?
				double availableHours = dDD.getShiftCapacity(shift);
				
				// Any existing quantity on a target shift stops the whole distribution with a
				// message. Receipts already placed in earlier days stay in place.
				if (dDD.getRemainingQuantity(shift) != 0.0) {
					showProductionAlreadyScheduledMessage(shift, dDD.getDate().dateToStringJavaFormat());
					return 0.0;
				}							
				
				boolean scheduleSetup = ((setupOption == 2) || 
										 (setupOption == 1 && needSetup));
				
				if (scheduleSetup) {
					availableHours -= getMaterial().getSetup();
					if (availableHours < 0.0){
						// A shift too short for the setup is skipped, and needSetup stays true, so
						// the setup moves on to the next usable shift.
						continue;
					}
				}
					
				double pieceCount = Math.floor((availableHours * runStandard));
				
				if (pieceCount < 1) {
					continue;
				}
				else {	
					//grab the smallest out of the shift piece count or sequence piece count
					double remainingQuantity = Math.min(unplacedQuantity, Math.min(shiftQuantity, pieceCount));
					unplacedQuantity -= remainingQuantity;
					dDD.setScheduleSetupForShift(shift, scheduleSetup);
					dDD.setShiftReceipt(shift, remainingQuantity);
					dDD.setDirty(true);
					needSetup = false;
				}
			}
		}
		return unplacedQuantity;
	}
	
	private double distribute(ComplexDate startDate, double unplacedQuantity, double shiftQuantity, int setupOption) {
		
		double runStandard = getMaterial().getRunStandard();
		int column = getColumnForDate(startDate);
		boolean needSetup = true;
		int shiftSequence = 0;
		int startingSequence = getMaterial().getShiftSequence(startDate.dayOfWeek(), distributeStartShift);
		
		for (int j = column; j < getMaterial().getDayBOMDataCount() && unplacedQuantity != 0.0; j++) {	
			DayBOMData dDD = getMaterial().getDayBOMData(j);
			
			for (int k = 0; k < dDD.getShiftCount(); k++) {
				
				int workingShift = dDD.getShiftForSequence(k);
				
				if(unplacedQuantity == 0.0) {
					return unplacedQuantity;
				}
				
				// The start-date test compares the loop position k with the sequence of the
				// starting shift.
				if (dDD.shiftDefined(workingShift) && (!dDD.getDate().sameDate(startDate) || k >= startingSequence)) {
			
					double availableHours = dDD.getShiftCapacity(workingShift);
				
					if (dDD.getRemainingQuantity(workingShift) != 0.0) {
						showProductionAlreadyScheduledMessage(workingShift, dDD.getDate().dateToStringJavaFormat());
						return 0.0;
					}	
					
					boolean scheduleSetup = ((setupOption == 2) || 
							 (setupOption == 1 && needSetup));
					
					if (scheduleSetup) {
						availableHours -= getMaterial().getSetup();
						if (availableHours < 0.0){
							continue;
						}
					}
					
					double pieceCount = Math.floor((availableHours * runStandard));
					if (pieceCount < 1) {
						continue;
					}
					else {
						//grab the smallest out of the shift piece count or sequence piece count
						double remainingQuantity = Math.min(unplacedQuantity, Math.min(shiftQuantity, pieceCount));
						unplacedQuantity -= remainingQuantity;
						dDD.setScheduleSetupForShift(workingShift, scheduleSetup);
						dDD.setShiftReceipt(workingShift, remainingQuantity);
						dDD.setDirty(true);
						needSetup = false;
					}
				}
			}
			dDD.setDirty(true);
		}
		return unplacedQuantity;
	}
	
	private double distribute(ComplexDate startDate, double unplacedQuantity, int setupOption) {
		
		double runStandard = getMaterial().getRunStandard();
		int column = getColumnForDate(startDate);
		boolean needSetup = true;
		int shiftSequence = 0;
		int startingSequence = getMaterial().getShiftSequence(startDate.dayOfWeek(), distributeStartShift);
		
		for (int j = column; j < getMaterial().getDayBOMDataCount() && unplacedQuantity != 0.0; j++) {
			DayBOMData dDD = getMaterial().getDayBOMData(j);
				
			for (int k = 0; k < dDD.getShiftCount(); k++) {
			
				int workingShift = dDD.getShiftForSequence(k);
					
				if (unplacedQuantity == 0.0) {
					return unplacedQuantity;
				}
				
				if (dDD.shiftDefined(workingShift) && (!startDate.sameDate(dDD.getDate()) || k >= startingSequence)) {
					
					double availableHours = dDD.getShiftCapacity(workingShift);
						
					if (dDD.getRemainingQuantity(workingShift) != 0.0) {
						showProductionAlreadyScheduledMessage(workingShift, dDD.getDate().dateToStringJavaFormat());
						return 0.0;
					}	
					
					boolean scheduleSetup = ((setupOption == 2) || 
							 (setupOption == 1 && needSetup));
					
					if (scheduleSetup) {
						availableHours -= getMaterial().getSetup();
						if (availableHours < 0.0) {
							continue;
						}
					}
					
					double pieceCount = Math.floor((availableHours * runStandard));
					
					if (pieceCount < 1){
						continue;
					}
					else {
						//grab the smallest out of the remaining quantity or shift piece count
						double remainingQuantity = Math.min(unplacedQuantity, pieceCount);
					
						unplacedQuantity -= remainingQuantity;
						dDD.setScheduleSetupForShift(workingShift, scheduleSetup);
						dDD.setShiftReceipt(workingShift, remainingQuantity);
						dDD.setDirty(true);
						needSetup = false;
					}
				}
			}
		}
		return unplacedQuantity;
	}
	
	public double pattern(ComplexDate startDate, int shift, double perShiftQuantity, int duration, int setupOption) {
		
		// The single-shift pattern target is the quantity times the number of days. For example,
		// 50 per shift over 4 days gives 200.
		double unplacedQuantity = perShiftQuantity * duration;
		double runStandard = getMaterial().getRunStandard();
		int column = getColumnForDate(startDate);
		// Setup option 3 schedules no setups. Option 1 schedules one, on the first usable shift.
		// Any other option schedules one on every placed shift.
		boolean setupsDone = setupOption == 3;		//true once no further setups are to be scheduled
		
		for (int i = column; i < getMaterial().getDayBOMDataCount(); i++) {
			
			boolean scheduleSetup = false;
			if (unplacedQuantity == 0.0) {
				break;
			}
			
			DayBOMData dayData = getMaterial().getDayBOMData(i);
			//Check for shift.  If available than can put in a production receipt, then check for 
			//a setup if necessary.
			
			double availableHours = dayData.getShiftCapacity(shift);
			ComplexDate dayDate = dayData.getDate();
			
			// Here the start-day test compares shift numbers directly, not sequence positions.
			if (dayData.shiftDefined(shift) && (!startDate.sameDate(dayDate) || shift >= distributeStartShift)) {
				if (dayData.getRemainingQuantity(shift) != 0.0) {
					showProductionAlreadyScheduledMessage(shift, dayData.getDate().dateToStringJavaFormat());
					return 0.0;
				}
				
				if (!setupsDone) {
					availableHours -= getMaterial().getSetup();
					scheduleSetup = true;
					
					if (availableHours < 0.0) {
						continue;
					}
					if (setupOption == 1) {
						// Option 1 is marked done only after the setup fits, so a shift too short
						// for it passes the setup on to the next shift.
						setupsDone = true;
					}
				}
				//figure out the most you can put into a shift for this iteration
				double pieceCount = Math.floor((availableHours * runStandard));
				if (pieceCount < 1) {
					continue;
				}
				
				double remainingQuantity = Math.min(unplacedQuantity, Math.min(perShiftQuantity, pieceCount));
						
				unplacedQuantity -= remainingQuantity;
				dayData.setScheduleSetupForShift(shift, scheduleSetup);
				dayData.setShiftReceipt(shift, remainingQuantity);
				dayData.setDirty(true);							
			}
		}
		
		return unplacedQuantity;
	}
	
	private double calculatePatternTotalQuantity(ComplexDate startDate, double perShiftQuantity, int duration) {
		
		double total = 0;
		int startingDay = startDate.dayOfWeek();
		int workDay = startingDay;
		for (int i = 1; i <= duration; i++) {
			
			int shiftsInPeriod = 0;
			if (i == 1) {
				// The first day counts only the shifts from the starting shift onward. For
				// example, 3 shifts with the start at sequence 1 gives 2 shifts. Later days count
				// all shifts and wrap the weekday with modulo 7.
				shiftsInPeriod = getMaterial().getShiftCount(startingDay) - 
					getMaterial().getShiftSequence(startingDay, distributeStartShift);
			}
			else {
				shiftsInPeriod = getMaterial().getShiftCount(workDay);
			}
			total += (shiftsInPeriod * perShiftQuantity);
			// The weekday index runs from 0 to 6, the same range used by the weekDays labels.
			workDay = (workDay + 1) % 7;
		}
		return total;
	}
	
	private double pattern(ComplexDate startDate, double perShiftQuantity, int duration, int setupOption) {
		
		// The all-shifts pattern target comes from the weekly shift calendar, not from the BOM day
		// columns, so days missing from the columns leave quantity unplaced.
		double unplacedQuantity = calculatePatternTotalQuantity(startDate, perShiftQuantity, duration);
		double runStandard = getMaterial().getRunStandard();
		int column = getColumnForDate(startDate);
		boolean setupsDone = setupOption == 3;		//true once no further setups are to be scheduled
		int shiftSequence = 0;
		int startingSequence = getMaterial().getShiftSequence(startDate.dayOfWeek(), distributeStartShift);
		
		for (int j = column; j < getMaterial().getDayBOMDataCount() && unplacedQuantity != 0.0; j++) {
			DayBOMData dayData = getMaterial().getDayBOMData(j);
			for (int i = 0; i < dayData.getShiftCount(); i++) {
				
				int workingShift = dayData.getShiftForSequence(i);
				boolean scheduleSetup = false;
						
				if (unplacedQuantity == 0.0) {
					return unplacedQuantity;
				}
					
				if (dayData.shiftDefined(workingShift) && 
						(!dayData.getDate().sameDate(startDate) || i >= startingSequence)) {
					double availableHours = dayData.getShiftCapacity(workingShift);
					
					if (dayData.getRemainingQuantity(workingShift) != 0.0) {
						showProductionAlreadyScheduledMessage(workingShift, dayData.getDate().dateToStringJavaFormat());
						return 0.0;
					}
										
					if (!setupsDone) {
						availableHours -= getMaterial().getSetup();
						scheduleSetup = true;
						if (availableHours < 0.0){
							continue;
						}
						if (setupOption == 1) {
							setupsDone = true;
						}
					}
					//figure out the most you can put into a shift for this iteration
					double pieceCount = Math.floor((availableHours * runStandard));
					if (pieceCount < 1) {
						continue;
					}					
					double remainingQuantity = Math.min(unplacedQuantity, Math.min(perShiftQuantity, pieceCount));
					unplacedQuantity -= remainingQuantity;
					dayData.setScheduleSetupForShift(workingShift, scheduleSetup);
					dayData.setShiftReceipt(workingShift, remainingQuantity);
					dayData.setDirty(true);				
				}
			}
		}
		
		return unplacedQuantity;
	}
	
	/**
	 * setScheduleSetup
	 * 
	 * @param set	true if a setup needs to be scheduled, false if not.
	 */
	public void setScheduleSetup(boolean set) {
		scheduleSetup = set;
	}	
	
	public void addCommitRequestListener(CommitRequestListener listener) {
		listenerList.add(CommitRequestListener.class, listener);
	}
	
	public void removeCommitRequestListener(CommitRequestListener listener) {
		listenerList.remove(CommitRequestListener.class, listener);
	}
	
	public void cleanup() {
		// The dialog exists only after the distribution utility was first shown.
		if (distributionDialog != null) {	//only created once the distribution utility was shown
			distributionDialog.dispose();
		}
	}
	
	public void addTableModelListener(TableModelListener listener) {
		// The JTable that registers as a listener is kept, because isCellEditable and the OK
		// button need its row count and editing state.
		if (listener instanceof JTable) {
			table = (JTable)listener;
		}
		super.addTableModelListener(listener);
	}
	
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		
		if (getMaterial().isOutsideService() || getMaterial().isPurchased() || getMaterial().isWorkOrder()) {
			return false;
		}
		else {
			if (columnIndex == 0) {
				return false;
			}
		
			ComplexDate thisDate = getDate(columnIndex);
			ComplexDate compDate = new ComplexDate();
			// The planned demand checks below compare against this date shifted back by one day.
			compDate.add(Calendar.DAY_OF_YEAR, -1);
		
			int dayWeek = thisDate.dayOfWeek();
			int shift = rowIndex - getOffsetToShiftRow();
			
			// The demand row and the last row are never editable.
			if (rowIndex != 0 && (rowIndex != table.getRowCount() - 1)) {
				
				if (getPlannedDemandRow() >= 0 && rowIndex == getPlannedDemandRow()) {

					if (thisDate.before(compDate)) {
						return false;
					}
					else if (thisDate.sameDate(compDate)) {	//check shift stuff
						// On the cutoff date, planned demand stays editable only if some defined
						// shift has capacity and does not have multiple runs.
						for (int dayCrawl = 1; dayCrawl <= getDefinedShiftCount(dayWeek); dayCrawl++) {
							if (getMaterial().getShiftCapacity(dayCrawl, thisDate) != 0.0 &&
									!getMaterial().hasMultipleRuns(dayCrawl, thisDate)) {
								return true;
							}
						}
						return false;
					}
					else {	
						return true;
					}
				}
				else if (0 <= shift && shift < getDefinedShiftCount(dayWeek)) {
				
					int currentShift = getMaterial().getShiftForSequence(dayWeek, shift);
					
					// A shift cell is editable only when the shift has capacity, has a single run
					// and has no active production.
					return (getMaterial().getShiftCapacity(currentShift, thisDate) != 0.0 && 
							!getMaterial().hasMultipleRuns(currentShift, thisDate) &&
							!getMaterial().getDayBOMData(thisDate).isActiveProduction(currentShift));
				}
			}
			
			return false;
	  	}	
	}
	
	protected int getOffsetToShiftRow() {
		return 3;
	}
	
	protected int getPlannedDemandRow() {	
		return 1;
	}
	
}
