/*
 * Listener callback that receives an integer sort order through updateSortingMode.
 */
package com.cms.plugin.lottracker.models;

import java.util.EventListener;

public interface SortingModeListener extends EventListener {
	public void updateSortingMode(int sortOrder);
}
