package com.cms.common.ui.component;

import com.cms.common.ui.Life;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * The client's tree. It tells {@link CmsTreeSelectionListener}s about selection changes, double
 * clicks and right clicks, and as a {@link Life} it can be held (disabled with a busy cursor).
 */
public class CmsTree extends JTree implements Life {

    private final EventListenerList cmsListeners = new EventListenerList();
    private boolean cmsListenersEnabled = true;
    /**
     * Starts alive (2). See setLife(Cursor, int) for the values.
     */
    private int life = 2;

    public CmsTree() {
        super();
        init();
    }

    public CmsTree(TreeModel model) {
        super(model);
        init();
    }

    public CmsTree(TreeNode root) {
        super(root);
        init();
    }

    private void init() {
        // Every selection change reaches the listeners unless they are turned off, including
        // changes made in code.
        addTreeSelectionListener(e -> {
            if (cmsListenersEnabled) {
                for (CmsTreeSelectionListener l : cmsListeners.getListeners(CmsTreeSelectionListener.class)) {
                    l.valueChanged(e);
                }
            }
        });
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // Turning the listeners off also silences right clicks and double clicks.
                if (!cmsListenersEnabled) {
                    return;
                }
                if (SwingUtilities.isRightMouseButton(e)) {
                    // A right click first selects the row under the pointer, so listeners see that
                    // row as the selection. Off any row, the selection stays as it was.
                    TreePath path = getPathForLocation(e.getX(), e.getY());
                    if (path != null) {
                        setSelectionPath(path);
                    }
                    // Listeners are told of the right click even when no row was hit.
                    for (CmsTreeSelectionListener l : cmsListeners.getListeners(CmsTreeSelectionListener.class)) {
                        l.rightClick(e.getPoint());
                    }
                } else if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e)) {
                    for (CmsTreeSelectionListener l : cmsListeners.getListeners(CmsTreeSelectionListener.class)) {
                        l.doubleClick();
                    }
                }
            }
        });
    }

    public void addCmsTreeSelectionListener(CmsTreeSelectionListener listener) {
        cmsListeners.add(CmsTreeSelectionListener.class, listener);
    }

    /**
     * Turns the telling of the CmsTreeSelectionListeners on or off.
     */
    public void enableCmsTreeSelectionListener(boolean enabled) {
        // Affects only the CmsTreeSelectionListeners. Plain TreeSelectionListeners still fire.
        cmsListenersEnabled = enabled;
    }

    public void setLife(int life) {
        // No cursor is given, so a held tree shows its parent's cursor.
        setLife(null, life);
    }

    /**
     * 2 = alive (enabled), 1 = held (disabled, showing the given cursor), 0 = disabled.
     */
    public void setLife(Cursor cursor, int life) {
        this.life = life;
        // Held (1) and 0 both disable the tree. Only 2 enables it.
        setEnabled(life == 2);
        // A null cursor makes the tree use its parent's cursor.
        setCursor(life == 1 ? cursor : null);
    }

    public boolean isAlive() {
        return life == 2;
    }

    /** The cursor the tree shows in its current life: the held cursor while held, else none. */
    public Cursor getCurrentCursor() {
        return getCursor();
    }
}
