package com.cms.plugin.portal.model;

import com.cms.common.data.CmsDataModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Define a list of Portal definitions
 *
 */
public class PortalList extends CmsDataModel {

    private List<Portal> portals;
    /**
     * Fields default to false and 0 until set.
     */
    private boolean isAdministrator;
    
    /**
     * Identification of the initial portal to display for this user
     * 
     */
    private int initialPortalId;
    
    /**
    * Initialize the portal list.
    *
    */
    public PortalList() {
        portals = new ArrayList<Portal>();
    }

    /**
     * Remove all portal definitions
     * 
     */
    public void clearData() {
        portals.clear();
    }

    /**
     * Return the number of portals
     * 
     */
    public int getDataCount() {
        return portals.size();
    }

    /**
     * Add a portal to the list
     * 
     */
    public void addPortal(Portal portal) {
        // -1 means no later name was found and the portal goes at the end.
        int insertPortalAt = -1;

        // Sort alphabetically based on the portal name.
        for (int i = 0; i < portals.size(); i++) {
            // String.compareTo is case sensitive, so uppercase names sort before lowercase. Equal
            // names keep insertion order, since only a strictly greater name stops the scan.
            if (portals.get(i).getName().compareTo(portal.getName()) > 0) {
                insertPortalAt = i;
                break;
            }
        }
        if (insertPortalAt >= 0) {
            portals.add(insertPortalAt, portal);
        } else {
            // No data model change event is raised here.
            portals.add(portal);
        }
    }

    /**
     * Get the requested portal by Id
     * 
     */
    public Portal getPortal(int portalId) {
        // Returns the first match in name order; null when no portal has this id.
        for (Portal portal : portals) {
            if (portal.getPortalId() == portalId) {
                return portal;
            }
        }
        return null;
    }

    /**
     * Return the portal object located at the corresponding row.
     *
     */
    public Portal getPortalAt(int row) {
        if ((row >= 0) && (row < portals.size())) {
            return portals.get(row);
        } else {
            return null;
        }
    }

    // ************************
    // Other helper methods
    // ************************
    /**
     * Indicate if user is an administrator
     * 
     */
    public void setAdministrator(boolean isAdministrator) {
        this.isAdministrator = isAdministrator;
    }

    /**
     * Inquire if user is an administrator
     * 
     */
    public boolean isAdministrator() {
        return isAdministrator;
    }
    
    public int getInitialPortalId() {
        return initialPortalId;
    }

    public void setInitialPortalId(int initialPortalId) {
        this.initialPortalId = initialPortalId;
    }
    
    public Portal getInitialPortal() {
        // Null when no portal has the initial id, including the default 0 if none was set.
        return getPortal(initialPortalId);
    }
}
