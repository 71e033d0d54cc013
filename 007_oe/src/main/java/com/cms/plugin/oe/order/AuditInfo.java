package com.cms.plugin.oe.order;

import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.oe.handlers.order.DateUtility;
import com.cms.xml.xmliface.SaxRepresentable;

import java.util.Date;

/**
 * The audit info class represents information useful for audit purpose for an entity
 */
public class AuditInfo implements SaxRepresentable
{
    /**
     * Strings start empty and the date starts at construction time, so serialising before any
     * setter still writes all three elements.
     */
    private String enterUser = "";
    private String changeUser = "";
    private Date dateChanged = new Date();

    /**
     * Retrieve the user that entered the entity
     * @return The user name
     */
    public String getEnterUser()
    {
        return enterUser;
    }
    /**
     * Set the user that entered the entity
     * @param enterUser The user name
     */
    public void setEnterUser(String enterUser)
    {
        this.enterUser = enterUser;
    }

    /**
     * Retrieve the user that last changed this entity
     * @return user last changed this entity
     */
    public String getChangeUser()
    {
        return changeUser;
    }
    /**
     * Set the user that last changed this entity
     * @param changeUser The user name
     */
    public void setChangeUser(String changeUser)
    {
        this.changeUser = changeUser;
    }
    /**
     * Retrieve a Date that the entity was last changed
     * @return The date
     */
    public Date getDateChanged()
    {
        // Returns the stored Date itself; changing it changes this record.
        return dateChanged;
    }
    /**
     * Set the date the entity was last changed
     * @param dateChanged The date
     */
    public void setDateChanged(Date dateChanged)
    {
        this.dateChanged = dateChanged;
    }

    public String getElementName()
    {
        return "AuditInfo";
    }

    public String getElementValue()
    {
        return null;
    }

    /**
     * Emits EnteredByUser, ChangedByUser and DateChanged in that order, with the date formatted by
     * DateUtility.
     */
    public SaxRepresentable[] getDetails()
    {
        return new SaxRepresentable[]
                {
                        new SimpleElement("EnteredByUser", getEnterUser()),
                        new SimpleElement("ChangedByUser", getChangeUser()),
                        new SimpleElement("DateChanged", DateUtility.getString(getDateChanged()))
                };
    }
}
