/*
 * Holds one production rule's settings (name, description, colour, flags, safety-stock day counts,
 * scheduling options and a RuleDefinition) and turns them into a "ProductionRule" element tree for
 * SAX output. Callers fill the object through the setters, and getDetails then builds child
 * elements from the current field values. The constructor and clearData reset every field to fixed
 * defaults and replace the definition with a fresh one. allowRuleDefinition decides whether the
 * definition's own element is placed among the children, which changes the length and layout of
 * the array that getDetails returns.
 */
package com.cms.plugin.repetitive.core;

import com.cms.common.data.CmsDataModel;
import com.cms.common.ui.CmsUIDefaults;
import com.cms.plugin.data.SimpleElement;
import com.cms.xml.xmliface.ComplexElement;
import com.cms.xml.xmliface.SaxRepresentable;

import java.awt.Color;
import java.util.ArrayList;

/**
 * Contains information about a rule code. A Rule Code is a code
 * that can operate in any way based on what the rule defines it
 * to do. Each rule has a color to identify it.
 */
public class Rule extends CmsDataModel implements SaxRepresentable {
    /**
     * Defaults come from clearData, so a new Rule and a cleared Rule start out identical.
     */
    public Rule() {
        clearData();
    }

    /**
     * Values for alternatesOption; getDetails writes the stored int under "Alternates" without
     * checking it against these constants.
     */
    public static final int ALTERNATES_SAFETY_STOCK = 1;
    public static final int ALTERNATES_POSITIVE_NET_BALANCE = 2;
    public static final int ALTERNATES_NEVER = 0;

    /**
     * Values for setupOption, written as a number under "Setup"; clearData sets 0, which is not
     * one of these three.
     */
    public static final int SETUP_EVERY_TIME = 1;
    public static final int SETUP_FIRST_TIME = 2;
    public static final int SETUP_NEVER = 3;

    /**
     * Values for durationOption, written under "Duration"; clearData picks
     * DURATION_MAXIMIZE_CAPACITY.
     */
    public static final int DURATION_MAXIMIZE_CAPACITY = 1;
    public static final int DURATION_RESTRICT_TO_DATE = 0;

    /**
     * Values for conditionOption, written under "Conditions"; clearData picks
     * CONDITION_CONTINUOUS_RUN.
     */
    public static final int CONDITION_CONTINUOUS_RUN_SCHEDULE_SINGLE_RUN = 2;
    public static final int CONDITION_CONTINUOUS_RUN =1;
    public static final int CONDITION_MAY_BE_SPLIT = 0;

    /**
     * RuleList.getRule matches rules on this name, and getDetails writes it as "RuleName".
     */
    private String name;
    private String description;
    /**
     * getDetails reads the red, green and blue parts from this colour, so it must be non-null by
     * the time the rule is serialised.
     */
    private Color color;

    //RuleSet definition.
    private RuleDefinition ruleDefinition = new RuleDefinition();

    //Rule Attributes.
    private boolean allowRuleDefinition;
    /**
     * Written as "Y" or "N" under "AllowVariableSafetyStock".
     */
    private boolean allowVariableSafetyStock;
    /**
     * Serialised under the element name "InheritFromFinalOperation".
     */
    private int inheritFromLastOperation;
    /**
     * inventoryDays, demandDays and ignoreHolidaysWithZeroDemand together make up the
     * "VariableSafetyStockDefinition" element.
     */
    private int inventoryDays;
    private int demandDays;
    private boolean ignoreHolidaysWithZeroDemand;

    //Scheduling Options.
    private int schedulingType;
    /**
     * The five option fields are written in this order as children of the "Options" element.
     */
    private int conditionOption;
    private int durationOption;
    private int setupOption;
    private int alternatesOption;


