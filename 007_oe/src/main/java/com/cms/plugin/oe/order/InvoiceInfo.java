/*
 * Bundles the last and reference invoice numbers with a reference date and serializes them as an
 * InvoiceInfo element of three children. The numbers become text through String.valueOf and the
 * date through DateUtility.
 */
package com.cms.plugin.oe.order;

import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.oe.handlers.order.DateUtility;
import com.cms.xml.xmliface.SaxRepresentable;

import java.util.Date;

public class InvoiceInfo
  implements SaxRepresentable
{
  /**
   * Both invoice numbers default to -1, which getDetails writes out as the text -1 when no number
   * was set.
   */
  private int lastInvoice = -1;
  private int referenceInvoice = -1;
  /**
   * Defaults to the moment the instance is created; the constructor and setter store the given
   * Date reference itself, so later changes to that object show through.
   */
  private java.util.Date referenceDate = new java.util.Date();

  public InvoiceInfo()
  {
  }

  public InvoiceInfo(int lastInvoice, int referenceInvoice, Date referenceDate)
  {
    this.lastInvoice = lastInvoice;
    this.referenceInvoice = referenceInvoice;
    this.referenceDate = referenceDate;
  }

  public int getLastInvoice()
  {
    return lastInvoice;
  }

  public int getReferenceInvoice()
  {
    return referenceInvoice;
  }

  public Date getReferenceDate()
  {
    return referenceDate;
  }

  public void setLastInvoice(int lastInvoice)
  {
    this.lastInvoice = lastInvoice;
  }

  public void setReferenceInvoice(int referenceInvoice)
  {
    this.referenceInvoice = referenceInvoice;
  }

  public void setReferenceDate(Date referenceDate)
  {
    this.referenceDate = referenceDate;
  }

  public String getElementName()
  {
    return "InvoiceInfo";
  }

  public String getElementValue()
  {
    return null;
  }

  public SaxRepresentable[] getDetails()
  {
    return new SaxRepresentable[] {
        new SimpleElement("LastInvoiceNumber", String.valueOf(getLastInvoice())),
        new SimpleElement("ReferenceInvoice", String.valueOf(getReferenceInvoice())),
        new SimpleElement("ReferenceDate",
                          DateUtility.getString(getReferenceDate()))
    };
  }
}
