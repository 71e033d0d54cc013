/*
 * Holds the fields shared by recorded material-style entries, with constants for their XML element
 * names. The fields are sequence, line, part number and description, the lot, serial and warranty
 * flags, and the used quantity with its unit. The constructor puts every field in its cleared
 * state, and the entry counts as a single data item.
 */
package com.cms.plugin.servicetickets.models.workHistory;

import com.cms.common.data.CmsDataModel;

/**
 * The base class for all Material-like actions. 
 */
public abstract class AbstractRecordedMaterialEntry 
	extends CmsDataModel
{
	/**
	 * These fields are protected, so subclasses can read and set them directly without going
	 * through the setters.
	 */
	protected int sequence; 
	protected String description;
	protected int line;
	protected String partNumber;
	protected String partDescription;
	protected boolean isLotControlled;
	protected boolean isSerialControlled;
	protected boolean isWarranty;
	protected double usedQuantity;	
	/**
	 * Unlike the other fields this one is private, so subclasses reach it only through
	 * getQuantityUOM and setQuantityUOM.
	 */
	private String quantityUOM;
	
	public final static String XML_ELEMENT_ENTRY = "entry";
	public final static String XML_ELEMENT_SEQUENCE = "sequence";
	public final static String XML_ELEMENT_DESCRIPTION = "description";
	public final static String XML_ELEMENT_LINE = "line";
	public final static String XML_ELEMENT_PART = "part";
	public final static String XML_ELEMENT_PART_DESCRIPTION = "partDescription";
	public final static String XML_ELEMENT_SERIAL_CONTROLLED = "serialControlled";
	public final static String XML_ELEMENT_SERIAL_NUMBER = "serialNumber";
	public final static String XML_ELEMENT_LOT_CONTROLLED = "lotControlled";
	public final static String XML_ELEMENT_LOT_NUMBER = "lotNumber";
	public final static String XML_ELEMENT_WARRANTY = "warranty";
	public final static String XML_ELEMENT_USED_QUANTITY = "usedQuantity";
	public final static String XML_ELEMENT_QUANTIY_UOM = "quantityUOM";
	
	
	/**
	 * clearData runs from here, so a subclass override executes before that subclass's own field
	 * initializers and constructor body.
	 */
	protected AbstractRecordedMaterialEntry()
	{
		clearData();
	}
	
	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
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

	public int getLine() {
		return line;
	}


	public void setLine(int line) {
		this.line = line;
	}


	public String getPartNumber() {
		return partNumber;
	}


	public void setPartNumber(String partNumber) {
		this.partNumber = partNumber;
	}
	

	public String getPartDescription() {
		return partDescription;
	}


	public void setPartDescription(String partDescription) {
		this.partDescription = partDescription;
	}


	public boolean isLotControlled() {
		return isLotControlled;
	}


	public void setLotControlled(boolean isLotControlled) {
		this.isLotControlled = isLotControlled;
	}


	public boolean isSerialControlled() {
		return isSerialControlled;
	}


	public void setSerialControlled(boolean isSerialControlled) {
		this.isSerialControlled = isSerialControlled;
	}


	public boolean isWarranty() {
		return isWarranty;
	}


	public void setWarranty(boolean isWarranty) {
		this.isWarranty = isWarranty;
	}
	

	public double getUsedQuantity() {
		return usedQuantity;
	}


	/**
	 * The quantity is stored as a double, so fractional amounts such as 2.5 are kept; its unit is
	 * held separately in quantityUOM.
	 */
	public void setUsedQuantity(double usedQuantity) {
		this.usedQuantity = usedQuantity;
	}


	public String getQuantityUOM() {
		return quantityUOM;
	}


	public void setQuantityUOM(String quantityUOM) {
		this.quantityUOM = quantityUOM;
	}


	/**
	 * Strings become empty, numbers zero and flags false, so the getters return no nulls until a
	 * setter stores one.
	 */
	public void clearData() 
	{
		sequence = 0; 
		description = "";
		partNumber = "";
		partDescription = "";
		line = 0;
		isLotControlled = false;
		isSerialControlled = false;
		isWarranty = false;
		usedQuantity = 0.0;
		quantityUOM = "";
	}


	/**
	 * Each entry counts as one data item.
	 */
	public int getDataCount() {
		return 1;
	}
}
