package com.cms.common.ui.listeners;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.lang.ref.WeakReference;

/**
 * Passes a component's focus events to a listener that it holds only weakly. Once the listener
 * has been garbage collected, this removes itself from the component.
 */
public class WeakFocusListener implements FocusListener {

    private final WeakReference<FocusListener> listener;
    /**
     * The component is held weakly too, so this wrapper never keeps it alive.
     */
    private final WeakReference<Component> component;

    public WeakFocusListener(FocusListener listener, Component component) {
        // The caller must keep a strong reference to the listener; otherwise it may be collected
        // at any time and the events stop.
        this.listener = new WeakReference<FocusListener>(listener);
        this.component = new WeakReference<Component>(component);
    }

    /**
     * Returns the listener, or null (after removing this from the component) once it is gone.
     */
    private FocusListener getListener() {
        FocusListener l = listener.get();
        if (l == null) {
            Component c = component.get();
            if (c != null) {
                // Removal happens only when the next event arrives after the listener was
                // collected.
                c.removeFocusListener(this);
            }
        }
        return l;
    }

    public void focusGained(FocusEvent e) {
        FocusListener l = getListener();
        if (l != null) {
            l.focusGained(e);
        }
    }

    public void focusLost(FocusEvent e) {
        FocusListener l = getListener();
        if (l != null) {
            l.focusLost(e);
        }
    }
}
