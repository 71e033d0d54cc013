/*
 * A requisition record tied to an order item, holding order, item and requisition numbers, two
 * dates, and vendor, job, project, department, purchase order, release, buyer and plant details as
 * plain fields with getters and setters. It extends CmsDataModel, supplying an empty clearData and
 * a fixed data count of one. Its clone builds a separate copy field by field, giving the copy its
 * own Date objects.
 */
package com.cms.plugin.oe.order.orderitem;

import com.cms.common.data.CmsDataModel;

import java.util.Date;

public class ItemRequisitionDetail extends CmsDataModel implements Cloneable
{
  /**
   * The numeric keys start at 0, and every String and Date field starts at null until its setter
   * runs; nothing here checks or trims the values it stores.
   */
  private int orderNumber;
  private int itemNumber;
  private int requisitionNumber;
  /**
   * Dates are mutable, and the getters return the stored instance itself, so a caller that changes
   * a returned date also changes this record.
   */
  private Date requisitionDate;
  private String partNumber;
  private Date requiredDate;
  private String requisitioner;
  /**
   * This flag is read through isApproved and written through setApproved, which takes a parameter
   * named approved.
   */
  private boolean isApproved;
  private String vendorNumber;
  private String vendorName;
  private String vendorPartNumber;
  private String jobNumber;
  private String jobSequenceNumber;
  private String projectNumber;
  private String departmentNumber;
  private String requisitionStatus;
  private String poNumber;
  private String poLineNumber;
  private String releaseNumber;
  private String buyer;
  private String plantCode;

  /**
   * The body is empty, so a clear request made through CmsDataModel leaves every field holding its
   * current value.
   */
  public void clearData()
  {
  }

  /**
   * Returns 1 no matter which fields have been set.
   */
  public int getDataCount()
  {
    return 1;
  }

  public int getOrderNumber()
  {
    return orderNumber;
  }

  public void setOrderNumber(int orderNumber)
  {
    this.orderNumber = orderNumber;
  }

  public int getItemNumber()
  {
    return itemNumber;
  }

  public void setItemNumber(int itemNumber)
  {
    this.itemNumber = itemNumber;
  }

  public int getRequisitionNumber()
  {
    return requisitionNumber;
  }

  public void setRequisitionNumber(int requisitionNumber)
  {
    this.requisitionNumber = requisitionNumber;
  }

  public Date getRequisitionDate()
  {
    return requisitionDate;
  }

  public void setRequisitionDate(Date requisitionDate)
  {
    this.requisitionDate = requisitionDate;
  }

  public String getPartNumber()
  {
    return partNumber;
  }

  public void setPartNumber(String partNumber)
  {
    this.partNumber = partNumber;
  }

  public Date getRequiredDate()
  {
    return requiredDate;
  }

  public void setRequiredDate(Date requiredDate)
  {
    this.requiredDate = requiredDate;
  }

  public String getRequisitioner()
  {
    return requisitioner;
  }

  public void setRequisitioner(String requisitioner)
  {
    this.requisitioner = requisitioner;
  }

  public boolean isApproved()
  {
    return isApproved;
  }

  public void setApproved(boolean approved)
  {
    isApproved = approved;
  }

  public String getVendorNumber()
  {
    return vendorNumber;
  }

  public void setVendorNumber(String vendorNumber)
  {
    this.vendorNumber = vendorNumber;
  }

  public String getVendorName()
  {
    return vendorName;
  }

  public void setVendorName(String vendorName)
  {
    this.vendorName = vendorName;
  }

  public String getVendorPartNumber()
  {
    return vendorPartNumber;
  }

  public void setVendorPartNumber(String vendorPartNumber)
  {
    this.vendorPartNumber = vendorPartNumber;
  }

  public String getJobNumber()
  {
    return jobNumber;
  }

  public void setJobNumber(String jobNumber)
  {
    this.jobNumber = jobNumber;
  }

  public String getJobSequenceNumber()
  {
    return jobSequenceNumber;
  }

  public void setJobSequenceNumber(String jobSequenceNumber)
  {
    this.jobSequenceNumber = jobSequenceNumber;
  }

  public String getProjectNumber()
  {
    return projectNumber;
  }

  public void setProjectNumber(String projectNumber)
  {
    this.projectNumber = projectNumber;
  }

  public String getDepartmentNumber()
  {
    return departmentNumber;
  }

  public void setDepartmentNumber(String departmentNumber)
  {
    this.departmentNumber = departmentNumber;
  }

  public String getRequisitionStatus()
  {
    return requisitionStatus;
  }

  public void setRequisitionStatus(String requisitionStatus)
  {
    this.requisitionStatus = requisitionStatus;
  }

  public String getPoNumber()
  {
    return poNumber;
  }

  public void setPoNumber(String poNumber)
  {
    this.poNumber = poNumber;
  }

  public String getPoLineNumber()
  {
    return poLineNumber;
  }

  public void setPoLineNumber(String poLineNumber)
  {
    this.poLineNumber = poLineNumber;
  }

  public String getReleaseNumber()
  {
    return releaseNumber;
  }

  public void setReleaseNumber(String releaseNumber)
  {
    this.releaseNumber = releaseNumber;
  }

  public String getBuyer()
  {
    return buyer;
  }

  public void setBuyer(String buyer)
  {
    this.buyer = buyer;
  }

  public String getPlantCode()
  {
    return plantCode;
  }

  public void setPlantCode(String plantCode)
  {
    this.plantCode = plantCode;
  }

  /**
   * Copies each field into a new instance through its setter. Numbers and strings carry over as
   * they are, while both dates are cloned, so changing a date on the copy leaves this record
   * untouched.
   */
  public Object clone()
  {
    ItemRequisitionDetail clonedDetail = new ItemRequisitionDetail();
    clonedDetail.setApproved(this.isApproved);
    clonedDetail.setBuyer(this.buyer);
    clonedDetail.setDepartmentNumber(this.departmentNumber);
    clonedDetail.setItemNumber(this.itemNumber);
    clonedDetail.setJobNumber(this.jobNumber);
    clonedDetail.setJobSequenceNumber(this.jobSequenceNumber);
    clonedDetail.setOrderNumber(this.orderNumber);
    clonedDetail.setPartNumber(this.partNumber);
    clonedDetail.setPlantCode(this.plantCode);
    clonedDetail.setPoLineNumber(this.poLineNumber);
    clonedDetail.setPoNumber(this.poNumber);
    clonedDetail.setProjectNumber(this.projectNumber);
    clonedDetail.setReleaseNumber(this.releaseNumber);
    // Both requiredDate and requisitionDate must be set before clone is called, because each one
    // is dereferenced to call Date.clone().
    clonedDetail.setRequiredDate((Date)this.requiredDate.clone());
    clonedDetail.setRequisitionDate((Date)this.requisitionDate.clone());
    clonedDetail.setRequisitioner(this.requisitioner);
    clonedDetail.setRequisitionNumber(this.requisitionNumber);
    clonedDetail.setRequisitionStatus(this.requisitionStatus);
    clonedDetail.setVendorName(this.vendorName);
    clonedDetail.setVendorNumber(this.vendorNumber);
    clonedDetail.setVendorPartNumber(this.vendorPartNumber);
    return clonedDetail;
  }
}
