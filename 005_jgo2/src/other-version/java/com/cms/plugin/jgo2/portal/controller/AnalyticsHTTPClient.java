/*
 * Talks to an analytics server over HTTP, building each request URL from a format template and
 * sending every request through executeRequest, which returns headers, a body stream and an error
 * flag. A session cookie comes from posting credentials read from ClientResourceManager to xLogin,
 * and getCookie caches it in the shared cookie field so that gadget, chart image, chart error and
 * report calls reuse it. Each successful login starts a HeartBeat thread that pings the server
 * once a minute while that field is non-null. The base URL is a loopback address in IDE mode, or
 * otherwise an HTTPS address built from the configured host and port.
 */
package com.cms.plugin.jgo2.portal.controller;

import com.cms.common.ClientResourceManager;
import com.cms.plugin.jgo2.portal.controller.exception.AnalyticsHTTPException;
import com.cms.plugin.jgo2.portal.controller.exception.ImageException;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Communications proxy to the Analytics server.
 *
 */
public class AnalyticsHTTPClient {

	private static final Logger logger = LogManager.getLogger(AnalyticsHTTPClient.class);

    // Actions
    public static final String XLOGIN = "xLogin";
    /**
     * Newline-separated key=value pairs, filled in the order user id, password, database, plant.
     */
    public static final String XLOGIN_BODY = "id=%s\npass=%s\ndb=%s\nplant=%s\n";

    public static final String XLOGIN_TOKEN = "xLogin?token=%s";
    /**
     * Same pairs as the plain login body, plus an empty leading token line and a redirect value,
     * which getToken fills with ANALYTICS_HOME.
     */
    public static final String XLOGIN_TOKEN_BODY = "token=\nid=%s\npass=%s\ndb=%s\nplant=%s\nredirect=%s\n";

    public static final String JGO = "JGoServlet?r=%s";
    /**
     * The final %s takes the caller's query string as given, so a value such as "a=1&b=2" adds two
     * more parameters after chartId, width and height.
     */
    public static final String CHART_IMAGE = "ChartImage?chartId=%s&width=%s&height=%s&%s";
    public static final String CHART_ERROR = "ChartImage?errorId=%s";
    public static final String REPORT = "ReportingTool?reportID=%s&reportFormat=%s&%s";

    // Analytics server locations
    public static final String ANALYTICS_URL_PUBLIC = "http://www.analytics-vendor.example/analytics/";
    public static final String ANALYTICS_URL = "https://%s:%s/analytics/";
    public static final String ANALYTICS_URL_IDE = "http://127.0.0.1:%s/";

    // IDE mode is enabled through the "com.solarsoft.analytics.ide" system property (-D switch);
    // the port can be overridden with "com.solarsoft.analytics.port".
	private static final String IDE_PROPERTY_KEY = "com.solarsoft.analytics.ide";
    /**
     * Boolean.getBoolean is true only when the system property equals "true", ignoring case, and
     * it is read once when the class loads.
     */
    private static final boolean runningFromEclipse = (Boolean.getBoolean(IDE_PROPERTY_KEY));
    private static final String ANALYTICS_DEF_PORT = "8888";
    private static final String ANALYTICS_PORT_KEY = "com.solarsoft.analytics.port";
    /**
     * Falls back to 8888 when the property is absent, and is used in both the IDE and the normal
     * URL.
     */
    private static final String ANALYTICS_PORT = System.getProperty(ANALYTICS_PORT_KEY, ANALYTICS_DEF_PORT );
    /**
     * In IDE mode the home page gets a code-server query parameter, and getToken sends this value
     * as the login redirect.
     */
    public static final String ANALYTICS_HOME = "analytics.html" + (runningFromEclipse ? "?gwt.codesvr=127.0.0.1:9997" : "");

