package com.cms.plugin.repetitive.models;

import java.util.EventListener;

/**
 * Listener that notifies recipients of when rule options are selected.
 * 
 *
 */
public interface RuleOptionListener extends EventListener {
	
	/**
	 * Is called when a rule option is selected.
	 * @param copyExisting - When 'true', the data from the existing rule will be 
	 * 	copied to the new rule and 'editExisting' will be ignored.
	 * @param editExisting - When 'true', the data from the existing rule will be 
	 * 	copied to the new rule and the old rule will be deleted.
	 */
	public void optionSelected(boolean copyExisting, boolean editExisting);
	
}
