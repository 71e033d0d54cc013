/*
 * Lays out a service detail view with a caller-supplied summary panel across the top and a tabbed
 * area below it that holds the material list and the notes component. Listener registration, the
 * selected entry and the table are passed straight through to the material list panel, so callers
 * can work with this panel alone. setEnabled may be called from any thread and shows a wait cursor
 * while the view is disabled.
 */
package com.cms.plugin.servicetickets.ui.tasks;

import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsTabbedPane;
import com.cms.common.ui.component.CmsTable;
import com.cms.common.ui.component.CmsTableSelectionListener;
import com.cms.plugin.data.notes.NotesComponent;
import com.cms.plugin.servicetickets.ServiceTicketsTaskController;
import com.cms.plugin.servicetickets.models.ServiceDetailMaterial;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelListener;

public class ServiceDetailOverviewPanel extends CmsPanel {
	private JPanel detailSummary;
	private ServiceDetailMaterialListPanel listPanel;

	/**
	 * Shared by all instances and reassigned from the controller's bundle each time one is
	 * constructed.
	 */
	private static ResourceBundle uiText;

	public ServiceDetailOverviewPanel(JPanel detailSummary, ServiceDetailMaterialListPanel listPanel, NotesComponent serviceDetailNotes) {
		uiText = ServiceTicketsTaskController.getBundle();

		// Layout/GUI
		setLayout(new BorderLayout());

		this.detailSummary = detailSummary;
		this.listPanel = listPanel;

		CmsTabbedPane tabs = new CmsTabbedPane();
		tabs.setName("ServiceDetailOverviewPanel.tabs");
		tabs.setBorder(CmsUIDefaults.getViewBorder());

		// Tab titles come from the bundle keys "material" and "notes", and the list panel becomes
		// the first tab.
		tabs.addTab(uiText.getString("material"), listPanel);
		tabs.addTab(uiText.getString("notes"), serviceDetailNotes);

		add(detailSummary, BorderLayout.NORTH);
		add(tabs, BorderLayout.CENTER);
	}

	public void addTableModelListener(TableModelListener listener) {
		listPanel.addTableModelListener(listener);
	}

	public void removeTableModelListener(TableModelListener listener) {
		listPanel.removeTableModelListener(listener);
	}

	public void addTableSelectionListener(CmsTableSelectionListener listener) {
		listPanel.addTableSelectionListener(listener);
	}

	public void removeTableSelectionListener(CmsTableSelectionListener listener) {
		listPanel.removeTableSelectionListener(listener);
	}

	public ServiceDetailMaterial getSelectedEntry() {
		return listPanel.getSelectedEntry();
	}

	/**
	 * Off the event dispatch thread the call reposts itself through invokeLater, so the cursor and
	 * the list panel only ever change on that thread. Only the cursor and the material list react;
	 * the summary and the notes keep their state.
	 */
	public void setEnabled(final boolean enabled) {
		if (SwingUtilities.isEventDispatchThread()) {
			setCursor(enabled ? Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR) : Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			listPanel.setEnabled(enabled);
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					setEnabled(enabled);
				}
			});
		}
	}

	public CmsTable getTable() {
		return listPanel.getTable();
	}

}
