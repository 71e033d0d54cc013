/*
 * Models one user allowed to access a monitor, with an id, a description and a list of service
 * response messages. The constructor runs clearData, so every field starts as an empty string or
 * an empty message list rather than null. Only the id is written to XML, as a User element.
 */
package com.cms.plugin.eventmonitor.models.users;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.xml.xmliface.SaxRepresentable;

public class MonitorUser extends CmsDataModel {

    public static final String XML_ELEMENT_USER = "User";
    public static final String XML_ELEMENT_NAME = "Name";
    public static final String XML_ELEMENT_MESSAGES = "Messages";
    
    private String userId;
    private String description;
    private ServiceResponseMessageList messages;
    
    public MonitorUser() {
        clearData();
    }
    
    public String getUserId() {
        return userId;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }
    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public ServiceResponseMessageList getMessages() {
        return messages;
    }
    public void setMessages(ServiceResponseMessageList messages) {
        this.messages = messages;
    }

    public int getDataCount() {
        return 1;
    }

    /* (non-Javadoc)
     * @see com.cms.common.data.CmsDataModel#clearData()
     */
    @Override
    public void clearData() {
        userId = "";
        description = "";
        messages = new ServiceResponseMessageList();
    }
    
    /**
     * Description and messages are left out here. A user still holding the empty id from clearData
     * yields a User element built from the empty string.
     */
    public SaxRepresentable getSaxRepresentable() {
        return new SimpleElement(XML_ELEMENT_USER, userId);
    }

}
