/*
 * Builds the request/response descriptors that the service-ticket plugin hands to the request
 * framework, with one static factory method per remote operation. Each method that builds its own
 * descriptor creates a new RequestResponseDescriptor and fills in the outgoing request name, the
 * expected response name and the default handler class name. Where the reply carries data, it also
 * sets a model class name, taken from Class.getName(). Acknowledgement-only operations such as
 * deletes and most saves instead pair the shared CMS_ServiceResponse reply with
 * UnexpectedServiceResponseHandler. Code lists, predefined data and tree data go to builders
 * inherited from RequestResponseDescriptorFactory. The ticket overview and the four data-store
 * notes fetches are the only builders that take an IUpdateableDataStore, register a data key and
 * are marked singleton.
 */
package com.cms.plugin.servicetickets.requests;

import com.cms.plugin.data.IUpdateableDataStore;
import com.cms.plugin.data.newreq.RequestResponseDescriptor;
import com.cms.plugin.data.newreq.RequestResponseDescriptorFactory;
import com.cms.plugin.data.newreq.UnexpectedServiceResponseHandler;
import com.cms.plugin.servicetickets.handlers.ReceiveBillingDetailHandler;
import com.cms.plugin.servicetickets.handlers.ReceiveContactListHandler;
import com.cms.plugin.servicetickets.handlers.ReceiveInzSplitScheduledEventHandler;
import com.cms.plugin.servicetickets.handlers.ReceivePreviousTicketListHandler;
import com.cms.plugin.servicetickets.handlers.ReceiveRequiredSkillsListHandler;
import com.cms.plugin.servicetickets.handlers.ReceiveScheduledEventHandler;
import com.cms.plugin.servicetickets.handlers.ReceiveScheduledEventListHandler;
import com.cms.plugin.servicetickets.handlers.ReceiveScheduledEventTechInfoHandler;
import com.cms.plugin.servicetickets.handlers.ReceiveServiceTicketAccessHoursHandler;
import com.cms.plugin.servicetickets.handlers.ReceiveServiceTicketBillingSummaryHandler;
import com.cms.plugin.servicetickets.handlers.ReceiveServiceTicketHandler;
import com.cms.plugin.servicetickets.handlers.ReceiveServiceTicketListHandler;
import com.cms.plugin.servicetickets.handlers.ReceiveServiceTicketLocationHandler;
import com.cms.plugin.servicetickets.handlers.ReceiveServiceTicketOverviewHandler;
import com.cms.plugin.servicetickets.handlers.ReceiveServiceTicketSkillHandler;
import com.cms.plugin.servicetickets.handlers.ReceiveServiceTicketTaskHandler;
import com.cms.plugin.servicetickets.handlers.ReceiveServiceTicketTaskListHandler;
import com.cms.plugin.servicetickets.handlers.ReceiveServiceTicketTaskMaterialHandler;
import com.cms.plugin.servicetickets.handlers.ReceiveServiceTicketTaskMaterialListHandler;
import com.cms.plugin.servicetickets.handlers.ReceiveSkillsCodeInfoHandler;
import com.cms.plugin.servicetickets.handlers.ReceiveWarrantiedPSNProductListHandler;
import com.cms.plugin.servicetickets.handlers.ReceiveWarrantiedProductListHandler;
import com.cms.plugin.servicetickets.handlers.notes.RequiredSkillNotesHandler;
import com.cms.plugin.servicetickets.handlers.notes.ServiceDetailNotesHandler;
import com.cms.plugin.servicetickets.handlers.notes.ServiceTicketNotesHandler;
import com.cms.plugin.servicetickets.handlers.workHistory.ReceiveRecordedLabourTimeEntriesHandler;
import com.cms.plugin.servicetickets.handlers.workHistory.ReceiveRecordedMaterialEntriesHandler;
import com.cms.plugin.servicetickets.handlers.workHistory.ReceiveRecordedMaterialEntryHandler;
import com.cms.plugin.servicetickets.handlers.workHistory.ReceiveServiceTicketRecordedLabourListHandler;
import com.cms.plugin.servicetickets.handlers.workHistory.ReceiveServiceTicketRecordedMaterialListHandler;
import com.cms.plugin.servicetickets.handlers.workHistory.ReceiveServiceTicketWorkHistoryHandler;
import com.cms.plugin.servicetickets.models.AccessHours;
import com.cms.plugin.servicetickets.models.BillingDetail;
import com.cms.plugin.servicetickets.models.BillingSummary;
import com.cms.plugin.servicetickets.models.RequiredSkill;
import com.cms.plugin.servicetickets.models.RequiredSkillsList;
import com.cms.plugin.servicetickets.models.ScheduledEventTechnicianInfo;
import com.cms.plugin.servicetickets.models.ServiceDetail;
import com.cms.plugin.servicetickets.models.ServiceDetailList;
import com.cms.plugin.servicetickets.models.ServiceDetailMaterial;
import com.cms.plugin.servicetickets.models.ServiceDetailMaterialList;
import com.cms.plugin.servicetickets.models.ServiceTicket;
import com.cms.plugin.servicetickets.models.ServiceTicketList;
import com.cms.plugin.servicetickets.models.ServiceTicketLocation;
import com.cms.plugin.servicetickets.models.ServiceTicketOverview;
import com.cms.plugin.servicetickets.models.ServiceTicketScheduledEvent;
import com.cms.plugin.servicetickets.models.ServiceTicketScheduledEventList;
import com.cms.plugin.servicetickets.models.SkillsCodeInfo;
import com.cms.plugin.servicetickets.models.SplitScheduledEventInfo;
import com.cms.plugin.servicetickets.models.WarrantiedPSNProductList;
import com.cms.plugin.servicetickets.models.WarrantiedProductList;
import com.cms.plugin.servicetickets.models.notes.RequiredSkillNotes;
import com.cms.plugin.servicetickets.models.notes.ServiceDetailNotes;
import com.cms.plugin.servicetickets.models.notes.ServiceTicketNotesModel;
import com.cms.plugin.servicetickets.models.workHistory.RecordedLabourList;
import com.cms.plugin.servicetickets.models.workHistory.RecordedMaterial;
import com.cms.plugin.servicetickets.models.workHistory.RecordedMaterialEntryList;
import com.cms.plugin.servicetickets.models.workHistory.RecordedMaterialList;
import com.cms.plugin.servicetickets.models.workHistory.ServiceTicketWorkHistory;
import com.cms.plugin.servicetickets.models.workHistory.TimeEntryList;
import com.cms.plugin.servicetickets.ui.selector.CustomerContactList;
import com.cms.plugin.servicetickets.ui.selector.PreviousTicketList;

/**
 * All members here are static and keep no state between calls, so each call returns a freshly
 * constructed descriptor that the caller may change without affecting later calls. Every
 * descriptor this class constructs itself sets cacheable to false and priority to 1. Descriptors
 * returned by the inherited helpers are configured by the parent class instead.
 */
public class ServiceTicketDescriptorFactory extends RequestResponseDescriptorFactory {

	// service

