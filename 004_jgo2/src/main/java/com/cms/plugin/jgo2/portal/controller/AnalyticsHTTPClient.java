/*
 * Talks to a remote analytics server over HTTP for the portal: it logs in with credentials read
 * from ClientResourceManager, keeps the session cookie, and uses it to fetch gadget lists, chart
 * images, chart error texts and reports. Every request in this class goes through executeRequest,
 * which opens an HttpURLConnection, copies headers both ways and hands back a Response holding the
 * headers, the body stream and an error flag. The cookie and the analyticsAvailable flag are
 * shared state. getCookie logs in on demand, and login starts a HeartBeat thread that pings the
 * server each minute. The heartbeat clears the cookie when the server stops answering, so the next
 * call logs in again.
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
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AnalyticsHTTPClient {
	private final static Logger logger = LogManager.getLogger(AnalyticsHTTPClient.class);

	public static final String XLOGIN = "xLogin";
	/**
	 * Login body is newline-separated key=value lines filled in the order id, password, database,
	 * plant; for example, user u1, database D and plant P give "id=u1\npass=...\ndb=D\nplant=P\n".
	 */
	public static final String XLOGIN_BODY = "id=%s\npass=%s\ndb=%s\nplant=%s\n";
	public static final String XLOGIN_TOKEN = "xLogin?token=%s";
	/**
	 * Same layout as the login body, but with an empty token line first and a redirect line last;
	 * getToken posts it and reads the whole response body as the token.
	 */
	public static final String XLOGIN_TOKEN_BODY = "token=\n"+
											"id=%s\n"+
											"pass=%s\n"+
											"db=%s\n"+
											"plant=%s\n"+
											"redirect=%s\n";
        
	public static final String JGO = "JGoServlet?r=%s";

	/**
	 * The extra parameters are appended as given after the last ampersand; for example, chart c1
	 * at 300 by 200 with "a=b" gives "ChartImage?chartId=c1&width=300&height=200&a=b".
	 */
	public static final String CHART_IMAGE = "ChartImage?chartId=%s&width=%s&height=%s&%s";
	public static final String CHART_ERROR = "ChartImage?errorId=%s";

	public static final String REPORT = "ReportingTool?reportID=%s&reportFormat=%s&%s";
	
	public static final String ANALYTICS_URL_PUBLIC = "http://www.analytics-vendor.example/analytics/";

	public static final String ANALYTICS_URL = "https://%s:%s/analytics/";
	public static final String ANALYTICS_URL_IDE = "http://127.0.0.1:%s/";
	private final static String IDE_PROPERTY_KEY = "com.solarsoft.analytics.ide";

	/**
	 * Read once at class load from a system property; when true, every request goes to the local
	 * address and the home page gets an extra query string.
	 */
	private final static boolean runningFromEclipse = Boolean
			.getBoolean(IDE_PROPERTY_KEY);

	private final static String ANALYTICS_DEF_PORT = "8888";

	private static final String ANALYTICS_HOST_KEY = "com.solarsoft.analytics.host";
	private final static String ANALYTICS_PORT_KEY = "com.solarsoft.analytics.port";
	/**
	 * Port from a system property, defaulting to 8888, used by both base URL forms.
	 */
	private final static String ANALYTICS_PORT = System.getProperty(
			ANALYTICS_PORT_KEY, ANALYTICS_DEF_PORT);

	public final static String ANALYTICS_HOME = "analytics.html"
			+ ((runningFromEclipse) ? "?gwt.codesvr=127.0.0.1:9997" : "");

	private final static String RESPONSE_COOKIE_KEY = "Set-Cookie";
	private final static String REQUEST_COOKIE_KEY = "Cookie";

	/**
	 * Session cookie shared by all requests and the heartbeat thread; null means no session, and
	 * it is read and written through the synchronized getter and setter below.
	 */
	private String cookie = null;

	private String analyticsHostname = null;
	/**
	 * Starts true; executeRequest sets it false when a connection is refused and back to true
	 * after any request that reaches the server.
	 */
	private boolean analyticsAvailable = true;
	private static final String HEARTBEAT = "HeartBeat";
	/**
	 * Set by a HeartBeat thread while its loop runs; login starts a new thread only while this is
	 * false.
	 */
	private boolean isHeartBeatRunning = false;

	public static enum RequestType {
		GET, POST
	};

	/**
	 * Set by getCookie; together with a non-null cookie it lets getCookie return the stored cookie
	 * without logging in again.
	 */
	private boolean isLogin;

	public AnalyticsHTTPClient() {
		// Host comes from a system property, falling back to the KEY_HOST resource.
		analyticsHostname = System.getProperty(ANALYTICS_HOST_KEY,
				(String) ClientResourceManager
						.getResource("KEY_HOST"));
	}

	/*
	 * returns default host string if request is from ide otherwise
	 * returns host string from the host we are logged into.
	 */
	public String getAnalyticsHost() {
		if (runningFromEclipse) {
			return String.format(ANALYTICS_URL_IDE, ANALYTICS_PORT);
		} else {
			return String.format(ANALYTICS_URL, analyticsHostname,
					ANALYTICS_PORT);
		}
	}

	public boolean isAnalyticsAvailable() {
		return analyticsAvailable;
	}

	private void resetCookie() {
		setCookie(null);
	}

	private synchronized void setCookie(String cookie) {
		this.cookie = cookie;
	}

	private synchronized String retrieveCookie() {
		return this.cookie;
	}

	/**
	 * Returns the stored cookie when one exists and isLogin is set, otherwise logs in. A login
	 * failure is logged, not thrown, so callers get null; isLogin then stays true only while the
	 * server is still marked available.
	 */
	protected synchronized String getCookie() {
		if (retrieveCookie() != null && isLogin)
			return retrieveCookie();

		String cookie = null;

		try {
			cookie = login();
		} catch (AnalyticsHTTPException e) {
			logger.error("", e);
		}

		if (cookie != null) {
			isLogin = true;
			if (logger.isInfoEnabled())
				logger.info("Analytics Cookie received.");
		} else {
			if (!analyticsAvailable) {
				logger.error("Analytics Unavailable.");
				isLogin = false;

			} else {
				isLogin = true;
			}
		}
		//Store cookie as we may have to send heart beat to server.
		setCookie(cookie);
		return cookie;
	}

	/**
	 * Requests a login token from Analytics and constructs the URL to
	 * access Analytics with it.
	 *
	 */
	public String getLoginTokenURL() {
		// Returns null when the token request fails.
		String analyticsURL = null;
		try {
			String token = getToken();
			analyticsURL = getAnalyticsHost() + String.format(XLOGIN_TOKEN, token);
		} catch (AnalyticsHTTPException e) {
			logger.error("Unable to create the login token: " + e);
		}
		
		return analyticsURL;
	}

	/*
	 * Hits server for login. From response reads cookie and start heartbeat thread.
	 * Returns cookie.
	 */
	public synchronized String login() throws AnalyticsHTTPException {
		String uid = ClientResourceManager.getResource(
				"KEY_USER_ID").toString();
		String password = ClientResourceManager.getResource(
				"KEY_USER_PASSWORD").toString();
		String database = ClientResourceManager.getResource(
				"KEY_DATABASE").toString();
		String plant = ClientResourceManager.getResource(
				"KEY_PLANT").toString();

		String loginURL = getAnalyticsHost() + XLOGIN;
		String loginData = String.format(XLOGIN_BODY, uid, password, database,
				plant);

		// Posted with no extra headers; only the Set-Cookie header of the response is used here.
		Response analyticsResponse = executeRequest(loginURL, null,
				loginData, RequestType.POST);
                // A response without Set-Cookie leaves any earlier stored cookie in place, and the
                // check below then uses that one.
                if((analyticsResponse.getCookie() != null)) {
                    if (logger.isDebugEnabled())
                        logger.debug("Setting cookie during login.");
                    setCookie(analyticsResponse.getCookie());
                }
		if(retrieveCookie() == null) {
			logger.error("Analytics cookie not found in the response header");
			throw new AnalyticsHTTPException("Analytics Cookie not found in the response header");
		} else {
			//Start heart beat
			if(!isHeartBeatRunning) {
				Thread t = new Thread(new HeartBeat());
				t.start();
			}
		}

		return retrieveCookie();
	}

	/*
	 * gets the token for login.
	 * returns the token.
	 */
	public String getToken() throws AnalyticsHTTPException {
		String uid = ClientResourceManager.getResource(
				"KEY_USER_ID").toString();
		String password = ClientResourceManager.getResource(
				"KEY_USER_PASSWORD").toString();
		String database = ClientResourceManager.getResource(
				"KEY_DATABASE").toString();
		String plant = ClientResourceManager.getResource(
				"KEY_PLANT").toString();
		String redirectURL = ANALYTICS_HOME;

		String loginURL = getAnalyticsHost() + XLOGIN;
		String loginData = String.format(XLOGIN_TOKEN_BODY, uid, password,
				database, plant, redirectURL);

		Response analyticsResponse = executeRequest(loginURL, null,
				loginData, RequestType.POST);

		String token = null;
		try {
			// The body's lines are joined with newlines and no trailing one; a failed request
			// gives a null stream and therefore a null token.
			token = inputStreamToString(analyticsResponse.inputStream);
		} catch (IOException e) {
			throw new AnalyticsHTTPException(e);
		}

		return token;
	}

	public String getGadgetList(String userRole) throws AnalyticsHTTPException {
		// getCookie may log in first before the request is built.
		return getGadgetList(userRole, getCookie());
	}

	private String getGadgetList(String userRole, String cookie)
			throws AnalyticsHTTPException {
		// For example, role admin gives "JGoServlet?r=admin" on the base URL.
		String gadgetURL = getAnalyticsHost() + String.format(JGO, userRole);

		List<Header> requestHeader = new ArrayList<Header>();
		requestHeader.add(new Header(REQUEST_COOKIE_KEY, cookie));

		Response analyticsResponse = executeRequest(gadgetURL,
				requestHeader, null, RequestType.GET);

		String listGadgetResponse = null;
		try {
			// The body is read before the error check so that an error response's text becomes the
			// exception message.
			listGadgetResponse = inputStreamToString(analyticsResponse.inputStream);
		} catch (IOException e) {
			throw new AnalyticsHTTPException(e);
		}

		if (analyticsResponse.isError) {
			throw new AnalyticsHTTPException(listGadgetResponse);
		}

		return listGadgetResponse;
	}

	public InputStream getImageStream(String chartId, int width, int height,
			String paramsStr) throws AnalyticsHTTPException, ImageException {
		return getImageStream(chartId, width, height, paramsStr, getCookie());
	}

	private InputStream getImageStream(String chartId, int width, int height,
			String paramsStr, String cookie) throws AnalyticsHTTPException,
			ImageException {
		// Precondition: a session cookie; without it nothing is sent.
		if (cookie == null)
			throw new AnalyticsHTTPException("No Cookie");

		String imageURL = getAnalyticsHost()
				+ String.format(CHART_IMAGE, chartId, width, height, paramsStr);

		List<Header> requestHeader = new ArrayList<Header>();
		requestHeader.add(new Header(REQUEST_COOKIE_KEY, cookie));

		Response analyticsResponse = executeRequest(imageURL,
				requestHeader, null, RequestType.GET);

		// On success the raw response stream is returned and the caller owns closing it; on a
		// status of 400 or above the error body is read and thrown as an ImageException.
		if (!analyticsResponse.isError) {
			return analyticsResponse.inputStream;
		} else {
			String imageError;
			try {
				imageError = inputStreamToString(analyticsResponse.inputStream);
				throw new ImageException(imageError);
			} catch (IOException e) {
				throw new ImageException(e);
			}
		}
	}

	public String getImageError(String errorId) throws AnalyticsHTTPException {
		return getImageError(errorId, getCookie());
	}

	private String getImageError(String errorId, String cookie)
			throws AnalyticsHTTPException {
		String errorURL = getAnalyticsHost()
				+ String.format(CHART_ERROR, errorId);

		List<Header> requestHeader = new ArrayList<Header>();
		requestHeader.add(new Header(REQUEST_COOKIE_KEY, cookie));

		Response analyticsResponse = executeRequest(errorURL,
				requestHeader, null, RequestType.GET);

		String error = null;
		try {
			error = inputStreamToString(analyticsResponse.inputStream);
		} catch (IOException e) {
			throw new AnalyticsHTTPException(e);
		}

		if (analyticsResponse.isError) {
			throw new AnalyticsHTTPException(error);
		}

		return error;
	}

	public String getReport(String reportID, String reportFormat,
			String requestParams) throws AnalyticsHTTPException {
		return getReport(reportID, reportFormat, requestParams, getCookie());
	}

	/**
	 * Scans the response headers for Content-Disposition, matched without regard to case, and
	 * returns the first value that contains the attachment marker.
	 */
	private String getReportFilename(List<Header> headers) {
		String fileName = "";
		for (Header header : headers) {
			if (CONTENT_DISPOSITION.equalsIgnoreCase(header.key)) {
				for (String contentDispositionValue : header.values) {
					int startPos = -1;
					if ((startPos = contentDispositionValue
							.lastIndexOf("attachment;filename=")) != -1) {
						// Skips the 20 characters of the marker plus one more and drops the last
						// character, so it expects a quoted name; for
						// "attachment;filename=\"report.pdf\"" the start index is 0+20+1=21 and
						// the result is report.pdf.
						return contentDispositionValue.substring(startPos
								+ "attachment;filename=".length() + 1,
								contentDispositionValue.length() - 1);
					}
				}
			}
		}

		// Empty when no matching header exists, which getReport then rejects because it has no
		// dot.
		return fileName;
	}

	private String getReport(String reportID, String reportFormat,
			String requestParams, String cookie) throws AnalyticsHTTPException {
		if (cookie == null)
			throw new AnalyticsHTTPException("No Cookie");

		String reportURL = getAnalyticsHost()
				+ String.format(REPORT, reportID, reportFormat, requestParams);
		List<Header> requestHeader = new ArrayList<Header>();
		requestHeader.add(new Header(REQUEST_COOKIE_KEY, cookie));

		Response analyticsResponse = executeRequest(reportURL,
				requestHeader, null, RequestType.GET);

		// For example, "sales.xlsx" gives extIndex 5, so the temp file gets prefix "sales" and
		// suffix ".xlsx".
		String reportFileName = getReportFilename(analyticsResponse.headers);
		int extIndex = reportFileName.lastIndexOf(".");
		if (extIndex == -1)
			throw new AnalyticsHTTPException("Unknown file type");

		OutputStream out = null;
		InputStream iStream = null;
		try {
			File file = File.createTempFile(reportFileName.substring(0,
					extIndex), reportFileName.substring(extIndex));

			iStream = analyticsResponse.inputStream;
			out = new FileOutputStream(file);

			byte[] buf = new byte[1024];
			int len;
			// Copies in 1024-byte chunks until read returns zero or less at end of stream.
			while ((len = iStream.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			out.close();
			iStream.close();
			return file.getPath();
		} catch (IOException e) {
			// IO failures are logged, and the method returns null rather than throwing.
			logger.error("", e);
		}
		return null;
	}

	private final static String CONTENT_DISPOSITION = "Content-Disposition";

	/**
	 * Executes the given request and returns the response headers, the
	 * response stream and whether the server reported an error.
	 */
	public Response executeRequest(String requestURL,
			List<Header> requestHeaders, String requestBody,
			RequestType requestType) {
		// On any exception the returned Response has no stream, the error flag false, and only
		// whatever headers were copied before the failure.
		Response httpResponses = new Response();

		HttpURLConnection connection = null;
		DataOutputStream output = null;

		boolean isPost = (RequestType.POST == requestType);

		try {
			//Create connection
			URL url = new URL(requestURL);
			connection = (HttpURLConnection) url.openConnection();
			connection.setDoInput(true);
			if (isPost) {
				 connection.setRequestMethod(RequestType.POST.toString());
				 connection.setDoOutput(true);
			} else {
				connection.setRequestMethod(RequestType.GET.toString());
				connection.setDoOutput(false);
			}

			connection.setUseCaches(false);

			// Debug-only listing of the connection's default request properties before any headers
			// are added.
			if(logger.isDebugEnabled()) {
				Map<String, List<String>> propertyMap = connection.getRequestProperties();
				logger.debug("Request Properties before adding any headers manually(size="+propertyMap.size()+"):");
				String propertyKey, propertyValue, separator;
				List<String> propertyValues;
				for (String key : propertyMap.keySet()) {
					propertyKey = key;
					StringBuffer valueBuffer = new StringBuffer("[");
					propertyValues = propertyMap.get(key);
					separator = "";
					for (String value : propertyValues) {
						valueBuffer.append(separator + value);
						separator = ", ";
					}
					valueBuffer.append("]");
					propertyValue = valueBuffer.toString();
					logger.debug("Request propertyKey="+propertyKey
									+" propertyValues="+propertyValue);
				}
			}

			// Several values of one header are concatenated with no separator and set as one
			// property, which replaces any earlier value for that key.
			if (requestHeaders != null) {
				String key, value;
				for (Header requestHeader : requestHeaders) {
					key = requestHeader.key;

					StringBuffer stringBuffer = new StringBuffer();
					for (String headerValue : requestHeader.values) {
						stringBuffer.append(headerValue);
					}
					value = stringBuffer.toString();
					if (logger.isDebugEnabled())
						logger.debug("Adding request header. headerKey="+key+" headerValue="
								+(REQUEST_COOKIE_KEY.equalsIgnoreCase(key) ? "****" : value));
					connection.setRequestProperty(key, value);
				}
			}

			//Send request
			if (isPost) {
				output = new DataOutputStream(
						connection.getOutputStream());
				if (requestBody != null && !requestBody.trim().equals("")) {
					output.writeBytes(requestBody);
				}

				output.flush();
				output.close();
			}

			//Get Response
			Map<String, List<String>> map = connection.getHeaderFields();
			for (String key : map.keySet()) {
				List<String> values = map.get(key);
				if(logger.isDebugEnabled()) {
					String separator = "";
					StringBuffer headerValues = new StringBuffer("[");
					Iterator<String> iter = values.iterator();
					while (iter.hasNext()) {
						headerValues.append(separator + iter.next());
						separator = ", ";
					}
					headerValues.append("]");
					logger.debug("Adding response header. headerKey="+key+" headerValues="
							+(RESPONSE_COOKIE_KEY.equalsIgnoreCase(key) ? "[****]" : headerValues));
				}
				httpResponses.headers.add(new Header(key, values));
			}

			// Statuses of 400 and above are flagged as errors and read from the error stream, so
			// callers can still read the server's error text.
			if (connection.getResponseCode() >= 400) {
				httpResponses.isError = true;
				httpResponses.inputStream = connection.getErrorStream();
			} else {
				httpResponses.inputStream = connection.getInputStream();
			}

			// Reached only when the server answered, so availability is restored here.
			analyticsAvailable = true;
		} catch (MalformedURLException e) {
			logger.error("Unable to execute request. Invalid URL.",
					e);
		} catch (IOException e) {
			// A refused connection marks the server unavailable without logging; other IO errors
			// are logged and leave the flag as it was.
			if (e instanceof ConnectException) {
				analyticsAvailable = false;
			} else {
				logger.error("Unable to execute request.",
						e);
			}
		}
		return httpResponses;
	}
        
	/**
	 * One header name with its values; response headers keep the connection's list, while request
	 * headers wrap a single value.
	 */
	public class Header {
		private String key;
		private List<String> values;

		public Header(String key, String value) {
			this.key = key;
			this.values = new ArrayList<String>();
			this.values.add(value);
		}

		public Header(String key, List<String> values) {
			this.key = key;
			this.values = values;
		}
	}

	/**
	 * Result of executeRequest: all response headers, the body or error stream, and whether the
	 * status was 400 or above.
	 */
	public class Response {
		private List<Header> headers = new ArrayList<Header>();
		private InputStream inputStream = null;
		private boolean isError = false;

		/**
		 * Matches Set-Cookie with exact case and returns only its first value, or null when the
		 * header is absent.
		 */
		public String getCookie() {
			String cookie = null;
			for (Header header : this.headers) {
				if (RESPONSE_COOKIE_KEY.equals(header.key)) {
					cookie = header.values.get(0);
					break;
				}
			}
			return cookie;
		}
	}

    /**
     * Returns null for a null stream, otherwise every line joined by a newline with no trailing
     * one, decoded with the platform default charset; the stream is closed after a full read.
     */
    private String inputStreamToString(InputStream inputStream)
		throws IOException {
    	if (inputStream == null)
    		return null;

    	BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

		String line = "";
		StringBuffer contents = new StringBuffer("");

		String lineSeparator = "";
		while ((line = reader.readLine()) != null) {
			contents.append(lineSeparator).append(line);
			lineSeparator = "\n";
		}
		reader.close();
		return contents.toString();
	}

    /**
     * Sends one heartbeat and, if the server answered with an error status, keeps any non-empty
     * cookie that came with that response; an unreachable server is only logged.
     */
    public void checkServerConnectivity(){
    	Response httpResponses = sendHeartBeat();
    	if(analyticsAvailable) {
    		//Server connected
        	if (httpResponses.isError) {
        		//Store the cookie sent with the error response.
        		String cookie = httpResponses.getCookie();
        		if(cookie != null && !"".equals(cookie)) {
	            	if (logger.isDebugEnabled())
	                	logger.debug("Connectivity of Analytics server is okay, storing cookie.");
	            	setCookie(httpResponses.getCookie());
        		}
            }
    	} else {
    		//Server is not available.
    		logger.error("No server found at "+getAnalyticsHost());
    	}
    }
    
    /**
     * Sends heart beat message to server and returns its response.
     */
    public Response sendHeartBeat() {
        // Builds "JGoServlet?r=HeartBeat" on the base URL; the cookie field is read directly here,
        // not through the synchronized getter.
        String JGoHeartBeatUrl = getAnalyticsHost() + String.format(JGO, HEARTBEAT);
        List<AnalyticsHTTPClient.Header> heartBeatRequestHeaders = new ArrayList<AnalyticsHTTPClient.Header>();
        heartBeatRequestHeaders.add(new AnalyticsHTTPClient.Header(REQUEST_COOKIE_KEY, cookie));

        if(logger.isDebugEnabled())
        	logger.debug("Sending heartBeat to "+getAnalyticsHost());
        return executeRequest(JGoHeartBeatUrl, heartBeatRequestHeaders, null, RequestType.GET);
    }

	/**
	 * Background loop that keeps the session alive while a cookie is stored.
	 */
	public class HeartBeat implements Runnable {
		final int HEARTBEAT_INTERVAL = 60000;
		public void run() {
			isHeartBeatRunning = true;
			while(true) {
				// The loop continues only while a cookie is stored; each pass waits 60000 ms and
				// then sends one heartbeat, and an interrupted sleep is logged and the heartbeat
				// still goes out.
				if(retrieveCookie() != null) {
					//send heart beat after every minute.
					try {
						Thread.sleep(HEARTBEAT_INTERVAL);
					} catch (InterruptedException e) {
						logger.debug("Sleep is interrupted?", e);
					}

					Response httpResponses = sendHeartBeat();
					// A refused connection or an error status clears the cookie, which ends this
					// loop at the next check and makes the next getCookie log in again.
					if (!analyticsAvailable || httpResponses.isError) {
						//set cookie as null.
						logger.error("Failed to send heartBeat to "+getAnalyticsHost()+".");
						resetCookie();
					}
				} else {
					//break the loop if we don't have cookie.
					break;
				}
			}

			// Cleared on exit so a later login can start a fresh thread.
			isHeartBeatRunning = false;
		}
	}
}
