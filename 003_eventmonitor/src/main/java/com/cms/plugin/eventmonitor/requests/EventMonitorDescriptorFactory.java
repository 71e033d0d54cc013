/*
 * Builds the request/response descriptors that the event monitor uses for its service calls. Each
 * public static method creates a new RequestResponseDescriptor and sets the request name, the
 * expected response name, the data model class, the default handler, the priority and a few flags.
 * Get, add and update calls for one kind of record share a model, a handler and a response name,
 * and differ only in the request name. Deletes, activations and note saves expect the generic
 * CMS_ServiceResponse, which goes to UnexpectedServiceResponseHandler. The simple code-value lists
 * delegate to the inherited getGenericCodeValueService, and since no method reads or writes shared
 * state, callers may invoke them in any order.
 */
package com.cms.plugin.eventmonitor.requests;

import com.cms.plugin.data.newreq.RequestResponseDescriptor;
import com.cms.plugin.data.newreq.RequestResponseDescriptorFactory;
import com.cms.plugin.data.newreq.UnexpectedServiceResponseHandler;
import com.cms.plugin.eventmonitor.handlers.ControlMaster.ReceiveControlMasterHandler;
import com.cms.plugin.eventmonitor.handlers.Notes.EventMonitorNotesHandler;
import com.cms.plugin.eventmonitor.handlers.ReceiveCategoryCodeHandler;
import com.cms.plugin.eventmonitor.handlers.ReceiveEventMasterHandler;
import com.cms.plugin.eventmonitor.handlers.ReceiveEventMonitorCategoryTreeHandler;
import com.cms.plugin.eventmonitor.handlers.ReceiveMonitorEventHandler;
import com.cms.plugin.eventmonitor.handlers.ReceiveMonitorEventListHandler;
import com.cms.plugin.eventmonitor.handlers.ReceiveMonitorMasterHandler;
import com.cms.plugin.eventmonitor.handlers.monitorEmailAddresses.ReceiveMonitorEmailsListHandler;
import com.cms.plugin.eventmonitor.handlers.monitoredResults.ReceiveMonitoredResultEmailHandler;
import com.cms.plugin.eventmonitor.handlers.monitoredResults.ReceiveMonitoredResultListHandler;
import com.cms.plugin.eventmonitor.handlers.users.ReceiveMonitorUserListHandler;
import com.cms.plugin.eventmonitor.models.CategoryCode;
import com.cms.plugin.eventmonitor.models.CategoryCodeList;
import com.cms.plugin.eventmonitor.models.ControlMaster.ControlMaster;
import com.cms.plugin.eventmonitor.models.EventDefinition;
import com.cms.plugin.eventmonitor.models.MonitorDefinition;
import com.cms.plugin.eventmonitor.models.MonitorEmail.MonitorEmailAddressList;
import com.cms.plugin.eventmonitor.models.MonitorEvent;
import com.cms.plugin.eventmonitor.models.MonitorEventList;
import com.cms.plugin.eventmonitor.models.monitoredResults.MonitoredResultEmail;
import com.cms.plugin.eventmonitor.models.monitoredResults.MonitoredResultList;
import com.cms.plugin.eventmonitor.models.notes.EventMonitorNotes;
import com.cms.plugin.eventmonitor.models.users.MonitorUserList;

/**
 * Extends the base descriptor factory, so the inherited getGenericCodeValueService helper can be
 * called unqualified from the list methods below.
 */
