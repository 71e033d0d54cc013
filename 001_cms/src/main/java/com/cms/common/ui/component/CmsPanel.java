package com.cms.common.ui.component;

import java.awt.Cursor;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * The client's panel.
 */
public class CmsPanel extends JPanel {

    public CmsPanel() {
        super();
    }

    public CmsPanel(LayoutManager layout) {
        super(layout);
    }

    /**
     * Starts alive; only 2 counts as alive for isAlive.
     */
    private int life = 2;

    /**
     * 2 makes the panel alive with the default cursor; any other value shows the wait cursor.
     */
    public void setLife(int life) {
        // Only 2 gets the default cursor; 0 and 1 both show the wait cursor.
        setLife(Cursor.getPredefinedCursor(life == 2 ? Cursor.DEFAULT_CURSOR : Cursor.WAIT_CURSOR), life);
    }

    /**
     * 2 = alive, 1 = held (busy), 0 = disabled; the panel shows the given cursor.
     */
    public void setLife(Cursor cursor, int life) {
        this.life = life;
        // The panel itself stays enabled; only the cursor changes.
        setCursor(cursor);
    }

    public boolean isAlive() {
        return life == 2;
    }
}
