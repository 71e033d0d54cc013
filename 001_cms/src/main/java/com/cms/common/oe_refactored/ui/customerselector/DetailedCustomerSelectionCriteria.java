/*
 * Carries the text of a customer search form as ten independent string properties, with plain
 * getters and setters and no checks or listeners.
 */
package com.cms.common.oe_refactored.ui.customerselector;

/**
 * The values of the detailed customer search form: customer type, code and name, and the extended
 * fields (address, city, province/state, country, postal code, contact, phone number), which stay
 * empty unless the extended search is used.
 */
public class DetailedCustomerSelectionCriteria {
    /**
     * Each field starts as an empty string, so a new object returns no null from any getter until
     * a setter is passed null. Nothing trims or checks a stored value.
     */
    private String customerType = "";
    private String customerCode = "";
    private String customerName = "";
    /**
     * The address is one string here, not the numbered lines that a customer record keeps.
     */
    private String address = "";
    private String city = "";
    private String provinceState = "";
    private String country = "";
    private String postalCode = "";
    private String contact = "";
    private String phoneNumber = "";

    public String getCustomerType() {
        return customerType;
    }

    public void setCustomerType(String customerType) {
        this.customerType = customerType;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvinceState() {
        return provinceState;
    }

    public void setProvinceState(String provinceState) {
        this.provinceState = provinceState;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * Setting any one field never clears or changes another, so resetting the form means setting
     * each field back in turn.
     */
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
