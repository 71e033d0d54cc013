package com.cms.common.ui.generic_selector.core;

import javax.swing.ComboBoxEditor;
import javax.swing.JComboBox;

/**
 * Lets key handling find the combo box that owns an editor component.
 */
public interface CustomComboBoxEditor extends ComboBoxEditor {
    /**
     * Get the JComboBox that this editor is a part of
     *
     * @return JComboBox
     */
    JComboBox getParentComboBox();
}
