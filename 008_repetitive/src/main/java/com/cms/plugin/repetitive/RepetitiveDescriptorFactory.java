/*
 * Builds the request and response descriptors used by the repetitive scheduling plugin, with one
 * static factory method per request. Each method creates a new RequestResponseDescriptor and sets
 * its request name, response name and default handler class name. Most methods also set a data
 * model class name, and each sets a priority, a cache flag and a service type, and most a
 * singleton flag, before returning the descriptor. No fields or other state are shared between
 * calls, so changing a returned descriptor does not affect any later call. Handler and model
 * classes are stored as fully qualified names from getName(), so renaming or moving one of those
 * classes changes the stored string. Several write requests reuse the response name, handler and
 * model of the matching read request.
 */
package com.cms.plugin.repetitive;

import com.cms.plugin.data.BatchJobModel;
import com.cms.plugin.data.BatchStatusModel;
import com.cms.plugin.data.newreq.RequestResponseDescriptor;
import com.cms.plugin.data.newreq.UnexpectedServiceResponseHandler;
import com.cms.plugin.dynamicTable.handlers.DynamicTableDataHandler;
import com.cms.plugin.dynamicTable.model.model.DynamicListingData;
import com.cms.plugin.handlers.BatchJobHandler;
import com.cms.plugin.handlers.BatchJobStatusHandler;
import com.cms.plugin.repetitive.core.AutomatedTask;
import com.cms.plugin.repetitive.core.AutomatedTaskSummaryList;
import com.cms.plugin.repetitive.core.BOMData;
import com.cms.plugin.repetitive.core.BalanceCheckerParts;
import com.cms.plugin.repetitive.core.FamilyDefinitionList;
import com.cms.plugin.repetitive.core.RepetitiveDepartmentList;
import com.cms.plugin.repetitive.core.Rule;
import com.cms.plugin.repetitive.core.RuleList;
import com.cms.plugin.repetitive.handlers.AutomatedTaskHandler;
import com.cms.plugin.repetitive.handlers.AutomatedTaskSummaryListHandler;
import com.cms.plugin.repetitive.handlers.BOMHandler;
import com.cms.plugin.repetitive.handlers.BalanceCheckerPartListHandler;
import com.cms.plugin.repetitive.handlers.FamilyDefinitionListHandler;
import com.cms.plugin.repetitive.handlers.GetRuleDetailsHandler;
import com.cms.plugin.repetitive.handlers.PartNotesHandler;
import com.cms.plugin.repetitive.handlers.PartProductionRuleColourListHandler;
import com.cms.plugin.repetitive.handlers.PartProductionRuleListHandler;
import com.cms.plugin.repetitive.handlers.PartPropertiesHandler;
import com.cms.plugin.repetitive.handlers.PartsByCodeHandler;
import com.cms.plugin.repetitive.handlers.ReceiveRequiredQuantitiesByResourceHandler;
import com.cms.plugin.repetitive.handlers.RepetitiveDepartmentListHandler;
import com.cms.plugin.repetitive.handlers.RepetitiveScheduleHandler;
import com.cms.plugin.repetitive.handlers.RuleListHandler;
import com.cms.plugin.repetitive.handlers.SequencePropertyListHandler;
import com.cms.plugin.repetitive.models.PartNotes;
import com.cms.plugin.repetitive.models.PartProductionRuleColourListModel;
import com.cms.plugin.repetitive.models.PartProductionRuleList;
import com.cms.plugin.repetitive.models.PartProperties;
import com.cms.plugin.repetitive.models.PartsByCodeDataModel;
import com.cms.plugin.repetitive.models.RequiredQuantitiesByResource;
import com.cms.plugin.repetitive.util.capacityconflictmontior.handlers.ReceiveCapacityConflictsHandler;
import com.cms.plugin.repetitive.util.capacityconflictmontior.models.CapacityConflicts;
import com.cms.production.core.TimeRanges;
import com.cms.production.handlers.StatusResponseHandler;
import com.cms.production.handlers.TimeRangesHandler;

/**
 * Declares no fields and no constructor, so nothing is held between calls. Methods that skip
 * setSingleton or setCmsDataModelClassName leave that property at whatever value the descriptor's
 * constructor gave it.
 */
