/*
 * Holds one global quantity for an order discount and exposes it as a DiscountInfo element with a
 * single GlobalQuantity child, for serialization through the SaxRepresentable interface.
 */
package com.cms.plugin.oe.order;

import com.cms.plugin.data.SimpleElement;
import com.cms.xml.xmliface.SaxRepresentable;

public class DiscountInfo
  implements SaxRepresentable
{
  private double globalQuantity = 0;

  public DiscountInfo()
  {
  }

  public DiscountInfo(double globalQuantity)
  {
    this.globalQuantity = globalQuantity;
  }

  public double getGlobalQuantity()
  {
    return globalQuantity;
  }

  public void setGlobalQuantity(double globalQuantity)
  {
    this.globalQuantity = globalQuantity;
  }

  public String getElementName()
  {
    return "DiscountInfo";
  }

  public String getElementValue()
  {
    return null;
  }

  public SaxRepresentable[] getDetails()
  {
    // String.valueOf on a double always gives a decimal form, so a quantity of 5 is written as
    // 5.0.
    return new SaxRepresentable[] {
        new SimpleElement("GlobalQuantity", String.valueOf(getGlobalQuantity()))
    };
  }
}
