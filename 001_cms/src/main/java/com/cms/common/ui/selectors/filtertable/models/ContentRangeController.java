/*
 * Contract for a paging source that reports whether it can move up or down and supplies the
 * ContentRange for each move.
 */
package com.cms.common.ui.selectors.filtertable.models;

public interface ContentRangeController {
	public boolean isPageUpAllowed();
	public boolean isPageDownAllowed();
	public ContentRange getPageUpContentRange();
	public ContentRange getPageDownContentRage();
	public ContentRange getInitialContentRange();
	public void setPageSize(int pageSize);
}
