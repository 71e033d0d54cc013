package com.cms.plugin.jgo2.portal.ui.gadget;

import com.cms.common.ui.component.CmsPanel;

/**
 * Abstract gadget base class.
 * 
 */
public abstract class Gadget extends CmsPanel {

	public final static int GADGET_WIDTH_MENU = 580;
	public final static int GADGET_WIDTH_PORTAL = 380;

	protected int gadgetWidth;

	/**
	 * Creates the gadget; fillSpace selects the menu width instead of the
	 * portal width.
	 */
	public Gadget(boolean fillSpace) {
		gadgetWidth = fillSpace ? GADGET_WIDTH_MENU : GADGET_WIDTH_PORTAL;
	}

	/**
	 * Returns the gadget model item.
	 * 
	 * @return the model item
	 */
	public abstract Object getModel();

	/**
	 * Sets the gadget model.
	 * 
	 * @param model
	 *            model object
	 */
	public abstract void setModel(Object model);

	/**
	 * Returns the gadget title.
	 * 
	 * @return the gadget title
	 */
	public abstract String getTitle();
	
	/**
	 * @return the gadget preferred width.
	 */
	public abstract int getGadgetWidth();
	
	/**
	 * @return the gadget preferred height.
	 */
	public abstract int getGadgetHeight();

	protected String formatMultiline(String s) {
		// Null or empty text gives an empty string without html tags.
		if (s == null || s.equals("")) {
			return "";
		}
		int width = getGadgetWidth();
		int initialWidth = width;
		// Splits on single whitespace characters, so repeated spaces give empty words, which still
		// take up the width of their space.
		String[] words = s.split("\\s");
		StringBuffer buff = new StringBuffer("<html>");
		for (String word : words) {
			// The pixel width of the word and the space after it in the gadget's font.
			int len = getFontMetrics(getFont()).stringWidth(word + " ");
			// A word longer than the space left starts a new line, and the space left is reset to
			// the full width minus that word.
			if (len > initialWidth) {
				buff.append("<br>");
				initialWidth = width - len;
			} else {
				initialWidth -= len;
			}
			buff.append(word).append(" ");
		}
		buff.append("</html>");
		return buff.toString();
	}
}
