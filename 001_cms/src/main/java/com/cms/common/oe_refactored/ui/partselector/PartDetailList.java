/*
 * Holds PartDetail objects in insertion order as a CmsDataModel; getPartDetailCount and
 * getDataCount report the same size, and clearData empties the list.
 */
package com.cms.common.oe_refactored.ui.partselector;

import com.cms.common.data.CmsDataModel;

import java.util.ArrayList;

public class PartDetailList extends CmsDataModel {
	
	private ArrayList parts = new ArrayList();
	
	public void addPartDetail(PartDetail pDetail) {
		parts.add(pDetail);
	}
	
	public int getPartDetailCount() {
		return parts.size();
	}
	
	public PartDetail getPartDetail(int index) {
		return (PartDetail) parts.get(index);
	}
	
	public int getDataCount() {
		return parts.size();
	}

	public void clearData() {
		parts.clear();
	}

}
