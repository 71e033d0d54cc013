/*
 * Presents the repetitive scheduler as separate docked views: a resource selector, a BOM desktop,
 * a resource-production desktop, the white board and a material hot list. The view listens for
 * view requests from the three desktops it creates and routes each one to the matching desktop:
 * show BOM, show resource production or show material hot list. Schedule-change listeners are
 * wired in fixed pairs between the desktops, the white board, the working area and the sequence
 * details panel, and clearResourceScheduleListeners removes the same pairs. Cleanup detaches this
 * view from each desktop so none of them keeps a reference back to it.
 */
package com.cms.plugin.repetitive.ui;

import com.cms.common.dates.TimeRange;
import com.cms.common.resource.BasicResourceList;
import com.cms.common.scheduler_refactored.RequestListener;
import com.cms.common.ui.ViewDescriptor;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.plugin.data.newreq.NewResponseListener;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.repetitive.RepetitiveRequestFactory;
import com.cms.plugin.repetitive.RepetitiveTask;
import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.cms.plugin.repetitive.core.RepetitiveResource;
import com.cms.plugin.repetitive.ui.preferences.BOMOptionsListener;
import com.cms.plugin.repetitive.util.MaterialResourceSelectionUtilityListener;
import com.cms.production.models.WhiteBoardTableModel;

import java.awt.Cursor;
import java.util.ArrayList;

public class RepetitiveMainView extends RepetitivePluginScreen implements MaterialResourceSelectionUtilityListener {

	/**
	 * Target of get-schedule requests, both from material resource selection and from
	 * showResourceProduction.
	 */
	private ResourceProductionDockingDesktop resourceProductionPanel;

	private BOMDockingDesktop bomPanel;
	
	private MaterialHotListDockingDesktop materialHotListDockingDesktop;

	/**
	 * The three desktops are created and given this view as their view-request listener before
	 * init() runs, because overridden hooks such as initViewDescriptors and
	 * initResourceScheduleListeners read these fields.
	 */
	public RepetitiveMainView(RepetitiveTask repetitiveTask, TimeRange timeRange) {
		super(repetitiveTask, timeRange);

		resourceProductionPanel = new ResourceProductionDockingDesktop(false, repetitiveTask);
		resourceProductionPanel.addViewRequestListener(this);

		bomPanel = new BOMDockingDesktop(false);
		bomPanel.addViewRequestListener(this);
		
		materialHotListDockingDesktop = new MaterialHotListDockingDesktop(false);
		materialHotListDockingDesktop.addViewRequestListener(this);

		init();
	}

	@Override
	public void showBOM(String part) {
		bomPanel.addBOM(part);
	}

	@Override
	public void showResourceProduction(String resourceGroupId, String resourceId) {
		System.out.println("Repetitive Main View. show resources " + resourceGroupId + "," + resourceId);

		// Auto select the resource that has been requested via Show Resource Production in any of the previous views.
		RepetitiveResource resource = RepetitiveTaskController.getResources().getResource(resourceGroupId, resourceId);
		Request getRorRequest = RepetitiveRequestFactory.getGetScheduleRequest(resourceProductionPanel, resource,repetitiveTask.shouldIncludeAvailabilityDetails());

		// sendRequest(1) is called on the scheduler's request listener before dispatch, and each
		// of the four response callbacks calls notifyReceivedData once. The count is therefore
		// balanced whether the request succeeds or fails.
		final RequestListener requestListener = SelectorFactory.getRequestListener(SelectorFactory.REPETITIVE_SCHEDULER);
		requestListener.sendRequest(1);
		// The response listener is attached before the request is handed to the dispatcher, so it
		// is already in place when the dispatch happens.
		getRorRequest.addNewResponseListener(new NewResponseListener() {

			@Override
			public void requestSucceeded() {
				requestListener.notifyReceivedData();
			}

			public void requestSucceeded(ServiceResponseMessageList smg) {
				requestListener.notifyReceivedData();
			}

			public void requestFailed(ServiceResponseMessageList smg) {
				requestListener.notifyReceivedData();
			}

			public void requestFailed(ServiceResponseMessageList smg,Object metaData) {
				requestListener.notifyReceivedData();
			}
		});

		RequestResponseDispatcher.dispatchRequest(getRorRequest);
	}
	