public class EventMonitorDescriptorFactory extends RequestResponseDescriptorFactory {
	private static RequestResponseDescriptor getServiceTicketOverviewRRD;
	
	
	// Event Monitor Category Tree Constructor
	public static RequestResponseDescriptor crtGetEventMonitorCategoryTreeDescriptor() {
		// Every method builds a new descriptor on each call and keeps no reference to it, so a
		// caller can change the returned object without affecting descriptors handed out later.
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		// Every descriptor in this class sets cacheable to false and priority to 1. Only the
		// names, model class, handler, singleton flag and data keys vary, so a change to these
		// shared settings must be made in each method and in the private notes helper.
		descriptor.setCacheable      (false);
		// The model and handler are passed as class names from getName rather than as literals, so
		// moving or renaming those classes updates the stored strings while remaining
		// compile-checked.
		descriptor.setCmsDataModelClassName(CategoryCodeList.class.getName());
		descriptor.setDefaultHandler (ReceiveEventMonitorCategoryTreeHandler.class.getName());
		descriptor.setPriority       (1);
		// The request name and the response name are separate strings.
		// ReceiveEventMonitorCategoryTree is used by no other descriptor here, so its handler
		// receives only this one reply.
		descriptor.setRequestName    ("GetEventMonitorCategoryTree");
		descriptor.setResponseName   ("ReceiveEventMonitorCategoryTree");
		descriptor.setSingleton      (false);
		descriptor.setServiceType    (RequestResponseDescriptor.DATA);
		return descriptor;
	}

	// Event Type List Constructor
	public static RequestResponseDescriptor crtGetEventTypeListDescriptor() {
		// Passes a request/response name pair and false to the inherited helper. The event type,
		// event code and sort-by list methods all pass false here.
		return getGenericCodeValueService("GetEventTypeList", "ReceiveEventTypeList", false);
	}

    // Event Code List Constructor
    public static RequestResponseDescriptor crtGetEventCodeListDescriptor() {
        // Same delegation as the event type list, with only the two names changed.
        return getGenericCodeValueService("GetEventCodeList", "ReceiveEventCodeList", false);
    }

    // MonitoredEventSortBy List Constructor
    public static RequestResponseDescriptor crtGetMonitoredEventSortByListDescriptor() {
        // Same delegation with false as the third argument. The response name
        // ReceiveMonitoredEventSortByList is not shared with any other descriptor in this class.
        return getGenericCodeValueService("GetMonitoredEventSortByList", "ReceiveMonitoredEventSortByList", false);
    }

	// HTML Special Values List Constructor
	public static RequestResponseDescriptor crtGetHTMLSpecialValuesDescriptor() {
		// Uses the two-argument form of the inherited helper, so the third argument that the other
		// list methods pass is not supplied here.
		return getGenericCodeValueService("GetMonitorMasterSpcValsList ", "ReceiveMonitorMasterSpcValsList");
	}
	
	// Event Monitor Get Category Value
	public static RequestResponseDescriptor crtGetEventCategoryDescriptor() {
		// Event category get, add and update all use CategoryCode, ReceiveCategoryCodeHandler and
		// the response name ReceiveEventCategory. Renaming that response in one of the three would
		// split them across different reply names.
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable      (false);
		descriptor.setCmsDataModelClassName(CategoryCode.class.getName());
		descriptor.setDefaultHandler (ReceiveCategoryCodeHandler.class.getName());
		descriptor.setPriority       (1);
		descriptor.setRequestName    ("GetEventCategory");
		descriptor.setResponseName   ("ReceiveEventCategory");
		descriptor.setSingleton      (false);
		descriptor.setServiceType    (RequestResponseDescriptor.DATA);
		return descriptor;
	}

	// Event Monitor Add Category Value
	public static RequestResponseDescriptor crtAddEventCategoryDescriptor() {
		// Identical to the category getter except for the request name AddEventCategory, so an add
		// reply is parsed into a CategoryCode the same way a get reply is.
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable      (false);
		descriptor.setCmsDataModelClassName(CategoryCode.class.getName());
		descriptor.setDefaultHandler (ReceiveCategoryCodeHandler.class.getName());
		descriptor.setPriority       (1);
		descriptor.setRequestName    ("AddEventCategory");
		descriptor.setResponseName   ("ReceiveEventCategory");
		descriptor.setSingleton      (false);
		descriptor.setServiceType    (RequestResponseDescriptor.DATA);
		return descriptor;
	}
	
	// Event Monitor Update Category Value
	public static RequestResponseDescriptor crtUpdEventCategoryDescriptor() {
		// The update variant differs from get and add only in the request name
		// UpdateEventCategory. Its reply reaches the same handler and model.
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable      (false);
		descriptor.setCmsDataModelClassName(CategoryCode.class.getName());
		descriptor.setDefaultHandler (ReceiveCategoryCodeHandler.class.getName());
		descriptor.setPriority       (1);
		descriptor.setRequestName    ("UpdateEventCategory");
		descriptor.setResponseName   ("ReceiveEventCategory");
		descriptor.setSingleton      (false);
		descriptor.setServiceType    (RequestResponseDescriptor.DATA);
		return descriptor;
	}
	
