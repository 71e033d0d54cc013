/*
 * Lays out the conflict monitor. The top half holds a white board with the selected sequence's
 * details beside it. The bottom half holds the capacity conflicts table and the available capacity
 * table side by side, each reporting row selection to a listener the caller passes in. The white
 * board and details panel exist only after initWhiteBoard, and clear discards them again. A white
 * board listener records the production picked on the board; this production, together with a
 * selected available time range, decides whether the available times popup may open. setEnabled
 * switches both tables and shows a wait cursor while disabled.
 */
package com.cms.plugin.repetitive.util.capacityconflictmontior.ui;

import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.dates.TimeRange;
import com.cms.common.resource.BasicResource;
import com.cms.common.resource.BasicResourceList;
import com.cms.common.ui.DoubleDocument;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsSplitPane;
import com.cms.common.ui.component.CmsTable;
import com.cms.common.ui.component.CmsTableCellRenderer;
import com.cms.common.ui.component.CmsTableSelectionListener;
import com.cms.common.ui.component.TitledPanel;
import com.cms.common.ui.component.TitledTablePanel;
import com.cms.common.ui.component.renderer.DoubleDocumentTableCellRenderer;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.common.ui.util.EDTRunner;
import com.cms.plugin.repetitive.models.CapacityManagerTableModel;
import com.cms.plugin.repetitive.models.ResourceTimeRangeJoin;
import com.cms.plugin.repetitive.util.capacityconflictmontior.models.CapacityConflict;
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
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumnModel;

public class CapacityConflictMonitorView extends CmsPanel
{
	private final static ResourceBundle uiText = CapacityConflictMonitorTaskController.getResourceBundle();

	private ConflictsPanel conflictsPanel;
	private AvailableTimesPanel availableTimesPanel;

	private TitledPanel tpWhiteBoard;
	private TitledPanel tpSelectedProduction;
	private WorkOrderSequenceDetailsPanel detailsPanel;
	private WhiteBoardPanel wbp;

	/**
	 * Set only by the listener registered in initWhiteBoard, and reset to null each time a new
	 * board is built.
	 */
	private PlannedProduction selectedProduction;

	public CapacityConflictMonitorView(CmsTableSelectionListener conflictsListener,
			CmsTableSelectionListener availableTimesListener)
	{
		super(new BorderLayout());
		CmsSplitPane whiteBoardSplit = new CmsSplitPane(JSplitPane.HORIZONTAL_SPLIT);

		conflictsPanel = new ConflictsPanel(conflictsListener);
		availableTimesPanel = new AvailableTimesPanel(availableTimesListener);
		CmsSplitPane tableSplit = new CmsSplitPane(JSplitPane.HORIZONTAL_SPLIT);

		tableSplit.setLeftComponent(conflictsPanel);
		tableSplit.setRightComponent(availableTimesPanel);
		// The conflicts table starts with 60% of the width; a resize weight of .5 shares any later
		// extra width evenly between the two tables.
		tableSplit.setDividerLocation(.6d);
		tableSplit.setResizeWeight(.5d);
		tableSplit.setOneTouchExpandable(true);

		tpWhiteBoard = new TitledPanel(uiText.getString("whiteBoardView"));
		tpSelectedProduction = new TitledPanel(uiText.getString("selectedSequence"));

		whiteBoardSplit.setLeftComponent(tpWhiteBoard);
		whiteBoardSplit.setRightComponent(tpSelectedProduction);
		whiteBoardSplit.setOneTouchExpandable(true);
		whiteBoardSplit.setDividerLocation(.8d);
		// Weight 1 gives all extra width to the white board, so the details panel keeps its size
		// when the window grows.
		whiteBoardSplit.setResizeWeight(1d);

		CmsSplitPane mainSplit = new CmsSplitPane(JSplitPane.VERTICAL_SPLIT);
		mainSplit.setTopComponent(whiteBoardSplit);
		mainSplit.setBottomComponent(tableSplit);
		mainSplit.setOneTouchExpandable(true);
		// The white board area starts with 70% of the height.
		mainSplit.setDividerLocation(.7d);
		mainSplit.setResizeWeight(.5d);

		add(mainSplit, BorderLayout.CENTER);

		revalidate();

	}

