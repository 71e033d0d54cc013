/*
 * Holds the planning attributes of a single part, with a plain getter and setter for each field
 * and no checks, so every value is stored exactly as given. Numeric fields start at zero and text
 * fields at null until their setters are called. The class is a data model only by inheritance: it
 * reports a count of zero and clearData keeps every field, so resetting a part means calling the
 * setters again.
 */
package com.cms.plugin.repetitive.models;

import com.cms.common.data.CmsDataModel;

public class PartProperties extends CmsDataModel
{
	/**
	 * Text key for the part; nothing here checks it for null or blank.
	 */
	private String partNumber;
	/**
	 * Stored next to partNumber; the pair is not checked for uniqueness here.
	 */
	private int sequence;
	private String description;
	private String defaultDepartment;
	private String defaultResource;
	private String operation;
	private String units;
	/**
	 * Kept apart from minimumRunQuantity with no ordering enforced between the two.
	 */
	private double optimumRunSize;
	private double minimumRunQuantity;
	private double runStandard;
	private double setupStandard;
	private double safetyStock;
	private double quantityOnHand;
	private double standardPack;
	private String productionRuleCode;
	/**
	 * Plain int with no range enforced by the setter.
	 */
	private int priority;
	private int productionMultiplier;

	public String getPartNumber()
	{
		return partNumber;
	}

	public void setPartNumber(String partNumber)
	{
		this.partNumber = partNumber;
	}

	public int getSequence()
	{
		return sequence;
	}

	public void setSequence(int sequence)
	{
		this.sequence = sequence;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getDefaultDepartment()
	{
		return defaultDepartment;
	}

	public void setDefaultDepartment(String defaultDepartment)
	{
		this.defaultDepartment = defaultDepartment;
	}

	public String getDefaultResource()
	{
		return defaultResource;
	}

	public void setDefaultResource(String defaultResource)
	{
		this.defaultResource = defaultResource;
	}

	public String getOperation()
	{
		return operation;
	}

	public void setOperation(String operation)
	{
		this.operation = operation;
	}

	public String getUnits()
	{
		return units;
	}

	public void setUnits(String units)
	{
		this.units = units;
	}

	public double getOptimumRunSize()
	{
		return optimumRunSize;
	}

	public void setOptimumRunSize(double optimumRunSize)
	{
		this.optimumRunSize = optimumRunSize;
	}

	public double getMinimumRunQuantity()
	{
		return minimumRunQuantity;
	}

	public void setMinimumRunQuantity(double minimumRunQuantity)
	{
		this.minimumRunQuantity = minimumRunQuantity;
	}

	public double getRunStandard()
	{
		return runStandard;
	}

	public void setRunStandard(double runStandard)
	{
		this.runStandard = runStandard;
	}

	public double getSetupStandard()
	{
		return setupStandard;
	}

	public void setSetupStandard(double setupStandard)
	{
		this.setupStandard = setupStandard;
	}

	public double getSafetyStock()
	{
		return safetyStock;
	}

	public void setSafetyStock(double safetyStock)
	{
		this.safetyStock = safetyStock;
	}

	public double getQuantityOnHand()
	{
		return quantityOnHand;
	}

	public void setQuantityOnHand(double quantityOnHand)
	{
		this.quantityOnHand = quantityOnHand;
	}

	public double getStandardPack()
	{
		return standardPack;
	}

	public void setStandardPack(double standardPack)
	{
		this.standardPack = standardPack;
	}

	public String getProductionRuleCode()
	{
		return productionRuleCode;
	}

	public void setProductionRuleCode(String productionRuleCode)
	{
		this.productionRuleCode = productionRuleCode;
	}

	public int getPriority()
	{
		return priority;
	}

	public void setPriority(int priority)
	{
		this.priority = priority;
	}

	public int getProductionMultiplier()
	{
		return productionMultiplier;
	}

	public void setProductionMultiplier(int productionMultiplier)
	{
		this.productionMultiplier = productionMultiplier;
	}
	
	/**
	 * Always zero, whatever fields have been set.
	 */
	public int getDataCount()
	{
		return 0;
	}
	
	/**
	 * Leaves every field unchanged.
	 */
	public void clearData()
	{
		
	}


}
