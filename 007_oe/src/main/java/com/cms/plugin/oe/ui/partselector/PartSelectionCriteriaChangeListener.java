/*
 * Callback carrying the new DetailPartSelectionCriteria when selection criteria change.
 */
package com.cms.plugin.oe.ui.partselector;

import java.util.EventListener;

public interface PartSelectionCriteriaChangeListener extends EventListener {
    void criteriaChanged(DetailPartSelectionCriteria criteria);
}
