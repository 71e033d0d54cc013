/*
 * Stores a production report's shift, shift group, quantity, units, creation date and employees,
 * and tracks which employee is selected. addEmployee keeps the list free of duplicates and selects
 * the first employee added, and setSelectedEmployee can change that choice later.
 */
package com.cms.plugin.lottracker.core;

import com.cms.common.dates.ComplexDate;

import java.util.ArrayList;

/**
 * A ReportingEntry holds a production report's shift, quantity and the list
 * of employees who worked on it.
 */
public class ReportingEntry {


    private int reportShift;
    private String shiftGroup;
    private double reportedQuantity;
    private String units;

    private ComplexDate dateCreated;

    private ArrayList<String> employeeList = new ArrayList<String>();
    private String selectedEmployee;
     

    public ReportingEntry() {}

    public ComplexDate getDateCreated() {
        return dateCreated;
    }
    public void setDateCreated(ComplexDate dateCreated) {
        this.dateCreated = dateCreated;
    }

    public int getReportShift() {
        return reportShift;
    }
    public void setReportShift(int reportShift) {
        this.reportShift = reportShift;
    }

    public void setShiftGroup(String shiftGroup) {
        this.shiftGroup = shiftGroup;
    }
    
    public String getShiftGroup() {
        return shiftGroup;
    }

    public double getReportedQuantity() {
        return reportedQuantity;
    }
    public void setReportedQuantity(double reportedQuantity) {
        this.reportedQuantity = reportedQuantity;
    }

    public String getUnits() {
        return units;
    }
    public void setUnits(String units) {
        this.units = units;
    }

    /**
     * Returns the live list, so entries added through it skip the duplicate check and never set
     * the selected employee.
     */
    public ArrayList<String> getEmployeeList() {
        return employeeList;
    }

    /**
     * Duplicates are found with ArrayList.contains, which uses String equals, so a repeated ID
     * changes nothing. For example, adding A, then B, then A leaves [A, B] with A selected.
     */
    public void addEmployee(String employeeID) {
        if(!employeeList.contains(employeeID)) {
            employeeList.add(employeeID);


            //The first employee added becomes the selected employee.
            if(employeeList.size() == 1) {
                selectedEmployee = employeeID;
            }
        }
    }

    /**
     * Takes any value, including one that is not in the list, or null.
     */
    public void setSelectedEmployee(String selectedEmployee) {
        this.selectedEmployee = selectedEmployee;
    }

    public String getSelectedEmployee() {
        return selectedEmployee;
    }
}
