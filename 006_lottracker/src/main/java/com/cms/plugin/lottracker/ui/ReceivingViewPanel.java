/*
 * Shows receiving details for the entries being viewed in a sortable, filterable table, and acts
 * as a drag source for two of its columns. init builds the model and table, loads saved column
 * preferences, adds the scroller, and only then registers a move gesture recognizer on the table.
 * When a drag starts in the PO number or log number column, dragGestureRecognized maps the row to
 * the model and starts a drag carrying that value tagged PO or LOG. The drag-source callbacks are
 * all empty.
 */
package com.cms.plugin.lottracker.ui;

import com.cms.common.scheduler_refactored.ui.EmptyNumericRenderer;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.common.ui.component.CmsTable;
import com.cms.common.ui.component.table.SortFilterTableModel;
import com.cms.common.ui.component.table.SortFilterTableModelFactory;
import com.cms.common.ui.preferences.TablePreferences;
import com.cms.common.ui.preferences.UIPreferencesManager;
import com.cms.plugin.lottracker.core.MasterEntry;
import com.cms.plugin.lottracker.core.ReceivingDetail;
import com.cms.plugin.lottracker.models.EntrySelectionViewListener;
import com.cms.plugin.lottracker.models.ReceivingDetailsTableModel;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class ReceivingViewPanel extends CmsPanel implements EntrySelectionViewListener, DragSourceListener, DragGestureListener
{
	private ReceivingDetailsTableModel tableModel;
	private CmsTable table;
	/**
	 * The platform's default drag source, set in initDnD and reused by dragGestureRecognized to
	 * start each drag.
	 */
	private DragSource dragSource;
	
	private static final int COLUMN_WIDTH = 140;
	private static final int MIN_COLUMN_WIDTH = 80;
	
	public ReceivingViewPanel()
	{
		super();
		
		setLayout(new BorderLayout());
		
		init();
	}
	
	private void init()
	{
		tableModel = new ReceivingDetailsTableModel();
		
		SortFilterTableModel sortFilterTableModel = SortFilterTableModelFactory.create(tableModel);
		table = new CmsTable(sortFilterTableModel);
		
		loadPreferences();
		
		CmsScrollPane scroller = new CmsScrollPane();
		scroller.setViewportView(table);
		
		add(scroller, BorderLayout.CENTER);
		
		// Runs last because the recognizer attaches to the table, which must already exist.
		initDnD();
	}
	
	private void initDnD()
	{
		dragSource = DragSource.getDefaultDragSource();
		// Registers this panel as the gesture listener, with move as the only allowed action. The
		// returned recognizer is not kept.
		dragSource.createDefaultDragGestureRecognizer(table, DnDConstants.ACTION_MOVE, this);
	}
	
	/**
	 * Loads preferences.
	 */
	private void loadPreferences()
	{
		// Load the preferences related to this table
		TablePreferences preferences = (TablePreferences) table.getUIPreferences();
		preferences.setWidthPreferenceKey("receiving_table_width");
		preferences.setOrderPreferenceKey("receiving_table_column_order");
		preferences.setClassForPreferences(this.getClass());
		// Add to the manager, this makes user preferences available to the component
		final String plugin = "LOT_TRACKER";
		UIPreferencesManager.addComponent(plugin, table);
		// Saved widths and column order load here, before initColumns decides whether to apply
		// default widths.
		preferences.load();
		
		boolean initDefaultWidth = true;
		if (preferences.hasColumnWidthPreference())
		{
			initDefaultWidth = false;
		}
		
		// If saved widths exist, false is passed so the defaults of 140 and 80 do not overwrite
		// them.
		initColumns(initDefaultWidth);
	}
	
	private void initColumns(boolean useDefaultWidths)
	{
		TableColumnModel columnModel = table.getColumnModel();
		
		Class c;
		TableColumn column;
		for (int i = 0; i < columnModel.getColumnCount(); i++)
		{
			column = columnModel.getColumn(i);
			// The column class is found by model index, so the numeric renderer follows its data
			// when columns are reordered.
			c = tableModel.getColumnClass(column.getModelIndex());
			
			// Set columns to right align if number
			if ((c.equals(Integer.class) || (c.equals(Long.class)) || c.equals(Double.class)))
			{
				column.setCellRenderer(new EmptyNumericRenderer());
			}
			
			// Default column-width disabled if there are
			// pre-existing preference values
			if (useDefaultWidths)
			{
				column.setPreferredWidth(COLUMN_WIDTH);
				column.setMinWidth(MIN_COLUMN_WIDTH);
			}
			column.setResizable(true);
		}
	}
	
	public void viewEntry(MasterEntry masterEntry, boolean isNowViewing)
	{
		tableModel.viewEntry(masterEntry, isNowViewing);
	}
	
	public void dragGestureRecognized(DragGestureEvent e)
	{
		// Only the single row under the drag origin is transferred
		Point current_mouse_position = e.getDragOrigin();
		// Both indexes come from the drag origin in view coordinates. Only the single row under
		// that point is used.
		int rowNumber = table.rowAtPoint(current_mouse_position);
		int colNumber = table.columnAtPoint(current_mouse_position);
		
		// Converted to a model index so the column check survives reordering. Model column 3 moved
		// to view position 0 can still be dragged.
		colNumber = table.getColumnModel().getColumn(colNumber).getModelIndex();
		
		// Only the PO number (3) and log number (6) columns can be dragged
		if (colNumber != 6
				&& colNumber != 3)
		{
			// A drag started in any other column is ignored and no drag begins.
			return;
		}
		
		SortFilterTableModel sortFilterTableModel = (SortFilterTableModel) table.getModel();
		// The view row is mapped through the sort/filter wrapper. After sorting, view row 2 might
		// be model row 7.
		rowNumber = sortFilterTableModel.modelIndex(rowNumber);
		
		ReceivingDetail receivingDetail = tableModel.getRow(rowNumber);
		
		ReceivingTransferable transferable = null;
		// Only columns 3 and 6 reach this point, so the else branch always carries the log number.
		if (colNumber == 3)
		{
			// The PO number is sent with type PO and the log number with type LOG.
			transferable = new ReceivingTransferable(String.valueOf(receivingDetail.getPONumber()),
							ReceivingTransferable.PO);
		}
		else
		{
			// assume everything else is a receive for now
			transferable = new ReceivingTransferable(String.valueOf(receivingDetail.getLogNumber()),
							ReceivingTransferable.LOG);
		}
		
		// The null cursor lets the drag system choose its default drag cursor, and there is no
		// drag image, with (2, 2) as the image offset. This panel receives the drag-source
		// callbacks.
		dragSource.startDrag(e, null, null, new Point(2, 2), transferable, this);
	}

	/**
	 * All five drag-source callbacks are empty, so nothing here removes or changes the row after a
	 * drop, even for a move.
	 */
	@Override
	public void dragDropEnd(DragSourceDropEvent arg0)
	{
		
	}

	@Override
	public void dragEnter(DragSourceDragEvent arg0)
	{
		
	}

	@Override
	public void dragExit(DragSourceEvent arg0)
	{
		
	}

	@Override
	public void dragOver(DragSourceDragEvent arg0)
	{
		
	}

	@Override
	public void dropActionChanged(DragSourceDragEvent arg0)
	{
		
	}
}
