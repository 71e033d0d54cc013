/*
 * Draws a tooltip with the combo box list's own cell renderer, so the tip looks like a selected
 * list row, and lets the tip act like that row. installUI stores the tooltip in a static field and
 * adds a CellRendererPane. setComboBox then binds the list and combo and adds a mouse listener to
 * the tip. A click selects the item at the combo UI's tooltip index. Leaving the tip to a point
 * outside the list viewport is passed on to the list's mouse listeners. setComboBox needs
 * installUI to have run first, and paint and the size methods need setComboBox to have run first.
 */
package com.cms.common.ui.generic_selector.client_filtering_selector;

import com.cms.common.ui.generic_selector.core.SelectorElement;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicToolTipUI;

class CustomToolTipUI extends BasicToolTipUI {
	/**
	 * createUI returns this one instance for every tooltip, so list, combo and renderer pane are
	 * shared by all of them.
	 */
	static protected CustomToolTipUI sharedInstance = new CustomToolTipUI();

	/**
	 * Static and replaced on each installUI, so listeners and painting use whichever tooltip was
	 * installed last.
	 */
	static protected JToolTip tip;

	protected CellRendererPane rendererPane;

	public static ComponentUI createUI(JComponent c) {

		return sharedInstance;
	}
	
	protected JList list;

	public JList getList() {
		return list;
	}
	
	protected SelectorComboBox parentComboBox;

	public SelectorComboBox getComboBox() {
		return parentComboBox;
	}

	public void setComboBox(SelectorComboBox combo) {
		this.list = ((SelectorComboBoxUI) combo.getUI()).getList();
		this.parentComboBox = combo;
		// Each call adds another listener to the current tip.
		tip.addMouseListener(new MouseAdapter() {
			
			@Override
			public void mouseClicked(MouseEvent e) {
				
				final SelectorComboBox combo = getComboBox();
				SelectorComboBoxUI comboUI = (SelectorComboBoxUI) combo.getUI();											
    			// The index is read before hideToolTip, while the combo UI still holds it.
    			int index = comboUI.getToolTipIndex();
				
				comboUI.hideToolTip(); // *forced* remove

				// The item is fetched before clearFiltering, so the index is resolved against the
				// list the tooltip was shown over.
				final SelectorElement selection = (SelectorElement) combo.getItemAt(index);
				
				combo.clearFiltering();
    				
    			// Queued so the selection is set only after the popup has gone, as the inner
    			// comment says.
    			SwingUtilities.invokeLater(new Runnable(){

    				@Override
    				public void run() {
    					// Set the selection AFTER popup is removed.
    					
    					if(selection!=null)
    						combo.setSelectedItem(selection);
    					
    				} 
    	            
    	        }); 
          

			}
			
			@Override
			public void mouseExited(MouseEvent e) {

				//If actually exiting the ToolTip and not the data list 
				// then pass exited event to the list so it can continue listening for
				// mouse motion. Don't manipulate the mouse event but do a sanity
				// check that it is need to be passed on however.	
					
				Point location = e.getPoint();

				// list always displays within a scroll pane
				JScrollPane scroller = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class,
						getList());
				// Moves the exit point into viewport coordinates so it can be compared with the
				// viewport size.
				Point p = SwingUtilities.convertPoint(CustomToolTipUI.tip, location, scroller.getViewport());
				Dimension d = scroller.getViewport().getSize();

				// For example, with a 200x100 viewport the point (50, 100) fails y < height,
				// counts as outside, and the exit is passed on.
				if (p.x < 0 || p.y < 0 || p.x > d.width || p.y >= d.height ){
					
					// Translates the event into list coordinates for the list's own listeners.
					MouseEvent modEvent = SwingUtilities.convertMouseEvent(CustomToolTipUI.tip, e, getList());
					
					for (MouseListener ml : getList().getMouseListeners()){
						ml.mouseExited(modEvent);
					}
					
				}				
					
			}
			
			} );
	
		}

	private CustomToolTipUI() {
	}

	public void installUI(JComponent c) {
		super.installUI(c);

		tip = (JToolTip) c;
		rendererPane = new CellRendererPane();
		c.add(rendererPane);

	}

	public void uninstallUI(JComponent c) {

		super.uninstallUI(c);

		c.remove(rendererPane);
		rendererPane = null;
	}

	public void paint(Graphics g, JComponent c) {

		Dimension size = c.getSize();

		// Index -1 and isSelected true make the renderer use selection colours. The tip text is a
		// String, so the renderer shows its toString.
		Component cellRenderer = list.getCellRenderer().getListCellRendererComponent(list, tip.getTipText(), -1, true,
				false);

		rendererPane.paintComponent(
				g, cellRenderer, c, 0, 0, size.width,
				size.height, true);
	}

	public Dimension getPreferredSize(JComponent c) {

		String tipText = ((JToolTip) c).getTipText();
		// A tooltip with no text takes no space.
		if (tipText == null) {
			return new Dimension(0, 0);
		}

		Component cellRenderer = list.getCellRenderer().getListCellRendererComponent(list, tipText, -1, true,
				false);

		return cellRenderer.getPreferredSize();
	}

	/**
	 * Minimum and maximum equal the preferred size, so the tip is always exactly one rendered row.
	 */
	public Dimension getMinimumSize(JComponent c) {

		return getPreferredSize(c);
	}

	public Dimension getMaximumSize(JComponent c) {

		return getPreferredSize(c);
	}
}
