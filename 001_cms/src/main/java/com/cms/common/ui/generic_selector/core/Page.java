/*
 * Holds one page of selector records together with paging state (page number, whether it is the
 * last page), a search term and column, a plant, a filter value and an optional forced selection.
 * It starts as page 1, marked last, with no records. clearData resets only the records, page
 * number, search text and last flag; the plant, filter, search column and forced selection are
 * kept. Two pages are equal when their record count, last flag, page number and records in order
 * all match, and hashCode uses only the page number, so equal pages always share a hash.
 */
package com.cms.common.ui.generic_selector.core;

import com.cms.common.data.CmsDataModel;

import java.util.ArrayList;

public class Page extends CmsDataModel {
	private int pageNumber = 1;
	private boolean last = true;
	private String plant;
	private ArrayList<SelectorElement> pageRecords;
    private String searchFor = "";
    private int searchByColumn = 0;
	private int filter;
    private SelectorElement forcedSelection;

	public Page() {
		pageRecords = new ArrayList<SelectorElement>();

	}

	public void addRecord(SelectorElement record) {
		pageRecords.add(record);
	}
	
	public void forceSelection(SelectorElement element){
	  forcedSelection = element;
	}
	
	public SelectorElement getForcedSelection(){
	  return forcedSelection;
	}
	
	public void clearForcedSelection(){
	  forcedSelection = null;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	public void setLast(boolean last) {
		this.last = last;
	}

	public void setPlant(String plant) {
		this.plant = plant;
	}

	public void setFilter(int filter) {
		this.filter = filter;
	}

	public int getPageNumber() {
		return pageNumber;
	}

	public String getPlant() {
		return plant;
	}

	/**
	 * Throws IndexOutOfBoundsException for an index outside 0 to getDataCount() - 1.
	 */
	public SelectorElement getRecord(int i) {
		return pageRecords.get(i);
	}

	public int getFilter() {
		return filter;
	}

	public void removeRecord(int index) {
		pageRecords.remove(index);
	}

	public boolean isLast() {
		return last;
	}

	public int getDataCount() {
		return pageRecords.size();
	}

	public void clearData() {
		pageRecords.clear();
		pageNumber = 1;
		searchFor = "";
		last = true; 
	}

    public void setSearchFor(String searchFor) {
        this.searchFor = searchFor;
    }
    
    public void setSearchByColumn(int searchByColumn) {
    	this.searchByColumn = searchByColumn;
    }

    public String getSearchFor() {
        return searchFor;
    }
    
    public int getSearchByColumn() {
    	return searchByColumn;
    }

    public boolean equals(Object o){
		if(o instanceof Page){
			Page otherPage = (Page)o;
			// TODO add equals check for other fields?
			if(otherPage.getDataCount() != pageRecords.size()){
				return false;
			}
			if(otherPage.isLast() != last){
				return false;
			}
			if(otherPage.getPageNumber() != pageNumber){
				return false;
			}

			for(int i=0;i<otherPage.getDataCount();i++){
				if(!otherPage.getRecord(i).equals(pageRecords.get(i))){
					return false;
				}
			}
			return true;
		}
		return false;
	}

	public int hashCode(){
		return pageNumber;
	}

}
