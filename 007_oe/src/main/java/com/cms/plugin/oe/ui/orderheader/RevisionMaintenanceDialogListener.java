package com.cms.plugin.oe.ui.orderheader;

import com.cms.plugin.oe.order.Revision;

/**
 * Callback for RevisionMaintenanceDialog. Both methods are called for every registered listener.
 */
public interface RevisionMaintenanceDialogListener
{
    /**
     * Ok button has been pressed.
     * 
     * @param revision
     *            the revision.
     */
    public void okSelected(Revision revision);

    /**
     * Dialog was cancelled / closed.
     * 
     */
    public void dialogCancelled();
}
