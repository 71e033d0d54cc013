/*
 * Pairs a department code and resource code, fixed at construction, with a TimeRanges model that
 * arrives later through setDataModel. Until that happens the count reads as zero. Listeners of
 * this model are notified when the ranges are replaced and whenever dataModelUpdated is called.
 */
package com.cms.plugin.repetitive.models;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.dates.TimeRange;
import com.cms.production.core.TimeRanges;

/**
 * Couples a time ranges with the production resource on which that
 * production was scheduled.
 * 
 *
 */
public class ResourceTimeRangeJoin extends CmsDataModel implements CmsDataModelWrapper {

	private String departmentCode;
	private String resourceCode;
	private TimeRanges timeRanges;
	
	public ResourceTimeRangeJoin(String departmentCode, String resourceCode) {
		this.departmentCode = departmentCode;
		this.resourceCode = resourceCode;
	}
	
	public void setDataModel(CmsDataModel model) {
		System.out.println("Setting the data model on the RTRJ to " + model);
		// Any other model type is ignored without notice: the current ranges stay and no change is
		// fired.
		if(model instanceof TimeRanges) {
			this.timeRanges = (TimeRanges)model;
			fireDataChanged();
		}
	}
	
	public String getDepartmentCode() {
		return departmentCode;
	}
	
	public String getResourceCode() {
		return resourceCode;
	}
	
	/**
	 * Requires setDataModel to have supplied a TimeRanges first, since the field starts unset.
	 */
	public TimeRange getTimeRange(int index) {
		return timeRanges.getTimeRange(index);
	}
	
	public void dataModelUpdated() {
		fireDataChanged();
	}
	
	@Override
	public int getDataCount() {
		if(timeRanges == null) {
			return 0;
		}
		return timeRanges.getDataCount();
	}
	
	@Override
	public void clearData() {
		// Unlike getDataCount there is no null check here, so ranges must already be set.
		timeRanges.clearData();
	}
	 
}
