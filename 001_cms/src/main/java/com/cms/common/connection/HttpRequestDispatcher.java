package com.cms.common.connection;

import com.cms.common.data.GetXml;
import com.cms.common.record.InputRecord;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ServiceResponseMessage;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.data.newreq.TempUnsolicitedResponseException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The connection to the server: posts each request's XML over HTTP to
 * {@code http://<host>:<port>/cms} off the event thread, one request at a time, so the answers come
 * in the order the requests were sent, and hands the response body (one response, or each of
 * several inside CMS_ClientDataResponseList) to the RequestResponseDispatcher on the event thread.
 * When the post fails (e.g. the server cannot be reached), the request is failed there instead.
 */
public class HttpRequestDispatcher implements IRequestDispatcher {
    private static final Logger logger = LogManager.getLogger(HttpRequestDispatcher.class);

    private final String url;
    private final ExecutorService sender = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "cms-connection");
        t.setDaemon(true);
        return t;
    });

    public HttpRequestDispatcher(String host, int port) {
        this.url = "http://" + host + ":" + port + "/cms";
    }

    /**
     * Returns at once; the answer reaches the dispatcher when it comes. The second argument is the
     * request's service type, as RequestResponseDispatcher passes it.
     */
    public void sendRequest(GetXml request, int seconds) throws IOException {
        final String xml = request.getXml();
        sender.execute(() -> {
            try {
                for (String response : responses(post(xml))) {
                    final InputRecord record = new InputRecord(response);
                    SwingUtilities.invokeLater(() -> {
                        try {
                            RequestResponseDispatcher.handleResponse(record, RequestResponseDispatcher.getFirstTag(record));
                        } catch (TempUnsolicitedResponseException e) {
                            logger.warn("Unsolicited response: " + record.getString());
                        }
                    });
                }
            } catch (IOException e) {
                logger.error("Request to " + url + " failed", e);
                // The request waiting under the RequestID of its body is failed with the reason; a
                // body without one (the green screen's) names no request.
                int at = xml.indexOf("<RequestID>");
                if (at >= 0) {
                    final Long id = Long.valueOf(xml.substring(at + 11, xml.indexOf("</RequestID>", at)));
                    final ServiceResponseMessageList srml = new ServiceResponseMessageList();
                    ServiceResponseMessage srm = new ServiceResponseMessage();
                    srm.setId(id.toString());
                    srm.setType(ServiceResponseMessage.ERROR_TYPE);
                    srm.setMessage("Request to " + url + " failed: " + e);
                    srml.addMessage(srm);
                    SwingUtilities.invokeLater(() -> RequestResponseDispatcher.requestFulfilledWithErrors(id, srml));
                }
            }
        });
    }

    /**
     * The responses of a body: the one response, or each response of a CMS_ClientDataResponseList
     * in turn, so that each reaches the dispatcher of its own tag (e.g. a 5250 host's server
     * message followed by its next screen).
     */
    static List<String> responses(String body) {
        if (!body.contains("<CMS_ClientDataResponseList>")) {
            return Collections.singletonList(body);
        }
        List<String> list = new ArrayList<>();
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(body))).getDocumentElement();
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) {
                    StringWriter w = new StringWriter();
                    t.transform(new DOMSource(n), new StreamResult(w));
                    list.add(w.toString());
                }
            }
        } catch (Exception e) {
            logger.error("Cannot read the response list", e);
        }
        return list;
    }

    private String post(String xml) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(xml.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
