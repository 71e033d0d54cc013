/*
 * Maps the root tag of an incoming message to the handler that parses it. Only the three error
 * tags are mapped here; every other tag is logged as an error and given an ErrorHandler.
 */
package com.cms.plugin.handlers;

import com.cms.xml.xhandler.XHandler;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RootHandler {
	/**
	 * Tag names shared with other handlers; EXCEPTION, for example, lets ErrorHandler tell an
	 * exception block apart from a request-name element.
	 */
	public static String ERROR_LIST = "CMS_ErrorList";
	public static String ERROR = "CMS_Error";
	public static String EXCEPTION = "Exception";
	public static String RECEIVE_ITEM_DETAIL = "Receive_ItemDetail";
	public static String RECEIVE_REQUISITION_DETAIL = "Receive_RequisitionDetail";
	public static String RECEIVE_MODEL_CODES = "Receive_ModelCodes";
	public static String SERVER_RESPONSE = "ServerResponse";
	public static String TERMINATE_SERVER = "TERMINATE_SERVER";
	public static String RESTART_SERVICE_NOTIFICATION = "StartService";
	public static String SERVER_ERROR = "ERROR";
	public static String TEMP_READY = "ready";
	
	public static String RECEIVE_MODEL_DETAIL = "Receive_ModelDetail";
	public static String RECEIVE_GGI_MATERIAL_PARTS = "Receive_GGIMaterialList";
	
	public static String RECEIVE_CONFIGURED_MODEL = "Receive_ConfiguredModel";
	public static String RECEIVE_MODEL_PRICE = "Receive_ModelPrice";
	public static String RECEIVE_ALL_MODEL_DETAILS = "Receive_AllModelDetails";
	static Logger logger = LogManager.getLogger(RootHandler.class);
	/**
	 * Calls equals on rootTag, so rootTag must not be null; each call returns a new handler
	 * instance.
	 */
	public static XHandler findHandlerForTag(String rootTag) {
		logger.info("RootHandler - for tag:  " + rootTag);
		if(rootTag.equals(ERROR_LIST)) {
			return new ErrorListHandler();
		} else if(rootTag.equals(ERROR)) {
			return new ErrorHandler();
		} else if(rootTag.equals(SERVER_ERROR)) {
			return new ServerErrorHandler();
		}
		logger.error("Could not find handler for " + rootTag);
		return new ErrorHandler();
	}
}
