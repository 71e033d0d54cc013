package com.cms.common.ui.listeners;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.ref.WeakReference;

/**
 * Passes a component's mouse events to a listener that it holds only weakly. Once the listener
 * has been garbage collected, this removes itself from the component.
 */
public class WeakMouseListener implements MouseListener {

    private final WeakReference<MouseListener> listener;
    private final WeakReference<Component> component;

    public WeakMouseListener(MouseListener listener, Component component) {
        // The caller must keep a strong reference to the listener. Otherwise it may be collected
        // at any time and the events stop reaching it.
        this.listener = new WeakReference<MouseListener>(listener);
        // The component is held weakly as well, so this wrapper never keeps it alive.
        this.component = new WeakReference<Component>(component);
    }

    /**
     * Returns the listener, or null (after removing this from the component) once it is gone.
     */
    private MouseListener getListener() {
        MouseListener l = listener.get();
        if (l == null) {
            Component c = component.get();
            if (c != null) {
                // Removal is lazy: any of the five events arriving after the listener was
                // collected removes this wrapper. Until then it stays registered.
                c.removeMouseListener(this);
            }
        }
        return l;
    }

    public void mouseClicked(MouseEvent e) {
        MouseListener l = getListener();
        if (l != null) {
            l.mouseClicked(e);
        }
    }

    public void mousePressed(MouseEvent e) {
        MouseListener l = getListener();
        if (l != null) {
            l.mousePressed(e);
        }
    }

    public void mouseReleased(MouseEvent e) {
        MouseListener l = getListener();
        if (l != null) {
            l.mouseReleased(e);
        }
    }

    public void mouseEntered(MouseEvent e) {
        MouseListener l = getListener();
        if (l != null) {
            l.mouseEntered(e);
        }
    }

    public void mouseExited(MouseEvent e) {
        MouseListener l = getListener();
        if (l != null) {
            l.mouseExited(e);
        }
    }
}
