/*
 * Shows a work-order table in a scroll pane that accepts drops, restores the table's column
 * preferences, and reacts to the white board's view updates. On refresh it pushes the resource
 * selection into the table, collects the distinct work-order numbers planned on those resources,
 * and asks the table model whether they need a new work-order list; if so, it dispatches a
 * scheduler request. Listener registration and color-coding changes are forwarded to the table.
 */
package com.cms.plugin.scheduler52.ui;

import com.cms.common.resource.BasicResource;
import com.cms.common.resource.BasicResourceList;
import com.cms.common.scheduler_refactored.models.SelectorListener;
import com.cms.common.scheduler_refactored.models.ViewUpdateListener;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.common.ui.component.table.SortFilterTableModel;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.common.ui.preferences.TablePreferences;
import com.cms.common.ui.preferences.UIPreferencesManager;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.production.SchedulerRequestFactory;
import com.cms.production.core.WhiteBoardResource;
import com.cms.production.models.ColorCodingModeListener;
import com.cms.production.models.WorkOrderFocusListener;
import com.cms.production.ui.WorkOrderTableModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.dnd.DropTarget;
import java.util.ArrayList;
import java.util.prefs.Preferences;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class WorkOrderSelectorPanel extends CmsPanel implements ViewUpdateListener,
																ColorCodingModeListener {
	
	private static Logger logger = LogManager.getLogger(WorkOrderSelectorPanel.class);

	private WorkOrderTable workOrderTable;
	
	public WorkOrderSelectorPanel() {
		setLayout(new BorderLayout());
		// A minimum height of zero lets the docked area collapse vertically while width stays at
		// least 800.
		setPreferredSize(new Dimension(800,190));
		setMinimumSize(new Dimension(800,0));

		init();
	}
	
	private void init() {
		workOrderTable = new WorkOrderTable(5);
		// Must follow table creation, because it reads and registers the table's preferences.
		loadPreferences();
		CmsScrollPane workOrderSP = new CmsScrollPane( workOrderTable );
		workOrderSP.setMinimumSize( new Dimension(0,0));
		// The DropTarget attaches itself to the scroll pane with the table as its listener, so
		// drops anywhere on the scroll area go to the table.
		new DropTarget(workOrderSP, workOrderTable);
		add( workOrderSP, BorderLayout.CENTER );
	}

	private void loadPreferences() {
		TablePreferences preferences = (TablePreferences)workOrderTable.getUIPreferences();
		Preferences prefs = Preferences.userNodeForPackage(this.getClass());
		// Updates a stored column order that lacks column 10: for example "0,1,2" is rewritten as
		// "0,1,2,10,11". When nothing is stored, defaults apply instead.
		String prefStr = prefs.get("wo_table_column_order", null);
		if ( prefStr != null ){
			if ( !prefStr.contains("10,") ){
				prefs.put("wo_table_column_order",prefStr+",10,11");
			}
		}
		// Keys and class must be set before preferences.load() below, which reads them.
		preferences.setWidthPreferenceKey("wo_table_width");
		preferences.setFixedHeightPreferenceKey("wo_table_fixed_height");
		preferences.setOrderPreferenceKey("wo_table_column_order");
		preferences.setClassForPreferences(this.getClass());

		UIPreferencesManager.addComponent("SCHEDULER", workOrderTable);
		
		preferences.load();
		// Defaults apply only where no stored preference exists, so the user's saved widths and
		// heights win.
		if ( !preferences.hasColumnWidthPreference() ) {
			workOrderTable.setDefaultWidths();
		}
		if ( !preferences.hasFixedRowHeightPreference() ) {
			workOrderTable.setDefaultHeight();
		}
		workOrderTable.setRenderer();		
		
	}

	/**
	 * Unwraps the sort/filter wrapper to reach the underlying model; it throws ClassCastException
	 * if the table's model is not built that way.
	 */
	public WorkOrderTableModel getWorkOrderTableModel() {
		return (WorkOrderTableModel)
			((SortFilterTableModel)workOrderTable.getModel()).getTableModel();
	}
	
	public WorkOrderFocusListener getWorkOrderFocusListener(){
		return workOrderTable;
	}
	
	public void removeResource(BasicResource br){
		workOrderTable.removeWhiteBoardResource(br);
	}

	/**
	 * Updates the table selection first, then sends the work-order list request only if the model
	 * says it is needed.
	 */
	public void refresh(BasicResourceList list, BasicResourceList productionList) {
		workOrderTable.updateResourceSelection(list);
		if (checkWoList(list)){
			Request request =  SchedulerRequestFactory.getGetWorkOrderListRequest(SelectorFactory.SCHEDULER);
			// The scheduler's request listener is notified before the request is dispatched.
			SelectorFactory.getRequestListener(SelectorFactory.SCHEDULER).sendRequest(1);
			RequestResponseDispatcher.dispatchRequest(request);
		}
	}

	/**
	 * Casts each resource to WhiteBoardResource and keeps work-order numbers in first-seen order
	 * without duplicates; an empty resource list passes an empty list to the model.
	 */
	private boolean checkWoList(BasicResourceList resourceList) {
		ArrayList<String> woList = new ArrayList<String>();
		for (int i = 0; i < resourceList.getDataCount(); i++) {
			WhiteBoardResource wbResource = (WhiteBoardResource) resourceList.getBasicResource(i);
			for (int l = 0; l < wbResource.getPlannedProductionCount(); l++) {
				String woNumber = wbResource.getPlannedProduction(l).getWoNumber();
				if (!woList.contains(woNumber)) {
					woList.add(woNumber);
				}
			}
		}
		WorkOrderTableModel workOrderTableModel = getWorkOrderTableModel();
		return workOrderTableModel.checkWorkOrderList(woList, resourceList);

	}

	public void addSelectorListener( SelectorListener listener ) {
		workOrderTable.addSelectorListener( listener );
	}
	
	public void removeSelectorListener( SelectorListener listener ) {
		workOrderTable.removeSelectorListener( listener );
	}
	
	public void addWorkOrderFocusListener( WorkOrderFocusListener listener ) {
		workOrderTable.addWorkOrderFocusListener( listener );
	}
	
	public void removeWorkOrderFocusListener( WorkOrderFocusListener listener ) {
		workOrderTable.removeWorkOrderFocusListener( listener );
	}

	public void colorCodingModeUpdate(int colorCodingMode) {
		workOrderTable.updateColorCodingMode(colorCodingMode);
	}

}
