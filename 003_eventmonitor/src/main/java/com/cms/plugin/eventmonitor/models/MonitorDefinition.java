/*
 * Holds one monitor's settings and turns them into XML children for a SAX writer. The settings are
 * a plant restriction, active and one-email flags, seven weekday run flags, a start and end time,
 * a repeat interval, a secure-results flag and e-mail subject, header and footer texts, along with
 * an e-mail address list and a user list. The constructor and clearData set every field to an
 * empty string, false or zero, and empty both lists in place. setCode pushes the monitor code into
 * both lists as well as into the inherited code. getSaxRepresentable builds a fresh child array on
 * each call, writes booleans as "1" or "2", and appends the two lists as nested elements after the
 * plain fields.
 */
package com.cms.plugin.eventmonitor.models;

import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.eventmonitor.models.MonitorEmail.MonitorEmailAddressList;
import com.cms.plugin.eventmonitor.models.users.MonitorUserList;
import com.cms.xml.xmliface.SaxRepresentable;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends CategoryDetail, whose code, description and categoryCode fields become the first three
 * XML children. It implements SaxRepresentable so a writer can ask it for its element name, value
 * and children.
 */
public class MonitorDefinition extends CategoryDetail implements SaxRepresentable
{
    // Local data
    private String plant;
    private boolean restrictToPlant;
    private boolean active;
    private boolean oneEmail;
    /**
     * Each weekday flag, like the other booleans here, is written as "1" when true and "2" when
     * false.
     */
    private boolean runOnMon;
    private boolean runOnTue;
    private boolean runOnWed;
    private boolean runOnThu;
    private boolean runOnFri;
    private boolean runOnSat;
    private boolean runOnSun;
    /**
     * Start and end times are plain strings written out unchanged; no format is checked in this
     * class.
     */
    private String startTime;
    private String endTime;
    private int repeatInterval;
    private boolean secureResults;
    private String emailSubject;
    private String emailHeader;
    private String emailFooter;

    // Collection of monitor email addresses
    private MonitorEmailAddressList emailAddressList = new MonitorEmailAddressList();

    // Collection of monitor users
    private MonitorUserList userList = new MonitorUserList();

    // xml element names
    public static final String XML_ELEMENT_MONITOR_MASTER = "MonitorMaster";
    public static final String XML_ELEMENT_MASTER_CODE = "MasterCode";
    public static final String XML_ELEMENT_DESCRIPTION ="Description";
    public static final String XML_ELEMENT_CATEGORY = "Category";
    public static final String XML_ELEMENT_PLANT = "Plant";
    public static final String XML_ELEMENT_RESTRICT_TO_PLANT = "RestrictToPlant";
    public static final String XML_ELEMENT_ACTIVE = "Active";
    public static final String XML_ELEMENT_ONE_EMAIL = "OneEmail";
    public static final String XML_ELEMENT_MONDAY_RUN = "MondayRun";
    public static final String XML_ELEMENT_TUESDAY_RUN = "TuesdayRun";
    public static final String XML_ELEMENT_WEDNESDAY_RUN = "WednesdayRun";
    public static final String XML_ELEMENT_THURSDAY_RUN = "ThursdayRun";
    public static final String XML_ELEMENT_FRIDAY_RUN = "FridayRun";
    public static final String XML_ELEMENT_SATURDAY_RUN = "SaturdayRun";
    public static final String XML_ELEMENT_SUNDAY_RUN = "SundayRun";
    public static final String XML_ELEMENT_START_TIME = "StartTime";
    public static final String XML_ELEMENT_END_TIME = "EndTime";
    public static final String XML_ELEMENT_REPEAT_INTERVAL = "RepeatInterval";
    public static final String XML_ELEMENT_RUN_AS_TRIGGER = "RunAsTrigger";
    public static final String XML_ELEMENT_SECURE_RESULT = "SecureResult";
    public static final String XML_ELEMENT_EMAIL_SUBJECT = "EmailSubject";
    public static final String XML_ELEMENT_EMAIL_BODY_HEADER = "EmailBodyHeader";
    public static final String XML_ELEMENT_EMAIL_BODY_FOOTER = "EmailBodyFooter";
    
    public static final String XML_ELEMENT_MONITOR_EMAILS_LIST = "MonitorEmailsList";
    public static final String XML_ELEMENT_MONITOR_USERS = "MonitorUsers";
    
