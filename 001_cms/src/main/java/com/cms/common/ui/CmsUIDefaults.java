/*
 * Hands out the client's shared colours, fonts, borders and icons through static getters, so
 * callers all get the same values. Fonts, borders, the selection colour and the drop-down arrow
 * are built once when the class loads, and each call returns that same instance. The error,
 * warning and leaf icons are looked up in UIManager on every call, so they follow the current look
 * and feel. The command bar icons are loaded from class-path images on every call.
 */
package com.cms.common.ui;

import com.cms.common.ui.images.ImageResourceStub;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * The client's shared look: colours, fonts, borders and icons.
 */
public class CmsUIDefaults {

    /**
     * One selection background is shared by table cells, lists, selector drop-downs and the BOM
     * selection, so changing it changes all of them together.
     */
    private static final Color SELECTION_BG = new Color(184, 207, 229);
    private static final Color SELECTION_FG = Color.BLACK;

    private static final Font DEFAULT_FONT = new Font(Font.DIALOG, Font.PLAIN, 12);
    /**
     * Derived from DEFAULT_FONT, so it stays Dialog 12 point and differs only in weight.
     */
    private static final Font BOLD_FONT = DEFAULT_FONT.deriveFont(Font.BOLD);
    private static final Font HEADER_FONT = new Font(Font.DIALOG, Font.BOLD, 14);
    private static final Font MONOSPACED_FONT = new Font(Font.MONOSPACED, Font.PLAIN, 12);
    /**
     * Monospaced like MONOSPACED_FONT but 14 point rather than 12, so 5250 screens get a larger
     * fixed-width face than other monospaced text.
     */
    private static final Font FONT_5250 = new Font(Font.MONOSPACED, Font.PLAIN, 14);
    private static final Font MAC_DOCK_LABEL_FONT = new Font(Font.DIALOG, Font.BOLD, 11);

    /**
     * A one-pixel grey line, created once and handed to every view that asks for it.
     */
    private static final Border VIEW_BORDER = BorderFactory.createLineBorder(new Color(160, 160, 160));
    /**
     * Leaves two pixels of empty space to the left and right of a label and none above or below.
     */
    private static final Border LABEL_BORDER = BorderFactory.createEmptyBorder(0, 2, 0, 2);

    /**
     * Created once at class load and returned to every selector. This works because the icon holds
     * no state and takes its colour from whatever component it paints on.
     */
    private static final Icon DROP_DOWN_ARROW_ICON = new DownArrowIcon();

    // Colours

    public static Color getColorWhite() {
        return Color.WHITE;
    }

    public static Color getColorBlack() {
        return Color.BLACK;
    }

    public static Color getColorRed() {
        return Color.RED;
    }

    public static Color getColorGreen() {
        return Color.GREEN;
    }

    public static Color getColorBlue() {
        return Color.BLUE;
    }

    public static Color getColorYellow() {
        return Color.YELLOW;
    }

    public static Color getColorCyan() {
        return Color.CYAN;
    }

    public static Color getColorGray() {
        return Color.GRAY;
    }

    public static Color getColorLightGray() {
        return Color.LIGHT_GRAY;
    }

    public static Color getColorDarkGray() {
        return Color.DARK_GRAY;
    }

    public static Color getCellSelectionBgColour() {
        return SELECTION_BG;
    }

    public static Color getCellSelectionFgColour() {
        return SELECTION_FG;
    }

    public static Color getCellNonSelectionBgColour() {
        return Color.WHITE;
    }

    public static Color getCellNonSelectionFgColour() {
        return Color.BLACK;
    }

    public static Color getListSelectionBgColour() {
        return SELECTION_BG;
    }

    public static Color getListSelectionFgColour() {
        return SELECTION_FG;
    }

    public static Color getListNonSelectionBgColour() {
        return Color.WHITE;
    }

    public static Color getListNonSelectionFgColour() {
        return Color.BLACK;
    }

    public static Color getSelectorDropDownBackgroundColour() {
        return Color.WHITE;
    }

