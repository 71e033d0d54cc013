/*
 * Stores one bookmark entry's nine values for Java serialisation: the constructor sets each field
 * and the class has only getters, so an object read back from a file carries the values it was
 * written with.
 */
package com.cms.common.ui.menu;

import java.io.Serializable;

/**
 * The data of a node in the old, serialised bookmark menu format; kept so that an old bookmark
 * file can be read and converted.
 */
public class MenuNodeData implements Serializable {

    /**
     * Fixed so stored objects still read back; changing it makes reading an old file fail with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The field names and types are the serialised form; a renamed field reads back as null, zero
     * or false.
     */
    private String parentName;
    private int optionIndex;
    private String name;
    private String entryType;
    private String menuMessageID;
    private String description;
    private String commandLine;
    private boolean authorized;
    private String icon;

    /**
     * Arguments are stored as given, nulls included.
     */
    public MenuNodeData(String parentName, int optionIndex, String name, String entryType,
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

    public String getParentName() {
        return parentName;
    }

    public int getOptionIndex() {
        return optionIndex;
    }

    public String getName() {
        return name;
    }

    public String getEntryType() {
        return entryType;
    }

    public String getMenuMessageID() {
        return menuMessageID;
    }

    public String getDescription() {
        return description;
    }

    public String getCommandLine() {
        return commandLine;
    }

    public boolean isAuthorized() {
        return authorized;
    }

    public String getIcon() {
        return icon;
    }
}
