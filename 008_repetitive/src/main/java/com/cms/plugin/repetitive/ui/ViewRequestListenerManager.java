/*
 * Lets view-request listeners register and withdraw.
 */
package com.cms.plugin.repetitive.ui;

public interface ViewRequestListenerManager {
    void addViewRequestListener(ViewRequestListener l);

    void removeViewRequestListener(ViewRequestListener l);
}