public class RepetitiveDescriptorFactory {
	/**
	 * Uses the settings most methods below repeat: not cacheable, priority 1, not singleton,
	 * service type DATA. getGetResourcesByDepartmentDescriptor pairs the same
	 * RepetitiveDepartmentList model with a different handler.
	 */
	public static RequestResponseDescriptor getGetScheduleDescriptor(){
		RequestResponseDescriptor dp = new RequestResponseDescriptor();
			dp.setCacheable(false);
			dp.setCmsDataModelClassName(RepetitiveDepartmentList.class.getName());
			dp.setDefaultHandler(RepetitiveScheduleHandler.class.getName());
		dp.setPriority(1);
		dp.setRequestName("GetRepetitiveSchedule");
		dp.setResponseName("RepetitiveSchedulerResponse_GetRepetitiveSchedule");
		dp.setSingleton(false);
		dp.setServiceType(RequestResponseDescriptor.DATA);
	return dp;	
	}
	
	/**
	 * Read side of the production rules. The create, update and delete rule descriptors below
	 * reuse this response name, "RepetitiveSchedulerResponse_GetProductionRules", along with
	 * RuleListHandler and RuleList. Those writes therefore get the same reply name, handler and
	 * model as this read.
	 */
	public static RequestResponseDescriptor getGetRuleSetDescriptor(){
		RequestResponseDescriptor dp = new RequestResponseDescriptor();
		dp.setCacheable(false);
		dp.setDefaultHandler(RuleListHandler.class.getName());
		dp.setCmsDataModelClassName(RuleList.class.getName());
		dp.setPriority(1);
		dp.setRequestName("GetProductionRules");
		dp.setResponseName("RepetitiveSchedulerResponse_GetProductionRules");
		dp.setSingleton(false);
		dp.setServiceType(RequestResponseDescriptor.DATA);
	return dp;	
	}
	
	/**
	 * Read side of the automated task list. The delete, save and create task descriptors reuse its
	 * response name, "RepetitiveResponse_GetTaskList", with AutomatedTaskSummaryListHandler and
	 * AutomatedTaskSummaryList.
	 */
	public static RequestResponseDescriptor getAutomatedTaskListDescriptor(){
		RequestResponseDescriptor dp = new RequestResponseDescriptor();
			dp.setCacheable(false);
			dp.setDefaultHandler(AutomatedTaskSummaryListHandler.class.getName());
			dp.setCmsDataModelClassName(AutomatedTaskSummaryList.class.getName());
		dp.setPriority(1);
		dp.setRequestName("Repetitive_GetTaskList");
		dp.setResponseName("RepetitiveResponse_GetTaskList");
		dp.setSingleton(false);
		dp.setServiceType(RequestResponseDescriptor.DATA);
	return dp;	
	}
	
	/**
	 * Differs from getGetRuleSetDescriptor only in the request name "DeleteRule". Each of the four
	 * rule descriptors builds its own values, so changing the reply name or handler in one leaves
	 * the other three unchanged.
	 */
	public static RequestResponseDescriptor getDeleteRuleDescriptor(){
		RequestResponseDescriptor dp = new RequestResponseDescriptor();
			dp.setCacheable(false);
			dp.setDefaultHandler(RuleListHandler.class.getName());
			dp.setCmsDataModelClassName(RuleList.class.getName());
		dp.setPriority(1);
		dp.setRequestName("DeleteRule");
		dp.setResponseName("RepetitiveSchedulerResponse_GetProductionRules");
		dp.setSingleton(false);
		dp.setServiceType(RequestResponseDescriptor.DATA);
	return dp;	
	}
	
	/**
	 * Matches the task list descriptor except for the request name "Repetitive_DeleteTask".
	 */
	public static RequestResponseDescriptor getDeleteTaskDescriptor(){
		RequestResponseDescriptor dp = new RequestResponseDescriptor();
			dp.setCacheable(false);
			dp.setDefaultHandler(AutomatedTaskSummaryListHandler.class.getName());
			dp.setCmsDataModelClassName(AutomatedTaskSummaryList.class.getName());
		dp.setPriority(1);
		dp.setRequestName("Repetitive_DeleteTask");
		dp.setResponseName("RepetitiveResponse_GetTaskList");
		dp.setSingleton(false);
		dp.setServiceType(RequestResponseDescriptor.DATA);
	return dp;	
	}
	
