/*
 * Builds the lot tracker screen: a tabbed view panel in the centre plus two sidebar panels, each
 * wrapped in a ViewDescriptor for the host to place, and wires the selection events among them.
 * The constructor creates the descriptors and then calls initListeners. That method sends entry
 * selections from the selector panel and the tabbed panel into the selected-entries panel. It also
 * sends viewing and ordering events from the selected-entries panel back to listeners supplied by
 * the tabbed panel. getViewDescriptors hands the three descriptors to the host, and cleanup undoes
 * the listener wiring when the screen is discarded.
 */
package com.cms.plugin.lottracker.ui;

import com.cms.common.ui.PluginScreen;
import com.cms.common.ui.ViewDescriptor;
import com.cms.plugin.lottracker.LotTrackerTaskController;
import com.cms.plugin.lottracker.models.EntrySelectionListener;
import com.cms.plugin.lottracker.models.EntrySelectionViewListener;
import com.cms.plugin.lottracker.models.SortingModeListener;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.util.ResourceBundle;

import javax.swing.JComponent;

public class LotTrackerMainView extends PluginScreen
{
	private ViewDescriptor toolWindowWrapperBottomPanelSelector;
	private ViewDescriptor toolWindowWrapperBottomPanelSelectedEntries;
	private ViewDescriptor vdMain;
	
	/**
	 * Three slots, filled only when getViewDescriptors runs, in the order selector, selected
	 * entries, main. getToolWindowWrapperCount reports 3 even before they are filled.
	 */
	private ViewDescriptor[] views = new ViewDescriptor[3];
	
	private TabbedViewPanel tabbedViewPanel = new TabbedViewPanel();
	
	private LotMasterEntrySelectorPanel lotMasterEntrySelectorPanel = new LotMasterEntrySelectorPanel();
	private LotMasterSelectedEntriesPanel selectedEntriesPanel = new LotMasterSelectedEntriesPanel();
	
	private ResourceBundle uiText = LotTrackerTaskController.getBundle();
	
	public LotTrackerMainView()
	{
		setLayout(new BorderLayout());
		
		add(tabbedViewPanel, BorderLayout.CENTER);
		// Field initializers have already run at this point, so uiText and both panels exist when
		// setSidebar reads them. Passing both panels sets both sidebar descriptor fields.
		setSidebar(lotMasterEntrySelectorPanel);
		setSidebar(selectedEntriesPanel);
		
		// The main view is placed at MAIN with a resize of 0.85. The two SOUTH sidebars each use
		// 0.15.
		vdMain = new ViewDescriptor("lotTracker", uiText.getString("lotTracker"), this, "MAIN", "resize=0.85;");
		
		initListeners();
	}
	
	private void initListeners()
	{
		// A single listener owned by the selected-entries panel is shared by both sources. A
		// selection made in either the selector or the tabbed views therefore lands in the same
		// list.
		EntrySelectionListener entrySelectionListener = selectedEntriesPanel.getEntrySelectionListener();
		
		lotMasterEntrySelectorPanel.addEntrySelectionListener(entrySelectionListener);
		tabbedViewPanel.addEntrySelectionListener(entrySelectionListener);
		
		// Hook up the viewing mechanism for indicating whether an entry should be viewed.
		EntrySelectionViewListener[] entrySelectionViewListenerList = tabbedViewPanel.getEntrySelectionViewListenerList();
		int i;
		
		// Each per-tab view listener is registered on the selected-entries panel, so a viewing
		// toggle made there is forwarded to every tab's listener.
		for (i = 0; i < entrySelectionViewListenerList.length; i++)
		{
			selectedEntriesPanel.addEntrySelectionViewListener(entrySelectionViewListenerList[i]);
		}
		
		// Hook up the entry selection association mechanism
		// for changing the ordering of the viewed entries
		selectedEntriesPanel.addEntrySelectionAssociationListener(tabbedViewPanel.getEntrySelectionAssociationListener());
	}
	
	public int getToolWindowWrapperCount()
	{
		return views.length;
	}
	
	public ViewDescriptor[] getViewDescriptors()
	{
		// The slots are refilled on every call, so the result reflects the current fields. The
		// same array instance is returned each time, so all callers share it.
		views[0] = toolWindowWrapperBottomPanelSelector;
		views[1] = toolWindowWrapperBottomPanelSelectedEntries;
		views[2] = vdMain;
		
		return views;
	}
	
	public void setSidebar(JComponent component)
	{
		// The descriptor is chosen by the component's type. A component of any other type is
		// ignored and leaves both sidebar fields unchanged.
		if (component instanceof LotMasterEntrySelectorPanel)
		{
			toolWindowWrapperBottomPanelSelector =
							new ViewDescriptor("lotMasterEntrySelector", uiText.getString("lotMasterEntrySelector"), component, "SOUTH", "resize=0.15;");
		}
		else
		if (component instanceof LotMasterSelectedEntriesPanel)
		{
			toolWindowWrapperBottomPanelSelectedEntries =
							new ViewDescriptor("viewableLotMasterEntries", uiText.getString("viewableLotMasterEntries"), component, "SOUTH", "resize=0.15;");
		}
	}
	
	/**
	 * Toggling the cursor state.
	 * 
	 * @param cursor state of the cursor
	 */
	@Override
	public void setCursor(Cursor cursor)
	{
		// The sidebars are only wrapped in descriptors and never added to this component. They are
		// therefore given the cursor explicitly, so that a wait cursor, for example, shows on all
		// three.
		super.setCursor(cursor);
		lotMasterEntrySelectorPanel.setCursor(cursor);
		selectedEntriesPanel.setCursor(cursor);
	}
	
	/**
	 * Retrieves the component's <code>SortingModeListener</code>.
	 * 
	 * @return listener responsible for dispatching sorting events
	 * to all components dependent on the sorting mode.
	 */
	public SortingModeListener getSortingModeListener()
	{
		return tabbedViewPanel.getSortingModeListener();
	}
	
	/**
	 * Call once when the screen is discarded. It first lets the selector panel clean up, then
	 * removes each listener that initListeners added, using the same listener instances fetched
	 * again from their owners.
	 */
	public void cleanup()
	{
		lotMasterEntrySelectorPanel.cleanup();
		
		EntrySelectionListener entrySelectionListener = selectedEntriesPanel.getEntrySelectionListener();
		lotMasterEntrySelectorPanel.removeEntrySelectionListener(entrySelectionListener);
		
		// Remove viewing listeners
		EntrySelectionViewListener[] entrySelectionViewListenerList = tabbedViewPanel.getEntrySelectionViewListenerList();
		int i;
		
		for (i = 0; i < entrySelectionViewListenerList.length; i++)
		{
			selectedEntriesPanel.removeEntrySelectionViewListener(entrySelectionViewListenerList[i]);
		}
		
		// Remove entry selection association mechanism
		tabbedViewPanel.removeEntrySelectionListener(entrySelectionListener);
		selectedEntriesPanel.removeEntrySelectionAssociationListener(tabbedViewPanel.getEntrySelectionAssociationListener());
	}
}
