/*
 * Defines the paging controller that a filter table dialog relies on. It is both a data model
 * wrapper and a content range controller, and it adds row-to-entry lookup, data-change listeners
 * and per-column character widths.
 */
package com.cms.common.ui.selectors.filtertable;

import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.data.DataModelListener;
import com.cms.common.ui.selectors.filtertable.models.ContentRangeController;

/**
 *
 * A controller to manage page-up and page-down processing of filterable tables.
 *
 */
public interface FilterTableController extends CmsDataModelWrapper, ContentRangeController
{
    public Object getEntryAtRow(int rowIndex);
    public void addDataModelListener(DataModelListener listener);
    public void removeDataModelListener(DataModelListener listener);
    public ContentRangeController getContentRangeController();
    public int getNumberOfColumnChars(int col);
}