    public static Color getSelectorDropDownForegroundColour() {
        return Color.BLACK;
    }

    public static Color getSelectorDropDownSelectionBackgroundColour() {
        return SELECTION_BG;
    }

    public static Color getSelectorDropDownSelectionForegroundColour() {
        return SELECTION_FG;
    }

    /** Reverse image (5250 attribute) cells: light text on a dark ground. */
    public static Color getGridTableReverseImageBgColour() {
        return Color.DARK_GRAY;
    }

    public static Color getGridTableReverseImageFgColour() {
        return Color.WHITE;
    }

    public static Color getTableForegroundColor() {
        return Color.BLACK;
    }

    public static Color getTableDragAndDropOverBorderColor() {
        return Color.BLUE;
    }

    public static Color getBOMSelectionColor() {
        return SELECTION_BG;
    }

    // Fonts

    public static Font getDefaultFont() {
        return DEFAULT_FONT;
    }

    public static Font getFontBold() {
        return BOLD_FONT;
    }

    public static Font getHeaderFont() {
        return HEADER_FONT;
    }

    public static Font getMonospacedFont() {
        return MONOSPACED_FONT;
    }

    public static Font getDefault5250Font() {
        return FONT_5250;
    }

    public static Font getMacDockLabelFont() {
        return MAC_DOCK_LABEL_FONT;
    }

    // Borders

    public static Border getViewBorder() {
        return VIEW_BORDER;
    }

    public static Border getLabelBorder() {
        return LABEL_BORDER;
    }

    // Icons

    public static Icon getErrorIcon() {
        // Looked up on each call, so the icon comes from the current look and feel;
        // UIManager.getIcon returns null when the key holds no icon.
        return UIManager.getIcon("OptionPane.errorIcon");
    }

    public static Icon getWarningIcon() {
        return UIManager.getIcon("OptionPane.warningIcon");
    }

    public static Icon getTreeLeafIcon() {
        return UIManager.getIcon("Tree.leafIcon");
    }

    public static Icon getSelectorDropDownArrowButtonIcon() {
        return DROP_DOWN_ARROW_ICON;
    }

    /** Icon of the button that shows the command bar. */
    public static Icon getCommandBarIcon() {
        return loadImage("commandBar.gif");
    }

    /** Icon of the command bar button while the bar is shown. */
    public static Icon getCommandBarIconX() {
        // Like getCommandBarIcon, this builds a new ImageIcon on every call, so two calls never
        // return the same instance.
        return loadImage("commandBarX.gif");
    }

    /**
     * Marks the component as showing an error: red text on white.
     */
    public static void setErrorStyle(JComponent component) {
        // Only the colours change. The white background shows only where the component paints its
        // background, as an opaque component does.
        component.setForeground(Color.RED);
        component.setBackground(Color.WHITE);
    }

    private static Icon loadImage(String name) {
        // getResource resolves the plain name relative to ImageResourceStub's package, so the GIF
        // files must sit beside that class on the class path.
        URL url = ImageResourceStub.class.getResource(name);
        // A missing image yields null rather than an exception, so callers of the command bar
        // getters may receive a null icon.
        return url == null ? null : new ImageIcon(url);
    }

    /** A small filled triangle pointing down, drawn in the component's foreground colour. */
    private static class DownArrowIcon implements Icon {
        public void paintIcon(Component c, Graphics g, int x, int y) {
            // With no component to take the colour from, black is used.
            g.setColor(c == null ? Color.BLACK : c.getForeground());
            // The vertices are (1,2), (8,2) and (4,6) from the origin: a 7-pixel base along the
            // top narrowing to a point four rows lower, inside the 9x8 size reported below.
            g.fillPolygon(new int[] { x + 1, x + 8, x + 4 }, new int[] { y + 2, y + 2, y + 6 }, 3);
        }

        public int getIconWidth() {
            return 9;
        }

        public int getIconHeight() {
            return 8;
        }
    }
}
