/*
 * Describes one component of a family part: its part number and units, quantity, cost allocation
 * percentage, production preference, standard efficiency and a block-out component value. All
 * fields are plain get/set state.
 */
package com.cms.plugin.repetitive.core;

public class FamilyPartComponent
{
	private String blockOutComponent;
	private double componentQuantity;
	private double costAllocationPercentage;
	/**
	 * FamilyDefinitionList.getFamilyDefinition matches a part only through a component whose value
	 * here is 0.
	 */
	private int productionPreference;
	/**
	 * Stored as an int, unlike the double quantity and percentage fields.
	 */
	private int standardComponentEfficiency;
	private String units;
	/**
	 * Compared with equals in FamilyDefinitionList lookups, so it should be set before the
	 * component is added to a family.
	 */
	private String partNumber;
	public String getBlockOutComponent() {return blockOutComponent;}
	public void setBlockOutComponent(String blockOutComponent) {this.blockOutComponent = blockOutComponent;}
	public double getComponentQuantity() {return componentQuantity;}
	public void setComponentQuantity(double componentQuantity) {this.componentQuantity = componentQuantity;}
	public double getCostAllocationPercentage() {return costAllocationPercentage;}
	public void setCostAllocationPercentage(double costAllocationPercentage) {this.costAllocationPercentage = costAllocationPercentage;}
	public int getProductionPreference() {return productionPreference;}
	public void setProductionPreference(int productionPreference) {this.productionPreference = productionPreference;}
	public int getStandardComponentEfficiency() {return standardComponentEfficiency;}
	public void setStandardComponentEfficiency(int standardComponentEfficiency) {this.standardComponentEfficiency = standardComponentEfficiency;}
	public String getUnits() {return units;}
	public void setUnits(String units) {this.units = units;}
	public String getPartNumber() {return partNumber;}
	public void setPartNumber(String partNumber) {this.partNumber = partNumber;}
}
