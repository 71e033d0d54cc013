package com.cms.plugin.repetitive.core;

import java.util.ArrayList;

import com.cms.common.dates.ComplexDate;
import com.cms.common.dates.ComplexTime;

/**
 * One material of a BOM, as RepetitiveGetBOM sends it: its part, stock type ("M" manufactured,
 * "O" outside service, "P" purchased, "W" work order), stock and run values, and its day by day
 * demand, receipts and shifts. Shifts differ by day of week; they are read from the first day of
 * the material's data that falls on that day of week.
 */
public class Material {

    private String part = "";
    private String parentPart = "";
    private String description = "";
    private String stockType = "";
    private int sequence;
    private int bomLevel;
    private int globalBOMLevel;
    private boolean repetitive;
    private boolean parentOS;
    private boolean variableSafetyStock;
    private boolean resetPD;
    private double quantityOnHand;
    private double heldStock;
    private double safetyStockLevel;
    private double osDays;
    private double balanceAtOS;
    private double quantityPerParent;
    private String quantityPerParentUOM = "";
    private double minimumRun;
    private double runStandard;
    private double setup;
    /**
     * Starts at 100 rather than 0, so a material never given an efficiency does not carry zero.
     */
    private double efficiency = 100;
    private double productionMultiplier;

    /**
     * Days keep the order they were added in. recalculateNetBalance carries the balance from each
     * day to the next in that order. Days with no date are the prior days.
     */
    private final ArrayList<DayBOMData> days = new ArrayList<DayBOMData>();
    /**
     * Any outstanding pattern makes the material dirty until the list is emptied elsewhere.
     */
    private final ArrayList<Pattern> patterns = new ArrayList<Pattern>();

    // day data ////////////////////////////////////////////////////////////////////

    public void addDayBOMData(DayBOMData day) {
        days.add(day);
    }

    public DayBOMData getDayBOMData(int index) {
        return days.get(index);
    }

    /** The day data of the date, or null. */
    public DayBOMData getDayBOMData(ComplexDate date) {
        for (DayBOMData day : days) {
            // A null date, given or held, matches nothing, so a null argument always returns null.
            if (day.getDate() != null && date != null && day.getDate().equals(date)) {
                return day;
            }
        }
        return null;
    }

    public int getDayBOMDataCount() {
        return days.size();
    }

    /**
     * Returns the first dated day in list order that falls on that weekday, numbered as
     * ComplexDate.dayOfWeek numbers it. Undated days are skipped.
     */
    private DayBOMData getDayOfWeek(int dayOfWeek) {
        for (DayBOMData day : days) {
            if (day.getDate() != null && day.getDate().dayOfWeek() == dayOfWeek) {
                return day;
            }
        }
        return null;
    }

    // shifts //////////////////////////////////////////////////////////////////////

    /** The number of shifts worked on that day of week. */
    public int getShiftCount(int dayOfWeek) {
        DayBOMData day = getDayOfWeek(dayOfWeek);
        // A weekday with no loaded day has no shifts.
        return day == null ? 0 : day.getShiftCount();
    }

    /** The most shifts of any day: the number of shift rows the BOM grid shows. */
    public int getMaximumShifts() {
        // Counts every day, undated ones too. With no days the result is 0.
        int max = 0;
        for (DayBOMData day : days) {
            max = Math.max(max, day.getShiftCount());
        }
        return max;
    }

    /** The shift number worked in the given place (0 = first) on that day of week; -1 for none, as DayBOMData. */
    public int getShiftForSequence(int dayOfWeek, int sequence) {
        DayBOMData day = getDayOfWeek(dayOfWeek);
        return day == null ? -1 : day.getShiftForSequence(sequence);
    }

    /** The place (0 = first) of the shift number on that day of week; -1 for none, as DayBOMData. */
    public int getShiftSequence(int dayOfWeek, int shift) {
        DayBOMData day = getDayOfWeek(dayOfWeek);
        return day == null ? -1 : day.getShiftSequence(shift);
    }

