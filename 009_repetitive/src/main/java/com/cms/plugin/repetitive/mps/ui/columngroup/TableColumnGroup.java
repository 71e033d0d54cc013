package com.cms.plugin.repetitive.mps.ui.columngroup;

/**
 * This class represents a column header in the FSS main schedule table.
 */
public class TableColumnGroup {
	/**
	 * Header text may be null; the table model passes null for period types it has no label for.
	 */
	private String text;
	private int preferredWidth;
	
	/**
	 * Constructor.
	 * @param text
	 */
	public TableColumnGroup(String text) {
		this.text = text;
	}

	/**
	 * Returns the header text.
	 * @return 
	 */
	public String getText() {
		return text;
	}
	
	/**
	 * Accumulates the specified amount into this object's
	 * preferred width. This method is used during rendering
	 * to calculate the "ideal" width.
	 * @param width
	 */
	public void adjustPreferredWidth(int width) {
		// Adds to the running total rather than replacing it, so resetPreferredWidth must run
		// before each new measuring pass or widths keep growing.
		this.preferredWidth += width;
	}
	
	/**
	 * Resets the accumulated (preferred) width of this header
	 * object to zero. 
	 */
	public void resetPreferredWidth() {
		preferredWidth = 0;
	}
	
	/**
	 * Returns the "ideal" or "preferred" width for this column. 
	 * The value is set externally.
	 * @return width
	 */
	public int getPreferredWidth() {
		return preferredWidth;
	}
}
