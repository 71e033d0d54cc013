/*
 * Lays out a whiteboard of planned production above a table of available capacity time ranges,
 * with a work order sequence details panel to the right. The details panel and an internal
 * listener both follow whiteboard events, and the internal listener only records the last
 * production selected. Callers fill the time range table through the exposed data model wrapper
 * and watch its selections. They then read the selected range and production as a pair; the pop-up
 * menu appears only when both are set. enableUI and the pop-up run their Swing work through
 * EDTRunner, so callers on other threads may use them.
 */
package com.cms.plugin.repetitive.util.capacityconflictmontior.ui;

import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.dates.TimeRange;
import com.cms.common.resource.BasicResource;
import com.cms.common.resource.BasicResourceList;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsSplitPane;
import com.cms.common.ui.component.CmsTable;
import com.cms.common.ui.component.CmsTableSelectionListener;
import com.cms.common.ui.component.TitledTablePanel;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.common.ui.util.EDTRunner;
import com.cms.plugin.repetitive.models.CapacityManagerTableModel;
import com.cms.plugin.repetitive.util.capacityconflictmontior.tasks.CapacityConflictMonitorTaskController;
import com.cms.production.core.PlannedProduction;
import com.cms.production.core.WhiteBoardResource;
import com.cms.production.core.WorkOrderBOMProblemList;
import com.cms.production.models.WhiteBoardListener;
import com.cms.production.models.WhiteBoardTableModel;
import com.cms.production.ui.WhiteBoardPanel;
import com.cms.production.ui.WorkOrderSequenceDetailsPanel;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Point;
import java.util.ResourceBundle;

import javax.swing.JPopupMenu;
import javax.swing.table.TableColumnModel;

public class CapacityConflictWhiteBoardView extends CmsPanel {

	private WorkOrderSequenceDetailsPanel detailsPanel;
	private WhiteBoardPanel wbp;
	private CapacityManagerTableModel availableTimeRangesTableModel;
	private TitledTablePanel availableTimesTablePanel;
	private CmsTable availableTimesTable;
	private static final ResourceBundle uiText = CapacityConflictMonitorTaskController.getResourceBundle();

	private PlannedProduction selectedProduction;

	private CmsSplitPane mainSplitPane;

	public CapacityConflictWhiteBoardView(BasicResourceList resourceList, TimeRange horizon){
		super(new BorderLayout());
		// Create local objects
		mainSplitPane = new CmsSplitPane(CmsSplitPane.HORIZONTAL_SPLIT);

		wbp = new WhiteBoardPanel(100, 200, horizon,SelectorFactory.REPETITIVE_SCHEDULER_CONFLICT_MONITOR);

		detailsPanel = new WorkOrderSequenceDetailsPanel(SelectorFactory.REPETITIVE_SCHEDULER, resourceList);

		// Registering the details panel as a whiteboard listener lets it follow whiteboard
		// selections without this class forwarding them.
		wbp.addViewUpdateListener(detailsPanel);
		// Of all the callbacks, this listener acts only on productionSelected and ignores the
		// rest.
		wbp.addViewUpdateListener(new WhiteBoardListener() {
			@Override
			public void resourceSelected(WhiteBoardResource resource) {
			}

			@Override
			public void removeResource(BasicResource resource) {
			}

			@Override
			public void refreshBOMAnalyzerData(WorkOrderBOMProblemList bomProblems) {
			}

			@Override
			public void refresh(BasicResourceList list, BasicResourceList horizon) {
			}

			@Override
			public void productionSelected(PlannedProduction production) {
				// Each selection overwrites the last one; the field stays null until the first
				// selection, which keeps the pop-up menu hidden.
				selectedProduction = production;
			}
		});

		this.availableTimeRangesTableModel = new CapacityManagerTableModel();

		this.availableTimesTablePanel = new TitledTablePanel(uiText.getString("availableCapacity"));
		this.availableTimesTablePanel.setTableModel(availableTimeRangesTableModel);
		this.availableTimesTable = availableTimesTablePanel.getTable();
		final TableColumnModel availableTimesTableColumnModel = availableTimesTable.getColumnModel();

		// Set preferred column widths
		availableTimesTableColumnModel.getColumn(0).setPreferredWidth(200);
		availableTimesTableColumnModel.getColumn(1).setPreferredWidth(200);
		availableTimesTableColumnModel.getColumn(2).setPreferredWidth(100);

		availableTimesTable.setPreferredScrollableViewportRows(5);

		// Apply layout.
		final CmsSplitPane whiteboardSplitPane = new CmsSplitPane(CmsSplitPane.VERTICAL_SPLIT);
		whiteboardSplitPane.setTopComponent(wbp);
		whiteboardSplitPane.setBottomComponent(availableTimesTablePanel);
		whiteboardSplitPane.setOneTouchExpandable(true);
		// As a proportion, this gives the whiteboard 85 percent of the left side's height and the
		// capacity table the remaining 15.
		whiteboardSplitPane.setDividerLocation(.85);		
		
		mainSplitPane.setLeftComponent(whiteboardSplitPane);
		mainSplitPane.setRightComponent(detailsPanel);
		mainSplitPane.setOneTouchExpandable(true);
		// The whiteboard and table column gets 80 percent of the width and the details panel 20.
		mainSplitPane.setDividerLocation(.80);		

		add(mainSplitPane, BorderLayout.CENTER);
		revalidate();
	}

