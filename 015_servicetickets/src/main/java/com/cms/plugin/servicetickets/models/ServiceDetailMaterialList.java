/*
 * Holds the materials planned for one ticket task, along with the ticket number and task sequence
 * they belong to. The two setters push their value onto every material already held. Adding a
 * material does not stamp either value, so the setters must be called after the materials are
 * added for all of them to agree. clearData, run by the constructor, empties the list, resets the
 * number to empty and sets the sequence to 0.
 */
package com.cms.plugin.servicetickets.models;

import com.cms.common.data.CmsDataModel;

import java.util.ArrayList;

public class ServiceDetailMaterialList extends CmsDataModel{
    
    public static final String XML_ELEMENT_TICKET_NUMBER = "ticketNumber";
    public static final String XML_ELEMENT_SEQUENCE = "sequence";
    public static final String XML_ELEMENT_SERVICE_TICKET_TASK_MATERIAL_LIST = "materialList";
    
    private ArrayList<ServiceDetailMaterial> materialList = new ArrayList();
    private String ticketNumber;
    private int taskSequence;
    
    public ServiceDetailMaterialList() {
        clearData();
    }

    public String getTicketNumber() {
        return ticketNumber;
    }

    public void setTicketNumber(String ticketNumber) {
        this.ticketNumber = ticketNumber;
        for(ServiceDetailMaterial stdm : materialList){
            stdm.setTicketNumber(ticketNumber);
        }
    }

    public int getTaskSequence() {
        return taskSequence;
    }

    public void setTaskSequence(int taskSequence) {
        this.taskSequence = taskSequence;
        for(ServiceDetailMaterial stdm : materialList){
            stdm.setTaskSequence(taskSequence);
        }
    }
    
    public void addServiceTicketTaskMaterial(ServiceDetailMaterial serviceTicketTaskMaterial){
        // Stored as given, with its own ticket number and task sequence left unchanged.
        materialList.add(serviceTicketTaskMaterial);
    }
    
    public ServiceDetailMaterial getServiceTicketTaskMaterial(int index){
        if (index >= 0 && index < materialList.size()){
            return materialList.get(index);
        }
        
        return null;
    }

    public int getDataCount() {
        return materialList.size();
    }

    public void clearData() {
        ticketNumber = "";
        materialList.clear();
        taskSequence = 0;
    }
    
    public String toString(){
        StringBuffer buf = new StringBuffer();
        // Output starts with the list's element name, followed by one line per material indented
        // two spaces.
        buf.append(XML_ELEMENT_SERVICE_TICKET_TASK_MATERIAL_LIST);
        for (ServiceDetailMaterial stdm : materialList){
            buf.append("\n  ");
            buf.append(stdm.toString());
        }
        return buf.toString();
    }
}