	public static RequestResponseDescriptor getGetServiceTicketOverview(IUpdateableDataStore dataStore) {
		// Unlike the list and single-item builders that follow, this one is singleton, registers
		// the CURRENTSERVICETICKET data key, asks for prior data to be cleared and is bound to the
		// caller's data store. The model is ServiceTicketOverview and the handler is
		// ReceiveServiceTicketOverviewHandler.
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable(false);
		descriptor.setCmsDataModelClassName(ServiceTicketOverview.class.getName());
		descriptor.setDefaultHandler(ReceiveServiceTicketOverviewHandler.class.getName());
		descriptor.setPriority(1);
		descriptor.setRequestName("getServiceTicketOverview");
		descriptor.setResponseName("receiveServiceTicketOverview");
		descriptor.setSingleton(true);
		// The key string is added as given, so it must match exactly wherever this key is looked
		// up. addDataKey is used only here and in getNotesDescriptor, and each call adds exactly
		// one key.
		descriptor.addDataKey("CURRENTSERVICETICKET");
		// setClearData(true) appears only in this builder. The notes fetches also register a data
		// key and a store, but they leave this flag at its default.
		descriptor.setClearData(true);
		descriptor.setServiceType(RequestResponseDescriptor.DATA);
		// The store argument is passed straight through with no null check in this method, so the
		// caller decides which store the overview reply is tied to.
		descriptor.setUpdateableDataStore(dataStore);
		return descriptor;
	}

	public static RequestResponseDescriptor getGetServiceTicketList() {
		// The list descriptor differs from the overview just above: it is not singleton, takes no
		// data store and registers no data key. For example, a call yields request
		// getServiceTicketList, reply receiveServiceTicketList, model ServiceTicketList and
		// handler ReceiveServiceTicketListHandler.
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable(false);
		descriptor.setCmsDataModelClassName(ServiceTicketList.class.getName());
		descriptor.setDefaultHandler(ReceiveServiceTicketListHandler.class.getName());
		descriptor.setPriority(1);
		descriptor.setRequestName("getServiceTicketList");
		descriptor.setResponseName("receiveServiceTicketList");
		descriptor.setSingleton(false);
		descriptor.setServiceType(RequestResponseDescriptor.DATA);
		return descriptor;
	}

	// service ticket
	public static RequestResponseDescriptor getInzServiceTicketDescriptor() {
		// The inz, add, update and get ticket builders differ only in their request name. All four
		// expect receiveServiceTicket back, modelled by ServiceTicket and handled by
		// ReceiveServiceTicketHandler, so the response name alone does not tell which of the four
		// requests produced a reply.
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable(false);
		descriptor.setCmsDataModelClassName(ServiceTicket.class.getName());
		descriptor.setDefaultHandler(ReceiveServiceTicketHandler.class.getName());
		descriptor.setPriority(1);
		descriptor.setRequestName("inzServiceTicket");
		descriptor.setResponseName("receiveServiceTicket");
		descriptor.setSingleton(false);
		descriptor.setServiceType(RequestResponseDescriptor.DATA);
		return descriptor;
	}

	public static RequestResponseDescriptor getAddServiceTicketDescriptor() {
		// This is the same reply wiring as inzServiceTicket. Only the outgoing request name
		// addServiceTicket differs, so changing the shared model or handler here without changing
		// the sibling builders would split the handling of one reply name.
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable(false);
		descriptor.setCmsDataModelClassName(ServiceTicket.class.getName());
		descriptor.setDefaultHandler(ReceiveServiceTicketHandler.class.getName());
		descriptor.setPriority(1);
		descriptor.setRequestName("addServiceTicket");
		descriptor.setResponseName("receiveServiceTicket");
		descriptor.setSingleton(false);
		descriptor.setServiceType(RequestResponseDescriptor.DATA);
		return descriptor;
	}

	public static RequestResponseDescriptor getUpdateServiceTicketDescriptor() {
		// For example, this yields request updateServiceTicket answered by receiveServiceTicket.
		// Because the reply is a full ServiceTicket, the updated ticket comes back through the
		// same handler as a fetched one.
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable(false);
		descriptor.setCmsDataModelClassName(ServiceTicket.class.getName());
		descriptor.setDefaultHandler(ReceiveServiceTicketHandler.class.getName());
		descriptor.setPriority(1);
		descriptor.setRequestName("updateServiceTicket");
		descriptor.setResponseName("receiveServiceTicket");
		descriptor.setSingleton(false);
		descriptor.setServiceType(RequestResponseDescriptor.DATA);
		return descriptor;
	}

	public static RequestResponseDescriptor getGetServiceTicketDescriptor() {
		// This is the plain fetch of one ticket. It is also not singleton, so it carries no data
		// key, unlike the overview fetch.
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable(false);
		descriptor.setCmsDataModelClassName(ServiceTicket.class.getName());
		descriptor.setDefaultHandler(ReceiveServiceTicketHandler.class.getName());
		descriptor.setPriority(1);
		descriptor.setRequestName("getServiceTicket");
		descriptor.setResponseName("receiveServiceTicket");
		descriptor.setSingleton(false);
		descriptor.setServiceType(RequestResponseDescriptor.DATA);
		return descriptor;
	}
	
	public static RequestResponseDescriptor getDeleteServiceTicketDescriptor() {
		// A delete returns only an acknowledgement, so no model class is set, the reply is the
		// shared CMS_ServiceResponse and the default handler is UnexpectedServiceResponseHandler.
		// Every delete builder in this class uses that same combination and differs only in its
		// request name.
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable(false);
		descriptor.setDefaultHandler(UnexpectedServiceResponseHandler.class.getName());
		descriptor.setPriority(1);
		descriptor.setRequestName("deleteServiceTicket");
		descriptor.setResponseName("CMS_ServiceResponse");
		descriptor.setSingleton(false);
		descriptor.setServiceType(RequestResponseDescriptor.DATA);
		return descriptor;
	}

	// svc ticket location

	public static RequestResponseDescriptor getSaveServiceTicketLocationDescriptor() {
		// Saving a location expects a full ServiceTicketLocation back under
		// receiveServiceTicketLocation. This differs from the acknowledgement-only saves further
		// down, which set no model class.
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable(false);
		descriptor.setCmsDataModelClassName(ServiceTicketLocation.class.getName());
		descriptor.setDefaultHandler(ReceiveServiceTicketLocationHandler.class.getName());
		descriptor.setPriority(1);
		descriptor.setRequestName("saveServiceTicketLocation");
		descriptor.setResponseName("receiveServiceTicketLocation");
		descriptor.setSingleton(false);
		descriptor.setServiceType(RequestResponseDescriptor.DATA);
		return descriptor;
	}

	// access hours

	public static RequestResponseDescriptor getSaveAccessHoursDescriptor() {
		// Saving access hours likewise returns data. The reply is read as AccessHours through
		// ReceiveServiceTicketAccessHoursHandler under receiveServiceTicketAccessHours.
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable(false);
		descriptor.setCmsDataModelClassName(AccessHours.class.getName());
		descriptor.setDefaultHandler(ReceiveServiceTicketAccessHoursHandler.class.getName());
		descriptor.setPriority(1);
		descriptor.setRequestName("saveServiceTicketAccessHours");
		descriptor.setResponseName("receiveServiceTicketAccessHours");
		descriptor.setSingleton(false);
		descriptor.setServiceType(RequestResponseDescriptor.DATA);
		return descriptor;
	}

	// required skills list (svc)

	public static RequestResponseDescriptor getGetRequiredSkillsListDescriptor() {
		// The request and response names use ServiceTicketSkills wording, while the model and
		// handler use RequiredSkills. The strings, not the class names, are the request and
		// response names, so renaming them to match the classes would change which request is
		// sent.
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable(false);
		descriptor.setCmsDataModelClassName(RequiredSkillsList.class.getName());
		descriptor.setDefaultHandler(ReceiveRequiredSkillsListHandler.class.getName());
		descriptor.setPriority(1);
		descriptor.setRequestName("getServiceTicketSkillsList");
		descriptor.setResponseName("receiveServiceTicketSkillsList");
		descriptor.setSingleton(false);
		descriptor.setServiceType(RequestResponseDescriptor.DATA);
		return descriptor;
	}

