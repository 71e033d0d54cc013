/*
 * Holds one skill requirement of a service ticket and renders it for a request as a
 * "serviceTicketSkill" element. The constructor runs clearData, so every String field starts as an
 * empty string, the level starts at 0, and messages start as a new empty list rather than null.
 * getSaxRepresentable supplies only the skill code and the required level as children. The three
 * description lines, the ticket number and the messages are kept on the object but are not written
 * into the element.
 */
package com.cms.plugin.servicetickets.models;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.xml.xmliface.SaxRepresentable;

public class RequiredSkill extends CmsDataModel implements SaxRepresentable{
    
    private String skillCode;
    private String descLine1;
    private String descLine2;
    private String descLine3;
    /**
     * The table model shows this value autoboxed as an Integer, and getSaxRepresentable writes it
     * as decimal text.
     */
    private int levelRequired;
    private String ticketNumber;
    
    private ServiceResponseMessageList messages;
    
    public static final String XML_ELEMENT_TICKET_NUMBER = "ticketNumber";
    public static final String XML_ELEMENT_SERVICE_TICKET_SKILL = "serviceTicketSkill";
    public static final String XML_ELEMENT_SKILL = "skill";
    public static final String XML_ELEMENT_LEVEL_REQUIRED = "levelRequired";
    public static final String XML_ELEMENT_DESCRIPTION = "description";
    public static final String XML_ELEMENT_MESSAGES = "Messages";
    
    /** Creates a new instance of RequiredSkill */
    public RequiredSkill() {
        clearData();
    }

    public String getSkillCode() {
        return skillCode;
    }

    public void setSkillCode(String skillCode) {
        this.skillCode = skillCode;
    }

    public String getDescLine1() {
        return descLine1;
    }

    public void setDescLine1(String descLine1) {
        this.descLine1 = descLine1;
    }

    public String getDescLine2() {
        return descLine2;
    }

    public void setDescLine2(String descLine2) {
        this.descLine2 = descLine2;
    }

    public String getDescLine3() {
        return descLine3;
    }

    public void setDescLine3(String descLine3) {
        this.descLine3 = descLine3;
    }

    public int getLevelRequired() {
        return levelRequired;
    }

    public void setLevelRequired(int level) {
        this.levelRequired = level;
    }

    public String getTicketNumber() {
        return ticketNumber;
    }

    public void setTicketNumber(String ticketNumber) {
        this.ticketNumber = ticketNumber;
    }

    public ServiceResponseMessageList getMessages() {
        return messages;
    }

    public void setMessages(ServiceResponseMessageList messages) {
        this.messages = messages;
    }
    
    
   

    /********* Implement method from CmsDataModel *******************/
    @Override
    public int getDataCount() {
        // One object is one record, so the count is fixed at 1 no matter which fields are filled.
        return 1;
    }

    @Override
    public void clearData() {
        ticketNumber = "";
        skillCode = "";
        descLine1 = "";
        descLine2 = "";
        descLine3 = "";
        levelRequired = 0;
        // A fresh list is created instead of clearing the old one, so a list handed out earlier by
        // getMessages is left as it was.
        messages = new ServiceResponseMessageList();
    }

    /********* Implement method from SaxRepresentable *******************/
    @Override
    public String getElementName() {
        return "serviceTicketSkill";        
    }

    @Override
    public String getElementValue() {
        // The element has no text value of its own; its content comes only from the children built
        // below.
        return null;
    }

    /** The children as the request writer reads them. */
    public SaxRepresentable[] getDetails() { return getSaxRepresentable(); }

    @Override
    public SaxRepresentable[] getSaxRepresentable() {
        // Child order is fixed: skill first, then level. For skill code "WELD" and level 3 this
        // yields skill="WELD" and levelRequired="3".
        SaxRepresentable[] saxRepresentable = new SaxRepresentable[2];
        saxRepresentable[0] = new SimpleElement("skill", skillCode);
        saxRepresentable[1] = new SimpleElement("levelRequired", String.valueOf(levelRequired));
        return saxRepresentable;
    }
}
