package com.cms.plugin.repetitive.models;

import java.awt.Point;
import java.util.EventListener;

import javax.swing.JTabbedPane;

/**
 * 
 * This BOMSelectorListener handles the User interaction related to the BOM selector.
 *
 */
public interface BOMSelectorListener extends EventListener
{
	/**
	 * Called with the tabbed pane that owns the selector and the screen point where the popup
	 * should appear.
	 */
	public void showSelectorPopup(JTabbedPane parent, Point locationOnScreen);
}
