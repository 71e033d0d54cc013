package com.cms.plugin.repetitive.models;

import com.cms.common.resource.BasicResource;
import com.cms.production.core.PlannedProduction;
import com.cms.production.core.PlannedProductions;
import com.cms.production.core.RepetitiveProduction;

/***
 *
 * A data model containing data required to perform a reschedule and requede from resources
 *
 */
public class RescheduleAndRequeueDetails {
	
	/**
	 * Collects the target resource, the productions to move onto it and the scheduling type to
	 * use.
	 */
	private BasicResource toResource;
	PlannedProductions plannedProductions = new PlannedProductions();
	/**
	 * Scheduling type defaults to "B" until setSchedulingType is called.
	 */
	private String schedulingType = "B";
	
	/**
	 * @return the toResource
	 */
	public BasicResource getToResource() {
		return toResource;
	}
	/**
	 * @param toResource the toResource to set
	 */
	public void setToResource(BasicResource toResource) {
		this.toResource = toResource;
	}
	/**
	 * @return the plannedProductions
	 */
	public PlannedProductions getPlannedProductions() {
		return plannedProductions;
	}
	/**
	 * Adds a repetitve production to be moved to the @link RescheduleAndRequeueDetails#toResource().
	 * @param plannedProduction The planned producton to add
	 */
	public void addRepetitiveProduction(RepetitiveProduction plannedProduction) {
		this.plannedProductions.addPlannedProduction(plannedProduction);
	}
	/**
	 * Sets the scheduling type
	 * @param schedulingType The schedule type to set
	 */
	public void setSchedulingType(String schedulingType) {
		this.schedulingType = schedulingType;
	}
	/**
	 * @return the schedulingType
	 */
	public String getSchedulingType() {
		return schedulingType;
	}

	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append("Scheduling Type: " + schedulingType);
		for(int i = 0; i < plannedProductions.getPlannedProductionCount(); i++){
			PlannedProduction plannedProduction = plannedProductions.getPlannedProduction(i);
			sb.append("\n");
			sb.append(plannedProduction.getPartNumber());
			sb.append(" start: " + plannedProduction.getStartTime());
			sb.append(" end: " + plannedProduction.getEndTime());
		}
		return sb.toString();
	}
}
