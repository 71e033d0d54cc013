/*
 * Holds one contact event as five Strings. The no-argument constructor leaves all five null for
 * filling through the setters, while the five-argument one sets them in one go. Nothing is parsed,
 * so date and time keep whatever text format they were given.
 */
package com.cms.plugin.jgo2.crm.model;

/**
 * One contact event of the CRM portal's contact events table.
 */
public class ContactEvent {

    private String date;
    private String time;
    private String subject;
    private String contactEventType;
    private String other;

    public ContactEvent() {
    }

    /**
     * Arguments go in field order: date, time, subject, type, then other. Swapping two of them
     * still compiles, because all five are Strings.
     */
    public ContactEvent(String date, String time, String subject, String contactEventType, String other) {
        this.date = date;
        this.time = time;
        this.subject = subject;
        this.contactEventType = contactEventType;
        this.other = other;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getContactEventType() {
        return contactEventType;
    }

    public void setContactEventType(String contactEventType) {
        this.contactEventType = contactEventType;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

}
