/*
 * Stacks a work-history header above a recorded-material table and forwards listener registration,
 * selection and table access to the table panel, so callers deal with a single component.
 * setRecordedMaterialList swaps the shown list in both halves together.
 */
package com.cms.plugin.servicetickets.ui.workhistory;

import com.cms.common.ui.component.CmsTable;
import com.cms.common.ui.component.CmsTableSelectionListener;
import com.cms.common.ui.component.InsetPanel;
import com.cms.plugin.servicetickets.ServiceTicketsTaskController;
import com.cms.plugin.servicetickets.models.workHistory.RecordedMaterialList;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.util.ResourceBundle;

import javax.swing.SwingUtilities;
import javax.swing.event.TableModelListener;

public class RecordedMaterialListPanel extends InsetPanel  {

	private static ResourceBundle uiText;

	private WorkHistoryHeaderPanel headerPanel;
	private RecordedMaterialListTablePanel tablePanel;

	public RecordedMaterialListPanel(RecordedMaterialList dataModel) {
		uiText = ServiceTicketsTaskController.getBundle();
		headerPanel = new WorkHistoryHeaderPanel(dataModel.getWorkHistory());
		// build() runs before the header is added, so the header already has its components when
		// it enters the border layout.
		headerPanel.build();
		tablePanel = new RecordedMaterialListTablePanel(dataModel);
		setLayout(new BorderLayout());
		add(headerPanel, BorderLayout.NORTH);
		add(tablePanel, BorderLayout.CENTER);
	}

	public void setRecordedMaterialList(RecordedMaterialList model) {
		headerPanel.setServiceTicketWorkHistory(model.getWorkHistory());
		tablePanel.setRecordedMaterialList(model);
	}
	
	/**
	 * Only the cursor changes: it becomes the wait cursor while disabled. Child components keep
	 * their own enabled state. The change is posted with invokeLater so it runs on the event
	 * thread even when called from elsewhere.
	 */
	public void setEnabled(final boolean enabled) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (enabled) {
					setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				} else {
					setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				}
			}
		});
	}

	public void addTableModelListener(TableModelListener l) {
		tablePanel.addTableModelListener(l);
	}

	public void removeTableModelListener(TableModelListener l) {
		tablePanel.removeTableModelListener(l);
	}

	public void addTableSelectionListener(CmsTableSelectionListener l) {
		tablePanel.addTableSelectionListener(l);
	}

	public void removeTableSelectionListener(CmsTableSelectionListener l) {
		tablePanel.removeTableSelectionListener(l);
	}
	
	/**
	 * Returns null when no row is selected.
	 */
	public RecordedMaterialList.Entry getSelectedEntry(){
		return tablePanel.getSelectedEntry();
	}
	
	public CmsTable getTable(){
		return tablePanel.getTable();
	}
	
	

}