	// Event Monitor Delete Category
	public static RequestResponseDescriptor crtDltEventCategoryDescriptor() {
		// The delete descriptor sets no data model class name. Its reply is the generic
		// CMS_ServiceResponse routed to UnexpectedServiceResponseHandler rather than the category
		// handler used by get, add and update.
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable      (false);
		descriptor.setDefaultHandler (UnexpectedServiceResponseHandler.class.getName());
		descriptor.setPriority       (1);
		descriptor.setRequestName    ("DeleteEventCategory");
		// CMS_ServiceResponse is the response name for every delete, activate, inactivate and
		// note-save descriptor in this class.
		descriptor.setResponseName   ("CMS_ServiceResponse");
		descriptor.setSingleton      (false);
		descriptor.setServiceType    (RequestResponseDescriptor.DATA);
		return descriptor;
	}
	
	// Event Monitor Get Event Value
	public static RequestResponseDescriptor crtGetEventDefinitionDescriptor() {
		// Event master get, add and update share EventDefinition, ReceiveEventMasterHandler and
		// the response name ReceiveEventMaster, so all three replies are handled alike.
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable      (false);
		descriptor.setCmsDataModelClassName(EventDefinition.class.getName());
		descriptor.setDefaultHandler (ReceiveEventMasterHandler.class.getName());
		descriptor.setPriority       (1);
		descriptor.setRequestName    ("GetEventMaster");
		descriptor.setResponseName   ("ReceiveEventMaster");
		descriptor.setSingleton      (false);
		descriptor.setServiceType    (RequestResponseDescriptor.DATA);
		return descriptor;
	}

	// Event Monitor Add Event Value
	public static RequestResponseDescriptor crtAddEventDefinitionDescriptor() {
		// Same as the event master getter apart from the request name AddEventMaster.
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable      (false);
		descriptor.setCmsDataModelClassName(EventDefinition.class.getName());
		descriptor.setDefaultHandler (ReceiveEventMasterHandler.class.getName());
		descriptor.setPriority       (1);
		descriptor.setRequestName    ("AddEventMaster");
		descriptor.setResponseName   ("ReceiveEventMaster");
		descriptor.setSingleton      (false);
		descriptor.setServiceType    (RequestResponseDescriptor.DATA);
		return descriptor;
	}
	
	// Event Monitor Update Event Value
	public static RequestResponseDescriptor crtUpdEventDefinitionDescriptor() {
		// Same as the event master getter apart from the request name UpdateEventMaster.
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable      (false);
		descriptor.setCmsDataModelClassName(EventDefinition.class.getName());
		descriptor.setDefaultHandler (ReceiveEventMasterHandler.class.getName());
		descriptor.setPriority       (1);
		descriptor.setRequestName    ("UpdateEventMaster");
		descriptor.setResponseName   ("ReceiveEventMaster");
		descriptor.setSingleton      (false);
		descriptor.setServiceType    (RequestResponseDescriptor.DATA);
		return descriptor;
	}
	
	// Event Monitor Delete Event
	public static RequestResponseDescriptor crtDltEventDefinitionDescriptor() {
		// Unlike the category and monitor event deletes, this delete still sets EventDefinition as
		// its model class. Its reply is still the generic CMS_ServiceResponse sent to
		// UnexpectedServiceResponseHandler.
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable      (false);
		descriptor.setCmsDataModelClassName(EventDefinition.class.getName());
		descriptor.setDefaultHandler (UnexpectedServiceResponseHandler.class.getName());
		descriptor.setPriority       (1);
		descriptor.setRequestName    ("DeleteEventMaster");
		descriptor.setResponseName   ("CMS_ServiceResponse");
		descriptor.setSingleton      (false);
		descriptor.setServiceType    (RequestResponseDescriptor.DATA);
		return descriptor;
	}
	
