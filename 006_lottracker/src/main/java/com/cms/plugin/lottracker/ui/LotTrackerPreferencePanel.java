package com.cms.plugin.lottracker.ui;

import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.preferences.PreferencesBasePanel;
import com.cms.plugin.lottracker.models.SortingModeListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.prefs.BackingStoreException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Lot Reporting Preference Panel
 * This is the implementation class which is used to store and remove the various preferences
 * associated with this plugin.
 *
 */
public class LotTrackerPreferencePanel extends PreferencesBasePanel
{
	private static Logger logger = LogManager.getLogger(LotTrackerPreferencePanel.class);
	
	private AssociationSortingModePanel sortingModePanel;
	
	/**
	 * An empty title is passed to the base panel; the content is the sorting mode panel alone.
	 */
	public LotTrackerPreferencePanel()
	{
		super("");
		
		init();
		
		setPreferredSize(new Dimension(250, 200));
	}
	
	private void init()
	{
		Color colorWhite = CmsUIDefaults.getColorWhite();
		sortingModePanel = new AssociationSortingModePanel(colorWhite);
		// The sorting panel fills the centre and owns every stored preference in this panel.
		add(sortingModePanel, BorderLayout.CENTER);
	}
	
	/**
	 * Writes the preferences; a failure of the backing store comes back as BackingStoreException.
	 */
	public void store() throws BackingStoreException
	{
		sortingModePanel.store();
	}
	
	/**
	 * Passed to the sorting panel, which holds all of this panel's state.
	 */
	public void cancel()
	{
		sortingModePanel.cancel();
	}
	
	/**
	 * Adds a registered object to ensure that it's
	 * sorting mode event is properly handled.
	 * 
	 * @param sortingModeListener event handler
	 */
	public void addSortingModeListener(SortingModeListener sortingModeListener)
	{
		sortingModePanel.addSortingModeListener(sortingModeListener);
	}
	
	/**
	 * Removes a registered object to ensure that it's
	 * sorting mode event is properly ceased to be handled.
	 * 
	 * @param sortingModeListener event handler
	 */
	public void removeSortingModeListener(SortingModeListener sortingModeListener)
	{
		sortingModePanel.removeSortingModeListener(sortingModeListener);
	}
}