    public ComplexTime getShiftStart(int dayOfWeek, int shift) {
        DayBOMData day = getDayOfWeek(dayOfWeek);
        // Null when no loaded day falls on that weekday.
        return day == null ? null : day.getShiftStart(shift);
    }

    public ComplexTime getShiftEnd(int dayOfWeek, int shift) {
        DayBOMData day = getDayOfWeek(dayOfWeek);
        return day == null ? null : day.getShiftEnd(shift);
    }

    /** The capacity of the shift on the date, 0 when the date is not loaded. */
    public double getShiftCapacity(int shift, ComplexDate date) {
        DayBOMData day = getDayBOMData(date);
        // Also 0 when the date is null.
        return day == null ? 0 : day.getShiftCapacity(shift);
    }

    public boolean hasMultipleRuns(int shift, ComplexDate date) {
        DayBOMData day = getDayBOMData(date);
        return day != null && day.hasMultipleRuns(shift);
    }

    // changes /////////////////////////////////////////////////////////////////////

    /**
     * Puts the planned demand of every dated day (not the prior days) back to the demand its row
     * shows, system demand plus forecast; sent as ResetPD on commit.
     */
    public void resetPlannedDemand() {
        // Set before the loop, so the material is dirty and ResetPD is sent even when no day is
        // dated.
        resetPD = true;
        for (DayBOMData day : days) {
            if (day.getDate() == null) {
                continue;
            }
            // For example, system demand 40 and forecast 10 give planned demand 50.
            day.setPlannedDemand(day.getSystemDemand() + day.getForecastDemand());
            // Cleared so the reset value no longer counts as entered by hand.
            day.setManualPlannedDemand(false);
            day.setPlannedDemandDirty(true);
            day.setDirty(true);
        }
        // The balances depend on the new planned demands, so they must be recomputed after the
        // loop.
        recalculateNetBalance();
    }

    /**
     * Recomputes each dated day's net balance from the first day on: the previous balance (the
     * quantity on hand before the first day, or the balance the prior days carry in as loaded)
     * plus the day's planned receipts less its planned demand.
     */
    public void recalculateNetBalance() {
        // Starts from quantityOnHand alone; held stock is not included.
        double balance = quantityOnHand;
        for (DayBOMData day : days) {
            // An undated day keeps its loaded balance and carries it on. For example, on hand 100,
            // then receipts 20 and demand 50 give 70, then demand 30 gives 40.
            balance = day.getDate() == null ? day.getNetBalance() : balance + day.getPlannedReceipts() - day.getPlannedDemand();
            day.setNetBalance(balance);
        }
    }

    public void addOutstandingPattern(Pattern pattern) {
        patterns.add(pattern);
    }

    public Pattern getPattern(int index) {
        return patterns.get(index);
    }

    public int getPatternCount() {
        return patterns.size();
    }

    /** Whether a day changed, a pattern waits or the planned demand was reset since loading. */
    public boolean isDirty() {
        // These are checked before the loop over days, which they make unnecessary.
        if (resetPD || !patterns.isEmpty()) {
            return true;
        }
        for (DayBOMData day : days) {
            if (day.isDirty()) {
                return true;
            }
        }
        return false;
    }

    public boolean isResetPD() {
        return resetPD;
    }

    /** Whether any day carries outside service details (what is at and due to the vendor). */
    public boolean containsValidOutsideServiceMaterialInfo() {
        for (DayBOMData day : days) {
            if (day.getOutsideServiceMaterialDetails() != null) {
                return true;
            }
        }
        return false;
    }

    // types ///////////////////////////////////////////////////////////////////////

    public boolean isManufactured() {
        // Comparing against the literal means a null stockType simply matches no type.
        return "M".equals(stockType);
    }

    public boolean isOutsideService() {
        return "O".equals(stockType);
    }

    public boolean isPurchased() {
        return "P".equals(stockType);
    }

    public boolean isWorkOrder() {
        return "W".equals(stockType);
    }

    /** Shown as a manufactured material: manufactured, not a component of an outside service. */
    public boolean isViewTypeManufactured() {
        return isManufactured() && !parentOS;
    }

