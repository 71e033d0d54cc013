/*
 * Builds the Request objects for each event monitor operation, one static method per operation.
 * Each method pairs a descriptor from EventMonitorDescriptorFactory with the caller's wrapper.
 * Parameters travel as options: plain values become named SimpleElement entries, while add, update
 * and save calls pass the model object itself. Lookup and list methods may attach a caller
 * listener, and several also attach a shared listener that shows failures in the task controller's
 * message panel. Nothing here sends the request; it is returned to the caller.
 */
package com.cms.plugin.eventmonitor.requests;

import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.dates.DateUtility;
import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.data.newreq.NewResponseListener;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.data.notes.NotesPage;
import com.cms.plugin.eventmonitor.EventMonitorTaskController;
import com.cms.plugin.eventmonitor.models.CategoryCode;
import com.cms.plugin.eventmonitor.models.ControlMaster.ControlMaster;
import com.cms.plugin.eventmonitor.models.EventDefinition;
import com.cms.plugin.eventmonitor.models.MonitorDefinition;
import com.cms.plugin.eventmonitor.models.MonitorEmail.MonitorEmailAddressList;
import com.cms.plugin.eventmonitor.models.MonitorEvent;
import com.cms.plugin.eventmonitor.models.monitoredResults.MonitoredResultListFilterCriteria;
import com.cms.plugin.eventmonitor.models.users.MonitorUserList;

public class EventMonitorRequestFactory {

    /**
     * No caller listener can be given here, so the shared failure listener from
     * addUnexpectedRequestHandler is the only one attached.
     */
    public static Request crtGetEventTypeListRequest(CmsDataModelWrapper wrapper) {
        final Request request = new Request(EventMonitorDescriptorFactory.crtGetEventTypeListDescriptor(), wrapper);
        addUnexpectedRequestHandler(request);
        
        return request;
    }
    
    public static Request crtGetEventCodeListRequest(CmsDataModelWrapper wrapper) {
        final Request request = new Request(EventMonitorDescriptorFactory.crtGetEventCodeListDescriptor(), wrapper);
        addUnexpectedRequestHandler(request);
        
        return request;
    }
    
    /**
     * categoryType goes out as a decimal string under Type; for example 2 becomes "2".
     */
    public static Request crtGetEventMonitorCategoryTreeRequest(int categoryType, CmsDataModelWrapper wrapper) {
        final Request request = new Request(EventMonitorDescriptorFactory.crtGetEventMonitorCategoryTreeDescriptor(), wrapper);
        request.addOption(new SimpleElement("Type", Integer.toString(categoryType)));
        addUnexpectedRequestHandler(request);
        
        return request;
    }
    
    public static Request crtGetMonitoredEventSortByListRequest(CmsDataModelWrapper wrapper) {
        final Request request = new Request(EventMonitorDescriptorFactory.crtGetMonitoredEventSortByListDescriptor(), wrapper);
        addUnexpectedRequestHandler(request);
        
        return request;
    }
    
    public static Request crtGetHTMLSpecialValuesRequest(CmsDataModelWrapper wrapper) {
        final Request request = new Request(EventMonitorDescriptorFactory.crtGetHTMLSpecialValuesDescriptor(), wrapper);
        addUnexpectedRequestHandler(request);
        
        return request;
    }
    
    /**
     * Registers a listener that ignores success and, on failure, passes the descriptor's request
     * name and the returned messages to EventMonitorTaskController's message panel. request is
     * final so the anonymous class can still read it when a failure arrives, after this method has
     * returned.
     */
    private static void addUnexpectedRequestHandler(final Request request) {
        // Add a listener to the request
        request.addNewResponseListener(new NewResponseListener() {
              public void requestSucceeded() {
                  // Do nothing here
              }// end requestSucceeded()
              
              // Both success overloads end in the empty no-argument version, so nothing happens on
              // success.
              public void requestSucceeded(ServiceResponseMessageList msgList){
                  // Call base method
                  requestSucceeded();
              }// end requestSucceeded()

              public void requestFailed(ServiceResponseMessageList msgList){
                  // Tell the main task controller
                  EventMonitorTaskController.getInstance().displayMessagePanel(request.getDescriptor().getRequestName(), msgList);
              }// end requestFailed()

              // The source error is dropped; only the message list reaches the panel.
              public void requestFailed(ServiceResponseMessageList msgList, Object sourceError){              
                  // Call base method
                  requestFailed(msgList);                      
              }// end requestFailed()
          });
    }
    
