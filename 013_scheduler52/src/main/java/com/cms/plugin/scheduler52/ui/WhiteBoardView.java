/*
 * Builds a scheduler screen with a central white-board panel, and wraps seven side components in
 * view descriptors that give each one a dock position and resize hints. The constructor wires the
 * white board to the other panels in three ways: the white board's selector listeners are added to
 * both selector panels, work-order focus goes both ways between the white board and the work-order
 * selector, and every side panel listens for the white board's view updates. setSidebar fills one
 * descriptor field per component type and reads labels from uiText, so the bundle must be loaded
 * before it runs. Getters expose the white board and its sub-panels under listener and model types
 * for outside controllers.
 */
package com.cms.plugin.scheduler52.ui;

import com.cms.common.dates.TimeRange;
import com.cms.common.scheduler_refactored.models.ResourceTableModel;
import com.cms.common.scheduler_refactored.models.SelectorListener;
import com.cms.common.scheduler_refactored.ui.ResourceSelectorPanel;
import com.cms.common.ui.PluginScreen;
import com.cms.common.ui.ViewDescriptor;
import com.cms.common.ui.component.SplittableTabbedPane;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.plugin.scheduler52.NewSchedulerTaskController;
import com.cms.production.editors.WorkOrderSelectionListener;
import com.cms.production.models.ColorCodingModeListener;
import com.cms.production.models.ModuleStatusListener;
import com.cms.production.models.WhiteBoardTableModel;
import com.cms.production.ui.BOMAnalyzerDataStatusListener;
import com.cms.production.ui.BOMAnalyzerMainPanel;
import com.cms.production.ui.UpdateSchedulerHorizonPanel;
import com.cms.production.ui.WhiteBoardPanel;
import com.cms.production.ui.WhiteBoardTable;
import com.cms.production.ui.WorkOrderSequenceDetailsPanel;
import com.cms.production.ui.WorkOrderTableModel;
import com.cms.production.util.DescriptionModeListener;
import com.cms.production.util.RequeueOptionsListener;
import com.cms.production.util.RescheduleModeListener;
import com.cms.production.util.SelectedSequenceOptionsListener;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

public class WhiteBoardView extends PluginScreen {

	private ViewDescriptor toolWindowWrapperSidePanel;
	private ViewDescriptor toolWindowWrapperBottomPanelHorizonUpdate;
	private ViewDescriptor toolWindowWrapperBottomPanelSelectors;
	private ViewDescriptor toolWindowWrapperBottomPanelBOM;
	private ViewDescriptor toolWindowWrapperBottomPanelScheduledNonScheduled;
	private ViewDescriptor toolWindowWrapperBottomPanelBOMAnalyzer;
	private ViewDescriptor toolWindowWrapperBottomPanelScheduledEntries;
	private ViewDescriptor vdMain;
	
	/**
	 * Refilled on each getViewDescriptors call and returned as the same array object, so every
	 * caller shares it; eight slots hold the seven side descriptors plus vdMain.
	 */
	private ViewDescriptor[] views = new ViewDescriptor[8];
	private WhiteBoardPanel whiteBoardPanel;
	private ResourceSelectorPanel resourceSelectorPanel;
	private WorkOrderSelectorPanel workOrderSelectorPanel;
	private MainBOMPanel bomPanel;
	private ResourceProductionSplittableTabbedPane scheduledNonScheduledPanel;
	private UpdateSchedulerHorizonPanel updateSchedulerHorizonPanel;
	private WorkOrderSequenceDetailsPanel woSequenceDetailsPanel;
	private ScheduledEntriesTableView scheduledEntriesTableView;
	private BOMAnalyzerMainPanel bomAnalyzerPanel;
	private ResourceBundle uiText = null;
	
	private JTabbedPane selectorTabbedPane; 
	