	public static RequestResponseDescriptor getAddRequiredSkillDescriptor() {
		// Add, update and get of a single skill share the reply receiveServiceTicketSkill, the
		// model RequiredSkill and the handler ReceiveServiceTicketSkillHandler. The list builder
		// above uses a different reply, RequiredSkillsList and its own list handler.
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable(false);
		descriptor.setCmsDataModelClassName(RequiredSkill.class.getName());
		descriptor.setDefaultHandler(ReceiveServiceTicketSkillHandler.class.getName());
		descriptor.setPriority(1);
		descriptor.setRequestName("addServiceTicketSkill");
		descriptor.setResponseName("receiveServiceTicketSkill");
		descriptor.setSingleton(false);
		descriptor.setServiceType(RequestResponseDescriptor.DATA);
		return descriptor;
	}

	public static RequestResponseDescriptor getUpdateRequiredSkillDescriptor() {
		// For example, this gives request updateServiceTicketSkill and the same single-skill reply
		// as the add builder.
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable(false);
		descriptor.setCmsDataModelClassName(RequiredSkill.class.getName());
		descriptor.setDefaultHandler(ReceiveServiceTicketSkillHandler.class.getName());
		descriptor.setPriority(1);
		descriptor.setRequestName("updateServiceTicketSkill");
		descriptor.setResponseName("receiveServiceTicketSkill");
		descriptor.setSingleton(false);
		descriptor.setServiceType(RequestResponseDescriptor.DATA);
		return descriptor;
	}

	public static RequestResponseDescriptor getDeleteRequiredSkillDescriptor() {
		// This removes one skill and expects only the shared acknowledgement reply, with no model
		// class.
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable(false);
		descriptor.setDefaultHandler(UnexpectedServiceResponseHandler.class.getName());
		descriptor.setPriority(1);
		descriptor.setRequestName("deleteServiceTicketSkill");
		descriptor.setResponseName("CMS_ServiceResponse");
		descriptor.setSingleton(false);
		descriptor.setServiceType(RequestResponseDescriptor.DATA);
		return descriptor;
	}

	public static RequestResponseDescriptor getGetRequiredSkillDescriptor() {
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable(false);
		descriptor.setCmsDataModelClassName(RequiredSkill.class.getName());
		descriptor.setDefaultHandler(ReceiveServiceTicketSkillHandler.class.getName());
		descriptor.setPriority(1);
		descriptor.setRequestName("getServiceTicketSkill");
		descriptor.setResponseName("receiveServiceTicketSkill");
		descriptor.setSingleton(false);
		descriptor.setServiceType(RequestResponseDescriptor.DATA);
		return descriptor;
	}

	// scheduled event

	public static RequestResponseDescriptor getGetScheduledEventListDescriptor() {
		// The list reply name is receiveServiceTicketScheduleList, with Schedule rather than
		// ScheduledEvent. It is distinct from the single-event reply
		// receiveServiceTicketScheduledEvent that the next three builders use.
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable(false);
		descriptor.setCmsDataModelClassName(ServiceTicketScheduledEventList.class.getName());
		descriptor.setDefaultHandler(ReceiveScheduledEventListHandler.class.getName());
		descriptor.setPriority(1);
		descriptor.setRequestName("getServiceTicketScheduleList");
		descriptor.setResponseName("receiveServiceTicketScheduleList");
		descriptor.setSingleton(false);
		descriptor.setServiceType(RequestResponseDescriptor.DATA);
		return descriptor;
	}

	public static RequestResponseDescriptor getAddScheduledEventDescriptor() {
		// Add, update and get scheduled event all map to ServiceTicketScheduledEvent and
		// ReceiveScheduledEventHandler. For example, getUpdateScheduledEventDescriptor yields
		// request updateServiceTicketScheduledEvent and reply receiveServiceTicketScheduledEvent.
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable(false);
		descriptor.setCmsDataModelClassName(ServiceTicketScheduledEvent.class.getName());
		descriptor.setDefaultHandler(ReceiveScheduledEventHandler.class.getName());
		descriptor.setPriority(1);
		descriptor.setRequestName("addServiceTicketScheduledEvent");
		descriptor.setResponseName("receiveServiceTicketScheduledEvent");
		descriptor.setSingleton(false);
		descriptor.setServiceType(RequestResponseDescriptor.DATA);
		return descriptor;
	}

	public static RequestResponseDescriptor getUpdateScheduledEventDescriptor() {
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable(false);
		descriptor.setCmsDataModelClassName(ServiceTicketScheduledEvent.class.getName());
		descriptor.setDefaultHandler(ReceiveScheduledEventHandler.class.getName());
		descriptor.setPriority(1);
		descriptor.setRequestName("updateServiceTicketScheduledEvent");
		descriptor.setResponseName("receiveServiceTicketScheduledEvent");
		descriptor.setSingleton(false);
		descriptor.setServiceType(RequestResponseDescriptor.DATA);
		return descriptor;
	}

	public static RequestResponseDescriptor getGetScheduledEventDescriptor() {
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable(false);
		descriptor.setCmsDataModelClassName(ServiceTicketScheduledEvent.class.getName());
		descriptor.setDefaultHandler(ReceiveScheduledEventHandler.class.getName());
		descriptor.setPriority(1);
		descriptor.setRequestName("getServiceTicketScheduledEvent");
		descriptor.setResponseName("receiveServiceTicketScheduledEvent");
		descriptor.setSingleton(false);
		descriptor.setServiceType(RequestResponseDescriptor.DATA);
		return descriptor;
	}
	
	public static RequestResponseDescriptor getDeleteScheduledEventDescriptor() {
		// As with the other deletes, this builder drops the model class and uses the shared
		// acknowledgement reply.
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable(false);
		descriptor.setDefaultHandler(UnexpectedServiceResponseHandler.class.getName());
		descriptor.setPriority(1);
		descriptor.setRequestName("deleteServiceTicketScheduledEvent");
		descriptor.setResponseName("CMS_ServiceResponse");
		descriptor.setSingleton(false);
		descriptor.setServiceType(RequestResponseDescriptor.DATA);
		return descriptor;
	}

	// billing summary
	
	public static RequestResponseDescriptor getGetBillingSummaryDescriptor() {
		// Billing summary has only a fetch builder. Its model is BillingSummary, kept separate
		// from the BillingDetail model used by the five detail builders below.
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable(false);
		descriptor.setCmsDataModelClassName(BillingSummary.class.getName());
		descriptor.setDefaultHandler(ReceiveServiceTicketBillingSummaryHandler.class.getName());
		descriptor.setPriority(1);
		descriptor.setRequestName("getServiceTicketBillingSummary");
		descriptor.setResponseName("receiveServiceTicketBillingSummary");
		descriptor.setSingleton(false);
		descriptor.setServiceType(RequestResponseDescriptor.DATA);
		return descriptor;
	}

	// billing detail

	public static RequestResponseDescriptor getCalculateBillingDetailDescriptor() {
		// calculateServiceTicketBillingDetail is answered with the same
		// receiveServiceTicketBillingDetail reply, BillingDetail model and
		// ReceiveBillingDetailHandler as add, update and get. A calculated result therefore
		// arrives through the same handler as a stored one.
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable(false);
		descriptor.setCmsDataModelClassName(BillingDetail.class.getName());
		descriptor.setDefaultHandler(ReceiveBillingDetailHandler.class.getName());
		descriptor.setPriority(1);
		descriptor.setRequestName("calculateServiceTicketBillingDetail");
		descriptor.setResponseName("receiveServiceTicketBillingDetail");
		descriptor.setSingleton(false);
		descriptor.setServiceType(RequestResponseDescriptor.DATA);
		return descriptor;
	}

