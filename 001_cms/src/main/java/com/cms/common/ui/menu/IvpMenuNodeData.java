package com.cms.common.ui.menu;

/**
 * The data behind one entry of the menu tree: a menu, a program or a command that sits at an
 * option index of its parent menu.
 */
public class IvpMenuNodeData {

    /**
     * These defaults hold only for the no-argument constructor: empty strings, a null icon and
     * authorized. The full constructor stores whatever it is given, nulls included.
     */
    private String parentName = "";
    /**
     * Defaults to 0, which IvpMenuNode.toString treats as having no option number.
     */
    private int optionIndex;
    private String name = "";
    private String entryType = "";
    private String menuMessageID = "";
    private String description = "";
    private String commandLine = "";
    private String icon;
    private boolean authorized = true;

    public IvpMenuNodeData() {
    }

    /**
     * The arguments come in the same order as in MenuNodeData's constructor. Note that authorized
     * comes before icon.
     */
    public IvpMenuNodeData(String parentName, int optionIndex, String name, String entryType,
            String menuMessageID, String description, String commandLine, boolean authorized,
            String icon) {
        this.parentName = parentName;
        this.optionIndex = optionIndex;
        this.name = name;
        this.entryType = entryType;
        this.menuMessageID = menuMessageID;
        this.description = description;
        this.commandLine = commandLine;
        this.authorized = authorized;
        this.icon = icon;
    }

    /** Name of the menu this entry belongs to; empty for a top-level menu. */
    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    /** Option number of this entry within its parent menu. */
    public int getOptionIndex() {
        return optionIndex;
    }

    public void setOptionIndex(int optionIndex) {
        this.optionIndex = optionIndex;
    }

    /** Menu name for a *MENU entry, program or entry name otherwise. */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** Entry type, for example *MENU or *PGM. */
    public String getEntryType() {
        return entryType;
    }

    public void setEntryType(String entryType) {
        this.entryType = entryType;
    }

    public String getMenuMessageID() {
        return menuMessageID;
    }

    public void setMenuMessageID(String menuMessageID) {
        this.menuMessageID = menuMessageID;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** The command sent to the server when the entry is launched. */
    public String getCommandLine() {
        return commandLine;
    }

    public void setCommandLine(String commandLine) {
        this.commandLine = commandLine;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isAuthorized() {
        return authorized;
    }

    public void setAuthorized(boolean authorized) {
        this.authorized = authorized;
    }

    /**
     * Returns every field, for logging.
     */
    public String toStringVerbose() {
        // A null field is printed as "null".
        return "IvpMenuNodeData[parentName=" + parentName + ", optionIndex=" + optionIndex
                + ", name=" + name + ", entryType=" + entryType + ", menuMessageID="
                + menuMessageID + ", description=" + description + ", commandLine="
                + commandLine + ", icon=" + icon + ", authorized=" + authorized + "]";
    }

    /**
     * The tree shows this text. It is null when null was passed as the description.
     */
    public String toString() {
        return description;
    }
}
