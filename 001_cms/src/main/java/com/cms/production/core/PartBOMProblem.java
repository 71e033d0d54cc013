/*
 * Collects, for one material of a work order's bill of material, the days on which its net balance
 * goes wrong. The caller fills the fields through setters and appends one DateBOMProblem per day,
 * and the days are read back by index.
 */
package com.cms.production.core;

import java.util.ArrayList;

/**
 * A material of a work order's bill of material whose net balance goes wrong, with the days on
 * which it does.
 */
public class PartBOMProblem {

    /**
     * The work order number starts as an empty string, while the material part, description and
     * group code stay null until they are set.
     */
    private String workOrderNumber = "";
    private boolean materialFlag;
    private String materialPart;
    private String materialPartDescription;
    private String materialGroupCode;
    private ArrayList<DateBOMProblem> dateProblems = new ArrayList<DateBOMProblem>();

    public String getWorkOrderNumber() {
        return workOrderNumber;
    }

    public void setWorkOrderNumber(String workOrderNumber) {
        this.workOrderNumber = workOrderNumber;
    }

    public boolean isMaterial() {
        return materialFlag;
    }

    public void setMaterialFlag(boolean materialFlag) {
        this.materialFlag = materialFlag;
    }

    public String getMaterialPart() {
        return materialPart;
    }

    public void setMaterialPart(String materialPart) {
        this.materialPart = materialPart;
    }

    public String getMaterialPartDescription() {
        return materialPartDescription;
    }

    public void setMaterialPartDescription(String materialPartDescription) {
        this.materialPartDescription = materialPartDescription;
    }

    public String getMaterialGroupCode() {
        return materialGroupCode;
    }

    public void setMaterialGroupCode(String materialGroupCode) {
        this.materialGroupCode = materialGroupCode;
    }

    public void addDateBOMProblem(DateBOMProblem problem) {
        dateProblems.add(problem);
    }

    public int getDateBOMProblemCount() {
        return dateProblems.size();
    }

    /**
     * The index runs from zero to getDateBOMProblemCount() minus one, in the order the problems
     * were added; any other index throws IndexOutOfBoundsException.
     */
    public DateBOMProblem getDateBOMProblem(int index) {
        return dateProblems.get(index);
    }
}