	public static RequestResponseDescriptor getAddBillingDetailDescriptor() {
		// Only the request name differs from the calculate builder above. Here it is
		// addServiceTicketBillingDetail.
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable(false);
		descriptor.setCmsDataModelClassName(BillingDetail.class.getName());
		descriptor.setDefaultHandler(ReceiveBillingDetailHandler.class.getName());
		descriptor.setPriority(1);
		descriptor.setRequestName("addServiceTicketBillingDetail");
		descriptor.setResponseName("receiveServiceTicketBillingDetail");
		descriptor.setSingleton(false);
		descriptor.setServiceType(RequestResponseDescriptor.DATA);
		return descriptor;
	}

	public static RequestResponseDescriptor getUpdateBillingDetailDescriptor() {
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable(false);
		descriptor.setCmsDataModelClassName(BillingDetail.class.getName());
		descriptor.setDefaultHandler(ReceiveBillingDetailHandler.class.getName());
		descriptor.setPriority(1);
		descriptor.setRequestName("updateServiceTicketBillingDetail");
		descriptor.setResponseName("receiveServiceTicketBillingDetail");
		descriptor.setSingleton(false);
		descriptor.setServiceType(RequestResponseDescriptor.DATA);
		return descriptor;
	}

	public static RequestResponseDescriptor getGetBillingDetailDescriptor() {
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable(false);
		descriptor.setCmsDataModelClassName(BillingDetail.class.getName());
		descriptor.setDefaultHandler(ReceiveBillingDetailHandler.class.getName());
		descriptor.setPriority(1);
		descriptor.setRequestName("getServiceTicketBillingDetail");
		descriptor.setResponseName("receiveServiceTicketBillingDetail");
		descriptor.setSingleton(false);
		descriptor.setServiceType(RequestResponseDescriptor.DATA);
		return descriptor;
	}
	
	public static RequestResponseDescriptor getDeleteBillingDetailDescriptor() {
		// This removes one billing detail and expects only the shared acknowledgement reply, with
		// no model class.
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable(false);
		descriptor.setDefaultHandler(UnexpectedServiceResponseHandler.class.getName());
		descriptor.setPriority(1);
		descriptor.setRequestName("deleteServiceTicketBillingDetail");
		descriptor.setResponseName("CMS_ServiceResponse");
		descriptor.setSingleton(false);
		descriptor.setServiceType(RequestResponseDescriptor.DATA);
		return descriptor;
	}
	
	// Service Ticket Task List
	
	public static RequestResponseDescriptor getGetServiceTicketTaskListDescriptor() {
		// Tasks are modelled as ServiceDetail. The list builder uses ServiceDetailList with
		// ReceiveServiceTicketTaskListHandler, while the single-task builders below use
		// ServiceDetail with ReceiveServiceTicketTaskHandler.
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable(false);
		descriptor.setCmsDataModelClassName(ServiceDetailList.class.getName());
		descriptor.setDefaultHandler(ReceiveServiceTicketTaskListHandler.class.getName());
		descriptor.setPriority(1);
		descriptor.setRequestName("getServiceTicketTaskList");
		descriptor.setResponseName("receiveServiceTicketTaskList");
		descriptor.setSingleton(false);
		descriptor.setServiceType(RequestResponseDescriptor.DATA);
		return descriptor;
	}
	
	// Service TIcket Task
	
	public static RequestResponseDescriptor getAddServiceTicketTaskDescriptor() {
		// The request names follow the pattern add, update or get followed by ServiceTicketTask,
		// and all are answered by receiveServiceTicketTask. For example, this method yields
		// addServiceTicketTask.
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable(false);
		descriptor.setCmsDataModelClassName(ServiceDetail.class.getName());
		descriptor.setDefaultHandler(ReceiveServiceTicketTaskHandler.class.getName());
		descriptor.setPriority(1);
		descriptor.setRequestName("addServiceTicketTask");
		descriptor.setResponseName("receiveServiceTicketTask");
		descriptor.setSingleton(false);
		descriptor.setServiceType(RequestResponseDescriptor.DATA);
		return descriptor;
	}
	
	public static RequestResponseDescriptor getUpdateServiceTicketTaskDescriptor() {
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable(false);
		descriptor.setCmsDataModelClassName(ServiceDetail.class.getName());
		descriptor.setDefaultHandler(ReceiveServiceTicketTaskHandler.class.getName());
		descriptor.setPriority(1);
		descriptor.setRequestName("updateServiceTicketTask");
		descriptor.setResponseName("receiveServiceTicketTask");
		descriptor.setSingleton(false);
		descriptor.setServiceType(RequestResponseDescriptor.DATA);
		return descriptor;
	}
	
	public static RequestResponseDescriptor getGetServiceTicketTaskDescriptor() {
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable(false);
		descriptor.setCmsDataModelClassName(ServiceDetail.class.getName());
		descriptor.setDefaultHandler(ReceiveServiceTicketTaskHandler.class.getName());
		descriptor.setPriority(1);
		descriptor.setRequestName("getServiceTicketTask");
		descriptor.setResponseName("receiveServiceTicketTask");
		descriptor.setSingleton(false);
		descriptor.setServiceType(RequestResponseDescriptor.DATA);
		return descriptor;
	}
	
	public static RequestResponseDescriptor getDeleteServiceTicketTaskDescriptor() {
		// This removes one task and expects only the shared acknowledgement reply, with no model
		// class.
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable(false);
		descriptor.setDefaultHandler(UnexpectedServiceResponseHandler.class.getName());
		descriptor.setPriority(1);
		descriptor.setRequestName("deleteServiceTicketTask");
		descriptor.setResponseName("CMS_ServiceResponse");
		descriptor.setSingleton(false);
		descriptor.setServiceType(RequestResponseDescriptor.DATA);
		return descriptor;
	}

	
	//Service TIcket Task Material List
	
	public static RequestResponseDescriptor getGetServiceTicketTaskMaterialListDescriptor() {
		// Materials sit below tasks, so the names use TaskMaterial and the model is
		// ServiceDetailMaterialList. Single materials below use ServiceDetailMaterial.
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable(false);
		descriptor.setCmsDataModelClassName(ServiceDetailMaterialList.class.getName());
		descriptor.setDefaultHandler(ReceiveServiceTicketTaskMaterialListHandler.class.getName());
		descriptor.setPriority(1);
		descriptor.setRequestName("getServiceTicketTaskMaterialList");
		descriptor.setResponseName("receiveServiceTicketTaskMaterialList");
		descriptor.setSingleton(false);
		descriptor.setServiceType(RequestResponseDescriptor.DATA);
		return descriptor;
	}
	
	// SErvice ticket TAsk Material
	
	public static RequestResponseDescriptor getAddServiceTicketTaskMaterialDescriptor() {
		// Add, update and get of one task material share the reply
		// receiveServiceTicketTaskMaterial and ReceiveServiceTicketTaskMaterialHandler. Only the
		// request name changes between them.
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable(false);
		descriptor.setCmsDataModelClassName(ServiceDetailMaterial.class.getName());
		descriptor.setDefaultHandler(ReceiveServiceTicketTaskMaterialHandler.class.getName());
		descriptor.setPriority(1);
		descriptor.setRequestName("addServiceTicketTaskMaterial");
		descriptor.setResponseName("receiveServiceTicketTaskMaterial");
		descriptor.setSingleton(false);
		descriptor.setServiceType(RequestResponseDescriptor.DATA);
		return descriptor;
	}
	