    private static final String RESPONSE_COOKIE_KEY = "Set-Cookie";
    private static final String REQUEST_COOKIE_KEY = "Cookie";
    /**
     * Session cookie shared by getCookie, login and every HeartBeat thread, with null meaning no
     * session; HeartBeat loops stop once it reads null.
     */
    private String cookie = null;
	/**
	 * Looked up once per instance, when it is constructed, and cast to String.
	 */
	private String analyticsHostname = (String) ClientResourceManager.getResource( "KEY_HOST" );

	/**
	 * Returns the base URL of the analytics server, using the local
	 * address when running in IDE mode.
	 */
	public String getAnalyticsHost() {
		return runningFromEclipse ? String.format( ANALYTICS_URL_IDE, ANALYTICS_PORT ) : String.format( ANALYTICS_URL, analyticsHostname, ANALYTICS_PORT );
	}

	/**
	 * Synchronized so that concurrent callers wait for one login instead of each starting their
	 * own; a failed login is logged rather than thrown, and null is returned and stored so the
	 * next call tries again.
	 */
	public synchronized String getCookie() {
        String _cookie;
        if (cookie != null) {
            return cookie;
        } else {
            _cookie = null;
        }

        try {
            _cookie = login();
        } catch (AnalyticsHTTPException ex) {
        	logger.error( "", ex );
        }

        if (_cookie == null) {
        	logger.error("Analytics Cookie is NULL." );
        } else {
        	logger.info("Analytics Cookie received." );
        }
        // login has already set the field on success, so this mainly resets it to null after a
        // failure.
        cookie = _cookie;

        return _cookie;
    }

    /**
     * Returns null when the token request fails; the token text is put into the query string
     * unchanged.
     */
    public String getLoginTokenURL() {
        String url = null;
        try {
            String token = getToken();
            url = getAnalyticsHost() + String.format(XLOGIN_TOKEN, token);
        } catch (AnalyticsHTTPException ex) {
        	logger.error( "Unable to create the login token: " + ex );
        }
        return url;
    }
    
    
    public String login() throws AnalyticsHTTPException {
    	String userId = ClientResourceManager.getResource( "KEY_USER_ID" ).toString();
    	String password = ClientResourceManager.getResource( "KEY_USER_PASSWORD" ).toString();
    	String database = ClientResourceManager.getResource( "KEY_DATABASE" ).toString();
    	String plant = ClientResourceManager.getResource( "KEY_PLANT" ).toString();

        String url = getAnalyticsHost() + XLOGIN;
        String body = String.format(XLOGIN_BODY, userId, password, database, plant);
        // executeRequest does not throw, so a failed connection yields a Response with no headers,
        // which leaves cookie null and leads to the exception below.
        Response response = executeRequest(url, null, body, RequestType.POST);

        // Retrieve the cookie value from the response headers.
        cookie = null;
        // The first Set-Cookie header wins, and only its first value is kept, as the whole raw
        // header value.
        for (Header hdr : response.headers) {
            if (RESPONSE_COOKIE_KEY.equals(hdr.key)) {
                cookie = hdr.values.get(0);
                break;
            }
        }

        // If cookie is null, throw an analytics exception.
        if (cookie == null) {
        	logger.error("Analytics cookie not found in the response header" );
            throw new AnalyticsHTTPException("Analytics Cookie not found in the response header");
        }

        // Start the HeartBeat thread
        Thread monitor = new Thread(new HeartBeat());
        // A new thread is started on every successful login, and each one watches the same cookie
        // field.
        monitor.start();

        return cookie;
    }

    /**
     * Posts the token form of the login to the same xLogin endpoint and returns the entire
     * response body as the token, with its lines joined by "\n".
     */
    public String getToken() throws AnalyticsHTTPException {
    	String userId = ClientResourceManager.getResource( "KEY_USER_ID" ).toString();
    	String password = ClientResourceManager.getResource( "KEY_USER_PASSWORD" ).toString();
    	String database = ClientResourceManager.getResource( "KEY_DATABASE" ).toString();
    	String plant = ClientResourceManager.getResource( "KEY_PLANT" ).toString();
 		String redirect = ANALYTICS_HOME;
        String url = getAnalyticsHost() + XLOGIN;
        String body = String.format(XLOGIN_TOKEN_BODY, userId, password, database, plant, redirect);
        Response response = executeRequest(url, null, body, RequestType.POST);

        try {
            return inputStreamToString(response.inputStream);
        } catch (IOException ex) {
            throw new AnalyticsHTTPException(ex);
        }

    }