	// PUBLICS
	public WhiteBoardTableModel getWhiteBoardTableModel() {
		return wbp.getWhiteBoardModel();
	}

	public void addWhiteBoardListener(WhiteBoardListener WhiteBoardListener) {
		wbp.addViewUpdateListener(WhiteBoardListener);
	}

	public void removeWhiteBoardViewListener(WhiteBoardListener WhiteBoardListener) {
		wbp.removeViewUpdateListener(WhiteBoardListener);
	}

	/**
	 * Callers load the available time ranges through this wrapper; the table shows whatever rows
	 * it holds.
	 */
	public CmsDataModelWrapper getAvailableTimesDataModelWrapper() {
		return this.availableTimeRangesTableModel;
	}

	private void rescheduleProduction(String productionName) {
	}

	public void addAvailableTimesTableSelectionListener(CmsTableSelectionListener selectionListener) {
		this.availableTimesTable.addSelectionListener(selectionListener);
	}

	public void removeAvailableTimesTableSelectionListener(CmsTableSelectionListener selectionListener) {
		this.availableTimesTable.removeSelectionListener(selectionListener);
	}

	/**
	 * Returns null when no row is selected (index -1); otherwise the selected index is used
	 * directly as the model row index.
	 */
	public TimeRange getSelectedAvailableTimeRange() {
		TimeRange selected = null;
		final int selectedRow = availableTimesTable.getSelectedRow();
		if(selectedRow > -1){
			selected = availableTimeRangesTableModel.getRow(selectedRow);
		}
		return selected;
	}

	public PlannedProduction getSelectedProduction() {
		return selectedProduction;
	}


	public TimeRange getWhiteBoardTimeRange() {
		// Returns the result of copy() on the model's horizon rather than the horizon object
		// itself.
		return this.wbp.getWhiteBoardModel().getHorizon().copy();
	}

	/**
	 * Passing false shows the wait cursor and disables the whiteboard, the table and its selection
	 * listener; passing true restores them.
	 */
	public void enableUI(final boolean b) {
		new EDTRunner(){
			@Override
			public void action() {
				mainSplitPane.setCursor(Cursor.getPredefinedCursor(b ? Cursor.DEFAULT_CURSOR : Cursor.WAIT_CURSOR));
				wbp.setEnabled(b);				
				availableTimesTable.enableSelectionListener(b);
				availableTimesTable.setEnabled(b);
			}			
		}.doAction();
	}

	public void showPopUpMenuOnAvailableTimesTable(final JPopupMenu popupMenu, final Point point) {
		// Does nothing unless a capacity row and a production are both selected; the point is
		// taken relative to the capacity table panel.
		if(getSelectedAvailableTimeRange() != null && selectedProduction != null){
			new EDTRunner(){
				@Override
				public void action() {
					popupMenu.show(availableTimesTablePanel, point.x, point.y);
					popupMenu.setVisible(true);
				}				
			}.doAction();
		}
	}
}
