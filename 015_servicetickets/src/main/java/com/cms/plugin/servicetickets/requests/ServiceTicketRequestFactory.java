/*
 * Builds `Request` objects for service ticket operations. Each static method takes a descriptor
 * from `ServiceTicketDescriptorFactory`, wraps it in a new `Request`, and attaches keyed string
 * options as `SimpleElement` pairs. Write requests also add the model object itself as an option.
 * The class holds no state, so the methods can be called in any order and each call returns a
 * fresh `Request`. Most requests are tied to a `CmsDataModelWrapper` parent model, but deletes and
 * several saves are built without one, and some reads instead pass an `IUpdateableDataStore` to
 * the descriptor lookup. Numeric identifiers such as event IDs, sequences and line numbers become
 * decimal strings through `Integer.toString` before they are added.
 */
package com.cms.plugin.servicetickets.requests;

import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.dates.DateUtility;
import com.cms.plugin.data.IUpdateableDataStore;
import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.notes.NotesPage;
import com.cms.plugin.servicetickets.models.AccessHours;
import com.cms.plugin.servicetickets.models.BillingDetail;
import com.cms.plugin.servicetickets.models.CreateNewServiceTicketInfo;
import com.cms.plugin.servicetickets.models.RequiredSkill;
import com.cms.plugin.servicetickets.models.ServiceDetail;
import com.cms.plugin.servicetickets.models.ServiceDetailMaterial;
import com.cms.plugin.servicetickets.models.ServiceTicket;
import com.cms.plugin.servicetickets.models.ServiceTicketListFilterCriteria;
import com.cms.plugin.servicetickets.models.ServiceTicketLocation;
import com.cms.plugin.servicetickets.models.ServiceTicketScheduledEvent;
import com.cms.plugin.servicetickets.models.SplitScheduledEventInfo;
import com.cms.plugin.servicetickets.models.notes.ServiceDetailNotes;
import com.cms.plugin.servicetickets.models.notes.ServiceTicketNotesModel;
import com.cms.plugin.servicetickets.models.workHistory.RecordedLabourList;
import com.cms.plugin.servicetickets.models.workHistory.RecordedMaterial;
import com.cms.plugin.servicetickets.models.workHistory.RecordedMaterialEntryList;
import com.cms.plugin.servicetickets.models.workHistory.ServiceTicketWorkHistory;
import com.cms.plugin.servicetickets.models.workHistory.TimeEntryList;

import java.util.Date;

/**
 * Holds only static factory methods and no fields, so it is never instantiated to do its work and
 * no call depends on an earlier one.
 */
public class ServiceTicketRequestFactory {
	
	/**
	 * Unlike most reads here, this one passes the data store into the descriptor lookup and
	 * attaches no parent model. The `saveForUpdate` flag is encoded as "1" for true and "0" for
	 * false, so a call with true sends forUpdate=1.
	 */
	public static Request getGetServiceTicketOverviewRequest(IUpdateableDataStore dataStore, String ticketNumber, boolean saveForUpdate) {
		Request req = new Request(ServiceTicketDescriptorFactory.getGetServiceTicketOverview(dataStore));
		req.addOption(new SimpleElement("ticketNumber", ticketNumber));
		req.addOption(new SimpleElement("forUpdate", saveForUpdate ? "1" : "0"));
		return req;
	}	

	
	/**
	 * Copies six filter fields into options in a fixed sequence. Each one is added whether or not
	 * the filter has a value for it, so an unset criterion still appears as an option holding
	 * whatever its getter returns. The part number key is spelled "partnumber" in lower case,
	 * unlike the camel-case keys around it, and changing that spelling changes the key that is
	 * sent.
	 */
	public static Request getGetServiceTicketListRequest(ServiceTicketListFilterCriteria filter, CmsDataModelWrapper parentModel) {
		Request req = new Request(ServiceTicketDescriptorFactory.getGetServiceTicketList(), parentModel);
		req.addOption(new SimpleElement("ticketNumber", filter.getTicketNumber()));
		req.addOption(new SimpleElement("serialNumber", filter.getSerialNumber()));
		req.addOption(new SimpleElement("customerID", filter.getCustomerId()));
		req.addOption(new SimpleElement("partnumber", filter.getPartNumber()));
		req.addOption(new SimpleElement("technician", filter.getTechnician()));
		req.addOption(new SimpleElement("status", filter.getStatus()));
		return req;
	}  
	
	/**
	 * Collects the choices for a ticket that does not exist yet, so no ticket number is sent. The
	 * two int fields, service type and product number, go through `Integer.toString`: a product
	 * number of 1042 becomes the option "1042". The five string fields are passed through as they
	 * are.
	 */
	public static Request getInzServiceTicketRequest(CreateNewServiceTicketInfo newTicket, CmsDataModelWrapper parentModel) {
		Request req = new Request(ServiceTicketDescriptorFactory.getInzServiceTicketDescriptor(), parentModel);
		
		req.addOption(new SimpleElement("serviceType", Integer.toString(newTicket.getServiceType())));
		req.addOption(new SimpleElement("serviceItemType", newTicket.getServiceItemType()));
		req.addOption(new SimpleElement("customer", newTicket.getCustomer()));
		req.addOption(new SimpleElement("productNumber", Integer.toString(newTicket.getProductNumber())));
		req.addOption(new SimpleElement("resource", newTicket.getResource()));
		req.addOption(new SimpleElement("tool", newTicket.getTool()));
		req.addOption(new SimpleElement("container", newTicket.getContainer()));

		return req;
	}
	
	/**
	 * Adds the whole `ServiceTicket` as its only option, with no separate ticket number key. This
	 * differs from most other write requests in this class, which send the ticket number
	 * explicitly before the model.
	 */
	public static Request getAddServiceTicketRequest(ServiceTicket newTicket, CmsDataModelWrapper parentModel) {
		Request req = new Request(ServiceTicketDescriptorFactory.getAddServiceTicketDescriptor(), parentModel);
		req.addOption(newTicket);
		return req;
	}
	
