package com.cms.plugin.jgo2.ui;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 *   The Error state GridPickerUI provides an error state
 *   for the date picker and ties into the desired implementation.
 *   Specifically changing colors, fonts, etc.
 */
public class GridCenturyDatePickerErrorUI extends GridCenturyDatePickerUI{

    /**
     * Swing calls this through the UI class id to make a new instance for each component.
     */
    public static ComponentUI createUI (JComponent c) {
            return new GridCenturyDatePickerErrorUI();
    }

    /**
     * installComponents() initialized the components for
     * a UI.
     *
     *  @see javax.swing.plaf.basic.BasicComboBoxUI
     */
    protected void installComponents() {
        super.installComponents();
        // The field is named so that error-state fields can be told apart by name.
        field.setName("GridCenturyDatePickerErrorUI.field");
    }

}
