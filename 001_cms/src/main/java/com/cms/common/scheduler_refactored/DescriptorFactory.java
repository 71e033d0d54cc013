/*
 * Builds the RequestResponseDescriptor objects that describe each scheduler request: the request
 * and response names, the data model class and handler class (both passed by class name), and
 * fixed flags. Every builder creates a new descriptor that is not cacheable, not a singleton and
 * has priority 1. Most builders then choose request and response names by comparing the plugin
 * argument with the SelectorFactory constants. The template-details builder also records in a
 * static table which plugin owns its response name. getPlugin reads that table, so it can only
 * resolve a response name after the details descriptor has been built for that plugin.
 */
package com.cms.common.scheduler_refactored;

import com.cms.common.resource.BasicResourceList;
import com.cms.common.scheduler_refactored.handlers.DepartmentListHandler;
import com.cms.common.scheduler_refactored.handlers.WhiteBoardListHandler;
import com.cms.common.scheduler_refactored.handlers.WhiteBoardTemplateDetailsHandler;
import com.cms.common.scheduler_refactored.util.WhiteBoardTemplateSummaryList;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.plugin.data.newreq.RequestResponseDescriptor;

import java.util.Hashtable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DescriptorFactory {

  /**
   * Used only to report a plugin argument that matches none of the three SelectorFactory
   * constants.
   */
  private static Logger logger = LogManager.getLogger(DescriptorFactory.class);

  /**
   * Response name to plugin constant; static and shared by every caller for the life of the class.
   * Only getGetTemplateDetailsDescriptor writes to it and only getPlugin reads it; as a Hashtable
   * it rejects null keys and values.
   */
  private static Hashtable<String, String> responseToPlugin = new Hashtable<String, String>();

  /**
   * Takes no plugin argument: the same request and response names are used for every caller, with
   * a BasicResourceList model handled by DepartmentListHandler.
   */
  public static RequestResponseDescriptor getGetResourcesByDepartmentDescriptor() {
    RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
    descriptor.setCacheable(false);
    descriptor.setCmsDataModelClassName(BasicResourceList.class.getName());
    descriptor.setDefaultHandler(DepartmentListHandler.class.getName());
    descriptor.setPriority(1);
    descriptor.setRequestName("GetResourcesByDepartment");
    descriptor.setResponseName("SchedulerResponse_GetResources");
    descriptor.setSingleton(false);
    descriptor.setServiceType(RequestResponseDescriptor.DATA);
    return descriptor;
  }

  /**
   * 
   * @param plugin
   *          one of the constants defined in SelectorFactory
   */
  public static RequestResponseDescriptor getGetTemplateDetailsDescriptor(String plugin) {
    RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
    descriptor.setCacheable(false);
    descriptor.setSingleton(false);
    descriptor.setPriority(1);
    descriptor.setCmsDataModelClassName(BasicResourceList.class.getName());
    descriptor.setDefaultHandler(WhiteBoardTemplateDetailsHandler.class.getName());
    // A null plugin throws NullPointerException here, before any name is set.
    if (plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER)) {
      descriptor.setRequestName("RepetitiveGetWhiteboardDetails");
      descriptor.setResponseName("RepetitiveResponse_GetWhiteboardDetails");
      // The key is one of three fixed strings, so repeated calls for the same plugin only put the
      // same value again and the table never holds more than three entries.
      if (!responseToPlugin.contains("RepetitiveResponse_GetWhiteboardDetails")) {
        responseToPlugin.put("RepetitiveResponse_GetWhiteboardDetails", SelectorFactory.REPETITIVE_SCHEDULER);
      }
    } else if (plugin.equals(SelectorFactory.SCHEDULER)) {
      descriptor.setRequestName("GetWhiteboardDetails");
      descriptor.setResponseName("SchedulerResponse_GetWhiteboardDetails");
      if (!responseToPlugin.contains("SchedulerResponse_GetWhiteboardDetails")) {
        responseToPlugin.put("SchedulerResponse_GetWhiteboardDetails", SelectorFactory.SCHEDULER);
      }
    } else if (plugin.equals(SelectorFactory.DASHBOARD)) {
      descriptor.setRequestName("GetMonitorGroupDetails");
      descriptor.setResponseName("DashboardResponse_GetMonitorGroupDetails");
      if (!responseToPlugin.contains("DashboardResponse_GetMonitorGroupDetails")) {
        responseToPlugin.put("DashboardResponse_GetMonitorGroupDetails", SelectorFactory.DASHBOARD);
      }
    } else {
      // For an unknown plugin the descriptor is still returned, with the request and response
      // names never set; the caller gets no exception.
      logger.error("Descriptor can not be used with specified plugin: " + plugin);
    }
    return descriptor;
  }

  /**
   * Unlike the details builder, this one does not register its response name, so getPlugin returns
   * an empty string for list responses.
   */
  public static RequestResponseDescriptor getGetWhiteBoardTemplatesDescriptor(String plugin) {
    RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
    descriptor.setCacheable(false);
    descriptor.setSingleton(false);
    descriptor.setPriority(1);
    descriptor.setCmsDataModelClassName(WhiteBoardTemplateSummaryList.class.getName());
    descriptor.setDefaultHandler(WhiteBoardListHandler.class.getName());
    if (plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER)) {
      descriptor.setRequestName("RepetitiveGetWhiteboardList");
      descriptor.setResponseName("RepetitiveResponse_GetWhiteboardList");
    } else if (plugin.equals(SelectorFactory.SCHEDULER)) {
      descriptor.setRequestName("GetWhiteboardList");
      descriptor.setResponseName("SchedulerResponse_GetWhiteboardList");
    } else if (plugin.equals(SelectorFactory.DASHBOARD)) {
      descriptor.setRequestName("GetMonitorGroupList");
      descriptor.setResponseName("DashboardResponse_GetMonitorGroupList");
    } else {
      logger.error("Descriptor can not be used with specified plugin: " + plugin);
    }
    return descriptor;
  }

  /**
   * Uses the same data model class and handler as the list descriptor; only the request and
   * response names differ by plugin.
   */
  public static RequestResponseDescriptor getDeleteTemplateDescriptor(String plugin) {
    RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
    descriptor.setCacheable(false);
    descriptor.setSingleton(false);
    descriptor.setPriority(1);
    descriptor.setCmsDataModelClassName(WhiteBoardTemplateSummaryList.class.getName());
    descriptor.setDefaultHandler(WhiteBoardListHandler.class.getName());
    if (plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER)) {
      descriptor.setRequestName("RepetitiveDeleteWhiteboard");
      descriptor.setResponseName("RepetitiveResponse_DeleteWhiteboard");
    } else if (plugin.equals(SelectorFactory.SCHEDULER)) {
      descriptor.setRequestName("DeleteWhiteboard");
      descriptor.setResponseName("SchedulerResponse_DeleteWhiteboard");
    } else if (plugin.equals(SelectorFactory.DASHBOARD)) {
      descriptor.setRequestName("DeleteMonitorGroup");
      descriptor.setResponseName("DashboardResponse_DeleteMonitorGroup");
    } else {
      logger.error("Descriptor can not be used with specified plugin: " + plugin);
    }
    return descriptor;
  }

  /**
   * Same shape as the delete descriptor: the save reply is modelled as a
   * WhiteBoardTemplateSummaryList handled by WhiteBoardListHandler.
   */
  public static RequestResponseDescriptor getSaveWhiteBoardDescriptor(String plugin) {
    RequestResponseDescriptor descriptor = new RequestResponseDescriptor();
    descriptor.setCacheable(false);
    descriptor.setSingleton(false);
    descriptor.setPriority(1);
    descriptor.setCmsDataModelClassName(WhiteBoardTemplateSummaryList.class.getName());
    descriptor.setDefaultHandler(WhiteBoardListHandler.class.getName());
    if (plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER)) {
      descriptor.setRequestName("RepetitiveSaveWhiteboard");
      descriptor.setResponseName("RepetitiveResponse_SaveWhiteboard");
    } else if (plugin.equals(SelectorFactory.SCHEDULER)) {
      descriptor.setRequestName("SaveWhiteboard");
      descriptor.setResponseName("SchedulerResponse_SaveWhiteboard");
    } else if (plugin.equals(SelectorFactory.DASHBOARD)) {
      descriptor.setRequestName("SaveMonitorGroup");
      descriptor.setResponseName("DashboardResponse_SaveMonitorGroup");
    } else {
      logger.error("Descriptor can not be used with specified plugin: " + plugin);
    }
    return descriptor;
  }

  /**
   * Returns the registered plugin, or an empty string when the name was never registered. For
   * example, "SchedulerResponse_GetWhiteboardDetails" gives SelectorFactory.SCHEDULER once
   * getGetTemplateDetailsDescriptor(SCHEDULER) has run, and "" before that. A null responseName
   * makes the Hashtable lookup throw NullPointerException.
   */
  public static String getPlugin(String responseName) {
    String plugin = "";
    if (responseToPlugin.containsKey(responseName)) {
      plugin = responseToPlugin.get(responseName);
    }
    return plugin;
  }

}