	/**
	 * Saving sends the request name "Repetitive_UpdateTask"; every other setting matches the task
	 * list descriptor.
	 */
	public static RequestResponseDescriptor getSaveTaskDescriptor(){
		RequestResponseDescriptor dp = new RequestResponseDescriptor();
			dp.setCacheable(false);
			dp.setDefaultHandler(AutomatedTaskSummaryListHandler.class.getName());
			dp.setCmsDataModelClassName(AutomatedTaskSummaryList.class.getName());
		dp.setPriority(1);
		dp.setRequestName("Repetitive_UpdateTask");
		dp.setResponseName("RepetitiveResponse_GetTaskList");
		dp.setSingleton(false);
		dp.setServiceType(RequestResponseDescriptor.DATA);
	return dp;	
	}
	
	/**
	 * Only the request name "Repetitive_CreateTask" differs from the task list descriptor; the
	 * reply name, handler and model are the same.
	 */
	public static RequestResponseDescriptor getCreateTaskDescriptor(){
		RequestResponseDescriptor dp = new RequestResponseDescriptor();
			dp.setCacheable(false);
			dp.setDefaultHandler(AutomatedTaskSummaryListHandler.class.getName());
			dp.setCmsDataModelClassName(AutomatedTaskSummaryList.class.getName());
		dp.setPriority(1);
		dp.setRequestName("Repetitive_CreateTask");
		dp.setResponseName("RepetitiveResponse_GetTaskList");
		dp.setSingleton(false);
		dp.setServiceType(RequestResponseDescriptor.DATA);
	return dp;	
	}
	
	/**
	 * Only the request name "CreateRule" differs from getGetRuleSetDescriptor.
	 */
	public static RequestResponseDescriptor getCreateRuleDescriptor(){
		RequestResponseDescriptor dp = new RequestResponseDescriptor();
			dp.setCacheable(false);
			dp.setDefaultHandler(RuleListHandler.class.getName());
			dp.setCmsDataModelClassName(RuleList.class.getName());
		dp.setPriority(1);
		dp.setRequestName("CreateRule");
		dp.setResponseName("RepetitiveSchedulerResponse_GetProductionRules");
		dp.setSingleton(false);
		dp.setServiceType(RequestResponseDescriptor.DATA);
	return dp;	
	}
	
	/**
	 * Only the request name "UpdateRule" differs from getGetRuleSetDescriptor; the reply is
	 * configured exactly as for the rule list read.
	 */
	public static RequestResponseDescriptor getUpdateRuleDescriptor(){
		RequestResponseDescriptor dp = new RequestResponseDescriptor();
			dp.setCacheable(false);
			dp.setDefaultHandler(RuleListHandler.class.getName());
			dp.setCmsDataModelClassName(RuleList.class.getName());
		dp.setPriority(1);
		dp.setRequestName("UpdateRule");
		dp.setResponseName("RepetitiveSchedulerResponse_GetProductionRules");
		dp.setSingleton(false);
		dp.setServiceType(RequestResponseDescriptor.DATA);
	return dp;	
	}
	
	/**
	 * Covers a single rule rather than the list. It pairs the Rule model with
	 * GetRuleDetailsHandler and uses its own response name instead of the rule list's.
	 */
	public static RequestResponseDescriptor getGetRuleDetailsDescriptor(){
		RequestResponseDescriptor dp = new RequestResponseDescriptor();
			dp.setCacheable(false);
			dp.setDefaultHandler(GetRuleDetailsHandler.class.getName());
			dp.setCmsDataModelClassName(Rule.class.getName());
		dp.setPriority(1);
		dp.setRequestName("GetRuleDetails");
		dp.setResponseName("RepetitiveSchedulerResponse_GetRuleDetails");
		dp.setSingleton(false);
		dp.setServiceType(RequestResponseDescriptor.DATA);
	return dp;	
	}
	