	/**
	 * Same shape as the add request above, and only the descriptor differs. The ticket object is
	 * still the single option.
	 */
	public static Request getUpdateServiceTicketRequest(ServiceTicket newTicket, CmsDataModelWrapper parentModel) {
		Request req = new Request(ServiceTicketDescriptorFactory.getUpdateServiceTicketDescriptor(), parentModel);
		req.addOption(newTicket);
		return req;
	}

	/**
	 * Keyed by ticket number alone and tied to the parent model, whereas the overview request
	 * above is built from a data store and carries the forUpdate flag.
	 */
	public static Request getGetServiceTicketHeaderRequest(String ticketNumber, CmsDataModelWrapper parentModel) {
		Request req = new Request(ServiceTicketDescriptorFactory.getGetServiceTicketDescriptor(), parentModel);	
		req.addOption(new SimpleElement("ticketNumber", ticketNumber));
		return req;
	}
	
	/**
	 * Built without a parent model. The ticket number is its only option, and deletes further down
	 * follow the same pattern of identifying keys only, with no model object.
	 */
	public static Request getDeleteServiceTicketRequest(String ticketNumber) {
		Request req = new Request(ServiceTicketDescriptorFactory.getDeleteServiceTicketDescriptor());	
		req.addOption(new SimpleElement("ticketNumber", ticketNumber));
		return req;
	}
	
	/**
	 * The explicit ticket number is read from the location itself. The location is added through
	 * `getSaxRepresentable` rather than as the object, unlike the other saves here, which add
	 * their model directly.
	 */
	public static Request getSaveServiceTicketLocationRequest(ServiceTicketLocation newLocation, CmsDataModelWrapper parentModel) {
		Request req = new Request(ServiceTicketDescriptorFactory.getSaveServiceTicketLocationDescriptor(), parentModel);
		req.addOption(new SimpleElement("ticketNumber", newLocation.getTicketNumber()));
		req.addOption(newLocation.getSaxRepresentable());
		return req;

	}
	
	/**
	 * Reads the ticket number option from the access hours object and then adds that same object
	 * whole, so both options come from one argument.
	 */
	public static Request getSaveAccessHoursRequest(AccessHours newAccessHours, CmsDataModelWrapper parentModel) {
		Request req = new Request(ServiceTicketDescriptorFactory.getSaveAccessHoursDescriptor(), parentModel);
		req.addOption(new SimpleElement("ticketNumber", newAccessHours.getTicketNumber()));
		req.addOption(newAccessHours);
		return req;

	}	
	
	/**
	 * Lists the required skills for one ticket. Only the ticket number is sent.
	 */
	public static Request getGetRequiredSkillsListRequest(String ticketNumber, CmsDataModelWrapper parentModel) {
		Request req = new Request(ServiceTicketDescriptorFactory.getGetRequiredSkillsListDescriptor(), parentModel);
		req.addOption(new SimpleElement("ticketNumber", ticketNumber));
		return req;
	}
	
	/**
	 * The ticket number option comes from the new skill, so the skill must already carry the
	 * ticket it belongs to.
	 */
	public static Request getAddRequiredSkillRequest(RequiredSkill newSkill, CmsDataModelWrapper parentModel) {
		Request req = new Request(ServiceTicketDescriptorFactory.getAddRequiredSkillDescriptor(), parentModel);
		req.addOption(new SimpleElement("ticketNumber", newSkill.getTicketNumber()));
		req.addOption(newSkill);
		return req;		
	}
	
	/**
	 * The skill option comes from the separate `skillCodeToUpdate` argument, not from
	 * `requiredSkillData`, so the two codes may differ. For example, passing "WELD" with data
	 * whose own code is "WELD2" sends skill=WELD alongside the data object.
	 */
	public static Request getUpdateRequiredSkillRequest(String skillCodeToUpdate, RequiredSkill requiredSkillData, CmsDataModelWrapper parentModel) {
		Request req = new Request(ServiceTicketDescriptorFactory.getUpdateRequiredSkillDescriptor(), parentModel);
		req.addOption(new SimpleElement("ticketNumber", requiredSkillData.getTicketNumber()));
		req.addOption(new SimpleElement("skill", skillCodeToUpdate));
		req.addOption(requiredSkillData);
		return req;		

	}
	
	/**
	 * Reads only the ticket number and skill code from the passed skill. Its other fields are
	 * ignored, so a skill object with just those two set is enough.
	 */
	public static Request getGetRequiredSkillRequest(RequiredSkill requiredSkill, CmsDataModelWrapper parentModel) {
		Request req = new Request(ServiceTicketDescriptorFactory.getGetRequiredSkillDescriptor(), parentModel);
		req.addOption(new SimpleElement("ticketNumber", requiredSkill.getTicketNumber()));
		req.addOption(new SimpleElement("skill", requiredSkill.getSkillCode()));
		return req;		

	}	
		
	/**
	 * Uses the same ticket and skill key pair as the single-skill read but has no parent model and
	 * sends no skill data.
	 */
	public static Request getDeleteRequiredSkillRequest(RequiredSkill requiredSkillData) {
		Request req = new Request(ServiceTicketDescriptorFactory.getDeleteRequiredSkillDescriptor());
		req.addOption(new SimpleElement("ticketNumber", requiredSkillData.getTicketNumber()));
		req.addOption(new SimpleElement("skill", requiredSkillData.getSkillCode()));
		return req;				
	}
	