    /** Shown as a manufactured component of an outside service parent. */
    public boolean isViewTypeOSComponent() {
        return isManufactured() && parentOS;
    }

    public boolean isViewTypeOutsideService() {
        return isOutsideService() && !parentOS;
    }

    public boolean isViewTypeOSWithParentOS() {
        return isOutsideService() && parentOS;
    }

    /** Shown as purchased: purchased and work order materials (any type not M or O). */
    public boolean isViewTypePurchased() {
        // Also true for an empty, null or unknown stock type.
        return !isManufactured() && !isOutsideService();
    }

    // values //////////////////////////////////////////////////////////////////////

    public String getPartNumber() { return part; }

    /** As the BOM tree shows the material: its part number and [description]. */
    @Override
    public String toString() { return part + "  [" + description + "]"; }
    /**
     * Null becomes "", so toString never shows "null". setStockType stores null as given.
     */
    public void setPart(String part) { this.part = part == null ? "" : part; }
    public String getParentPart() { return parentPart; }
    public void setParentPart(String parentPart) { this.parentPart = parentPart == null ? "" : parentPart; }
    public String getPartDescription() { return description; }
    public void setDescription(String description) { this.description = description == null ? "" : description; }
    public void setStockType(String stockType) { this.stockType = stockType; }
    public int getSequence() { return sequence; }
    public void setSequence(int sequence) { this.sequence = sequence; }
    public int getBOMLevel() { return bomLevel; }
    public void setBOMLevel(int bomLevel) { this.bomLevel = bomLevel; }
    public int getGlobalBOMLevel() { return globalBOMLevel; }
    public void setGlobalBOMLevel(int globalBOMLevel) { this.globalBOMLevel = globalBOMLevel; }
    public boolean isRepetitive() { return repetitive; }
    public void setRepetitive(boolean repetitive) { this.repetitive = repetitive; }
    public boolean isParentOS() { return parentOS; }
    public void setParentOS(boolean parentOS) { this.parentOS = parentOS; }
    public boolean isVariableSafetyStock() { return variableSafetyStock; }
    public void setVariableSafetyStock(boolean variableSafetyStock) { this.variableSafetyStock = variableSafetyStock; }
    public double getQuantityOnHand() { return quantityOnHand; }
    public void setQuantityOnHand(double quantityOnHand) { this.quantityOnHand = quantityOnHand; }
    /** On hand plus the stock held back. */
    public double getQuantityOnHandWithHeldStock() { return quantityOnHand + heldStock; }
    public void setHeldStock(double heldStock) { this.heldStock = heldStock; }
    public double getSafetyStockLevel() { return safetyStockLevel; }
    public void setSafetyStockLevel(double safetyStockLevel) { this.safetyStockLevel = safetyStockLevel; }
    public double getOSDays() { return osDays; }
    public void setOSDays(double osDays) { this.osDays = osDays; }
    public double getBalanceAtOS() { return balanceAtOS; }
    public void setBalanceAtOS(double balanceAtOS) { this.balanceAtOS = balanceAtOS; }
    public double getQuantityPerParent() { return quantityPerParent; }
    public void setQuantityPerParent(double quantityPerParent) { this.quantityPerParent = quantityPerParent; }
    public String getQuantityPerParentUOM() { return quantityPerParentUOM; }
    public void setQuantityPerParentUOM(String uom) { this.quantityPerParentUOM = uom; }
    public double getMinimumRun() { return minimumRun; }
    public void setMinimumRun(double minimumRun) { this.minimumRun = minimumRun; }
    public double getRunStandard() { return runStandard; }
    public void setRunStandard(double runStandard) { this.runStandard = runStandard; }
    public double getSetup() { return setup; }
    public void setSetup(double setup) { this.setup = setup; }
    public double getEfficiency() { return efficiency; }
    public void setEfficiency(double efficiency) { this.efficiency = efficiency; }
    public double getProductionMulitiplier() { return productionMultiplier; }
    public void setProductionMultiplier(double productionMultiplier) { this.productionMultiplier = productionMultiplier; }
}
