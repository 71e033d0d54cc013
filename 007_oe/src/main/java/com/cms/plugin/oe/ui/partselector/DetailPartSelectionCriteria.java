package com.cms.plugin.oe.ui.partselector;

import com.cms.plugin.data.SimpleElement;
import com.cms.xml.xmliface.SaxRepresentable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds the filter values for a detailed part search. Every field starts as "" and "" means "no
 * filter" to getCriteria(), so a setter given null will make getCriteria() throw.
 */
public class DetailPartSelectionCriteria {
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
    
    public DetailPartSelectionCriteria() {
    }
    
    /**
     * @return Returns the code identifying the stock type to search for.
     */
    public String getStockTypeCode() {
        return stockTypeCode;
    }
    /**
     * @param stockTypeCode
     *            The code identifying the stock type to search for.
     */
    public void setStockTypeCode(String stockTypeCode) {
        this.stockTypeCode = stockTypeCode;
    }
    /**
     * @return Returns the search String to filter the part number.
     */
    public String getPartNumber() {
        return partNumber;
    }
    /**
     * @param partNumber
     *            The search String to filter the part number.
     */
    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }
    /**
     * @return Returns the search String to filter the description 1 field.
     */
    public String getDescription1() {
        return description1;
    }
    /**
     * @param description1
     *            The search String to filter the description 1 field.
     */
    public void setDescription1(String description1) {
        this.description1 = description1;
    }
    /**
     * @return Returns the search String to filter the description 2 field.
     */
    public String getDescription2() {
        return description2;
    }
    /**
     * @param description2
     *            The search String to filter the description 2 field.
     */
    public void setDescription2(String description2) {
        this.description2 = description2;
    }
    /**
     * @return Returns the search String to filter the description 3 field.
     */
    public String getDescription3() {
        return description3;
    }
    /**
     * @param description3
     *            The search String to filter the description 3 field.
     */
    public void setDescription3(String description3) {
        this.description3 = description3;
    }
    /**
     * @return Returns the code for use with the major group to filter the
     *         selection list.
     */
    public String getMajorGroupCode() {
        return majorGroupCode;
    }
    /**
     * @param majorGroupCode
     *            The code for use with the major group to filter the selection
     *            list.
     */
    public void setMajorGroupCode(String majorGroupCode) {
        this.majorGroupCode = majorGroupCode;
    }
    /**
     * @return Returns the code for use with the minor group to filter the
     *         selection list.
     */
    public String getMinorGroupCode() {
        return minorGroupCode;
    }
    /**
     * @param minorGroupCode
     *            The code for use with the minor group to filter the selection
     *            list.
     */
    public void setMinorGroupCode(String minorGroupCode) {
        this.minorGroupCode = minorGroupCode;
    }
    /**
     * @return Returns the code for use with the gl expense account.
     */
    public String getGlExpenseCode() {
        return glExpenseCode;
    }
    /**
     * @param glExpenseCode
     *            The code for use with the gl expense account.
     */
    public void setGlExpenseCode(String glExpenseCode) {
        this.glExpenseCode = glExpenseCode;
    }
    /**
     * @return Returns the customer vendor code.
     */
    public String getCustomerVendorCode() {
        return customerVendorCode;
    }
    /**
     * @param customerVendorCode
     *            The customer vendor code.
     */
    public void setCustomerVendorCode(String customerVendorCode) {
        this.customerVendorCode = customerVendorCode;
    }
    /**
     * @return Returns the customer vendor part number to filter the selection
     *         list.
     */
    public String getCustomerVendorPartNumber() {
        return customerVendorPartNumber;
    }
    /**
     * @param customerVendorPartNumber
     *            The customer vendor part number to filter the selection list.
     */
    public void setCustomerVendorPartNumber(String customerVendorPartNumber) {
        this.customerVendorPartNumber = customerVendorPartNumber;
    }

    /**
     * Turns the criteria into the elements sent with the request. PartNumberType is always
     * included, even when empty, while every other field is left out when it equals "". For
     * example, a part number of "AB" with all else empty gives two elements.
     */
    public SaxRepresentable[] getCriteria() {
        List elements = new ArrayList();
        elements.add(new SimpleElement("PartNumberType", getStockTypeCode()));
        // The equals test is on the exact string, so a value of only spaces still counts as a
        // filter and is sent.
        if (!getPartNumber().equals("")){
            elements.add(new SimpleElement("PartNumber", getPartNumber()));
        }
        if (!getDescription1().equals("")) {
            elements.add(new SimpleElement("Description1", getDescription1()));
        }
        if (!getDescription2().equals("")) {
            elements.add(new SimpleElement("Description2", getDescription2()));
        }      
        if (!getDescription3().equals("")) {
            elements.add(new SimpleElement("Description3", getDescription3()));
        }
        if (!getMajorGroupCode().equals("")) {
            elements.add(new SimpleElement("MajorGroupCode", getMajorGroupCode()));
        }
        if (!getMinorGroupCode().equals("")) {
            elements.add(new SimpleElement("MinorGroupCode", getMinorGroupCode()));
        }
        if (!getGlExpenseCode().equals("")) {
            elements.add(new SimpleElement("GLExpenseCode", getGlExpenseCode()));
        }
        if (!getCustomerVendorCode().equals("")) {
            elements.add(new SimpleElement("CustomerVendorCode", getCustomerVendorCode()));
        }
        if (!getCustomerVendorPartNumber().equals("")) {
            elements.add(new SimpleElement("CustomerVendorPartNumber", getCustomerVendorPartNumber()));
        }        
        // Copies the list into a typed array in insertion order, so the element order follows the
        // order of the checks above.
        SaxRepresentable[] saxArray = new SaxRepresentable[elements.size()];
        int i = 0;
        for (Iterator it = elements.iterator(); it.hasNext(); ) {
            saxArray[i++] = (SaxRepresentable) it.next();
        }
            
        return saxArray;        
    }
}
