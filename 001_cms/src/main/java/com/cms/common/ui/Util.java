package com.cms.common.ui;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

/**
 * Component tree helpers.
 */
public class Util {

    /**
     * Returns every component below the container, depth first; the container itself is not
     * included.
     */
    public static Component[] getChildrenRecursive(Container container) {
        List<Component> list = new ArrayList<Component>();
        addChildren(container, list);
        // A new array each call; it is empty when the container has no children.
        return list.toArray(new Component[list.size()]);
    }

    private static void addChildren(Container container, List<Component> list) {
        // Each component comes before its own children. Every Swing component is a Container, so
        // the walk reaches into panels and scroll panes.
        for (Component c : container.getComponents()) {
            list.add(c);
            if (c instanceof Container) {
                addChildren((Container) c, list);
            }
        }
    }
}
