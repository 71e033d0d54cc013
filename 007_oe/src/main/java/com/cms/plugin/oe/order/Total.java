/*
 * Holds an order's money totals plus its weight and volume totals as doubles, all starting at
 * zero, and serializes them as an OrderTotals element of eight children. Each value is stored
 * exactly as set. No total is derived from the others here, so orderTotal and orderBalance change
 * only through their own setters.
 */
package com.cms.plugin.oe.order;

import com.cms.plugin.data.SimpleElement;
import com.cms.xml.xmliface.SaxRepresentable;

public class Total
  implements SaxRepresentable
{
  private double netTotal = 0;
  private double discountTotal = 0;
  private double taxTotal = 0;
  private double freightTotal = 0;
  private double orderBalance = 0;
  private double weightTotal = 0;
  private double volumeTotal = 0;

  /**
   * orderTotal is serialized last, after WeightTotal and VolumeTotal, even though its accessors
   * are grouped separately below getDetails.
   */
  private double orderTotal = 0;

  public double getNetTotal()
  {
    return netTotal;
  }

  public void setNetTotal(double netTotal)
  {
    this.netTotal = netTotal;
  }

  public double getDiscountTotal()
  {
    return discountTotal;
  }

  public void setDiscountTotal(double discountTotal)
  {
    this.discountTotal = discountTotal;
  }

  public double getTaxTotal()
  {
    return taxTotal;
  }

  public void setTaxTotal(double taxTotal)
  {
    this.taxTotal = taxTotal;
  }

  public double getFreightTotal()
  {
    return freightTotal;
  }

  public void setFreightTotal(double freightTotal)
  {
    this.freightTotal = freightTotal;
  }

  public double getOrderBalance()
  {
    return orderBalance;
  }

  public void setOrderBalance(double orderBalance)
  {
    this.orderBalance = orderBalance;
  }

  // SaxRepresentable
  public String getElementName()
  {
    return "OrderTotals";
  }

  public String getElementValue()
  {
    return null;
  }

  public SaxRepresentable[] getDetails()
  {
    // Joining a double to an empty string uses Double.toString, so 0 becomes 0.0 and 12.5 stays
    // 12.5. Values from ten million up switch to exponent form, so ten million is written as
    // 1.0E7.
    return new SaxRepresentable[] {
            new SimpleElement("NetTotal", "" + getNetTotal()),
            new SimpleElement("DiscountTotal", "" + getDiscountTotal()),
            new SimpleElement("TaxTotal", "" + getTaxTotal()),
            new SimpleElement("FreightTotal", "" + getFreightTotal()),
            new SimpleElement("OrderBalance", "" + getOrderBalance()),
            new SimpleElement("WeightTotal", "" + getWeightTotal()),
            new SimpleElement("VolumeTotal", "" + getVolumeTotal()),
            new SimpleElement("OrderTotal", "" + getOrderTotal())
    };
  }

  public double getOrderTotal()
  {
    return orderTotal;
  }

  public void setOrderTotal(double orderTotal)
  {
    this.orderTotal = orderTotal;
  }

  public double getVolumeTotal()
  {

    return volumeTotal;
  }

  public void setVolumeTotal(double volumeTotal)
  {
    this.volumeTotal = volumeTotal;
  }

  public double getWeightTotal()
  {
    return weightTotal;
  }

  public void setWeightTotal(double weightTotal)
  {
    this.weightTotal = weightTotal;
  }
}
