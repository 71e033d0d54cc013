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
	 * @param ruleDefinitionEnabled - 'true' when the rule definition option is selected.
	 * @param variableSafetyStockEnabled - 'true' when the variable safety stock option is
	 * 	selected.
	 */
	public void optionSelected(boolean ruleDefinitionEnabled, boolean variableSafetyStockEnabled);
	
}
