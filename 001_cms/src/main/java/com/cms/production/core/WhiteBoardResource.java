package com.cms.production.core;

import com.cms.common.resource.BasicResource;
import com.cms.common.scheduler_refactored.core.DailyCapacityDetails;

/**
 * A resource as the white board shows it: besides its codes and names it holds the planned
 * productions scheduled on it, its down times and its daily capacity.
 */
public class WhiteBoardResource extends BasicResource {

    /**
     * All three start non-null, and setDailyCapacityDetails keeps the capacity non-null.
     */
    private PlannedProductions plannedProductions = new PlannedProductions();
    private DownTimeRecords downTimeRecords = new DownTimeRecords();
    private DailyCapacityDetails dailyCapacityDetails = new DailyCapacityDetails();

    public WhiteBoardResource() {
        super();
    }

    public WhiteBoardResource(String departmentCode, String resourceCode, String name) {
        super();
        setDepartmentCode(departmentCode);
        setResourceCode(resourceCode);
        setName(name);
    }

    /** Adds the production and makes this resource its resource. */
    public void addPlannedProduction(PlannedProduction production) {
        // The resource is set before the add, so the list never holds a production pointing at
        // another resource.
        production.setResource(this);
        plannedProductions.addPlannedProduction(production);
    }

    /** Adds every production of the list; a null list adds nothing. */
    public void addPlannedProductions(PlannedProductions productions) {
        if (productions == null) {
            return;
        }
        // The productions are moved over, not copied, and each one's resource becomes this one;
        // the source list still holds them.
        for (int i = 0; i < productions.getPlannedProductionCount(); i++) {
            addPlannedProduction(productions.getPlannedProduction(i));
        }
    }

    public PlannedProduction getPlannedProduction(int index) {
        return plannedProductions.getPlannedProduction(index);
    }

    public int getPlannedProductionCount() {
        return plannedProductions.getPlannedProductionCount();
    }

    /**
     * Returns the live list; adding to it directly skips setting the production's resource.
     */
    public PlannedProductions getPlannedProductions() {
        return plannedProductions;
    }

    /** Copies of the productions, still pointing at this resource. */
    public PlannedProductions getPlannedProductionsCopy() {
        return plannedProductions.copy();
    }

    public void clearPlannedProductions() {
        plannedProductions.clearData();
    }

    /** Adds the down time and stamps it with this resource's codes. */
    public void addDownTimeRecord(DownTimeRecord record) {
        // The codes are stamped when the record is added, so a later change to this resource's
        // codes does not reach records already added.
        record.setDepartmentCode(getDepartmentCode());
        record.setResourceCode(getResourceCode());
        downTimeRecords.addDownTimeRecord(record);
    }

    /** Replaces the down times; a null list leaves none. */
    public void setDownTimeRecords(DownTimeRecords records) {
        // The list is replaced before the copy, so the records given end up here only, each
        // restamped with this resource's codes.
        downTimeRecords = new DownTimeRecords();
        if (records == null) {
            return;
        }
        // The records themselves are shared with the list given, and their codes are overwritten.
        for (int i = 0; i < records.getDataCount(); i++) {
            addDownTimeRecord(records.getDownTimeRecord(i));
        }
    }

    public DownTimeRecords getDownTimeRecords() {
        return downTimeRecords;
    }

    public DownTimeRecords getDownTimeRecordsCopy() {
        return downTimeRecords.copy();
    }

    public DownTimeRecord getDownTimeRecord(int index) {
        return downTimeRecords.getDownTimeRecord(index);
    }

    public int getDownTimeRecordsDataCount() {
        return downTimeRecords.getDataCount();
    }

    public DailyCapacityDetails getDailyCapacityDetails() {
        return dailyCapacityDetails;
    }

    /** A null value keeps an empty capacity list. */
    public void setDailyCapacityDetails(DailyCapacityDetails details) {
        dailyCapacityDetails = details == null ? new DailyCapacityDetails() : details;
    }
}
