/*
 * Renders each list row as text and colours it by selection. A SelectorElement that is not a
 * ComplexSelectorElement shows its value for the current search-by column; anything else shows its
 * toString. Row colours come from CmsUIDefaults.
 */
package com.cms.common.ui.generic_selector.client_filtering_selector;

import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.generic_selector.core.ComplexSelectorElement;
import com.cms.common.ui.generic_selector.core.SelectorElement;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

class CustomListCellRenderer extends DefaultListCellRenderer {

    /**
     * Column name passed to SelectorElement.getValue; it stays null until updateSearchByField is
     * first called.
     */
    private String searchBy;

	@Override
	public synchronized Component getListCellRendererComponent(
			JList list, 
			Object value, 
			int index, 
			boolean isSelected, 
			boolean cellHasFocus) {
		
		String toDisplay=value.toString();
		if(!(value instanceof ComplexSelectorElement) && value instanceof SelectorElement){
			toDisplay=((SelectorElement) value).getValue(searchBy);
		}
		Component c=super.getListCellRendererComponent(list, toDisplay, index, isSelected, cellHasFocus);
		// Keeps the label opaque so the background colour set below is actually painted.
		setOpaque(true);
		if(isSelected){
			c.setBackground(CmsUIDefaults.getListSelectionBgColour());
			c.setForeground(CmsUIDefaults.getListSelectionFgColour());
		}else{
			c.setBackground(CmsUIDefaults.getListNonSelectionBgColour());
			c.setForeground(CmsUIDefaults.getListNonSelectionFgColour());
		}
			
		return c;
	}
	
	public synchronized void updateSearchByField(String searchBy){
		
		this.searchBy=searchBy;
		
	}

}