    // Event Category
    public static Request crtGetEventCategoryRequest(String code, CmsDataModelWrapper wrapper, NewResponseListener listener) {
        // The caller listener is optional, and when it is null nothing is attached, not even the
        // shared failure listener, so no listener from this class watches the result.
        final Request request = new Request(EventMonitorDescriptorFactory.crtGetEventCategoryDescriptor(), wrapper);
        request.addOption(new SimpleElement("Category", code));
        if (listener != null) {
            request.addNewResponseListener(listener);
        }
        return request;
    }
    /**
     * Add and update send the whole CategoryCode as the option, while delete sends only its code
     * under Category.
     */
    public static Request crtAddEventCategoryRequest(CategoryCode category, CmsDataModelWrapper wrapper) {
        final Request request = new Request(EventMonitorDescriptorFactory.crtAddEventCategoryDescriptor(), wrapper);
        request.addOption(category);
        return request;
    }
    /**
     * Differs from add only in its descriptor; both send the CategoryCode object unchanged.
     */
    public static Request crtUpdEventCategoryRequest(CategoryCode category, CmsDataModelWrapper wrapper) {
        final Request request = new Request(EventMonitorDescriptorFactory.crtUpdEventCategoryDescriptor(), wrapper);
        request.addOption(category);
        return request;
    }
    /**
     * Uses the descriptor-only Request constructor, with no wrapper. category must be non-null,
     * since its code is read here.
     */
    public static Request crtDltEventCategoryRequest(CategoryCode category) {
        final Request request = new Request(EventMonitorDescriptorFactory.crtDltEventCategoryDescriptor());
        request.addOption(new SimpleElement("Category", category.getCode()));
        return request;
    }
    
    // Event Definition
    public static Request crtGetEventDefinitionRequest(String code, CmsDataModelWrapper wrapper, NewResponseListener listener) {
        final Request request = new Request(EventMonitorDescriptorFactory.crtGetEventDefinitionDescriptor(), wrapper);
        request.addOption(new SimpleElement("EventCode", code));
        if (listener != null) {
            request.addNewResponseListener(listener);
        }
        return request;
    }
    public static Request crtAddEventDefinitionRequest(EventDefinition evt, CmsDataModelWrapper wrapper) {
        final Request request = new Request(EventMonitorDescriptorFactory.crtAddEventDefinitionDescriptor(), wrapper);
        request.addOption(evt);
        return request;
    }
    public static Request crtUpdEventDefinitionRequest(EventDefinition evt, CmsDataModelWrapper wrapper) {
        final Request request = new Request(EventMonitorDescriptorFactory.crtUpdEventDefinitionDescriptor(), wrapper);
        request.addOption(evt);
        return request;
    }
    /**
     * A wrapper is passed here, unlike the category delete, but only the event code goes out,
     * under EventCode. evt must be non-null.
     */
    public static Request crtDltEventDefinitionRequest(EventDefinition evt, CmsDataModelWrapper wrapper) {
        final Request request = new Request(EventMonitorDescriptorFactory.crtDltEventDefinitionDescriptor(), wrapper);
        request.addOption(new SimpleElement("EventCode", evt.getCode()));
        return request;
    }
    
    
    // Monitor Category   
    public static Request crtGetMonitorCategoryRequest(String category, CmsDataModelWrapper wrapper, NewResponseListener listener) {
        // The category name is sent as given, with no null or empty check.
        final Request request = new Request(EventMonitorDescriptorFactory.crtGetMonitorCategoryDescriptor(), wrapper);
        request.addOption(new SimpleElement("Category", category));
        if (listener != null) {
            request.addNewResponseListener(listener);
        }
        return request;
    }
    public static Request crtAddMonitorCategoryRequest(CategoryCode category, CmsDataModelWrapper wrapper) {
        // Monitor categories use the same CategoryCode model as event categories; only the
        // descriptors differ.
        final Request request = new Request(EventMonitorDescriptorFactory.crtAddMonitorCategoryDescriptor(), wrapper);
        request.addOption(category);
        return request;
    }
    public static Request crtUpdMonitorCategoryRequest(CategoryCode category, CmsDataModelWrapper wrapper) {
        final Request request = new Request(EventMonitorDescriptorFactory.crtUpdMonitorCategoryDescriptor(), wrapper);
        request.addOption(category);
        return request;
    }
    public static Request crtDltMonitorCategoryRequest(CategoryCode category) {
        final Request request = new Request(EventMonitorDescriptorFactory.crtDltMonitorCategoryDescriptor());
        request.addOption(new SimpleElement("Category", category.getCode()));
        return request;
    }
    