    /**
     * Uses the cached cookie, logging in first if there is none.
     */
    public String getGadgetList(String definitionName) throws AnalyticsHTTPException {
        return getGadgetList(definitionName, getCookie());
    }

    private String getGadgetList(String definitionName, String cookie) throws AnalyticsHTTPException {
        // definitionName goes into the r parameter without URL encoding.
        String url = getAnalyticsHost() + String.format(JGO, definitionName);
        List<Header> headers = new ArrayList<Header>();
        headers.add(new Header(REQUEST_COOKIE_KEY, cookie));

        Response response = executeRequest(url, headers, null, RequestType.GET);
        String strResponse = null;
        try {
            // The body is read before the error check so that the server's error text can become
            // the exception message.
            strResponse = inputStreamToString(response.inputStream);
        } catch (IOException ex) {
            throw new AnalyticsHTTPException(ex);
        }

        if (response.isError) {
            throw new AnalyticsHTTPException(strResponse);
        }
        return strResponse;
    }

    public InputStream getImageStream(String chartId, int width, int height, String qs) throws AnalyticsHTTPException, ImageException {
        return getImageStream(chartId, width, height, qs, getCookie());
    }

    private InputStream getImageStream(String chartId, int width, int height, String qs, String cookie) throws AnalyticsHTTPException, ImageException {
        // Unlike the gadget list and chart error calls, a missing cookie is rejected before any
        // request is made.
        if (cookie == null) {
            throw new AnalyticsHTTPException("No Cookie");
        }

        String url = getAnalyticsHost() + String.format(CHART_IMAGE, chartId, width, height, qs);
        List<Header> headers = new ArrayList<Header>();
        headers.add(new Header(REQUEST_COOKIE_KEY, cookie));

        Response response = executeRequest(url, headers, null, RequestType.GET);
        if (!response.isError) {
            // The open connection stream is handed to the caller, who is responsible for reading
            // and closing it.
            return response.inputStream;
        } else {
            try {
                // The server's error body becomes the ImageException message; if it cannot be
                // read, the IOException is wrapped instead.
                String errorMsg = inputStreamToString(response.inputStream);
                throw new ImageException(errorMsg);
            } catch (IOException ex) {
                throw new ImageException(ex);
            }
        }

    }

    public String getImageError(String errorId) throws AnalyticsHTTPException {
        return getImageError(errorId, getCookie());
    }

    private String getImageError(String errorId, String cookie) throws AnalyticsHTTPException {
        String url = getAnalyticsHost() + String.format(CHART_ERROR, errorId);
        List<Header> headers = new ArrayList<Header>();
        headers.add(new Header(REQUEST_COOKIE_KEY, cookie));
        Response response = executeRequest(url, headers, null, RequestType.GET);
        String strResponse = null;
        try {
            strResponse = inputStreamToString(response.inputStream);
        } catch (IOException ex) {
            throw new AnalyticsHTTPException(ex);
        }

        if (response.isError) {
            throw new AnalyticsHTTPException(strResponse);
        }
        return strResponse;
    }

    public String getReport(String reportID, String format, String qs) throws AnalyticsHTTPException {
        return getReport(reportID, format, qs, getCookie());
    }