	/**
	 * Covers a single task, using AutomatedTask and AutomatedTaskHandler rather than the summary
	 * list types used by the task list descriptors.
	 */
	public static RequestResponseDescriptor getGetTaskDetailsDescriptor(){
		RequestResponseDescriptor dp = new RequestResponseDescriptor();
			dp.setCacheable(false);
			dp.setDefaultHandler(AutomatedTaskHandler.class.getName());
			dp.setCmsDataModelClassName(AutomatedTask.class.getName());
		dp.setPriority(1);
		dp.setRequestName("Repetitive_GetTaskDetail");
		dp.setResponseName("RepetitiveResponse_GetTaskDetail");
		dp.setSingleton(false);
		dp.setServiceType(RequestResponseDescriptor.DATA);
	return dp;	
	}
	
	/**
	 * Read side of the BOM. getCommitBOMDescriptor reuses its response name
	 * "RepetitiveSchedulerResponse_RepetitiveGetBOM", together with BOMHandler and BOMData.
	 */
	public static RequestResponseDescriptor getGetBOMDescriptor(){
		RequestResponseDescriptor dp = new RequestResponseDescriptor();
			dp.setCacheable(false);
			dp.setDefaultHandler(BOMHandler.class.getName());
			dp.setCmsDataModelClassName(BOMData.class.getName());
		dp.setPriority(1);
		dp.setRequestName("RepetitiveGetBOM");
		dp.setResponseName("RepetitiveSchedulerResponse_RepetitiveGetBOM");
		dp.setSingleton(false);
		dp.setServiceType(RequestResponseDescriptor.DATA);
	return dp;	
	}	
	
	/**
	 * Sends "CommitBOM" but keeps the reply name, handler and model of the BOM read, so the commit
	 * is configured to be received like a fresh BOM.
	 */
	public static RequestResponseDescriptor getCommitBOMDescriptor(){
		RequestResponseDescriptor dp = new RequestResponseDescriptor();
			dp.setCacheable(false);
			dp.setDefaultHandler(BOMHandler.class.getName());
			dp.setCmsDataModelClassName(BOMData.class.getName());
		dp.setPriority(1);
		dp.setRequestName("CommitBOM");
		dp.setResponseName("RepetitiveSchedulerResponse_RepetitiveGetBOM");
		dp.setSingleton(false);
		dp.setServiceType(RequestResponseDescriptor.DATA);
	return dp;	
	}	
	
	
	/**
	 * Takes TimeRanges and TimeRangesHandler from the production package rather than the
	 * repetitive one. Its response name, "RepetitiveResponse_GetAvailableCapacity", does not
	 * repeat the request name.
	 */
	public static RequestResponseDescriptor getSchedulePartInTimeRangeDescriptor() {
		RequestResponseDescriptor dp = new RequestResponseDescriptor();
			dp.setCacheable(false);
			dp.setDefaultHandler(TimeRangesHandler.class.getName());
			dp.setCmsDataModelClassName(TimeRanges.class.getName());
		dp.setPriority(1);
		dp.setRequestName("SchedulePartInTimeRange");
		dp.setResponseName("RepetitiveResponse_GetAvailableCapacity");
		dp.setSingleton(false);
		dp.setServiceType(RequestResponseDescriptor.DATA);
	return dp;	
	}
	
	/**
	 * Purge and the two production rule runs below share BatchJobModel and BatchJobHandler. The
	 * purge has its own response name, "RepetitiveResponse_PurgeProduction".
	 */
	public static RequestResponseDescriptor getPurgeProductionDescriptor() {
		RequestResponseDescriptor dp = new RequestResponseDescriptor();
			dp.setCacheable(false);
		dp.setPriority(1);
			dp.setCmsDataModelClassName(BatchJobModel.class.getName());
			dp.setDefaultHandler(BatchJobHandler.class.getName());
		dp.setRequestName("PurgeProduction");
		dp.setResponseName("RepetitiveResponse_PurgeProduction");
		dp.setSingleton(false);
		dp.setServiceType(RequestResponseDescriptor.DATA);
	return dp;	
	}
	
