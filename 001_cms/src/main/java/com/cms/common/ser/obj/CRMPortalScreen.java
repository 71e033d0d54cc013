package com.cms.common.ser.obj;

import com.cms.common.ser.factory.CMS_GenericScreen;

/**
 * The customer portal of a customer (with a client id or without) or, when there is no customer
 * code, of a customer group.
 */
public class CRMPortalScreen extends CMS_GenericScreen {
    /**
     * When absent, customerGroup names the portal instead.
     */
    private String customerCode;
    /**
     * Optional; a customer portal may come with it or without.
     */
    private String clientID;
    private String customerGroup;

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getClientID() {
        return clientID;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public String getCustomerGroup() {
        return customerGroup;
    }

    public void setCustomerGroup(String customerGroup) {
        this.customerGroup = customerGroup;
    }
}
