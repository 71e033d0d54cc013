/*
 * Holds one capacity conflict: department and resource codes, a time range, a conflict count and a
 * resource list. The XML element names here are the tags the conflict handlers match when parsing.
 */
package com.cms.plugin.repetitive.util.capacityconflictmontior.models;

import com.cms.common.data.CmsDataModel;
import com.cms.common.dates.ComplexDate;
import com.cms.common.dates.TimeRange;
import com.cms.common.resource.BasicResourceList;

public class CapacityConflict extends CmsDataModel {

	private String departmentCode;
	private String resourceCode;
	private TimeRange timeRange;
	private int conflictCount;
	private BasicResourceList resources;
	
	public final static String XML_ELEMENT_CAPACITY_CONFLICT_TIME_RANGE = "CapacityConflictTimeRange";
	public final static String XML_ELEMENT_DEPARTMENT_CODE = "DepartmentCode";
	public final static String XML_ELEMENT_RESOURCE_CODE = "ResourceCode";
	public final static String XML_ELEMENT_START_DATE = "StartDateTime";
	public final static String XML_ELEMENT_END_DATE = "EndDateTime";
	public final static String XML_ELEMENT_CONFLICT_COUNT = "ConflictCount";
	public final static String XML_ELEMENT_DEPARTMENTS = "Departments";

	/**
	 * Calling clearData gives timeRange a value from construction on, which setStartTime and
	 * setEndTime rely on when they read the other end.
	 */
	public CapacityConflict() {
		clearData();
	}

	public String getDepartmentCode() {
		return departmentCode;
	}

	public void setDepartmentCode(String departmentCode) {
		this.departmentCode = departmentCode;
	}

	public String getResourceCode() {
		return resourceCode;
	}

	public void setResourceCode(String resourceCode) {
		this.resourceCode = resourceCode;
	}

	public void setTimeRange(ComplexDate startTime, ComplexDate endTime) {
		timeRange = new TimeRange(startTime, endTime);
	}
	
	/**
	 * Builds a new range from the given start and the current end, then rebuilds its days list;
	 * setEndTime does the same with the ends swapped.
	 */
	public void setStartTime(ComplexDate startTime) {
		timeRange  = new TimeRange(startTime, timeRange.getEndTime());
		timeRange.buildDaysList();
	}

	public void setEndTime(ComplexDate endTime) {
		timeRange  = new TimeRange(timeRange.getStartTime(), endTime);
		timeRange.buildDaysList();
	}

	public int getConflictCount() {
		return conflictCount;
	}

	public void setConflictCount(int conflictCount) {
		this.conflictCount = conflictCount;
	}

	public BasicResourceList getResources() {
		return resources.copy();
	}

	public void setResources(BasicResourceList resources) {
		this.resources = resources;
	}

	public ComplexDate getStartTime() {
		return timeRange.getStartTime().copy();
	}

	public ComplexDate getEndTime() {
		return timeRange.getEndTime().copy();
	}

	/**
	 * A single conflict always counts as one data item, while CapacityConflicts reports its list
	 * size.
	 */
	public int getDataCount() {
		return 1;
	}

	/**
	 * Department and resource codes are left as they are, and the resource list is cleared in
	 * place only if one has been set.
	 */
	public void clearData() {
		timeRange  = new TimeRange(new ComplexDate(), new ComplexDate());
		timeRange.buildDaysList();
		conflictCount = 0;
		
		if(resources != null){
			resources.clearData();
		}
	}

}
