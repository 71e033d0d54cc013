/*
 * Builds a two-tab view for one work history. The summary tab is built here from the given model,
 * and the notes tab arrives already created. The tab titles come from the bundle keys summary and
 * notes, in that order.
 */
package com.cms.plugin.servicetickets.ui.workhistory;

import com.cms.common.ui.component.CmsTabbedPane;
import com.cms.common.ui.component.InsetPanel;
import com.cms.plugin.servicetickets.ServiceTicketsTaskController;
import com.cms.plugin.servicetickets.models.workHistory.ServiceTicketWorkHistory;
import com.cms.plugin.servicetickets.ui.notes.WorkHistoryNotesPanel;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

/**
 * Used to display the overview of work history associated with a service
 * ticket, as a summary tab (header info and reporting summary) and a notes tab.
 */
public class WorkHistoryOverviewPanel extends InsetPanel {
	private ServiceTicketWorkHistory dmWorkHistory;
	private CmsTabbedPane tabs;
	private WorkHistoryReportingSummaryPanel summaryPanel;	
	private WorkHistoryNotesPanel notesPanel;	
	private ResourceBundle uiText;
	
	public WorkHistoryOverviewPanel(ServiceTicketWorkHistory dmWorkHistory, WorkHistoryNotesPanel notesPanel){
		this.dmWorkHistory = dmWorkHistory;
		setLayout(new BorderLayout());
		
		uiText = ServiceTicketsTaskController.getBundle();
		
		summaryPanel = new WorkHistoryReportingSummaryPanel(dmWorkHistory);
		summaryPanel.build();
		
		this.notesPanel = notesPanel;
		
		tabs = new CmsTabbedPane();
		tabs.addTab(uiText.getString("summary"), summaryPanel);		
		tabs.addTab(uiText.getString("notes"), notesPanel);
		
		
		add(tabs, BorderLayout.CENTER);
		
	}
	
	/**
	 * Only the notes tab becomes editable. The summary panel shows labels and disabled check
	 * boxes, so this flag does not reach it.
	 */
	public void setIsMaintenanceAllowed(boolean isMaintenanceAllowed){
		notesPanel.setEditable(isMaintenanceAllowed);
	}
}
