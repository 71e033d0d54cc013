/*
 * Renders entries of a Swing list: a PartsByCodeDataModel.QuickPart is shown as its part number,
 * followed by " - " and its description when there is one. Any other value goes to the default
 * renderer unchanged.
 */
package com.cms.plugin.repetitive.mps.ui;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import com.cms.plugin.repetitive.models.PartsByCodeDataModel;

/**
 * Shows a part of an item group's list as its part number and description.
 */
public class ItemListRenderer extends DefaultListCellRenderer {

    public Component getListCellRendererComponent(JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus) {
        Object text = value;
        if (value instanceof PartsByCodeDataModel.QuickPart) {
            PartsByCodeDataModel.QuickPart part = (PartsByCodeDataModel.QuickPart) value;
            String description = part.getDescription();
            // A null or empty description adds nothing, so "A1" with "Bolt" reads "A1 - Bolt" and
            // without a description reads just "A1".
            text = part.getPartNumber() + (description == null || description.length() == 0 ? "" : " - " + description);
        }
        return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
    }
}