	/**
	 * Lists the scheduled events for one ticket, keyed by ticket number only.
	 */
	public static Request getGetScheduledEventsListRequest(String ticketNumber, CmsDataModelWrapper parentModel) {
		Request req = new Request(ServiceTicketDescriptorFactory.getGetScheduledEventListDescriptor(), parentModel);
		req.addOption(new SimpleElement("ticketNumber", ticketNumber));
		return req;
	}
	
	/**
	 * Sends no event ID key on add. Only the ticket number is explicit before the event object is
	 * attached.
	 */
	public static Request getAddScheduledEventRequest(ServiceTicketScheduledEvent newEvent, CmsDataModelWrapper parentModel) {
		Request req = new Request(ServiceTicketDescriptorFactory.getAddScheduledEventDescriptor(), parentModel);
		req.addOption(new SimpleElement("ticketNumber", newEvent.getTicketNumber()));
		req.addOption(newEvent);
		return req;		
	}
	
	/**
	 * Like the add, the update sends only the ticket number as an explicit key and relies on the
	 * event object for the rest.
	 */
	public static Request getUpdateScheduledEventRequest(ServiceTicketScheduledEvent eventData, CmsDataModelWrapper parentModel) {
		Request req = new Request(ServiceTicketDescriptorFactory.getUpdateScheduledEventDescriptor(), parentModel);
		req.addOption(new SimpleElement("ticketNumber", eventData.getTicketNumber()));
		req.addOption(eventData);
		return req;

	}
	
	/**
	 * Identifies one event by ticket number plus event ID. The int ID is converted with
	 * `Integer.toString`, so an event ID of 3 is sent as eventID=3.
	 */
	public static Request getGetScheduledEventRequest(ServiceTicketScheduledEvent event, CmsDataModelWrapper parentModel) {
		Request req = new Request(ServiceTicketDescriptorFactory.getGetScheduledEventDescriptor(), parentModel);
		req.addOption(new SimpleElement("ticketNumber", event.getTicketNumber()));
		req.addOption(new SimpleElement("eventID", Integer.toString(event.getEventId())));
		return req;		

	}	

	/**
	 * Uses the same two-part key as the single-event read but has no parent model and no event
	 * body.
	 */
	public static Request getDeleteScheduledEventRequest(ServiceTicketScheduledEvent eventData) {
		Request req = new Request(ServiceTicketDescriptorFactory.getDeleteScheduledEventDescriptor());
		req.addOption(new SimpleElement("ticketNumber", eventData.getTicketNumber()));
		req.addOption(new SimpleElement("eventID", Integer.toString(eventData.getEventId())));
		return req;				
	}
	
	
	/**
	 * Reads the billing summary for a ticket, keyed by ticket number only.
	 */
	public static Request getGetBillingSummaryRequest(String ticketNumber, CmsDataModelWrapper parentModel) {
		Request req = new Request(ServiceTicketDescriptorFactory.getGetBillingSummaryDescriptor(), parentModel);
		req.addOption(new SimpleElement("ticketNumber", ticketNumber));
		return req;		
	}
	
	/**
	 * Builds the same options as the add request below, ticket number plus the whole billing
	 * detail. The two differ only in descriptor, so one detail object can be passed to either.
	 */
	public static Request getCalculateBillingDetailRequest(BillingDetail newBillingDetail, CmsDataModelWrapper parentModel) {
		Request req = new Request(ServiceTicketDescriptorFactory.getCalculateBillingDetailDescriptor(), parentModel);
		req.addOption(new SimpleElement("ticketNumber", newBillingDetail.getTicketNumber()));
		req.addOption(newBillingDetail);
		return req;	
	}
	
	public static Request getAddBillingDetailRequest(BillingDetail newBillingDetail, CmsDataModelWrapper parentModel) {
		Request req = new Request(ServiceTicketDescriptorFactory.getAddBillingDetailDescriptor(), parentModel);
		req.addOption(new SimpleElement("ticketNumber", newBillingDetail.getTicketNumber()));
		req.addOption(newBillingDetail);
		return req;	
	}
	
	/**
	 * Sends no line key, unlike the get and delete below, so only the ticket number is explicit.
	 */
	public static Request getUpdateBillingDetailRequest(BillingDetail updatedBillingDetail, CmsDataModelWrapper parentModel) {
		Request req = new Request(ServiceTicketDescriptorFactory.getUpdateBillingDetailDescriptor(), parentModel);
		req.addOption(new SimpleElement("ticketNumber", updatedBillingDetail.getTicketNumber()));
		req.addOption(updatedBillingDetail);
		return req;			
	}
	
	public static Request getGetBillingDetailRequest(BillingDetail billingDetail, CmsDataModelWrapper parentModel) {
		Request req = new Request(ServiceTicketDescriptorFactory.getGetBillingDetailDescriptor(), parentModel);
		req.addOption(new SimpleElement("ticketNumber", billingDetail.getTicketNumber()));
		req.addOption(new SimpleElement("line", Integer.toString(billingDetail.getLine())));
		return req;					
	}
	
	/**
	 * Same ticket and line key as the read, without a parent model.
	 */
	public static Request getDeleteBillingDetailRequest(BillingDetail billingDetail) {
		Request req = new Request(ServiceTicketDescriptorFactory.getDeleteBillingDetailDescriptor());
		req.addOption(new SimpleElement("ticketNumber", billingDetail.getTicketNumber()));
		req.addOption(new SimpleElement("line", Integer.toString(billingDetail.getLine())));
		return req;		
	}
	
	/**
	 * Service details use descriptors whose getters are named for tasks. This call lists them by
	 * ticket number.
	 */
	public static Request getGetServiceTicketTaskListRequest(String ticketNumber, CmsDataModelWrapper parentModel) {
		Request req = new Request(ServiceTicketDescriptorFactory.getGetServiceTicketTaskListDescriptor(), parentModel);
		req.addOption(new SimpleElement("ticketNumber", ticketNumber));
		return req;		
	}
	
