/*
 * Maps response tags to handler classes. For each response it creates a fresh handler, gives it
 * the controller and runs it on the record. Every screen class name goes to GreenScreenHandler,
 * the URLTree tag goes to URLTreeHandler, and the corrupted-header tag goes to ErrorHandler.
 * Callers can test containsTag before calling handleResponse, and an unknown tag is ignored.
 */
package com.cms.plugin.jgo2.handlers;

import com.cms.common.record.InputRecord;
import com.cms.plugin.data.newreq.CustomDispatcherImpl;
import com.cms.plugin.jgo2.JGo2TaskController;

import java.util.Hashtable;

public class JGo2CustomDispatcher implements CustomDispatcherImpl {
	public static final String JGO2_CMS_SCREEN = "com.cms.common.ser.obj.CMS_Screen";
	public static final String JGO2_CMS_MENU_SCREEN = "com.cms.common.ser.obj.CMS_MenuScreen";
	public static final String JGO2_CMS_IBM_SCREEN = "com.cms.common.ser.obj.CMS_IBMScreen";
	public static final String JGO2_CMS_FORM_SCREEN = "com.cms.common.ser.obj.CMS_FormScreen";
	public static final String CRM_PORTAL_SCREEN = "com.cms.common.ser.obj.CRMPortalScreen";
	public static final String JGO2_CMS_SERVER_MSG_SCREEN = "com.cms.common.ser.obj.CMS_ServerMsgScreen";
	public static final String JGO2_CMS_SIGN_ON_SCREEN = "com.cms.common.ser.obj.CMS_SignOnScreen";
	public static final String JGO2_CMS_URL_TREE = "URLTree";
	public static final String JGO2_CORRUPTED_HEADER = "CORRUPTED_VARIABLE_HEADER";
	public static final String PRODUCTION_CONTROL_SUMMARY_SCREEN = "com.cms.common.ser.obj.ProductionControlSummaryScreen";
	public static final String DYNAMIC_LISTING_SCREEN = "com.cms.common.ser.obj.DynamicListScreen";
	
	/**
	 * Raw table from tag string to handler Class, filled once by init from the constructor.
	 */
	@SuppressWarnings("unchecked")
	private Hashtable classHash = null;
	private JGo2TaskController controller = null;
	
	public JGo2CustomDispatcher(JGo2TaskController controller) {
		this.controller = controller;
		
		init();
	}
	
	@SuppressWarnings("unchecked")
	private void init() {
		classHash = new Hashtable();
		
		classHash.put(JGO2_CMS_SCREEN, GreenScreenHandler.class);
		classHash.put(JGO2_CMS_MENU_SCREEN, GreenScreenHandler.class);
		classHash.put(JGO2_CMS_IBM_SCREEN, GreenScreenHandler.class);
		classHash.put(JGO2_CMS_FORM_SCREEN,GreenScreenHandler.class);
		classHash.put(JGO2_CMS_SERVER_MSG_SCREEN, GreenScreenHandler.class);		
		classHash.put(JGO2_CMS_SIGN_ON_SCREEN, GreenScreenHandler.class);
		classHash.put(JGO2_CMS_URL_TREE, URLTreeHandler.class);
		classHash.put(JGO2_CORRUPTED_HEADER, ErrorHandler.class);
		classHash.put(CRM_PORTAL_SCREEN,GreenScreenHandler.class);
		classHash.put(PRODUCTION_CONTROL_SUMMARY_SCREEN,GreenScreenHandler.class);
		classHash.put(DYNAMIC_LISTING_SCREEN, GreenScreenHandler.class);
	}
	
	@SuppressWarnings("unchecked")
	public boolean containsTag(String tag) {
		
		return classHash.containsKey(tag);
	}

	@SuppressWarnings("unchecked")
	public void handleResponse(InputRecord record, String tag) {
		// Each call builds a new handler, so no handler instance is reused across records. The
		// class needs an accessible no-argument constructor; instantiation failures are only
		// printed, and the record is left unhandled.
		Class handlerClass = (Class) classHash.get(tag);
		
		if(handlerClass != null) {
			try {
				JGo2Handler handler = (JGo2Handler)handlerClass.newInstance();
				handler.setController(controller);
				// setController runs before evaluate because ErrorHandler and URLTreeHandler read
				// controller.
				handler.evaluate(record);
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}
}
