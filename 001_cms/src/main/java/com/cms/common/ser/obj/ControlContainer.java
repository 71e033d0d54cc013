package com.cms.common.ser.obj;

import java.util.ListIterator;

/**
 * Something that holds screen controls in screen order: a screen or a window.
 */
public interface ControlContainer {
    /**
     * Counts direct controls only; a window counts as one.
     */
    int getControlCount();

    Control getControl(int index);

    /** Iterates the controls from the first. */
    ListIterator<Control> iterateControls();
}