	// Event Monitor Get Monitor Category Value
	public static RequestResponseDescriptor crtGetMonitorCategoryDescriptor() {
		// Monitor category descriptors reuse the CategoryCode model and ReceiveCategoryCodeHandler
		// from the event category group, but expect ReceiveMonitorCategory. One handler class
		// therefore serves two response names.
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable      (false);
		descriptor.setCmsDataModelClassName(CategoryCode.class.getName());
		descriptor.setDefaultHandler (ReceiveCategoryCodeHandler.class.getName());
		descriptor.setPriority       (1);
		descriptor.setRequestName    ("GetMonitorCategory");
		descriptor.setResponseName   ("ReceiveMonitorCategory");
		descriptor.setSingleton      (false);
		descriptor.setServiceType    (RequestResponseDescriptor.DATA);
		return descriptor;
	}

	// Event Monitor Add Monitor Category Value
	public static RequestResponseDescriptor crtAddMonitorCategoryDescriptor() {
		// Identical to the monitor category getter except for the request name AddMonitorCategory.
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable      (false);
		descriptor.setCmsDataModelClassName(CategoryCode.class.getName());
		descriptor.setDefaultHandler (ReceiveCategoryCodeHandler.class.getName());
		descriptor.setPriority       (1);
		descriptor.setRequestName    ("AddMonitorCategory");
		descriptor.setResponseName   ("ReceiveMonitorCategory");
		descriptor.setSingleton      (false);
		descriptor.setServiceType    (RequestResponseDescriptor.DATA);
		return descriptor;
	}
	
	// Event Monitor Update Monitor Category Value
	public static RequestResponseDescriptor crtUpdMonitorCategoryDescriptor() {
		// Identical to the monitor category getter except for the request name
		// UpdateMonitorCategory.
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable      (false);
		descriptor.setCmsDataModelClassName(CategoryCode.class.getName());
		descriptor.setDefaultHandler (ReceiveCategoryCodeHandler.class.getName());
		descriptor.setPriority       (1);
		descriptor.setRequestName    ("UpdateMonitorCategory");
		descriptor.setResponseName   ("ReceiveMonitorCategory");
		descriptor.setSingleton      (false);
		descriptor.setServiceType    (RequestResponseDescriptor.DATA);
		return descriptor;
	}
	
	// Event Monitor Delete Monitor Category
	public static RequestResponseDescriptor crtDltMonitorCategoryDescriptor() {
		// Like the event category delete, this sets no model class and expects CMS_ServiceResponse
		// through UnexpectedServiceResponseHandler.
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable      (false);
		descriptor.setDefaultHandler (UnexpectedServiceResponseHandler.class.getName());
		descriptor.setPriority       (1);
		descriptor.setRequestName    ("DeleteMonitorCategory");
		descriptor.setResponseName   ("CMS_ServiceResponse");
		descriptor.setSingleton      (false);
		descriptor.setServiceType    (RequestResponseDescriptor.DATA);
		return descriptor;
	}
	
	// Event Monitor Get Monitor Value
	public static RequestResponseDescriptor crtGetMonitorDefinitionDescriptor() {
		// Monitor master get, add and update share MonitorDefinition, ReceiveMonitorMasterHandler
		// and the response name ReceiveMonitorMaster.
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable      (false);
		descriptor.setCmsDataModelClassName(MonitorDefinition.class.getName());
		descriptor.setDefaultHandler (ReceiveMonitorMasterHandler.class.getName());
		descriptor.setPriority       (1);
		descriptor.setRequestName    ("GetMonitorMaster");
		descriptor.setResponseName   ("ReceiveMonitorMaster");
		descriptor.setSingleton      (false);
		descriptor.setServiceType    (RequestResponseDescriptor.DATA);
		return descriptor;
	}

	// Event Monitor Add Monitor Value
	public static RequestResponseDescriptor crtAddMonitorDefinitionDescriptor() {
		// Same as the monitor master getter apart from the request name AddMonitorMaster.
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable      (false);
		descriptor.setCmsDataModelClassName(MonitorDefinition.class.getName());
		descriptor.setDefaultHandler (ReceiveMonitorMasterHandler.class.getName());
		descriptor.setPriority       (1);
		descriptor.setRequestName    ("AddMonitorMaster");
		descriptor.setResponseName   ("ReceiveMonitorMaster");
		descriptor.setSingleton      (false);
		descriptor.setServiceType    (RequestResponseDescriptor.DATA);
		return descriptor;
	}
	
