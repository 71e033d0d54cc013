/*
 * Popup for the selector combo whose list reads the combo model, treats Ctrl-clicks as plain
 * clicks, and shows a tool tip with a row's full text only when that row is wider than the visible
 * viewport. Tool tips use CustomToolTipUI tied to the combo box, and hideToolTip dismisses a
 * showing tip by passing a press to the list's ToolTipManager listener.
 */
package com.cms.common.ui.generic_selector.server_filtering_selector;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JToolTip;
import javax.swing.ToolTipManager;
import javax.swing.plaf.basic.BasicComboPopup;

class SelectorComboPopup extends BasicComboPopup {
    public SelectorComboPopup(JComboBox combo) {
        super(combo);
    }
    
    /**
     * Only the first ToolTipManager among the list's mouse listeners receives the press.
     */
    public void hideToolTip() {
    	MouseListener ml[] = getList().getMouseListeners();

    	for (int i=0; i<ml.length; i++) {
    		if (ml[i] instanceof ToolTipManager) {
    			ml[i].mousePressed(null);
    			break;
    		}
    	}
    }

    protected JList createList() {
        return new JList(comboBox.getModel()) {
            private MouseEvent lastEventToolTipText;
            private MouseEvent lastEventToolTipLocation;
            
            public void processMouseEvent(MouseEvent e) {
                // Removing the Ctrl bit makes a Ctrl-click select a single row like a plain click
                // instead of toggling; XOR clears the bit because it is known to be set here.
                if (e.isControlDown()) {
                    // Fake out the List by removing the CTRL mask
                    e = new MouseEvent( (Component)e.getSource(), e.getID(), e.getWhen(), e.getModifiersEx() ^ MouseEvent.CTRL_DOWN_MASK, e.getX(), e.getY(), e.getClickCount(), e.isPopupTrigger());
                }

                super.processMouseEvent( e );
            }

            // Returns null when the pointer has not moved since the previous call, leaving
            // placement to the tool tip manager; otherwise places the tip at the top-left of the
            // row under the pointer.
            public Point getToolTipLocation(MouseEvent event) {
                Point p = event.getPoint();

                if (lastEventToolTipLocation != null && lastEventToolTipLocation.getPoint().equals(p)) {
                    lastEventToolTipLocation = event;
                    return null;
                }

                lastEventToolTipLocation = event;

                int index = locationToIndex(p);
                if (index == -1) {
                    return null;
                }

                return indexToLocation(index);
            }

            // Gives text only when the row's rendered preferred width exceeds the viewport width
            // and the pointer has moved since text was last returned: a 300-pixel row in a
            // 200-pixel viewport shows its text.
            public String getToolTipText(MouseEvent event) {
                Point p = event.getPoint();
                int index = locationToIndex(p);

                if (index != -1) {
                    String line = getModel().getElementAt(index).toString();

                    Dimension preferredSize = getCellRenderer().getListCellRendererComponent(this, line, index, false, false).getPreferredSize();
                    Dimension scrollerSize = scroller.getViewport().getSize();

                    if (preferredSize.getWidth() > scrollerSize.getWidth()) {
                        if (lastEventToolTipText == null || !lastEventToolTipText.getPoint().equals(p)) {
                            lastEventToolTipText = event;
                            return line;
                        }
                    }
                }

                lastEventToolTipText = event;
                return null;
            }
            
            public JToolTip createToolTip() {
            	// Overriding updateUI installs CustomToolTipUI on every look-and-feel refresh, so
            	// the cast below always finds it.
            	JToolTip toolTip = new JToolTip() {
            		public void updateUI() {
                		setUI(CustomToolTipUI.createUI(this));
            		}
            	};

            	((CustomToolTipUI)toolTip.getUI()).setComboBox((SelectorComboBox)comboBox);

            	return toolTip;
            }
        };
    }

    


}
