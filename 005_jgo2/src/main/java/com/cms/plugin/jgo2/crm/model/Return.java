/*
 * Holds one return row as three Strings, each null until its setter is called.
 */
package com.cms.plugin.jgo2.crm.model;

/**
 * One open return of the CRM portal's returns table.
 */
public class Return {

    /**
     * Reached through getRAN and setRAN, so the JavaBeans property name is RAN.
     */
    private String ran;
    private String date;
    private String status;

    public String getRAN() {
        return ran;
    }

    public void setRAN(String ran) {
        this.ran = ran;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
