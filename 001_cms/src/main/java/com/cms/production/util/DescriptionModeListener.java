package com.cms.production.util;

import java.util.ArrayList;
import java.util.EventListener;

/**
 * Told which sequence details the white board shows on each production (the names of
 * {@link DisplayedSequenceInfoPreferencePanel#FIELDS}) and whether it shows the status icons.
 */
public interface DescriptionModeListener extends EventListener {

    /**
     * Names come in FIELDS order; the list is empty when nothing is chosen.
     */
    public void descriptionModeChanged(ArrayList descriptions, boolean enableStatusIcons);
}
