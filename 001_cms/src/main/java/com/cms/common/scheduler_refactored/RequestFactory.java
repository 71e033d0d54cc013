/*
 * Builds Request objects by pairing a descriptor from DescriptorFactory with the caller's data
 * model wrapper, then adding named option elements that carry the request parameters. The plugin
 * string is passed straight to DescriptorFactory, so it decides the request and response names and
 * logs any unknown plugin.
 */
package com.cms.common.scheduler_refactored;

import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.resource.BasicResourceList;
import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.data.newreq.Request;
import com.cms.xml.xmliface.ComplexElement;
import com.cms.xml.xmliface.SaxRepresentable;

public class RequestFactory {

  public static Request getGetResourcesRequest(CmsDataModelWrapper wrapper, boolean repetitive) {
    Request request = new Request(DescriptorFactory.getGetResourcesByDepartmentDescriptor(), wrapper);
    // The boolean is sent as the text "Y" or "N" in the Repetitive option.
    request.addOption(new SimpleElement("Repetitive", repetitive ? "Y" : "N"));
    return request;
  }

  /**
   * 
   * @param plugin
   *          must be one of the constants defined in SelectorFactory
   */
  public static Request getGetTemplateDetails(String plugin, CmsDataModelWrapper wrapper, String whiteBoardName) {
    // Building this descriptor also registers its response name, which lets
    // DescriptorFactory.getPlugin resolve the reply later.
    Request request = new Request(DescriptorFactory.getGetTemplateDetailsDescriptor(plugin), wrapper);
    request.addOption(new SimpleElement("WhiteboardName", whiteBoardName));
    return request;
  }

  public static Request getGetTemplatesRequest(String plugin, CmsDataModelWrapper wrapper) {
    return new Request(DescriptorFactory.getGetWhiteBoardTemplatesDescriptor(plugin), wrapper);
  }

  public static Request getDeleteTemplateRequest(String plugin, CmsDataModelWrapper wrapper, String whiteboardName) {
    Request request = new Request(DescriptorFactory.getDeleteTemplateDescriptor(plugin), wrapper);
    request.addOption(new SimpleElement("WhiteboardName", whiteboardName));
    return request;
  }

  public static Request getSaveWhiteBoardRequest(String plugin, CmsDataModelWrapper wrapper, String whiteBoardName,
      String whiteBoardDescription, BasicResourceList resourceList) {
    Request request = new Request(DescriptorFactory.getSaveWhiteBoardDescriptor(plugin), wrapper);
    request.addOption(new SimpleElement("WhiteboardName", whiteBoardName));
    request.addOption(new SimpleElement("Description", whiteBoardDescription));
    // Holds one details element per resource, taken in list order from index 0 to
    // getDataCount()-1. An empty list still sends a Resources element, with no children.
    SaxRepresentable[] resourceDefs = new SaxRepresentable[resourceList.getDataCount()];
    for (int i = 0; i < resourceDefs.length; i++) {
      resourceDefs[i] = resourceList.getBasicResource(i).getDetails();
    }
    request.addOption(new ComplexElement("Resources", resourceDefs));
    return request;
  }

}
