/*
 * Checks the event monitor plugin's readers, request tasks, result tree and event panel against
 * hand-built XML and stub objects. Each reader is fed an event stream built by
 * RequestResponseDispatcher.buildSaxer from an InputRecord, and the assertions read back the model
 * it filled. One test replaces the connection in ClientResourceManager with a lambda that sends
 * nothing, so tasks can register requests with no network. The panel test builds and drives its
 * component on the event thread through invokeAndWait, as Swing components expect.
 */
package com.cms.plugin.eventmonitor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cms.common.ClientResourceManager;
import com.cms.common.connection.IRequestDispatcher;
import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CodeValueDataModel;
import com.cms.common.record.InputRecord;
import com.cms.plugin.DefaultPlugin;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDescriptor;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ResponseCompletedListener;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.eventmonitor.handlers.MonitorEventHandler;
import com.cms.plugin.eventmonitor.handlers.MonitorEventListHandler;
import com.cms.plugin.eventmonitor.handlers.monitoredResults.MonitoredResultListHandler;
import com.cms.plugin.eventmonitor.models.MonitorEvent;
import com.cms.plugin.eventmonitor.models.MonitorEventList;
import com.cms.plugin.eventmonitor.models.monitoredResults.MonitoredResultList;
import com.cms.plugin.eventmonitor.models.monitoredResults.MonitoredResultListEntryResult;
import com.cms.plugin.eventmonitor.models.monitoredResults.MonitoredResultNode;
import com.cms.plugin.eventmonitor.models.monitoredResults.MonitoredResultTreeTableModel;
import com.cms.plugin.eventmonitor.requests.EventMonitorDescriptorFactory;
import com.cms.plugin.eventmonitor.tasks.AbstractInquiryTask;
import com.cms.plugin.eventmonitor.tasks.AbstractMaintenanceTask;
import com.cms.plugin.eventmonitor.ui.MaintenancePanel;
import com.cms.plugin.eventmonitor.ui.MonitorEventPanel;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.xml.saxstreamer.Saxer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The rules the monitor-event and monitored-result jobs rest on: reading a monitor's event list,
 * keeping the server's error on a monitor event, the result tree that View Email reads its keys
 * from, and the event dialog keeping the event of the row it was opened for.
 */
class EventMonitorRulesTest {

    /**
     * Wraps xml in an InputRecord and builds the event stream the dispatcher would hand a handler
     * for it.
     */
    private static Saxer saxer(String xml) {
        return RequestResponseDispatcher.buildSaxer(new InputRecord(xml));
    }

    @Test
    void aMonitorsEventListKeepsItsEntriesInOrderAndTheMonitor() {
        MonitorEventList list = new MonitorEventList();
        // The monitor's code and description come first, then two Entry elements; the entries
        // become code/value pairs in document order and the header fills the list's monitor.
        new MonitorEventListHandler(list).evaluate(saxer("<MonitorEventsList><MonitorCode>MORNING</MonitorCode>"
                + "<MonitorCodeDescription>Morning check</MonitorCodeDescription>"
                + "<Entry><EventCode>LATEJOB</EventCode><Description>Late jobs</Description></Entry>"
                + "<Entry><EventCode>SCRAPHIGH</EventCode><Description>Scrap</Description></Entry></MonitorEventsList>"));
        assertEquals(2, list.getDataCount());
        assertEquals("LATEJOB", list.getCodeValue(0).getCode());
        assertEquals("Scrap", list.getCodeValue(1).getValue());
        assertEquals("MORNING", list.getMonitor().getCode());
        assertEquals("Morning check", list.getMonitor().getDescription());
    }

    @Test
    void anErrorInTheReplyStaysOnTheMonitorEvent() {
        MonitorEvent event = new MonitorEvent();
        // The Messages block comes after the settings; it must stay on the event, and the settings
        // read before it must still be set.
        new MonitorEventHandler(event).evaluate(saxer("<MonitorEvent><MonitorCode>MORNING</MonitorCode>"
                + "<MonitorDescription>Morning check</MonitorDescription><EventCode>LATEJOB</EventCode>"
                + "<OneEmail>1</OneEmail><RepeatInterval>120</RepeatInterval><MaximumRecords>50</MaximumRecords>"
                + "<EmailBodyHeader/><EmailBodyFooter/><Messages><Message><MessageID>EVM0001</MessageID>"
                + "<MessageText>Event LATEJOB is already attached to monitor MORNING.</MessageText>"
                + "<MessageType>E</MessageType></Message></Messages></MonitorEvent>"));
        // A MessageType of E counts as an error.
        assertTrue(event.getMessages().areAnyMessagesErrors());
        // OneEmail 1 reads as true, and RepeatInterval 120 lands in the duplicate interval.
        assertTrue(event.isOneEmailPerResult());
        assertEquals(120, event.getDuplicateInterval());
    }