	/**
	 * Add and update send only the ticket number before the detail object. The get, delete and
	 * material requests below also send the detail's sequence.
	 */
	public static Request getAddServiceDetailRequest(ServiceDetail newServiceTicketTask, CmsDataModelWrapper parentModel) {
		Request req = new Request(ServiceTicketDescriptorFactory.getAddServiceTicketTaskDescriptor(), parentModel);
		req.addOption(new SimpleElement("ticketNumber", newServiceTicketTask.getTicketNumber()));
		req.addOption(newServiceTicketTask);
		return req;		
	}
	
	public static Request getUpdateServiceDetailRequest(ServiceDetail updatedServiceTicketTask, CmsDataModelWrapper parentModel) {
		Request req = new Request(ServiceTicketDescriptorFactory.getUpdateServiceTicketTaskDescriptor(), parentModel);
		req.addOption(new SimpleElement("ticketNumber", updatedServiceTicketTask.getTicketNumber()));
		req.addOption(updatedServiceTicketTask);
		return req;						
	}
	
	/**
	 * A detail is addressed by ticket number plus its int sequence; a sequence of 20 is sent as
	 * sequence=20.
	 */
	public static Request getGetServiceDetailRequest(ServiceDetail serviceTicketTask, CmsDataModelWrapper parentModel) {
		Request req = new Request(ServiceTicketDescriptorFactory.getGetServiceTicketTaskDescriptor(), parentModel);
		req.addOption(new SimpleElement("ticketNumber", serviceTicketTask.getTicketNumber()));
		req.addOption(new SimpleElement("sequence", Integer.toString(serviceTicketTask.getSequence())));
		return req;									
	}
	
	/**
	 * Same two-part key as the read, with no parent model.
	 */
	public static Request getDeleteServiceDetailRequest(ServiceDetail serviceTicketTaskData) {
		Request req = new Request(ServiceTicketDescriptorFactory.getDeleteServiceTicketTaskDescriptor());
		req.addOption(new SimpleElement("ticketNumber", serviceTicketTaskData.getTicketNumber()));
		req.addOption(new SimpleElement("sequence", Integer.toString(serviceTicketTaskData.getSequence())));
		return req;					
	}
	
	/**
	 * The material list for one detail reuses the detail's ticket number and sequence as its key.
	 */
	public static Request getGetServiceDetailMaterialListRequest(ServiceDetail serviceTicketTaskData, CmsDataModelWrapper parentModel) {
		Request req = new Request(ServiceTicketDescriptorFactory.getGetServiceTicketTaskMaterialListDescriptor(), parentModel);
		req.addOption(new SimpleElement("ticketNumber", serviceTicketTaskData.getTicketNumber()));
		req.addOption(new SimpleElement("sequence", Integer.toString(serviceTicketTaskData.getSequence())));
		return req;
	}
	
	/**
	 * Material requests read the owning detail's sequence through `getTaskSequence`, so the
	 * material itself names which detail it belongs to.
	 */
	public static Request getAddServiceDetailMaterialRequest(ServiceDetailMaterial newServiceTicketTaskMaterial, CmsDataModelWrapper parentModel) {
		Request req = new Request(ServiceTicketDescriptorFactory.getAddServiceTicketTaskMaterialDescriptor(), parentModel);
		req.addOption(new SimpleElement("ticketNumber", newServiceTicketTaskMaterial.getTicketNumber()));
		req.addOption(new SimpleElement("sequence", Integer.toString(newServiceTicketTaskMaterial.getTaskSequence())));
		req.addOption(newServiceTicketTaskMaterial);
		return req;
	}
	
	/**
	 * The line number key comes from the `lineNoToUpdate` argument, not from the material, so the
	 * line addressed and the material's own line field may differ. For example, `lineNoToUpdate` 4
	 * sends lineNumber=4 whatever the material holds.
	 */
	public static Request getUpdateServiceDetailMaterialRequest(int lineNoToUpdate, ServiceDetailMaterial updatedServiceTicketTaskMaterial, CmsDataModelWrapper parentModel) {
		Request req = new Request(ServiceTicketDescriptorFactory.getUpdateServiceTicketTaskMaterialDescriptor(), parentModel);	
		req.addOption(new SimpleElement("ticketNumber", updatedServiceTicketTaskMaterial.getTicketNumber()));
		req.addOption(new SimpleElement("sequence", Integer.toString(updatedServiceTicketTaskMaterial.getTaskSequence())));
		req.addOption(new SimpleElement("lineNumber", Integer.toString(lineNoToUpdate)));
		req.addOption(updatedServiceTicketTaskMaterial);
		return req;
	}

	/**
	 * Uses a three-part key of ticket number, detail sequence and line number, all read from the
	 * material.
	 */
	public static Request getGetServiceDetailMaterialRequest(ServiceDetailMaterial serviceTicketTaskMaterial, CmsDataModelWrapper parentModel) {
		Request req = new Request(ServiceTicketDescriptorFactory.getGetServiceTicketTaskMaterialDescriptor(), parentModel);	
		req.addOption(new SimpleElement("ticketNumber", serviceTicketTaskMaterial.getTicketNumber()));
		req.addOption(new SimpleElement("sequence", Integer.toString(serviceTicketTaskMaterial.getTaskSequence())));
		req.addOption(new SimpleElement("lineNumber", Integer.toString(serviceTicketTaskMaterial.getLineNumber())));
		return req;
	}
	
	/**
	 * Same three-part key as the read, with no parent model and no material body.
	 */
	public static Request getDeleteServiceDetailMaterialRequest(ServiceDetailMaterial serviceTicketTaskMaterial) {
		Request req = new Request(ServiceTicketDescriptorFactory.getDeleteServiceTicketTaskMaterialDescriptor());	
		req.addOption(new SimpleElement("ticketNumber", serviceTicketTaskMaterial.getTicketNumber()));
		req.addOption(new SimpleElement("sequence", Integer.toString(serviceTicketTaskMaterial.getTaskSequence())));
		req.addOption(new SimpleElement("lineNumber", Integer.toString(serviceTicketTaskMaterial.getLineNumber())));
		return req;		
	}
	
