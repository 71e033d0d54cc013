/*
 * At installUI time, adds a mouse listener to the tab pane that calls the one stored
 * BOMSelectorListener; a listener can only be set while none is stored.
 */
package com.cms.plugin.repetitive.ui;

import com.cms.plugin.repetitive.models.BOMSelectorListener;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

/**
 * The MainViewTabbedPaneUI class shows the BOM selector popup
 * when the second tab of the main view tabbed panel is right-clicked.
 */
public class MainViewTabbedPaneUI extends BasicTabbedPaneUI {
	private BOMSelectorListener bomSelectorListener;
	
	public MainViewTabbedPaneUI() {
		super();
	}
	
	@Override
	public void installUI(JComponent component) {
		super.installUI(component);
		this.tabPane.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				Point pt = e.getPoint();
				// The popup is shown only for the right button, with a listener set, and for a
				// point inside the bounds of tab index 1; the point is passed on in tab pane
				// coordinates.
				if (e.getButton() == MouseEvent.BUTTON3) {
					if (bomSelectorListener != null) {
						if (getTabBounds(tabPane, 1).contains(pt)) {
							bomSelectorListener.showSelectorPopup(tabPane, pt);
						}
					}
				}
			}
		});
	}
	
	public void addBOMSelectorListener(BOMSelectorListener l) {
		// Any later listener is ignored until removeBOMSelectionListener clears the first one.
		if (bomSelectorListener == null) {
			this.bomSelectorListener = l;
		}
	}
	
	public void removeBOMSelectionListener(BOMSelectorListener l) {
		this.bomSelectorListener = null;
	}
}
