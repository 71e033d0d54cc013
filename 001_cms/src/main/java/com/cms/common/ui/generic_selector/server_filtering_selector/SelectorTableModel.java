package com.cms.common.ui.generic_selector.server_filtering_selector;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.fake_requests.FakeRequestController;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.common.ui.generic_selector.core.Page;
import com.cms.common.ui.generic_selector.core.PagingSelectorUpdateListener;
import com.cms.common.ui.generic_selector.core.SelectorElement;
import com.cms.common.ui.generic_selector.core.TableDescriptor;
import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.xml.xmliface.ComplexElement;
import com.cms.xml.xmliface.SaxRepresentable;

import javax.swing.table.AbstractTableModel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Table model over one server-side Page; paging and search changes send requests, and the reply
 * arrives later through setDataModel.
 */
public class SelectorTableModel extends AbstractTableModel implements
		CmsDataModelWrapper {
	
	private static Logger logger = LogManager
			.getLogger(SelectorTableModel.class);

	/**
	 * Not data but a header names list.
	 */
	protected String[] columnHeaders;

	/**
	 * Not real data again but column searchable map.
	 */
	protected boolean[] searchableMap;

	/**
	 * The data.
	 */
	protected Page model;

	/**
	 * Plugin for which the data model belongs.
	 */
	protected String plugin;

	/**
	 * The current search value.
	 */
	protected String searchFor = "";

	/**
	 * The header of the column searched by.
	 */
	protected String searchBy = "";

	/**
	 * The index of the column searched by.
	 */
	protected int searchByColumn;

	/**
	 * The filter value.
	 */
	protected int filter;
	
	/**
	 * The plant code.
	 */
	protected String plant;

	/**
	 * The current page.
	 */
	protected int currentPage;

	/**
	 * The value used when user requests next/prev/last/first pages.
	 */
	protected int nextPage;
	
	/**
	 * Describes the columns and tags of the selector.
	 */
	protected TableDescriptor descriptor;
	
	
	private FakeRequestController fakeRequestController;

	public SelectorTableModel(TableDescriptor descriptor, String plugin) {
		super();
		this.plugin = plugin;
		
		
		// there is a descriptor which will draw differently for every plugin
		this.descriptor = descriptor;

		this.columnHeaders = descriptor.getColumnHeaders(plugin);
		this.searchableMap = descriptor.getSearchableMap(plugin);

		model = new Page();

		// compute the first searchable index:
		this.searchByColumn = getFirstSearchableIndex();
		// Falls back to column 0 when no column is searchable, so the headers must be non-empty.
		this.searchBy = columnHeaders[searchByColumn];
		
		// the currentPage value is updated every time, the newly loaded data page contains the constraint matching page value 
		this.currentPage = 1;

		// the next page is -1, which means: 'we do not list any page now'.
		// after an update wave is sent, the page number is filled in
		this.nextPage = -1;
	}

	
	/**
	 * Returns 0, not -1, when nothing is searchable, so the result is always a valid index for a
	 * non-empty map.
	 */
	private int getFirstSearchableIndex() {
		for (int pos = 0; pos < searchableMap.length; pos++) {
			if (searchableMap[pos]) {
				return pos;
			}
		}
		return 0;
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.table.AbstractTableModel#getColumnCount()
	 */
	public int getColumnCount() {
		return columnHeaders.length;
	}

	
	/**
	 * Return the current table descriptor.
	 * Needed by the server filtering remote data collector.
	 */
	public TableDescriptor getTableDescriptor() {
		return descriptor;
	}
	
	
	/**
	 * Set the new filter.
	 * 
	 * @param filter
	 */
	public void setFilter(int filter) {
		this.filter = filter;
	}
	
	
	/**
	 * Set the new plant and update the model.
	 * 
	 * @param plant
	 */
	public void setPlant(String plant) {
		this.plant = plant;
		// clear the only search value and reset the page counters
		updateSearchForSelection("");
		model.setPlant(plant);
		updateData();
	}



	/**
	 * Code should be the first field as usual.
	 */
	public String getCodeName() {
		return columnHeaders[0];
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	public int getRowCount() {
		return model.getDataCount();
	}
	

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int row, int col) {
		// -1 is treated as "no cell" and shown as empty text instead of indexing the page.
		if (col == -1 || row == -1) {
			return "";
		} else {
			return model.getRecord(row).getValue(columnHeaders[col]);
		}
	}
	

	/* (non-Javadoc)
	 * @see com.cms.common.data.CmsDataModelWrapper#setDataModel(com.cms.common.data.CmsDataModel)
	 */
	public synchronized void setDataModel(CmsDataModel dataModel) {
		if (dataModel instanceof Page) {
			model = (Page) dataModel;

			// update the current view page info and set the next page to the same view as the current
			if (nextPage != -1) {
				currentPage = nextPage;
			} else {
				nextPage = 1;
			}
			
			updateData();
		} else {
			
			logger.error("Unexpected data model: "
					+ dataModel.getClass().getName());
			
		}
	}

	/**
	 * Request shifting data by one page up. 
	 */
	public synchronized void pageUp() {
		// Page numbers are 1-based, so page 1 has nothing above it.
		if (currentPage == 1) {
			return ;
		}
		nextPage = currentPage - 1;
		dispatchRequest(searchFor);
	}

	/**
	 * Request shifting data by one page down.
	 */
	public synchronized void pageDown() {
		// Depends on the last reply's isLast flag; with no data loaded yet, this reflects the
		// empty page.
		if (model.isLast()) {
			// up limit reached
			return ;
		}
		nextPage = currentPage + 1;
		dispatchRequest(searchFor);
	}	
	
	/**
	 * @param searchFor
	 */
	private void dispatchRequest(String searchFor) {
		// A blank search sends no request, so the table stays as it is until real text is entered.
		if (searchFor == null || searchFor.trim().length() == 0) {
			return;
		}

		Request request = new Request(
				SelectorFactory.getServerFilteringRequestResponseDescriptor(),
				this);
		request.addOption(new SimpleElement("SelectorType", descriptor.getSelectorName()));
		request.addOption(new SimpleElement("Plugin", plugin));
		request.addOption(new SimpleElement("Plant", plant == null ? "" : plant));
		
		SaxRepresentable[] columnListArray = new SaxRepresentable[columnHeaders.length];
		for (int n = 0; n < columnHeaders.length; n++) {
			columnListArray[n] = new SimpleElement("Column",
					descriptor.getTag(columnHeaders[n]));
		}
		request.addOption(new ComplexElement("ColumnList", columnListArray));
		// Sent as binary text, e.g. 5 becomes "101", which is the form the reply handler parses
		// back.
		request.addOption(new SimpleElement("Filter", Integer.toBinaryString(filter)));
		request.addOption(new SimpleElement("SearchBy", descriptor.getColumn(searchByColumn, plugin).getTagName()));
		request.addOption(new SimpleElement("SearchFor", searchFor));
		request.addOption(new SimpleElement("PageSize", String.valueOf(descriptor.getPageSize())));
		
		// begin at == the beginning or (n-1)*size, where n is next page number equal to the requested page number
		int beginAt = 0;
		if (nextPage != -1) {
			// With page size 20, page 3 begins at (3-1)*20 = 40.
			beginAt = (nextPage - 1) * descriptor.getPageSize();
		}
		request.addOption(new SimpleElement("BeginAt", String.valueOf(beginAt)));
		// always false
		request.addOption(new SimpleElement("ExactMatch", "N"));

		// we feed first the listeners before issuing the request
		Object[] listeners = this.listenerList
				.getListeners(PagingSelectorUpdateListener.class);
		// Listeners are told before dispatch, so they are prepared even when the fake controller
		// answers synchronously.
		for (int i = 0; i < listeners.length; i++) {
			((PagingSelectorUpdateListener) listeners[i])
					.prepareForUpdate(this);
		}

		// enable processing of fake requests
		if (fakeRequestController != null && fakeRequestController.handleFakeSelectorDataRequest(request)) {
			return;
		}
		
		RequestResponseDispatcher.dispatchRequest(request);
		
	}



	/**
	 * @param fakeRequestController
	 */
	public void setFakeRequestController(FakeRequestController fakeRequestController) {
		this.fakeRequestController = fakeRequestController;
	}

	/* (non-Javadoc)
	 * @see com.cms.common.data.CmsDataModelWrapper#dataModelUpdated()
	 */
	public void dataModelUpdated() {
		updateData();
	}



	public void updateData() {
		fireTableDataChanged();

		// update also listeners
		Object[] listeners = listenerList.getListeners(PagingSelectorUpdateListener.class);
		for(int n = 0 ; n < listeners.length ; n++)
			((PagingSelectorUpdateListener)listeners[n]).modelUpdated(this);
	}


	/* (non-Javadoc)
	 * @see javax.swing.table.AbstractTableModel#getColumnName(int)
	 */
	public String getColumnName(int column) {
		if (column < 0 || column >= columnHeaders.length) {
			logger.error("Unexpected column index: " + column);
			return "";
		} else {
			return columnHeaders[column];
		}
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.AbstractTableModel#getColumnClass(int)
	 */
	public Class getColumnClass(int columnIndex) {
		return String.class;
	}


	
	/**
	 * Get single row from the data model.
	 * 
	 * @param row
	 */
	public SelectorElement getRow(int row) {
		return model.getRecord(row);
	}
	


	
	public void updateSearchForSelection(String searchFor) {
		this.searchFor = searchFor;
		model.clearData();
		// clear the current page and the next page, too
		currentPage = 1;
		// Resetting both counters makes the next reply land on page 1 as a new search.
		nextPage = -1;
		dispatchRequest(searchFor);
	}



	public void updateSearchByField(String searchBy) {
		this.searchBy = searchBy;
		// Clears the search text and the rows without sending a request; the old results would no
		// longer match the new column.
		this.searchFor = "";
		calculateSearchByColumn(searchBy);
		model.clearData();
		model.setSearchByColumn(searchByColumn);
		// clear the current page and the next page, too
		currentPage = 1;
		nextPage = -1;
		updateData();
	}
	
	
	/**
	 * An unknown header is logged and leaves the previous searchByColumn unchanged.
	 */
	private void calculateSearchByColumn(String attribute) {
		for (int pos = 0; pos < columnHeaders.length; pos++) {
			if (attribute.equals(columnHeaders[pos])) {
				searchByColumn = pos;
				return;
			}
		}
		logger.error("Uknown search by attribute: " + attribute);
	}
	
	public String[] getColumnHeaders() {
		return columnHeaders;
	}

	public boolean[] getSearchableMap() {
		return searchableMap;
	}

	
	
	/**
	 * Get display value of this element in the data set.
	 * 
	 * @param element
	 */
	public String getDisplayValue(Object element) {
		// Reads the value under the current searchBy header, so changing that field changes what
		// is displayed.
		return ((SelectorElement)element).getValue(searchBy).toString();
	}
	
	
	public void addPagingSelectorUpdateListener(PagingSelectorUpdateListener listener) {
		listenerList.add(PagingSelectorUpdateListener.class, listener);
	}

	public void removePagingSelectorUpdateListener(PagingSelectorUpdateListener listener) {
		listenerList.remove(PagingSelectorUpdateListener.class, listener);
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public boolean showsLastPage() {
		return model.isLast();
	}

}