	/**
	 * getApplyProductionRuleToPartDescriptor reuses this response name,
	 * "RepetitiveResponse_RunProductionRules", as well as the batch job model and handler.
	 */
	public static RequestResponseDescriptor getRunProductionRulesDescriptor() {
		RequestResponseDescriptor dp = new RequestResponseDescriptor();
			dp.setCacheable(false);
		dp.setPriority(1);
			dp.setCmsDataModelClassName(BatchJobModel.class.getName());
			dp.setDefaultHandler(BatchJobHandler.class.getName());
		dp.setRequestName("RepetitiveRunProductionRules");
		dp.setResponseName("RepetitiveResponse_RunProductionRules");
		dp.setSingleton(false);
		dp.setServiceType(RequestResponseDescriptor.DATA);
	return dp;	
	}
	
	/**
	 * Sets a handler but no data model class name, so that property keeps the constructor's value.
	 */
	public static RequestResponseDescriptor getSequenceProperties() {
		RequestResponseDescriptor dp = new RequestResponseDescriptor();
			dp.setCacheable(false);
		dp.setPriority(1);
			dp.setDefaultHandler(SequencePropertyListHandler.class.getName());
		dp.setRequestName("GetSequenceProperties");
		dp.setResponseName("RepetitiveResponse_GetSequenceProperties");
		dp.setSingleton(false);
		dp.setServiceType(RequestResponseDescriptor.DATA);
	return dp;	
	}
	
	/**
	 * Its response name, "Response_GetBatchJobStatus", has neither of the Repetitive prefixes used
	 * elsewhere. Its model and handler come from the shared plugin data and handlers packages.
	 */
	public static RequestResponseDescriptor getBatchJobStatus(){
		RequestResponseDescriptor dp = new RequestResponseDescriptor();
			dp.setCacheable(false);
		dp.setPriority(1);
			dp.setCmsDataModelClassName(BatchStatusModel.class.getName());
			dp.setDefaultHandler(BatchJobStatusHandler.class.getName());
		dp.setRequestName("GetBatchJobStatus");
		dp.setResponseName("Response_GetBatchJobStatus");
		dp.setSingleton(false);
		dp.setServiceType(RequestResponseDescriptor.DATA);
	return dp;	
	}
	
	/**
	 * Results of the BOM problem search are configured for BalanceCheckerParts through
	 * BalanceCheckerPartListHandler, under their own response name.
	 */
	public static RequestResponseDescriptor getFindBOMProblemsDescriptor(){
		RequestResponseDescriptor dp = new RequestResponseDescriptor();
			dp.setCacheable(false);
		dp.setPriority(1);
			dp.setCmsDataModelClassName(BalanceCheckerParts.class.getName());
			dp.setDefaultHandler(BalanceCheckerPartListHandler.class.getName());
		dp.setRequestName("FindBOMProblems");
		dp.setResponseName("RepetitiveResponse_FindBOMProblems");
		dp.setSingleton(false);
		dp.setServiceType(RequestResponseDescriptor.DATA);
	return dp;	
	}

	/**
	 * The delete and edit entry descriptors use StatusResponseHandler from the production package
	 * and set no data model class. Each has its own response name.
	 */
	public static RequestResponseDescriptor getDeleteRepetitiveEntryDescriptor(){
		RequestResponseDescriptor dp = new RequestResponseDescriptor();
			dp.setCacheable(false);
			dp.setDefaultHandler(StatusResponseHandler.class.getName());
		dp.setPriority(1);
		dp.setRequestName("DeleteRepetitiveEntry");
		dp.setResponseName("RepetitiveSchedulerResponse_DeleteRepetitiveEntry");
		dp.setSingleton(false);
		dp.setServiceType(RequestResponseDescriptor.DATA);
		return dp;
	}
	