	// Event Monitor Update Monitor Value
	public static RequestResponseDescriptor crtUpdMonitorDefinitionDescriptor() {
		// Same as the monitor master getter apart from the request name UpdateMonitorMaster.
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable      (false);
		descriptor.setCmsDataModelClassName(MonitorDefinition.class.getName());
		descriptor.setDefaultHandler (ReceiveMonitorMasterHandler.class.getName());
		descriptor.setPriority       (1);
		descriptor.setRequestName    ("UpdateMonitorMaster");
		descriptor.setResponseName   ("ReceiveMonitorMaster");
		descriptor.setSingleton      (false);
		descriptor.setServiceType    (RequestResponseDescriptor.DATA);
		return descriptor;
	}
	
	// Event Monitor Delete Monitor
	public static RequestResponseDescriptor crtDltMonitorDefinitionDescriptor() {
		// This delete keeps MonitorDefinition as its model class, matching the event master
		// delete. The reply goes to UnexpectedServiceResponseHandler under CMS_ServiceResponse.
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable      (false);
		descriptor.setCmsDataModelClassName(MonitorDefinition.class.getName());
		descriptor.setDefaultHandler (UnexpectedServiceResponseHandler.class.getName());
		descriptor.setPriority       (1);
		descriptor.setRequestName    ("DeleteMonitorMaster");
		descriptor.setResponseName   ("CMS_ServiceResponse");
		descriptor.setSingleton      (false);
		descriptor.setServiceType    (RequestResponseDescriptor.DATA);
		return descriptor;
	}
	
	// Event Monitor Activate Monitor
	public static RequestResponseDescriptor crtActivateMonitorDefinitionDescriptor() {
		// Activate and inactivate differ only in their request names. Both set EventDefinition as
		// the model class and expect the generic CMS_ServiceResponse.
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable      (false);
		descriptor.setCmsDataModelClassName(EventDefinition.class.getName());
		descriptor.setDefaultHandler (UnexpectedServiceResponseHandler.class.getName());
		descriptor.setPriority       (1);
		descriptor.setRequestName    ("ActivateMonitorMasterCode");
		descriptor.setResponseName   ("CMS_ServiceResponse");
		descriptor.setSingleton      (false);
		descriptor.setServiceType    (RequestResponseDescriptor.DATA);
		return descriptor;
	}
	
	// Event Monitor Inactivate Monitor
	public static RequestResponseDescriptor crtInactivateMonitorDefinitionDescriptor() {
		// Mirror of the activate descriptor with the request name InactivateMonitorMasterCode;
		// every other setting is the same.
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable      (false);
		descriptor.setCmsDataModelClassName(EventDefinition.class.getName());
		descriptor.setDefaultHandler (UnexpectedServiceResponseHandler.class.getName());
		descriptor.setPriority       (1);
		descriptor.setRequestName    ("InactivateMonitorMasterCode");
		descriptor.setResponseName   ("CMS_ServiceResponse");
		descriptor.setSingleton      (false);
		descriptor.setServiceType    (RequestResponseDescriptor.DATA);
		return descriptor;
	}
	
	// Event Monitor Get Monitor Event Value
	public static RequestResponseDescriptor crtGetMonitorEventDescriptor() {
		// Monitor event get, add and update share MonitorEvent, ReceiveMonitorEventHandler and the
		// response name ReceiveMonitorEvent.
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable      (false);
		descriptor.setCmsDataModelClassName(MonitorEvent.class.getName());
		descriptor.setDefaultHandler (ReceiveMonitorEventHandler.class.getName());
		descriptor.setPriority       (1);
		descriptor.setRequestName    ("GetMonitorEvent");
		descriptor.setResponseName   ("ReceiveMonitorEvent");
		descriptor.setSingleton      (false);
		descriptor.setServiceType    (RequestResponseDescriptor.DATA);
		return descriptor;
	}
	
