package com.cms.plugin.servicetickets.models;

import com.cms.common.data.CmsDataModel;

import java.util.ArrayList;

/**
 * The audit history of a service ticket: its recorded changes.
 */
public class AuditHistoryList extends CmsDataModel
{
    private String ticketNumber;
    /**
     * Changes keep the order in which they were added.
     */
    private ArrayList<AuditHistoryDetail> details = new ArrayList<AuditHistoryDetail>();

    public AuditHistoryList()
    {
        clearData();
    }

    public String getTicketNumber()
    {
        return ticketNumber;
    }

    public void setTicketNumber(String ticketNumber)
    {
        this.ticketNumber = ticketNumber;
    }

    public void addDetail(AuditHistoryDetail detail)
    {
        details.add(detail);
    }

    /** The change at the index, or null when there is none. */
    public AuditHistoryDetail getDetail(int index)
    {
        // An index out of range gives null instead of throwing. The table model uses this to show
        // an empty row.
        if (index >= 0 && index < details.size()) {
            return details.get(index);
        }
        return null;
    }

    @Override
    public int getDataCount()
    {
        return details.size();
    }

    @Override
    public void clearData()
    {
        ticketNumber = "";
        // Empties the list in place, together with the ticket number.
        details.clear();
    }
}