	/**
	 * Same settings as the delete entry descriptor apart from the request name
	 * "EditRepetitiveEntry" and its matching response name.
	 */
	public static RequestResponseDescriptor getEditRepetitiveEntryDescriptor(){
		RequestResponseDescriptor dp = new RequestResponseDescriptor();
			dp.setCacheable(false);
			dp.setDefaultHandler(StatusResponseHandler.class.getName());
		dp.setPriority(1);
		dp.setRequestName("EditRepetitiveEntry");
		dp.setResponseName("RepetitiveSchedulerResponse_EditRepetitiveEntry");
		dp.setSingleton(false);
		dp.setServiceType(RequestResponseDescriptor.DATA);
		return dp;
	}
	
	
	/**
	 * Departs from the common settings: it is cacheable, has priority 5 and never calls
	 * setSingleton.
	 */
	public static RequestResponseDescriptor getGetPartsByMajorSalesCodeDescriptor(){
		RequestResponseDescriptor dp = new RequestResponseDescriptor();
		dp.setRequestName("RepetitiveGetPartsByMajorSalesCode");
		dp.setResponseName("RepetitiveResponse_PartsByMajorSalesCode");
		dp.setCacheable(true);
			dp.setCmsDataModelClassName(PartsByCodeDataModel.class.getName());
			dp.setDefaultHandler(PartsByCodeHandler.class.getName());
		// Priority 5 is shared with the part production rule colour list and rule list
		// descriptors; the other methods use 1.
		dp.setPriority(5);
		dp.setServiceType(RequestResponseDescriptor.DATA);
		return dp;
	}
	
	//RepetitiveGetPartProperties
	public static RequestResponseDescriptor getGetPartPropertiesDescriptor(){
		// Part properties use the common settings, with PartProperties and PartPropertiesHandler.
		RequestResponseDescriptor dp = new RequestResponseDescriptor();
			dp.setCacheable(false);
			dp.setDefaultHandler(PartPropertiesHandler.class.getName());
			dp.setCmsDataModelClassName(PartProperties.class.getName());
		dp.setPriority(1);
		dp.setRequestName("RepetitiveGetPartProperties");
		dp.setResponseName("RepetitiveResponse_PartProperties");
		dp.setSingleton(false);
		dp.setServiceType(RequestResponseDescriptor.DATA);
	return dp;	
	}
	
	/**
	 * Reads part notes. Saving notes goes through getSaveNotesDescriptor, which uses the generic
	 * "CMS_ServiceResponse" reply and UnexpectedServiceResponseHandler instead of
	 * PartNotesHandler.
	 */
	public static RequestResponseDescriptor getPartNotesDescriptor(){
		RequestResponseDescriptor dp = new RequestResponseDescriptor();
			dp.setCacheable(false);
			dp.setDefaultHandler(PartNotesHandler.class.getName());
			dp.setCmsDataModelClassName(PartNotes.class.getName());
		dp.setPriority(1);
		dp.setRequestName("RepetitiveGetNotes");
		dp.setResponseName("RepetitiveResponse_Notes");
		dp.setSingleton(false);
		dp.setServiceType(RequestResponseDescriptor.DATA);
	return dp;	
	}
	
	/**
	 * Like the parts by sales code descriptor, this one is cacheable, has priority 5 and makes no
	 * setSingleton call.
	 */
	public static RequestResponseDescriptor getGetPartProductionRuleColourListDescriptor(){
		RequestResponseDescriptor dp = new RequestResponseDescriptor();
		dp.setRequestName("RepetitiveGetPartProdRuleColourList");
		dp.setResponseName("RepetitiveResponse_PartProdRuleColourList");
		dp.setCacheable(true);
			dp.setCmsDataModelClassName(PartProductionRuleColourListModel.class.getName());
			dp.setDefaultHandler(PartProductionRuleColourListHandler.class.getName());
		dp.setPriority(5);
		dp.setServiceType(RequestResponseDescriptor.DATA);
		return dp;
	}
	
	public static RequestResponseDescriptor getGetPartProductionRuleListDescriptor(){
		RequestResponseDescriptor dp = new RequestResponseDescriptor();
		dp.setRequestName("RepetitiveGetPartProdRuleList");
		dp.setResponseName("RepetitiveResponse_PartProdRuleList");
		// Keeps priority 5 and skips setSingleton like the colour list descriptor, but is not
		// cacheable.
		dp.setCacheable(false);
			dp.setCmsDataModelClassName(PartProductionRuleList.class.getName());
			dp.setDefaultHandler(PartProductionRuleListHandler.class.getName());
		dp.setPriority(5);
		dp.setServiceType(RequestResponseDescriptor.DATA);
		return dp;
	}
	
