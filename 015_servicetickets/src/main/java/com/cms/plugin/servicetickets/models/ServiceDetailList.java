/*
 * Collects the tasks of one ticket in order and keeps each task's ticket number matched to the
 * list's. It also tracks whether the tasks come from more than one procedure. The constructor runs
 * clearData, so the ticket number starts empty and the flag starts false. toString gives a
 * readable dump headed by the task-list element name.
 */
package com.cms.plugin.servicetickets.models;

import com.cms.common.data.CmsDataModel;

import java.util.ArrayList;

public class ServiceDetailList extends CmsDataModel{
    
    public static final String XML_ELEMENT_TICKET_NUMBER = "ticketNumber";
    public static final String XML_ELEMENT_TASK_LIST = "taskList";
    
    private ArrayList<ServiceDetail> serviceDetailList = new ArrayList<ServiceDetail>();
    private String ticketNumber;
    /**
     * Once set to true, it stays true until clearData resets it.
     */
    private boolean hasMultipleProcedures;
    
    /** Creates a new instance of ServiceDetailList */
    public ServiceDetailList() {
        clearData();
    }
    
    public void addServiceDetail(ServiceDetail serviceDetail){
        
        serviceDetail.setTicketNumber(ticketNumber);        
        
        ServiceDetail sdt;
        for (int i = 0; i < serviceDetailList.size(); i++){
            sdt = serviceDetailList.get(i);
            // Compares each held task's procedure with the new one and stops at the first
            // difference. For procedures A, A and then B, the flag turns true when B is added.
            // Held tasks must have a non-null procedure, because equals is called on them.
            if (!sdt.getFromProcedure().equals(serviceDetail.getFromProcedure())){
                hasMultipleProcedures = true;
                break;
            }
        }        
        
        // Added after the scan so the new task is not compared with itself.
        serviceDetailList.add(serviceDetail);
    }
    
    public ServiceDetail getServiceDetail(int index){
        if ((index >= 0) && (index < serviceDetailList.size())){
            return serviceDetailList.get(index);
        }
        
        return null;
    }

    public String getTicketNumber() {
        return ticketNumber;
    }

    public void setTicketNumber(String ticketNumber) {
        this.ticketNumber = ticketNumber;
        
        for(ServiceDetail detail: serviceDetailList){
            detail.setTicketNumber(ticketNumber);
        }   
    }

    @Override
    public int getDataCount(){
        return serviceDetailList.size();
    }


    @Override
    public void clearData() {
        ticketNumber = "";
        serviceDetailList.clear();
        hasMultipleProcedures = false;
    }
    
    @Override
    public String toString(){
        StringBuffer buf = new StringBuffer();
        buf.append(XML_ELEMENT_TASK_LIST);
        for (ServiceDetail sdt : serviceDetailList){
            buf.append("\n  ");
            buf.append(sdt.toString());
        }
        return buf.toString();
    }
    
    public boolean hasMultipleProcedures(){
        return hasMultipleProcedures;
    }
}
