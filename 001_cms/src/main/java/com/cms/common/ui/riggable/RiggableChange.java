package com.cms.common.ui.riggable;

/**
 * An interface which allows a JMenuItem to know in what it is supposed to change
 * when it has been picked by the user.
 */
public interface RiggableChange {
	/**
	 * Applies this change by notifying the given listener.
	 */
	public void fire(RiggableChangeListener listener);
}
