/*
 * Data holder for one sequence entry's part, operation, run-size, stock and rule settings, made of
 * plain setters and getters with no checks or derived values. The constructor calls clearData, so
 * a new object and a cleared one hold the same defaults: empty strings, 0.0 for the numbers, a
 * null production rule code and a priority of 10. Each instance reports one data item.
 */
package com.cms.plugin.repetitive.core;

import com.cms.common.data.CmsDataModel;

/**
 * A representation of the properties of a sequence entry.
 *
 */
public class SequenceProperties extends CmsDataModel {
    private String partNumber;
    private String partDescription;
    private String sequenceNumber;
    private String unitOfMeasure;
    private String majorSalesCode;
    private String defaultResourceCode;
    private String defaultDepartmentCode;
    private String operationCode;
    /**
     * The numeric fields below are stored as given, with no checks for range or sign.
     */
    private double optimumRunSize;
    private double minimumRunQuantity;
    private double runStandard;
    private String runStandardType;
    private double safetyStock;
    private double quantityOnHand;
    private double standardPack;
    /**
     * Unlike the other string fields, this one is reset to null rather than "", so callers must
     * handle null before calling string methods on it.
     */
    private String productionRuleCode;
    private int priority;

    /**
     * Defaults come from clearData, so a new instance and a cleared one start with the same
     * values.
     */
    public SequenceProperties() {
        this.clearData();
    }
    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }
    public String getPartNumber() {
        return partNumber;
    }
    public void setPartDescription(String partDescription) {
        this.partDescription = partDescription;
    }
    public String getPartDescription() {
        return partDescription;
    }
    public void setSequenceNumber(String sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }
    public String getSequenceNumber() {
        return sequenceNumber;
    }
    public void setUnitOfMeasure(String unitOfMeasure) {
        this.unitOfMeasure = unitOfMeasure;
    }
    public String getUnitOfMeasure() {
        return unitOfMeasure;
    }
    public void setMajorSalesCode(String majorSalesCode) {
        this.majorSalesCode = majorSalesCode;
    }
    /**
     * Returns the value set by setMajorSalesCode.
     */
    public String getMojorSalesCode() {
        return majorSalesCode;
    }
    public void setDefaultResourceCode(String defaultResourceCode) {
        this.defaultResourceCode = defaultResourceCode;
    }
    public String getDefaultResourceCode() {
        return defaultResourceCode;
    }
    public void setDefaultDepartmentCode(String defaultDepartmentCode) {
        this.defaultDepartmentCode = defaultDepartmentCode;
    }
    public String getDefaultDepartmentCode() {
        return defaultDepartmentCode;
    }
    public void setOperationCode(String operationCode) {
        this.operationCode = operationCode;
    }
    public String getOperationCode() {
        return operationCode;
    }
    public void setOptimumRunSize(double optimumRunSize) {
        this.optimumRunSize = optimumRunSize;
    }
    public double getOptimumRunSize() {
        return optimumRunSize;
    }
    public void setMinimumRunQuantity(double minimumRunQuantity) {
        this.minimumRunQuantity = minimumRunQuantity;
    }
    public double getMinimumRunQuantity() {
        return this.minimumRunQuantity;
    }
    public void setRunStandard(double runStandard) {
        this.runStandard = runStandard;
    }
    public double getRunStandard() {
        return runStandard;
    }
    public void setRunStandardType(String runStandardType) {
        this.runStandardType = runStandardType;
    }
    public String getRunStandardType() {
        return runStandardType;
    }
    public void setSafetyStock(double safetyStock) {
        this.safetyStock = safetyStock;
    }
    public double getSafetyStock() {
        return safetyStock;
    }
    public void setQuantityOnHand(double quantityOnHand) {
        this.quantityOnHand = quantityOnHand;
    }
    public double getQuantityOnHand() {
        return quantityOnHand;
    }
    public void setStandardPack(double standardPack) {
        this.standardPack = standardPack;
    }
    public double getStandardPack() {
        return standardPack;
    }
    public void setProductionRuleCode(String productionRuleCode) {
        this.productionRuleCode = productionRuleCode;
    }
    public String getProductionRuleCode() {
        return productionRuleCode;
    }
    public void setPriority(int priority) {
        this.priority = priority;
    }
    public int getPriority() {
        return this.priority;
    }
    /**
     * A sequence entry counts as one data item, whatever its fields hold.
     */
    public int getDataCount() {
        return 1;
    }
    /**
     * Resets every field. Text fields become "" so callers can use them without a null check,
     * except productionRuleCode, which becomes null. Quantities and standards become 0.0, and
     * priority becomes 10 instead of 0.
     */
    public void clearData() {
        this.partNumber = "";
        this.partDescription = "";
        this.sequenceNumber = "";
        this.unitOfMeasure = "";
        this.majorSalesCode = "";
        this.defaultResourceCode = "";
        this.defaultDepartmentCode = "";
        this.operationCode = "";
        this.optimumRunSize = 0.0;
        this.minimumRunQuantity = 0.0;
        this.runStandard = 0.0;
        this.runStandardType = "";
        this.safetyStock = 0.0;
        this.quantityOnHand = 0.0;
        this.standardPack = 0.0;
        // null here stands for no production rule assigned, which is different from an empty code
        // string.
        this.productionRuleCode = null;
        // Priority is the only numeric field with a non-zero default.
        this.priority = 10;

    }

}