	public static RequestResponseDescriptor getUpdateServiceTicketTaskMaterialDescriptor() {
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable(false);
		descriptor.setCmsDataModelClassName(ServiceDetailMaterial.class.getName());
		descriptor.setDefaultHandler(ReceiveServiceTicketTaskMaterialHandler.class.getName());
		descriptor.setPriority(1);
		descriptor.setRequestName("updateServiceTicketTaskMaterial");
		descriptor.setResponseName("receiveServiceTicketTaskMaterial");
		descriptor.setSingleton(false);
		descriptor.setServiceType(RequestResponseDescriptor.DATA);
		return descriptor;
	}
	
	public static RequestResponseDescriptor getGetServiceTicketTaskMaterialDescriptor() {
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable(false);
		descriptor.setCmsDataModelClassName(ServiceDetailMaterial.class.getName());
		descriptor.setDefaultHandler(ReceiveServiceTicketTaskMaterialHandler.class.getName());
		descriptor.setPriority(1);
		descriptor.setRequestName("getServiceTicketTaskMaterial");
		descriptor.setResponseName("receiveServiceTicketTaskMaterial");
		descriptor.setSingleton(false);
		descriptor.setServiceType(RequestResponseDescriptor.DATA);
		return descriptor;
	}
	
	public static RequestResponseDescriptor getDeleteServiceTicketTaskMaterialDescriptor() {
		// This removes one task material and expects only the shared acknowledgement reply, with
		// no model class.
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable(false);
		descriptor.setDefaultHandler(UnexpectedServiceResponseHandler.class.getName());
		descriptor.setPriority(1);
		descriptor.setRequestName("deleteServiceTicketTaskMaterial");
		descriptor.setResponseName("CMS_ServiceResponse");
		descriptor.setSingleton(false);
		descriptor.setServiceType(RequestResponseDescriptor.DATA);
		return descriptor;
	}


	// code value lists (predefined data)

	public static RequestResponseDescriptor getGetServiceProcedureCodeListDescriptor() {
		// Code value lists are built by the inherited getGenericCodeValueService. This builder and
		// getGetStatusCodeListDescriptor are the only code-list builders here that pass false as a
		// third argument, and every other code list uses the two-argument form.
		return getGenericCodeValueService("getServiceProcedureCodeList", "receiveServiceProcedureCodeList", false);
	}

	public static RequestResponseDescriptor getGetPriorityCodeListDescriptor() {
		// In the two-argument form only the request and response names are supplied, and all other
		// settings come from the inherited builder.
		return getGenericCodeValueService("getPriorityCodeList", "receivePriorityCodeList");
	}

	public static RequestResponseDescriptor getGetComplaintCodeListDescriptor() {
		return getGenericCodeValueService("getComplaintCodeList", "receiveComplaintCodeList");
	}

	public static RequestResponseDescriptor getGetStatusCodeListDescriptor() {
		// This passes the same false third argument as the procedure code list.
		return getGenericCodeValueService("getStatusCodeList", "receiveStatusCodeList", false);
	}

	public static RequestResponseDescriptor getGetSkillCodeListDescriptor() {
		// The name pair getServiceTicketSkillsCodeList and receiveServiceTicketSkillsCodeList
		// fetches the skill codes themselves. It is distinct from a ticket's own skills list,
		// which getGetRequiredSkillsListDescriptor fetches.
		return getGenericCodeValueService("getServiceTicketSkillsCodeList", "receiveServiceTicketSkillsCodeList");
	}
	
	public static RequestResponseDescriptor getGetWorkCodeListDescriptor() {
		// The request name repeats Code, as in getWorkCodeCodeList. It is passed through
		// unchanged, so the doubled word is part of the name.
		return getGenericCodeValueService("getWorkCodeCodeList", "receiveWorkCodeCodeList");
	}	
	
	public static RequestResponseDescriptor getGetScheduledEventTypeListDescriptor() {
		return getGenericCodeValueService("getScheduledEventTypeList", "receiveScheduledEventTypeList");
	}

	public static RequestResponseDescriptor getGetParentSplitTypeListDescriptor() {
		// The parent split types are fetched as a plain code list, with no model or handler chosen
		// here.
		return getGenericCodeValueService("getParentSplitTypeCodeList", "receiveParentSplitTypeCodeList");
	}    

	public static RequestResponseDescriptor getGetSpecialEventCodeListDescriptor() {
		// The special event codes for scheduled events are another two-argument code list, named
		// getScheduledEventSpecialEventCodeList and receiveScheduledEventSpecialEventCodeList.
		return getGenericCodeValueService("getScheduledEventSpecialEventCodeList", "receiveScheduledEventSpecialEventCodeList");
	}
	
	public static RequestResponseDescriptor getGetServiceCategoryCodeListDescriptor() {
		return getGenericCodeValueService("getServiceCategoryCodeList", "receiveServiceCategoryCodeList");
	}
	
	public static RequestResponseDescriptor getGetTechnicianCodeListDescriptor() {
		return getGenericCodeValueService("getTechnicianCodeList", "receiveTechnicianCodeList");
	}
	
	// Billing Detail - charge types and MiscChargeCodes

	public static RequestResponseDescriptor getGetChargeTypeListDescriptor() {
		// Billing charge types and miscellaneous charge codes are also plain code lists, built by
		// the same inherited helper from their get and receive name pairs.
		return getGenericCodeValueService("getServiceTicketBillingChargeTypeList", "receiveServiceTicketBillingChargeTypeList");
	}    
	
	public static RequestResponseDescriptor getGetMiscChargeCodeListDescriptor() {
		return getGenericCodeValueService("getServiceTicketMiscChargeCodeList", "receiveServiceTicketMiscChargeCodeList");
	}
	
	// Service Detail - Tools/Containers/Resources

	public static RequestResponseDescriptor getGetToolCodeListDescriptor() {
		// Tool, container and resource lists are three independent code lists, each built from a
		// get and receive name pair with no other settings chosen here.
		return getGenericCodeValueService("getToolCodeList", "receiveToolCodeList");
	}
	
	public static RequestResponseDescriptor getGetContainerCodeListDescriptor() {
		return getGenericCodeValueService("getContainerCodeList", "receiveContainerCodeList");
	}
	
	public static RequestResponseDescriptor getGetResourceCodeListDescriptor() {
		return getGenericCodeValueService("getResourceCodeList", "receiveResourceCodeList");
	}
	
	// Billing detail : warranty product list
	public static RequestResponseDescriptor getGetWarrantiedProductListDescriptor() {
		// Warranty product lists do not use the generic code-list helper. They carry their own
		// model WarrantiedProductList and handler ReceiveWarrantiedProductListHandler.
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable(false);
		descriptor.setCmsDataModelClassName(WarrantiedProductList.class.getName());
		descriptor.setDefaultHandler(ReceiveWarrantiedProductListHandler.class.getName());
		descriptor.setPriority(1);
		descriptor.setRequestName("getWarrantiedProductList");
		descriptor.setResponseName("receiveWarrantiedProductList");
		descriptor.setSingleton(false);
		descriptor.setServiceType(RequestResponseDescriptor.DATA);
		return descriptor;
	}

