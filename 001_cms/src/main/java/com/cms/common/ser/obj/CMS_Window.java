/*
 * A pop-up window placed on a screen that holds its own controls in screen order, along with a
 * title bar and a message line. Because it is both a Control and a ControlContainer, id lookups
 * and the screen's font setting descend into it and into any windows nested in it.
 */
package com.cms.common.ser.obj;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import javax.swing.JComponent;

/**
 * A pop-up window of a screen, with its border included in its size: its title line, its
 * controls and its message line.
 */
public class CMS_Window extends Control implements ControlContainer {
    private TitleBar titleBar;
    private Message message;
    private List<Control> controls = new ArrayList<Control>();

    public JComponent buildWithVisitingBuilder(VisitingBuilder builder) {
        return builder.build(this);
    }

    public TitleBar getTitleBar() {
        return titleBar;
    }

    public void setTitleBar(TitleBar titleBar) {
        this.titleBar = titleBar;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public int getControlCount() {
        return controls.size();
    }

    public Control getControl(int index) {
        return controls.get(index);
    }

    /**
     * Insertion order is screen order, and an id lookup returns the first control that matches in
     * this order.
     */
    public void addControl(Control control) {
        controls.add(control);
    }

    public ListIterator<Control> iterateControls() {
        return controls.listIterator();
    }
}
