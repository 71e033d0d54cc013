package com.cms.common.ui.component.selector;

import java.util.EventListener;

/**
 * Listener for the selection of a {@link CmsSelector}.
 */
public interface SelectorSelectionListener extends EventListener {

    /**
     * Called after the selector's model selection and shown value are updated.
     */
    void selectionChanged(SelectorSelectionEvent e);
}
