/*
 * Carries, for one ticket and technician, the technician's service category and labour and
 * overtime rates as one record. Fields are held exactly as set. clearData, which the constructor
 * runs, resets the three strings to "" and both rates to 0.
 */
package com.cms.plugin.servicetickets.models;

import com.cms.common.data.CmsDataModel;

/**
 * A technician's service category and rates, as a scheduled event takes them when its technician changes.
 */
public class ScheduledEventTechnicianInfo extends CmsDataModel
{
    private String ticketNumber;
    private String technician;
    private String serviceCategory;
    /**
     * Both rates are plain doubles with no range check here, so a negative value is stored as
     * given; both are 0 after clearData.
     */
    private double labourRate;
    private double overtimeRate;

    public ScheduledEventTechnicianInfo()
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

    public String getTechnician()
    {
        return technician;
    }

    public void setTechnician(String technician)
    {
        this.technician = technician;
    }

    public String getServiceCategory()
    {
        return serviceCategory;
    }

    public void setServiceCategory(String serviceCategory)
    {
        this.serviceCategory = serviceCategory;
    }

    public double getLabourRate()
    {
        return labourRate;
    }

    public void setLabourRate(double labourRate)
    {
        this.labourRate = labourRate;
    }

    public double getOvertimeRate()
    {
        return overtimeRate;
    }

    public void setOvertimeRate(double overtimeRate)
    {
        this.overtimeRate = overtimeRate;
    }


    @Override
    public int getDataCount()
    {
        return 1;
    }

    @Override
    public void clearData()
    {
        ticketNumber = "";
        technician = "";
        serviceCategory = "";
        labourRate = 0;
        overtimeRate = 0;

    }

}
