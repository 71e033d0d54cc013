/*
 * Callback that receives the new part selection criteria after they change.
 */
package com.cms.common.oe_refactored.ui.partselector;

import java.util.EventListener;

public interface PartSelectionCriteriaChangeListener extends EventListener {

	public void criteriaChanged(DetailPartSelectionCriteria newCriteria);
}