	@Override
	public void showMaterialHotList(String resourceGroupId, String resourceId) {
		materialHotListDockingDesktop.addResource(resourceGroupId, resourceId);
	}

	/**
	 * When a material resource is selected we send a get schedule request and show the results of this request
	 * in the resource production panel.
	 */
	@Override
	public void resourceSelected(RepetitiveResource resource) {
		resourceSelectionUtility.sendGetScheduleRequest(resource, resourceProductionPanel,repetitiveTask.shouldIncludeAvailabilityDetails());
	}
	
	/* (non-Javadoc)
	 * @see com.cms.plugin.repetitive.util.MaterialResourceSelectionUtilityListener#resourceSelected(com.cms.plugin.repetitive.core.RepetitiveResource, int)
	 */
	@Override
	public void resourceSelected(RepetitiveResource resource, int panel) {

	}

	/**
	 * This view handles material resource selections itself, through resourceSelected.
	 */
	@Override
	protected MaterialResourceSelectionUtilityListener getMaterialResourceSelectionListener() {
		return this;
	}

	@Override
	protected void addMaterialResourceSelectionUtilityListener() {
		resourceSelectionUtility.addResourceSelectionListener(this);
	}

	/**
	 * The null check lets this be called even when the inherited selection utility has not been
	 * set.
	 */
	@Override
	public void removeMaterialResourceSelectionUtilityListener() {
		if (resourceSelectionUtility != null) {
			resourceSelectionUtility.removeResourceSelectionListener(this);
		}
	}

	/**
	 * Wiring: the production desktop notifies the BOM desktop and the white board's table model.
	 * The white board panel notifies production and BOM. The BOM desktop notifies production and
	 * the table model. The working area and the sequence details panel each notify production and
	 * BOM. Any pair added here must also be removed in clearResourceScheduleListeners.
	 */
	@Override
	protected void initResourceScheduleListeners() {
		WhiteBoardTableModel whiteBoardTableModel = whiteBoardPanel.getWhiteBoardModel();
		resourceProductionPanel.addResourceScheduleListener(bomPanel);
		resourceProductionPanel.addResourceScheduleListener(whiteBoardTableModel);

		whiteBoardPanel.addResourceScheduleListener(resourceProductionPanel);
		whiteBoardPanel.addResourceScheduleListener(bomPanel);

		bomPanel.addResourceScheduleListener(resourceProductionPanel);
		bomPanel.addResourceScheduleListener(whiteBoardTableModel);

		workingAreaPanel.addResourceScheduleListener(resourceProductionPanel);
		workingAreaPanel.addResourceScheduleListener(bomPanel);
		
		sequenceDetailsPanel.addResourceScheduleListener(resourceProductionPanel);
		sequenceDetailsPanel.addResourceScheduleListener(bomPanel);
	}

	/**
	 * Removes exactly the ten pairs added in initResourceScheduleListeners, including the white
	 * board's table model rather than the white board panel itself.
	 */
	@Override
	protected void clearResourceScheduleListeners() {
		WhiteBoardTableModel whiteBoardTableModel = whiteBoardPanel.getWhiteBoardModel();

		resourceProductionPanel.removeResourceScheduleListener(bomPanel);
		resourceProductionPanel.removeResourceScheduleListener(whiteBoardTableModel);

		whiteBoardPanel.removeResourceScheduleListener(resourceProductionPanel);
		whiteBoardPanel.removeResourceScheduleListener(bomPanel);

		bomPanel.removeResourceScheduleListener(resourceProductionPanel);
		bomPanel.removeResourceScheduleListener(whiteBoardTableModel);

		workingAreaPanel.removeResourceScheduleListener(resourceProductionPanel);
		workingAreaPanel.removeResourceScheduleListener(bomPanel);
		
		sequenceDetailsPanel.removeResourceScheduleListener(resourceProductionPanel);
		sequenceDetailsPanel.removeResourceScheduleListener(bomPanel);
	}

