/*
 * Carries the freight details of an order as six text codes and serializes them as a FreightInfo
 * element whose children come in a fixed order. Callers fill the fields through setters, and
 * getDetails reads them back through the getters on every call, so its result reflects the values
 * at that moment.
 */
package com.cms.plugin.oe.order;

import com.cms.plugin.data.SimpleElement;
import com.cms.xml.xmliface.SaxRepresentable;

public class FreightInfo
  implements SaxRepresentable
{
  /**
   * Every field starts as an empty string, so a FreightInfo that was never filled still yields six
   * children, each built with an empty value.
   */
  private String carrierCode = "";
  private String serviceCode = "";
  private String prepaidCollect = "";
  private String fobCode = "";
  private String weightUnitOfMeasure = "";
  private String volumeUnitOfMeasure = "";

  public FreightInfo()
  {
  }

  public String getCarrierCode()
  {
    return carrierCode;
  }

  public String getServiceCode()
  {
    return serviceCode;
  }

  public String getPrepaidCollect()
  {
    return prepaidCollect;
  }

  public String getFobCode()
  {
    return fobCode;
  }

  public String getWeightUnitOfMeasure()
  {
    return weightUnitOfMeasure;
  }

  public String getVolumeUnitOfMeasure()
  {
    return volumeUnitOfMeasure;
  }

  public void setCarrierCode(String carrierCode)
  {
    this.carrierCode = carrierCode;
  }

  public void setServiceCode(String serviceCode)
  {
    this.serviceCode = serviceCode;
  }

  public void setPrepaidCollect(String prepaidCollect)
  {
    this.prepaidCollect = prepaidCollect;
  }

  public void setFobCode(String FOBCode)
  {
    this.fobCode = FOBCode;
  }

  public void setWeightUnitOfMeasure(String weightUnitOfMeasure)
  {
    this.weightUnitOfMeasure = weightUnitOfMeasure;
  }

  public void setVolumeUnitOfMeasure(String volumeUnitOfMeasure)
  {
    this.volumeUnitOfMeasure = volumeUnitOfMeasure;
  }

  public String getElementName()
  {
    return "FreightInfo";
  }

  public String getElementValue()
  {
    return null;
  }

  public SaxRepresentable[] getDetails()
  {
    // Child names are shorter than the field names: the two units of measure become WeightUOM and
    // VolumeUOM and the FOB code becomes FOBCode, and the trailing comma adds no seventh entry.
    return new SaxRepresentable[] {
      new SimpleElement("CarrierCode", getCarrierCode()),
      new SimpleElement("ServiceCode", getServiceCode()),
      new SimpleElement("PrepaidCollect", getPrepaidCollect()),
      new SimpleElement("FOBCode", getFobCode()),
      new SimpleElement("WeightUOM", getWeightUnitOfMeasure()),
      new SimpleElement("VolumeUOM", getVolumeUnitOfMeasure()),
    };

  }
}
