package com.cms.plugin.jgo2.ui;

import com.cms.common.ser.obj.CursorLocation;
import com.cms.common.ser.obj.Label;
import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.Launcher;
import com.cms.common.ui.component.CmsLabel;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.SwingConstants;

/**
 * GridLabels extend JLabels, they also are provided interfaces
 * specific to their interaction with the selector. They implement most
 * of the Cursorable interface, and they have the ability to highlight
 * themselves based upon a request from the selector.
 *
 * Background colors need to be mindful of highlighting .. so if you set the background
 * color you might want to set your own opaqueness settings.
 */
public class GridLabel extends CmsLabel implements Highlightable, Cursorable,
    DynamicLinkable, GridCopy
{
    /**
     * The selector which controls this label; may be null.
     */
    private ComponentSelector selector;

    /**
     * Flag indicating whether or not highlighting is enabled.
     *
     * */
    private boolean enableHighlighting = true;

    /**
     * Reference to the original data specification which built the label.
     * */
    private Label originalData = null;

    /**
     * Flag indicating whether or not the label should be displayed as
     * a reverse img.
     */
    protected boolean isRevImg = false;

    /**
     * A link to another grid-page based on the text in this label.
     */
    private String urlString = null;

    /**
     * Indicator as to whether the component is in a copy mode.
     */
    private boolean copyHighlight = false;

    /**
     * Flag indicating if the label is in monospace mode.
     */
    protected boolean isMonospaced = false;

    /* The background color used while highlighted. */
    private Color highlightColor = Color.LIGHT_GRAY;

    public static final int EMPTY_BORDER = 8;

    /**
     * Creates and intializes the Object.
     *
     * @param label    the Data specification from which this label is to be copied from
     * @param selector the component manager which controls this label (in functional
     *                 interest).
     */
    public GridLabel(Label label, ComponentSelector selector)
    {
        // Text is set through super so a subclass override of setText is not invoked during
        // construction.
        originalData = label;
        super.setText(label.getText());
        this.selector = selector;
        enableHighlighting(true);
        init(label);
        // A null selector is allowed; the label then never takes the cursor.
        if(selector != null)
        {
            selector.installSelectionListener(this);
        }
    }

    /**
     * Draws an <code>underline</code> on any text for which <code>Launcher.isLaunchable()</code> returns
     * true that resides in this <code>Component</code>.
     */
    public void paint(Graphics g)
    {
        super.paint(g);

        // Underline launchable text or text carrying a dynamic link.
        if(Launcher.isLaunchable(getText()) ||
           (getDynamicLinkURLString() != null))
        {
            FontMetrics fontMetrics = getFontMetrics(getFont());

            // Default to 0.
            int xPos = 0;
            // The line sits one pixel below the font height, under the baseline.
            int yPos = fontMetrics.getHeight();
            int xEnd = fontMetrics.stringWidth(getText());
            // Left and leading alignments keep xPos at 0; only RIGHT and CENTER move the line.
            switch(getHorizontalAlignment())
            {
                case SwingConstants.RIGHT:
                {
                    xPos = getWidth() - xEnd;
                    xEnd += xPos;
                    break;
                }
                case SwingConstants.CENTER:
                {
                    xPos = (getWidth() / 2) - (xEnd / 2);
                    xEnd += xPos;
                    break;
                }
            }
            if(getText().length() > 0)
            {
                g.drawLine(xPos, yPos + 1, xEnd, yPos + 1);
            }

            // Set the text color to blue.
            setForeground(CmsUIDefaults.getColorBlue());
        }
        else
        {
            // While copy highlighting, the font style is left alone so the highlight colour stays.
            if(!copyHighlight)
                checkAndSetLabelFont();
        }
    }

    /**
     * Initializes a label from the label that was read from the application.
     *
     * @param label The label specification
     */
    protected void init(Label label)
    {
        setId(label.getControlID());
        isMonospaced = label.getForceMonospace();
        setEnabled(true);
        setFocusable(false);
        setOpaque(false);
        setHorizontalAlignment(label.getTextAlign());
        setUnderline(label.getFont().getUnderLine());
        setFontColor(label);
        // Must be set before checkAndSetLabelFont, which reads it.
        isRevImg = label.getFont().isRevImg();
        checkAndSetLabelFont();
    }

    /**
     * Sets the color on the label based on the specification of the
     * label.
     *
     * @param label the specification for this label.
     * */
    protected void setFontColor(Label label)
    {
        // Font colour 2 selects the ivpLabel style; the name picks the look.
        if(label.getFont().getColor() == 2)
        {
            // set the label name to ivpLabel.
            setName(isMonospaced ? "GridLabel.ivpLabel.Mono" : "GridLabel.ivpLabel");
        }
        else
        {
            setName(isMonospaced ? "GridLabel.default.Mono" : "GridLabel.default");
        }
    }

    /**
     * override this method always to handle non-standard font settings (such as
     * revimg)
     */
    protected void checkAndSetLabelFont()
    {
        // Reverse image labels are drawn opaque with their own style.
        if(isRevImg)
        {
            // Reverse image labels turn highlighting off, so a later highlight call does nothing.
            enableHighlighting(false); // too complex to highlight
            setOpaque(true);
            setName(isMonospaced ? "GridLabel.reverseImage.Mono" : "GridLabel.reverseImage");
        }
    }

    /**
     * Implementation of Highlightable interface.
     *
     * @return true if this Objectis currently allowed to highlight, false otherwise
     */
    public boolean isHighlightEnabled()
    {
        return enableHighlighting;
    }

    /**
     * Turns on or offthe Objectscapability to highlight.<br/>
     *
     * @param pSwitch true to be enabled, false to turn off..
     */
    public void enableHighlighting(boolean pSwitch)
    {
        enableHighlighting = pSwitch;
    }


    /**
     * Engages or disengages the highlight on this Object
     *
     * @param highlight true to engage, false to disengage
     */
    public void highlight(boolean highlight)
    {
        if(isHighlightEnabled())
        {
            if(highlight)
            {
                setBackground(highlightColor);
                setOpaque(true);

                repaint();
            }
            else
            {
                // Unhighlighting restores the foreground, not the background, and relies on being
                // non-opaque to hide the highlight colour.
                setForeground(getPreferredFontColor());
                setOpaque(false);

                repaint();
            }
        }
    }

    /**
     * Implementation of the Cursorable interface. See the interface for specifications.
     */
    public boolean notify(CursorLocation location, int eventType)
    {
        // Labels can take the cursor but always return false, so the event is never treated as
        // handled here.
        if(eventType == 1 && originalData.isCursorHere(location) &&
           selector != null)
        {
            selector.selectThisComponent(this);
        }
        return false;
    }

    /**
     * provides the grid the link URL string
     */
    public void setDynamicLinkURLString(String urlString)
    {
        this.urlString = urlString;
    }

    /**
     * provides the grid the link URL string
     */
    public String getDynamicLinkURLString()
    {
        return this.urlString;
    }

    /** Implementation of GridCopy. */
    public void copy(char [][] charOut)
    {
        ScreenSelection.setScreenText(charOut, getId(), getText());
    }

    /** Implementation of GridCopy. */
    public void copyHighlight(boolean select)
    {
        copyHighlight = select;
        // Clearing restores the preferred font colour, so a blue link colour returns on the next
        // paint.
        setForeground(select ? ScreenSelection.HIGHLIGHT_COLOR : getPreferredFontColor());
    }
}