	public WhiteBoardView(TimeRange timeRange, boolean inquiry) {
		resourceSelectorPanel = SelectorFactory.getResourceSelectorPanel(SelectorFactory.SCHEDULER);
		workOrderSelectorPanel = new WorkOrderSelectorPanel();
		bomPanel = new MainBOMPanel();
		scheduledNonScheduledPanel = new ResourceProductionSplittableTabbedPane();
		bomAnalyzerPanel = new BOMAnalyzerMainPanel();
		selectorTabbedPane = new JTabbedPane();
		// Loaded before the tab titles and the setSidebar calls below, both of which read labels
		// from this bundle.
		uiText = NewSchedulerTaskController.getBundle();
		
		whiteBoardPanel = new WhiteBoardPanel(100, 200, timeRange,SelectorFactory.SCHEDULER,inquiry);
		scheduledNonScheduledPanel.setInquiryMode(inquiry);
		// getResourceTableModel reads from resourceSelectorPanel, so that panel must already exist
		// from the first line of the constructor.
		woSequenceDetailsPanel = new WorkOrderSequenceDetailsPanel(SelectorFactory.SCHEDULER,getResourceTableModel().getResources(),inquiry);
		scheduledEntriesTableView = new ScheduledEntriesTableView(inquiry);
		updateSchedulerHorizonPanel = new UpdateSchedulerHorizonPanel(SelectorFactory.SCHEDULER);
		selectorTabbedPane.add(uiText.getString("resourceSelector"),resourceSelectorPanel);
		selectorTabbedPane.add(uiText.getString("workorderSelector"),workOrderSelectorPanel);
		//selection listeners
		SelectorListener[] listeners = whiteBoardPanel.getSelectorListeners();
		SelectorListener listener;
		for ( int i=0; i<listeners.length; i++ ) {
			listener = listeners[i];
			resourceSelectorPanel.addSelectorListener(listener);
			workOrderSelectorPanel.addSelectorListener(listener);
		}
		
		bomAnalyzerPanel.addBOMProblemSelectionListener(whiteBoardPanel);
		
		//focus listeners
		workOrderSelectorPanel.addWorkOrderFocusListener(whiteBoardPanel);
		// Focus is linked both ways: the work-order table notifies the white board, and the white
		// board notifies the listener the work-order table exposes.
		whiteBoardPanel.addWorkOrderFocusListener(workOrderSelectorPanel.getWorkOrderFocusListener());
		
		// Each call fills the descriptor field that matches the component's type; only the white
		// board is added to this panel's own layout.
		setSidebar(woSequenceDetailsPanel);
		setSidebar(selectorTabbedPane);
		setSidebar(bomPanel);
		setSidebar(scheduledNonScheduledPanel);
		setSidebar(updateSchedulerHorizonPanel);
		setSidebar(bomAnalyzerPanel);
		setSidebar(scheduledEntriesTableView);
		
		// The main descriptor wraps this view itself, unlike the side descriptors, which wrap a
		// sub-panel.
		vdMain = new ViewDescriptor("scheduler", uiText.getString("scheduler"), this, "MAIN", "resize=0.85;");
		
		this.setLayout( new BorderLayout());
		add( whiteBoardPanel, BorderLayout.CENTER);
		
		// Each of these seven panels gets the white board's view updates; WorkOrderSelectorPanel
		// answers through its refresh method.
		whiteBoardPanel.addViewUpdateListener( resourceSelectorPanel);
		whiteBoardPanel.addViewUpdateListener( workOrderSelectorPanel);
		whiteBoardPanel.addViewUpdateListener(bomPanel);
		whiteBoardPanel.addViewUpdateListener( woSequenceDetailsPanel);
		whiteBoardPanel.addViewUpdateListener( scheduledNonScheduledPanel);
		whiteBoardPanel.addViewUpdateListener( bomAnalyzerPanel);
		whiteBoardPanel.addViewUpdateListener( scheduledEntriesTableView);
	}	

	/**
	 * Builds a new two-entry array on every call, so callers may keep or change it without
	 * affecting this view.
	 */
	public ModuleStatusListener[] getModuleStatusListeners() {
		ModuleStatusListener[] moduleStatusListeners = new ModuleStatusListener[2];
		moduleStatusListeners[0] = bomPanel;
		moduleStatusListeners[1] = updateSchedulerHorizonPanel;
		return moduleStatusListeners;
	}
	
	/**
	 * The same whiteBoardPanel instance is returned under each of these single-listener getters.
	 */
	public DescriptionModeListener getDescriptionModeListener() {
		return whiteBoardPanel;
	}
	
	public RescheduleModeListener getRescheduleModeListener() {
		return whiteBoardPanel;
	}
	
	public SelectedSequenceOptionsListener getSelectedSequenceOptionsListener() {
		return whiteBoardPanel;
	}
	
	/**
	 * Builds a fresh four-entry array; the scheduled-entries view and the BOM panels are not
	 * included.
	 */
	public ColorCodingModeListener[] getColorCodingModeListeners() {
		ColorCodingModeListener[] colorCodingListeners = new ColorCodingModeListener[4];
		colorCodingListeners[0] = whiteBoardPanel;
		colorCodingListeners[1] = workOrderSelectorPanel;
		colorCodingListeners[2] = woSequenceDetailsPanel;
		colorCodingListeners[3] = scheduledNonScheduledPanel;
		return colorCodingListeners;
	}
	
	public ArrayList<RequeueOptionsListener> getRequeueOptionListeners() {
		return whiteBoardPanel.getRequeueOptionListeners();
	}

	/**
	 * Also used during construction, to give the sequence details panel its starting resources.
	 */
	public ResourceTableModel getResourceTableModel() {
		return resourceSelectorPanel.getResourceTableModel();
	}
	
	public WorkOrderTableModel getWorkOrderTableModel(){
		return workOrderSelectorPanel.getWorkOrderTableModel();
	}