	// Billing detail - psn warranty product list
	public static RequestResponseDescriptor getGetPSNWarrantiedProductListDescriptor() {
		// This is a separate PSN variant with its own model, handler and the names
		// getPSNWarrantiedProductList and receivePSNWarrantiedProductList.
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable(false);
		descriptor.setCmsDataModelClassName(WarrantiedPSNProductList.class.getName());
		descriptor.setDefaultHandler(ReceiveWarrantiedPSNProductListHandler.class.getName());
		descriptor.setPriority(1);
		descriptor.setRequestName("getPSNWarrantiedProductList");
		descriptor.setResponseName("receivePSNWarrantiedProductList");
		descriptor.setSingleton(false);
		descriptor.setServiceType(RequestResponseDescriptor.DATA);
		return descriptor;
	}

	// auto populate service detail
	
	public static RequestResponseDescriptor getAddServiceProcedureDescriptor() {
		// Although addServiceProcedure adds data, this builder expects only the
		// CMS_ServiceResponse acknowledgement. It therefore sets no model class and uses
		// UnexpectedServiceResponseHandler as the handler.
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable(false);
		descriptor.setDefaultHandler(UnexpectedServiceResponseHandler.class.getName());
		descriptor.setPriority(1);
		descriptor.setRequestName("addServiceProcedure");
		descriptor.setResponseName("CMS_ServiceResponse");
		descriptor.setSingleton(false);
		descriptor.setServiceType(RequestResponseDescriptor.DATA);
		return descriptor;
	}

	// contact
	public static RequestResponseDescriptor getGetContactListDescriptor() {
		// The contact list model comes from the ui.selector package rather than models, and only
		// its class name is stored on the descriptor.
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable(false);
		descriptor.setCmsDataModelClassName(CustomerContactList.class.getName());
		descriptor.setDefaultHandler(ReceiveContactListHandler.class.getName());
		descriptor.setPriority(1);
		descriptor.setRequestName("getContactList");
		descriptor.setResponseName("receiveContactList");
		descriptor.setSingleton(false);
		descriptor.setServiceType(RequestResponseDescriptor.DATA);
		return descriptor;
	}
	
	//previous
	public static RequestResponseDescriptor getGetPreviousTicketListListDescriptor() {
		// The method name repeats List, but the request itself is getPreviousTicketList, answered
		// by receivePreviousTicketList.
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable(false);
		descriptor.setCmsDataModelClassName(PreviousTicketList.class.getName());
		descriptor.setDefaultHandler(ReceivePreviousTicketListHandler.class.getName());
		descriptor.setPriority(1);
		descriptor.setRequestName("getPreviousTicketList");
		descriptor.setResponseName("receivePreviousTicketList");
		descriptor.setSingleton(false);
		descriptor.setServiceType(RequestResponseDescriptor.DATA);
		return descriptor;
	}
	
	// skill code
	public static RequestResponseDescriptor getSkillsCodeInfoDescriptor() {
		// This fetches the information for a skill code. Its model, SkillsCodeInfo, is separate
		// from the code list returned by getGetSkillCodeListDescriptor.
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable(false);
		descriptor.setCmsDataModelClassName(SkillsCodeInfo.class.getName());
		descriptor.setDefaultHandler(ReceiveSkillsCodeInfoHandler.class.getName());
		descriptor.setPriority(1);
		descriptor.setRequestName("getSkillsCodeInfo");
		descriptor.setResponseName("receiveSkillsCodeInfo");
		descriptor.setSingleton(false);
		descriptor.setServiceType(RequestResponseDescriptor.DATA);
		return descriptor;
	}

	// split scheduled event - auto populate

	public static RequestResponseDescriptor getInzSplitScheduledEventInfoDescriptor() {
		// The reply name receiveSplitServiceTicketScheduledEvent does not mirror the request name
		// inzSplitScheduledEvent, so neither string can be derived from the other and both must be
		// kept as written.
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable(false);
		descriptor.setCmsDataModelClassName(SplitScheduledEventInfo.class.getName());
		descriptor.setDefaultHandler(ReceiveInzSplitScheduledEventHandler.class.getName());
		descriptor.setPriority(1);
		descriptor.setRequestName("inzSplitScheduledEvent");
		descriptor.setResponseName("receiveSplitServiceTicketScheduledEvent");
		descriptor.setSingleton(false);
		descriptor.setServiceType(RequestResponseDescriptor.DATA);
		return descriptor;
	}

	// split scheduled event - save split

	public static RequestResponseDescriptor getSplitScheduledEventDescriptor() {
		// This is the only builder with the CMS_ServiceResponse reply that still sets a model
		// class, SplitScheduledEventInfo. Its handler is still UnexpectedServiceResponseHandler.
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable(false);
		descriptor.setCmsDataModelClassName(SplitScheduledEventInfo.class.getName());
		descriptor.setDefaultHandler(UnexpectedServiceResponseHandler.class.getName());
		descriptor.setPriority(1);
		descriptor.setRequestName("splitServiceTicketScheduledEvent");
		descriptor.setResponseName("CMS_ServiceResponse");
		descriptor.setSingleton(false);
		descriptor.setServiceType(RequestResponseDescriptor.DATA);
		return descriptor;
	}

	// Work History
	
	public static RequestResponseDescriptor getGetWorkHistoryDescriptor() {
		// This fetches the work history of a ticket. Its model ServiceTicketWorkHistory and its
		// handler both come from the workHistory packages.
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable(false);
		descriptor.setCmsDataModelClassName(ServiceTicketWorkHistory.class.getName());
		descriptor.setDefaultHandler(ReceiveServiceTicketWorkHistoryHandler.class.getName());
		descriptor.setPriority(1);
		descriptor.setRequestName("getServiceTicketWorkHistory");
		descriptor.setResponseName("receiveServiceTicketWorkHistory");
		descriptor.setSingleton(false);
		descriptor.setServiceType(RequestResponseDescriptor.DATA);
		return descriptor;
	}

	// counter / arrival

	public static RequestResponseDescriptor getSaveServiceTicketCounterDescriptor() {
		// The counter and arrival saves are acknowledgement-only and differ solely in their
		// request name.
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable(false);
		descriptor.setDefaultHandler(UnexpectedServiceResponseHandler.class.getName());
		descriptor.setPriority(1);
		descriptor.setRequestName("saveServiceTicketCounter");
		descriptor.setResponseName("CMS_ServiceResponse");
		descriptor.setSingleton(false);
		descriptor.setServiceType(RequestResponseDescriptor.DATA);
		return descriptor;
	}

	public static RequestResponseDescriptor getSaveServiceTicketArrivalDescriptor() {
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable(false);
		descriptor.setDefaultHandler(UnexpectedServiceResponseHandler.class.getName());
		descriptor.setPriority(1);
		descriptor.setRequestName("saveServiceTicketArrival");
		descriptor.setResponseName("CMS_ServiceResponse");
		descriptor.setSingleton(false);
		descriptor.setServiceType(RequestResponseDescriptor.DATA);
		return descriptor;
	}

	// labour
	
	public static RequestResponseDescriptor getGetRecordedLabourListDescriptor() {
		// This fetches recorded labour as a RecordedLabourList through
		// ReceiveServiceTicketRecordedLabourListHandler. Saving and deleting labour are handled by
		// the acknowledgement-only builders below.
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable(false);
		descriptor.setCmsDataModelClassName(RecordedLabourList.class.getName());
		descriptor.setDefaultHandler(ReceiveServiceTicketRecordedLabourListHandler.class.getName());
		descriptor.setPriority(1);
		descriptor.setRequestName("getServiceTicketRecordedLabourList");
		descriptor.setResponseName("receiveServiceTicketRecordedLabourList");
		descriptor.setSingleton(false);
		descriptor.setServiceType(RequestResponseDescriptor.DATA);
		return descriptor;
	}
	
	// time entry

