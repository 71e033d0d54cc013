/*
 * An alternative layout of the repetitive scheduler that places the production and BOM desktops
 * inside one RepetitivePanedPanel, shown next to the resource selector and the white board. Most
 * of the screen's hooks delegate to that panel: show requests, material-resource selection, BOM
 * options, and the lists of production and BOM desktops. The panel is registered with
 * UIPreferencesManager under "REPETITIVE_SCHEDULER". Listener removal, BOM refresh and cleanup
 * iterate over whatever desktops the panel reports at the time of the call.
 */
package com.cms.plugin.repetitive.ui;

import com.cms.common.dates.TimeRange;
import com.cms.common.ui.ViewDescriptor;
import com.cms.common.ui.preferences.UIPreferencesManager;
import com.cms.plugin.repetitive.RepetitiveTask;
import com.cms.plugin.repetitive.ui.preferences.BOMOptionsListener;
import com.cms.plugin.repetitive.util.MaterialResourceSelectionUtilityListener;
import com.cms.production.models.WhiteBoardTableModel;

import java.awt.Cursor;
import java.util.ArrayList;

public class RepetitivePanedView extends RepetitivePluginScreen {
	
	private RepetitivePanedPanel repetitivePanedPanel;
	private RepetitivePanedPanelPreferences repetitivePanedPanelPreferences;

	/**
	 * The paned panel is built from the white board, working area and sequence details panels that
	 * the superclass constructor sets up. It is created before init() so that initViewDescriptors
	 * finds it.
	 */
	public RepetitivePanedView(RepetitiveTask repetitiveTask, TimeRange timeRange) {
		super(repetitiveTask, timeRange);
		
		repetitivePanedPanel = new RepetitivePanedPanel(repetitiveTask, whiteBoardPanel, workingAreaPanel, sequenceDetailsPanel);
		
		UIPreferencesManager.addComponent("REPETITIVE_SCHEDULER", repetitivePanedPanel);
		
		init();
	}
	
	/**
	 * Registration on the panel follows super.init(), so the screen is fully initialised before
	 * the panel can send it view requests.
	 */
	@Override
	protected void init() {
		super.init();
		repetitivePanedPanel.addViewRequestListener(this);
	}
	
	/* (non-Javadoc)
	 * @see com.cms.plugin.repetitive.ui.RepetitivePluginScreen#showBOM(java.lang.String)
	 */
	@Override
	public void showBOM(String part) {
		repetitivePanedPanel.showBOM(part);
		
	}
	
	/* (non-Javadoc)
	 * @see com.cms.plugin.repetitive.ui.RepetitivePluginScreen#showResourceProduction(java.lang.String, java.lang.String)
	 */
	@Override
	public void showResourceProduction(String resourceGroupId, String resourceId) {
		repetitivePanedPanel.showResourceProduction(resourceGroupId, resourceId);		
	}

	/* (non-Javadoc)
	 * @see com.cms.plugin.repetitive.ui.RepetitivePluginScreen#showMaterialHotList(java.lang.String, java.lang.String)
	 */
	@Override
	public void showMaterialHotList(String resourceGroupId, String resourceId) {
		repetitivePanedPanel.showMaterialHotList(resourceGroupId, resourceId);		
	}
	
	/* (non-Javadoc)
	 * @see com.cms.plugin.repetitive.ui.RepetitivePluginScreen#getMaterialResourceSelectionListener()
	 */
	@Override
	protected MaterialResourceSelectionUtilityListener getMaterialResourceSelectionListener() {
		return repetitivePanedPanel;
	}
	
	/* (non-Javadoc)
	 * @see com.cms.plugin.repetitive.ui.RepetitivePluginScreen#addMaterialResourceSelectionUtilityListener()
	 */
	@Override
	protected void addMaterialResourceSelectionUtilityListener() {
		resourceSelectionUtility.addResourceSelectionListener(repetitivePanedPanel);
	}

	/* (non-Javadoc)
	 * @see com.cms.plugin.repetitive.ui.RepetitivePluginScreen#removeMaterialResourceSelectionUtilityListener()
	 */
	@Override
	public void removeMaterialResourceSelectionUtilityListener() {
		if(resourceSelectionUtility!=null) {
			resourceSelectionUtility.removeResourceSelectionListener(repetitivePanedPanel);
		}
	}
	
	@Override
	protected void initResourceScheduleListeners() { 
		
	}
	