	/**
	 * Needs initWhiteBoard to have run, since wbp is null before it and after clear; this holds
	 * for every method here that dereferences wbp without a check.
	 */
	public WhiteBoardTableModel getWhiteBoardTableModel()
	{
		return wbp.getWhiteBoardModel();
	}

	public void addWhiteBoardListener(WhiteBoardListener listener)
	{
		wbp.addViewUpdateListener(listener);
	}

	public void removeWhiteBoardViewListener(WhiteBoardListener listener)
	{
		wbp.removeViewUpdateListener(listener);
	}

	public CmsDataModelWrapper getAvailableTimesDataModelWrapper()
	{
		return availableTimesPanel.getDataModelWrapper();
	}

	public TimeRange getSelectedAvailableTimeRange()
	{
		return availableTimesPanel.getSelectedTimeRange();
	}

	public ResourceTimeRangeJoin getSelectedResource()
	{
		return availableTimesPanel.getSelectedResource();
	}

	/**
	 * @return a copy of the production selected on the white board, or null
	 */
	public PlannedProduction getSelectedProduction()
	{
		if (selectedProduction != null) return selectedProduction.copy();

		return null;
	}

	public TimeRange getWhiteBoardTimeRange()
	{
		// Same precondition on wbp as getWhiteBoardTableModel.
		return wbp.getWhiteBoardModel().getHorizon().copy();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see javax.swing.JComponent#setEnabled(boolean)
	 */
	@Override
	public void setEnabled(final boolean enabled)
	{
		// The panel itself is switched on the calling thread, while the child tables and the
		// cursor are switched inside the EDTRunner action.
		super.setEnabled(enabled);

		new EDTRunner()
		{
			public void action()
			{
				conflictsPanel.setEnabled(enabled);
				availableTimesPanel.setEnabled(enabled);
				// The wait cursor shows only while the view is disabled.
				setCursor(Cursor.getPredefinedCursor(enabled ? Cursor.DEFAULT_CURSOR
						: Cursor.WAIT_CURSOR));
			}
		}.doAction();
	}

	public void showPopUpMenuOnAvailableTimesTable(final JPopupMenu popupMenu, final Point point)
	{
		// The menu opens only when an available time range row is selected and a production has
		// been picked on the white board; otherwise the call does nothing.
		if (getSelectedAvailableTimeRange() == null || selectedProduction == null) return;

		new EDTRunner()
		{
			public void action()
			{
				// JPopupMenu.show takes the point in the invoker's coordinates, so point must be
				// relative to the available times table.
				popupMenu.show(availableTimesPanel.getTable(), point.x,
						point.y);
				popupMenu.setVisible(true);
			}
		}.doAction();
	}

	public void showMenuOnConflictsTable(final JPopupMenu popupMenu, final Point point)
	{
		// Nothing opens unless a conflict row is selected.
		if (getSelectedConflict() == null) return;

		new EDTRunner()
		{
			public void action()
			{
				popupMenu.show(conflictsPanel.getTable(), point.x, point.y);
			}
		}.doAction();
	}

	public CapacityConflict getSelectedConflict()
	{
		return conflictsPanel.getSelectedEntry();
	}

	public CmsDataModelWrapper getConflictsWrapper()
	{
		return conflictsPanel.getDataModelWrapper();
	}

	public void updateConflictsTitle(final TimeRange timeRange)
	{
		new EDTRunner()
		{
			public void action()
			{
				// The title is built as the localized caption plus start time and day count, e.g.
				// "... Starting <start> for 7 days" when getDayDuration returns 7. timeRange must
				// be non-null because it is read inside the action.
				conflictsPanel.setTitle(uiText.getString("capacityConflicts")
						+ " Starting " + timeRange.getStartTime().toString() + " for "
						+ timeRange.getDayDuration() + " days");
			}
		}.doAction();

	}

	/**
	 * @param resources
	 * @param range
	 * @param descriptions
	 * @param showDescriptions
	 * 
	 */
	public void initWhiteBoard(BasicResourceList resources, TimeRange range,
			ArrayList descriptions, boolean showDescriptions)
	{
		// A selection from the previous board is dropped, so the popup on available times stays
		// closed until a production is picked on the new board.
		selectedProduction = null;
		availableTimesPanel.clearData();

		if (wbp != null)
		{
			// The old board is removed before the new one is added, so the titled panel never
			// holds two boards.
			tpWhiteBoard.remove(wbp);
		}

		if (detailsPanel != null)
		{
			tpSelectedProduction.remove(detailsPanel);
		}

		wbp = new WhiteBoardPanel(100, 200, range,
				SelectorFactory.REPETITIVE_SCHEDULER_CONFLICT_MONITOR);
		wbp.descriptionModeChanged(descriptions, showDescriptions);

		detailsPanel = new WorkOrderSequenceDetailsPanel(
				SelectorFactory.REPETITIVE_SCHEDULER_CONFLICT_MONITOR, resources);
		// Registering the details panel as a listener lets it follow selections made on the board.
		wbp.addViewUpdateListener(detailsPanel);

		// Of this listener's callbacks, only productionSelected does anything: it stores the
		// board's selection for getSelectedProduction and the popup check.
		wbp.addViewUpdateListener(new WhiteBoardListener()
		{

			@Override
			public void refresh(BasicResourceList resourceDivisions,
					BasicResourceList resourceDepartments)
			{
			// not needed, this view is not updated

			}

			@Override
			public void removeResource(BasicResource basicResource)
			{
			// not needed, this view is not updated

			}

			@Override
			public void productionSelected(PlannedProduction selectedProduction)
			{
				CapacityConflictMonitorView.this.selectedProduction = selectedProduction;
			}

			@Override
			public void resourceSelected(WhiteBoardResource selectedResource)
			{
			// not needed, this view is not updated
			}

			@Override
			public void refreshBOMAnalyzerData(WorkOrderBOMProblemList dataList)
			{
			// not needed, this view is not updated
			}

		});

		tpWhiteBoard.add(wbp, BorderLayout.CENTER);
		tpSelectedProduction.add(detailsPanel, BorderLayout.CENTER);

		// Both titled panels are revalidated so the layout picks up the swapped children.
		tpWhiteBoard.revalidate();
		tpSelectedProduction.revalidate();
	}

	public void clearTimeRanges()
	{
		availableTimesPanel.clearData();
	}

	/**
	 * If no board exists yet, the listener is silently not added.
	 */
	public void addWhiteBoardTableModelListener(TableModelListener wbpTableModelListener)
	{
		if (wbp != null)
		{
			wbp.getWhiteBoardModel().addTableModelListener(wbpTableModelListener);
		}
	}

	public void removeWhiteBoardTableModelListener(TableModelListener wbpTableModelListener)
	{
		if (wbp != null)
		{
			wbp.getWhiteBoardModel().removeTableModelListener(wbpTableModelListener);
		}
	}

	/**
	 * Each panel is hidden, cleaned up and then dereferenced. After this, methods that use wbp
	 * need initWhiteBoard to run again.
	 */
	public void clear()
	{
		if (wbp != null)
		{
			wbp.setVisible(false);
			wbp.cleanup();
			wbp = null;
		}

		if (detailsPanel != null)
		{
			detailsPanel.setVisible(false);
			detailsPanel.cleanup();
			detailsPanel = null;
		}

		conflictsPanel.clearData();
		availableTimesPanel.clearData();

		revalidate();
	}

	/**
	 * Wraps the conflicts table model in a titled table; a row selection is reported to the
	 * listener given to the constructor.
	 */
	class ConflictsPanel extends TitledTablePanel
	{
		private CmsTable conflictsTable;
		private CapacityConflictTimeRangesTableModel conflictsTableModel;

		ConflictsPanel(CmsTableSelectionListener l)
		{
			super(uiText.getString("capacityConflicts"));
			conflictsTableModel = new CapacityConflictTimeRangesTableModel();
			this.setTableModel(conflictsTableModel);
			conflictsTable = getTable();

			conflictsTable.addSelectionListener(l);
			conflictsTable.setPreferredScrollableViewportRows(10);

			TableColumnModel tcm = conflictsTable.getColumnModel();

			// Both width and preferred width come from the model's defaults, e.g. column 2 (start
			// time) gets 120.
			for (int i = 0; i < conflictsTableModel.getColumnCount(); i++)
			{
				tcm.getColumn(i).setWidth(conflictsTableModel.getDefaultColumnWidth(i));
				tcm.getColumn(i).setPreferredWidth(conflictsTableModel.getDefaultColumnWidth(i));
			}
			conflictsTable.setDefaultRenderer(String.class, new CmsTableCellRenderer());
			// The conflict count is the only column the model reports as Integer, so only that
			// column gets this renderer.
			conflictsTable.setDefaultRenderer(Integer.class,
					new DoubleDocumentTableCellRenderer(new DoubleDocument(5, 0)));
		}

		public void setEnabled(final boolean enabled)
		{
			super.setEnabled(enabled);
			new EDTRunner()
			{
				public void action()
				{
					conflictsTable.setEnabled(enabled);
					// Turning the selection listener off with the table keeps selection events
					// from reaching the caller while the view is disabled.
					conflictsTable.enableSelectionListener(enabled);
				}
			}.doAction();
		}

		public CapacityConflict getSelectedEntry()
		{
			// getSelectedRow returns -1 when no row is selected, which makes this method return
			// null.
			int selectedRow = conflictsTable.getSelectedRow();
			if (selectedRow > -1)
			{
				return conflictsTableModel.get(selectedRow);
			}

			return null;
		}

		public CmsDataModelWrapper getDataModelWrapper()
		{
			return conflictsTableModel;
		}

		public void clearData()
		{
			conflictsTableModel.clear();
		}
	}

	class AvailableTimesPanel extends TitledTablePanel
	{
		private CmsTable availableTimesTable;
		private CapacityManagerTableModel availableTimeRangesTableModel;

		AvailableTimesPanel(CmsTableSelectionListener l)
		{
			super(uiText.getString("availableCapacity"));
			availableTimeRangesTableModel = new CapacityManagerTableModel();
			this.setTableModel(availableTimeRangesTableModel);
			availableTimesTable = getTable();
			availableTimesTable.addSelectionListener(l);

			TableColumnModel tcm = availableTimesTable.getColumnModel();
			// Fixed preferred widths for the first three columns; the model must have at least
			// three columns or getColumn fails.
			tcm.getColumn(0).setPreferredWidth(120);
			tcm.getColumn(1).setPreferredWidth(120);
			tcm.getColumn(2).setPreferredWidth(80);

			availableTimesTable.setDefaultRenderer(String.class, new CmsTableCellRenderer());
			// Columns the model reports as Double get this renderer.
			availableTimesTable.setDefaultRenderer(Double.class,
					new DoubleDocumentTableCellRenderer(new DoubleDocument(5, 2)));

			availableTimesTable.setPreferredScrollableViewportRows(10);
		}

		/**
		 * {@inheritDoc}
		 * 
		 * @see com.cms.common.ui.component.TitledTablePanel#setEnabled(boolean)
		 */
		public void setEnabled(final boolean enabled)
		{
			super.setEnabled(enabled);
			new EDTRunner()
			{
				public void action()
				{
					availableTimesTable.setEnabled(enabled);
					availableTimesTable.enableSelectionListener(enabled);
				}
			}.doAction();
		}

		public TimeRange getSelectedTimeRange()
		{
			// Returns null when no row is selected; otherwise the row's time range comes from the
			// model.
			int selectedRow = availableTimesTable.getSelectedRow();
			if (selectedRow > -1)
			{
				return availableTimeRangesTableModel.getRow(selectedRow);
			}

			return null;
		}

		public ResourceTimeRangeJoin getSelectedResource()
		{
			int selectedRow = availableTimesTable.getSelectedRow();
			if (selectedRow > -1)
			{
				// Uses the same selected row as getSelectedTimeRange, so the two results describe
				// one row.
				return availableTimeRangesTableModel.getResourceForRow(selectedRow);
			}

			return null;
		}

		public CmsDataModelWrapper getDataModelWrapper()
		{
			return availableTimeRangesTableModel;
		}

		public void clearData()
		{
			availableTimeRangesTableModel.clear();
		}
	}
}
