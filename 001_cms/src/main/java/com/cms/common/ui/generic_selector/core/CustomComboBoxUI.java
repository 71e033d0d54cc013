package com.cms.common.ui.generic_selector.core;

/**
 * Custom interface for use with CustomComboBoxEditor.
 *
 */
public interface CustomComboBoxUI {
    /**
     * Retrieve the index of the highlighted item from the popup
     *
     * @return int
     */
    int getHighlightedIndex();
}
