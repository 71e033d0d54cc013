package com.cms.plugin.jgo2.listeners;

import com.cms.common.ui.Launcher;
import com.cms.common.ui.Life;
import com.cms.common.ui.component.CmsId;
import com.cms.common.ui.component.CmsText;
import com.cms.common.ui.listeners.WeakFocusListener;
import com.cms.common.ui.listeners.WeakMouseListener;
import com.cms.plugin.jgo2.JGo2TaskController;
import com.cms.plugin.jgo2.ui.Highlightable;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URL;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Purpose: Handles the logic associated with a component being selected
 * or clicked on.
 */
public class SelectionListener {

	//loggers
	private static Logger logger = LogManager.getLogger(SelectionListener.class);
	
	private Component selectedComponent = null;
	private JGo2TaskController controller;
	
	/**
	 * focus listener to handle the case when a component
	 * receives focus through keyboard navigation
	 */
	FocusListener focusListener = new FocusAdapter() {
		public void focusGained(FocusEvent e) {			
			setSelection(e.getComponent());
		}
	};
	
	/**
	 * click handler exists for the case when a user clicks on
	 * a component
	 */
	MouseListener mouseListener = new MouseAdapter() {
		public void mouseEntered(MouseEvent e) {
		}
		public void mouseExited(MouseEvent e) {
		}
		public void mouseClicked(MouseEvent event) {
			Component component = event.getComponent();
			if (component != null) {
				// Selection is updated before the alive check, so a component that is not alive
				// still becomes selected but gets no further handling.
				setSelection(component);
				if (component instanceof Life) {   //check components that can be alive or not
					if (!((Life)component).isAlive()) {
						event.consume();
						logger.debug("elementNotAlive - ignore");
						return;
					}
				}
				if (SwingUtilities.isLeftMouseButton(event)) { 
					if (event.getClickCount() == 2) {
						if (component instanceof CmsText) {	//CmsText could be a link
							String link = ((CmsText)component).getText();
							// Only text that passes the link or email check is opened; other
							// double-clicked text goes to the controller like any other component.
							if (Launcher.isLinkValid(link) || Launcher.isEmailValid(link)) {
								try {
									Launcher.showDocument(new URL(link));
								} catch (Exception e) {
									//show dialog to user saying link is invalid.
									if (component instanceof JComponent) {
										JOptionPane.showMessageDialog((JComponent)component, 
																	  "Error opening URL: " + link,
																      "Error opening link",
																      JOptionPane.ERROR_MESSAGE);
									}
									logger.error("IOException showing URL: " + link, e);
								}
							} else {
								controller.processDoubleClick(component);
							}
						} else {
							controller.processDoubleClick(component);
						}
					}
				}
				// Handled independently of the left-button branch, so a right-click still selects
				// the component before the popup appears.
				if (event.getButton() == MouseEvent.BUTTON3) {  //if right-click, make the record selected
					if (component instanceof JTable) {
						Point p = event.getPoint();
						JTable table = (JTable)component;
						// Moves the table selection to the clicked cell so the popup acts on the
						// row under the pointer.
						table.changeSelection(table.rowAtPoint(p), table.columnAtPoint(p), false, false);
					}
					component.requestFocusInWindow();
					JPopupMenu popupMenu = controller.getPopupMenu();
					// An empty popup menu is not shown at all.
					if (popupMenu.getComponentCount() > 0) {
						// Keeps focus on the clicked component rather than the popup.
						popupMenu.setFocusable(false);
						popupMenu.show(component, event.getX(), event.getY());
					}
				}
			}
			// Consumed on every path, including a null component.
			event.consume();
		}
	};

	/**
	 * Create a new SelectionListener on this controller
	 * @param controller
	 */
	public SelectionListener(JGo2TaskController controller) {
		this.controller = controller;
	}
	
	/**
	 * Clears the current selection
	 */
	public synchronized void clearSelection() {
		this.selectedComponent = null;
	}
	
	/**
	 * Install MouseListener on the selection 
	 * listener to this component
	 * @param component
	 */
	public void installMouseListener(Component component) {
		// Wrapped so the listener is held weakly; the shared mouseListener instance is reused for
		// all components.
		component.addMouseListener(new WeakMouseListener(this.mouseListener, component));
	}
	
	/**
	 * Install a FocusListener on the selection
	 * listener to this component
	 * @param component
	 */
	public void installFocusListener(Component component) {
		component.addFocusListener(new WeakFocusListener(this.focusListener, component));
	}
	
	/**
	 * Set the selection to this component
	 * @param c
	 */
	public synchronized void setSelection(Component c) {
		// Reselecting the current component does nothing, so highlighting is not toggled twice.
		if (c == selectedComponent) {
			return;
		}
		// Only CmsId components become selected; anything else leaves the previous selection and
		// its highlight as they are.
		if (c instanceof CmsId) {
			if (selectedComponent instanceof Highlightable) {
				((Highlightable)selectedComponent).highlight(false);
			}
			selectedComponent = (c);
			if (logger.isDebugEnabled()) {
				logger.debug("Selected Component = " + selectedComponent);
				logger.debug("Selected Component ID = " + ((CmsId)selectedComponent).getId());
			}
			if (c instanceof Highlightable) {
				((Highlightable)c).highlight(true);
			}
		}
	}
	
	/**
	 * Get the current selected Component
	 * @return
	 */
	public synchronized Component getSelectedComponent() {
		return selectedComponent;
	}

}
