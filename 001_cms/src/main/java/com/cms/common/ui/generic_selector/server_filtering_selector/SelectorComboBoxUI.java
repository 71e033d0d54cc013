/*
 * Swing UI delegate for the selector combo box that turns the arrow buttons of the popup's
 * vertical scroll bar into page controls. installUI builds the standard parts, then finds the two
 * arrow buttons and adds listeners that ask the editor's document for the previous or next page
 * when the list is already at its top or bottom. A scroll bar listener updates the buttons' tool
 * tips as the scroll position moves. The drop-down arrow resets the editor text to the selected
 * item, and the display size follows the editor's column count.
 */
package com.cms.common.ui.generic_selector.server_filtering_selector;

import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.generic_selector.core.CustomComboBoxUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

class SelectorComboBoxUI extends BasicComboBoxUI implements CustomComboBoxUI {
	private JButton scrollUpBtn;
	private JButton scrollDownBtn;

    private JScrollBar verticalScrollBar;

    public void hideToolTip() {
        ((SelectorComboPopup)popup).hideToolTip();
    }

    public JList getList() {
        return popup.getList();
    }

    public static ComponentUI createUI(JComponent c) {
        return new SelectorComboBoxUI();
    }

    /**
     * Private, so instances come only from createUI.
     */
    private SelectorComboBoxUI() {}

    public void installUI(JComponent c) {
    	super.installUI(c);
    	
    	// Runs after super.installUI because the popup and its scroll pane are created there.
    	init();
    }

    protected JButton prepareArrowButton() {
        JButton button = new JButton(CmsUIDefaults.getSelectorDropDownArrowButtonIcon());
        button.setOpaque(true);
        button.setBackground(new Color(232,232,232));
        
        return button;
    }

    protected JButton createArrowButton() {
    	final JButton button = prepareArrowButton();
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Acts only when the popup is hidden: if the editor text, with blank counted as
                // empty, differs from the selected item (null counted as empty), the editor is
                // reset to the selected item.
                if (popup.isVisible())
                    return;

                String item = (String)comboBox.getSelectedItem();
                SelectorComboBoxEditor editor = (SelectorComboBoxEditor)SelectorComboBoxUI.this.editor;
                String itemDisplayed = editor.getText();
                
                if (item == null)
                    item = "";
                
                if (itemDisplayed == null || itemDisplayed.trim().length() == 0)
                    itemDisplayed = "";

                if (!itemDisplayed.equals(item))
                    editor.setItem(item);                
            }
        });
        
        return button;
    }

    protected ComboPopup createPopup() {
    	ComboPopup popup = new SelectorComboPopup(comboBox);

        if (popup.getList() != null) {
	        popup.getList().setBackground(CmsUIDefaults.getSelectorDropDownBackgroundColour());
	        popup.getList().setForeground(CmsUIDefaults.getSelectorDropDownForegroundColour());
	        popup.getList().setSelectionBackground(CmsUIDefaults.getSelectorDropDownSelectionBackgroundColour());
	        popup.getList().setSelectionForeground(CmsUIDefaults.getSelectorDropDownSelectionForegroundColour());
        }
        
        return popup;
    }

    protected Dimension getDisplaySize() {            
    	SelectorComboBoxEditor editor = (SelectorComboBoxEditor)comboBox.getEditor();

        // A nonzero column count makes the editor's preferred size the display size.
        if (editor.getColumns() != 0)
            return editor.getPreferredSize();
        
        return super.getDisplaySize();
    }

    /**
     * Highlights the last row and scrolls to the bottom; the cast relies on the popup's first
     * child being its scroll pane.
     */
    public void scrollDown() {
    	JScrollPane scrollPane = ((JScrollPane)((BasicComboPopup)popup).getComponent(0));
    	JScrollBar scrollBar = scrollPane.getVerticalScrollBar();
    	
    	popup.getList().setSelectedIndex(popup.getList().getModel().getSize() - 1);
    	scrollBar.setValue(scrollBar.getMaximum());
    }

    private void init() {
    	initComponents();
    	installActionListener();
    	installAdjustmentListener();
    }

    private void initComponents() {
    	JScrollPane scrollPane = (JScrollPane)((BasicComboPopup)popup).getComponent(0);
    	verticalScrollBar = scrollPane.getVerticalScrollBar();
    	// Keeping the scroll bar always shown makes its arrow buttons exist even for a short list.
    	scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

        Component[] comp = verticalScrollBar.getComponents();

        // The first JButton child found is taken as the down button and the second as the up
        // button, so this follows the order the scroll bar UI adds them; both must be found before
        // installActionListener runs.
        for (int i=0; i<comp.length; i++) {
        	if (comp[i] instanceof JButton) {
        		if (scrollDownBtn != null) {
        			scrollUpBtn = (JButton)comp[i];

        			break;
        		}
        		
        		scrollDownBtn = (JButton)comp[i];
        	}
        }
    }

    private void installActionListener() {
    	scrollUpBtn.addActionListener(new ActionListener() {
    		public void actionPerformed(ActionEvent e) {
    			boolean atTop = (verticalScrollBar.getValue() == 0);

    			SelectorComboBoxEditor editor = (SelectorComboBoxEditor)comboBox.getEditor();
    			EditorDocument doc = (EditorDocument)editor.getDocument();
    			
    			SelectorComboBoxModel model = (SelectorComboBoxModel)comboBox.getModel();
    			
    			// Asks for the previous page only when already scrolled to the top and not on page
    			// 1.
    			if (atTop && model.getCurrentPage() != 1) {
    			    doc.pageUp();
                }
    		}
    	});

    	scrollDownBtn.addActionListener(new ActionListener() {
    		public void actionPerformed(ActionEvent e) {
    			// At the bottom when value plus visible amount reaches the maximum: value 80,
    			// visible 20, maximum 100 counts as bottom.
    			boolean atBottom = ((verticalScrollBar.getValue() + verticalScrollBar.getVisibleAmount()) >= verticalScrollBar.getMaximum());

    			EditorDocument doc = (EditorDocument)((SelectorComboBoxEditor)comboBox.getEditor()).getDocument();
			
    			SelectorComboBoxModel model = (SelectorComboBoxModel)comboBox.getModel();

    			if (atBottom && !model.showsLastPage())
    			    doc.pageDown();    			    
            }
    	});
    }

    private void installAdjustmentListener() {
    	verticalScrollBar.addAdjustmentListener(new AdjustmentListener() {
			public void adjustmentValueChanged(AdjustmentEvent e) {
				int value = e.getValue();
				
				SelectorComboBoxModel model = (SelectorComboBoxModel)comboBox.getModel();
				int currentPage = model.getCurrentPage();

				// Tool tips advertise paging only at the edges where the buttons would page.
				if (value == 0 && currentPage > 1)
					scrollUpBtn.setToolTipText("Go to Previous Page");
				else
					scrollUpBtn.setToolTipText(null);

				if ((value + verticalScrollBar.getVisibleAmount()) >= verticalScrollBar.getMaximum() && !model.showsLastPage())
					scrollDownBtn.setToolTipText("Go to Next Page");
				else
					scrollDownBtn.setToolTipText(null);
			}
		});
    }
    public int  getHighlightedIndex() {
    	return popup.getList().getSelectedIndex();
    }
    
    public void setHighlightedIndex(int index) {
    	JList list = popup.getList();
    	
    	// -1 clears the highlight; any other index is selected and scrolled into view.
    	if (index == -1)
    		list.clearSelection();
    	else {
    		list.setSelectedIndex(index);
    		list.ensureIndexIsVisible(index);
    	}

    }
}
