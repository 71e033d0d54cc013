/*
 * Main shipping scheduler screen that builds three docked views: a filter panel whose filter data
 * is passed to the task to load the schedule, the scheduling tables, and a shipment details panel
 * that listens for clicks on shipment windows in those tables. Two preference listeners turn
 * integer and decimal digit counts into formatting documents and column widths for the panels. The
 * panels are created by initGUI, which the constructor starts through EDTRunner, and exit asks the
 * filter and table panels to clean up their listeners.
 */
package com.cms.plugin.shippingscheduler.ui;

import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.ui.PluginScreen;
import com.cms.common.ui.ViewDescriptor;
import com.cms.common.ui.preferences.bigDecimalPreferences.BigDecimalPreferences.PreferenceChangedListener;
import com.cms.common.ui.util.EDTRunner;
import com.cms.plugin.shippingscheduler.ShippingSchedulerTaskController;
import com.cms.plugin.shippingscheduler.tasks.ShippingSchedulerTask;
import com.cms.plugin.shippingscheduler.ui.ShippingSchedulerFilterPanel.FilterData;

import java.awt.Cursor;
import java.util.ResourceBundle;

/**
 * Title: ShippingSchedulerMainView
 *  This class is the main screen holding the panel for viewing the shipping schedule data
 */
public class ShippingSchedulerMainView extends PluginScreen {		

	/**
	 * This will store the main view descriptor for our main screen.	
	 */
	private ViewDescriptor[] views;
	
	
	/*
	 * This panel holds the filter settings used to load the shipping schedule
	 */
	private ShippingSchedulerFilterPanel filterPanel;
	
	private final static ResourceBundle UI_TEXT = ShippingSchedulerTaskController.getBundle();
	
	/**
	 * This panel displays the shipping schedule tables.
	 */
	private SchedulingTablePanels schedulingTablePanels;

	private ShippingSchedulerTask shippingSchedulerTask;

	private ShipmentDetailsTablePanel shipmentDetailsTablePanel;

	private PreferenceChangedListener quantityPreferenceListener;

	private PreferenceChangedListener percentPreferenceListener;

	private int quantityColumnWidth;

	private int percentColumnWidth;
	
	/**
	 * Basic constructor
	 */
	public ShippingSchedulerMainView(ShippingSchedulerTask task) {
		this.shippingSchedulerTask = task;
		// Both listeners dereference panels created in initGUI, so they must not fire before
		// initGUI has run.
		quantityPreferenceListener = new PreferenceChangedListener() {
			public void preferenceChanged(int integerDigits, int decimalDigits) {
				// Width counts digits plus one for the decimal point when there are decimals: 7
				// integer and 2 decimal digits give 7 + 2 + 1 = 10, while 5 and 0 give 5.
				quantityColumnWidth = integerDigits + decimalDigits + (decimalDigits > 0 ? 1 : 0);
				schedulingTablePanels.setQuantityDocuments(integerDigits, decimalDigits);
				// The shared shipment window column width is recomputed from both stored widths,
				// so a change to either preference can widen or narrow it.
				schedulingTablePanels.setShipmentWindowColumnWidth(getShipmentWindowColumnWidth());
				shipmentDetailsTablePanel.setQuantityDocuments(integerDigits, decimalDigits);				
				shipmentDetailsTablePanel.setQuantityColumnWidth(quantityColumnWidth);
			}
		};
		// Unlike the quantity listener, this one updates only the scheduling tables, not the
		// details panel.
		percentPreferenceListener = new PreferenceChangedListener() {
			public void preferenceChanged(int integerDigits, int decimalDigits) {
				percentColumnWidth = integerDigits + decimalDigits + (decimalDigits > 0 ? 1 : 0);				
				schedulingTablePanels.setPercentDocuments(integerDigits, decimalDigits);
				schedulingTablePanels.setShipmentWindowColumnWidth(getShipmentWindowColumnWidth());
			}
		};
		new EDTRunner() {

			public void action() {
				initGUI();
			}
		}.doAction();
	}

	/**
	 * Returns the larger of the two widths: quantity 10 and percent 5 give 10, and both start at 0
	 * until a listener fires.
	 */
	private int getShipmentWindowColumnWidth() {
		return quantityColumnWidth > percentColumnWidth ? quantityColumnWidth : percentColumnWidth;
	}
		
	private void initGUI(){
		filterPanel = new ShippingSchedulerFilterPanel(shippingSchedulerTask);
		filterPanel.add(new ShippingSchedulerFilterPanel.FilterPanelListener() {			
			public void filterData(FilterData filterData) {
				shippingSchedulerTask.loadShippingSchedule(filterData);
			}
		});
		schedulingTablePanels = new SchedulingTablePanels(shippingSchedulerTask);
		shipmentDetailsTablePanel = new ShipmentDetailsTablePanel();
		// Registering the details panel as a click listener is what links a clicked shipment
		// window in the tables to the details view.
		schedulingTablePanels.addShipmentWindowClickedListener(shipmentDetailsTablePanel);
		// These three descriptors are what getViewDescriptors hands out; before initGUI runs it
		// returns null.
		views = new ViewDescriptor[3];
		views[0] = new ViewDescriptor("filterPanel", UI_TEXT.getString("filterPanel"),filterPanel,
				ViewDescriptor.LOCATION_WEST,
				"floatable=false;autohide=true;closeable=false;maximizable=false;");
		views[1] = new ViewDescriptor("schedulingTablePanels", UI_TEXT.getString("shippingSchedule"),schedulingTablePanels,
				ViewDescriptor.LOCATION_MAIN,
				"resize=0.85;floatable=false;closeable=false;");	
		views[2] = new ViewDescriptor("Shipment Details", UI_TEXT.getString("shipmentDetails"),shipmentDetailsTablePanel,		
				ViewDescriptor.LOCATION_WEST,
				"floatable=false;autohide=true;closeable=false;maximizable=false;");
	}
	
	public void exit() {
		filterPanel.cleanupListeners();
		schedulingTablePanels.cleanUpListeners();
	}
	
	/**
	 * Toggles the filter and table panels together through EDTRunner; the details panel is not
	 * touched here.
	 */
	public void setEnabled(final boolean enabled){
		new EDTRunner(){
			public void action(){
				filterPanel.setEnabled(enabled);
				schedulingTablePanels.setEnabled(enabled);
				setCursor(Cursor.getPredefinedCursor(enabled ? Cursor.DEFAULT_CURSOR :
					Cursor.WAIT_CURSOR));
			}
		}.doAction();		
	}	
	

	public ViewDescriptor[] getViewDescriptors() {
		return views;
	}
	
	
	/**
	 * The table panels object serves both as this data model wrapper and, below, as the toolbar
	 * listener.
	 */
	public CmsDataModelWrapper getShippingStatusDataModelWrapper() {
		return schedulingTablePanels;
	}

	public CmsDataModelWrapper getProgressTotalsDataModelWrapper() {
		return schedulingTablePanels.getProgressTotalsWrapper();
	}
	
	public ShippingSchedulerToolbarListener getToolBarListener() {		
		return schedulingTablePanels;
	}

	public PreferenceChangedListener getQuantityPreferenceListener() {
		return quantityPreferenceListener;
	}

	public PreferenceChangedListener getPercentPreferenceListener() {
		return percentPreferenceListener;
	}	
	
}
