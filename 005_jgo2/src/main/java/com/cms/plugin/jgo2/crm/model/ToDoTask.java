/*
 * Holds one to-do row as five Strings, each null until set and returned unchanged.
 */
package com.cms.plugin.jgo2.crm.model;

/**
 * One to-do item of the CRM portal's to-do table.
 */
public class ToDoTask {

    private String dueDate;
    private String dueTime;
    private String event;
    /**
     * Kept as text with no defined ordering, so sorting by priority compares Strings.
     */
    private String priority;
    private String text;

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public String getDueTime() {
        return dueTime;
    }

    public void setDueTime(String dueTime) {
        this.dueTime = dueTime;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

}
