package com.cms.common.ui.synth;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Keeps the look and feel's zoom level (an index from 0 to {@link #MAX_ZOOM_INDEX}) and tells its
 * listeners when a style sheet for a zoom level is applied. As a mouse wheel listener of a
 * component, Ctrl+wheel zooms in and out; other wheel turns go on to the component's parent, so
 * scrolling still works.
 */
public class SynthObserver implements MouseWheelListener {

    /** Highest zoom index. */
    public static final int MAX_ZOOM_INDEX = 6;

    /**
     * The one instance; every component shares its zoom level and listeners.
     */
    private static final SynthObserver INSTANCE = new SynthObserver();

    /**
     * A copy-on-write list, so listeners added during a notification or from another thread do not
     * disturb a running loop.
     */
    private final CopyOnWriteArrayList<SynthListener> listeners = new CopyOnWriteArrayList<SynthListener>();
    /**
     * Zoom starts at index 2.
     */
    private int zoomIndex = 2;
    /**
     * The class whose style sheet was applied last; while it is null, Ctrl+wheel only changes the
     * index.
     */
    private Class<?> stylesheetOwner;

    private SynthObserver() {
    }

    public static SynthObserver getInstance() {
        return INSTANCE;
    }

    public void addSynthListener(SynthListener listener) {
        listeners.add(listener);
    }

    public int getZoomIndex() {
        return zoomIndex;
    }

    public void setZoomIndex(int zoomIndex) {
        // Clamped to 0..MAX_ZOOM_INDEX, e.g. 9 gives 6 and -1 gives 0.
        this.zoomIndex = Math.max(0, Math.min(MAX_ZOOM_INDEX, zoomIndex));
    }

    /**
     * Applies the style sheet of the given class at the given zoom level and tells the listeners
     * its name (the class's simple name and the zoom index).
     */
    public void applyStylesheet(Class<?> owner, int zoomIndex) {
        setZoomIndex(zoomIndex);
        stylesheetOwner = owner;
        // Built from the clamped index, e.g. owner Foo with zoom 9 gives "Foo_6".
        String sheetName = owner.getSimpleName() + "_" + this.zoomIndex;
        for (SynthListener listener : listeners) {
            listener.stylesheetApplied(sheetName);
        }
    }

    /**
     * Ctrl+wheel changes the zoom level (wheel up zooms in) and applies the last style sheet at
     * the new level; other wheel turns are passed to the parent component.
     */
    public void mouseWheelMoved(MouseWheelEvent e) {
        if (e.isControlDown()) {
            // Wheel rotation is negative when the wheel turns up, so subtracting it zooms in, e.g.
            // index 2 and rotation -1 give 3.
            int index = Math.max(0, Math.min(MAX_ZOOM_INDEX, zoomIndex - e.getWheelRotation()));
            // At either limit nothing is applied again.
            if (index != zoomIndex) {
                if (stylesheetOwner != null) {
                    applyStylesheet(stylesheetOwner, index);
                } else {
                    setZoomIndex(index);
                }
            }
            // Consumed even at a limit, so Ctrl+wheel never scrolls.
            e.consume();
            return;
        }
        Component source = e.getComponent();
        Container parent = source == null ? null : source.getParent();
        // A scroll pane keeps its own turns; other components pass them on, converted to the
        // parent's coordinates, so an enclosing scroll pane still scrolls.
        if (parent != null && !(source instanceof JScrollPane)) {
            parent.dispatchEvent(SwingUtilities.convertMouseEvent(source, e, parent));
        }
    }

    /**
     * Listener told when a style sheet has been applied.
     */
    public interface SynthListener {

        void stylesheetApplied(String sheetName);
    }
}