    public void setName(String name) {
        this.name = name;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public void setColor(Color color) {
        this.color = color;
    }
    public String getName() {
        return name;
    }
    public String getDescription() {
        return description;
    }
    public java.awt.Color getColor() {
        return color;
    }

    public void setDefinition(RuleDefinition ruleDefinition) {
        this.ruleDefinition = ruleDefinition;
    }
    public RuleDefinition getDefinition() {
        return ruleDefinition;
    }
    /**
     * Besides being written as a Y/N flag, this value decides whether getDetails includes the
     * RuleDefinition element.
     */
    public void allowRuleDefinition(boolean allowRuleDefinition) {
        this.allowRuleDefinition = allowRuleDefinition;
    }
    public boolean isRuleDefinitionAllowed() {
        return allowRuleDefinition;
    }
    public void allowVariableSafetyStock(boolean allowVariableSafetyStock) {
        this.allowVariableSafetyStock = allowVariableSafetyStock;
    }
    public boolean isVariableSafetyStockAllowed() {
        return allowVariableSafetyStock;
    }
    public void setInheritFromLastOperation(int inheritFromLastOperation) {
        this.inheritFromLastOperation = inheritFromLastOperation;
    }
    /**
     * Getter with no "get" prefix that returns the int stored by setInheritFromLastOperation.
     */
    public int inheritFromLastOperation() {
        return inheritFromLastOperation;
    }
    public void setInventoryDays(int inventoryDays) {
        this.inventoryDays = inventoryDays;
    }
    public int getInventoryDays() {
        return inventoryDays;
    }
    public void setDemandDays(int demandDays) {
        this.demandDays = demandDays;
    }
    public int getDemandDays() {
        return demandDays;
    }
    public boolean isIgnoreHolidaysWithZeroDemand() {
        return ignoreHolidaysWithZeroDemand;
    }
    public void setIgnoreHolidaysWithZeroDemand(boolean ignoreHolidaysWithZeroDemand) {
        this.ignoreHolidaysWithZeroDemand = ignoreHolidaysWithZeroDemand;
    }

    public void setSchedulingType(int schedulingType) {
        this.schedulingType = schedulingType;
    }
    public int getSchedulingType() {
        return this.schedulingType;
    }
    public void setConditionOption(int conditionOption) {
        this.conditionOption = conditionOption;
    }
    public int getConditionOption() {
        return conditionOption;
    }
    public void setDurationOption(int durationOption) {
        this.durationOption = durationOption;
    }
    public int getDurationOption() {
        return durationOption;
    }
    public void setSetupOption(int setupOption) {
        this.setupOption = setupOption;
    }
    public int getSetupOption() {
        return setupOption;
    }
    public void setAlternatesOption(int alternatesOption) {
        this.alternatesOption = alternatesOption;
    }
    public int getAlternatesOption() {
        return alternatesOption;
    }
    public String getElementName() {
        return "ProductionRule";
    }
    public String getElementValue() {
        return null; //Cannot represent RuleSet as an single SaxRepresentable Value.
    }

    /**
     * Builds the child elements in a fixed order. With allowRuleDefinition true the nine entries
     * are colour, name, description, two Y/N flags, inherit value, definition, safety stock and
     * options. With it false the definition is left out and safety stock and options move up to
     * indexes 6 and 7, giving eight entries.
     */
    public SaxRepresentable[] getDetails(){
        SaxRepresentable [] colorDetails = new SaxRepresentable[3];
        // A colour of (255,0,0) becomes R="255", G="0", B="0" inside "RuleSetColor".
        colorDetails[0] = new SimpleElement("R",String.valueOf(this.color.getRed()));
        colorDetails[1] = new SimpleElement("G",String.valueOf(this.color.getGreen()));
        colorDetails[2] = new SimpleElement("B",String.valueOf(this.color.getBlue()));

        SaxRepresentable [] safetyStockDef = new SaxRepresentable[3];
        safetyStockDef[0] = new SimpleElement("InventoryDays",String.valueOf(this.inventoryDays));
        safetyStockDef[1] = new SimpleElement("DemandDays",String.valueOf(this.demandDays));
        // The holiday flag is written as 1 or 0, while the two Allow flags are written as Y or N.
        safetyStockDef[2] = new SimpleElement("IgnoreHolidays",java.lang.Integer.toString(this.ignoreHolidaysWithZeroDemand ? 1:0));

        // The options are gathered in a list and then copied into a SaxRepresentable array,
        // because that array form is what ComplexElement is given here.
        ArrayList optionDef = new ArrayList();
        optionDef.add(new SimpleElement("SchedulingType",String.valueOf(this.schedulingType)));
        optionDef.add(new SimpleElement("Conditions",String.valueOf(this.conditionOption)));
        optionDef.add(new SimpleElement("Duration",String.valueOf(this.durationOption)));
        optionDef.add(new SimpleElement("Setup",String.valueOf(this.setupOption)));
        optionDef.add(new SimpleElement("Alternates",String.valueOf(this.alternatesOption)));
        SaxRepresentable [] optionDefArray = new SaxRepresentable[optionDef.size()];
        optionDef.toArray(optionDefArray);

        // The array size must match the branch below: 9 leaves room for the definition element at
        // index 6, and 8 leaves none.
        int elementCount = 8;
        if(this.allowRuleDefinition)
            elementCount = 9;
        SaxRepresentable [] rule = new SaxRepresentable[elementCount];
        rule[0] = new ComplexElement("RuleSetColor",colorDetails);
        rule[1] = new SimpleElement("RuleName",this.name);
        rule[2] = new SimpleElement("RuleDescription",this.description);
        rule[3] = new SimpleElement("AllowRuleDefinition",(this.allowRuleDefinition ? "Y":"N"));
        rule[4] = new SimpleElement("AllowVariableSafetyStock",(this.allowVariableSafetyStock ? "Y":"N"));
        rule[5] = new SimpleElement("InheritFromFinalOperation",String.valueOf(this.inheritFromLastOperation));

        // Index 6 holds the definition only in this branch, so anyone reading these children by
        // position has to check the same flag.
        if(this.allowRuleDefinition){
            rule[6] = this.ruleDefinition.getSaxReprsentable();
            rule[7] = new ComplexElement("VariableSafetyStockDefinition", safetyStockDef);
            rule[8] = new ComplexElement("Options",optionDefArray);
        }else{
            rule[6] = new ComplexElement("VariableSafetyStockDefinition", safetyStockDef);
            rule[7] = new ComplexElement("Options",optionDefArray);
        }
        return rule;
    }

    /**
     * A rule counts as one data item.
     */
    public int getDataCount() {
        return 1;
    }

    /**
     * Resets the fields to fixed defaults: empty strings, black colour, rule definition allowed,
     * safety-stock days of 1, scheduling type 1, continuous run, maximize capacity, setup 0 and
     * alternates never.
     */
    public void clearData() {
        this.name = "";
        this.description = "";
        this.color = com.cms.common.ui.CmsUIDefaults.getColorBlack();

        this.allowRuleDefinition = true;
        this.allowVariableSafetyStock = false;
        this.inheritFromLastOperation = 0;
        this.inventoryDays = 1;
        this.demandDays = 1;
        ignoreHolidaysWithZeroDemand = false;
        this.schedulingType = 1;
        this.conditionOption = CONDITION_CONTINUOUS_RUN;
        this.durationOption = DURATION_MAXIMIZE_CAPACITY;
        this.setupOption = 0;
        this.alternatesOption = ALTERNATES_NEVER;

        // A new RuleDefinition is created so the cleared rule no longer shares the definition that
        // was set before.
        this.ruleDefinition = new RuleDefinition();

    }

}