	/**
	 * Looks up procedures by service item type and item rather than by ticket, so it can run
	 * before a ticket exists.
	 */
	public static Request getGetServiceProcedureListRequest(String serviceItemType, String serviceItem, CmsDataModelWrapper parentModel) {
		Request req = new Request(ServiceTicketDescriptorFactory.getGetServiceProcedureCodeListDescriptor(), parentModel);
		req.addOption(new SimpleElement("serviceItemType", serviceItemType));
		req.addOption(new SimpleElement("serviceItem", serviceItem));
		return req;
	}
	
	/**
	 * This and the code-list requests that follow take only the parent model and add no options,
	 * so each one is fully decided by its descriptor.
	 */
	public static Request getGetPriorityCodeListRequest(CmsDataModelWrapper parentModel) {
		return new Request(ServiceTicketDescriptorFactory.getGetPriorityCodeListDescriptor(), parentModel);
	}
	
	public static Request getGetComplaintCodeListRequest(CmsDataModelWrapper parentModel) {
		return new Request(ServiceTicketDescriptorFactory.getGetComplaintCodeListDescriptor(), parentModel);		
	}
	
	/**
	 * The only code-list request in this group that takes a filter: the type string is sent as the
	 * "type" option.
	 */
	public static Request getGetStatusCodeListRequest(String type, CmsDataModelWrapper parentModel) {
		Request req = new Request(ServiceTicketDescriptorFactory.getGetStatusCodeListDescriptor(), parentModel);
		req.addOption(new SimpleElement("type", type));
		return req;	
	}
	
	public static Request getGetSkillCodeListRequest(CmsDataModelWrapper parentModel) {
		return new Request(ServiceTicketDescriptorFactory.getGetSkillCodeListDescriptor(), parentModel);	
	}
	
	public static Request getGetWorkCodeListRequest(CmsDataModelWrapper parentModel) {
		return new Request(ServiceTicketDescriptorFactory.getGetWorkCodeListDescriptor(), parentModel);		
	}
	
	public static Request getGetScheduledEventTypeListRequest(CmsDataModelWrapper parentModel) {
		return new Request(ServiceTicketDescriptorFactory.getGetScheduledEventTypeListDescriptor(), parentModel);		
	}
	
	public static Request getGetParentSplitTypeListRequest(CmsDataModelWrapper parentModel) {
		return new Request(ServiceTicketDescriptorFactory.getGetParentSplitTypeListDescriptor(), parentModel);
	}
	
	public static Request getGetSpecialEventCodeListRequest(CmsDataModelWrapper parentModel) {
		return new Request(ServiceTicketDescriptorFactory.getGetSpecialEventCodeListDescriptor(), parentModel);
	}
	
	public static Request getGetServiceCategoryCodeListRequest(CmsDataModelWrapper parentModel) {
		return new Request(ServiceTicketDescriptorFactory.getGetServiceCategoryCodeListDescriptor(), parentModel);
	}
	
	public static Request getGetTechnicianCodeListRequest(CmsDataModelWrapper parentModel) {
		return new Request(ServiceTicketDescriptorFactory.getGetTechnicianCodeListDescriptor(), parentModel);
	}
	
	public static Request getGetChargeTypeListRequest(CmsDataModelWrapper parentModel) {
		return new Request(ServiceTicketDescriptorFactory.getGetChargeTypeListDescriptor(), parentModel);
	}
	
	public static Request getGetMiscChargeCodeListRequest(CmsDataModelWrapper parentModel) {
		return new Request(ServiceTicketDescriptorFactory.getGetMiscChargeCodeListDescriptor(), parentModel);
	}
	
	public static Request getGetToolCodeListRequest(CmsDataModelWrapper parentModel) {
		return new Request(ServiceTicketDescriptorFactory.getGetToolCodeListDescriptor(), parentModel);
	}
	
	public static Request getGetContainerCodeListRequest(CmsDataModelWrapper parentModel) {
		return new Request(ServiceTicketDescriptorFactory.getGetContainerCodeListDescriptor(), parentModel);
	}

	public static Request getGetResourceCodeListRequest(CmsDataModelWrapper parentModel) {
		return new Request(ServiceTicketDescriptorFactory.getGetResourceCodeListDescriptor(), parentModel);
	}
	
	/**
	 * Lists warrantied products by customer.
	 */
	public static Request getGetWarrantiedProductListRequest(String customer, CmsDataModelWrapper parentModel) {
		Request req = new Request(ServiceTicketDescriptorFactory.getGetWarrantiedProductListDescriptor(), parentModel);
		req.addOption(new SimpleElement("customer", customer));
		return req;
	}
	
	/**
	 * Uses a separate descriptor and the "productSerialNumber" key to look up warrantied products
	 * by serial number instead of by customer.
	 */
	public static Request getGetWarrantiedPSNProductListRequest(String productSerialNumber, CmsDataModelWrapper parentModel) {
		Request req = new Request(ServiceTicketDescriptorFactory.getGetPSNWarrantiedProductListDescriptor(), parentModel);
		req.addOption(new SimpleElement("productSerialNumber", productSerialNumber));
		return req;
	}	
	
	/**
	 * Sends the ticket number and the procedure string as two options, with no parent model.
	 */
	public static Request getAddServiceProcedureRequest(String ticketNumber, String serviceProcedure) {
		Request req = new Request(ServiceTicketDescriptorFactory.getAddServiceProcedureDescriptor());
		req.addOption(new SimpleElement("ticketNumber", ticketNumber));
		req.addOption(new SimpleElement("serviceProcedure", serviceProcedure));
		return req;
	}
	
