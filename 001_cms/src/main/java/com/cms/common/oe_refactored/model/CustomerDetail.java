/*
 * Keeps one customer's record as independent string properties on top of CmsDataModel's loading
 * state and listener list. Each setter stores its argument as given, null included, and each
 * getter hands it back. No setter fires a listener, so code that changes a property after loading
 * must call dataReady or fireDataChanged itself. The entry count depends on the customer code
 * alone, and clearData returns every property to null so one instance can be refilled.
 */
package com.cms.common.oe_refactored.model;

import com.cms.common.data.CmsDataModel;

/**
 * One customer's details: code, name, address lines, city, province/state, country, postal code,
 * contact, phone, e-mail and service territory. The customer detail handler fills it by calling
 * set<Tag>(String) for each element of the reply.
 */
public class CustomerDetail extends CmsDataModel {
    private String customerCode;
    private String customerName;
    /**
     * Ten address lines sit in separate properties, and nothing checks that they are filled in
     * order, so address3 may hold text while address2 is null.
     */
    private String address1;
    private String address2;
    private String address3;
    private String address4;
    private String address5;
    private String address6;
    private String address7;
    private String address8;
    private String address9;
    private String address10;
    private String city;
    private String stateProv;
    private String country;
    private String postalCode;
    private String contact;
    private String phone;
    private String email;
    /**
     * Like every other property, this has no default, so it reads null until set.
     */
    private String serviceTerritory;

    /**
     * One customer once its code is known, none before.
     */
    public int getDataCount() {
        // Only the code counts: a record given a name and address but no code reports 0, and a
        // code of any non-null string, even an empty one, reports 1.
        return customerCode == null ? 0 : 1;
    }

    /**
     * Every property is nulled here, so a reused instance keeps nothing from the last reply. A
     * property added to the class needs its own line here, or it will survive a clear.
     */
    public void clearData() {
        customerCode = null;
        customerName = null;
        address1 = null;
        address2 = null;
        address3 = null;
        address4 = null;
        address5 = null;
        address6 = null;
        address7 = null;
        address8 = null;
        address9 = null;
        address10 = null;
        city = null;
        stateProv = null;
        country = null;
        postalCode = null;
        contact = null;
        phone = null;
        email = null;
        serviceTerritory = null;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    /**
     * This is the only setter that changes getDataCount: null makes it 0, and anything else makes
     * it 1.
     */
    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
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

    public String getAddress5() {
        return address5;
    }

    public void setAddress5(String address5) {
        this.address5 = address5;
    }

    public String getAddress6() {
        return address6;
    }

    public void setAddress6(String address6) {
        this.address6 = address6;
    }

    public String getAddress7() {
        return address7;
    }

    public void setAddress7(String address7) {
        this.address7 = address7;
    }

    public String getAddress8() {
        return address8;
    }

    public void setAddress8(String address8) {
        this.address8 = address8;
    }

    public String getAddress9() {
        return address9;
    }

    public void setAddress9(String address9) {
        this.address9 = address9;
    }

    public String getAddress10() {
        return address10;
    }

    public void setAddress10(String address10) {
        this.address10 = address10;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getStateProv() {
        return stateProv;
    }

    public void setStateProv(String stateProv) {
        this.stateProv = stateProv;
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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getServiceTerritory() {
        return serviceTerritory;
    }

    /**
     * Like the other setters, this only assigns and leaves the loading state and listeners
     * untouched.
     */
    public void setServiceTerritory(String serviceTerritory) {
        this.serviceTerritory = serviceTerritory;
    }
}
