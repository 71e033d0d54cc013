package com.cms.plugin.menu.model;

import com.cms.common.ui.menu.IvpMenuNodeData;
import com.cms.plugin.portal.model.Portal;

/**
 * Receives what the user picks in the menu system views: a menu entry, a portal, a portal to
 * configure or delete, or a command to run.
 */
public interface MenuSystemListener {

    /** A menu or bookmark entry was launched. */
    public void menuDataNodeAvailable(IvpMenuNodeData data);

    /** A portal was picked from the portal list. */
    public void portalSelected(Portal portal);

    /** The user asked to build a new portal. */
    public void configureNewPortal();

    /** The user asked to change the given portal. */
    public void configurePortal(Portal portal);

    /** The user asked to delete the given portal. */
    public void deletePortal(Portal portal);

    /** A recent or common command was picked. */
    public void executeCommand(String command);
}
