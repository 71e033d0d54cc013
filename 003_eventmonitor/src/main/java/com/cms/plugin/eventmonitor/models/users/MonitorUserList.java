/*
 * Keeps the users of one monitor, named by monitorCode, as an ordered list and writes them out as
 * a MonitorUsers element. That element has no text value of its own. Its children come from
 * getSaxRepresentable, one User element per entry in list order. clearData empties the list and
 * replaces the message list, but leaves monitorCode as it was.
 */
package com.cms.plugin.eventmonitor.models.users;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.xml.xmliface.SaxRepresentable;

import java.util.ArrayList;

public class MonitorUserList extends CmsDataModel implements SaxRepresentable {

    public static final String XML_ELEMENT_MONITOR_CODE = "MonitorCode";
    public static final String XML_ELEMENT_DESCRIPTION = "Description";
    public static final String XML_ELEMENT_MONITOR_USERS = "MonitorUsers";
    public static final String XML_ELEMENT_ENTRY = "Entry";

    /**
     * Starts null, because the constructor does not set it.
     */
    private String monitorCode;
    private ArrayList<MonitorUser> userList;
    private ServiceResponseMessageList messages;
    
    public MonitorUserList() {
        this.userList = new ArrayList<MonitorUser>();
        this.messages = new ServiceResponseMessageList();
    }

    public String getMonitorCode() {
        return monitorCode;
    }

    public void setMonitorCode(String monitorCode) {
        this.monitorCode = monitorCode;
    }

    public ServiceResponseMessageList getMessages() {
        return messages;
    }

    public void setMessages(ServiceResponseMessageList messages) {
        this.messages = messages;
    }

    public void add(MonitorUser user) {
        this.userList.add(user);
    }
    public void remove(MonitorUser user) {
        // ArrayList.remove(Object) drops only the first entry equal to user, and does nothing if
        // none matches.
        this.userList.remove(user);
    }
    public MonitorUser get(int idx) {
        return this.userList.get(idx);
    }

    public int getDataCount() {
        return userList.size();
    }

    /* (non-Javadoc)
     * @see com.cms.common.data.CmsDataModel#clearData()
     */
    @Override
    public void clearData() {
        this.userList.clear();
        this.messages = new ServiceResponseMessageList();
    }

    public String getElementName() {
        return XML_ELEMENT_MONITOR_USERS;
    }

    public String getElementValue() {
        return null;
    }

    /** The children as the request writer reads them. */
    public SaxRepresentable[] getDetails() { return getSaxRepresentable(); }

    public SaxRepresentable[] getSaxRepresentable() {
        // A new array is built on each call, sized to the list at that moment, so an empty list
        // gives a zero-length array.
        SaxRepresentable[] sap = new SaxRepresentable[this.userList.size()];
        for (int i = 0; i < this.userList.size(); i++) {
            sap[i] = this.userList.get(i).getSaxRepresentable();
        }
        return sap;
    }

}