    /**
     * Create a new object
     */
    public MonitorDefinition()
    {
        // Field initializers have already created both lists when this runs, so clearData can
        // clear them without a null check.
        clearData();
    }

    /**
     * Set the monitor code. Also set the monitor code for the email address list and the user list.
     * @param code
     */
    public void setCode(String code)
    {
        super.setCode(code);
        // The lists are given the new code here and only here. A list installed later through
        // setEmailAddressList or setUserList keeps whatever code it already carries.
        emailAddressList.setMonitorCode(code);
        userList.setMonitorCode(code);
    }

    // getters and setters
    public String getPlant() { return plant; }
    public void setPlant(String plant) { this.plant = plant; }

    public boolean isRestrictToPlant() { return restrictToPlant; }
    public void setRestrictToPlant(boolean restrictToPlant) { this.restrictToPlant = restrictToPlant; }

    public boolean isActive() { return active; }
    public void setActive(boolean active) { this.active = active; }

    public boolean isOneEmail() { return oneEmail; }
    public void setOneEmail(boolean oneEmail) { this.oneEmail = oneEmail; }

    public boolean isRunOnMon() { return runOnMon; }
    public void setRunOnMon(boolean runOnMon) { this.runOnMon = runOnMon; }

    public boolean isRunOnTue() { return runOnTue; }
    public void setRunOnTue(boolean runOnTue) { this.runOnTue = runOnTue; }

    public boolean isRunOnWed() { return runOnWed; }
    public void setRunOnWed(boolean runOnWed) { this.runOnWed = runOnWed; }

    public boolean isRunOnThu() { return runOnThu; }
    public void setRunOnThu(boolean runOnThu) { this.runOnThu = runOnThu; }

    public boolean isRunOnFri() { return runOnFri; }
    public void setRunOnFri(boolean runOnFri) { this.runOnFri = runOnFri; }

    public boolean isRunOnSat() { return runOnSat; }
    public void setRunOnSat(boolean runOnSat) { this.runOnSat = runOnSat; }

    public boolean isRunOnSun() { return runOnSun; }
    public void setRunOnSun(boolean runOnSun) { this.runOnSun = runOnSun; }

    public String getStartTime() { return startTime; }
    public void setStartTime(String startTime) { this.startTime = startTime; }

    public String getEndTime() { return endTime; }
    public void setEndTime(String endTime) { this.endTime = endTime; }

    public int getRepeatInterval() { return repeatInterval; }
    public void setRepeatInterval(int repeatInterval) { this.repeatInterval = repeatInterval; }

    public boolean isSecureResults() { return secureResults; }
    public void setSecureResults(boolean secureResults) { this.secureResults = secureResults; }

    public String getEmailSubject() { return emailSubject; }
    public void setEmailSubject(String emailSubject) { this.emailSubject = emailSubject; }

    public String getEmailHeader() { return emailHeader; }
    public void setEmailHeader(String emailHeader) { this.emailHeader = emailHeader; }

    public String getEmailFooter() { return emailFooter; }
    public void setEmailFooter(String emailFooter) { this.emailFooter = emailFooter; }

    public MonitorEmailAddressList getEmailAddressList() { return emailAddressList; }
    public void setEmailAddressList(MonitorEmailAddressList emailAddressList)
    {
        // Replaces the list object itself; the current monitor code is not copied into it, and
        // later clearData calls will clear this new instance.
        this.emailAddressList = emailAddressList;
    }

    public MonitorUserList getUserList() { return userList; }
    /**
     * As with the address list, the replacement keeps its own monitor code.
     */
    public void setUserList(MonitorUserList userList) { this.userList = userList; }

    /**
     * Reset all local data elements to a default state
     */
    public void clearData()
    {
        // Lets CategoryDetail reset its own state before the fields declared in this class.
        super.clearData();
        plant = "";
        restrictToPlant = false;
        active = false;
        oneEmail = false;
        runOnMon = false;
        runOnTue = false;
        runOnWed = false;
        runOnThu = false;
        runOnFri = false;
        runOnSat = false;
        runOnSun = false;
        startTime = "";
        endTime = "";
        repeatInterval = 0;
        secureResults = false;
        emailSubject = "";
        emailHeader = "";
        emailFooter = "";

        // clear the collections as well
        emailAddressList.clearData();
        // Both lists are emptied in place, not replaced, so references obtained earlier from
        // getEmailAddressList or getUserList still point at the live lists.
        userList.clearData();
    }

