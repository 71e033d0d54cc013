package com.cms.plugin.repetitive.models;

import com.cms.common.resource.BasicResource;
import com.cms.plugin.repetitive.core.RepetitiveResource;
import com.cms.production.core.PlannedProductions;
import com.cms.production.models.WhiteBoardEntries;

import java.util.EventListener;

/**
 * Receives data updates for resources laid out on a white board
 */
public interface ResourceProductionListener extends EventListener{

	/**
	 * removes the specified resource from the white board
	 * @param resource remove it from the white board and possibly do some clean up
	 */
	public abstract void removeResource(RepetitiveResource resource);
	/**
	 * reschedules the production list onto the given resource
	 * @param resource The current resource to reschedule
	 * @param productionList The current production list
	 * @param rescheduleReason The reschedule reason bits sent with each production
	 * @param newType The new position in white board is scheduled from Backward/Forward Standard/Exact
	 * @param rescheduleAndRequeue If the productions are rescheduled and requeued (sent as PerformTrain)
	 */
	public abstract void rescheduleProduction(BasicResource resource,
											  PlannedProductions productionList, 
											  int rescheduleReason, 
											  String newType, 
											  boolean rescheduleAndRequeue);
	/**
	 * Refreshes the white board for the specified resource
	 * @param resource The resource to refresh
	 */
	public abstract void refresh(BasicResource resource);
	/**
	 * Removes all selected entries from the white board and perform any additional required processing
	 * @param resource The resource to perform this operation on
	 * @param whiteBoardEntries The white board entires to remove
	 */
	public abstract void removeScheduledEntries(BasicResource resource, WhiteBoardEntries whiteBoardEntries);
	
	/**
	 * Clears all the productions
	 */
	public abstract void clearProductions();

	/**
	 * Applies the default order and container to the given productions of the resource
	 * @param resource The resource to perform this operation on
	 * @param plannedProductions The productions to perform this operation on
	 */
	public void defaultOrderAndContainer(BasicResource resource, PlannedProductions plannedProductions);

}