    /**
     * Looks through every Content-Disposition header, matched case-insensitively, and returns the
     * first filename found, or "" when none is present; the substring skips one character after
     * the indicator and drops the last one to remove quotes, for example
     * 'attachment;filename="sales.pdf"' gives idx+20+1 past the opening quote and yields
     * "sales.pdf".
     */
    private String getReportFilename(List<Header> headers) {
        for (Header h : headers) {
            if ("Content-Disposition".equalsIgnoreCase(h.key)) {
                for (String v : h.values) {
                    String indicator = "attachment;filename=";
                    int idx = v.lastIndexOf(indicator);
                    if (idx != -1) {
                        return v.substring(idx + indicator.length() + 1, v.length() - 1);
                    }
                }
            }
        }
        return "";
    }

    /**
     * Copies the report body into a temporary file named after the server's filename and returns
     * its path, or null if an I/O error occurs.
     */
    private String getReport(String reportID, String format, String qs, String cookie) throws AnalyticsHTTPException {
        if (cookie == null) {
            throw new AnalyticsHTTPException("No Cookie");
        }

        String url = getAnalyticsHost() + String.format(REPORT, reportID, format, qs);
        List<Header> headers = new ArrayList<Header>();
        headers.add(new Header(REQUEST_COOKIE_KEY, cookie));
        Response response = executeRequest(url, headers, null, RequestType.GET);
        File outputFile = null;
        InputStream rptStream = null;

        String rptFilename = getReportFilename(response.headers);
        // For example "sales.pdf" gives extIdx 5, so the temp file prefix is "sales" and the
        // suffix is ".pdf"; File.createTempFile requires a prefix of at least three characters.
        int extIdx = rptFilename.lastIndexOf(".");
        // Also reached when no filename header was found, since "" has no dot.
        if (extIdx == -1) {
            throw new AnalyticsHTTPException("Unknown file type");
        }
        // Create a temp file and output the content of the stream
        try {
            outputFile = File.createTempFile(rptFilename.substring(0, extIdx), rptFilename.substring(extIdx));
            rptStream = response.inputStream;
            OutputStream out = new FileOutputStream(outputFile);

            byte[] buf = new byte[1024];
            int len;
            // Copies in 1 KB chunks until read returns -1 at end of stream.
            while ((len = rptStream.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            out.close();
            rptStream.close();
            return outputFile.getPath();

        } catch (IOException ex) {
        	logger.error("", ex );
        }

        return null;

    }

    /**
     * Never throws: a malformed URL or I/O failure is logged, and whatever has been filled in so
     * far is returned, possibly with a null stream. Status codes of 400 and above set isError and
     * supply the error stream instead of the normal one.
     */
    public Response executeRequest(String strUrl, List<Header> headers, String body, RequestType requestType) {
        Response response = new Response();
        HttpURLConnection conn;
        boolean isPost = RequestType.POST == requestType;

        try {
            URL url = new URL(strUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);

            if (isPost) {
                conn.setRequestMethod(RequestType.POST.toString());
                conn.setDoOutput(true);
            } else {
                conn.setRequestMethod(RequestType.GET.toString());
                conn.setDoOutput(false);
            }

            conn.setUseCaches(false);

            // Add all the headers to the connection.
            if (headers != null) {
                for (Header hdr : headers) {
                    StringBuffer hov = new StringBuffer();
                    for (String v : hdr.values) {
                        hov.append(v);
                    }
                    // Multiple values are concatenated with no separator; the headers built in
                    // this class carry a single value each.
                    conn.setRequestProperty(hdr.key, hov.toString());
                }
            }

            // Add to the body if method is POST
            if (isPost) {
                // writeBytes keeps only the low eight bits of each char, which is enough for ASCII
                // form bodies; a blank body still produces a POST, just with nothing written.
                DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
                if (body != null && !body.trim().equals("")) {
                    dos.writeBytes(body);
                }
                dos.flush();
                dos.close();
            }

            // Collect response headers
            Map<String, List<String>> headerFields = conn.getHeaderFields();
            // getHeaderFields sends the request if it has not gone yet, and HttpURLConnection
            // reports the status line under a null key, so one Header may have a null key.
            Iterator<String> it = headerFields.keySet().iterator();
            while (it.hasNext()) {
                String headerKey = it.next();
                List<String> headerValues = headerFields.get(headerKey);
                // Formats values as "[a, b]", and only when debug logging is on, to avoid building
                // strings needlessly.
                if (logger.isDebugEnabled()) {
                	String separator = "";
                	StringBuffer sb = new StringBuffer("[");
                	for ( String headerValue : headerValues ) {
                		sb.append( separator + headerValue );
                		separator = ", ";
                	}
                	sb.append( "]" );
                	logger.debug("Adding response header. headerKey=" + headerKey + " headerValues=" + sb );
                }
                response.headers.add(new Header(headerKey, headerValues));
            }

            // getErrorStream may return null when the server sends no error body, so an error
            // Response can carry a null stream.
            int responseCode = conn.getResponseCode();
            // If Error, get response error stream
            if (responseCode >= 400) {
                response.isError = true;
                response.inputStream = conn.getErrorStream();
            } else {
                response.inputStream = conn.getInputStream();
            }

        } catch (MalformedURLException ex) {
        	logger.error("Unable to execute request.", ex );
        } catch (IOException ex) {
        	logger.error("Unable to execute request.", ex );
        }

        return response;
    }

    /**
     * Reads with the platform default charset and joins lines with "\n" between them, dropping the
     * final line break and turning "\r\n" into "\n"; for example "a\r\nb\n" becomes "a\nb". The
     * stream is closed afterwards.
     */
    private String inputStreamToString(InputStream inStream) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(inStream));
        StringBuffer outStream = new StringBuffer("");
        String values = "";
        String line;
        while ((line = in.readLine()) != null) {
            outStream.append(values).append(line);
            values = "\n";
        }
        in.close();
        return outStream.toString();
    }

