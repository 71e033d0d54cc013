/*
 * Adapts a DynamicListingData model to the filter table's controller interfaces. Row lookups,
 * listener registration and paging queries all go to whichever DynamicListingData the class
 * currently holds. The class serves as its own ContentRangeController. The page size is kept in a
 * field so it can be applied again when setDataModel swaps in a new model.
 */
package com.cms.plugin.repetitive.util.createrunfromshippingschedule;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.DataModelListener;
import com.cms.common.ui.selectors.filtertable.FilterTableController;
import com.cms.common.ui.selectors.filtertable.models.ContentRange;
import com.cms.common.ui.selectors.filtertable.models.ContentRangeController;
import com.cms.plugin.dynamicTable.model.model.DynamicListingData;
import com.cms.plugin.dynamicTable.model.model.DynamicListingTableModel;

public class ShippingScheduleTableController extends DynamicListingTableModel implements FilterTableController{

	/* model containing the data for the table */
	private DynamicListingData dataModel = new DynamicListingData();

	/* size of the table page */
	private int pageSize;
	
	/**
	 * A default model with its own ContentRange exists from construction, so paging calls work
	 * before setDataModel is called.
	 */
	public ShippingScheduleTableController(){
		dataModel.setContentRange(new ContentRange());
	}

	@Override
	public void setDataModel(CmsDataModel dataModel){
		super.setDataModel(dataModel);
		
		// Only a DynamicListingData replaces the local model; any other type reaches just the
		// superclass, and paging stays on the previous model.
		if (dataModel instanceof DynamicListingData){
			this.dataModel = (DynamicListingData) dataModel;
			// Applies the last stored page size to the new model's content range.
			setPageSize(pageSize);
		}		
	}

	@Override
	public Object getEntryAtRow(int rowIndex) {	
		return dataModel.getRow(rowIndex);
	}

	@Override
	public void addDataModelListener(DataModelListener listener) {
		dataModel.addDataModelListener(listener);
	}

	@Override
	public void removeDataModelListener(DataModelListener listener) {
		dataModel.removeDataModelListener(listener);
	}

	@Override
	public ContentRangeController getContentRangeController() {
		return this;
	}

	@Override
	public int getNumberOfColumnChars(int column) {
		return 0;
	}

	@Override
	public boolean isPageUpAllowed() {
		return dataModel.getContentRange().isPageUpAllowed();
	}

	@Override
	public boolean isPageDownAllowed() {
		return dataModel.getContentRange().isPageDownAllowed();
	}

	@Override
	public ContentRange getPageUpContentRange() {
		return dataModel.getContentRange().getRangeForPageUp();
	}

	@Override
	public ContentRange getPageDownContentRage() {
		return dataModel.getContentRange().getRangeForPageDown();
	}

	@Override
	public ContentRange getInitialContentRange() {
		return dataModel.getContentRange().getInitialRange();
	}

	//sets the size of the page 
	public void setPageSize(int pageSize)
	{
		// Stored as well as applied so setDataModel can apply it again to a later model.
		this.pageSize = pageSize;
		dataModel.getContentRange().setPageSize(pageSize);
	}
}
