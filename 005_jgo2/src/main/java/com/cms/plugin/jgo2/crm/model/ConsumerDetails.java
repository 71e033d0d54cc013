/*
 * Plain holder for one consumer record. Each field starts null and is read and written only
 * through its own getter and setter pair, with no validation, trimming or conversion. Every value
 * stays exactly as set, and all of them are Strings except the address list. It has the same
 * fields as CustomerDetails, except that the code and name here are the consumer's.
 */
package com.cms.plugin.jgo2.crm.model;

import java.util.ArrayList;

/**
 * The consumer shown in the CRM portal's consumer panel, filled from the ConsumerDetail element; values as the host sends them.
 */
public class ConsumerDetails {

    /**
     * Null until setConsumerCode is called, like every other field of this class.
     */
    private String consumerCode;
    private String consumerName;
    private String clientID;
    /**
     * Address lines in the order they were set. The setter keeps the caller's list itself and the
     * getter hands out that same list, so edits made through either reference show up here.
     */
    private ArrayList<String> addressInfo;
    private String contact;
    private String country;
    private String email;
    private String phone;
    private String postalCode;
    private String stateProv;

    public String getConsumerCode() {
        return consumerCode;
    }

    public void setConsumerCode(String consumerCode) {
        this.consumerCode = consumerCode;
    }

    public String getConsumerName() {
        return consumerName;
    }

    public void setConsumerName(String consumerName) {
        this.consumerName = consumerName;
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
     * Stores the reference without copying; passing null clears the address.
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
