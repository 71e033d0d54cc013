/*
 * Shows solution and timesheet notes in two tabs placed at the top, both built by the component
 * factory with the true flag. setEditable switches editing for both together and may be called
 * from any thread.
 */
package com.cms.plugin.servicetickets.ui.notes;

import com.cms.common.ui.component.CmsTabbedPane;
import com.cms.common.ui.component.InsetPanel;
import com.cms.plugin.data.notes.NotesComponent;
import com.cms.plugin.servicetickets.ServiceTicketsTaskController;
import com.cms.plugin.servicetickets.models.notes.ServiceTicketNotesModel;
import com.cms.plugin.servicetickets.ui.ServiceTicketComponentFactory;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class WorkHistoryNotesPanel extends InsetPanel {
	private CmsTabbedPane tabbedPane;
	
	private NotesComponent solutionNotepad;
	private NotesComponent timesheetNotepad;
	
	public WorkHistoryNotesPanel(
			ServiceTicketNotesModel solutionModel,
			ServiceTicketNotesModel timesheetModel,
			ServiceTicketsTaskController controller){
		
		solutionNotepad = ServiceTicketComponentFactory.getServiceTicketNotesComponent(solutionModel,
				true, controller);
		
		timesheetNotepad = ServiceTicketComponentFactory.getServiceTicketNotesComponent(timesheetModel,
				true, controller);
		
		init();
	}

	public void init(){
		tabbedPane = new CmsTabbedPane();
		tabbedPane.setTabPlacement(SwingConstants.TOP);
		
		ResourceBundle bundle = ServiceTicketsTaskController.getBundle();
		
		tabbedPane.addTab(bundle.getString("solutionNotepad"), solutionNotepad);
		tabbedPane.addTab(bundle.getString("timesheetNotepad"), timesheetNotepad);
		
		setLayout(new BorderLayout());
		// NORTH keeps the tab pane at its preferred height.
		add(tabbedPane, BorderLayout.NORTH);
	}

	
	public void setEditable(final boolean isEditable){
		
		// On the event thread the change applies at once; otherwise the method reschedules itself
		// with invokeLater, and that second call takes this branch. A call made off the event
		// thread therefore returns before the change is applied.
		if(SwingUtilities.isEventDispatchThread()){
			solutionNotepad.setUIEditable(isEditable);
			timesheetNotepad.setUIEditable(isEditable);
		}else{
			SwingUtilities.invokeLater(new Runnable(){
				public void run(){
					setEditable(isEditable);
				}
			});
		}
	}

}
