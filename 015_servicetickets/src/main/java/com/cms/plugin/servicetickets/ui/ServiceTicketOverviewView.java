/*
 * Lays out one service ticket as a header summary above a tabbed pane of nine detail panels, each
 * wrapped in a scroll pane. The header, service item panel and audit history panel are built here
 * from the ServiceTicketOverview. The other six panels are passed in and kept as fields, so the
 * tabs show the same instances the caller holds. Tab indexes follow the order of the addTab calls,
 * and the service item tab is index 0. displayTabForEditing locks the pane to one tab during an
 * edit, and enableAllTabs releases it afterwards.
 */
package com.cms.plugin.servicetickets.ui;

import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.common.ui.component.CmsTabbedPane;
import com.cms.plugin.servicetickets.ServiceTicketsTaskController;
import com.cms.plugin.servicetickets.models.ServiceTicketOverview;
import com.cms.plugin.servicetickets.ui.accesshours.AccessHoursPanel;
import com.cms.plugin.servicetickets.ui.audithistory.AuditHistoryListPanel;
import com.cms.plugin.servicetickets.ui.billing.BillingSummaryPanel;
import com.cms.plugin.servicetickets.ui.item.ServiceItemPanel;
import com.cms.plugin.servicetickets.ui.location.LocationPanel;
import com.cms.plugin.servicetickets.ui.notes.ServiceTicketNotesPanel;
import com.cms.plugin.servicetickets.ui.scheduledevent.ScheduledEventListPanel;
import com.cms.plugin.servicetickets.ui.skills.SkillsListTablePanel;
import com.cms.plugin.servicetickets.ui.tasks.ServiceDetailListTablePanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * View for a summary of a service ticket.
 * <pre>
 * Contains a header of basic service ticket data and tabs
 * of more detailed information about the ticket.
 * </pre>
 */
public class ServiceTicketOverviewView extends CmsPanel {
	
	/**
	 * Static, so all instances share it, and each constructor reassigns it from the controller's
	 * bundle; every tab title is read through it.
	 */
	private static ResourceBundle uiText;
	
	private ServiceTicketHeaderSummaryView header;
	/**
	 * Each tab component is a CmsScrollPane whose view is the panel itself, and
	 * displayTabForEditing depends on that shape.
	 */
	private CmsTabbedPane overviewTabs;

	private ServiceItemPanel serviceItemPanel;
	
	private LocationPanel locationPanel;
	private AccessHoursPanel accessHoursPanel;
	private SkillsListTablePanel skillsListPanel;
	
	private ServiceDetailListTablePanel serviceDetailListPanel;
	
	private ScheduledEventListPanel scheduledEventListPanel;
	
	private BillingSummaryPanel billingSummaryPanel;
	private AuditHistoryListPanel auditHistoryListPanel;
	private ServiceTicketNotesPanel notesPanel;
	
	
	
	public ServiceTicketOverviewView(ServiceTicketOverview serviceTicketOverview, ButtonBar buttonBar,
									LocationPanel locationPanel, AccessHoursPanel accessHoursPanel, 
									SkillsListTablePanel skillsListPanel, ScheduledEventListPanel scheduledEventListPanel,
									BillingSummaryPanel billingSummaryPanel, ServiceDetailListTablePanel serviceDetailListPanel,
									ServiceTicketNotesPanel notesPanel) 
	{
		
		super();
		
		// Must be loaded before the addTab calls below read their titles; a missing key throws
		// MissingResourceException.
		uiText = ServiceTicketsTaskController.getBundle();
		
		
		
		header = new ServiceTicketHeaderSummaryView(serviceTicketOverview.getServiceTicket(), buttonBar);
		serviceItemPanel = new ServiceItemPanel(serviceTicketOverview.getServiceItem()); 
		
		overviewTabs = new CmsTabbedPane();
		overviewTabs.setName("ServiceTicketOverviewView.overviewTabs");
		overviewTabs.setBorder(CmsUIDefaults.getViewBorder());

		// First tab, index 0, the one reset returns to.
		overviewTabs.addTab(uiText.getString("serviceItem"), createTabComponent(serviceItemPanel));
		
		this.locationPanel = locationPanel;
		overviewTabs.addTab(uiText.getString("location"), createTabComponent(this.locationPanel));
		
		this.accessHoursPanel = accessHoursPanel;
		overviewTabs.addTab(uiText.getString("accessHours"), createTabComponent(this.accessHoursPanel));

		this.skillsListPanel = skillsListPanel;
		overviewTabs.addTab(uiText.getString("skills"), createTabComponent(this.skillsListPanel));

		this.serviceDetailListPanel = serviceDetailListPanel;
		overviewTabs.addTab(uiText.getString("details"), createTabComponent(this.serviceDetailListPanel));
		
		this.scheduledEventListPanel = scheduledEventListPanel;
		overviewTabs.addTab(uiText.getString("schedule"), createTabComponent(this.scheduledEventListPanel));

		
		this.billingSummaryPanel = billingSummaryPanel;
		overviewTabs.addTab(uiText.getString("billing"),createTabComponent(this.billingSummaryPanel));
		
		// Of the tabs, only the audit history panel is built here rather than passed in.
		auditHistoryListPanel = new AuditHistoryListPanel(serviceTicketOverview.getAuditHistoryList());
		overviewTabs.addTab(uiText.getString("auditHistory"), createTabComponent(auditHistoryListPanel));
		
		this.notesPanel = notesPanel;
		overviewTabs.addTab(uiText.getString("notes"), createTabComponent(notesPanel));

		
		// The header stays fixed at the top while the tabbed pane takes the remaining space, so
		// the header is visible whichever tab is selected.
		setLayout(new BorderLayout());
		add(header, BorderLayout.NORTH);
		add(overviewTabs, BorderLayout.CENTER);
		
	}
	

