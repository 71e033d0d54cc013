package com.cms.common.ui.component;

import java.util.Date;
import java.util.EventListener;

/**
 * Told when the date of a {@link CmsDateControl} changes.
 */
public interface DateSelectionListener extends EventListener {

    /**
     * Called with the control's new date.
     */
    void dateSelectionChanged(Date date);
}