    @Test
    void theMonitorEventKeepsTheEventsOwnDescription() {
        MonitorEvent event = new MonitorEvent();
        // MonitorDescription and EventDescription are both present; each must land in its own
        // field so one does not overwrite the other.
        new MonitorEventHandler(event).evaluate(saxer("<MonitorEvent><MonitorCode>MORNING</MonitorCode>"
                + "<MonitorDescription>Morning check</MonitorDescription><EventCode>LATEJOB</EventCode>"
                + "<EventDescription>Late jobs</EventDescription></MonitorEvent>"));
        assertEquals("Morning check", event.getMonitorDescription());
        assertEquals("Late jobs", event.getEventCodeDescription());
    }

    @Test
    void aReplyForAModelOfAnotherKindIsReportedAndReadToItsEnd() throws Exception {
        // The same check for two factory descriptors, each given MonitorEvent as its model class
        // so its reply is for a model of another kind than its handler reads.
        for (RequestResponseDescriptor d : new RequestResponseDescriptor[] {
                EventMonitorDescriptorFactory.crtGetEventDefinitionDescriptor(),
                EventMonitorDescriptorFactory.crtGetControlMasterDescriptor() }) {
            d.setCmsDataModelClassName(MonitorEvent.class.getName());
            Request request = new Request(d);
            // Set only when a listener hears the request complete.
            AtomicBoolean answered = new AtomicBoolean();
            request.addNewResponseListener(new ResponseCompletedListener() {
                public void requestCompleted() {
                    answered.set(true);
                }
            });
            // Registers the request under its id so the reply below, which quotes that id, finds
            // it.
            RequestResponseDispatcher.dispatchErrorPlaceHolderRequest(request);
            // Builds the descriptor's default handler by reflection through its no-argument
            // constructor.
            NewCmsClientHandler handler = (NewCmsClientHandler) Class.forName(d.getDefaultHandler())
                    .getDeclaredConstructor().newInstance();
            handler.setRequestResponseDescriptor(d);
            // The reply sits inside a Replies wrapper with a Next sibling after it; after pop the
            // handler starts at the reply, and Next shows where it stopped.
            Saxer saxer = saxer("<Replies><" + d.getResponseName() + "><DataRequestID>" + request.getRequestId()
                    + "</DataRequestID><Body><Code>LATEJOB</Code></Body></" + d.getResponseName() + "><Next/></Replies>");
            saxer.pop();
            handler.evaluate(saxer);
            // The request must be completed, and the stream must stand at Next: the handler read
            // its reply to the end and no further. The response name labels the failing
            // descriptor.
            assertTrue(answered.get(), d.getResponseName());
            assertEquals("Next", saxer.peekTag(), d.getResponseName());
        }
    }

    @Test
    void aFailureWithoutAModelReEnablesTheTaskAndShowsTheError() throws Exception {
        // Records, in order, each setEnabled call and each error display from both tasks.
        List<String> seen = new ArrayList<>();
        // A plugin whose displayMessagePanel records a line instead of showing a panel.
        DefaultPlugin controller = new DefaultPlugin("Event Monitor", "", null) {
            @Override
            public void displayMessagePanel(String title, ServiceResponseMessageList list) {
                seen.add("error shown");
            }
        };
        // A connection that drops every request, so the only failures are the requestFailed calls
        // made below.
        ClientResourceManager.setResource(ClientResourceManager.CONNECTION_MANAGER,
                (IRequestDispatcher) (request, seconds) -> { });
        // A maintenance task with each abstract hook stubbed; send reaches the protected
        // sendRequest, and setEnabled records instead of changing a component.
        class Maintenance extends AbstractMaintenanceTask {
            Maintenance() {
                super(controller);
            }
            void send(Request request) {
                sendRequest(request);
            }
            public void setEnabled(boolean enabled) {
                seen.add("enabled " + enabled);
            }
            protected MaintenancePanel getMaintenancePanel() {
                return null;
            }
            protected void initAddAction() {
            }
            protected void initUpdAction() {
            }
            protected void initDltAction() {
            }
            public void setDataModel(CmsDataModel model) {
            }
            public void dataModelUpdated() {
            }
        }
        // The inquiry task, stubbed the same way.
        class Inquiry extends AbstractInquiryTask {
            Inquiry() {
                super(controller);
            }
            void send(Request request) {
                sendRequest(request);
            }
            public void setEnabled(boolean enabled) {
                seen.add("enabled " + enabled);
            }
            protected JPanel getInquiryPanel() {
                return null;
            }
            public void setDataModel(CmsDataModel model) {
            }
            public void dataModelUpdated() {
            }
        }
        // Fails each request once with no payload and once with a String payload, neither of them
        // a model; both tasks must handle both.
        for (Object payload : new Object[] { null, "no model" }) {
            Request maintenance = new Request(EventMonitorDescriptorFactory.crtGetControlMasterDescriptor());
            // Sending disables the task, giving the first recorded line.
            new Maintenance().send(maintenance);
            // The failure re-enables the task and shows the error, whatever the payload.
            maintenance.requestFailed(new ServiceResponseMessageList(), payload);
            Request inquiry = new Request(EventMonitorDescriptorFactory.crtGetControlMasterDescriptor());
            new Inquiry().send(inquiry);
            inquiry.requestFailed(new ServiceResponseMessageList(), payload);
        }
        // Four failures, two payloads times two tasks, each giving disable, enable and error shown
        // in that order: twelve lines in all.
        assertEquals(Collections.nCopies(4, List.of("enabled false", "enabled true", "error shown")).stream()
                .flatMap(List::stream).toList(), seen);
    }