	/* (non-Javadoc)
	 * @see com.cms.plugin.repetitive.ui.RepetitivePluginScreen#clearResourceScheduleListeners()
	 */
	@Override
	protected void clearResourceScheduleListeners() {
		WhiteBoardTableModel whiteBoardTableModel = whiteBoardPanel.getWhiteBoardModel();

		for(final ResourceProductionDockingDesktop resource:getResourceProductionDesktops()) {
			for(final BOMDockingDesktop bom:getBOMDockingDesktops()) {
				resource.removeResourceScheduleListener(bom);
			}
			
			resource.removeResourceScheduleListener(whiteBoardTableModel);

			whiteBoardPanel.removeResourceScheduleListener(resource);

			workingAreaPanel.removeResourceScheduleListener(resource);

			sequenceDetailsPanel.removeResourceScheduleListener(resource);
		}
		
		for(final BOMDockingDesktop bom:getBOMDockingDesktops()) {
			for(final ResourceProductionDockingDesktop resource:getResourceProductionDesktops()) {
				bom.removeResourceScheduleListener(resource);
			}

			bom.removeResourceScheduleListener(whiteBoardTableModel);

			whiteBoardPanel.removeResourceScheduleListener(bom);

			workingAreaPanel.removeResourceScheduleListener(bom);

			sequenceDetailsPanel.removeResourceScheduleListener(bom);
		}
	}
	
	@Override
	public ArrayList<ResourceProductionDockingDesktop> getResourceProductionDesktops() {
		return repetitivePanedPanel.getResourceProductionDockingDesktops();
	}
	
	@Override
	public ArrayList<BOMDockingDesktop> getBOMDockingDesktops() {
		return repetitivePanedPanel.getBOMDockingDesktops();
	}
	
	@Override
	public BOMOptionsListener getBOMOptionsListener() {
		return repetitivePanedPanel;
	}

	/* (non-Javadoc)
	 * @see com.cms.plugin.repetitive.ui.RepetitivePluginScreen#refreshBOM()
	 */
	@Override
	public void refreshBOM() {
		for (final BOMDockingDesktop bom:repetitivePanedPanel.getBOMDockingDesktops()) {
			bom.refresh();
		}
	}

	/**
	 * There are three views: the west-docked selector, the paned panel and the white board. Unlike
	 * the other two, the paned panel's title is the literal "View" and not a uiText lookup.
	 */
	@Override
	void initViewDescriptors() {
		// define all views for this screen
		views = new ViewDescriptor[3];
		views[0] = new ViewDescriptor("resourceSelector", uiText.getString("resourceSelector"), selectorPanel, ViewDescriptor.LOCATION_WEST, "floatable=false;autohide=true;" + "closeable=false;maximizable=false;");
		views[1] = new ViewDescriptor("PanedPanel", "View", repetitivePanedPanel, ViewDescriptor.LOCATION_MAIN, "resize=0.85;floatable=false;" + "closeable=false;");
		views[2] = new ViewDescriptor("whiteBoardView", uiText.getString("whiteBoardView"), repetitiveWhiteBoard, ViewDescriptor.LOCATION_MAIN, "resize=0.85;floatable=false;closeable=false;");
	}
	
	/**
	 * Sets the cursor on the panels this screen holds directly, including the paned panel itself.
	 */
	@Override
	public void setCursor(Cursor cursor) {
		super.setCursor(cursor);
		selectorPanel.setCursor(cursor);
		sequenceDetailsPanel.setCursor(cursor);
		whiteBoardPanel.setCursor(cursor);
		repetitivePanedPanel.setCursor(cursor);
	}
	
	/**
	 * Desktops are cleaned after the superclass cleanup. This screen is removed from the panel's
	 * view-request listeners last.
	 */
	@Override
	public void cleanup() {
		super.cleanup();
		
		for(final ResourceProductionDockingDesktop resourceProduction : getResourceProductionDesktops()) {
			resourceProduction.cleanup();
		}
		
		for(final BOMDockingDesktop bom : getBOMDockingDesktops()) {
			bom.cleanup();
		}
		
		repetitivePanedPanel.removeViewRequestListener(this);
	}

	/**
	 * Goes straight to the panel, the same way showBOM does.
	 */
	@Override
	void partNavigatorShowBOM(String part) {
		repetitivePanedPanel.showBOM(part);
		
	}

}
