/*
 * A tooltip UI that draws the tooltip's text with the combo box list's own cell renderer, so the
 * tip looks like a list row and takes that row's size. createUI hands the same instance to every
 * tooltip. installUI stores the tooltip in a static field, and setComboBox, which must come after
 * it, sets the list and attaches a mouse listener to that tooltip. Clicking the tip hides it and
 * then selects its text in the combo box. Leaving the tip outside the list's viewport is passed on
 * to the list's mouse listeners as an exit.
 */
package com.cms.common.ui.generic_selector.server_filtering_selector;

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
     * Returned by createUI for each component, so rendererPane, list and parentComboBox are shared
     * by all tooltips that use this UI.
     */
    protected static CustomToolTipUI sharedInstance = new CustomToolTipUI();
    /**
     * Holds the tooltip most recently passed to installUI; the listener in setComboBox and paint
     * read it.
     */
    protected static JToolTip tip;
    protected CellRendererPane rendererPane;

    protected JList list;

    public static ComponentUI createUI(JComponent c) {
	return sharedInstance;
    }

    public JList getList() {
	return list;
    }

    public SelectorComboBox getComboBox() {
	return parentComboBox;
    }

    public void setComboBox(SelectorComboBox comboBox) {
	// The combo box's UI must be a SelectorComboBoxUI, or this cast throws.
	SelectorComboBoxUI ui = (SelectorComboBoxUI) comboBox.getUI();
	list = ui.getList();

	this.parentComboBox = comboBox;

	tip.addMouseListener(new MouseAdapter() {
	    @Override
	    public void mouseClicked(MouseEvent e) {

		    // The text is read before the tip is hidden so the later selection still has it.
		    final String s = tip.getTipText();
		    SelectorComboBoxUI ui = (SelectorComboBoxUI) getComboBox().getUI();
		    ui.hideToolTip();
		    // Selection is deferred to a later event-thread pass, after the hide has run.
		    SwingUtilities.invokeLater(new Runnable() {
			public void run() {
			    if(s != null)
			    getComboBox().setSelectedItem(s);
			}
		    });
	    }
	    @Override
	    public void mouseExited(MouseEvent e) {
		Point p = e.getPoint();
		JScrollPane scrollPane = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, getList());
		// Converted to viewport coordinates so it can be compared directly with the viewport size.
		p = SwingUtilities.convertPoint(tip, p, scrollPane.getViewport());
		Dimension d = scrollPane.getViewport().getSize();

		// For a 200x100 viewport, an exit at converted (210, 40) lies outside and is forwarded;
		// one at (50, 40) is over the list and is not.
		if(p.x < 0 || p.y < 0 || p.x > d.width || p.y >= d.height) {
		    // Listeners receive the event in the list's coordinates.
		    MouseEvent newEvent = SwingUtilities.convertMouseEvent(tip, e, getList());
		    MouseListener[] listeners = getList().getMouseListeners();
		    for(int i=0;i < listeners.length; i++) {
			listeners[i].mouseExited(newEvent);
		    }
		}
	    }
	});

    }

    protected SelectorComboBox parentComboBox;

    private CustomToolTipUI() { }

    public void installUI(JComponent c) {
	super.installUI(c);
	tip = (JToolTip) c;
	// Renderer components are painted through this pane without becoming real children of the
	// tooltip.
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
	// Index -1 with isSelected true renders the text as a selected row tied to no list index.
	Component comp =
	    list.getCellRenderer().getListCellRendererComponent(list,
		tip.getTipText(),
		-1,
		true,
		false);
	rendererPane.paintComponent(g, comp, c, 0, 0,
				    size.width, size.height, true);
    }

    public Dimension getPreferredSize(JComponent c) {
	String text = ((JToolTip)c).getTipText();
	// A tooltip with no text takes no space.
	if (text == null) {
	    return new Dimension(0, 0);
	}
	else {
	    return list.getCellRenderer().getListCellRendererComponent(
		list, text,
		-1,
		true,
		false
	    ).getPreferredSize();
	}
    }

    public Dimension getMinimumSize(JComponent c) {
	return getPreferredSize(c);
    }

    public Dimension getMaximumSize(JComponent c) {
	return getPreferredSize(c);
    }
}