	// Event Monitor Add Monitor Event Value
	public static RequestResponseDescriptor crtAddMonitorEventDescriptor() {
		// Same as the monitor event getter apart from the request name AddMonitorEvent.
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable      (false);
		descriptor.setCmsDataModelClassName(MonitorEvent.class.getName());
		descriptor.setDefaultHandler (ReceiveMonitorEventHandler.class.getName());
		descriptor.setPriority       (1);
		descriptor.setRequestName    ("AddMonitorEvent");
		descriptor.setResponseName   ("ReceiveMonitorEvent");
		descriptor.setSingleton      (false);
		descriptor.setServiceType    (RequestResponseDescriptor.DATA);
		return descriptor;
	}
	
	// Event Monitor Update Monitor Event Value
	public static RequestResponseDescriptor crtUpdMonitorEventDescriptor() {
		// Same as the monitor event getter apart from the request name UpdateMonitorEvent.
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable      (false);
		descriptor.setCmsDataModelClassName(MonitorEvent.class.getName());
		descriptor.setDefaultHandler (ReceiveMonitorEventHandler.class.getName());
		descriptor.setPriority       (1);
		descriptor.setRequestName    ("UpdateMonitorEvent");
		descriptor.setResponseName   ("ReceiveMonitorEvent");
		descriptor.setSingleton      (false);
		descriptor.setServiceType    (RequestResponseDescriptor.DATA);
		return descriptor;
	}
	
	// Event Monitor Delete Monitor Event
	public static RequestResponseDescriptor crtDltMonitorEventDescriptor() {
		// Like the category deletes, this sets no model class and expects CMS_ServiceResponse
		// handled by UnexpectedServiceResponseHandler.
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable      (false);
		descriptor.setDefaultHandler (UnexpectedServiceResponseHandler.class.getName());
		descriptor.setPriority       (1);
		descriptor.setRequestName    ("DeleteMonitorEvent");
		descriptor.setResponseName   ("CMS_ServiceResponse");
		descriptor.setSingleton      (false);
		descriptor.setServiceType    (RequestResponseDescriptor.DATA);
		return descriptor;
	}
	
	// Event Monitor Get Monitor Event List
	public static RequestResponseDescriptor crtGetMonitorEventListDescriptor() {
		// The list request uses MonitorEventList and its own list handler instead of the
		// single-event handler. Its request and response names use the plural Events form.
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable      (false);
		descriptor.setCmsDataModelClassName(MonitorEventList.class.getName());
		descriptor.setDefaultHandler (ReceiveMonitorEventListHandler.class.getName());
		descriptor.setPriority       (1);
		descriptor.setRequestName    ("GetMonitorEventsList");
		descriptor.setResponseName   ("ReceiveMonitorEventsList");
		descriptor.setSingleton      (false);
		descriptor.setServiceType    (RequestResponseDescriptor.DATA);
		return descriptor;
	}
	
	// Get Event Master Notes
	public static RequestResponseDescriptor crtGetEventMasterNotesDescriptor() {
		// The two notes getters are the only descriptors here that call setSingleton with true and
		// add a data key. Both use the EventMonitorNotes model with EventMonitorNotesHandler.
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable      (false);
		descriptor.setDefaultHandler (EventMonitorNotesHandler.class.getName());
		descriptor.setCmsDataModelClassName(EventMonitorNotes.class.getName());
		descriptor.setPriority       (1);
		descriptor.setRequestName    ("GetEventMasterNotes");
		descriptor.setResponseName   ("ReceiveEventMasterNotes");
		// Singleton is set to true for the two notes getters only; every other method in this
		// class passes false.
		descriptor.setSingleton      (true);
		// Each notes getter adds its own data key string, CurrentEventMasterNotesModel here and
		// CurrentMonitorMasterNotesModel for monitor notes, while sharing the same model and
		// handler.
		descriptor.addDataKey("CurrentEventMasterNotesModel");
		return descriptor;
	}
	
