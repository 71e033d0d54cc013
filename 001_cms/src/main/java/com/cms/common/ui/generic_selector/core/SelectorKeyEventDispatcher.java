/*
 * A global key dispatcher that watches for Tab inside a selector combo box's editor and commits
 * the popup's highlighted item before focus moves on. The client-filtering and server-filtering
 * combo boxes are handled separately, and any other component or key passes through untouched.
 * dispatchKeyEvent always returns false, so the event then continues to normal dispatch and focus
 * traversal.
 */
package com.cms.common.ui.generic_selector.core;

import com.cms.common.ui.generic_selector.server_filtering_selector.SelectorComboBox;

import java.awt.Component;
import java.awt.KeyEventDispatcher;
import java.awt.event.KeyEvent;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

public class SelectorKeyEventDispatcher implements KeyEventDispatcher {
    /**
     * Filter out all KeyEvents and send them to the SelectorComboBox if necessary
     *
     * @param e
     *          KeyEvent
     * @return boolean
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent e) {
        Component cmp = e.getComponent();
        //-------------------------------------------
        // Transfer focus out of editor on tab.
        //-------------------------------------------
        if (e.getKeyCode() == KeyEvent.VK_TAB) {
            if (cmp instanceof CustomComboBoxEditor) {
                CustomComboBoxEditor editor = (CustomComboBoxEditor) cmp;
                JComboBox box = editor.getParentComboBox();
                if (box instanceof SelectorComboBox) {
                    SelectorComboBox selBox = (SelectorComboBox) box;
                  serverFilteringProcessKeyEvent(selBox);
                }
                else if (box instanceof com.cms.common.ui.generic_selector.client_filtering_selector.SelectorComboBox) {
                    com.cms.common.ui.generic_selector.client_filtering_selector.SelectorComboBox selBox = (com.cms.common.ui.generic_selector.client_filtering_selector.SelectorComboBox) box;
                  clientFilteringProcessKeyEvent(selBox);
                }
            }
        }
        return false;
    }

    /**
     * The highlighted element object is read before clearFiltering, so the element chosen under
     * the filter is what gets selected afterwards. Setting the selection, copying it to the editor
     * and closing the popup are queued with invokeLater, so they run after the current event has
     * finished dispatching.
     */
    private void clientFilteringProcessKeyEvent(final com.cms.common.ui.generic_selector.client_filtering_selector.SelectorComboBox selBox) {
      selBox.hideToolTip();
      final CustomComboBoxEditor editor = (CustomComboBoxEditor) selBox.getEditor();
      final SelectorElement selectedVal = (SelectorElement) selBox.getItemAt( ( (CustomComboBoxUI) selBox.getUI()).getHighlightedIndex());
      selBox.clearFiltering();
      // Set selection and close the popup
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          selBox.setSelectedItem(selectedVal);
          editor.setItem(selBox.getSelectedItem());
          selBox.setPopupVisible(false);
        }
      });      
    }

    /**
     * The highlighted index is applied directly and at once, with no filter to clear first, then
     * copied into the editor before the popup closes.
     */
    private void serverFilteringProcessKeyEvent(SelectorComboBox selBox) {
      selBox.hideToolTip();
      final CustomComboBoxEditor editor = (CustomComboBoxEditor) selBox.getEditor();
      // Set selection and hide the popup
      selBox.setSelectedIndex( ( (CustomComboBoxUI) selBox.getUI()).getHighlightedIndex());
      editor.setItem(selBox.getSelectedItem());
      selBox.setPopupVisible(false);
    
    }
}