    @Test
    void aResultLeafCarriesItsInstanceAndEventForViewEmail() {
        MonitoredResultList list = new MonitoredResultList();
        // One instance, number 1003 of monitor MORNING, holding one event SCRAPHIGH with result
        // numbers 1 and 2.
        new MonitoredResultListHandler(list).evaluate(saxer("<EventMonitorInstancesList>"
                + "<Entry><Date>2024-05-07</Date><Time>07:00:00</Time><MonitorCode>MORNING</MonitorCode>"
                + "<Description>Morning check</Description><InstanceNumber>1003</InstanceNumber><EventList>"
                + "<Entry><EventCode>SCRAPHIGH</EventCode><Description>Scrap</Description>"
                + "<ResultList><ResultNumber>1</ResultNumber><ResultNumber>2</ResultNumber></ResultList></Entry>"
                + "</EventList></Entry></EventMonitorInstancesList>"));
        MonitoredResultTreeTableModel tree = new MonitoredResultTreeTableModel();
        // Under the root the tree shows instances, under each instance its events, and under each
        // event its results as leaves.
        tree.setDataModel(list);

        Object instance = tree.getChild(tree.getRoot(), 0);
        // Instance rows show the date in column 0 and the monitor code in column 2.
        assertEquals("2024-05-07", tree.getValueAt(instance, 0));
        assertEquals("MORNING", tree.getValueAt(instance, 2));
        Object event = tree.getChild(instance, 0);
        // An event row leaves column 2 empty.
        assertNull(tree.getValueAt(event, 2));
        // One child per ResultNumber element.
        assertEquals(2, tree.getChildCount(event));
        Object result = tree.getChild(event, 1);
        assertTrue(tree.isLeaf(result));
        // The second leaf carries its parent instance number and event code along with its own
        // result number 2, the keys View Email reads.
        MonitoredResultListEntryResult r = (MonitoredResultListEntryResult) ((MonitoredResultNode) result).getNodeObject();
        assertEquals("1003", r.getInstanceNumber());
        assertEquals("SCRAPHIGH", r.getEventCode());
        assertEquals("2", r.getResultNumber());
    }

    @Test
    void theEventDialogKeepsTheEventOfTheRowItWasOpenedFor() throws Exception {
        // Two events, so the row's LOWSTOCK is the second entry and a fall back to the first entry
        // would show as LATEJOB.
        CodeValueDataModel events = new CodeValueDataModel();
        events.addEntry("LATEJOB", "Late jobs");
        events.addEntry("LOWSTOCK", "Low stock");
        MonitorEvent row = new MonitorEvent();
        row.setMonitorCode("MORNING");
        row.setEventCode("LOWSTOCK");
        AtomicReference<String> sent = new AtomicReference<>();
        // setDataModel loads the row into the panel and updateDataModel writes the panel's fields
        // back into it, so the row's event code after this is what the panel would send.
        SwingUtilities.invokeAndWait(() -> {
            MonitorEventPanel panel = new MonitorEventPanel(events, null);
            panel.setDataModel(row);
            panel.updateDataModel();
            // Captured inside the event-thread block, after updateDataModel has run.
            sent.set(row.getEventCode());
        });
        assertEquals("LOWSTOCK", sent.get());
    }
}