    // Monitor Definition
    public static Request crtGetMonitorDefinitionRequest(String code, CmsDataModelWrapper wrapper, NewResponseListener listener) {
        final Request request = new Request(EventMonitorDescriptorFactory.crtGetMonitorDefinitionDescriptor(), wrapper);
        // Monitor definitions are keyed by MasterCode here, whereas the event attachment, user and
        // email requests carry the same master's code under MonitorCode.
        request.addOption(new SimpleElement("MasterCode", code));
        if (listener != null) {
            request.addNewResponseListener(listener);
        }
        return request;
    }
    /**
     * The MonitorDefinition object is the only option for add and update; delete below sends just
     * its code.
     */
    public static Request crtAddMonitorDefinitionRequest(MonitorDefinition mon, CmsDataModelWrapper wrapper) {
        final Request request = new Request(EventMonitorDescriptorFactory.crtAddMonitorDefinitionDescriptor(), wrapper);
        request.addOption(mon);
        return request;
    }
    public static Request crtUpdMonitorDefinitionRequest(MonitorDefinition mon, CmsDataModelWrapper wrapper) {
        final Request request = new Request(EventMonitorDescriptorFactory.crtUpdMonitorDefinitionDescriptor(), wrapper);
        request.addOption(mon);
        return request;
    }
    public static Request crtDltMonitorDefinitionRequest(MonitorDefinition mon, CmsDataModelWrapper wrapper) {
        final Request request = new Request(EventMonitorDescriptorFactory.crtDltMonitorDefinitionDescriptor(), wrapper);
        request.addOption(new SimpleElement("MasterCode", mon.getCode()));
        return request;
    }
    /**
     * reset is sent under ResetLastRetrievedInfo as "1" for true and "2" for false. For example,
     * activating "M1" with reset false sends MasterCode M1 and ResetLastRetrievedInfo 2.
     */
    public static Request crtActivateMonitorDefinitionRequest(String masterCode, boolean reset) {
        final Request request = new Request(EventMonitorDescriptorFactory.crtActivateMonitorDefinitionDescriptor());
        request.addOption(new SimpleElement("MasterCode", masterCode));
        request.addOption(new SimpleElement("ResetLastRetrievedInfo", reset ? "1" : "2"));
        return request;
    }
    /**
     * Only the code is needed: no wrapper is given, and unlike activation there is no reset
     * option.
     */
    public static Request crtInactivateMonitorDefinitionRequest(String masterCode) {
        final Request request = new Request(EventMonitorDescriptorFactory.crtInactivateMonitorDefinitionDescriptor());
        request.addOption(new SimpleElement("MasterCode", masterCode));
        return request;
    }
    
