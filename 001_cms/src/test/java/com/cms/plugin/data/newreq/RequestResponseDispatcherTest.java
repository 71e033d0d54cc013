/*
 * Drives RequestResponseDispatcher end to end. Each test dispatches requests built from code-list
 * descriptors, then feeds a hand-built reply back through handleResponse and checks which Receiver
 * got a model, a success or a failure. Before each test the connection in ClientResourceManager is
 * replaced by a stub that only collects request bodies, so nothing is posted; one test puts an
 * HttpRequestDispatcher aimed at a closed port there instead. Because the code-list handler
 * completes requests on the event thread, receive waits for the event queue before any assertion
 * runs.
 */
package com.cms.plugin.data.newreq;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cms.common.ClientResourceManager;
import com.cms.common.connection.HttpRequestDispatcher;
import com.cms.common.connection.IRequestDispatcher;
import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.data.CodeValueDataModel;
import com.cms.common.data.GetXml;
import com.cms.common.record.InputRecord;
import com.cms.plugin.handlers.CodeValueListDataHandler;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * How the dispatcher hands a response to the request that waits for it.
 */
class RequestResponseDispatcherTest {

    /**
     * Every body the stub connection is asked to send, in order. JUnit makes a new instance for
     * each test method by default, so each test counts only its own.
     */
    private final List<GetXml> sent = new ArrayList<GetXml>();

    /** Keeps the model it is given and what its request's listeners were told. */
    private static class Receiver implements CmsDataModelWrapper, NewResponseListener {
        /**
         * The model the dispatcher installs through setDataModel; it stays null when no reply
         * reaches this receiver.
         */
        CmsDataModel model;
        /**
         * Set by either requestSucceeded overload.
         */
        boolean succeeded;
        /**
         * The list from either requestFailed overload; null until a failure arrives, which the
         * unreachable-server test polls on.
         */
        ServiceResponseMessageList failure;

        public void setDataModel(CmsDataModel model) { this.model = model; }
        public void dataModelUpdated() { }
        public void requestSucceeded() { succeeded = true; }
        public void requestSucceeded(ServiceResponseMessageList msg) { succeeded = true; }
        public void requestFailed(ServiceResponseMessageList msg) { failure = msg; }
        public void requestFailed(ServiceResponseMessageList msg, Object data) { failure = msg; }
    }

    @BeforeEach
    void connect() {
        // Records the request instead of sending it, so the test alone decides when a reply comes
        // and what it holds.
        IRequestDispatcher connection = new IRequestDispatcher() {
            public void sendRequest(GetXml request, int seconds) {
                sent.add(request);
            }
        };
        // Replaces whatever connection an earlier test left, including the HTTP dispatcher of the
        // unreachable-server test.
        ClientResourceManager.setResource(ClientResourceManager.CONNECTION_MANAGER, connection);
    }

    /**
     * Its replies are read by CodeValueListDataHandler into a CodeValueDataModel. Each test gives
     * its own names, since a reply is matched to a pending request by its response name.
     */
    private static RequestResponseDescriptor codeList(String requestName, String responseName) {
        RequestResponseDescriptor rrd = new RequestResponseDescriptor();
        rrd.setRequestName(requestName);
        rrd.setResponseName(responseName);
        rrd.setDefaultHandler(CodeValueListDataHandler.class.getName());
        rrd.setCmsDataModelClassName(CodeValueDataModel.class.getName());
        return rrd;
    }

    /**
     * Registers receiver both as the model wrapper and as the response listener before
     * dispatching; the returned Request gives the id a hand-built reply must quote.
     */
    private static Request send(RequestResponseDescriptor rrd, Receiver receiver) {
        Request request = new Request(rrd, receiver);
        request.addNewResponseListener(receiver);
        RequestResponseDispatcher.dispatchRequest(request);
        return request;
    }

    /**
     * A one-row reply addressed by DataRequestID; e.g. code A1 gives a row with Code A1 and
     * Description Desc A1.
     */
    private static String codeListBody(String responseName, Request request, String code) {
        return "<" + responseName + "><DataRequestID>" + request.getRequestId() + "</DataRequestID>"
            + "<Result><row><Code>" + code + "</Code><Description>Desc " + code + "</Description></row></Result>"
            + "</" + responseName + ">";
    }

    /**
     * Feeds xml in as if the connection had received it, letting its first tag choose the handler.
     */
    private static void receive(String xml) throws Exception {
        InputRecord record = new InputRecord(xml);
        RequestResponseDispatcher.handleResponse(record, RequestResponseDispatcher.getFirstTag(record));
        // The code list handler completes the request on the event thread.
        SwingUtilities.invokeAndWait(() -> { });
    }

    @Test
    void sendsTheRequestBodyThroughTheConnection() {
        Request request = send(codeList("Get_TestSent", "Receive_TestSent"), new Receiver());

        // Dispatching hands exactly one body to the connection, and that body carries the
        // request's id in RequestID.
        assertEquals(1, sent.size());
        assertTrue(sent.get(0).getXml().contains("<RequestID>" + request.getRequestId() + "</RequestID>"));
    }