	/**
	 * Sets no data model class and pairs the generic reply name "CMS_ServiceResponse" with
	 * UnexpectedServiceResponseHandler. The save notes, delete scheduled entries and default order
	 * container descriptors use the same pairing.
	 */
	public static RequestResponseDescriptor getSetPartProductionRuleDescriptor(){
		RequestResponseDescriptor dp = new RequestResponseDescriptor();
			dp.setCacheable(false);
			dp.setDefaultHandler(UnexpectedServiceResponseHandler.class.getName());
		dp.setPriority(1);
		dp.setRequestName("RepetitiveSetPartProductionRule");
		dp.setResponseName("CMS_ServiceResponse");
		dp.setSingleton(false);
		dp.setServiceType(RequestResponseDescriptor.DATA);
	return dp;	
	}
	
	/**
	 * Shares the handler, the model and the reply name "RepetitiveResponse_RunProductionRules"
	 * with getRunProductionRulesDescriptor; only the request name differs.
	 */
	public static RequestResponseDescriptor getApplyProductionRuleToPartDescriptor() {
		RequestResponseDescriptor dp = new RequestResponseDescriptor();
			dp.setCacheable(false);
		dp.setPriority(1);
			dp.setCmsDataModelClassName(BatchJobModel.class.getName());
			dp.setDefaultHandler(BatchJobHandler.class.getName());
		dp.setRequestName("RepetitiveApplyProductionRulesToPart");
		dp.setResponseName("RepetitiveResponse_RunProductionRules");
		dp.setSingleton(false);
		dp.setServiceType(RequestResponseDescriptor.DATA);
	return dp;	
	}
	
	/**
	 * Reuses the RepetitiveDepartmentList model from the schedule descriptor but with
	 * RepetitiveDepartmentListHandler. Its response name, "SchedulerResponse_GetResources", has no
	 * Repetitive prefix.
	 */
	public static RequestResponseDescriptor getGetResourcesByDepartmentDescriptor(){
		RequestResponseDescriptor dp = new RequestResponseDescriptor();
			dp.setCacheable(false);
			dp.setCmsDataModelClassName(RepetitiveDepartmentList.class.getName());
			dp.setDefaultHandler(RepetitiveDepartmentListHandler.class.getName());
		dp.setPriority(1);
		dp.setRequestName("GetResourcesByDepartment");
		dp.setResponseName("SchedulerResponse_GetResources");
		// The only descriptor here set to singleton true; the others set false or make no
		// setSingleton call.
		dp.setSingleton(true);
		// The only addDataKey call among these methods; it registers the key
		// "RepetitiveResources".
		dp.addDataKey("RepetitiveResources");
		dp.setServiceType(RequestResponseDescriptor.DATA);
	return dp;	
	}	
	
	/**
	 * Named create rather than get, but it builds a new descriptor in the same way. Its response
	 * name, "Repetitive_ReceiveRequiredQuantitiesByResc", is paired with
	 * ReceiveRequiredQuantitiesByResourceHandler.
	 */
	public static RequestResponseDescriptor createGetRequiredQuantitiesByResourceDescriptor(){
		RequestResponseDescriptor dp = new RequestResponseDescriptor();
			dp.setCacheable(false);
			dp.setDefaultHandler(ReceiveRequiredQuantitiesByResourceHandler.class.getName());
			dp.setCmsDataModelClassName(RequiredQuantitiesByResource.class.getName());
		dp.setPriority(1);
		dp.setRequestName("Repetitive_GetRequiredQuantitiesByResc");
		dp.setResponseName("Repetitive_ReceiveRequiredQuantitiesByResc");
		dp.setSingleton(false);
		dp.setServiceType(RequestResponseDescriptor.DATA);
	return dp;	
	}
	
	/**
	 * Uses the generic reply pairing with no data model class, unlike the notes read, which uses
	 * PartNotes.
	 */
	public static RequestResponseDescriptor getSaveNotesDescriptor(){
		RequestResponseDescriptor dp = new RequestResponseDescriptor();
			dp.setCacheable(false);
			dp.setDefaultHandler(UnexpectedServiceResponseHandler.class.getName());
		dp.setPriority(1);
		dp.setRequestName("RepetitiveSaveNotes");
		dp.setResponseName("CMS_ServiceResponse");
		dp.setSingleton(false);
		dp.setServiceType(RequestResponseDescriptor.DATA);
	return dp;	
	}
	
