package com.cms.plugin.jgo2.ui;

/**
 * For some user interfaces certain components shall be highlighted.
 * This interface shall be implemented by such components. 
 */
public interface Highlightable {
	
	/**
	 * Sets whether this component is highlighted or not.
	 * @param highlight
	 */
	public abstract void highlight(boolean highlight);
	
    /**
     * Enables or disables highlighting for this component.
     * @param enable
     */
	public abstract void enableHighlighting(boolean enable);

    /**
     * Returns whether highlighting is enabled for this component. 
     * @return <code>true</code> if highlighting is enabled, <code>false</code> otherwise. 
     */
	public abstract boolean isHighlightEnabled();
}
