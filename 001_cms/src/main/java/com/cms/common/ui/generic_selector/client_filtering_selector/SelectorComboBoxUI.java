/*
 * A Swing look-and-feel delegate for the selector combo box. It builds a SelectorComboPopup
 * coloured from CmsUIDefaults and a flat arrow button, sizes the display from the editor's column
 * count, and exposes the popup list for highlighting and tooltips. The arrow listener compares the
 * editor text with the selected element's text. If they differ, it clears filtering and reselects
 * that element once pending events finish. The tooltip index stored here is written by the popup
 * list as the pointer moves.
 */
package com.cms.common.ui.generic_selector.client_filtering_selector;

import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.generic_selector.core.ComplexSelectorElement;
import com.cms.common.ui.generic_selector.core.CustomComboBoxUI;
import com.cms.common.ui.generic_selector.core.SelectorElement;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.ComboPopup;

class SelectorComboBoxUI extends BasicComboBoxUI implements CustomComboBoxUI {
    /**
     * -1 means there is no row under the pointer.
     */
    private int listToolTipIndex = -1;

    public void setToolTipIndex(int listToolTipIndex) {
        this.listToolTipIndex = listToolTipIndex;
    }

    public int getToolTipIndex() {
        return listToolTipIndex;
    }

    /**
     * The cast holds because createPopup always builds a SelectorComboPopup.
     */
    public void hideToolTip() {
        ((SelectorComboPopup) popup).hideToolTip();
    }

    public JList getList() {
        return popup.getList();
    }

    /**
     * Swing calls this to give each component its own delegate. The private constructor leaves
     * this as the only way to create one.
     */
    public static ComponentUI createUI(JComponent c) {
        return new SelectorComboBoxUI();
    }

    private SelectorComboBoxUI() {
        super();
    }

    public void installUI(JComponent c) {
        super.installUI(c);
    }

    protected ComboPopup createPopup() {
        ComboPopup popup = new SelectorComboPopup(comboBox);
        if (popup.getList() != null) {
            popup.getList().setBackground(CmsUIDefaults.getSelectorDropDownBackgroundColour());
            popup.getList().setForeground(CmsUIDefaults.getSelectorDropDownForegroundColour());
            popup.getList().setSelectionBackground(CmsUIDefaults.getSelectorDropDownSelectionBackgroundColour());
        }
        return popup;

    }

    protected JButton prepareArrowButton() {
        JButton button = new JButton(CmsUIDefaults.getSelectorDropDownArrowButtonIcon());
        button.setOpaque(true);
        button.setBackground(new Color(0xe8, 0xe8, 0xe8));
        return button;
    }

    protected JButton createArrowButton() {
        JButton button = prepareArrowButton();

        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Only acts while the popup is showing.
                if (!SelectorComboBoxUI.this.popup.isVisible()) {
                    return;
                }

                final SelectorElement selectedElement = (SelectorElement) SelectorComboBoxUI.this.comboBox.getSelectedItem();

                // This is the text the editor would show for the current selection: the
                // search-column value, toString for complex elements, or an empty string for no
                // selection.
                String fieldText = selectedElement == null
                        ? SelectorComboBoxModel.EMPTY
                        : selectedElement.getValue(((SelectorComboBoxModel) SelectorComboBoxUI.this.comboBox.getModel()).getSearchBy());

                if (selectedElement instanceof ComplexSelectorElement) {
                    fieldText = selectedElement.toString();
                }

                String editorText = ((LocalSelectorComboBoxEditor) SelectorComboBoxUI.this.editor).getText();

                // Blank or whitespace-only text is treated as empty, so it matches a null
                // selection.
                if (editorText == null || editorText.trim().length() == 0) {
                    editorText = SelectorComboBoxModel.EMPTY;
                }

                // Differing text means the editor holds a partial search that narrowed the list.
                // clearFiltering resets the model's selection, so the element captured above is
                // selected again after the current event.
                if (!editorText.equals(fieldText)) {
                    ((SelectorComboBox) SelectorComboBoxUI.this.comboBox).clearFiltering();

                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            SelectorComboBoxUI.this.comboBox.setSelectedItem(selectedElement);
                        }
                    });
                }
            }
        });

        return button;
    }

    /**
     * An editor with a non-zero column count sets the width. Otherwise the default item-based
     * measurement is used.
     */
    protected Dimension getDisplaySize() {
        LocalSelectorComboBoxEditor editor = (LocalSelectorComboBoxEditor) comboBox.getEditor();

        if (editor.getColumns() != 0) {
            return editor.getPreferredSize();
        }

        return super.getDisplaySize();
    }

    public int getHighlightedIndex() {
        return popup.getList().getSelectedIndex();
    }

    /**
     * -1 removes the highlight. Any other index is selected and scrolled into view.
     */
    public void setHighlightedIndex(int index) {
        JList list = popup.getList();

        if (index == -1) {
            list.clearSelection();
        } else {
            list.setSelectedIndex(index);
            list.ensureIndexIsVisible(index);
        }
    }
}