	// Get Monitor Master Notes
	public static RequestResponseDescriptor crtGetMonitorMasterNotesDescriptor() {
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable      (false);
		descriptor.setDefaultHandler (EventMonitorNotesHandler.class.getName());
		descriptor.setCmsDataModelClassName(EventMonitorNotes.class.getName());
		descriptor.setPriority       (1);
		descriptor.setRequestName    ("GetMonitorMasterNotes");
		descriptor.setResponseName   ("ReceiveMonitorMasterNotes");
		descriptor.setSingleton      (true);
		descriptor.addDataKey("CurrentMonitorMasterNotesModel");
		return descriptor;
	}	
	
	// Save Event Master Notes
	public static RequestResponseDescriptor crtSaveEventMasterNotesDescriptor() {
		// Delegates to the private notes helper, so event and monitor note saves differ only in
		// the request name passed in.
		return crtSaveNotesDescriptor("SaveEventMasterNotes"); 
	}
	
	// Save Monitor Master Notes
	public static RequestResponseDescriptor crtSaveMonitorMasterNotesDescriptor() {
		// Same helper as the event notes save, called with SaveMonitorMasterNotes.
		return crtSaveNotesDescriptor("SaveMonitorMasterNotes");
	}

	/**
	 * Sets no model class and expects CMS_ServiceResponse through
	 * UnexpectedServiceResponseHandler, like the deletes. The request name is forwarded unchecked,
	 * so a null or empty value goes straight to setRequestName.
	 */
	private static RequestResponseDescriptor crtSaveNotesDescriptor(String requestName) {
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable      (false);
		descriptor.setPriority       (1);
		descriptor.setRequestName    (requestName);
		descriptor.setResponseName   ("CMS_ServiceResponse");
		descriptor.setDefaultHandler (UnexpectedServiceResponseHandler.class.getName());
		descriptor.setSingleton      (false);
		descriptor.setServiceType    (RequestResponseDescriptor.DATA);
		return descriptor;
	}
	
	// Get Monitor User List
	public static RequestResponseDescriptor crtGetMonitorUserListDescriptor() {
		// User list get and save share MonitorUserList, ReceiveMonitorUserListHandler and the
		// response name ReceiveMonitorUsersList, so a save reply is parsed the same way as a get
		// reply.
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable      (false);
		descriptor.setCmsDataModelClassName(MonitorUserList.class.getName());
		descriptor.setDefaultHandler (ReceiveMonitorUserListHandler.class.getName());
		descriptor.setPriority       (1);
		descriptor.setRequestName    ("GetMonitorUsersList");
		descriptor.setResponseName   ("ReceiveMonitorUsersList");
		descriptor.setSingleton      (false);
		descriptor.setServiceType    (RequestResponseDescriptor.DATA);
		return descriptor;
	}
	
	// Save Monitor User List
	public static RequestResponseDescriptor crtSaveMonitorUserListDescriptor() {
		// Differs from the user list getter only in the request name SaveMonitorUsersList. Unlike
		// the note saves, it expects a full list response rather than CMS_ServiceResponse.
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable      (false);
		descriptor.setCmsDataModelClassName(MonitorUserList.class.getName());
		descriptor.setDefaultHandler (ReceiveMonitorUserListHandler.class.getName());
		descriptor.setPriority       (1);
		descriptor.setRequestName    ("SaveMonitorUsersList");
		descriptor.setResponseName   ("ReceiveMonitorUsersList");
		descriptor.setSingleton      (false);
		descriptor.setServiceType    (RequestResponseDescriptor.DATA);
		return descriptor;
	}
	
	// Get Monitor Email List
	public static RequestResponseDescriptor crtGetMonitorEmailListDescriptor() {
		// Email address list get and save share MonitorEmailAddressList,
		// ReceiveMonitorEmailsListHandler and the response name ReceiveMonitorEmailsList.
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable      (false);
		descriptor.setCmsDataModelClassName(MonitorEmailAddressList.class.getName());
		descriptor.setDefaultHandler (ReceiveMonitorEmailsListHandler.class.getName());
		descriptor.setPriority       (1);
		descriptor.setRequestName    ("GetMonitorEmailsList");
		descriptor.setResponseName   ("ReceiveMonitorEmailsList");
		descriptor.setSingleton      (false);
		descriptor.setServiceType    (RequestResponseDescriptor.DATA);
		return descriptor;
	}
	
