/*
 * Renders list entries through Swing's default renderer, replacing a template summary's text with
 * its name and description.
 */
package com.cms.common.scheduler_refactored.util;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows a template in the template list as "name - description" (the name alone when it has no
 * description).
 */
class TemplateListRenderer extends DefaultListCellRenderer {

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        // Values that are not WhiteBoardTemplateSummary keep the text set by this call.
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (value instanceof WhiteBoardTemplateSummary) {
            WhiteBoardTemplateSummary template = (WhiteBoardTemplateSummary) value;
            String description = template.getDescription();
            // A description of only spaces counts as missing and shows the name alone. A non-blank
            // one is appended untrimmed, so " x " gives "name -  x ".
            if (description == null || description.trim().length() == 0) {
                setText(template.getName());
            } else {
                setText(template.getName() + " - " + description);
            }
        }
        return this;
    }
}