	/**
	 * Lists contacts by customer only.
	 */
	public static Request getGetContactListRequest(String customer, CmsDataModelWrapper parentModel) {
		Request req = new Request(ServiceTicketDescriptorFactory.getGetContactListDescriptor(), parentModel);
		req.addOption(new SimpleElement("customer", customer));
		return req;
	}
	
	/**
	 * Filters earlier tickets by three string keys, service item type, item and customer, each
	 * added even if empty.
	 */
	public static Request getGetPreviousTicketListRequest(String serviceItemType, String serviceItem, String customer, CmsDataModelWrapper parentModel) {
		Request req = new Request(ServiceTicketDescriptorFactory.getGetPreviousTicketListListDescriptor(), parentModel);
		req.addOption(new SimpleElement("serviceItemType", serviceItemType));
		req.addOption(new SimpleElement("serviceItem", serviceItem));
		req.addOption(new SimpleElement("customer", customer));
		return req;
	}
	
	/**
	 * Uses the key "skillsCode", unlike the "skill" key used by the required-skill and skill-notes
	 * requests, so the two kinds of request are not interchangeable.
	 */
	public static Request getGetSkillsCodeInfoRequest(String skillsCode, CmsDataModelWrapper parentModel) {
		Request req = new Request(ServiceTicketDescriptorFactory.getSkillsCodeInfoDescriptor(), parentModel);
		req.addOption(new SimpleElement("skillsCode", skillsCode));
		return req;
	}
	
	/**
	 * Identifies the event to split by ticket number and event ID taken from the event object.
	 */
	public static Request createInzSplitScheduledEventInfoRequest(ServiceTicketScheduledEvent event, CmsDataModelWrapper parentModel) {
		Request req = new Request(ServiceTicketDescriptorFactory.getInzSplitScheduledEventInfoDescriptor(), parentModel);
		req.addOption(new SimpleElement("ticketNumber", event.getTicketNumber()));
		req.addOption(new SimpleElement("eventID", Integer.toString(event.getEventId())));
		return req;
	}
	
	/**
	 * Adds only the `SplitScheduledEventInfo`, with no separate ticket or event keys and no parent
	 * model.
	 */
	public static Request createSplitScheduledEventRequest(SplitScheduledEventInfo splitInfo) {
		Request req = new Request(ServiceTicketDescriptorFactory.getSplitScheduledEventDescriptor());		
		req.addOption(splitInfo);
		return req;
	}
	
	/**
	 * Reuses a `ServiceTicketScheduledEvent` as the key for the work history, reading only its
	 * ticket number and event ID.
	 */
	public static Request getGetWorkHistoryOverviewRequest(ServiceTicketScheduledEvent historyIdentifier, CmsDataModelWrapper parentModel) {
		Request req = new Request(ServiceTicketDescriptorFactory.getGetWorkHistoryDescriptor(), parentModel);
		req.addOption(new SimpleElement("ticketNumber", historyIdentifier.getTicketNumber()));
		req.addOption(new SimpleElement("eventID", Integer.toString(historyIdentifier.getEventId())));
		return req;
	}
	
	/**
	 * Converts the int counter reading to text, so 15230 is sent as counterReading=15230. No
	 * parent model is attached.
	 */
	public static Request getSaveServiceTicketCounterRequest(String ticketNumber, int counterReading) {
		Request req = new Request(ServiceTicketDescriptorFactory.getSaveServiceTicketCounterDescriptor());
		req.addOption(new SimpleElement("ticketNumber", ticketNumber));
		req.addOption(new SimpleElement("counterReading", Integer.toString(counterReading)));
		return req;
	}
	
	/**
	 * The date goes through `DateUtility.getString`, while the time is already a string and is
	 * passed unchanged, so the two parts of the arrival are formatted by different code. The event
	 * ID is converted with `Integer.toString`.
	 */
	public static Request getSaveServiceTicketArrivalRequest(String ticketNumber, int eventId, Date dateArrived, String timeArrived) {
		Request req = new Request(ServiceTicketDescriptorFactory.getSaveServiceTicketArrivalDescriptor());
		req.addOption(new SimpleElement("ticketNumber", ticketNumber));
		req.addOption(new SimpleElement("eventID", Integer.toString(eventId)));
		req.addOption(new SimpleElement("date", DateUtility.getString(dateArrived)));
		req.addOption(new SimpleElement("timeArrived", timeArrived));
		return req;		
	}	
	
	/**
	 * Keyed by the ticket number and event ID of a work history entry. Only those two fields are
	 * read.
	 */
	public static Request getGetRecordedLabourListRequest(ServiceTicketWorkHistory recordedHistory, CmsDataModelWrapper parentModel) {
		Request req = new Request(ServiceTicketDescriptorFactory.getGetRecordedLabourListDescriptor(), parentModel);
		req.addOption(new SimpleElement("ticketNumber", recordedHistory.getTicketNumber()));
		req.addOption(new SimpleElement("eventID", Integer.toString(recordedHistory.getEventId())));
		return req;
	}
	
	/**
	 * Uses the same ticket and event key as the labour list but a different descriptor.
	 */
	public static Request getInzTimeEntryListRequest(ServiceTicketWorkHistory recordedHistory, CmsDataModelWrapper parentModel) {
		Request req = new Request(ServiceTicketDescriptorFactory.getInzTimeEntryListDescriptor(), parentModel);
		req.addOption(new SimpleElement("ticketNumber", recordedHistory.getTicketNumber()));
		req.addOption(new SimpleElement("eventID", Integer.toString(recordedHistory.getEventId())));
		return req;
	}
	
