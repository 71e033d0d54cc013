/*
 * Declares read-only parameters for a dock of items, each with a label, images and a click
 * callback that receives the item's id.
 */
package com.cms.plugin.jgo2.portal.ui.bak;

import java.net.URL;
import java.util.List;

public interface IMacDockParam {

	int getMinSize();

	int getMaxSize();

	int getRange();

	List<IMacDockItemParam> getDockItems();

	interface IMacDockItemParam {			
		int getId();
		
		String getLabel();

		java.net.URL getLabelBGPath();

		java.net.URL getMinImagePath();

		java.net.URL getMaxImagePath();
		
		IMackDockItemClick onClickHandler();		
	}

	
	interface IMackDockItemClick {
		void onClick(int id);		
	}
}
