package com.cms.common.ui.component;

import com.cms.common.ui.Life;

import java.awt.Cursor;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

/**
 * The client's button. Being a {@link Life}, it can be held (disabled with a busy cursor) while
 * work it started is running.
 */
public class CmsButton extends JButton implements Life {

    /**
     * Starts at 2 (alive), so a new button is enabled.
     */
    private int life = 2;

    public CmsButton() {
        super();
    }

    public CmsButton(String text) {
        super(text);
    }

    public CmsButton(Icon icon) {
        super(icon);
    }

    public CmsButton(Action action) {
        super(action);
    }

    public void setLife(int life) {
        setLife(null, life);
    }

    /**
     * 2 = alive (enabled), 1 = held (disabled, showing the given cursor), 0 = disabled.
     */
    public void setLife(Cursor cursor, int life) {
        this.life = life;
        setEnabled(life == 2);
        // The cursor shows only while held. setLife(int) passes a null cursor, so holding through
        // it shows no busy cursor.
        setCursor(life == 1 ? cursor : null);
    }

    public boolean isAlive() {
        return life == 2;
    }
}