    // Monitor Event attachment
    public static Request crtGetMonitorEventRequest(String masterCode, String evtCode, CmsDataModelWrapper wrapper, NewResponseListener listener) {
        // Both codes are needed to pick one attachment. The shared failure listener is added
        // before the caller's listener, so both are registered whenever listener is non-null.
        final Request request = new Request(EventMonitorDescriptorFactory.crtGetMonitorEventDescriptor(), wrapper);
        request.addOption(new SimpleElement("MonitorCode", masterCode));
        request.addOption(new SimpleElement("EventCode", evtCode));
        addUnexpectedRequestHandler(request);
        if (listener != null) {
            request.addNewResponseListener(listener);
        }
        return request;
    }
    /**
     * MonitorEvent add and update send the whole object, and neither attaches any listener.
     */
    public static Request crtAddMonitorEventRequest(MonitorEvent evt, CmsDataModelWrapper wrapper) {
        final Request request = new Request(EventMonitorDescriptorFactory.crtAddMonitorEventDescriptor(), wrapper);
        request.addOption(evt);
        return request;
    }
    public static Request crtUpdMonitorEventRequest(MonitorEvent evt, CmsDataModelWrapper wrapper) {
        final Request request = new Request(EventMonitorDescriptorFactory.crtUpdMonitorEventDescriptor(), wrapper);
        request.addOption(evt);
        return request;
    }
    /**
     * Delete names the attachment by the pair of monitor and event codes read from evt, with no
     * wrapper.
     */
    public static Request crtDltMonitorEventRequest(MonitorEvent evt) {
        final Request request = new Request(EventMonitorDescriptorFactory.crtDltMonitorEventDescriptor());
        request.addOption(new SimpleElement("MonitorCode", evt.getMonitorCode()));
        request.addOption(new SimpleElement("EventCode", evt.getEventCode()));
        return request;
    }
    /**
     * Lists the events attached to one monitor. Like the single lookup, it always adds the shared
     * failure listener, then the caller's listener if one is given.
     */
    public static Request crtGetMonitorEventListRequest(String masterCode, CmsDataModelWrapper wrapper, NewResponseListener listener) {
        final Request request = new Request(EventMonitorDescriptorFactory.crtGetMonitorEventListDescriptor(), wrapper);
        request.addOption(new SimpleElement("MonitorCode", masterCode));
        addUnexpectedRequestHandler(request);
        if (listener != null) {
            request.addNewResponseListener(listener);
        }
        return request;
    }
    
    // Notes
    public static Request crtGetEventMasterNotesRequest(String eventCode, CmsDataModelWrapper wrapper) {
        // Event master notes are keyed by EventCode, and monitor master notes by MasterCode.
        final Request request = new Request(EventMonitorDescriptorFactory.crtGetEventMasterNotesDescriptor(), wrapper);
        request.addOption(new SimpleElement("EventCode", eventCode));
        return request;
    }
    public static Request crtGetMonitorMasterNotesRequest(String masterCode, CmsDataModelWrapper wrapper) {
        final Request request = new Request(EventMonitorDescriptorFactory.crtGetMonitorMasterNotesDescriptor(), wrapper);
        request.addOption(new SimpleElement("MasterCode", masterCode));
        return request;
    }
    /**
     * The code option is added before the notes page, so the key comes ahead of the content among
     * the options; no wrapper is given.
     */
    public static Request crtSaveEventMasterNotesRequest(String eventCode, NotesPage notesPage) {
        final Request request = new Request(EventMonitorDescriptorFactory.crtSaveEventMasterNotesDescriptor());
        request.addOption(new SimpleElement("EventCode", eventCode));
        request.addOption(notesPage);
        return request;
    }
    /**
     * Mirrors the event notes save, but keys the page by MasterCode.
     */
    public static Request crtSaveMonitorMasterNotesRequest(String masterCode, NotesPage notesPage) {
        final Request request = new Request(EventMonitorDescriptorFactory.crtSaveMonitorMasterNotesDescriptor());
        request.addOption(new SimpleElement("MasterCode", masterCode));
        request.addOption(notesPage);
        return request;
    }
    
