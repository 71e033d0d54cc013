/*
 * A plain ordered container of ticket summaries, with bounds-checked access and a count taken from
 * the list size. Unlike the other lists here, it carries no ticket number, so entries are stored
 * exactly as given.
 */
package com.cms.plugin.servicetickets.models;

import com.cms.common.data.CmsDataModel;

import java.util.ArrayList;

public class ServiceTicketList extends CmsDataModel{
    
    /** XML Elements **/
    public static final String XML_ELEMENT_SKILLS_LIST = "serviceTicketList";
    public static final String XML_ELEMENT_ENTRY = "entry";
    
    private ArrayList<ServiceTicketListEntry> serviceTicketEntry = new ArrayList<ServiceTicketListEntry>();
    
    /** Creates a new instance of ServiceTicketList */
    public ServiceTicketList() {
    }
    
    public void addServiceTicketListEntry(ServiceTicketListEntry stdl){
        serviceTicketEntry.add(stdl);
    }
    
    public ServiceTicketListEntry getServiceTicketListEntry(int index){
        // Any index outside 0 to size minus one returns null.
        if (index >= 0 && index < serviceTicketEntry.size()){
            return serviceTicketEntry.get(index);
        }
        
        return null;
    }

    @Override
    public int getDataCount() {
        return serviceTicketEntry.size();
    }

    @Override
    public void clearData() {
        serviceTicketEntry.clear();
    }
}
