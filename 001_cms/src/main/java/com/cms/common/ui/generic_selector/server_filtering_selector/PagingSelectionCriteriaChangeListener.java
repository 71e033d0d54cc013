package com.cms.common.ui.generic_selector.server_filtering_selector;

import java.util.EventListener;

/** This interface specifies the listener for changes in the paging selector
  * filter panel.
  */
public interface PagingSelectionCriteriaChangeListener extends EventListener {
	/**
	 * Listener for changes to the filter panel's search text and search-by field.
	 */
	public void updateSearchFor(String s);
	public void updateSearchByField(String s);
}
