package com.cms.plugin.repetitive.core;

import com.cms.common.dates.ComplexTime;
import com.cms.common.scheduler_refactored.core.Shift;

/**
 * Represents a departments time for a BOM item.
 *
 */
public class ShiftBOMInfo extends Shift {
     /**
      * Adds planned, run, remaining and capacity quantities and scheduling flags to a shift.
      */
     private double plannedReceipt;
     private double runQuantity;
     private double remainingQuantity;
     private double capacity;
     private double maxCapacity;
     private boolean isDirty;
     private boolean scheduleSetup;
     private boolean multipleRuns;

    public ShiftBOMInfo(int shiftNumber,int day,ComplexTime startTime,ComplexTime endTime,boolean active,boolean milestone) {
        super(shiftNumber,day,startTime,endTime,active,milestone);
    }
    public void setPlannedReceipt(double plannedReceipt) {
        this.plannedReceipt = plannedReceipt;
    }
    /**
     * Package-private, so only classes in this package can set the run quantity.
     */
    void setRunQuantity(double runQuantity) {
        this.runQuantity = runQuantity;
    }
    public double getRemainingQuantity() {
        return remainingQuantity;
    }
    public void setRemainingQuantity(double remainingQuantity) {
        this.remainingQuantity = remainingQuantity;
    }
    public void setMultipleRuns(boolean multipleRuns) {
        this.multipleRuns = multipleRuns;
    }
    public void setCapacity(double capacity) {
        this.capacity = capacity;
    }
    public void setMaxCapacity(double maxCapacity) {
        this.maxCapacity = maxCapacity;
    }
    public double getPlannedReceipt() {
        return plannedReceipt;
    }
    public double getRunQuantity() {
        return runQuantity;
    }
    public double getCapacity() {
        return capacity;
    }
    public double getMaxCapacity() {
        return maxCapacity;
    }
    public boolean hasMultipleRuns() {
        return multipleRuns;
    }
    public boolean isDirty() {
        return this.isDirty;
    }
    public void setDirty(boolean state) {
        this.isDirty = state;
    }
    public boolean isScheduleSetup() {
       return this.scheduleSetup;
    }
    public void setScheduleSetup(boolean setup) {
        this.scheduleSetup = setup;
    }

    /**
     * Determines if a department is producing. A department that is producing
     * is one that has or plans to have a remaining quantity to produce.
     * A department that will not produce is one that hasn't changed the remaingQuantity
     * value from the recommended remaining quantity.
     * @return true if it is considered to be producing.
     */
    public boolean isActiveProduction(){
        // A dirty entry always counts as not producing. Otherwise it is producing when the
        // remaining quantity differs exactly from the planned receipt; for example, 40 remaining
        // against 50 planned returns true.
        if(isDirty){
            return false;
        }else{
            return this.remainingQuantity != this.plannedReceipt;
        }
    }
}
