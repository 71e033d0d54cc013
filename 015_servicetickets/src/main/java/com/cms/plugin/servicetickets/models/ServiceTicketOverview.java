/*
 * Groups the nine models that make up one service ticket view: ticket, item, location, access
 * hours, required skills, scheduled tasks, scheduled events, billing summary and audit history.
 * Each is created once and exposed through a getter. A listener on the ticket model copies its
 * ticket number into seven of the other models whenever the ticket reports an update. clearData
 * resets every child and then calls fireDataChanged, which notifies this object's own listeners
 * first and then each child's in turn.
 */
package com.cms.plugin.servicetickets.models;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.DataModelListener;

public class ServiceTicketOverview extends CmsDataModel
{
    //******************************************************************************************************************
    // Class Variables
    //******************************************************************************************************************
	private ServiceTicket               serviceTicket;
    /**
     * Each child is created once in the constructor and never replaced, so references returned by
     * the getters stay valid for the life of this object.
     */
    private ServiceTicketItem           serviceItem;
    private ServiceTicketLocation       serviceLocation;
    private AccessHours                 accessHours;
    private RequiredSkillsList 			requiredSkillsList;
    private ServiceDetailList 		    scheduledTasksList;
    private ServiceTicketScheduledEventList 		scheduledEventList;
    private BillingSummary              billingSummary;
    private AuditHistoryList            auditHistoryList;
    

    //******************************************************************************************************************
    //
    // Public Class Methods
    //
    //******************************************************************************************************************
    //==================================================================================================================
    public ServiceTicketOverview()
    {
        serviceTicket = new ServiceTicket();
        // The listener is registered before the other fields are assigned and reads them only when
        // it runs. It therefore depends on the ticket not reporting an update until the
        // constructor has finished.
        serviceTicket.addDataModelListener(new DataModelListener()
                {
                    @Override
                    public void dataModelUpdated()
                    {
                        // The ticket number is read once and pushed into every dependent model so
                        // they all carry the same value; serviceItem is not updated here.
                        String ticketNumber = serviceTicket.getTicketNumber();
                        serviceLocation.setTicketNumber(ticketNumber);
                        accessHours.setTicketNumber(ticketNumber);
                        requiredSkillsList.setTicketNumber(ticketNumber);
                        scheduledTasksList.setTicketNumber(ticketNumber);
                        scheduledEventList.setTicketNumber(ticketNumber);
                        billingSummary.setTicketNumber(ticketNumber);
                        auditHistoryList.setTicketNumber(ticketNumber);
                    }
        
                });
        
        serviceItem = new ServiceTicketItem();
        serviceLocation = new ServiceTicketLocation();
        
        accessHours = new AccessHours();
        requiredSkillsList = new RequiredSkillsList();
        scheduledTasksList = new ServiceDetailList();
        scheduledEventList = new ServiceTicketScheduledEventList();
        
        billingSummary = new BillingSummary();
        auditHistoryList = new AuditHistoryList();
    }
    
    //==================================================================================================================
    public ServiceTicket getServiceTicket()
    {
        return serviceTicket;
    }
    
    //==================================================================================================================
    public ServiceTicketItem getServiceItem()
    {
        return serviceItem;
    }
    
    //==================================================================================================================
    public ServiceTicketLocation getServiceLocation()
    {
        return serviceLocation;
    }

    //==================================================================================================================
    public AccessHours getAccessHours()
    {
        return accessHours;
    }

    //==================================================================================================================
    public RequiredSkillsList getRequiredSkillsList()
    {
        return requiredSkillsList;
    }
    
    //==================================================================================================================
    public ServiceTicketScheduledEventList getScheduledEventList()
    {
        return scheduledEventList;
    }
    

    //==================================================================================================================
    public ServiceDetailList getScheduledTasksList()
    {
        return scheduledTasksList;
    }
    

    //==================================================================================================================
    public BillingSummary getBillingSummary()
    {
        return billingSummary;
    }
    

    //==================================================================================================================
    public AuditHistoryList getAuditHistoryList()
    {
        return auditHistoryList;
    }
    
    
    //******************************************************************************************************************
    //
    // Overriding superclass methods
    //
    //******************************************************************************************************************
    //==================================================================================================================
    @Override
    public int getDataCount()
    {
        // The whole ticket view counts as one record.
        return 1;
    }
    
    //==================================================================================================================
    @Override
    public void clearData()
    {
        // Children are cleared one by one, and the single fireDataChanged call at the end then
        // notifies this model and every child.
        serviceTicket.clearData();
        serviceItem.clearData();
        serviceLocation.clearData();
        accessHours.clearData();
        requiredSkillsList.clearData();
        scheduledTasksList.clearData();
        scheduledEventList.clearData();
        billingSummary.clearData();
        auditHistoryList.clearData();
        
        fireDataChanged();
    }
    
    //==================================================================================================================
    @Override
    public void fireDataChanged()
    {
        // This object's listeners are told first, then the children in the same order as clearData
        // uses. The serviceTicket call can reach the listener above, which rewrites the ticket
        // number in the dependent models.
        super.fireDataChanged();
        
        serviceTicket.fireDataChanged();
        serviceItem.fireDataChanged();
        serviceLocation.fireDataChanged();
        accessHours.fireDataChanged();
        requiredSkillsList.fireDataChanged();
        scheduledTasksList.fireDataChanged();
        scheduledEventList.fireDataChanged();
        billingSummary.fireDataChanged();
        auditHistoryList.fireDataChanged();
    }

}