	/**
	 * Builds a new one-element list on each call, so callers can change the returned list without
	 * affecting this view.
	 */
	@Override
	public ArrayList<ResourceProductionDockingDesktop> getResourceProductionDesktops() {
		ArrayList<ResourceProductionDockingDesktop> desktops = new ArrayList<ResourceProductionDockingDesktop>();
		desktops.add(resourceProductionPanel);
		return desktops;
	}
	
	public MaterialHotListDockingDesktop getMaterialHotListPanel() {
		return materialHotListDockingDesktop;
	}

	@Override
	public ArrayList<BOMDockingDesktop> getBOMDockingDesktops() {
		ArrayList<BOMDockingDesktop> desktops = new ArrayList<BOMDockingDesktop>();
		desktops.add(bomPanel);
		return desktops;
	}

	/**
	 * The single BOM desktop receives BOM option changes directly.
	 */
	@Override
	public BOMOptionsListener getBOMOptionsListener() {
		return bomPanel;
	}

	@Override
	public void refreshBOM() {
		bomPanel.refresh();
	}

	public void commitActiveBOM() {
	}

	public void refreshBOM(String bomPartId) {
	}

	public String getActiveBOMPart() {
		return bomPanel.getActiveBOMPart();
	}

	/**
	 * There are five views. The selector docks west, hides automatically and cannot be closed or
	 * maximized. The other four share the main area at resize 0.85 and cannot be floated or
	 * closed. Each title is looked up in uiText under the same key as the view id.
	 */
	@Override
	void initViewDescriptors() {
		// define all views for this screen
		views = new ViewDescriptor[5];
		views[0] = new ViewDescriptor("resourceSelector", uiText.getString("resourceSelector"), selectorPanel, ViewDescriptor.LOCATION_WEST, "floatable=false;autohide=true;" + "closeable=false;maximizable=false;");
		views[1] = new ViewDescriptor("BOMView", uiText.getString("BOMView"), bomPanel, ViewDescriptor.LOCATION_MAIN, "resize=0.85;floatable=false;" + "closeable=false;");
		views[2] = new ViewDescriptor("resourceProductionView", uiText.getString("resourceProductionView"), resourceProductionPanel, ViewDescriptor.LOCATION_MAIN, "resize=0.85;floatable=false;" + "closeable=false;");
		views[3] = new ViewDescriptor("whiteBoardView", uiText.getString("whiteBoardView"), repetitiveWhiteBoard, ViewDescriptor.LOCATION_MAIN, "resize=0.85;floatable=false;closeable=false;");
		views[4] = new ViewDescriptor("materialHotListView", uiText.getString("materialHotListView"), materialHotListDockingDesktop, ViewDescriptor.LOCATION_MAIN, "resize=0.85;floatable=false;" + "closeable=false;");
	}

	/**
	 * Every child panel gets the same cursor, so a cursor change shows over the whole screen and
	 * not just the outer container.
	 */
	@Override
	public void setCursor(Cursor cursor) {
		super.setCursor(cursor);
		selectorPanel.setCursor(cursor);
		sequenceDetailsPanel.setCursor(cursor);
		whiteBoardPanel.setCursor(cursor);
		resourceProductionPanel.setCursor(cursor);
		bomPanel.setCursor(cursor);
		materialHotListDockingDesktop.setCursor(cursor);
	}
	
	/**
	 * The superclass cleanup runs first. After that the production and BOM desktops are cleaned,
	 * and this view is removed as view-request listener from all three desktops.
	 */
	@Override
	public void cleanup() {
		super.cleanup();
		
		resourceProductionPanel.cleanup();
		bomPanel.cleanup();
		resourceProductionPanel.removeViewRequestListener(this);
		bomPanel.removeViewRequestListener(this);
		materialHotListDockingDesktop.removeViewRequestListener(this);
	}

	public void addResources(BasicResourceList resources) {

	}

	public void removeResources(BasicResourceList resources) {

	}

	/**
	 * Part-navigator requests take the same path as showBOM and add the part to the BOM desktop.
	 */
	@Override
	void partNavigatorShowBOM(String part) {
		showBOM(part);
	}

	/**
	 * Clears the superclass state first, then the productions held by the single production
	 * desktop.
	 */
	@Override
	public void clearResourceProductionView() {
		super.clearResourceProductionView();
		resourceProductionPanel.clearProductions();
	}
}