	public static RequestResponseDescriptor getInzTimeEntryListDescriptor() {
		// The time-entry initialisation reply is modelled by TimeEntryList. Adding the entries
		// goes through addRecordedLabourTimeEntries, which the next builder sets up as
		// acknowledgement-only.
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable(false);
		descriptor.setCmsDataModelClassName(TimeEntryList.class.getName());
		descriptor.setDefaultHandler(ReceiveRecordedLabourTimeEntriesHandler.class.getName());
		descriptor.setPriority(1);
		descriptor.setRequestName("inzRecordedLabourTimeEntries");
		descriptor.setResponseName("receiveRecordedLabourTimeEntries");
		descriptor.setSingleton(false);
		descriptor.setServiceType(RequestResponseDescriptor.DATA);
		return descriptor;
	}

	public static RequestResponseDescriptor getAddRecordedLabourTimeEntriesDescriptor() {
		// This sends time entries and expects only the shared acknowledgement reply, with no model
		// class.
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable(false);
		descriptor.setDefaultHandler(UnexpectedServiceResponseHandler.class.getName());
		descriptor.setPriority(1);
		descriptor.setRequestName("addRecordedLabourTimeEntries");
		descriptor.setResponseName("CMS_ServiceResponse");
		descriptor.setSingleton(false);
		descriptor.setServiceType(RequestResponseDescriptor.DATA);
		return descriptor;
	}
	
	public static RequestResponseDescriptor getSaveRecordedLabourListDescriptor() {
		// This saves the whole recorded labour list and gets only an acknowledgement back.
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable(false);
		descriptor.setDefaultHandler(UnexpectedServiceResponseHandler.class.getName());
		descriptor.setPriority(1);
		descriptor.setRequestName("saveServiceTicketRecordedLabourList");
		descriptor.setResponseName("CMS_ServiceResponse");
		descriptor.setSingleton(false);
		descriptor.setServiceType(RequestResponseDescriptor.DATA);
		return descriptor;
	}

	public static RequestResponseDescriptor getDeleteRecordedLabourDescriptor() {
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable(false);
		descriptor.setDefaultHandler(UnexpectedServiceResponseHandler.class.getName());
		descriptor.setPriority(1);
		descriptor.setRequestName("deleteServiceTicketRecordedLabour");
		descriptor.setResponseName("CMS_ServiceResponse");
		descriptor.setSingleton(false);
		descriptor.setServiceType(RequestResponseDescriptor.DATA);
		return descriptor;
	}	

	// material
	public static RequestResponseDescriptor getGetRecordedMaterialListDescriptor() {
		// Recorded materials use three models: RecordedMaterialList for this fetch,
		// RecordedMaterialEntryList for the inz step and RecordedMaterial for a single entry.
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable(false);
		descriptor.setCmsDataModelClassName(RecordedMaterialList.class.getName());
		descriptor.setDefaultHandler(ReceiveServiceTicketRecordedMaterialListHandler.class.getName());
		descriptor.setPriority(1);
		descriptor.setRequestName("getServiceTicketRecordedMaterialList");
		descriptor.setResponseName("receiveServiceTicketRecordedMaterialList");
		descriptor.setSingleton(false);
		descriptor.setServiceType(RequestResponseDescriptor.DATA);
		return descriptor;
	}
	
	public static RequestResponseDescriptor getInzRecordedMaterialEntriesDescriptor() {
		// The inz reply receiveRecordedMaterialEntries is handled by
		// ReceiveRecordedMaterialEntriesHandler, while saving those entries goes through the
		// acknowledgement-only builder below.
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable(false);
		descriptor.setCmsDataModelClassName(RecordedMaterialEntryList.class.getName());
		descriptor.setDefaultHandler(ReceiveRecordedMaterialEntriesHandler.class.getName());
		descriptor.setPriority(1);
		descriptor.setRequestName("inzRecordedMaterialEntries");
		descriptor.setResponseName("receiveRecordedMaterialEntries");
		descriptor.setSingleton(false);
		descriptor.setServiceType(RequestResponseDescriptor.DATA);
		return descriptor;
	}

	public static RequestResponseDescriptor getSaveRecordedMaterialEntriesDescriptor() {
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable(false);
		descriptor.setDefaultHandler(UnexpectedServiceResponseHandler.class.getName());
		descriptor.setPriority(1);
		descriptor.setRequestName("saveRecordedMaterialEntries");
		descriptor.setResponseName("CMS_ServiceResponse");
		descriptor.setSingleton(false);
		descriptor.setServiceType(RequestResponseDescriptor.DATA);
		return descriptor;
	}
	
	// update recorded material
	public static RequestResponseDescriptor getUpdateRecordedMaterialEntryDescriptor() {
		// Update and get of a single recorded material share the reply
		// receiveRecordedMaterialEntry and the RecordedMaterial model, so an updated entry comes
		// back in the same form as a fetched one.
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable(false);
		descriptor.setCmsDataModelClassName(RecordedMaterial.class.getName());
		descriptor.setDefaultHandler(ReceiveRecordedMaterialEntryHandler.class.getName());
		descriptor.setPriority(1);
		descriptor.setRequestName("updateRecordedMaterialEntry");
		descriptor.setResponseName("receiveRecordedMaterialEntry");
		descriptor.setSingleton(false);
		descriptor.setServiceType(RequestResponseDescriptor.DATA);
		return descriptor;
	}
	
	public static RequestResponseDescriptor getGetRecordedMaterialEntryDescriptor() {
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable(false);
		descriptor.setCmsDataModelClassName(RecordedMaterial.class.getName());
		descriptor.setDefaultHandler(ReceiveRecordedMaterialEntryHandler.class.getName());
		descriptor.setPriority(1);
		descriptor.setRequestName("getRecordedMaterialEntry");
		descriptor.setResponseName("receiveRecordedMaterialEntry");
		descriptor.setSingleton(false);
		descriptor.setServiceType(RequestResponseDescriptor.DATA);
		return descriptor;
	}
	
	public static RequestResponseDescriptor getDeleteRecordedMaterialEntryDescriptor() {
		// This removes one recorded material entry and expects only the shared acknowledgement
		// reply.
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable(false);
		descriptor.setDefaultHandler(UnexpectedServiceResponseHandler.class.getName());
		descriptor.setPriority(1);
		descriptor.setRequestName("deleteRecordedMaterialEntry");
		descriptor.setResponseName("CMS_ServiceResponse");
		descriptor.setSingleton(false);
		descriptor.setServiceType(RequestResponseDescriptor.DATA);
		return descriptor;
	}	

	// complete
	
	public static RequestResponseDescriptor getCompleteServiceTicketEventDescriptor() {
		// Completing a ticket event expects only the CMS_ServiceResponse acknowledgement, with no
		// model class.
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable(false);
		descriptor.setDefaultHandler(UnexpectedServiceResponseHandler.class.getName());
		descriptor.setPriority(1);
		descriptor.setRequestName("completeServiceTicketEvent");
		descriptor.setResponseName("CMS_ServiceResponse");
		descriptor.setSingleton(false);
		descriptor.setServiceType(RequestResponseDescriptor.DATA);
		return descriptor;
	}

	// Service Ticket Notes

	public static RequestResponseDescriptor getGetProblemNotesDescriptor(IUpdateableDataStore dataStore) {
		// The problem, solution and timesheet notes builders differ only in their three name
		// strings. Each goes through getServiceTicketNotesDescriptor, so all three use
		// ServiceTicketNotesHandler and ServiceTicketNotesModel and bind to the given store. For
		// problem notes the data key is CurrentServiceTicketProblemNotes.
		return getServiceTicketNotesDescriptor(dataStore, 
				"GetServiceTicketProblemNotes", 
				"ReceiveServiceTicketProblemNotes", 
				"CurrentServiceTicketProblemNotes");
	}

