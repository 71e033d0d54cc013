/*
 * Holds one contact's contact text, work phone number and email address as strings for the data
 * model it extends; the constructor and clearData keep every field a non-null empty string until a
 * setter changes it.
 */
package com.cms.plugin.servicetickets.ui.selector;

import com.cms.common.data.CmsDataModel;

/**
 * One contact of a customer.
 */
public class CustomerContact extends CmsDataModel
{
    private String contact;
    private String workPhoneNumber;
    private String emailAddress;

    public CustomerContact()
    {
        // Running clearData here means a new contact starts with empty strings, not nulls.
        clearData();
    }

    public String getContact()
    {
        return contact;
    }

    public void setContact(String contact)
    {
        this.contact = contact;
    }

    public String getWorkPhoneNumber()
    {
        return workPhoneNumber;
    }

    public void setWorkPhoneNumber(String workPhoneNumber)
    {
        this.workPhoneNumber = workPhoneNumber;
    }

    public String getEmailAddress()
    {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress)
    {
        this.emailAddress = emailAddress;
    }


    @Override
    public int getDataCount()
    {
        // This is always one, even when every field is empty.
        return 1;
    }

    @Override
    public void clearData()
    {
        contact = "";
        workPhoneNumber = "";
        emailAddress = "";

    }

}
