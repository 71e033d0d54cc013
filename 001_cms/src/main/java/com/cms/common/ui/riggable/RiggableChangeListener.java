package com.cms.common.ui.riggable;

/**
 * An interface whose function is supposed to be called when the context of 
 * a riggable object changes.
 */
public interface RiggableChangeListener {
	/**
	 * Called with the name of the source and the action that changed.
	 */
	void changeEvent(String source, Object action);
}
