package com.cms.plugin.repetitive.models;

import java.util.EventListener;

/**
 * Interface type that represent a type that is interested in knowing when the
 * user selects a day of the week.
 * 
 *
 */
public interface WeekDaySelectionListener extends EventListener {
	
	/**
	 * Action to be fired when a selection is changed.
	 * @param dayIndex - The index of the day-of-week that was selected 
	 * 	(using the java.util.Calendar definition (ie. Calendar.MONDAY));
	 */
	public void selectionChanged(int dayIndex);
	
}
