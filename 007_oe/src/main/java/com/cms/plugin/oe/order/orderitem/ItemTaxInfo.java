/*
 * Holds an order item's tax group and rate codes and its PST and FST exemption flags, all as
 * strings that start empty. Each setter stores the new value and calls fireDataEdited only when
 * the value differs, by equals, from the current one. getDetails renders the four values as
 * children of a TaxInfo element for SAX output.
 */
package com.cms.plugin.oe.order.orderitem;

import com.cms.plugin.data.EditableData;
import com.cms.plugin.data.SimpleElement;
import com.cms.xml.xmliface.SaxRepresentable;

public class ItemTaxInfo extends EditableData implements SaxRepresentable, Cloneable
{
  private String taxGroupCode = "";
  private String taxRateCode = "";
  private String pstExempt = "";
  private String fstExempt = "";

  public ItemTaxInfo()
  {
  }

  public ItemTaxInfo(String taxGroupCode, String taxRateCode, String pstExempt, String fstExempt)
  {
    this.taxGroupCode = taxGroupCode;
    this.taxRateCode = taxRateCode;
    this.pstExempt = pstExempt;
    this.fstExempt = fstExempt;
  }

  public String getTaxGroupCode()
  {
    return taxGroupCode;
  }

  public String getTaxRateCode()
  {
    return taxRateCode;
  }

  public String getPstExempt()
  {
    return pstExempt;
  }

  public String getFstExempt()
  {
    return fstExempt;
  }

  /**
   * Writing the value already held, for example "A" over "A", fires no edit event, so only real
   * changes reach edit listeners.
   */
  public void setTaxGroupCode(String taxGroupCode)
  {
    if(!this.taxGroupCode.equals(taxGroupCode))
    {
      this.taxGroupCode = taxGroupCode;
      this.fireDataEdited();
    }
  }

  public void setTaxRateCode(String taxRateCode)
  {
    if(!this.taxRateCode.equals(taxRateCode))
    {
      this.taxRateCode = taxRateCode;
      this.fireDataEdited();
    }
  }

  public void setPstExempt(String pstExempt)
  {
    if(!this.pstExempt.equals(pstExempt))
    {
      this.pstExempt = pstExempt;
      this.fireDataEdited();
    }
  }

  public void setFstExempt(String fstExempt)
  {
    if(!this.fstExempt.equals(fstExempt))
    {
      this.fstExempt = fstExempt;
      this.fireDataEdited();
    }
  }

  public String getElementName()
  {
    return "TaxInfo";
  }

  public String getElementValue()
  {
    return null;
  }

  /**
   * The child element names are PSTExempt and FSTExempt in capitals, unlike the getter names. The
   * children appear in array order: group code, rate code, PST, then FST.
   */
  public SaxRepresentable[] getDetails()
  {
    SaxRepresentable[] saxReps = new SaxRepresentable[4];
    saxReps[0] = new SimpleElement("TaxGroupCode", getTaxGroupCode());
    saxReps[1] = new SimpleElement("TaxRateCode", getTaxRateCode());
    saxReps[2] = new SimpleElement("PSTExempt", getPstExempt());
    saxReps[3] = new SimpleElement("FSTExempt", getFstExempt());
    return saxReps;
  }

  /**
   * Passes the four fields to the constructor, which assigns them directly, so building the copy
   * never calls fireDataEdited.
   */
  public Object clone()
  {
    return new ItemTaxInfo(taxGroupCode, taxRateCode, pstExempt, fstExempt);
  }
}
