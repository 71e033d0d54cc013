/*
 * Groups problem, solution and timesheet notes into a three-tab pane, each tab being a notes
 * component that the component factory builds from its model and the controller. The constructor
 * builds all three components, then init assembles the tabs. As a maintenance-mode listener, the
 * panel turns editing of the problem and solution notes on or off as the mode changes, while the
 * timesheet notes stay read-only.
 */
package com.cms.plugin.servicetickets.ui.notes;

import com.cms.common.ui.component.CmsTabbedPane;
import com.cms.common.ui.component.InsetPanel;
import com.cms.plugin.data.notes.NotesComponent;
import com.cms.plugin.servicetickets.ServiceTicketsTaskController;
import com.cms.plugin.servicetickets.models.notes.ServiceTicketNotesModel;
import com.cms.plugin.servicetickets.ui.MaintenanceModeListener;
import com.cms.plugin.servicetickets.ui.ServiceTicketComponentFactory;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

public class ServiceTicketNotesPanel extends InsetPanel implements MaintenanceModeListener {

	private CmsTabbedPane tabbedPane;
	
	private NotesComponent problemNotepad;
	private NotesComponent solutionNotepad;
	private NotesComponent timesheetNotepad;
	
	
	public ServiceTicketNotesPanel(
			ServiceTicketNotesModel problemModel,
			ServiceTicketNotesModel solutionModel,
			ServiceTicketNotesModel timesheetModel,
			ServiceTicketsTaskController controller){
		
		problemNotepad = ServiceTicketComponentFactory.getServiceTicketNotesComponent(problemModel,
				true, controller);
		
		solutionNotepad = ServiceTicketComponentFactory.getServiceTicketNotesComponent(solutionModel,
				true, controller);
		
		// Built with false rather than true like the other two, and made read-only straight away.
		timesheetNotepad = ServiceTicketComponentFactory.getServiceTicketNotesComponent(timesheetModel,
				false, controller);
		// setEditable never touches this component, so no mode change makes timesheet notes
		// editable.
		timesheetNotepad.setUIEditable(false);
				
		
		init();
	}
	
	public void init(){
		tabbedPane = new CmsTabbedPane();
		
		ResourceBundle bundle = ServiceTicketsTaskController.getBundle();
		
		// Tab titles come from bundle keys, and the order of addTab calls fixes the tab order:
		// problem, solution, timesheet.
		tabbedPane.addTab(bundle.getString("problemNotepad"), problemNotepad);
		tabbedPane.addTab(bundle.getString("solutionNotepad"), solutionNotepad);
		tabbedPane.addTab(bundle.getString("timesheetNotepad"), timesheetNotepad);
		
		setLayout(new BorderLayout());
		// NORTH gives the tabs their preferred height instead of stretching them to fill the
		// panel.
		add(tabbedPane, BorderLayout.NORTH);
	}
	
	
	/**
	 * Only the problem and solution notepads follow the flag.
	 */
	private void setEditable(boolean editable){
		problemNotepad.setUIEditable(editable);
		solutionNotepad.setUIEditable(editable);
	}
	
	/* (non-Javadoc)
	 * @see com.cms.plugin.servicetickets.ui.MaintenanceModeListener#setMaintenanceMode(int)
	 */
	public void setMaintenanceMode(int maintenanceMode) {
		// only maintenance mode 1 makes the notes editable
		setEditable( (maintenanceMode == MAINTENANCE_MODE) );
	}

}
