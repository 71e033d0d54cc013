/*
 * Holds one warrantied product's part number, part description, serial number, warranty
 * description and product number as a single data item, together with constants for the matching
 * XML element names.
 */
package com.cms.plugin.servicetickets.models;

import com.cms.common.data.CmsDataModel;

public class WarrantiedProductListEntry 
extends CmsDataModel
{
	private String partNumber;
	private String partDescription;
	private String productSerialNumber;
	private String warrantyDescription;
	/**
	 * This is a plain int, so it reads 0 after clearing, and no separate unset value tells that
	 * apart from a real 0.
	 */
	private int productNumber;
	
	public final static String XML_ELEMENT_TICKET_NUMBER = "ticketNumber";
	public final static String XML_ELEMENT_PART_NUMBER = "partNumber";
	public final static String XML_ELEMENT_PART_DESCRIPTION = "partDescription";
	public final static String XML_ELEMENT_PRODUCT_SERIAL_NUMBER = "productSerialNumber";
	public final static String XML_ELEMENT_WARRANTY_DESCRIPTION = "warrantyDescription";
	public final static String XML_ELEMENT_PRODUCT_NUMBER = "productNumber";
	
	public WarrantiedProductListEntry()
	{
		// Every field starts from its cleared value, so the strings are empty rather than null and
		// the product number is 0.
		clearData();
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

	public String getProductSerialNumber() {
		return productSerialNumber;
	}

	public void setProductSerialNumber(String productSerialNumber) {
		this.productSerialNumber = productSerialNumber;
	}

	public String getWarrantyDescription() {
		return warrantyDescription;
	}

	public void setWarrantyDescription(String warrantyDescription) {
		this.warrantyDescription = warrantyDescription;
	}

	public int getProductNumber() {
		return productNumber;
	}

	public void setProductNumber(int productNumber) {
		this.productNumber = productNumber;
	}
	
	/**
	 * An entry counts as one data item.
	 */
	public int getDataCount() 
	{
		return 1;
	}

	/**
	 * The constructor calls this as well, so these values are also the initial state; call the
	 * setters afterwards to refill the entry.
	 */
	public void clearData() 
	{
		this.partNumber = "";
		this.partDescription = "";
		this.productSerialNumber = "";
		this.warrantyDescription = "";
		this.productNumber = 0;
	}
}
