/*
 * Holds one user's control settings (user ID, password and its repeat, sender email address and a
 * default result limit) together with a list of service response messages. The constructor calls
 * clearData, so the user ID, password and sender address start empty and the limit starts at zero.
 * getSaxRepresentable, also returned through getDetails, turns the five settings into
 * SimpleElement children of a ControlMaster element. isConfigured checks the four text settings
 * before they are relied on.
 */
package com.cms.plugin.eventmonitor.models.ControlMaster;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.xml.xmliface.SaxRepresentable;

/**
 * The data model for containing the user ID's control information
 */
public class ControlMaster extends CmsDataModel implements SaxRepresentable
{
    private String userID;
    private String password;
    private String repeatPassword;
    private String fromEmailAddress;
    private int defaultMaxResults;
    /**
     * Not among the XML children built by getSaxRepresentable; clearData replaces it with a new
     * empty list.
     */
    private ServiceResponseMessageList messages;

    public static final String XML_ELEMENT_CONTROL_MASTER = "ControlMaster";
    public static final String XML_ELEMENT_USER_ID = "UserID";
    public static final String XML_ELEMENT_PASSWORD = "Password";
    public static final String XML_ELEMENT_REPEAT_PASSWORD = "RepeatPassword";
    public static final String XML_ELEMENT_FROM_EMAIL_ADDRESS = "FromEmailAddress";
    public static final String XML_ELEMENT_DEFAULT_MAXIMUM_RESULTS = "DefaultMaximumResults";
    public static final String XML_ELEMENT_MESSAGES = "Messages";

    /**
     * Constructor used to create a ControlMaster object
     */
    public ControlMaster()
    {
        clearData();
    }

    public String getUserID()
    {
        return userID;
    }

    public void setUserID(String userID)
    {
        this.userID = userID;
    }

    public String getPassword()
    {
        return password;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    public String getRepeatPassword()
    {
        return repeatPassword;
    }

    public void setRepeatPassword(String repeatPassword)
    {
        this.repeatPassword = repeatPassword;
    }

    public String getFromEmailAddress()
    {
        return fromEmailAddress;
    }

    public void setFromEmailAddress(String fromEmailAddress)
    {
        this.fromEmailAddress = fromEmailAddress;
    }

    public int getDefaultMaxResults()
    {
        return defaultMaxResults;
    }

    public void setDefaultMaxResults(int defaultMaxResults)
    {
        this.defaultMaxResults = defaultMaxResults;
    }

    public ServiceResponseMessageList getMessages()
    {
        return messages;
    }

    public void setMessages(ServiceResponseMessageList messages)
    {
        this.messages = messages;
    }

    @Override
    public int getDataCount()
    {
        // The model always counts as a single record, whatever its field values.
        return 1;
    }

    @Override
    public void clearData()
    {
        // repeatPassword is not reset here, so after construction it stays null until
        // setRepeatPassword is called.
        userID = "";
        password = "";
        fromEmailAddress = "";
        defaultMaxResults = 0;

        // A new list is assigned rather than the old one cleared, so a reference taken earlier
        // from getMessages keeps its old messages.
        messages = new ServiceResponseMessageList();
    }

    @Override
    public String getElementName()
    {
        return XML_ELEMENT_CONTROL_MASTER;
    }

    public String getElementValue()
    {
        // No text value of its own; the element's content is the children from
        // getSaxRepresentable.
        return null;
    }

    /** The children as the request writer reads them. */
    public SaxRepresentable[] getDetails() { return getSaxRepresentable(); }

    public SaxRepresentable[] getSaxRepresentable()
    {
        // Fixed order: user ID, password, repeat password, sender address, then the limit as
        // decimal text (25 becomes "25"); the message list is not written.
        SaxRepresentable[] responseArray = new SaxRepresentable[5];
        responseArray[0] = new SimpleElement(XML_ELEMENT_USER_ID, userID);
        responseArray[1] = new SimpleElement(XML_ELEMENT_PASSWORD, password);
        responseArray[2] = new SimpleElement(XML_ELEMENT_REPEAT_PASSWORD, repeatPassword);
        responseArray[3] = new SimpleElement(XML_ELEMENT_FROM_EMAIL_ADDRESS, fromEmailAddress);
        responseArray[4] = new SimpleElement(XML_ELEMENT_DEFAULT_MAXIMUM_RESULTS, Integer.toString(defaultMaxResults));
        return responseArray;
    }

    /**
     * Configured means user ID, both passwords and the sender address are all non-blank.
     */
    public boolean isConfigured()
    {
        // Null is tested before trim so trim never runs on null, and trimming makes "  " count as
        // blank. Example: user ID "u1", both passwords "x" and sender address "" gives false.
        if (getUserID() == null || getUserID().trim().length() == 0 ||
                getPassword() == null || getPassword().trim().length() == 0 ||
                getRepeatPassword() == null || getRepeatPassword().trim().length() == 0 ||
                getFromEmailAddress() == null || getFromEmailAddress().trim().length() == 0)
        {
            return false;
        }else
        {
            return true;
        }
    }
}
