package com.cms.plugin.portal.model;

/**
 * The interface used to notify controllers of any changes to the portal.
 *
 */
public interface IPortalObserver {

    /**
     * Update controllers that the given portal has been updated.
     *
     */
    public void updatePortal(Portal updatedPortal);

    /**
     * Update the view controllers that the given section has been moved to another column.
     *
     * @param portal        The portal.
     * @param origSection   The section before the move.
     * @param movedSection  The section after the move.
     *
     */
    public void moveSection(Portal portal, Section origSection, Section movedSection);

}
