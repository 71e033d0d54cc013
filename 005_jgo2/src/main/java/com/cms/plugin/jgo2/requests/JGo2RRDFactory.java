package com.cms.plugin.jgo2.requests;

import com.cms.common.ser.obj.CMSClientResyncRequest;
import com.cms.common.ser.obj.CMSClientURLTreeRequest;
import com.cms.common.ser.obj.CMSClientXML5250Request;
import com.cms.common.ser.obj.CMS_FormScreen;
import com.cms.common.ser.obj.CMS_IBMScreen;
import com.cms.common.ser.obj.CMS_MenuScreen;
import com.cms.common.ser.obj.CMS_Screen;
import com.cms.common.ser.obj.CMS_ServerMsgScreen;
import com.cms.common.ser.obj.URLTree;
import com.cms.plugin.data.newreq.RequestResponseDescriptor;
import com.cms.plugin.jgo2.handlers.GreenScreenHandler;
import com.cms.plugin.jgo2.handlers.URLTreeHandler;
import com.cms.plugin.jgo2.model.GenericScreenData;

/**
 * Static factory class to provide <code>RequestResponseDescriptor</code>s for
 * screen, URL tree and resync requests.
 */
public class JGo2RRDFactory extends RequestResponseDescriptor
{

   /**
    *
    * Constructs an <code>RequestResponseDescriptor</code> for CMSServerMsgScreen
    * responses
    * @return A populated <code>RequestResponseDescriptor</code>
    */
   public static RequestResponseDescriptor getServerMsgScreenRRD()
   {
      // Each call builds a new descriptor from getScreenRRD, so setting the response name does not
      // touch any shared instance.
      RequestResponseDescriptor rrd = getScreenRRD();
      rrd.setResponseName(CMS_ServerMsgScreen.class.getName());
      return rrd;
   }
   /**
    *
    * Constructs a <code>RequestResponseDescriptor</code> for CMS_FormScreen
    * responses
    * @return A populated <code>RequestResponseDescriptor</code>
    */
   public static RequestResponseDescriptor getFormScreenRRD()
   {
      RequestResponseDescriptor rrd = getScreenRRD();
      rrd.setResponseName(CMS_FormScreen.class.getName());
      return rrd;
   }

   /**
    *
    * Constructs an <code>RequestResponseDescriptor</code> for CMS_Screen
    * responses
    * @return A populated <code>RequestResponseDescriptor</code>
    */
   public static RequestResponseDescriptor getCmsScreenRRD()
   {
      RequestResponseDescriptor rrd = getScreenRRD();
      rrd.setResponseName(CMS_Screen.class.getName());
      return rrd;
   }

   /**
    *
    * Constructs an <code>RequestResponseDescriptor</code> for CMS_IBMScreen
    * responses
    * @return A populated <code>RequestResponseDescriptor</code>
    */
   public static RequestResponseDescriptor getIBMScreenRRD()
   {
      RequestResponseDescriptor rrd = getScreenRRD();
      rrd.setResponseName(CMS_IBMScreen.class.getName());
      return rrd;
   }

   /**
    *
    * Constructs an <code>RequestResponseDescriptor</code> for CMS_MenuScreen
    * responses
    * @return A populated <code>RequestResponseDescriptor</code>
    */
   public static RequestResponseDescriptor getMenuScreenRRD()
   {
      RequestResponseDescriptor rrd = getScreenRRD();
      rrd.setResponseName(CMS_MenuScreen.class.getName());
      return rrd;
   }

   /**
    * Shared base for all screen responses; only the response name differs between the public
    * screen factories.
    */
   private static RequestResponseDescriptor getScreenRRD()
   {
       RequestResponseDescriptor rrd = new RequestResponseDescriptor();
      //screen responses
      rrd.setCacheable(false);
      rrd.setCmsDataModelClassName(GenericScreenData.class.getName());
      rrd.setDefaultHandler(GreenScreenHandler.class.getName());
      rrd.setPriority(1);
      rrd.setRequestName(CMSClientXML5250Request.class.getName());
      rrd.setSingleton(true);
      // Every descriptor in this class uses service type 4, priority 1, singleton and
      // non-cacheable; keep them the same when adding a new one.
      rrd.setServiceType(RequestResponseDescriptor.JGO2);
       return rrd;
   }

   /**
    * Constructs an <code>RequestResponseDescriptor</code> for URLTree
    * responses
    *
    * @return A populated <code>RequestResponseDescriptor</code>
    */
   public static RequestResponseDescriptor getURLTreeRRD()
   {
      RequestResponseDescriptor rrd = new RequestResponseDescriptor();
      rrd.setCacheable(false);
      // An empty model class name, unlike the screen descriptors, which use GenericScreenData.
      rrd.setCmsDataModelClassName("");
      rrd.setDefaultHandler(URLTreeHandler.class.getName());
      rrd.setPriority(1);
      rrd.setRequestName(CMSClientURLTreeRequest.class.getName());
      rrd.setResponseName(URLTree.class.getName());
      rrd.setSingleton(true);
      rrd.setServiceType(RequestResponseDescriptor.JGO2);
      return rrd;
   }
   
   /**
    * Constructs an <code>RequestResponseDescriptor</code> for resync
    * requests
    *
    * @return A populated <code>RequestResponseDescriptor</code>
    */
      public static RequestResponseDescriptor getResyncRRD()
   {
      // Same settings as getScreenRRD except the request class, and no response name is set.
      RequestResponseDescriptor rrd = new RequestResponseDescriptor();
      //screen responses
      rrd.setCacheable(false);
      rrd.setCmsDataModelClassName(GenericScreenData.class.getName());
      rrd.setDefaultHandler(GreenScreenHandler.class.getName());
      rrd.setPriority(1);
      rrd.setRequestName(CMSClientResyncRequest.class.getName());
      rrd.setSingleton(true);
      rrd.setServiceType(RequestResponseDescriptor.JGO2);
      return rrd;
   }


}
