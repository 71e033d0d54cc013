package com.cms.plugin.jgo2.portal.ui.gadget;

import javax.swing.JPanel;

/**
 * Represents an abstract gadget in the portal.
 */
public abstract class Gadget extends JPanel
{
    // Default panel width of a gadget
    public static final int GADGET_WIDTH_MENU = 580;
    
    // Default panel width of a gadget in a portal page
    public static final int GADGET_WIDTH_PORTAL = 380;
    
    // Panel width of the gadget
    protected int gadgetWidth;
    
    public Gadget(boolean isTopGadget)
    {
        // Top gadgets (the menu tree) get the wider menu width, and all others get the portal
        // width.
        gadgetWidth = isTopGadget ? GADGET_WIDTH_MENU : GADGET_WIDTH_PORTAL;
    }
    
    /**
     * Gets the model which the gadget is representing.
     * @return Object
     */
    public abstract Object getModel();
    
    /**
     * Sets the model to be represented by gadget.
     * @param value The model.
     */
    public abstract void setModel(Object value);
    
    /**
     * Gets the gadget title.
     * @return String
     */
    public abstract String getTitle();
    
    /**
     * Get the gadget's fixed panel width.
     * @return int
     */
    public abstract int getGadgetWidth();
    
    /**
     * Get the gadget's total panel height.
     * @return int
     */
    public abstract int getGadgetHeight();
    
    /**
     * Formats the text as HTML, breaking the whitespace-separated words
     * onto multiple lines to fit the gadget width.
     * @param text The text to format.
     * @return String
     */
    protected String formatMultiline(String text)
    {
        // Null or empty input gives an empty string with no html wrapper.
        String result = "";
        
        if(text != null && !text.equals(""))
        {
            int charsPerLine = getGadgetWidth();
            
            int remainingSpace = charsPerLine;
            // Splitting on single whitespace characters gives empty strings for runs of spaces.
            // These take only the width of their space, so they fit without a break.
            String[] lines = text.split("\\s");
            StringBuffer formattedResult = new StringBuffer("<html>");
            for(String word : lines)
            {
                // The pixel width of the word and the space after it in the gadget's font.
                int wordwidth = getFontMetrics(getFont()).stringWidth(word + " ");
                
                if(wordwidth > remainingSpace)
                {
                    formattedResult.append("<br>");
                    // A word that forces a break starts the new line, so its width is charged to
                    // the fresh line. A word wider than the whole gadget leaves remainingSpace
                    // negative, which puts a break before the next word.
                    remainingSpace = charsPerLine - wordwidth;
                }
                else
                {
                  remainingSpace -= wordwidth;
                }
                formattedResult.append(word).append(" ");
            }
            formattedResult.append("</html>");
            
            result = formattedResult.toString();
        }
        
        return result;
    }
}
