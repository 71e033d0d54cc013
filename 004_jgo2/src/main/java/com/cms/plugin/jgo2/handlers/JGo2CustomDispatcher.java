/*
 * Routes an incoming record to a handler class chosen by its tag name. The constructor fills a
 * table that maps tag strings to handler classes. Most keys are fully qualified screen class
 * names, plus "URLTree" and the corrupted-header tag. A caller can use containsTag to check
 * whether a tag is known. handleResponse then creates a fresh handler for that tag, gives it the
 * controller passed to the constructor, and has it evaluate the record. Every screen tag,
 * including the portal, listing and workbench screens, goes to GreenScreenHandler.
 */
package com.cms.plugin.jgo2.handlers;

import com.cms.common.record.InputRecord;
import com.cms.common.ser.obj.BuyerWorkbenchScreen;
import com.cms.common.ser.obj.EDIWorkbenchScreen;
import com.cms.plugin.data.newreq.CustomDispatcherImpl;
import com.cms.plugin.jgo2.JGo2TaskController;

import java.util.Hashtable;

public class JGo2CustomDispatcher implements CustomDispatcherImpl {
    
  public static final String JGO2_CMS_SCREEN          = "com.cms.common.ser.obj.CMS_Screen";
  public static final String JGO2_CMS_MENU_SCREEN     = "com.cms.common.ser.obj.CMS_MenuScreen";
  public static final String JGO2_CMS_IBM_SCREEN      = "com.cms.common.ser.obj.CMS_IBMScreen";
  public static final String JGO2_CMS_FORM_SCREEN     = "com.cms.common.ser.obj.CMS_FormScreen";
  public static final String CRM_PORTAL_SCREEN        = "com.cms.common.ser.obj.CRMPortalScreen";
  public static final String JGO2_CMS_SERVER_MSG_SCREEN = "com.cms.common.ser.obj.CMS_ServerMsgScreen";
  public static final String JGO2_CMS_SIGN_ON_SCREEN  = "com.cms.common.ser.obj.CMS_SignOnScreen";
  
  public static final String JGO2_CMS_URL_TREE        = "URLTree";
  
  public static final String JGO2_CORRUPTED_HEADER    = "CORRUPTED_VARIABLE_HEADER";
  
  public static final String PRODUCTION_CONTROL_SUMMARY_SCREEN = "com.cms.common.ser.obj.ProductionControlSummaryScreen";
  public static final String DYNAMIC_LISTING_SCREEN    = "com.cms.common.ser.obj.DynamicListScreen";
  
  /**
   * These two keys come from Class.getName() at run time, so they always equal the current fully
   * qualified names of the workbench screen classes, unlike the hard-coded strings above.
   */
  public static final String BUYER_WORKBENCH = BuyerWorkbenchScreen.class.getName();
  public static final String EDI_WORKBENCH = EDIWorkbenchScreen.class.getName();
  
  /**
   * Raw table from tag name to handler Class, filled once by init from the constructor and only
   * read afterwards, so lookups always see the full set of entries.
   */
  private Hashtable classHash = null;
  private JGo2TaskController controller = null;
  
  public JGo2CustomDispatcher(JGo2TaskController controller){
    this.controller = controller;
    init();
  }
  
  private void init() {
    classHash = new Hashtable();
    classHash.put(JGO2_CMS_SCREEN,GreenScreenHandler.class);
    classHash.put(JGO2_CMS_MENU_SCREEN,GreenScreenHandler.class);
    classHash.put(JGO2_CMS_IBM_SCREEN,GreenScreenHandler.class);
    classHash.put(JGO2_CMS_FORM_SCREEN,GreenScreenHandler.class);
    classHash.put(JGO2_CMS_SERVER_MSG_SCREEN,GreenScreenHandler.class);
    classHash.put(JGO2_CMS_SIGN_ON_SCREEN,GreenScreenHandler.class);
    
    classHash.put(JGO2_CMS_URL_TREE,URLTreeHandler.class);
    
    classHash.put(JGO2_CORRUPTED_HEADER,ErrorHandler.class);
    
    classHash.put(CRM_PORTAL_SCREEN,GreenScreenHandler.class);
    classHash.put(PRODUCTION_CONTROL_SUMMARY_SCREEN,GreenScreenHandler.class);
    classHash.put(DYNAMIC_LISTING_SCREEN,GreenScreenHandler.class);
    
    classHash.put(BUYER_WORKBENCH,GreenScreenHandler.class);
    classHash.put(EDI_WORKBENCH,GreenScreenHandler.class);
  }

  public boolean containsTag(String tagName) {
    return classHash.containsKey(tagName);
  }

  /**
   * A tag with no entry is ignored without any log or error, so the record is simply not handled.
   */
  public void handleResponse(InputRecord inRec,String tagName) {
    Class retVal = (Class)classHash.get(tagName);
    if (retVal != null) {
      try {

        // A new handler is built for every record, so no handler state carries over between
        // records. newInstance needs an accessible no-argument constructor; if it fails, the
        // exception is printed and the record is dropped.
        JGo2Handler handler = (JGo2Handler)retVal.newInstance();
        // The controller is set before evaluate so the handler already has it while processing the
        // record.
        handler.setController(controller);
        handler.evaluate(inRec);
      } catch (InstantiationException e) {
        e.printStackTrace();
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      }
    }
  }
}