    // users who can access the master
    public static Request crtGetMonitorUserListRequest(String masterCode, CmsDataModelWrapper wrapper, NewResponseListener listener) {
        final Request request = new Request(EventMonitorDescriptorFactory.crtGetMonitorUserListDescriptor(), wrapper);
        request.addOption(new SimpleElement("MonitorCode", masterCode));
        if (listener != null) {
            request.addNewResponseListener(listener);
        }
        return request;
    }
    /**
     * Sends the monitor code taken from users, then the list itself, which writes a MonitorUsers
     * element with one User element per entry. setMonitorCode must be called first, since
     * MonitorUserList leaves the code null until then.
     */
    public static Request crtSaveMonitorUserListRequest(MonitorUserList users, CmsDataModelWrapper wrapper, NewResponseListener listener) {
        final Request request = new Request(EventMonitorDescriptorFactory.crtSaveMonitorUserListDescriptor(), wrapper);
        request.addOption(new SimpleElement("MonitorCode", users.getMonitorCode()));
        request.addOption(users);
        if (listener != null) {
            request.addNewResponseListener(listener);
        }
        return request;
    }
    
    // emails
    public static Request crtGetMonitorEmailAddressListRequest(String masterCode, CmsDataModelWrapper wrapper, NewResponseListener listener) {
        // Uses the email list descriptor, with the code under MonitorCode and an optional caller
        // listener.
        final Request request = new Request(EventMonitorDescriptorFactory.crtGetMonitorEmailListDescriptor(), wrapper);
        request.addOption(new SimpleElement("MonitorCode", masterCode));
        if (listener != null) {
            request.addNewResponseListener(listener);
        }
        return request;
    }
    /**
     * Same shape as the user list save: the code comes from emails.getMonitorCode, and the list
     * object follows as its own option.
     */
    public static Request crtSaveMonitorEmailAddressListRequest(MonitorEmailAddressList emails, CmsDataModelWrapper wrapper, NewResponseListener listener) {
        final Request request = new Request(EventMonitorDescriptorFactory.crtSaveMonitorEmailListDescriptor(), wrapper);
        request.addOption(new SimpleElement("MonitorCode", emails.getMonitorCode()));
        request.addOption(emails);
        if (listener != null) {
            request.addNewResponseListener(listener);
        }
        return request;
    }
    
    // control master
    public static Request crtGetControlMasterRequest(CmsDataModelWrapper wrapper, NewResponseListener listener) {
        // No key option is sent, only the descriptor and wrapper, plus the caller listener if one
        // is given.
        final Request request = new Request(EventMonitorDescriptorFactory.crtGetControlMasterDescriptor(), wrapper);
        if (listener != null) {
            request.addNewResponseListener(listener);
        }
        return request;
    }
    /**
     * Sends the whole ControlMaster as the option, with no listener.
     */
    public static Request crtSaveControlMasterRequest(ControlMaster ctrlMaster, CmsDataModelWrapper wrapper) {
        final Request request = new Request(EventMonitorDescriptorFactory.crtSaveControlMasterDescriptor(), wrapper);
        request.addOption(ctrlMaster);
        return request;
    }
    
    // Monitored Event Result
    public static Request crtGetMonitoredResultListRequest(MonitoredResultListFilterCriteria filterCriteria, CmsDataModelWrapper wrapper) {
        // Filters go out in this order: SortBy, StartingDate, then MonitorCode. The start date is
        // turned into text by DateUtility.getString before it is wrapped.
        final Request request = new Request(EventMonitorDescriptorFactory.getGetMonitoredResultList(), wrapper);
        request.addOption(new SimpleElement("SortBy", filterCriteria.getSortBy()));
        request.addOption(new SimpleElement("StartingDate", DateUtility.getString(filterCriteria.getStartDate())));
        request.addOption(new SimpleElement("MonitorCode", filterCriteria.getMonitorCode()));
        return request;
    }
    public static Request crtGetMonitoredResultEmailRequest(String monitorCode, String evtCode, String resultNo, CmsDataModelWrapper wrapper) {
        // The monitor code is sent under the InstanceNumber element name, while the event code and
        // result number keep their own names. resultNo is passed through as a string.
        final Request request = new Request(EventMonitorDescriptorFactory.getGetMonitoredResultEmail(), wrapper);
        request.addOption(new SimpleElement("InstanceNumber", monitorCode));
        request.addOption(new SimpleElement("EventCode", evtCode));
        request.addOption(new SimpleElement("ResultNumber", resultNo));
        return request;
    }
}
