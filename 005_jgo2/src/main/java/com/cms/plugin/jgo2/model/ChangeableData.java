/*
 * Declares a dirty-data check and a call that appends changes to a list.
 */
package com.cms.plugin.jgo2.model;

import java.util.List;

public interface ChangeableData {
	boolean isDataDirty();
	List addToChangedList( List changedList );
}
