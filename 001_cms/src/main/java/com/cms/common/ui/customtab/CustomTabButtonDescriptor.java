/*
 * Holds one tab button, made of the Action it runs and three icons indexed by the idle, hover and
 * pressed constants. The constructor fills every slot with the close icons from
 * CustomTabbedPaneUI, so a button looks like a close button until setButtonIcon replaces an icon.
 */
package com.cms.common.ui.customtab;

import javax.swing.Action;
import javax.swing.ImageIcon;

public class CustomTabButtonDescriptor {
	public static int TAB_BUTTON_IDLE = 0;
	public static int TAB_BUTTON_HOVER = 1;
	public static int TAB_BUTTON_PRESSED = 2;
	
	private Action action;
	private ImageIcon buttonIcons[] = new ImageIcon[3];
	
	public CustomTabButtonDescriptor(Action a) {
		this.action = a;
		buttonIcons[TAB_BUTTON_IDLE] = CustomTabbedPaneUI.ICON_BUTTON_CLOSE;
		buttonIcons[TAB_BUTTON_HOVER] = CustomTabbedPaneUI.ICON_BUTTON_CLOSEHOVER;
		buttonIcons[TAB_BUTTON_PRESSED] = CustomTabbedPaneUI.ICON_BUTTON_CLOSEHOVER;
	}
	
	/**
	 * Ids of 3 or more are ignored, but a negative id throws ArrayIndexOutOfBoundsException.
	 */
	public void setButtonIcon(int id, ImageIcon icon) {
		if( id < buttonIcons.length ) buttonIcons[id] = icon;
	}
	
	public ImageIcon getButtonIcon(int id) {
		ImageIcon ii = null;
		if( id < buttonIcons.length )
			ii = buttonIcons[id];
		return ii;
	}
	
	public void setAction(Action a) {
		this.action = a;
	}
	public Action getAction() {
		return action;
	}
}
