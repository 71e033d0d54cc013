/*
 * Holds one audit history entry of a service ticket: record id, type, when and by whom it was
 * changed, and its text. AuditHistoryListTableModel reads these getters to fill one table row.
 */
package com.cms.plugin.servicetickets.models;

import com.cms.common.data.CmsDataModel;
import java.util.Date;

/**
 * One change recorded in a service ticket's audit history.
 */
public class AuditHistoryDetail extends CmsDataModel
{
    private int recordID;
    private int type;
    /**
     * Only the day is held as a Date; the time of the change is kept separately as text.
     */
    private Date modifiedDate;
    private String modifiedTime;
    private String userID;
    private String text;

    public AuditHistoryDetail()
    {
        // Starts from the cleared state, so the strings begin empty rather than null.
        clearData();
    }

    public int getRecordID()
    {
        return recordID;
    }

    public void setRecordID(int recordID)
    {
        this.recordID = recordID;
    }

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public Date getModifiedDate()
    {
        return modifiedDate;
    }

    public void setModifiedDate(Date modifiedDate)
    {
        this.modifiedDate = modifiedDate;
    }

    public String getModifiedTime()
    {
        return modifiedTime;
    }

    public void setModifiedTime(String modifiedTime)
    {
        this.modifiedTime = modifiedTime;
    }

    public String getUserID()
    {
        return userID;
    }

    public void setUserID(String userID)
    {
        this.userID = userID;
    }

    public String getText()
    {
        return text;
    }

    public void setText(String text)
    {
        this.text = text;
    }


    @Override
    public int getDataCount()
    {
        // Always counts as one item of data, even after clearData.
        return 1;
    }

    @Override
    public void clearData()
    {
        recordID = 0;
        type = 0;
        // The date returns to null while the text fields become empty, so readers of
        // getModifiedDate must handle null.
        modifiedDate = null;
        modifiedTime = "";
        userID = "";
        text = "";

    }

}