	/**
	 * Deleting scheduled entries uses the generic reply pairing, while deleting a single
	 * repetitive entry uses StatusResponseHandler with its own response name.
	 */
	public static RequestResponseDescriptor getDeleteScheduledEntriesDescriptor(){
		RequestResponseDescriptor dp = new RequestResponseDescriptor();
			dp.setCacheable(false);
			dp.setDefaultHandler(UnexpectedServiceResponseHandler.class.getName());
		dp.setPriority(1);
		dp.setRequestName("DeleteScheduledEntries");
		dp.setResponseName("CMS_ServiceResponse");
		dp.setSingleton(false);
		dp.setServiceType(RequestResponseDescriptor.DATA);
	return dp;	
	}
	
	/**
	 * Both the model and the handler come from the capacity conflict monitor package under util.
	 * The response name is "RepetitiveResponse_FindConflicts".
	 */
	public static RequestResponseDescriptor getFindCapacityConflictsDescriptor(){
		RequestResponseDescriptor dp = new RequestResponseDescriptor();
			dp.setCacheable(false);
			dp.setCmsDataModelClassName(CapacityConflicts.class.getName());
			dp.setDefaultHandler(ReceiveCapacityConflictsHandler.class.getName());
		dp.setPriority(1);
		dp.setRequestName("FindConflicts");
		dp.setResponseName("RepetitiveResponse_FindConflicts");
		dp.setSingleton(false);
		dp.setServiceType(RequestResponseDescriptor.DATA);
	return dp;	
	}
	
	/**
	 * Uses service type WEB, as only getShippingScheduleDetailDescriptor also does. The "Service_"
	 * prefix on the request name does not decide the type: getDefaultOrderAndContainerDescriptor
	 * uses that prefix with type DATA.
	 */
	public static RequestResponseDescriptor getGetFamilyPartListDescriptor() {
		// Its reply name extends the generic "CMS_ServiceResponse" with an operation suffix, so it
		// differs from the name used by the generic reply descriptors. The reply is configured for
		// FamilyDefinitionList through FamilyDefinitionListHandler.
		RequestResponseDescriptor dp = new RequestResponseDescriptor();
			dp.setCacheable(false);
			dp.setCmsDataModelClassName(FamilyDefinitionList.class.getName());
			dp.setDefaultHandler(FamilyDefinitionListHandler.class.getName());
		dp.setPriority(1);
		dp.setRequestName("Service_InquireProdFamilyComponent");
		dp.setResponseName("CMS_ServiceResponse_InquireProdFamilyComponent");
		dp.setSingleton(false);
		dp.setServiceType(RequestResponseDescriptor.WEB);
		return dp;
	}
    /**
     * Combines the generic reply pairing with a "Service_" request name and sets no data model
     * class.
     */
    public static RequestResponseDescriptor getDefaultOrderAndContainerDescriptor(){
        RequestResponseDescriptor dp = new RequestResponseDescriptor();
            dp.setCacheable(false);
            dp.setDefaultHandler(UnexpectedServiceResponseHandler.class.getName());
        dp.setPriority(1);
        dp.setRequestName("Service_SetPartDefaultOrderContainer");
        dp.setResponseName("CMS_ServiceResponse");
        dp.setSingleton(false);
		dp.setServiceType(RequestResponseDescriptor.DATA);
    return dp;	
    }
    
    /**
     * Service type WEB, like the family part list. The reply is read as generic DynamicListingData
     * by DynamicTableDataHandler from the dynamic table package.
     */
    public static RequestResponseDescriptor getShippingScheduleDetailDescriptor() {
		// Its response name begins with "Receive_" rather than a Response prefix. Otherwise it
		// uses the common settings: not cacheable, priority 1 and not singleton.
		RequestResponseDescriptor dp = new RequestResponseDescriptor();
			dp.setCacheable(false);
			dp.setCmsDataModelClassName(DynamicListingData.class.getName());
			dp.setDefaultHandler(DynamicTableDataHandler.class.getName());
		dp.setPriority(1);
		dp.setRequestName("Service_GetShippingScheduleDetail");
		dp.setResponseName("Receive_ShippingScheduleDetail");
		dp.setSingleton(false);
		dp.setServiceType(RequestResponseDescriptor.WEB);
		return dp;
	}
}