	/**
	 * Reads both keys from the entry list before adding the list whole, so the list must already
	 * carry the ticket and event it belongs to.
	 */
	public static Request getAddRecordedLabourTimeEntriesRequest(TimeEntryList newEntries) {
		Request req = new Request(ServiceTicketDescriptorFactory.getAddRecordedLabourTimeEntriesDescriptor());
		req.addOption(new SimpleElement("ticketNumber", newEntries.getTicketNumber()));
		req.addOption(new SimpleElement("eventID", Integer.toString(newEntries.getEventId())));
		req.addOption(newEntries);
		return req;
	}
	
	/**
	 * Follows the same pattern as the time entries: ticket and event keys first, then the whole
	 * list, with no parent model.
	 */
	public static Request getSaveRecordedLabourListRequest(RecordedLabourList labourRecordingsToUpdate) {
		Request req = new Request(ServiceTicketDescriptorFactory.getSaveRecordedLabourListDescriptor());
		req.addOption(new SimpleElement("ticketNumber", labourRecordingsToUpdate.getTicketNumber()));
		req.addOption(new SimpleElement("eventID", Integer.toString(labourRecordingsToUpdate.getEventId())));
		req.addOption(labourRecordingsToUpdate);
		return req;
	}
	
	public static Request getDeleteRecordedLabourRequest(String ticketNumber, int eventId, int sequence, int line) {
		Request req = new Request(ServiceTicketDescriptorFactory.getDeleteRecordedLabourDescriptor());
		req.addOption(new SimpleElement("ticketNumber", ticketNumber));
		req.addOption(new SimpleElement("eventID", Integer.toString(eventId)));
		req.addOption(new SimpleElement("sequence", Integer.toString(sequence)));
		req.addOption(new SimpleElement("line", Integer.toString(line)));
		return req;
	}	
	
	/**
	 * Lists recorded materials for one event, keyed like the labour list.
	 */
	public static Request getGetRecordedMaterialListRequest(ServiceTicketWorkHistory recordedHistory, CmsDataModelWrapper parentModel) {
		Request req = new Request(ServiceTicketDescriptorFactory.getGetRecordedMaterialListDescriptor(), parentModel);
		req.addOption(new SimpleElement("ticketNumber", recordedHistory.getTicketNumber()));
		req.addOption(new SimpleElement("eventID", Integer.toString(recordedHistory.getEventId())));
		return req;		
	}
	
	/**
	 * Uses the same ticket and event key as the material list, with its own descriptor.
	 */
	public static Request getInzRecordedMaterialEntriesRequest(ServiceTicketWorkHistory recordedHistory, CmsDataModelWrapper parentModel) {
		Request req = new Request(ServiceTicketDescriptorFactory.getInzRecordedMaterialEntriesDescriptor(), parentModel);
		req.addOption(new SimpleElement("ticketNumber", recordedHistory.getTicketNumber()));
		req.addOption(new SimpleElement("eventID", Integer.toString(recordedHistory.getEventId())));
		return req;	
	}
	
	/**
	 * Reads the ticket and event keys from the entry list itself before attaching the list.
	 */
	public static Request getSaveRecordedMaterialEntriesRequest(RecordedMaterialEntryList recordedMaterialEntryListToSave) {
		Request req = new Request(ServiceTicketDescriptorFactory.getSaveRecordedMaterialEntriesDescriptor());
		req.addOption(new SimpleElement("ticketNumber", recordedMaterialEntryListToSave.getTicketNumber()));
		req.addOption(new SimpleElement("eventID", Integer.toString(recordedMaterialEntryListToSave.getEventId())));
		req.addOption(recordedMaterialEntryListToSave);
		return req;
	}
	
	/**
	 * Addresses one recorded material entry with the same four-part key as the delete below, but
	 * attaches a parent model.
	 */
	public static Request getGetRecordedMaterialEntryRequest(String ticketNumber, int eventId, int sequence, int line, CmsDataModelWrapper parentModel) {
		Request req = new Request(ServiceTicketDescriptorFactory.getGetRecordedMaterialEntryDescriptor(), parentModel);
		req.addOption(new SimpleElement("ticketNumber", ticketNumber));
		req.addOption(new SimpleElement("eventID", Integer.toString(eventId)));
		req.addOption(new SimpleElement("sequence", Integer.toString(sequence)));
		req.addOption(new SimpleElement("line", Integer.toString(line)));		
		return req;
	}
	
	/**
	 * Reads all four keys, ticket, event, sequence and line, from the material before adding the
	 * whole material.
	 */
	public static Request getUpdateRecordedMaterialEntryRequest(RecordedMaterial materialToUpdate) {
		Request req = new Request(ServiceTicketDescriptorFactory.getUpdateRecordedMaterialEntryDescriptor());
		req.addOption(new SimpleElement("ticketNumber", materialToUpdate.getTicketNumber()));
		req.addOption(new SimpleElement("eventID", Integer.toString(materialToUpdate.getEventId())));
		req.addOption(new SimpleElement("sequence", Integer.toString(materialToUpdate.getSequence())));
		req.addOption(new SimpleElement("line", Integer.toString(materialToUpdate.getLine())));		
		req.addOption(materialToUpdate);
		return req;
	}
	
	/**
	 * Mirrors the labour delete above, with four keys passed as arguments and no parent model.
	 */
	public static Request getDeleteRecordedMaterialEntryRequest(String ticketNumber, int eventId, int sequence, int line) {
		Request req = new Request(ServiceTicketDescriptorFactory.getDeleteRecordedMaterialEntryDescriptor());
		req.addOption(new SimpleElement("ticketNumber", ticketNumber));
		req.addOption(new SimpleElement("eventID", Integer.toString(eventId)));
		req.addOption(new SimpleElement("sequence", Integer.toString(sequence)));
		req.addOption(new SimpleElement("line", Integer.toString(line)));
		return req;
	}
	
