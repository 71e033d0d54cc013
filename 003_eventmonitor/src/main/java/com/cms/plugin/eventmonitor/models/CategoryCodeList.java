/*
 * An ordered, growable list of CategoryCode entries. The category tree model uses it as its root,
 * taking getDataCount as the number of top-level nodes and get(index) for each node.
 */
package com.cms.plugin.eventmonitor.models;

import com.cms.common.data.CmsDataModel;

import java.util.ArrayList;

public class CategoryCodeList extends CmsDataModel {

	private ArrayList<CategoryCode> categoryCodeList;

	public static final String XML_ELEMENT_EVENT_CATEGORIES_LIST = "EventCategoriesList";
	public static final String XML_ELEMENT_MONITOR_CATEGORIES_LIST = "MonitorCategoriesList";
	public static final String XML_ELEMENT_ENTRY = "Entry";
	public static final String XML_ELEMENT_CATEGORY_INFO = "CategoryInfo";

	public CategoryCodeList() {
		super();
		categoryCodeList = new ArrayList<CategoryCode>();
	}

	public void add(CategoryCode categoryCode) {
		categoryCodeList.add(categoryCode);
	}

	public void remove(CategoryCode categoryCode) {
		// Removes the first equal entry; an entry that is not present leaves the list unchanged.
		categoryCodeList.remove(categoryCode);
	}

	public CategoryCode get(int index) {
		return categoryCodeList.get(index);
	}

	public int getDataCount() {
		return categoryCodeList.size();
	}

	public void clearData() {
		categoryCodeList.clear();
	}
}
