/*
 * Tracks outstanding server requests and routes parsed XML responses back to them. dispatchRequest
 * answers from the predefined cache or an updateable data store when it can. Otherwise it assigns
 * an id, records the request in the shared requests map and sends it through the connection
 * manager resource. Incoming records enter through handleResponse, which offers them to registered
 * custom dispatchers before parsing them with buildSaxer and matching each response element to a
 * pending request by its response name. A per-request handler, or
 * UnexpectedServiceResponseHandler, then calls one of the requestFulfilled methods, which notify
 * the request and remove it from the map.
 */
package com.cms.plugin.data.newreq;

import com.cms.common.ClientResourceManager;
import com.cms.common.connection.IRequestDispatcher;
import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.record.InputRecord;
import com.cms.plugin.data.IUpdateableDataStore;
import com.cms.plugin.data.PredefinedDataCache;
import com.cms.plugin.data.UpdateableDataStore;
import com.cms.plugin.handlers.DataRequestIDHandler;
import com.cms.plugin.handlers.ErrorHandler;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.requests.RequestID;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class RequestResponseDispatcher {
	private static Logger logger = LogManager.getLogger(RequestResponseDispatcher.class);

	public static final int PENDING_ASSIGNMENT = -1;

	/**
	 * Custom dispatchers receive the raw record for the tags they claim, ahead of the normal
	 * parse; a HashSet gives them no fixed order.
	 */
	private static HashSet<CustomDispatcherImpl> customDispatchers = new HashSet<CustomDispatcherImpl>();
	
	/**
	 * Pending requests keyed by assigned id; an entry lives from dispatch, or placeholder
	 * registration, until a requestFulfilled method removes it.
	 */
	private static ConcurrentHashMap<Long, IRequest> requests =
		new ConcurrentHashMap<Long, IRequest>();

	
	/**
	 * request has been handed to IRequest, check for cached data, assign ID and then
	 * dispatch to server via the connection manager resource
	 * 
	 */
	public static void dispatchRequest(IRequest request) {
		String dataKey;

		RequestResponseDescriptor descriptor = request.getDescriptor();
		dataKey = descriptor.getRequestName();
		// Enables extra info-level trace lines for this one request name only.
		boolean trc = (dataKey.equals("Service_ChangePassword"));
		// check what already exists in the cache
		if (PredefinedDataCache.containsKey(dataKey)) {
			if (trc) { logger.info("CHGPWDDBG:  PredefinedDataCache.containsKey(Service_ChangePassword)"); }
			if (logger.isDebugEnabled()) {
				logger.debug("found predefined data: " + dataKey);
			}
			// A predefined hit only fills the wrapper: no id is assigned, nothing enters requests,
			// nothing is sent and no success callback is made here.
			request.getWrapper().setDataModel(PredefinedDataCache.getData(dataKey));
			return;
		}
		IUpdateableDataStore dataStore;
		// A descriptor may name its own store; otherwise the shared store is used.
		if (descriptor.isDataStoreSpecified()) {
			if (trc) { logger.info("CHGPWDDBG:  rrd.isDataStoreSpecified == true"); }
			dataStore = descriptor.getUpdateableDataStore();
		} else {
			if (trc) { logger.info("CHGPWDDBG:  rrd.isDataStoreSpecified == false"); }
			dataStore = UpdateableDataStore.getUpdateableDataStore();
		}
		if (trc) { logger.info("CHGPWDDBG:  dataStore=" + dataStore); }
		// Singleton requests bypass the cache checks
		if (descriptor.isSingleton()) {	
			if (trc) { logger.info("CHGPWDDBG:  rrd.isSingleton() == true...we're doing nothing!"); }
		} else {							
			// The server is skipped only when the key is present and the descriptor is cacheable;
			// a present key on a non-cacheable descriptor still goes out as a fresh request.
			if (dataStore.contains(dataKey) &&
					descriptor.isCacheable()) {
				if (trc) { logger.info("CHGPWDDBG:  rrd.isCacheable == true and datastore has a match"); }
				logger.debug("found cached data: " + dataKey);
				// With no wrapper the cached data has nowhere to go, so the request ends here
				// without being sent or completed.
				if (request.getWrapper() == null) {
					if (trc) { logger.info("CHGPWDDBG:  rrd.isCacheable == true and datastore has a match, but wrapper is null...not handled"  ); }
					return;
				}
				if (trc) { logger.info("CHGPWDDBG:  rrd.isCacheable == true and datastore has a match...wrapper.setDataModel()"); }
				request.getWrapper().setDataModel(dataStore.getData(dataKey));
	
				// Completed at once from the cache, so it never gets an id or enters the requests
				// map.
				request.requestSuccess();
				return;
			} else if (descriptor.isCacheable()) {
				try {
				// On a cache miss, an empty instance of the configured model class is registered
				// under the key, and the request still falls through to be sent; a blank class
				// name registers nothing, and reflection failures are printed before falling
				// through.
				if (descriptor.getCmsDataModelClassName() != null && !descriptor.getCmsDataModelClassName().equals("")) {
						if (trc) { logger.info("CHGPWDDBG:  rrd.isCacheable == true and no datastore match...register entry in datastore"); }
						dataStore.registerData(dataKey, (CmsDataModel) Class.forName(descriptor.
								getCmsDataModelClassName()).newInstance());
					}
					if (trc) { logger.info("CHGPWDDBG:  rrd.isCacheable == true and no datastore match...but couldn't figure out the DataModel name...not handled"  ); }
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} catch (ClassCastException e) {
					e.printStackTrace();
				}
			}
		}
		// The login service type gets the fixed placeholder id, every other type a fresh one
		long reqId = descriptor.getServiceType() == RequestResponseDescriptor.LOGIN ? -9999L : RequestID.getId();
		if (trc) { logger.info("CHGPWDDBG:  assigned id " + reqId + " to " + dataKey); }
		logger.debug("Assigned an id to request: " + reqId + ", " + dataKey);
		request.setRequestId(reqId);
		if (logger.isDebugEnabled()) logger.debug("dispatchRequest:" + 
				request.getRequest().getXml());
		
		logger.debug("  added that request with response of " + descriptor.getResponseName());
		// Registered before sending, so a response that arrives quickly can already find the
		// request.
		requests.put(new Long(reqId), request);
		if (trc) { logger.info("CHGPWDDBG:  RequestResponseDispatcher...calling .sendRequest()"); }
		try
		{
			// The connection manager is looked up on each dispatch; an IOException from sending is
			// caught with no action, and the request stays in the map.
			IRequestDispatcher rd = (IRequestDispatcher)ClientResourceManager.getResource("KEY_CONNECTION_MANAGER");
			rd.sendRequest(request.getRequest(), request.getDescriptor().
				getServiceType());
		}
		catch (IOException e) {}
	}
	
	/**
	 * Registers a request under a fresh id without sending anything, so later calls such as
	 * requestFulfilledWithErrors can find it by that id.
	 */
	public static void dispatchErrorPlaceHolderRequest(IRequest request) {
		
		long appId = RequestID.getId();
		request.setRequestId(appId);
		
		requests.put(appId, request);
		
	}

	/**
	 * The literal tag string "null" goes straight to ErrorHandler. A CMS_ClientDataResponseList
	 * wrapper has its start popped first and its end popped after the loop, so a batch of three
	 * responses runs the loop three times.
	 */
	public static void responseReceived(InputRecord ir, String tag)
	throws TempUnsolicitedResponseException
	{
		logger.debug("responseReceived: " + tag);
		Saxer saxer = buildSaxer(ir);

		boolean wasBatch = false;
		if (tag.equals("null")) {
			ErrorHandler errorHandler = new ErrorHandler();
			errorHandler.evaluate(saxer);
			return;
		}
		else if (saxer.peek() instanceof StartElement &&
				((StartElement) saxer.peek()).getTag().equals("CMS_ClientDataResponseList")) {
			// We have a batch of responses.
			// Strip off the outer tag and let the try block handle them
			wasBatch = true;
			saxer.pop();

		}

		// Each handler must consume its whole element, or the loop keeps handling the same start
		// tag; an unsolicited element is skipped and the responses after it are still handled.
		// We have at least 1 response.
		// At the bottom of this, we're either empty
		// or we have popped it off and have a start element
		while (saxer.peek() instanceof StartElement) {
			try {
				handleResponse(((StartElement) saxer.peek()).getTag(), saxer);
			}
			catch (TempUnsolicitedResponseException e) {
				logger.warn("UnsolicitedResponse.");
				// Skipping the whole element keeps the loop from meeting the same unmatched start
				// tag again.
				saxer.skipElement();
			}
		}

		if (wasBatch) {
			saxer.pop();
		}
	}

	/**
	 * Finds the pending request by response name and runs its default handler on the saxer. An
	 * unmatched CMS_ServiceResponse is resolved by id instead, and any other unmatched tag throws
	 * so the caller skips it.
	 */
	private static void handleResponse(String tag, Saxer saxer)
	throws TempUnsolicitedResponseException
	{
		logger.debug( "handleResponse(" + tag + ")" );
		IRequest r = getRequest(tag);
		if (r == null)
		{
			if (tag.equals("CMS_ServiceResponse")) {
				UnexpectedServiceResponseHandler usrh;
				usrh = new UnexpectedServiceResponseHandler();
				usrh.evaluate(saxer);
				return;
			}
			throw new TempUnsolicitedResponseException();
		}
		// An ERROR element fails the matched request: after two pops, the next popped item's text
		// becomes the single message, tagged with the request's id.
		if ( "ERROR".equals(tag) ) {
			saxer.pop();
			saxer.pop();
			Request request = (Request)r;
			ServiceResponseMessageList srml = new ServiceResponseMessageList();
			ServiceResponseMessage srm = new ServiceResponseMessage();
			srm.setId(request.getRequestId());
			srm.setMessage(saxer.pop().toString());
			srml.addMessage(srm);
			request.requestFailed(srml);
			return;
		}

		NewCmsClientHandler handler;
		try
		{
			// The handler class is named in the descriptor and created reflectively for each
			// response; it receives the descriptor before evaluate runs.
			handler = (NewCmsClientHandler)Class.forName(r.
				getDescriptor().getDefaultHandler()).newInstance();
			handler.setRequestResponseDescriptor(r.getDescriptor());
			handler.evaluate(saxer);
		}
		catch (ConfigurationHandlerException che) {
			logger.fatal(che);
			// The id comes from the exception; without one the fixed id -9999 is used, the same
			// one dispatchRequest gives the login service type.
			Long id = che.getRequestID();
			if (id == null) {
				id = -9999L;
			}
			// Create the SRML
			ServiceResponseMessageList srml = new ServiceResponseMessageList();
			ServiceResponseMessage srm = new ServiceResponseMessage();
			srm.setMessage(che.getMessage());
			srml.addMessage(srm);
			requestFulfilledWithErrors(id, srml);
		}
		catch (Exception e)
		{
			String msg = "Request not handled; the specified default handler does not exist: " + 
				" " + r.getDescriptor().getDefaultHandler() + "\n" +
				"If the class exist, please make sure that package name is correct";
			logger.error(msg, e);
			// Here the handler never ran, so the element is read by hand: a pop, the id through
			// DataRequestIDHandler, then another pop.
			saxer.pop();
			Long id = (Long)(new DataRequestIDHandler()).evaluate(saxer);
			if (id == null) {
				id = -9999L;
			}
			saxer.pop();

			// Fail the request with an error message naming the missing handler
			ServiceResponseMessageList srml = new ServiceResponseMessageList();
			ServiceResponseMessage srm = new ServiceResponseMessage();
			srm.setMessage(e.getClass().getName() + " for a default handler class that is not found: " +
				" " + r.getDescriptor().getDefaultHandler());
			srml.addMessage(srm);
			requestFulfilledWithErrors(id, srml);
		}
	}
	
	public static void requestFulfilled(Long id) {
		requestFulfilled(id, null);
	}

	public static void requestFulfilledWithMessages(Long id,
			ServiceResponseMessageList srml) {
		requestFulfilledWithMessages(id, null, srml);
	}

	/**
	 * Non-null data goes into the wrapper, if there is one; requestSuccess runs before the id is
	 * removed, so the id must still be registered.
	 */
	public static void requestFulfilled(Long id, CmsDataModel newData) {
		logger.debug("requestFulfilled(" + id + ")");
		IRequest r = getRequest(id);
		if (newData != null) {
			CmsDataModelWrapper wrapper = r.getWrapper();
			if (wrapper != null) {
				wrapper.setDataModel(newData);
			}
		}
		
		r.requestSuccess();
		requests.remove(id);
	}

	/**
	 * A null or empty list is treated as plain success, so this matches requestFulfilled(id,
	 * data); otherwise the list is passed to requestSuccess.
	 */
	public static void requestFulfilledWithMessages(Long id, CmsDataModel data,
			ServiceResponseMessageList list) {
		if (list == null || list.getMessageCount() == 0) {
			requestFulfilled(id, data);
		} else {
			logger.debug("requestFulfilled(" + id + ")");
			IRequest r = getRequest(id);
			if (data != null) {
				CmsDataModelWrapper wrapper = r.getWrapper();
				if (wrapper != null) {
					wrapper.setDataModel(data);
				}
			}
			r.requestSuccess(list);
			requests.remove(id);
		}
	}
	
	public static void requestFulfilledWithErrors(Long id, 
			ServiceResponseMessageList srml) {
		requestFulfilledWithErrors(id, srml, null);
	}

	/**
	 * userObject is passed to requestFailed only when it is non-null.
	 */
	public static void requestFulfilledWithErrors(Long id, 
			ServiceResponseMessageList srml, Object userObject) {
		logger.debug( "requestFulfilledWithErrors(" + id + ")" );
		IRequest r = getRequest(id);
		if (userObject == null) {
			r.requestFailed(srml);
		} else {
			r.requestFailed(srml, userObject);
		}
		requests.remove(id);
	}
	
	/**
	 * Returns the first pending request whose response name equals the tag; ConcurrentHashMap has
	 * no fixed order, so if two requests share a name either may come back.
	 */
	private static IRequest getRequest(String responseTag) {
		logger.debug( "getRequest(" + responseTag + ")" );
		Iterator i = requests.values().iterator();
		while (i.hasNext())
		{
			IRequest r = (IRequest)(i.next());
			if (r.getDescriptor().getResponseName().equals(responseTag))
			{
				return r;
			}
		}
		return null;
	}
	private static IRequest getRequest(Long id) {
		return requests.get(id);
	}

	/**
	 * Reads the first element name from the raw text without parsing. For "<?xml
	 * version='1.0'?><Resp a='1'>" the prolog ends at 20, the name starts at 22 and the space at
	 * 26 ends it, giving "Resp". Any exception gives "".
	 */
	public static String getFirstTag(InputRecord ir) {
		String data = ir.getString();
		String firstTag;

		try {
			int start = 0;
			if (data.startsWith("<?xml")) {
				start = data.indexOf('>');
				logger.debug("A=" + start);
			}
			int startData = data.indexOf('<', start) + 1;
			int end1 = data.indexOf(' ', startData);
			int end2 = data.indexOf("/>", startData);
			int end3 = data.indexOf('>', startData);
			
			// A missing terminator becomes MAX_VALUE, so it never wins the Math.min below.
			if (end1 < 0) {
				end1 = Integer.MAX_VALUE;
			}
			if (end2 < 0) {
				end2 = Integer.MAX_VALUE;
			}
			if (end3 < 0) {
				end3 = Integer.MAX_VALUE;
			}
			
			int endData = Math.min(Math.min(end1, end2), end3);

			logger.debug("start=" + startData);
			logger.debug("end=" + endData);

			firstTag = data.substring(startData, endData);
			logger.debug("firstTag=" + firstTag);
		}
		catch (Exception e) {
			e.printStackTrace();
			firstTag = "";
		}

		return firstTag;
	}

	/**
	 * Parses the whole record into a Saxer, which callers then read with peek, pop and
	 * skipElement; setup and parse errors are only logged, and the saxer is returned with whatever
	 * it received.
	 */
	public static Saxer buildSaxer(InputRecord inputRecord) {
		InputSource input = new InputSource();
		input.setByteStream(inputRecord.getAsUTF8InputStream());
		input.setEncoding("UTF-8");
		
		SAXParser saxParser = null;
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Do not resolve external entities in incoming records
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			saxParser = factory.newSAXParser();
		}
		catch (ParserConfigurationException pce) {
			logger.error("Parser Configuration Exception creating parser.", pce);
		}
		catch (SAXException se) {
			logger.error("Sax Exception creating parser.", se);
		}
		catch (FactoryConfigurationError fce) {
			logger.error("Factory Configuration Error creating parser.", fce);
		}

		Saxer saxer = new Saxer();
		try {
			saxParser.parse(input, saxer);
		}
		catch (SAXException se) {
			if (se instanceof SAXParseException) {
				SAXParseException spe = (SAXParseException) se;
				logger.error("SAX Parse Exception parsing input record at line: " + 
						spe.getLineNumber() + " column: " + spe.getColumnNumber(), spe);
			}
			else {
				logger.error("SAX Exception parsing input record.", se);
			}
		}
		catch (IOException ioe) {
			logger.error("IO Exception parsing input record.", ioe);
		}
		return saxer;
	}
	
	/**
	 * Passes the raw record to the first registered dispatcher that claims the tag and reports
	 * whether one did.
	 */
	public static boolean forwardResponse(InputRecord ir, String tag) {
		CustomDispatcherImpl cdi;
		
		Iterator i = customDispatchers.iterator();
		while (i.hasNext()) {
			cdi = (CustomDispatcherImpl)i.next();
			
			if (cdi.containsTag(tag)) {
				cdi.handleResponse(ir, tag);
				return true;
			}	
		}
		
		// no match found
		return false;
	}
	
	public static void registerCustomDispatcher(CustomDispatcherImpl cdi) {
		customDispatchers.add(cdi);
	}
	
	public static void unregisterCustomDispatcher(CustomDispatcherImpl cdi) {
		customDispatchers.remove(cdi);
	}

	/**
	 * Entry point for an incoming record: a custom dispatcher gets first refusal, otherwise the
	 * record is parsed and dispatched here; either way the result is true.
	 */
	public static boolean handleResponse(InputRecord ir, String tag) 
		throws TempUnsolicitedResponseException {

		boolean wasMatchFound = RequestResponseDispatcher.forwardResponse(ir, tag);
		if (wasMatchFound) {
			return wasMatchFound;
		}
		
		RequestResponseDispatcher.responseReceived(ir, tag);
		return true;
			
	}

	
}