    /**
     * The constant names are passed directly as HTTP method names through toString.
     */
    public enum RequestType {
        GET,
        POST;
    }

    /**
     * A header name with its values: request headers are built with a single value, while response
     * headers keep the list from the connection. It is an inner class, so each instance belongs to
     * a client instance.
     */
    public class Header {

        private String key;
        private List<String> values;

        public Header(String key, String value) {
            this.key = key;
            values = new ArrayList<String>();
            values.add(value);
        }

        public Header(String key, List<String> values) {
            this.key = key;
            this.values = values;
        }
    }

    /**
     * Starts with no headers, no stream and no error; executeRequest fills it in, and isError is
     * set only for status codes of 400 and above.
     */
    public class Response {

        private List<Header> headers;
        private InputStream inputStream;
        private boolean isError;

        public Response() {
            headers = new ArrayList<Header>();
            inputStream = null;
            isError = false;
        }
    }

    /**
     * Keeps the server session alive by sleeping and then sending a HeartBeat request to
     * JGoServlet with the current cookie, looping until the shared cookie becomes null.
     */
    public class HeartBeat implements Runnable {

        final String HEARTBEAT = "HeartBeat";
        /**
         * In milliseconds, so one heartbeat per minute.
         */
        final int HEARTBEAT_INTERVAL = 60000;

        @Override
        public void run() {
            while (cookie != null) {
                try {
                    Thread.sleep(HEARTBEAT_INTERVAL);
                } catch (InterruptedException ex) {
                	// An interrupt only cuts the current sleep short; the loop carries on and
                	// sends the heartbeat.
                	logger.debug("Sleep is interrupted?", ex );
                }

                String url = getAnalyticsHost() + String.format(JGO, HEARTBEAT);
                List<Header> headers = new ArrayList<Header>();
                headers.add(new Header(REQUEST_COOKIE_KEY, cookie));

                logger.debug("Sending heartBeat to " + getAnalyticsHost() );
                Response response = executeRequest(url, headers, null, RequestType.GET);
                // Failures are only logged, and the response stream is left unread.
                if (response.isError) {
                	logger.error("Failed to send heartBeat to " + getAnalyticsHost() );
                }
            }
        }
    }
}
