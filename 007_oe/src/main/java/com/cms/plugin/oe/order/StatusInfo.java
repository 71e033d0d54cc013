/*
 * Holds an order's status flags and codes as plain strings and serializes them as a StatusInfo
 * element of seven children. Three getters are named isInUse, isAutoPickListCreate and
 * isOrderFaxed, yet they return the stored string rather than a boolean, so a caller gets that
 * text back unchanged.
 */
package com.cms.plugin.oe.order;

import com.cms.plugin.data.SimpleElement;
import com.cms.xml.xmliface.SaxRepresentable;

public class StatusInfo
  implements SaxRepresentable
{
  /**
   * All seven fields start as empty strings, and the setters store any value without checking it.
   */
  private String orderStatus = "";
  private String inUse = "";
  private String workOrderPrintStatus = "";
  private String pickListPrintStatus = "";
  private String autoPickListCreate = "";
  private String orderFaxed = "";
  private String orderHoldStatusReasonCode = "";

  // Getters
  public String getOrderStatus()
  {
    return orderStatus;
  }

  /**
   * Returns the raw inUse string, which stays empty until setInUse is called.
   */
  public String isInUse()
  {
    return inUse;
  }

  public String getWorkOrderPrintStatus()
  {
    return workOrderPrintStatus;
  }

  public String getPickListPrintStatus()
  {
    return pickListPrintStatus;
  }

  public String isAutoPickListCreate()
  {
    return autoPickListCreate;
  }

  public String isOrderFaxed()
  {
    return orderFaxed;
  }

  public String getOrderHoldStatusReasonCode()
  {
    return orderHoldStatusReasonCode;
  }

  // Setters
  public void setOrderHoldStatusReasonCode(String reason)
  {
    orderHoldStatusReasonCode = reason;
  }

  public void setOrderStatus(String orderStatus)
  {
    this.orderStatus = orderStatus;
  }

  public void setInUse(String inUse)
  {
    this.inUse = inUse;
  }

  public void setWorkOrderPrintStatus(String workOrderPrintStatus)
  {
    this.workOrderPrintStatus = workOrderPrintStatus;
  }

  public void setPickListPrintStatus(String pickListPrintStatus)
  {
    this.pickListPrintStatus = pickListPrintStatus;
  }

  public void setAutoPickListCreate(String autoPickListCreate)
  {
    this.autoPickListCreate = autoPickListCreate;
  }

  public void setOrderFaxed(String orderFaxed)
  {
    this.orderFaxed = orderFaxed;
  }

  // SaxRepresentable
  public String getElementName()
  {
    return "StatusInfo";
  }

  public String getElementValue()
  {
    return null;
  }

  public SaxRepresentable[] getDetails()
  {
    // The child order does not follow the declaration order: the hold reason code comes fifth,
    // before AutoPickListCreate and OrderFaxed, and its element is named HoldStatusReasonCode
    // without the Order prefix.
    return new SaxRepresentable[] {
        new SimpleElement("OrderStatus", getOrderStatus()),
        new SimpleElement("InUse", isInUse()),
        new SimpleElement("WorkOrderPrintStatus", getWorkOrderPrintStatus()),
        new SimpleElement("PickListPrintStatus", getPickListPrintStatus()),
        new SimpleElement("HoldStatusReasonCode",
                          getOrderHoldStatusReasonCode()),
        new SimpleElement("AutoPickListCreate", isAutoPickListCreate()),
        new SimpleElement("OrderFaxed", isOrderFaxed()),
    };
  }
}
