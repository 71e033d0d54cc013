/*
 * Holds one drop-ship customer as String fields that are set one by one and written out by
 * getSaxRepresentable. That method builds its element list from the fields as they stand when the
 * details are asked for. clearData puts every field back to the empty string, the state a new
 * instance starts in, so a cleared object writes empty elements unless a setter has since been
 * given null. getDataCount reports a single record whatever the fields hold.
 */
package com.cms.plugin.oe.model;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.SimpleElement;
import com.cms.xml.xmliface.SaxRepresentable;

/**
 * One drop-ship customer (a client address of a customer): its customer code and client number,
 * name, address, contacts, status, taxes, language, carrier, salesman and freight. It is written
 * out as the DropShipCustomer element of the add and update requests, with the same tags the
 * server's reply uses.
 */
public class DropShipCustomer extends CmsDataModel {
    /**
     * Every field starts as the empty string, so an instance written out before any setter runs
     * produces empty elements. The setters store whatever they are given, null included.
     */
    private String customerCode = "";
    /**
     * The client number within the customer. It is written as CustomerClientNumber, next to
     * customerCode written as CustomerId.
     */
    private String id = "";
    private String name = "";
    private String address1 = "";
    private String address2 = "";
    private String address3 = "";
    private String address4 = "";
    private String city = "";
    private String country = "";
    /**
     * Written out under the tag Province, not ProvinceCode.
     */
    private String provinceCode = "";
    private String postalCode = "";
    /**
     * telephone and fax go out as PhoneNumber and FaxNumber.
     */
    private String telephone = "";
    private String fax = "";
    private String emailAddress = "";
    private String contact = "";
    private String status = "";
    /**
     * gstNumber and pstNumber go out as GSTLicence and PSTLicence.
     */
    private String gstNumber = "";
    private String pstNumber = "";
    /**
     * Both tax fields hold codes and are written as TaxGroupCode and TaxRateCode.
     */
    private String taxGroup = "";
    private String taxRate = "";
    private String language = "";
    private String carrierCode = "";
    private String salesmanCode = "";
    /**
     * Written out under the tag FreightCode.
     */
    private String freightType = "";
    private String supplierCode = "";

    /**
     * Always 1, because the model carries a single customer, even when every field is empty.
     */
    public int getDataCount() {
        return 1;
    }

    /**
     * Resets all twenty-five fields, the same twenty-five that getDetails writes. A field added to
     * the class must also be added here and to getDetails, or it will survive a clear or be left
     * out of the request.
     */
    public void clearData() {
        customerCode = "";
        id = "";
        name = "";
        address1 = "";
        address2 = "";
        address3 = "";
        address4 = "";
        city = "";
        country = "";
        provinceCode = "";
        postalCode = "";
        telephone = "";
        fax = "";
        emailAddress = "";
        contact = "";
        status = "";
        gstNumber = "";
        pstNumber = "";
        taxGroup = "";
        taxRate = "";
        language = "";
        carrierCode = "";
        salesmanCode = "";
        freightType = "";
        supplierCode = "";
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    /**
     * The client number, which goes out under CustomerClientNumber, not Id.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The name goes out under ClientName.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getAddress3() {
        return address3;
    }

    public void setAddress3(String address3) {
        this.address3 = address3;
    }

    public String getAddress4() {
        return address4;
    }

    public void setAddress4(String address4) {
        this.address4 = address4;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getGstNumber() {
        return gstNumber;
    }

    public void setGstNumber(String gstNumber) {
        this.gstNumber = gstNumber;
    }

    public String getPstNumber() {
        return pstNumber;
    }

    public void setPstNumber(String pstNumber) {
        this.pstNumber = pstNumber;
    }

    public String getTaxGroup() {
        return taxGroup;
    }

    public void setTaxGroup(String taxGroup) {
        this.taxGroup = taxGroup;
    }

    public String getTaxRate() {
        return taxRate;
    }

    public void setTaxRate(String taxRate) {
        this.taxRate = taxRate;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getCarrierCode() {
        return carrierCode;
    }

    public void setCarrierCode(String carrierCode) {
        this.carrierCode = carrierCode;
    }

    public String getSalesmanCode() {
        return salesmanCode;
    }

    public void setSalesmanCode(String salesmanCode) {
        this.salesmanCode = salesmanCode;
    }

    public String getFreightType() {
        return freightType;
    }

    public void setFreightType(String freightType) {
        this.freightType = freightType;
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(String supplierCode) {
        this.supplierCode = supplierCode;
    }

    /**
     * The customer as a DropShipCustomer element, one child a field.
     */
    public SaxRepresentable getSaxRepresentable() {
        // The anonymous representation reads the outer fields each time getDetails runs, so a
        // setter called after this method returns still shows in the written element.
        return new SaxRepresentable() {
            public String getElementName() {
                return "DropShipCustomer";
            }

            public String getElementValue() {
                // The element has no text of its own; its content is only the child elements.
                return null;
            }

            public SaxRepresentable[] getDetails() {
                // Children come out in this fixed order, one SimpleElement per field holding the
                // field's current value. For example, after setId("0003") the second child is
                // CustomerClientNumber holding 0003.
                return new SaxRepresentable[] {
                    new SimpleElement("CustomerId", customerCode),
                    new SimpleElement("CustomerClientNumber", id),
                    new SimpleElement("ClientName", name),
                    new SimpleElement("Address1", address1),
                    new SimpleElement("Address2", address2),
                    new SimpleElement("Address3", address3),
                    new SimpleElement("Address4", address4),
                    new SimpleElement("City", city),
                    new SimpleElement("Country", country),
                    new SimpleElement("Province", provinceCode),
                    new SimpleElement("PostalCode", postalCode),
                    new SimpleElement("PhoneNumber", telephone),
                    new SimpleElement("FaxNumber", fax),
                    new SimpleElement("EmailAddress", emailAddress),
                    new SimpleElement("ContactName", contact),
                    new SimpleElement("Status", status),
                    new SimpleElement("GSTLicence", gstNumber),
                    new SimpleElement("PSTLicence", pstNumber),
                    new SimpleElement("TaxGroupCode", taxGroup),
                    new SimpleElement("TaxRateCode", taxRate),
                    new SimpleElement("LanguageCode", language),
                    new SimpleElement("CarrierCode", carrierCode),
                    new SimpleElement("SalesmanCode", salesmanCode),
                    new SimpleElement("FreightCode", freightType),
                    new SimpleElement("SupplierCode", supplierCode)
                };
            }
        };
    }
}
