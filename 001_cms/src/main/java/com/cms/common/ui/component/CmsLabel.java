package com.cms.common.ui.component;

import com.cms.common.ui.CmsUIDefaults;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.UIManager;

/**
 * The client's label. It can carry a field id and be drawn underlined (e.g. for links).
 */
public class CmsLabel extends JLabel implements CmsId, CmsText {

    /** Underline style: none. */
    public static final int UNDERLINE_NONE = 0;
    /** Underline style: a single line under the text. */
    public static final int UNDERLINE_SINGLE = 1;

    private String id;
    private int underline = UNDERLINE_NONE;

    public CmsLabel() {
        super();
    }

    public CmsLabel(String text) {
        super(text);
    }

    public CmsLabel(String text, Icon icon) {
        super(text, icon, LEADING);
    }

    public CmsLabel(Icon icon) {
        super(icon);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * @param underline UNDERLINE_NONE (0) or another value to draw the text underlined
     */
    public void setUnderline(int underline) {
        // Any non-zero value underlines, but only UNDERLINE_SINGLE is defined.
        this.underline = underline;
        repaint();
    }

    public boolean isUnderlined() {
        return underline != UNDERLINE_NONE;
    }

    /**
     * The label's normal text colour: the link colour when underlined, otherwise the look and
     * feel's label colour. Used to restore the text after a highlight.
     */
    public Color getPreferredFontColor() {
        if (isUnderlined()) {
            return CmsUIDefaults.getColorBlue();
        }
        Color c = UIManager.getColor("Label.foreground");
        // Falls back to black when the look and feel defines no label colour.
        return c != null ? c : Color.BLACK;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        String text = getText();
        // Drawn only for non-empty text. The width is measured with the label's own font.
        if (isUnderlined() && text != null && text.length() > 0) {
            Insets in = getInsets();
            int textWidth = g.getFontMetrics(getFont()).stringWidth(text);
            int x = in.left;
            if (getHorizontalAlignment() == RIGHT || getHorizontalAlignment() == TRAILING) {
                x = getWidth() - in.right - textWidth;
            } else if (getHorizontalAlignment() == CENTER) {
                x = (getWidth() - textWidth) / 2;
            }
            // The icon is taken to sit before the text, so the line starts after the icon and its
            // gap.
            if (getIcon() != null) {
                x += getIcon().getIconWidth() + getIconTextGap();
            }
            // Just under the text: half of height plus ascent, plus one pixel. Height 20 and
            // ascent 12 give (20+12)/2+1 = 17.
            int y = (getHeight() + g.getFontMetrics(getFont()).getAscent()) / 2 + 1;
            // The line uses the text colour, so it follows any highlight set on the foreground.
            g.setColor(getForeground());
            g.drawLine(x, y, x + textWidth, y);
        }
    }
}
