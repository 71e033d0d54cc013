package com.cms.plugin.jgo2.ui;

import com.cms.common.ser.obj.Label;
import com.cms.common.ui.CmsUIDefaults;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.regex.Pattern;

/**
 * This label can be used to simulate a line.
 */
public class GridLineLabel extends GridLabel
{
    /**
     * Public and non-final, so these shared patterns can be replaced by any caller.
     */
    public static Pattern DASH_PATTERN = Pattern.compile("[\\-]");
    public static Pattern NOT_DASH_PATTERN = Pattern.compile("[^\\-]");

    public GridLineLabel(Label label, ComponentSelector selector)
    {
        super(label, selector);
        setName("GridLineLabel");
    }

    /*
    * Draws a black line across the width of the label text at half the font
    * height. The line is one pixel thick, or two pixels when the offset is
    * greater than 8.
    */
    public void paint(Graphics g)
    {
        Color currentColor = g.getColor();
        g.setColor(CmsUIDefaults.getColorBlack());
        FontMetrics fontMetrics = getFontMetrics(getFont());
        // The line width is the text length times the reference character width, so it matches the
        // grid columns, not the glyphs.
        int multiplier = getText().length();
        // Example: a 20 pixel font gives an offset of 9, which is above 8 and draws a 2 pixel
        // line.
        int offSet = fontMetrics.getHeight() / 2 - 1;
        int width = fontMetrics.charWidth(GridDefinition.getWidthReferenceCharacter()) *
                    multiplier;
        if(getText().length() > 0)
        {
            g.fillRect(0, offSet, width, offSet > 8 ? 2 : 1); // if the y offset is high make the line thicker 
        }
        g.setColor(currentColor);
    }

    /**
     * Highlighting is always disabled for line labels.
     */
    public void enableHighlighting(boolean pSwitch)
    {
        super.enableHighlighting(false);
    }

    /**
     * See the method doc for enableHighlighting(boolean)
     */
    public boolean isHighlightEnabled()
    {
        return false;
    }

    /**
     * Returns the background color as the foreground color.
     */
    public Color getForeground()
    {
        return super.getBackground();
    }
}