	/**
	 * Creates a viewport and scrollpane to embed a panel in
	 * a tab.
	 * 
	 * @param component the panel to add to the tab.
	 */
	private Component createTabComponent(JComponent component) {
		
		CmsScrollPane scrollPane = new CmsScrollPane();
		scrollPane.setViewportView(component);
		// Copies the panel's preferred size at wrapping time, so the tab asks for room to show the
		// whole panel; if the panel later grows, the scroll pane keeps this size and scrolls.
		scrollPane.setPreferredSize(component.getPreferredSize());
		
		return scrollPane;

	}
	
	
	/**
	 * Get the header summary panel for buttons and bindings.
	 */
	public ServiceTicketHeaderSummaryPanel getHeaderSummaryPanel() {
		return header.getServiceTicketHeaderSummaryPanel();
	}
	
	
	
	/**
	 * Display a tab for editing and disable all others.
	 */
	public void displayTabForEditing(Component editPanel) {
		
		// The identity check compares the panel inside the scroll pane from createTabComponent
		// at each index with editPanel.
		for (int ii = 0; ii < overviewTabs.getTabCount(); ii ++) {
			
			// Tab components come from createTabComponent, so the panel is found one level down,
			// in the viewport.
			Component tabComponent = overviewTabs.getComponentAt(ii);
			if (tabComponent instanceof CmsScrollPane) {
				tabComponent = ((CmsScrollPane) tabComponent).getViewport().getView();
			}
			
			// This is an identity check, so editPanel must be the very instance that was added. If
			// it matches no tab, every tab ends up disabled. Unlike enableAllTabs, this runs at
			// once on the caller's thread.
			if (tabComponent == editPanel) {
				// Enable the edit panel
				overviewTabs.setEnabledAt(ii, true);
			} else {
				// disable other tabs.
				overviewTabs.setEnabledAt(ii, false);
			}
			
		}
		
	}
	
	
	
	/**
	 * Enable all tabs.
	 */
	public void enableAllTabs() {
		
		// The work is queued on the event thread. A displayTabForEditing call that runs before
		// this task is undone by it, because every tab ends up enabled.
		SwingUtilities.invokeLater(new Runnable() {
			
			@Override
			public void run() {
				
				for (int ii = 0; ii < overviewTabs.getTabCount(); ii ++) {
					
					overviewTabs.setEnabledAt(ii, true);
					
				}				
				
			}
		});
		
	}

	/**
	 * Reset the tab pane to start at the first tab.
	 */
	public void reset() {
		
		// Selects the service item tab; there are always nine tabs after construction, so index 0
		// exists.
		overviewTabs.setSelectedIndex(0);
		
	}

	
	/**
	 * Get a reference to the notes panel.
	 */
	public ServiceTicketNotesPanel getNotesPanel() {
		// The same instance that was passed to the constructor and is shown in the notes tab.
		return notesPanel;
	}
	

	
}
