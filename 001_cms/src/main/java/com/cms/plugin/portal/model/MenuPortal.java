package com.cms.plugin.portal.model;

/**
 * Portal extension for displaying a menu.
 *
 */
public class MenuPortal extends Portal {

    private String menuID;

    /**
     * Return the menuID
     * 
     */
    public String getMenuID() {
        return menuID;
    }

    /**
     * Set the menuID.
     * 
     */
    public void setMenuID(String menuID) {
        this.menuID = menuID;
    }

    /**
     * Return a copy of the menu portal.
     * 
     */
    @Override
    public Portal getCopy() {

        // The menu portal field is carried over as well, so a copy keeps its MenuPortal type;
        // observers are not copied.
        MenuPortal portal = new MenuPortal();

        // Copy the portal fields.
        portal.setPortalId(getPortalId());
        portal.setName(getName());
        portal.setPortalType(getPortalType());
        portal.setSectionList(getSectionList().getCopy());
        
        // Copy the menu portal fields.
        portal.setMenuID(getMenuID());
        
        return portal;
    }

    /**
     * A menu portal always has 1 column.
     * 
     */
    @Override
    public int getNumColumns() {
        // Overrides the section list's column count regardless of which columns the sections use.
        return 1;
    }
}