    @Test
    void handsAResponseToThePendingRequestWithThatResponseName() throws Exception {
        Receiver other = new Receiver();
        // A second pending request under another response name; its receiver must stay untouched,
        // so the match goes by name and not by order of sending.
        send(codeList("Get_TestOther", "Receive_TestOther"), other);
        Receiver receiver = new Receiver();
        Request request = send(codeList("Get_TestCodes", "Receive_TestCodes"), receiver);

        receive(codeListBody("Receive_TestCodes", request, "A1"));

        assertTrue(receiver.succeeded);
        // The reply's single row became entry 0 of the receiver's model.
        assertEquals("A1", ((CodeValueDataModel) receiver.model).getCodeValue(0).getCode());
        assertNull(other.model);
    }

    @Test
    void handsEachResponseOfABatchToItsRequest() throws Exception {
        Receiver first = new Receiver();
        Request firstRequest = send(codeList("Get_TestBatchA", "Receive_TestBatchA"), first);
        Receiver second = new Receiver();
        Request secondRequest = send(codeList("Get_TestBatchB", "Receive_TestBatchB"), second);

        // handleResponse gets the whole CMS_ClientDataResponseList at once, and each inner reply
        // must still reach the request of its own response name.
        receive("<CMS_ClientDataResponseList>"
            + codeListBody("Receive_TestBatchA", firstRequest, "A")
            + codeListBody("Receive_TestBatchB", secondRequest, "B")
            + "</CMS_ClientDataResponseList>");

        assertEquals("A", ((CodeValueDataModel) first.model).getCodeValue(0).getCode());
        assertEquals("B", ((CodeValueDataModel) second.model).getCodeValue(0).getCode());
    }

    @Test
    void handsTheLaterResponsesOfABatchToTheirRequestsAfterAnUnsolicitedOne() throws Exception {
        Receiver first = new Receiver();
        Request firstRequest = send(codeList("Get_TestAfterA", "Receive_TestAfterA"), first);
        Receiver second = new Receiver();
        Request secondRequest = send(codeList("Get_TestAfterB", "Receive_TestAfterB"), second);

        // The first inner reply names a response no request waits for and quotes id 0; the two
        // after it must still be delivered, so one unsolicited entry may not stop the rest of the
        // list.
        receive("<CMS_ClientDataResponseList>"
            + "<Receive_TestNobodyWaits><DataRequestID>0</DataRequestID><Result><row><Code>X</Code></row></Result></Receive_TestNobodyWaits>"
            + codeListBody("Receive_TestAfterA", firstRequest, "A")
            + codeListBody("Receive_TestAfterB", secondRequest, "B")
            + "</CMS_ClientDataResponseList>");

        assertTrue(first.succeeded);
        assertEquals("A", ((CodeValueDataModel) first.model).getCodeValue(0).getCode());
        assertTrue(second.succeeded);
        assertEquals("B", ((CodeValueDataModel) second.model).getCodeValue(0).getCode());
    }

    @Test
    void anErrorRecordFailsTheRequestWaitingForErrorWithItsMessage() throws Exception {
        Receiver receiver = new Receiver();
        // The descriptor waits for a response named ERROR, so the bare ERROR record below is
        // matched to it.
        send(codeList("Get_TestError", "ERROR"), receiver);

        receive("<ERROR><Message>Server unavailable</Message></ERROR>");

        // The record's Message text becomes the first message of the failure list.
        assertEquals("Server unavailable", receiver.failure.getMessage(0).getMessage());
    }

    @Test
    void aRequestPostedWhileTheServerCannotBeReachedFailsWithTheReason() throws Exception {
        int port;
        // Opens a socket on a free port and closes it at once, leaving a port nothing listens on,
        // so the post fails to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        // Puts the real HTTP connection in place for this test only; the next BeforeEach restores
        // the stub.
        ClientResourceManager.setResource(ClientResourceManager.CONNECTION_MANAGER,
            new HttpRequestDispatcher("127.0.0.1", port));
        Receiver receiver = new Receiver();
        send(codeList("Get_TestUnreachable", "Receive_TestUnreachable"), receiver);

        // The connection posts off the event thread and reports back on it.
        for (int i = 0; i < 100 && receiver.failure == null; i++) {
            // Up to about ten seconds in all: each pass sleeps 100 ms, then flushes the event
            // queue so a failure queued with invokeLater has run.
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(() -> { });
        }

        assertNotNull(receiver.failure);
        // The HTTP dispatcher writes its URL into the failure text, so host and port appear in it.
        assertTrue(receiver.failure.getMessage(0).getMessage().contains("127.0.0.1:" + port));
        assertEquals(ServiceResponseMessage.ERROR_TYPE, receiver.failure.getMessage(0).getType());
    }
}
