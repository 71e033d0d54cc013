package com.cms.common.ui.preferences;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;

import javax.swing.UIManager;

/**
 * The colours, fonts and cursors the screens share.
 */
public class UIPrefs {

    /**
     * Created once; every call of getMonospacedFont returns this same instance.
     */
    private static final Font MONOSPACED_FONT = new Font(Font.MONOSPACED, Font.PLAIN, 12);

    private UIPrefs() {
    }

    public static Color getBackgroundColor() {
        // Read from the current look and feel on each call, so a change of look and feel is picked
        // up; null when the key is not set.
        return UIManager.getColor("Panel.background");
    }

    public static Font getNormalFont() {
        return UIManager.getFont("Label.font");
    }

    public static Font getMonospacedFont() {
        return MONOSPACED_FONT;
    }

    /**
     * The monospaced font when asked for, otherwise the normal one.
     */
    public static Font getFont(boolean monospaced) {
        return monospaced ? getMonospacedFont() : getNormalFont();
    }

    public static Font getMenuFont() {
        return UIManager.getFont("Menu.font");
    }

    public static Cursor getDefaultCursor() {
        return Cursor.getDefaultCursor();
    }

    public static Cursor getWaitCursor() {
        return Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
    }

    /**
     * The cursor for a component's life state: 2 (ready) gives the default cursor, any other state
     * (busy) the wait cursor.
     */
    public static Cursor getCursor(int life) {
        return life == 2 ? getDefaultCursor() : getWaitCursor();
    }
}
