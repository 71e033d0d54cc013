package com.cms.plugin.portal.security;

import com.cms.plugin.portal.model.Portal;

/**
 * Says what the user may do with portals. The standard portal comes with the system: it can
 * be used but not changed or deleted, so an edit of it is saved as a new user portal. User
 * and shared portals are the user's own.
 */
public class PortalSecurityManager {

    /**
     * One shared instance with no state.
     */
    private static final PortalSecurityManager INSTANCE = new PortalSecurityManager();

    private PortalSecurityManager() {
    }

    public static PortalSecurityManager getInstance() {
        return INSTANCE;
    }

    /** Whether the configuration offers the portal options (shared or user portal). */
    public boolean isOptionAvailable() {
        // Always true.
        return true;
    }

    /**
     * Only the type decides; portalId is not looked at. The same rule applies to update and
     * delete.
     */
    public boolean isAddAllowed(int portalId, int portalType) {
        return portalType != Portal.STANDARD;
    }

    public boolean isUpdateAllowed(int portalId, int portalType) {
        return portalType != Portal.STANDARD;
    }

    public boolean isDeleteAllowed(int portalId, int portalType) {
        return portalType != Portal.STANDARD;
    }

    /** The type an edit of a portal that may not be updated is saved under as a new portal. */
    public int fixPortalType(int portalType) {
        // Only STANDARD is mapped, to USER; other types come back unchanged. An edit of the
        // standard portal is therefore saved as a user portal.
        return portalType == Portal.STANDARD ? Portal.USER : portalType;
    }
}
