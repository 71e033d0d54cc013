/*
 * Holds six text criteria for filtering the service ticket list, each with a plain getter and
 * setter. clearData, which the constructor also runs, sets every criterion to "", so no field of a
 * fresh or reset filter is null.
 */
package com.cms.plugin.servicetickets.models;

import com.cms.common.data.CmsDataModel;

/**
 * The filter of the service ticket list; empty values select all.
 */
public class ServiceTicketListFilterCriteria extends CmsDataModel
{
    private String ticketNumber;
    private String serialNumber;
    private String customerId;
    private String partNumber;
    private String technician;
    private String status;

    public ServiceTicketListFilterCriteria()
    {
        // Calling clearData here makes a new filter identical to a reset one, with all six values
        // "".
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

    public String getSerialNumber()
    {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber)
    {
        this.serialNumber = serialNumber;
    }

    public String getCustomerId()
    {
        return customerId;
    }

    public void setCustomerId(String customerId)
    {
        this.customerId = customerId;
    }

    public String getPartNumber()
    {
        return partNumber;
    }

    public void setPartNumber(String partNumber)
    {
        this.partNumber = partNumber;
    }

    public String getTechnician()
    {
        return technician;
    }

    public void setTechnician(String technician)
    {
        this.technician = technician;
    }

    public String getStatus()
    {
        return status;
    }

    /**
     * Like the other setters, this stores its argument unchecked, including null. After such a
     * call, a field can hold a value other than "" or a real criterion.
     */
    public void setStatus(String status)
    {
        this.status = status;
    }


    @Override
    public int getDataCount()
    {
        // Fixed at 1 regardless of how many criteria are filled.
        return 1;
    }

    @Override
    public void clearData()
    {
        ticketNumber = "";
        serialNumber = "";
        customerId = "";
        partNumber = "";
        technician = "";
        status = "";

    }

}
