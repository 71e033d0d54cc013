/*
 * Holds one down time period of a resource as a white board entry, which lets it be ordered by
 * start time with other entries. Codes, reason, times, hours and the service work order flag are
 * fixed at construction, while the department and resource codes are set afterwards.
 */
package com.cms.production.core;

import com.cms.common.dates.ComplexDate;

/**
 * A period in which a resource does not produce: its down time code and reason, start and end,
 * and the hours it takes. A down time that belongs to a service work order cannot be edited here.
 */
public class DownTimeRecord implements WhiteBoardEntry {

    /**
     * Department and resource codes are not constructor arguments and stay null until their
     * setters run.
     */
    private String departmentCode;
    private String resourceCode;
    private String downTimeCode;
    private String downTimeReason;
    private ComplexDate startTime;
    private ComplexDate endTime;
    private double hours;
    private boolean serviceWorkOrder;

    public DownTimeRecord(String downTimeCode, String downTimeReason, ComplexDate startTime, ComplexDate endTime,
            double hours, boolean serviceWorkOrder) {
        this.downTimeCode = downTimeCode;
        this.downTimeReason = downTimeReason;
        this.startTime = startTime;
        this.endTime = endTime;
        this.hours = hours;
        this.serviceWorkOrder = serviceWorkOrder;
    }

    /**
     * Builds an independent copy: both dates are copied when present, so changing one record's
     * times cannot move the other's, and the two codes outside the constructor are carried across
     * by hand.
     */
    public DownTimeRecord copy() {
        DownTimeRecord r = new DownTimeRecord(downTimeCode, downTimeReason,
                startTime == null ? null : startTime.copy(), endTime == null ? null : endTime.copy(),
                hours, serviceWorkOrder);
        r.departmentCode = departmentCode;
        r.resourceCode = resourceCode;
        return r;
    }

    public String getDepartmentCode() {
        return departmentCode;
    }

    public void setDepartmentCode(String departmentCode) {
        this.departmentCode = departmentCode;
    }

    public String getResourceCode() {
        return resourceCode;
    }

    public void setResourceCode(String resourceCode) {
        this.resourceCode = resourceCode;
    }

    public String getDownTimeCode() {
        return downTimeCode;
    }

    public String getDownTimeReason() {
        return downTimeReason;
    }

    public ComplexDate getStartTime() {
        return startTime;
    }

    public ComplexDate getEndTime() {
        return endTime;
    }

    public double getHours() {
        return hours;
    }

    public boolean isServiceWorkOrder() {
        return serviceWorkOrder;
    }

    /**
     * Shows the code and the reason; a null value appears as the text null.
     */
    public String toString() {
        return downTimeCode + " " + downTimeReason;
    }
}
