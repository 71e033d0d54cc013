/*
 * Holds one order revision and writes it as XML through SaxRepresentable: getElementName names a
 * Revision element with no text of its own, and getDetails builds its child elements from the
 * fields. Setters fill the fields in any order, and nothing is checked or derived beyond
 * converting the revision number and formatting the date.
 */
package com.cms.plugin.oe.order;

import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.oe.handlers.order.DateUtility;
import com.cms.xml.xmliface.SaxRepresentable;

import java.util.Date;

/**
 * One revision of an order: its order and revision numbers, the reason (code and description),
 * and when and by whom it was created. Written as a Revision element with the tags the server
 * answers with.
 */
public class Revision implements SaxRepresentable {

    private int orderNumber;
    private int revisionNumber;
    /**
     * The text fields start as empty strings rather than null, so an unset field reaches its
     * SimpleElement as an empty string.
     */
    private String reasonCode = "";
    private String reasonDescription = "";
    private String userId = "";
    /**
     * Null until set; DateUtility.getString turns it into text when written, while the creation
     * time is kept and written as the plain string given.
     */
    private Date dateCreated;
    private String timeCreated = "";

    public int getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(int orderNumber) {
        this.orderNumber = orderNumber;
    }

    public int getRevisionNumber() {
        return revisionNumber;
    }

    public void setRevisionNumber(int revisionNumber) {
        this.revisionNumber = revisionNumber;
    }

    public String getReasonCode() {
        return reasonCode;
    }

    public void setReasonCode(String reasonCode) {
        this.reasonCode = reasonCode;
    }

    public String getReasonDescription() {
        return reasonDescription;
    }

    public void setReasonDescription(String reasonDescription) {
        this.reasonDescription = reasonDescription;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Date getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(Date dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getTimeCreated() {
        return timeCreated;
    }

    public void setTimeCreated(String timeCreated) {
        this.timeCreated = timeCreated;
    }

    public String getElementName() {
        return "Revision";
    }

    /**
     * Null, because a revision is written only through its child elements.
     */
    public String getElementValue() {
        return null;
    }

    /**
     * Builds new children on each call in a fixed order; the order number is not among them, and
     * the revision number goes through Integer.toString, so 3 is written as "3".
     */
    public SaxRepresentable[] getDetails() {
        return new SaxRepresentable[] {
            new SimpleElement("RevisionNumber", Integer.toString(revisionNumber)),
            new SimpleElement("ReasonCode", reasonCode),
            new SimpleElement("ReasonDescription", reasonDescription),
            new SimpleElement("UserID", userId),
            new SimpleElement("DateCreated", DateUtility.getString(dateCreated)),
            new SimpleElement("TimeCreated", timeCreated)
        };
    }
}
