/*
 * Shows one portal Option as a left-aligned button with a hover icon and a hand cursor. On a mouse
 * click it sends a MenuOptionRequestEvent, carrying the option's command and menu node data, to
 * each registered listener in the order the listeners were added.
 */
package com.cms.plugin.jgo2.portal.ui.bak;

import com.cms.common.ui.component.CmsButton;
import com.cms.plugin.portal.model.Option;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.UIManager;

public class PortalMenuOptionLabel extends CmsButton {
	private static int INSET = 5;
	/**
	 * UIManager returns null for a key that has not been set, in which case the button shows no
	 * icon.
	 */
	private static final Icon DEFAULT_ICON = 
		UIManager.getIcon("PortalMenuOptionLabel.default");
	private static final Icon MOUSE_OVER_ICON = 
		UIManager.getIcon("PortalMenuOptionLabel.mouseOver");
	
	private Option option;
	private ArrayList<MenuOptionRequestListener> optionRequestListeners = 
		new ArrayList<MenuOptionRequestListener>();
	
	public PortalMenuOptionLabel(Option option) {
		super(option.getText());
		this.option = option;
		setHorizontalTextPosition(RIGHT);
		setHorizontalAlignment(LEFT);
		setIcon(DEFAULT_ICON);
		setRolloverIcon(MOUSE_OVER_ICON);
		// Fixed preferred size of 400 by 28 pixels, whatever the length of the text.
		setPreferredSize(new Dimension(400, 28));
		setName("PortalMenuOptionLabel");
		initMouseListener();
	}
	
	public void addMenuOptionRequestListener(MenuOptionRequestListener menuOptionRequestListener) {
		// Duplicates are kept, so a listener added twice is notified twice per click; remove drops
		// one occurrence.
		optionRequestListeners.add(menuOptionRequestListener);
	}
	
	public void removeMenuOptionRequestListener(MenuOptionRequestListener menuOptionRequestListener) {
		optionRequestListeners.remove(menuOptionRequestListener);
	}
	
	public String getCommand() {
		return option.getCommand();
	}
	
	public void setOption(Option option) {
		// The text is updated from the new option, and later clicks send that option's command.
		setText(option.getText());
		this.option = option;
	}
	
	private void initMouseListener() {
		addMouseListener(new MouseAdapter() {
			private Cursor lastCursor;
			
			public void mouseEntered(MouseEvent e) {
				// Remembers the cursor before switching to the hand so that mouseExited can
				// restore it.
				lastCursor = getCursor();
				PortalMenuOptionLabel.this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			}
			
			public void mouseExited(MouseEvent e) {
				PortalMenuOptionLabel.this.setCursor(lastCursor);
			}
			
			// Fires on a full press and release over the button, through the mouse listener rather
			// than through the button's action.
			public void mouseClicked(MouseEvent e) {
				fireMenuOptionRequestEvent();
			}
		});
	}
	
	private void fireMenuOptionRequestEvent() {
		MenuOptionRequestEvent event = new MenuOptionRequestEvent(this, option.getCommand(),option.getMenuNodeData());
		for (MenuOptionRequestListener listener : optionRequestListeners) {
			listener.menuOptionRequest(event);
		}
	}
}
