/*
 * Lets a page report whether it is valid and register or remove validity-change listeners.
 */
package com.cms.plugin.oe.ui.configurator.generic;

public interface WizardValidatable {
	
	boolean isValidated();
	void addValidityChangedListener(ValidityChangedListener listener);
	void removeValidityChangeListener(ValidityChangedListener listener);
	
}
