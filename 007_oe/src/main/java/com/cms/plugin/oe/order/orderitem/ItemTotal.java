/*
 * Stores the money, weight and volume totals for one order item. Each value is kept exactly as
 * given, with no arithmetic between them, so the net total is not worked out here from the base,
 * discount, tax or freight amounts. getDetails turns the nine fields into children of an
 * ItemTotals element for SAX output, and clone copies all nine into a new instance.
 */
package com.cms.plugin.oe.order.orderitem;

import com.cms.plugin.data.SimpleElement;
import com.cms.xml.xmliface.SaxRepresentable;

public class ItemTotal implements SaxRepresentable, Cloneable
{
  private double baseTotal;
  private double totalDiscounts;
  private double totalTax;
  private double totalFreight;
  private double totalWeight;
  /**
   * Both unit codes start as empty strings rather than null, so getDetails passes "" for a unit
   * that was never set.
   */
  private String weightUnitOfMeasure = "";
  private double totalVolume;
  private String volumeUnitOfMeasure = "";
  private double itemNetTotal;

  public double getItemNetTotal()
  {
    return itemNetTotal;
  }

  public void setItemNetTotal(double itemNetTotal)
  {
    this.itemNetTotal = itemNetTotal;
  }

  public double getBaseTotal()
  {
    return baseTotal;
  }

  public void setBaseTotal(double baseTotal)
  {
    this.baseTotal = baseTotal;
  }

  public double getTotalDiscounts()
  {
    return totalDiscounts;
  }

  public void setTotalDiscounts(double totalDiscounts)
  {
    this.totalDiscounts = totalDiscounts;
  }

  public double getTotalTax()
  {
    return totalTax;
  }

  public void setTotalTax(double totalTax)
  {
    this.totalTax = totalTax;
  }

  public double getTotalFreight()
  {
    return totalFreight;
  }

  public void setTotalFreight(double totalFreight)
  {
    this.totalFreight = totalFreight;
  }

  public double getTotalWeight()
  {
    return totalWeight;
  }

  public void setTotalWeight(double totalWeight)
  {
    this.totalWeight = totalWeight;
  }

  public String getWeightUnitOfMeasure()
  {
    return weightUnitOfMeasure;
  }

  public void setWeightUnitOfMeasure(String weightUnitOfMeasure)
  {
    this.weightUnitOfMeasure = weightUnitOfMeasure;
  }

  public double getTotalVolume()
  {
    return totalVolume;
  }

  public void setTotalVolume(double totalVolume)
  {
    this.totalVolume = totalVolume;
  }

  public String getVolumeUnitOfMeasure()
  {
    return volumeUnitOfMeasure;
  }

  public void setVolumeUnitOfMeasure(String volumeUnitOfMeasure)
  {
    this.volumeUnitOfMeasure = volumeUnitOfMeasure;
  }

  public String getElementName()
  {
    return "ItemTotals";
  }

  public String getElementValue()
  {
    return null;
  }

  /**
   * Each double becomes text through string concatenation, which uses Double.toString. So 12.5
   * gives "12.5", 3 gives "3.0", and 10,000,000 or more switches to exponent form such as "1.0E7".
   */
  public SaxRepresentable[] getDetails()
  {
    // The array has exactly nine slots, one per field, so adding a field means enlarging this size
    // and filling a new index.
    SaxRepresentable[] saxReps = new SaxRepresentable[9];
    saxReps[0] = new SimpleElement("BaseTotal", "" + getBaseTotal());
    saxReps[1] = new SimpleElement("TotalDiscounts", "" + getTotalDiscounts());
    saxReps[2] = new SimpleElement("TotalTax", "" + getTotalTax());
    saxReps[3] = new SimpleElement("TotalFreight", "" + getTotalFreight());
    saxReps[4] = new SimpleElement("TotalWeight", "" + getTotalWeight());
    saxReps[5] = new SimpleElement("WeightUOMCode", getWeightUnitOfMeasure());
    saxReps[6] = new SimpleElement("TotalVolume", "" + getTotalVolume());
    saxReps[7] = new SimpleElement("VolumeUOMCode", getVolumeUnitOfMeasure());
    saxReps[8] = new SimpleElement("ItemNetTotal", "" + getItemNetTotal());
    return saxReps;
  }

  /**
   * Doubles copy by value and strings are immutable, so the copy shares nothing it could change
   * with this object.
   */
  public Object clone()
  {
    ItemTotal clonedTotal = new ItemTotal();
    clonedTotal.setBaseTotal(this.baseTotal);
    clonedTotal.setItemNetTotal(this.itemNetTotal);
    clonedTotal.setTotalDiscounts(this.totalDiscounts);
    clonedTotal.setTotalFreight(this.totalFreight);
    clonedTotal.setTotalTax(this.totalTax);
    clonedTotal.setTotalVolume(this.totalVolume);
    clonedTotal.setTotalWeight(this.totalWeight);
    clonedTotal.setVolumeUnitOfMeasure(this.volumeUnitOfMeasure);
    clonedTotal.setWeightUnitOfMeasure(this.weightUnitOfMeasure);
    return clonedTotal;
  }
}
