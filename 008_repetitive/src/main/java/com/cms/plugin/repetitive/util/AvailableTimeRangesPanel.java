package com.cms.plugin.repetitive.util;

import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.dates.TimeRange;
import com.cms.common.resource.BasicResource;
import com.cms.common.scheduler_refactored.UpdateListener;
import com.cms.common.ui.DoubleDocument;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.common.ui.component.CmsTable;
import com.cms.common.ui.component.CmsTableCellRenderer;
import com.cms.common.ui.component.renderer.DoubleDocumentTableCellRenderer;
import com.cms.common.ui.component.table.SortFilterTableModel;
import com.cms.common.ui.component.table.SortFilterTableModelFactory;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ResponseCompletedListener;
import com.cms.plugin.repetitive.models.CapacityManagerTableModel;
import com.cms.plugin.repetitive.models.ResourceTimeRangeJoin;
import com.cms.production.SchedulerRequestFactory;
import com.cms.production.ui.WhiteBoardPanel;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.geom.Rectangle2D;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Table view of the available capacity time ranges of a resource, used to
 * select a time range in the capacity manager.
 */
@SuppressWarnings("nls")
public class AvailableTimeRangesPanel extends CmsScrollPane implements UpdateListener {
	private CmsTable table;

	private CapacityManagerTableModel tableModel;

	private TimeRange selectedTimeRange;

	public AvailableTimeRangesPanel() {
		super();

		buildTable();
		setViewportView(table);

		// set the initial column widths
		setColumnWidths();
	}

	private void buildTable() {
		// Set up the tableModel
		tableModel = new CapacityManagerTableModel();
		// Registered so modelUpdated() can restore the cursor once data arrives.
		tableModel.addUpdateListener(this);

		// The table shows a sorted and filtered view; row indices from the table must be mapped
		// back through modelIndex before reading tableModel.
		SortFilterTableModel sortFilterTableModel = SortFilterTableModelFactory.create(tableModel);

		table = new CmsTable(sortFilterTableModel);
	}

	private void setColumnWidths() {
		// Set the column widths.
		TableColumnModel tableColumnModel = table.getColumnModel();
		TableColumn tableColumn;

		int maxWidth, width;
		int padding = 40;
		Font font = table.getFont();
		// Before the table is displayed this may be null; the font metrics call receives it as
		// given.
		Graphics graphics = table.getGraphics();
		FontMetrics fontMetrics = table.getFontMetrics(font);
		Rectangle2D stringBounds;
		int modelIndex;

		for (int i = 0; i < tableColumnModel.getColumnCount(); i++) {
			tableColumn = tableColumnModel.getColumn(i);

			// get the model index from the column index
			modelIndex = tableColumn.getModelIndex();

			// get the column label size
			stringBounds = fontMetrics.getStringBounds(tableModel.getColumnName(modelIndex), graphics);
			// Label width plus 40 pixels; for example a 60 pixel label gives 100, which becomes
			// the column's minimum width.
			width = (int) stringBounds.getWidth() + padding;
			maxWidth = width;

			// Column 4 prefers its label width, the other columns a fixed width.
			if (modelIndex == 4)
				tableColumn.setPreferredWidth(maxWidth);
			else 
				tableColumn.setPreferredWidth(140);
			// Set the minimum width.
			tableColumn.setMinWidth(width);
		}

		// only want 5 digits wide, two of which are after the decimal point
		table.setDefaultRenderer(Double.class, new DoubleDocumentTableCellRenderer(new DoubleDocument(5, 2), true));
		table.setDefaultRenderer(String.class, new CmsTableCellRenderer());
	}

	public void selectionMade() { // select a TimeRange row
		int selectedRow = table.getSelectedRow();
		// -1 means no row is selected; the cached selection is cleared so callers see null.
		if (selectedRow == -1)
			selectedTimeRange = null;
		else { // get the datamodel equivalent row
			int modelIndex = ((SortFilterTableModel) table.getModel()).modelIndex(selectedRow);
			selectedTimeRange = tableModel.getRow(modelIndex);
		}
	}

	public TimeRange getSelectedTimeRange() {
		return selectedTimeRange;
	}

	public void updateModel(BasicResource basicResource) {
		// clear the capacity manager table
		tableModel.clear();

		// get the master time range to display capacity from
		TimeRange timeRange = (TimeRange) WhiteBoardPanel.getProperty("TimeRange_" + SelectorFactory.REPETITIVE_SCHEDULER);

		// create the join to allow us to query the resource
		ResourceTimeRangeJoin join = new ResourceTimeRangeJoin(basicResource.getDepartmentCode(), basicResource.getResourceCode());

		// set up the tableModel
		tableModel.setDataModel(join);

		// create the request
		Request request = SchedulerRequestFactory.getGetResourceAvailableCapacityForTimePeriod(SelectorFactory.REPETITIVE_SCHEDULER, join,
				timeRange.getStartTime().copy(), basicResource, 30);

		// The wait cursor stays until either the response completes or modelUpdated() fires.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		request.addNewResponseListener(new ResponseCompletedListener() {

			public void requestCompleted() {
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		});

		// dispatch the request
		RequestResponseDispatcher.dispatchRequest(request);
	}

	public CmsDataModelWrapper getWrapper() {
		return tableModel;
	}

	@Override
	public void modelUpdated() {
		Cursor cursor = getCursor();
		if(cursor != null && cursor.getType() != Cursor.DEFAULT_CURSOR)
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
}
