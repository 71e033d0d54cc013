package com.cms.plugin.jgo2.portal.ui.bak;

import java.net.URL;
import java.util.List;

/**
 * Defines the configurable properties of the {@link MacDock}.
 */
public interface IMacDockParam {
	
	/**
	 * Get the minimum pixel size that icon will be displayed.
	 */
	int getMinSize();
	
	/**
	 * Get the maximum pixel size that icon will be displayed.
	 */
	int getMaxSize();
	
	/**
	 * Get the range that the mouse cursor will affect an icon on the dock.
	 */
	int getRange();
	
	/**
	 * Get the list of items to be displayed in the MacDock.
	 */
	List<IMacDockItemParam> getDockItems();
	
	/**
	 * Per-item settings for one dock icon; MacDock reads them once, in list order, when it builds
	 * its items.
	 */
	interface IMacDockItemParam {
		
		/**
		 * The ID of the dock item being configured.
		 */
		int getId();
		
		/**
		 * The label (text) that will be displayed when the icon is shown at its maximum size.
		 */
		String getLabel();
		
		/**
		 * The URL of the image to be used for the label background.
		 */
		URL getLabelBGPath();
		
		/**
		 * The URL of the image to be used for the icon on the Dock before it is first resized.
		 */
		URL getMinImagePath();
		
		/**
		 * The URL of the image to be used for the displayed icon.  The loaded image is scaled to the
		 * current icon size, never larger than the {@link IMacDockParam#getMaxSize()} param.
		 */
		URL getMaxImagePath();
		
		/**
		 * The handler method to be fired when the icon is clicked.
		 */
		IMackDockItemClick onClickHandler();
	}
	
	/**
	 * Defined method handler called when a particular icon on the dock is clicked.
	 */
	interface IMackDockItemClick {
		
		/**
		 * Method executed when the icon is clicked.
		 * @param id the id of the icon clicked
		 */
		public void onClick(int id);
	}
}
