package com.cms.plugin.jgo2.crm.model;

/**
 * The customer group (code and name) of the CRM portal's customer.
 */
public class CustomerGroup {

    /**
     * Both fields are null until set, and the code and name are kept as given, unchecked.
     */
    private String groupCode;
    private String groupName;

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

}
