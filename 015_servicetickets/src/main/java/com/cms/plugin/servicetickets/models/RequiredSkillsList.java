/*
 * Keeps the ordered skill requirements of one ticket and keeps each entry's ticket number equal to
 * the list's own. Adding a skill stamps the current number on it, and setTicketNumber rewrites the
 * number on every entry already held.
 */
package com.cms.plugin.servicetickets.models;

import com.cms.common.data.CmsDataModel;

import java.util.ArrayList;

public class RequiredSkillsList extends CmsDataModel {
   
    private ArrayList<RequiredSkill> requiredSkillsList = new ArrayList();
    /**
     * Starts as null because the constructor does not call clearData, so skills added before
     * setTicketNumber or clearData are stamped with null until setTicketNumber runs.
     */
    private String ticketNumber;
    
    public static final String XML_ELEMENT_TICKET_NUMBER = "ticketNumber";
    public static final String XML_ELEMENT_SKILLS_LIST = "skillsList";
    public static final String XML_ELEMENT_ENTRY = "entry";
    
    /** Creates a new instance of RequiredSkillsList */
    public RequiredSkillsList() {
    }
    
    public void addRequiredSkill(RequiredSkill requiredSkill){        
        requiredSkill.setTicketNumber(ticketNumber);
        requiredSkillsList.add(requiredSkill);
    }
    
    public RequiredSkill getRequiredSkill(int index){
        // Out-of-range indexes, including negative ones, give null instead of an exception.
        if (index >= 0 && index < requiredSkillsList.size()){
            return requiredSkillsList.get(index);
        }
        
        return null;
    }

    @Override
    public int getDataCount() {
        return requiredSkillsList.size();
    }

    public String getTicketNumber() {
        return ticketNumber;
    }

    public void setTicketNumber(String ticketNumber) {
        this.ticketNumber = ticketNumber;
        
        for(RequiredSkill rs : requiredSkillsList){
            rs.setTicketNumber(ticketNumber);
        }
    }

    @Override
    public void clearData() {
        ticketNumber = "";
        requiredSkillsList.clear();
    }
}
