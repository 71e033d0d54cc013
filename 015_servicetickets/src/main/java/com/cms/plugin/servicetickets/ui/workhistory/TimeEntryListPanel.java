/*
 * Stacks a time-entry header above a time-entry table and gives callers one object to work with.
 * The constructor builds the header at once, then places it north with the table in the center.
 * Later model changes reach both children through setTimeEntryList. Listener registration,
 * selection and table access are passed straight to the table panel, so callers never need to
 * touch it.
 */
package com.cms.plugin.servicetickets.ui.workhistory;

import com.cms.common.ui.component.CmsTable;
import com.cms.common.ui.component.CmsTableSelectionListener;
import com.cms.common.ui.component.InsetPanel;
import com.cms.plugin.servicetickets.ServiceTicketsTaskController;
import com.cms.plugin.servicetickets.models.workHistory.TimeEntryList;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.SwingUtilities;
import javax.swing.event.TableModelListener;

public class TimeEntryListPanel extends InsetPanel {	
	
	private TimeEntryList dataModel;
	private TimeEntryListHeaderPanel headerPanel;
	private TimeEntryListTablePanel tablePanel;
	
	private static ResourceBundle uiText;
	
	
	public TimeEntryListPanel(TimeEntryList dataModel){
		this.dataModel = dataModel;
		uiText = ServiceTicketsTaskController.getBundle();
		headerPanel = new TimeEntryListHeaderPanel(dataModel);
		headerPanel.build();
		
		tablePanel = new TimeEntryListTablePanel(dataModel);
		
		setLayout(new BorderLayout());
		add(headerPanel,BorderLayout.NORTH);
		add(tablePanel, BorderLayout.CENTER);
	}		
		
	/**
	 * Both children must get the new list, or the header's total and the table rows would describe
	 * different lists.
	 */
	public void setTimeEntryList(TimeEntryList dataModel){
		headerPanel.setTimeEntryList(dataModel);
		tablePanel.setTimeEntryList(dataModel);		
	}

	@Override
	public void setEnabled(final boolean enabled) {
		// Enabling/disabling the table is not implemented; the posted task does nothing.
		SwingUtilities.invokeLater(new Runnable() {					
			@Override
			public void run() {
			}
		});		
	}
	
	public void addTableModelListener(TableModelListener listener){
		tablePanel.addTableModelListener(listener);
	}
	
	public void removeTableModelListener(TableModelListener listener){
		tablePanel.removeTableModelListener(listener);
	}
	
	public void addTableSelectionListener(CmsTableSelectionListener listener){
		tablePanel.addTableSelectionListener(listener);
	}
	
	public void removeTableSelectionListener(CmsTableSelectionListener listener){
		tablePanel.removeTableSelectionListener(listener);
	}	
	
	/**
	 * Returns null when no row is selected, as the table panel does.
	 */
	public TimeEntryList.Entry getSelectedEntry(){
		return tablePanel.getSelectedEntry();
	}
	
	public CmsTable getTable(){
		return tablePanel.getTable();
	}
}
