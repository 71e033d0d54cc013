/*
 * Holds six update flags for order processing, each a string that starts as N, and serializes them
 * through an inner view class instead of implementing SaxRepresentable itself. getSaxRepresentable
 * builds a new view on each call. The view has no state of its own and reads the outer object's
 * fields when its getDetails runs, so a flag set after the view was built still appears in its
 * output.
 */
package com.cms.plugin.oe.order;

import com.cms.plugin.data.SimpleElement;
import com.cms.xml.xmliface.SaxRepresentable;

public class ProcessingOptions
{
  /**
   * Every flag starts as N, and the setters store any string they are given, including null,
   * without checking it.
   */
  private String updateItemStockLocation = "N";
  private String updateItemSalesman = "N";
  private String updateItemCommission = "N";
  private String updateItemTaxCodes = "N";
  private String updateItemPromiseDate = "N";
  private String updateItemCancelDate = "N";

  public ProcessingOptions()
  {
  }

  public String getUpdateItemStockLocation()
  {
    return updateItemStockLocation;
  }

  public void setUpdateItemStockLocation(String updateItemStockLocation)
  {
    this.updateItemStockLocation = updateItemStockLocation;
  }

  public String getUpdateItemSalesman()
  {
    return updateItemSalesman;
  }

  public void setUpdateItemSalesman(String updateItemSalesman)
  {
    this.updateItemSalesman = updateItemSalesman;
  }

  public String getUpdateItemCommission()
  {
    return updateItemCommission;
  }

  public void setUpdateItemCommission(String updateItemCommission)
  {
    this.updateItemCommission = updateItemCommission;
  }

  public String getUpdateItemPromiseDate()
  {
    return updateItemPromiseDate;
  }

  public void setUpdateItemPromiseDate(String updateItemPromiseDate)
  {
    this.updateItemPromiseDate = updateItemPromiseDate;
  }

  public String getUpdateItemCancelDate()
  {
    return updateItemCancelDate;
  }

  public void setUpdateItemCancelDate(String updateItemCancelDate)
  {
    this.updateItemCancelDate = updateItemCancelDate;
  }

  public String getUpdateItemTaxCodes()
  {
    return updateItemTaxCodes;
  }

  public void setUpdateItemTaxCodes(String updateItemTaxCodes)
  {
    this.updateItemTaxCodes = updateItemTaxCodes;
  }

  public ProcessingOptions_SaxRepresentable getSaxRepresentable()
  {
    return new ProcessingOptions_SaxRepresentable();
  }

  /**
   * As a non-static inner class, each instance is tied to the ProcessingOptions that created it
   * and can only be made through one.
   */
  public class ProcessingOptions_SaxRepresentable
    implements SaxRepresentable
  {
    public ProcessingOptions_SaxRepresentable()
    {
    }

    public String getElementName()
    {
      return "ProcessingOptions";
    }

    public String getElementValue()
    {
      return null;
    }

    public SaxRepresentable[] getDetails()
    {
      // Element names are abbreviated unevenly: the first two use UpdItem and the rest UpdItm, and
      // the tax codes flag comes last here though its field is declared fourth.
      return new SaxRepresentable[] {
          new SimpleElement("UpdItemStockLocation",
                            ProcessingOptions.this.updateItemStockLocation),
          new SimpleElement("UpdItemSalesman",
                            ProcessingOptions.this.updateItemSalesman),
          new SimpleElement("UpdItmCommission",
                            ProcessingOptions.this.updateItemCommission),
          new SimpleElement("UpdItmPromiseDate",
                            ProcessingOptions.this.updateItemPromiseDate),
          new SimpleElement("UpdItmCancelDate",
                            ProcessingOptions.this.updateItemCancelDate),
          new SimpleElement("UpdItmTaxCodes",
                            ProcessingOptions.this.updateItemTaxCodes),
      };
    }
  }
}