	/**
	 * The `completeEntireServiceTicket` option is "1" when `isTicketComplete` is true and "2" when
	 * false. This differs from forUpdate in the overview request, which uses "0" for false, so
	 * each flag must keep its own mapping.
	 */
	public static Request getCompleteServiceTicketEventRequest(String ticketNumber, int eventId, boolean isTicketComplete) {
		Request req = new Request(ServiceTicketDescriptorFactory.getCompleteServiceTicketEventDescriptor());
		req.addOption(new SimpleElement("ticketNumber", ticketNumber));
		req.addOption(new SimpleElement("eventID", Integer.toString(eventId)));
		req.addOption(new SimpleElement("completeEntireServiceTicket", isTicketComplete ? "1" : "2"));
		return req;
	}
	
	/**
	 * Picks the save descriptor from the notes model's type. Only the four listed note types
	 * select a descriptor, so the model's type is expected to be one of them.
	 */
	public static Request getSaveServiceTicketNotesRequest(ServiceTicketNotesModel notesModel, NotesPage notesToSave) {
		Request req = null;
		
		switch(notesModel.getType()) {
			
			case ServiceTicketNotesModel.NOTES_PROBLEM :
				req = new Request(ServiceTicketDescriptorFactory.getSaveProblemNotesDescriptor());
				break;
				
			case ServiceTicketNotesModel.NOTES_SOLUTION :
				req = new Request(ServiceTicketDescriptorFactory.getSaveSolutionNotesDescriptor());
				break;
				
			case ServiceTicketNotesModel.NOTES_TIMESHEET :
				req = new Request(ServiceTicketDescriptorFactory.getSaveServiceTicketTimesheetNotesDescriptor());
				break;
				
			case ServiceTicketNotesModel.NOTES_SERVICE_DETAIL :
				req = new Request(ServiceTicketDescriptorFactory.getSaveServiceDetailNotesDescriptor());
				break;

			default:
				break;
		}
		
		// Every notes save carries the ticket number, whatever the type.
		req.addOption(new SimpleElement("ticketNumber", notesModel.getTicketNumber()));
		// The instanceof check, not the NOTES_SERVICE_DETAIL type value, decides whether the
		// sequence is added. A model of that type that is not a `ServiceDetailNotes` therefore
		// gets no sequence key.
		if(notesModel instanceof ServiceDetailNotes) {
			req.addOption(new SimpleElement("sequence", Integer.toString(((ServiceDetailNotes) notesModel).getSequence())));			
		}
		// The notes page is attached after the identifying keys.
		req.addOption(notesToSave);
		return req;
	}
	
	/**
	 * Problem, solution and timesheet note reads all pass the data store to the descriptor lookup
	 * and are keyed by ticket number only.
	 */
	public static Request getGetServiceTicketProblemNotesRequest(IUpdateableDataStore dataStore, String ticketNumber) {
		Request req = new Request(ServiceTicketDescriptorFactory.getGetProblemNotesDescriptor(dataStore));
		req.addOption(new SimpleElement("ticketNumber", ticketNumber));
		return req;
	}
	
	/**
	 * Same shape as the problem notes read, with a different descriptor.
	 */
	public static Request getGetServiceTicketSolutionNotesRequest(IUpdateableDataStore dataStore, String ticketNumber) {
		Request req = new Request(ServiceTicketDescriptorFactory.getGetSolutionNotesDescriptor(dataStore));
		req.addOption(new SimpleElement("ticketNumber", ticketNumber));
		return req;
	}	
	
	/**
	 * Same shape again, with the timesheet descriptor.
	 */
	public static Request getGetServiceTicketTimesheetNotesRequest(IUpdateableDataStore dataStore, String ticketNumber) {
		Request req = new Request(ServiceTicketDescriptorFactory.getGetTimesheetNotesDescriptor(dataStore));
		req.addOption(new SimpleElement("ticketNumber", ticketNumber));
		return req;		
	}
	
	/**
	 * Unlike the other note reads, service detail notes take a parent model and need the detail's
	 * sequence as well as the ticket number.
	 */
	public static Request getGetServiceDetailNotesRequest(String ticketNumber, int sequence, CmsDataModelWrapper parentModel) {
		Request req = new Request(ServiceTicketDescriptorFactory.getGetServiceDetailNotesDescriptor(), parentModel);
		req.addOption(new SimpleElement("ticketNumber", ticketNumber));
		req.addOption(new SimpleElement("sequence", Integer.toString(sequence)));
		return req;		
	}
	
	/**
	 * Skill code notes are keyed by the skill alone, using the "skill" key shared with the
	 * required-skill requests, and pass the data store to the descriptor lookup.
	 */
	public static Request getGetSkillCodeNotesRequest(IUpdateableDataStore dataStore, String skillCode) {
		Request req = new Request(ServiceTicketDescriptorFactory.getGetSkillCodeNotesDescriptor(dataStore));
		req.addOption(new SimpleElement("skill", skillCode));
		return req;
	}
	
	/**
	 * Looks up technician information for a ticket using two string keys, ticket number and
	 * technician.
	 */
	public static Request getScheduledEventTechnicianInfoRequest(String ticketNumber, String technician, CmsDataModelWrapper parentModel) {
		Request req = new Request(ServiceTicketDescriptorFactory.getScheduledEventTechnicianInfoDescriptor(), parentModel);
		req.addOption(new SimpleElement("ticketNumber", ticketNumber));
		req.addOption(new SimpleElement("technician", technician));
		return req;
	}
	
	/**
	 * Carries no options, like the code-list requests above.
	 */
	public static Request getClaimsForExchangeCodesRequest(CmsDataModelWrapper parentModel) {
		return new Request(ServiceTicketDescriptorFactory.getClaimForExchangeCodesDescriptor(), parentModel);
	}
}