    /**
     * Get the xml element name for this object
      * @return String object's xml element name
     */
    public String getElementName()
    {
        // Names the wrapping element; the children from getSaxRepresentable are written inside it.
        return XML_ELEMENT_MONITOR_MASTER;
    }

    /**
     * Return the object's data as the xml value
      * @return String object's xml value
     */
    public String getElementValue()
    {
        // Null means the element has no text of its own, only child elements.
        return null;
    }

    /** The children as the request writer reads them. */
    public SaxRepresentable[] getDetails() { return getSaxRepresentable(); }

    /**
     * Get an aray of sax representable objects.
      * @return SaxRepresentable[] Sax representable objects
     */
    public SaxRepresentable[] getSaxRepresentable()
    {
        // A new list is built on each call, and the order of the adds below is the order of the
        // children in the output. The SimpleElement wrappers are new each time, but the two
        // collections are added as the same live objects.
        List<SaxRepresentable> list = new ArrayList<SaxRepresentable>();
        // code, description and categoryCode are fields inherited from CategoryDetail.
        list.add(new SimpleElement(XML_ELEMENT_MASTER_CODE, code));
        list.add(new SimpleElement(XML_ELEMENT_DESCRIPTION, description));
        list.add(new SimpleElement(XML_ELEMENT_CATEGORY, categoryCode));
        list.add(new SimpleElement(XML_ELEMENT_PLANT, plant));
        // Booleans are written as "1" for true and "2" for false; for example, restrictToPlant
        // false becomes RestrictToPlant with value "2".
        list.add(new SimpleElement(XML_ELEMENT_RESTRICT_TO_PLANT, isRestrictToPlant() ? "1" : "2"));
        list.add(new SimpleElement(XML_ELEMENT_ONE_EMAIL, isOneEmail() ? "1" : "2"));
        list.add(new SimpleElement(XML_ELEMENT_MONDAY_RUN, isRunOnMon() ? "1" : "2"));
        list.add(new SimpleElement(XML_ELEMENT_TUESDAY_RUN, isRunOnTue() ? "1" : "2"));
        list.add(new SimpleElement(XML_ELEMENT_WEDNESDAY_RUN, isRunOnWed() ? "1" : "2"));
        list.add(new SimpleElement(XML_ELEMENT_THURSDAY_RUN, isRunOnThu() ? "1" : "2"));
        list.add(new SimpleElement(XML_ELEMENT_FRIDAY_RUN, isRunOnFri() ? "1" : "2"));
        list.add(new SimpleElement(XML_ELEMENT_SATURDAY_RUN, isRunOnSat() ? "1" : "2"));
        list.add(new SimpleElement(XML_ELEMENT_SUNDAY_RUN, isRunOnSun() ? "1" : "2"));
        list.add(new SimpleElement(XML_ELEMENT_START_TIME, startTime));
        list.add(new SimpleElement(XML_ELEMENT_END_TIME, endTime));
        // Written in decimal by Integer.toString, so an interval of 15 becomes "15" and a cleared
        // definition sends "0".
        list.add(new SimpleElement(XML_ELEMENT_REPEAT_INTERVAL, Integer.toString(repeatInterval)));
        list.add(new SimpleElement(XML_ELEMENT_SECURE_RESULT, isSecureResults() ? "1" : "2"));
        list.add(new SimpleElement(XML_ELEMENT_EMAIL_SUBJECT, emailSubject));
        list.add(new SimpleElement(XML_ELEMENT_EMAIL_BODY_HEADER, emailHeader));
        list.add(new SimpleElement(XML_ELEMENT_EMAIL_BODY_FOOTER, emailFooter));
        // The e-mail addresses and the users are saved with the monitor.
        list.add(emailAddressList);
        // Both collections are SaxRepresentable themselves and are nested whole, after every plain
        // field, rather than flattened into this list.
        list.add(userList);

        // Active has an element name but is not written as a child here; it changes through
        // activation only.
        return list.toArray(new SaxRepresentable[list.size()]);
    }
}