	// Save Monitor Email List
	public static RequestResponseDescriptor crtSaveMonitorEmailListDescriptor() {
		// Differs from the email list getter only in the request name SaveMonitorEmailsList, so
		// the saved list comes back through the same handler.
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable      (false);
		descriptor.setCmsDataModelClassName(MonitorEmailAddressList.class.getName());
		descriptor.setDefaultHandler (ReceiveMonitorEmailsListHandler.class.getName());
		descriptor.setPriority       (1);
		descriptor.setRequestName    ("SaveMonitorEmailsList");
		descriptor.setResponseName   ("ReceiveMonitorEmailsList");
		descriptor.setSingleton      (false);
		descriptor.setServiceType    (RequestResponseDescriptor.DATA);
		return descriptor;
	}
	
	// Get Control Master
	public static RequestResponseDescriptor crtGetControlMasterDescriptor() {
		// Control master get and save share ControlMaster, ReceiveControlMasterHandler and the
		// response name ReceiveEventMonitorControlMaster.
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable      (false);
		descriptor.setCmsDataModelClassName(ControlMaster.class.getName());
		descriptor.setDefaultHandler (ReceiveControlMasterHandler.class.getName());
		descriptor.setPriority       (1);
		descriptor.setRequestName    ("GetEventMonitorControlMaster");
		descriptor.setResponseName   ("ReceiveEventMonitorControlMaster");
		descriptor.setSingleton      (false);
		descriptor.setServiceType    (RequestResponseDescriptor.DATA);
		return descriptor;
	}

	// Save Control Master
	public static RequestResponseDescriptor crtSaveControlMasterDescriptor() {
		// Differs from the control master getter only in the request name
		// SaveEventMonitorControlMaster.
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
		descriptor.setCacheable      (false);
		descriptor.setCmsDataModelClassName(ControlMaster.class.getName());
		descriptor.setDefaultHandler (ReceiveControlMasterHandler.class.getName());
		descriptor.setPriority       (1);
		descriptor.setRequestName    ("SaveEventMonitorControlMaster");
		descriptor.setResponseName   ("ReceiveEventMonitorControlMaster");
		descriptor.setSingleton      (false);
		descriptor.setServiceType    (RequestResponseDescriptor.DATA);
		return descriptor;
	}	
	
	// Get Monitored Result List
	public static RequestResponseDescriptor getGetMonitoredResultList() {
		// The Java model and handler names use MonitoredResult, while the request and response
		// names use EventMonitorInstances. Searching by either name finds only half of this
		// mapping.
		RequestResponseDescriptor descriptor = new RequestResponseDescriptor();		
		descriptor.setCacheable(false);
		descriptor.setCmsDataModelClassName(MonitoredResultList.class.getName());
		descriptor.setDefaultHandler (ReceiveMonitoredResultListHandler.class.getName());
		descriptor.setPriority(1);
		descriptor.setRequestName("GetEventMonitorInstancesList");
		descriptor.setResponseName("ReceiveEventMonitorInstancesList");
		descriptor.setSingleton(false);
		descriptor.setServiceType(RequestResponseDescriptor.DATA);
		return descriptor;
	}

    // Get Monitored Result Email
    public static RequestResponseDescriptor getGetMonitoredResultEmail() {
        // Pairs the MonitoredResultEmail model and its handler with the request
        // GetMonitorInstanceEmail and the response ReceiveMonitorInstanceEmail. Every other
        // setting matches the result list descriptor above.
        RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
        descriptor.setCacheable(false);
        descriptor.setCmsDataModelClassName(MonitoredResultEmail.class.getName());
        descriptor.setDefaultHandler(ReceiveMonitoredResultEmailHandler.class.getName());
        descriptor.setPriority(1);
        descriptor.setRequestName("GetMonitorInstanceEmail");
        descriptor.setResponseName("ReceiveMonitorInstanceEmail");
        descriptor.setSingleton(false);
        descriptor.setServiceType(RequestResponseDescriptor.DATA);
        return descriptor;
    }
}