	public WhiteBoardTableModel getWhiteBoardTableModel() {
		return whiteBoardPanel.getWhiteBoardModel();
	}

	public WhiteBoardTable getWhiteBoardTable() {
		return whiteBoardPanel.getTable();
	}

	/**
	 * Entries reflect whatever setSidebar last stored; after the constructor every slot is set,
	 * with vdMain at index 6 and scheduled entries at index 7.
	 */
	public ViewDescriptor[] getViewDescriptors() {
		views[0] = toolWindowWrapperSidePanel;
		views[1] = toolWindowWrapperBottomPanelSelectors;
		views[2] = toolWindowWrapperBottomPanelBOM;
		views[3] = toolWindowWrapperBottomPanelScheduledNonScheduled;
		views[4] = toolWindowWrapperBottomPanelHorizonUpdate;
		views[5] = toolWindowWrapperBottomPanelBOMAnalyzer;
		views[6] = vdMain;
		views[7] = toolWindowWrapperBottomPanelScheduledEntries;
		return views;
	}

	public int getToolWindowWrapperCount() {
	   return 6;
	}

	public void hold() {
	}
	
	public void restart() {
	}

	/**
	 * The first matching instanceof branch wins. Calling again with the same type replaces that
	 * descriptor. A component that matches no branch changes nothing.
	 */
	public void setSidebar(JComponent c) {
		if ( c instanceof WorkOrderSequenceDetailsPanel ) {
			toolWindowWrapperSidePanel = new ViewDescriptor( 
					"workorderSequenceDetails", uiText.getString("workorderSequenceDetails"), c, "WEST", "resize=0.15;floatable=true;");
		} else if ( c instanceof UpdateSchedulerHorizonPanel ) {
			toolWindowWrapperBottomPanelHorizonUpdate = new ViewDescriptor(
					"updateSchedulerHorizon", uiText.getString("updateSchedulerHorizon"), c, "SOUTH", "resize=0.15;");
		} else if( c instanceof SplittableTabbedPane){
			toolWindowWrapperBottomPanelScheduledNonScheduled = new ViewDescriptor(
					"scheduledNonscheduledProduction", uiText.getString("scheduledNonscheduledProduction"), c, "SOUTH", "resize=0.15;floatable=true;");
		} else if ( c instanceof MainBOMPanel ) {
			// The only descriptor built without a localized title from uiText.
			toolWindowWrapperBottomPanelBOM = new ViewDescriptor(
					"BOM", c, "SOUTH", "resize=0.15;floatable=true;");
		} else if ( c instanceof JTabbedPane ) {
			toolWindowWrapperBottomPanelSelectors = new ViewDescriptor(
					"selectors", uiText.getString("selectors"), c, "SOUTH", "resize=0.15;");
		} else if ( c instanceof BOMAnalyzerMainPanel ) {
			toolWindowWrapperBottomPanelBOMAnalyzer = new ViewDescriptor(
					"BOMAnalyzer", uiText.getString("BOMAnalyzer"), c, "SOUTH", "resize=0.15;floatable=true;");
		} else if ( c instanceof ScheduledEntriesTableView ) {
			toolWindowWrapperBottomPanelScheduledEntries = new ViewDescriptor(
					"scheduledEntries", uiText.getString("scheduledEntries"), c, "SOUTH", "resize=0.15;floatable=true;");		
		}
	}
	
	/**
	 * Side components are not children of this panel, so each one gets the cursor explicitly; the
	 * two selector panels are covered through selectorTabbedPane, which contains them.
	 */
	@Override
	public void setCursor( Cursor c ) {
		super.setCursor(c);
		woSequenceDetailsPanel.setCursor(c);
		selectorTabbedPane.setCursor(c);
		updateSchedulerHorizonPanel.setCursor(c);
		bomPanel.setCursor(c);
		scheduledNonScheduledPanel.setCursor(c);
		bomAnalyzerPanel.setCursor(c);
		scheduledEntriesTableView.setCursor(c);
	}
	
	/**
	 * These listener methods forward straight to the sub-panel that owns the events.
	 */
	public void addBOMAnalyzerDataStatusListener(BOMAnalyzerDataStatusListener listener){
		bomAnalyzerPanel.addBOMAnalyzerDataStatusListener(listener);
	}
	public void removeBOMAnalyzerDataStatusListener(BOMAnalyzerDataStatusListener listener){
		bomAnalyzerPanel.removeBOMAnalyzerDataStatusListener(listener);
	}
	public void addWorkOrderSelectionListener(WorkOrderSelectionListener listener){
		whiteBoardPanel.addWorkOrderSelectionListener(listener);
	}
	public void removeWorkOrderSelectionListener(WorkOrderSelectionListener listener){
		whiteBoardPanel.removeWorkOrderSelectionListener(listener);
	}
}
