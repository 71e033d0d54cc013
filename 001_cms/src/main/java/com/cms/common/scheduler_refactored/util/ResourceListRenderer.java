/*
 * Renders list entries through Swing's default renderer, swapping in a resource's code and name as
 * the text.
 */
package com.cms.common.scheduler_refactored.util;

import com.cms.common.resource.BasicResource;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows a resource in the template's resource list as "code - name".
 */
class ResourceListRenderer extends DefaultListCellRenderer {

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        // This sets colours, border and the toString text first. Only BasicResource values then
        // get new text, so others, null included, keep the default.
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (value instanceof BasicResource) {
            BasicResource resource = (BasicResource) value;
            setText(resource.getResourceCode() + " - " + resource.getName());
        }
        return this;
    }
}
