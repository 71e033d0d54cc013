/*
 * Plain holder for one customer record, with each field null until its setter is called. Values
 * are stored and returned as given, with no checks or conversion. It has the same fields as
 * ConsumerDetails, except that the code and name here are the customer's.
 */
package com.cms.plugin.jgo2.crm.model;

import java.util.ArrayList;

/**
 * The customer shown in the CRM portal's customer panel, filled from the CustomerDetail element; values as the host sends them.
 */
public class CustomerDetails {

    private String customerCode;
    private String customerName;
    private String clientID;
    /**
     * Address lines in their given order. The getter and setter pass this list by reference, so a
     * caller that changes the list it supplied or received also changes this record.
     */
    private ArrayList<String> addressInfo;
    private String contact;
    private String country;
    private String email;
    private String phone;
    private String postalCode;
    private String stateProv;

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

    public String getClientID() {
        return clientID;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public ArrayList<String> getAddressInfo() {
        return addressInfo;
    }

    /**
     * No copy is taken, and null is accepted; getAddressInfo then returns null.
     */
    public void setAddressInfo(ArrayList<String> addressInfo) {
        this.addressInfo = addressInfo;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getStateProv() {
        return stateProv;
    }

    public void setStateProv(String stateProv) {
        this.stateProv = stateProv;
    }

}
