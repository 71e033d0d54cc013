/*
 * Shows a scheduled-event list in a table built by the component factory and handed to the
 * AbstractTablePanel superclass. This class supplies the column-preference setup and maps the
 * selected row back to its event.
 */
package com.cms.plugin.servicetickets.ui.scheduledevent;

import com.cms.common.ui.preferences.TablePreferences;
import com.cms.plugin.servicetickets.models.ServiceTicketScheduledEvent;
import com.cms.plugin.servicetickets.models.ServiceTicketScheduledEventList;
import com.cms.plugin.servicetickets.models.ServiceTicketScheduledEventListTableModel;
import com.cms.plugin.servicetickets.ui.AbstractTablePanel;
import com.cms.plugin.servicetickets.ui.ServiceTicketComponentFactory;

public class ScheduledEventListPanel extends AbstractTablePanel {

	public ScheduledEventListPanel(ServiceTicketScheduledEventList eventList){
		super(ServiceTicketComponentFactory.getScheduledEventListTable(eventList));
	}
	
	/* (non-Javadoc)
	 * @see com.cms.plugin.servicetickets.ui.AbstractTablePanel#initColumnSizes()
	 */
	protected void initColumnSizes() {
		// The cast assumes the table's UI preferences are a TablePreferences.
		TablePreferences uiPreferences = (TablePreferences) getTable().getUIPreferences();
		
		// The keys and class are set before load, so load reads the stored width, order and filter
		// under these keys for this class.
		uiPreferences.setWidthPreferenceKey("recordedLabour_width");
		uiPreferences.setOrderPreferenceKey("recordedLabour_order");
		uiPreferences.setFilterPreferenceKey("recordedLabour_filter");
		uiPreferences.setClassForPreferences(getClass());
		
		uiPreferences.load();
	}

	/**
	 * @return the selected scheduled event entry
	 */
	public ServiceTicketScheduledEvent getSelectedEntry(){
		int row = super.getTable().getSelectedRow();
		// getSelectedRow returns -1 when no row is selected, and the method then returns null.
		if(row != -1){
			// The view row index is passed to the model unchanged.
			return ((ServiceTicketScheduledEventListTableModel) super.getTable().getModel()).getSelectedEntry(row);
		}else{
			return null;
		}
	}

}
