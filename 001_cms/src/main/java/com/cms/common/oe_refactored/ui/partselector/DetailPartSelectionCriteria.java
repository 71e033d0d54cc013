/*
 * Holds the search fields a user fills in to pick parts, each starting as an empty string, and
 * turns them into an array of named XML elements through getCriteria. An empty string means the
 * field is not set, so only filled-in fields reach the output, apart from the stock type, which is
 * always sent. PartSelectionCriteriaChangeListener receives instances of this class when the
 * criteria change.
 */
package com.cms.common.oe_refactored.ui.partselector;

import com.cms.plugin.data.SimpleElement;
import com.cms.xml.xmliface.SaxRepresentable;

import java.util.ArrayList;
import java.util.Iterator;

public class DetailPartSelectionCriteria {
	/**
	 * The empty defaults matter because getCriteria calls equals on every field except
	 * stockTypeCode, so those other fields are expected to be non-null.
	 */
	private String stockTypeCode = "";
	private String partNumber = "";
	private String description1 = "";
	private String description2 = "";
	private String description3 = "";
	private String majorGroupCode = "";
	private String minorGroupCode = "";
	private String glExpenseCode = "";
	private String customerVendorCode = "";
	private String customerVendorPartNumber = "";
	
	public String getStockTypeCode() {
		return stockTypeCode;
	}
	public void setStockTypeCode(String stockTypeCode) {
		this.stockTypeCode = stockTypeCode;
	}
	public String getPartNumber() {
		return partNumber;
	}
	public void setPartNumber(String partNumber) {
		this.partNumber = partNumber;
	}
	public String getDescription1() {
		return description1;
	}
	public void setDescription1(String description1) {
		this.description1 = description1;
	}
	public String getDescription2() {
		return description2;
	}
	public void setDescription2(String description2) {
		this.description2 = description2;
	}
	public String getDescription3() {
		return description3;
	}
	public void setDescription3(String description3) {
		this.description3 = description3;
	}
	public String getMajorGroupCode() {
		return majorGroupCode;
	}
	public void setMajorGroupCode(String majorGroupCode) {
		this.majorGroupCode = majorGroupCode;
	}
	public String getMinorGroupCode() {
		return minorGroupCode;
	}
	public void setMinorGroupCode(String minorGroupCode) {
		this.minorGroupCode = minorGroupCode;
	}
	public String getGlExpenseCode() {
		return glExpenseCode;
	}
	public void setGlExpenseCode(String glExpenseCode) {
		this.glExpenseCode = glExpenseCode;
	}
	public String getCustomerVendorCode() {
		return customerVendorCode;
	}
	public void setCustomerVendorCode(String customerVendorCode) {
		this.customerVendorCode = customerVendorCode;
	}
	public String getCustomerVendorPartNumber() {
		return customerVendorPartNumber;
	}
	public void setCustomerVendorPartNumber(String customerVendorPartNumber) {
		this.customerVendorPartNumber = customerVendorPartNumber;
	}
	
	/**
	 * Builds the elements in a fixed order. PartNumberType is always included, even when it is
	 * empty, and each later element only when its value is non-empty. For example, stock type "S"
	 * and part number "123" with all else empty give two elements: PartNumberType=S, then
	 * PartNumber=123.
	 */
	public SaxRepresentable[] getCriteria() {
		ArrayList crit = new ArrayList();
		crit.add(new SimpleElement("PartNumberType", getStockTypeCode()));
		if(!getPartNumber().equals(""))
			crit.add(new SimpleElement("PartNumber", getPartNumber()));
		if(!getDescription1().equals(""))
			crit.add(new SimpleElement("Description1", getDescription1()));
		if(!getDescription2().equals(""))
			crit.add(new SimpleElement("Description2", getDescription2()));
		if(!getDescription3().equals(""))
			crit.add(new SimpleElement("Description3", getDescription3()));
		if(!getMajorGroupCode().equals(""))
			crit.add(new SimpleElement("MajorGroupCode", getMajorGroupCode()));
		if(!getMinorGroupCode().equals(""))
			crit.add(new SimpleElement("MinorGroupCode", getMinorGroupCode()));
		if(!getGlExpenseCode().equals(""))
			crit.add(new SimpleElement("GLExpenseCode", getGlExpenseCode()));
		if(!getCustomerVendorCode().equals(""))
			crit.add(new SimpleElement("CustomerVendorCode", getCustomerVendorCode()));
		if(!getCustomerVendorPartNumber().equals(""))
			crit.add(new SimpleElement("CustomerVendorPartNumber", getCustomerVendorPartNumber()));
		
		// Copies the raw list into a typed array sized to exactly the number of criteria added, so
		// index stays within bounds and the element order is kept.
		SaxRepresentable[] reps = new SaxRepresentable[crit.size()];
		Iterator it = crit.iterator();
		int index = 0;
		while(it.hasNext())
		{
			reps[index] = (SaxRepresentable) it.next();
			index++;
		}
		return reps;
	}
}
