package com.cms.plugin.portal.model;

import com.cms.common.ui.menu.IvpMenuNodeData;
import com.cms.plugin.data.SimpleElement;
import com.cms.xml.xmliface.SaxRepresentable;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class Option {

    private int number;
    private String text;
    private int detailType;
    private String menu;
    private int menuOption;
    private String command;
    private String chartId;
    private String reportId;
    private String applicationId;
    private FilterList filterList;
    private IvpMenuNodeData menuNodeData;
    
    /**
     * Maps menu entry types to detail type values.
     *
     */
    public static final Map<String, Integer> menuNodeDataEntryType = new Hashtable<String, Integer>();

    static {
        // Only these two entry types map directly; every other type falls back to CMS_MENU.
        menuNodeDataEntryType.put("*MENU", DetailType.CMS_MENU.getType());
        menuNodeDataEntryType.put("*PGM", DetailType.SYSTEM_I_PGM_CALL.getType());
    }
    

    /**
     * These are the values used when writing to the XML file.
     *
     */
    public enum DetailType {

        PORTAL_LINK (1),
        SYSTEM_I_PGM_CALL (2),
        SYSTEM_I_COMMAND (3),
        CMS_MENU (4),
        URL_LINK (5),
        ANALYTICS_CHART (6),
        ANALYTICS_REPORT (7),
        JGORICH_APPLICATION (8);

        /**
         * The numbers here are written to the XML file, so changing one breaks reading saved
         * portals.
         */
        private static final Map<Integer, DetailType> translationMap =
                new HashMap<Integer, DetailType>();

        static {

            translationMap.put (PORTAL_LINK.type, PORTAL_LINK);
            translationMap.put (SYSTEM_I_PGM_CALL.type, SYSTEM_I_PGM_CALL);
            translationMap.put (SYSTEM_I_COMMAND.type, SYSTEM_I_COMMAND);
            translationMap.put (CMS_MENU.type, CMS_MENU);
            translationMap.put (URL_LINK.type, URL_LINK);
            translationMap.put (ANALYTICS_CHART.type, ANALYTICS_CHART);
            translationMap.put (ANALYTICS_REPORT.type, ANALYTICS_REPORT);
            translationMap.put (JGORICH_APPLICATION.type, JGORICH_APPLICATION);
        }


        private final int type;

        DetailType (final int type) {

            this.type = type;
        }

        /**
         * Returns null for any number not listed, including values set through setDetailType(int).
         */
        public static DetailType getEnum (int value) {

            return (translationMap.get (value));
        }

        public int getType() {

            return (type);
        }
    } 

    /**
     * Initialize the option object with default data.
     *
     */
    public Option() {
        number = 1;
        text = "";
        // Default 1 is PORTAL_LINK.
        detailType = 1;
        menu = "";
        menuOption = 1;
        command = "";
        chartId = "";
        reportId = "";
        applicationId = "";
        filterList = new FilterList();
    }

    /**
     * Get the detailType.
     *
     */
    public DetailType getDetailTypeEnum() {
        return (DetailType.getEnum(getDetailType()));
    }

    /**
     * Get the option detail number - this is an index of the options within the same section.
     *
     */
    public int getNumber() {
        return number;
    }

    /**
     * Set the option detail number - this is an index of the options within the same section.
     *
     */
    public void setNumber(int number) {
        this.number = number;
    }

    /**
     * Get the option text.
     *
     */
    public String getText() {
        return text;
    }

    /**
     * Set the option text.
     *
     */
    public void setText(String text) {
        this.text = text;
    }

    /**
     * Get the option detail type.
     *
     */
    public int getDetailType() {
        return detailType;
    }

    /**
     * Set the option detail type.
     *
     */
    public void setDetailType(int detailType) {
        this.detailType = detailType;
    }

    /**
     * Set the detail type from a menu entry type value.
     * Unknown entry types are treated as CMS_MENU.
     * 
     */
    public void setDetailType(String detailType) {

        // The default used below for unknown types is CMS_MENU.
        Integer value = menuNodeDataEntryType.get(detailType);
        if (value == null) {
            value = DetailType.CMS_MENU.getType();
        }
        setDetailType(value.intValue());
    }

    /**
     * Get the Menu.
     *
     */
    public String getMenu() {
        return menu;
    }

    /**
     * Set the Menu.
     *
     */
    public void setMenu(String menu) {
        this.menu = menu;
    }

    /**
     * Get the option to perform on the menu. 
     *
     */
    public int getMenuOption() {
        return menuOption;
    }

    /**
     * Set the option to perform on the menu. 
     *
     */
    public void setMenuOption(int menuOption) {
        this.menuOption = menuOption;
    }

    /**
     * Get the command or URL to execute.
     *
     */
    public String getCommand() {
        return command;
    }

    /**
     * Set the command or URL to execute.
     *
     */
    public void setCommand(String command) {
        this.command = command;
    }

    /**
     * Get the Chart ID.
     *
     */
    public String getChartId() {
        return chartId;
    }

    /**
     * Set the chart ID.
     *
     */
    public void setChartId(String chartId) {
        this.chartId = chartId;
    }

    /**
     * Get the report ID.
     *
     */
    public String getReportId() {
        return reportId;
    }

    /**
     * Set the report ID.
     *
     */
    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    /**
     * Return the application ID.
     * 
     */
    public String getApplicationId() {
        return applicationId;
    }

    /**
     * Set the application ID.
     * 
     */
    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    /**
     * Get the filterList.
     *
     */
    protected FilterList getFilterList() {
        return filterList;
    }

    /**
     * Set the filterList.
     *
     */
    protected void setFilterList(FilterList f) {
        filterList = f;
    }

    /**
     * Add a filter to the option's filter list.
     *
     */
    public void addFilter(Filter filter) {
        // Without the flag the filter keeps its own number.
        addFilter(filter, false);
    }

    /**
     * Add a filter to the option's filter list.
     *
     */
    public void addFilter(Filter filter, boolean sequentialFilterNumber) {
        filterList.addFilter(filter, sequentialFilterNumber);
    }

    /**
     * Remove a filter from the option's filter list.
     *
     */
    public void removeFilter(Filter filter) {
        filterList.removeFilter(filter);
    }

    /**
     * Return the filter object at the corresponding index.
     *
     */
    public Filter getFilter(int index) {
        return filterList.getFilter(index);
    }

    /**
     * Return the number of filters associated with this option.
     *
     */
    public int getFilterCount() {
        return filterList.getSize();
    }
    
    /**
     * Return IvpMenuNodeData object
     * 
     */
    public IvpMenuNodeData getMenuNodeData() {
        return menuNodeData;
    }

    /**
     * Set IvpMenuNodeData object
     * 
     */
    public void setMenuNodeData(IvpMenuNodeData menuNodeData) {
        this.menuNodeData = menuNodeData;
    }

    /**
     * Return a copy of this option object.
     *
     */
    public Option getCopy() {
        // The new Option has a fresh FilterList, replaced below by a copy so the two do not share
        // filters.
        Option copy = new Option();

        copy.setNumber(getNumber());
        copy.setText(getText());
        copy.setDetailType(getDetailType());
        copy.setMenu(getMenu());
        copy.setMenuOption(getMenuOption());
        copy.setCommand(getCommand());
        copy.setChartId(getChartId());
        copy.setReportId(getReportId());
        copy.setApplicationId(getApplicationId());
        copy.setOptionType(getOptionType());
        copy.setFilterList(getFilterList().getCopy());

        // The copy always gets a menu node data object, even when this option has none, so
        // getMenuNodeData on a copy is never null.
        IvpMenuNodeData newMenuNodeData = new IvpMenuNodeData();
        IvpMenuNodeData orgsMenuNodeData = getMenuNodeData();

        if (orgsMenuNodeData != null) {
            newMenuNodeData.setParentName(orgsMenuNodeData.getParentName());
            newMenuNodeData.setOptionIndex(orgsMenuNodeData.getOptionIndex());
            newMenuNodeData.setName(orgsMenuNodeData.getName());
            newMenuNodeData.setEntryType(orgsMenuNodeData.getEntryType());
            newMenuNodeData.setMenuMessageID(orgsMenuNodeData.getMenuMessageID());
            newMenuNodeData.setDescription(orgsMenuNodeData.getDescription());
            newMenuNodeData.setCommandLine(orgsMenuNodeData.getCommandLine());
            newMenuNodeData.setIcon(orgsMenuNodeData.getIcon());
            newMenuNodeData.setAuthorized(orgsMenuNodeData.isAuthorized());
        }
        copy.setMenuNodeData(newMenuNodeData);

        return copy;
    }

    /**
     * Return true if the input option is equal to this option.
     *
     */
    public boolean equals(Option test) {
        // Menu node data is not compared. The argument's string fields must not be null. Like the
        // other equals overloads here it does not override Object.equals.
        return ((test != null) && (test.getNumber() == getNumber()) &&
                (test.getText().equals(getText())) && (test.getDetailType() == getDetailType()) &&
                (test.getMenu().equals(getMenu())) && (test.getMenuOption() == getMenuOption()) &&
                (test.getCommand().equals(getCommand())) && (test.getChartId().equals(getChartId())) &&
                (test.getReportId().equals(getReportId())) &&
                (test.getApplicationId().equals(getApplicationId())) &&
                (test.getFilterList().equals(getFilterList())));
    }

    /**
     * Return the option as text. This is strictly for
     * display/debugging purposes and not intended to match the portal
     * definition xml.
     * A calling function may use this when generating the tree for the portal
     * definition.
     *
     */
    public String toString() {
        StringBuffer text = new StringBuffer();

        // Four spaces place options between sections and filters in the tree text.
        text.append("    ");
        text.append(getText()).append(" (").append(getNumber()).append(")");

        return text.toString();
    }

    /**
     * Return the Option as a SaxRepresentable.
     *
     * For the DTD.
     *
     * <!ELEMENT Option (Number, Text, DetailType, Menu, MenuOption, Command, ChartId, ReportId, ApplicationId, Filters)>
     */
    public SaxRepresentable getSaxRepresentable() {
        return new Option_SaxRepresentable();
    }

    /*************************************************************************************************
     *

            The following is the SaxRepresentable implementation for the Option.

     <!ELEMENT Option (Number, Text, DetailType, Menu, MenuOption, Command, ChartId, ReportId, ApplicationId, Filters)>
     *
     *************************************************************************************************/

    /**
     * Class to return a SaxRepresentable wrapper for the Option class.
     *
     */
    public class Option_SaxRepresentable implements SaxRepresentable {

        /**
         * Return the name of the element associated with this class.
         */
        public String getElementName() {
            return ("Option");
        }

        /**
         * Return the PCDATA associated with this element.
         */
        public String getElementValue() {
            return (null);
        }

        /**
         * Return an array of the SaxRepresentable subelements
         * contained within this element.
         */
        public SaxRepresentable[] getDetails() {
            // Ten children in the DTD order Number through Filters; size must match the entries
            // below.
            SaxRepresentable[] details = new SaxRepresentable[10];

            int ix = 0;

            details[ix++] = new SimpleElement("Number", getNumber() + "");
            details[ix++] = new SimpleElement("Text", getText());
            details[ix++] = new SimpleElement("DetailType", getDetailType() + "");
            details[ix++] = new SimpleElement("Menu", getMenu());
            details[ix++] = new SimpleElement("MenuOption", getMenuOption() + "");
            details[ix++] = new SimpleElement("Command", getCommand());
            details[ix++] = new SimpleElement("ChartId", getChartId());
            details[ix++] = new SimpleElement("ReportId", getReportId());
            details[ix++] = new SimpleElement("ApplicationId", getApplicationId());
            // The nested Filters element is the last child, as the DTD requires.
            details[ix++] = getFilterList().getSaxRepresentable();

            assert details.length == ix;

            return (details);
        }
    }

    /**
     * Whether an option was put in by the user from the analytics tree (USER: the user's own
     * chart or report) or comes with the portal (STANDARD). Not written to the XML file.
     */
    public enum OptionType { STANDARD, USER }

    private OptionType optionType = OptionType.STANDARD;

    public OptionType getOptionType() {
        return optionType;
    }

    public void setOptionType(OptionType optionType) {
        this.optionType = optionType;
    }
}
