/*
 * Holds an order item's freight details, namely carrier and service codes, weight and volume with
 * their units, service table, freight amount and tax fields, and writes them as a FreightInfo
 * element with eleven children. It extends EditableData, and every setter calls the inherited
 * fireDataEdited only when the stored value actually changes. String setters compare with equals
 * on the current value, so the fields must not be null when a setter runs; the constructor
 * therefore starts them all as empty strings. Numeric setters compare with !=. clone copies every
 * field into a fresh object through the same setters.
 */
package com.cms.plugin.oe.order.orderitem;

import com.cms.plugin.data.EditableData;
import com.cms.plugin.data.SimpleElement;
import com.cms.xml.xmliface.SaxRepresentable;

public class ItemFreight extends EditableData implements SaxRepresentable, Cloneable
{
   private String carrierCode;
   private String serviceCode;
   private double shippingWeight;
   private String weightUnitOfMeasure;
   private double shippingVolume;
   private String volumeUnitOfMeasure;
   private String serviceTable;
   private double freightAmount;
   private String taxGroup;
   private String taxRate;
   private double freightTax;

   public ItemFreight()
   {
      // Strings start empty rather than null because each string setter calls equals on the stored
      // value; the double fields keep Java's default of 0.0.
      carrierCode         = "";
      serviceCode         = "";
      weightUnitOfMeasure = "";
      volumeUnitOfMeasure = "";
      serviceTable        = "";
      taxGroup            = "";
      taxRate             = "";
   }

   public String getCarrierCode()
   {
      return carrierCode;
   }

   public void setCarrierCode( String carrierCode )
   {
      // Passing null stores it and fires an edit because "".equals(null) is false, but the next
      // call to this setter then throws NullPointerException on the stored null.
      if( !this.carrierCode.equals( carrierCode ) )
      {
         this.carrierCode = carrierCode;
         // The field is set before fireDataEdited, so anything that reads getCarrierCode during
         // that notification sees the new value.
         fireDataEdited();
      }
   }

   public String getServiceCode()
   {
      return serviceCode;
   }

   public void setServiceCode( String serviceCode )
   {
      if( !this.serviceCode.equals( serviceCode ) )
      {
         this.serviceCode = serviceCode;
         fireDataEdited();
      }
   }

   public double getShippingWeight()
   {
      return shippingWeight;
   }

   public void setShippingWeight( double shippingWeight )
   {
      // Doubles compare with !=, so NaN fires on every call since NaN never equals itself, while
      // 0.0 and -0.0 compare equal and fire nothing.
      if( this.shippingWeight != shippingWeight )
      {
         this.shippingWeight = shippingWeight;
         fireDataEdited();
      }
   }

   public String getWeightUnitOfMeasure()
   {
      return weightUnitOfMeasure;
   }

   public void setWeightUnitOfMeasure( String weightUnitOfMeasure )
   {
      if( !this.weightUnitOfMeasure.equals( weightUnitOfMeasure ) )
      {
         this.weightUnitOfMeasure = weightUnitOfMeasure;
         fireDataEdited();
      }
   }

   public double getShippingVolume()
   {
      return shippingVolume;
   }

   public void setShippingVolume( double shippingVolume )
   {
      if( this.shippingVolume != shippingVolume )
      {
         this.shippingVolume = shippingVolume;
         fireDataEdited();
      }
   }

   public String getVolumeUnitOfMeasure()
   {
      return volumeUnitOfMeasure;
   }

   public void setVolumeUnitOfMeasure( String volumeUnitOfMeasure )
   {
      if( !this.volumeUnitOfMeasure.equals( volumeUnitOfMeasure ) )
      {
         this.volumeUnitOfMeasure = volumeUnitOfMeasure;
         fireDataEdited();
      }
   }

   public String getServiceTable()
   {
      return serviceTable;
   }

   public void setServiceTable( String serviceTable )
   {
      if( !this.serviceTable.equals( serviceTable ) )
      {
         this.serviceTable = serviceTable;
         fireDataEdited();
      }
   }

   public double getFreightAmount()
   {
      return freightAmount;
   }

   public void setFreightAmount( double freightAmount )
   {
      // Setting the amount to the value already stored, for example 25.0 over 25.0, leaves it
      // unchanged and raises no edit.
      if( this.freightAmount != freightAmount )
      {
         this.freightAmount = freightAmount;
         fireDataEdited();
      }
   }

   public String getTaxGroup()
   {
      return taxGroup;
   }

   public void setTaxGroup( String taxGroup )
   {
      if( !this.taxGroup.equals( taxGroup ) )
      {
         this.taxGroup = taxGroup;
         fireDataEdited();
      }
   }

   public String getTaxRate()
   {
      return taxRate;
   }

   public void setTaxRate( String taxRate )
   {
      if( !this.taxRate.equals( taxRate ) )
      {
         this.taxRate = taxRate;
         fireDataEdited();
      }
   }

   public double getFreightTax()
   {
      return freightTax;
   }

   public void setFreightTax( double freightTax )
   {
      if( this.freightTax != freightTax )
      {
         this.freightTax = freightTax;
         fireDataEdited();
      }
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
      // Element names differ from the getter names in places; the weight and volume units are
      // written as WeightUOMCode and VolumeUOMCode.
      SaxRepresentable[] members = new SaxRepresentable[11];

      members[0]  = new SimpleElement( "CarrierCode" , getCarrierCode() );
      members[1]  = new SimpleElement( "ServiceCode" , getServiceCode() );
      // Concatenating with an empty string turns the double into text, so the default weight is
      // written as "0.0" and 12.5 as "12.5".
      members[2]  = new SimpleElement( "ShippingWeight" , "" + getShippingWeight() );
      members[3]  = new SimpleElement( "WeightUOMCode" , getWeightUnitOfMeasure() );
      members[4]  = new SimpleElement( "ShippingVolume" , "" + getShippingVolume() );
      members[5]  = new SimpleElement( "VolumeUOMCode" , getVolumeUnitOfMeasure() );
      members[6]  = new SimpleElement( "ServiceTable" , getServiceTable() );
      members[7]  = new SimpleElement( "FreightAmount" , "" + getFreightAmount() );
      members[8]  = new SimpleElement( "TaxGroup" , getTaxGroup() );
      members[9]  = new SimpleElement( "TaxRate" , getTaxRate() );
      members[10] = new SimpleElement( "FreightTax" , "" + getFreightTax() );

      return members;
   }
   
   public Object clone()
   {
      // The fresh object has empty strings and zeros, so while copying only the values that differ
      // from those defaults fire fireDataEdited on the copy.
      ItemFreight itemFreight = new ItemFreight();
      
      itemFreight.setCarrierCode( carrierCode );
      itemFreight.setFreightAmount( freightAmount );
      itemFreight.setFreightTax( freightTax );
      itemFreight.setServiceCode( serviceCode );
      itemFreight.setServiceTable( serviceTable );
      itemFreight.setShippingVolume( shippingVolume );
      itemFreight.setShippingWeight( shippingWeight );
      itemFreight.setTaxGroup( taxGroup );
      itemFreight.setTaxRate( taxRate );
      itemFreight.setVolumeUnitOfMeasure( volumeUnitOfMeasure );
      // Every field of this object is passed over here; strings are immutable, so sharing them
      // with the copy is harmless.
      itemFreight.setWeightUnitOfMeasure( weightUnitOfMeasure );
      
      return itemFreight;
   }
}
