/*
 * Describes one tab for CustomTabbedPaneUI: its name, the buttons drawn at its right end, and an
 * optional status icon chosen by the current status. The name is also the label that gets painted.
 * It must equal the tab's title in the JTabbedPane, because the UI finds descriptors by that
 * title.
 */
package com.cms.common.ui.customtab;

import javax.swing.ImageIcon;

public class CustomTabDescriptor {
	public static int TABSTATUS_IDLE = 0;
	public static int TABSTATUS_BUSY = 1;
	
	private String tabName;
	private boolean hasStatus = false;
	private int currentStatus = TABSTATUS_IDLE;
	/**
	 * Indexed by TABSTATUS_IDLE and TABSTATUS_BUSY. The idle slot starts null, so an idle tab
	 * paints the component's own icon.
	 */
	private ImageIcon statusIcon[] = new ImageIcon[2];
	private CustomTabButtonDescriptor tabButtons[];
	private String text = null;
	
	public CustomTabDescriptor(String tabName, CustomTabButtonDescriptor buttons[]) {
		this.tabName = tabName;
		this.tabButtons = buttons;
		statusIcon[TABSTATUS_IDLE] = null;
		statusIcon[TABSTATUS_BUSY] = CustomTabbedPaneUI.ICON_STATUS_BUSY;
	}
	
	public ImageIcon getStatusIcon() {
		// currentStatus is used as the index without a check, so a status outside 0..1 throws
		// here.
		return statusIcon[currentStatus];
	}
	
	public ImageIcon getStatusIcon(int id) {
		ImageIcon ii = null;
		if( id < statusIcon.length )
			ii = statusIcon[id];
		return ii;
	}
	
	public void setStatusIcon(int id, ImageIcon icon) {
		if( id < statusIcon.length )
			statusIcon[id] = icon;
	}
	
	public CustomTabButtonDescriptor[] getTabButtons() {
		return tabButtons;
	}
	
	public int getCurrentStatus() {
		return currentStatus;
	}
	
	public String getTabName() {
		return tabName;	
	}
	
	public String getText() {
		return text;
	}
	
	public boolean hasStatus() {
		return hasStatus;
	}
	
	public void setTabName(String tname) {
		this.tabName = tname;
	}
	
	public void setHasStatus(boolean s) {
		this.hasStatus = s;
	}
	
	public void setCurrentStatus(int tabstatus) {
		this.currentStatus = tabstatus;
	}
	
	public void setText(String t) {
		this.text = t;
	}
	
	public String getTabLabel() { return this.tabName; }
}
