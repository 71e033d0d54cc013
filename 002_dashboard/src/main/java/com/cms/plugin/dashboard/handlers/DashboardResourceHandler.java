/*
 * Builds a DashboardResource from one resource element. The four code and name children are read
 * as plain text. A nested Batch child is handed to BatchHandler and becomes the resource's active
 * batch. Other children are parsed and stored but not used.
 */
package com.cms.plugin.dashboard.handlers;

import com.cms.plugin.dashboard.core.Batch;
import com.cms.plugin.dashboard.core.DashboardResource;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class DashboardResourceHandler implements XHandler {
  private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

  private BatchHandler batchHandler = new BatchHandler();

  public DashboardResourceHandler() {
  }

  public Object evaluate(Saxer saxer) {

    HashMap map = new HashMap();

    saxer.pop();

    while (saxer.peek() instanceof StartElement) {
      Object e = saxer.peek();
      String       tag = ((StartElement) e).getTag();
      Object       childValue;

      // Only the Batch tag gets a dedicated handler; all others, including the four codes, go
      // through the element-value handler.
      childValue = getHandlerForTag(tag).evaluate(saxer);

      //
      // If the child handler returned a KeyValue, only its value is stored.
      //
      if(childValue instanceof KeyValue) {
        KeyValue kv = (KeyValue) childValue;
        map.put(tag, kv.value);
      }
      else {
        map.put(tag, childValue);
      }
    }

    saxer.pop();

    // Absent codes or names are passed to the constructor as null.
    String resourceCode    = (String) map.get("ResourceCode");
    String resourceName    = (String) map.get("ResourceName");
    String departmentCode  = (String) map.get("DepartmentCode");
    String departmentName  = (String) map.get("DepartmentName");

    Batch batch;

    //
    // The batch can be omitted; use an empty one then.
    //
    if(map.get("Batch") == null) batch = new Batch();
    else                         batch = (Batch) map.get("Batch");

    DashboardResource dashboardResource = new DashboardResource(resourceCode, resourceName, departmentCode, departmentName);

    // The resource always gets a batch, possibly an empty one, so its active batch is never left
    // unset here.
    dashboardResource.setActiveBatch(batch);

    return dashboardResource;
  }


  private XHandler getHandlerForTag(String tag) {
    if(tag.equals("Batch"))      return batchHandler;

    return ELEMENT_VALUE_HANDLER;
  }


}