	public static RequestResponseDescriptor getGetSolutionNotesDescriptor(IUpdateableDataStore dataStore) {
		// This is the same path as problem notes, with every name built on SolutionNotes.
		return getServiceTicketNotesDescriptor(dataStore, 
				"GetServiceTicketSolutionNotes", 
				"ReceiveServiceTicketSolutionNotes", 
				"CurrentServiceTicketSolutionNotes");
	}

	public static RequestResponseDescriptor getGetTimesheetNotesDescriptor(IUpdateableDataStore dataStore) {
		// This is the same path again, with names built on TimesheetNotes and the data key
		// CurrentServiceTicketTimesheetNotes.
		return getServiceTicketNotesDescriptor(dataStore, 
				"GetServiceTicketTimesheetNotes", 
				"ReceiveServiceTicketTimesheetNotes", 
				"CurrentServiceTicketTimesheetNotes");
	}

	public static RequestResponseDescriptor getGetServiceDetailNotesDescriptor() {
		// Task notes are built inline rather than through getNotesDescriptor, so they have no data
		// store, no data key and are not singleton. No service type is set, so the descriptor
		// keeps whatever type it holds by default.
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable(false);
		descriptor.setDefaultHandler(ServiceDetailNotesHandler.class.getName());
		descriptor.setCmsDataModelClassName(ServiceDetailNotes.class.getName());
		descriptor.setPriority(1);
		descriptor.setRequestName("GetServiceTicketTaskNotes");
		descriptor.setResponseName("ReceiveServiceTicketTaskNotes");
		descriptor.setSingleton(false);
		return descriptor;
	}
	
	/**
	 * This is the shared builder for notes fetches tied to a data store. It marks the descriptor
	 * singleton, adds the one data key given and attaches the store. It sets neither a service
	 * type nor the clear-data flag, unlike getGetServiceTicketOverview. The handler and model
	 * arrive as class-name strings, so each caller chooses them.
	 */
	private static RequestResponseDescriptor getNotesDescriptor(IUpdateableDataStore dataStore, String requestName, String responseName, String dataKey, String handlerClassName, String modelClassName) {
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable(false);
		descriptor.setDefaultHandler(handlerClassName);
		descriptor.setCmsDataModelClassName(modelClassName);
		descriptor.setPriority(1);
		descriptor.setRequestName(requestName);
		descriptor.setResponseName(responseName);
		descriptor.addDataKey(dataKey);
		// Being singleton is what separates these fetches from the per-task notes fetch above.
		descriptor.setSingleton(true);
		descriptor.setUpdateableDataStore(dataStore);
		return descriptor;
	}

	/**
	 * This fixes the handler and model for ticket-level notes, so the three public ticket-notes
	 * builders supply only names and the store. Skill-code notes bypass it and pass their own
	 * classes to getNotesDescriptor directly.
	 */
	private static RequestResponseDescriptor getServiceTicketNotesDescriptor(IUpdateableDataStore dataStore, String requestName, String responseName, String dataKey) {
		return getNotesDescriptor(dataStore, requestName, responseName, dataKey, 
				ServiceTicketNotesHandler.class.getName(),
				ServiceTicketNotesModel.class.getName());
	}

	// Skill Code Notes
	
	public static RequestResponseDescriptor getGetSkillCodeNotesDescriptor(IUpdateableDataStore dataStore) {
		// This calls getNotesDescriptor directly with RequiredSkillNotesHandler and
		// RequiredSkillNotes. As a result it is singleton and bound to the store under the key
		// CurrentSkillCodeNotes.
		return getNotesDescriptor(dataStore, 
				"GetSkillCodeNotes", 
				"ReceiveSkillCodeNotes", 
				"CurrentSkillCodeNotes",
				RequiredSkillNotesHandler.class.getName(),
				RequiredSkillNotes.class.getName());
	}

	// Generic Save Notes
	
	public static RequestResponseDescriptor getSaveProblemNotesDescriptor() {
		// Each save-notes builder passes only a request name to getSaveNotesDescriptor, and all of
		// them receive the shared acknowledgement rather than the notes back.
		return getSaveNotesDescriptor("SaveServiceTicketProblemNotes");
	}
	
	public static RequestResponseDescriptor getSaveSolutionNotesDescriptor() {
		return getSaveNotesDescriptor("SaveServiceTicketSolutionNotes");
	}
	
	public static RequestResponseDescriptor getSaveTimesheetNotesDescriptor() {
		return getSaveNotesDescriptor("SaveServiceTicketTimesheetNotes");
	}

	public static RequestResponseDescriptor getSaveServiceDetailNotesDescriptor() {
		// Task notes are saved through SaveServiceTicketTaskNotes, which matches the
		// GetServiceTicketTaskNotes fetch.
		return getSaveNotesDescriptor("SaveServiceTicketTaskNotes");
	}
	
	public static RequestResponseDescriptor getSaveServiceTicketTimesheetNotesDescriptor() {
		// This produces the same request name as getSaveTimesheetNotesDescriptor, so the two
		// methods return equivalent descriptors.
		return getSaveNotesDescriptor("SaveServiceTicketTimesheetNotes");
	}


	/**
	 * This builds acknowledgement-only save descriptors from the caller's request name, with the
	 * reply CMS_ServiceResponse, UnexpectedServiceResponseHandler, no model class and singleton
	 * off. It sets the DATA service type, which the notes fetch builders do not set.
	 */
	private static RequestResponseDescriptor getSaveNotesDescriptor(String requestName) {
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable(false);
		descriptor.setPriority(1);
		descriptor.setRequestName(requestName);
		descriptor.setResponseName("CMS_ServiceResponse");
		descriptor.setDefaultHandler(UnexpectedServiceResponseHandler.class.getName());
		descriptor.setSingleton(false);
		descriptor.setServiceType(RequestResponseDescriptor.DATA);
		return descriptor;
	}

	// scheduled event technician info

	public static RequestResponseDescriptor getScheduledEventTechnicianInfoDescriptor() {
		// This fetches technician information for a scheduled event, using its own model
		// ScheduledEventTechnicianInfo and handler ReceiveScheduledEventTechInfoHandler.
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable(false);
		descriptor.setCmsDataModelClassName(ScheduledEventTechnicianInfo.class.getName());
		descriptor.setDefaultHandler(ReceiveScheduledEventTechInfoHandler.class.getName());
		descriptor.setPriority(1);
		descriptor.setRequestName("getScheduledEventTechInfo");
		descriptor.setResponseName("receiveScheduledEventTechInfo");
		descriptor.setSingleton(false);
		descriptor.setServiceType(RequestResponseDescriptor.DATA);
		return descriptor;
	}

	// predefined data - claim for exchange codes
	
	public static RequestResponseDescriptor getClaimForExchangeCodesDescriptor() {
		// This delegates to the inherited getGenericPredefinedData with only a request name, so
		// the reply name and every other setting come from that helper.
		return getGenericPredefinedData("Get_ClaimForExchangeCodes");
	}
	
	// country province code list
	public static RequestResponseDescriptor getCountryProvinceCodesService() {
		// Country and province codes use the inherited getGenericTreeDescriptor. Unlike
		// getGenericPredefinedData, it is given both the request name and the reply name.
		return getGenericTreeDescriptor("Get_CountryProvinceCodes", "Receive_CountryProvinceCodes");
	}

}
