/*
 * Holds one production record for a part: resource, department, work order, report date and
 * current quantity, plus an optional reporting entry. A reference key ties it to a MasterEntry,
 * and ProductionDetails.getProductionDetails sets the entry link on each detail whose key matches.
 */
package com.cms.plugin.lottracker.core;

import com.cms.common.dates.ComplexDate;

public class ProductionDetail {

    private String referenceKey;

    private String resource;
    private String department;
    private ComplexDate reportDate;
    private String workOrder;
    private double currentQuantity;

    /**
     * Set only through setReportingEntry, and null until then, as are the string and date fields.
     */
    private ReportingEntry reportingEntry;

    /**
     * Null until a ProductionDetails filter links it; the link is overwritten each time a filter
     * with a matching entry runs.
     */
    private MasterEntry entry;

    public ProductionDetail() {}

    public void setReportingEntry(ReportingEntry reportingEntry) {
        this.reportingEntry = reportingEntry;
    }

    public void setMasterEntry(MasterEntry entry) {
        this.entry = entry;
    }
    public MasterEntry getMasterEntry() {
        return entry;
    }

    public String getReferenceKey() {
        return referenceKey;
    }
    
    public void setReferenceKey(String referenceKey) {
        this.referenceKey = referenceKey;
    }

    public String getResource() {
        return resource;
    }
    
    public void setResource(String resource) {
        this.resource = resource;
    }


    public String getDepartment() {
        return department;
    }
    
    public void setDepartment(String department) {
        this.department = department;
    }


    public ComplexDate getReportDate() {
        return reportDate;
    }

    public void setReportDate(ComplexDate reportDate) {
        this.reportDate = reportDate;
    }

    public String getWorkOrder() {
        return workOrder;
    }

    public void setWorkOrder(String workOrder) {
        this.workOrder = workOrder;
    }


    public double getCurrentQuantity() {
        return currentQuantity;
    }

    public void setCurrentQuantity(double currentQuantity) {
        this.currentQuantity = currentQuantity;
    }


    public ReportingEntry getReportingEntry() {
        return reportingEntry;
    }

}
