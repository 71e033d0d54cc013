/*
 * A discount applied to an order item, adding a sequence number and an extension amount to the
 * fields inherited from DiscountDetail. It writes itself as an ItemDiscount element with twelve
 * children in a fixed order, most taken from the inherited getters and the numbers turned into
 * text. clone rebuilds a new discount by passing each value through its setter.
 */
package com.cms.plugin.oe.order.orderitem;

import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.oe.model.DiscountDetail;
import com.cms.xml.xmliface.SaxRepresentable;

public class ItemDiscount extends DiscountDetail implements SaxRepresentable, Cloneable
{
   private int    discountSequence;
   private double extension;

   public int getDiscountSequence()
   {
      return discountSequence;
   }

   public double getExtension()
   {
      return extension;
   }

   public void setDiscountSequence( int discountSequence )
   {
      this.discountSequence = discountSequence;
   }

   public void setExtension( double extension )
   {
      this.extension = extension;
   }

   public String getElementName()
   {
      return "ItemDiscount";
   }

   public String getElementValue()
   {
      return null;
   }

   public SaxRepresentable[] getDetails()
   {
      SaxRepresentable[] members = new SaxRepresentable[12];

      // Concatenating with an empty string turns the number into text, so sequence 2 becomes "2".
      members[0]  = new SimpleElement( "DiscountSequence" , "" + getDiscountSequence() );
      members[1]  = new SimpleElement( "DiscountCode" , getDiscountCode() );
      members[2]  = new SimpleElement( "Description" , getDescription() );
      members[3]  = new SimpleElement( "DebitCredit" , getDebitCredit() );
      members[4]  = new SimpleElement( "BaseNet" , getBaseNet() );
      members[5]  = new SimpleElement( "DiscountPercentage" , "" + getDiscountPercentage() );
      members[6]  = new SimpleElement( "DiscountAmount" , "" + getDiscountAmount() );
      // The per-unit flag is written as "U" when true and as a single space when false, not as a
      // boolean.
      members[7]  = new SimpleElement( "Fixed" , isPerUnit() ? "U" : " " );
      // A double is written with its decimal part, so an extension of 12 appears as "12.0".
      members[8]  = new SimpleElement( "Extension" , "" + getExtension() );
      members[9]  = new SimpleElement( "UnitOfMeasure" , getUnitOfMeasure() );
      members[10] = new SimpleElement( "RateFlag" , getRateFlag() );
      // Integer.toString writes the plain count, so 2 rounding decimals becomes "2".
      members[11] = new SimpleElement( "NumberRoundingDecimals" , Integer.toString( getNumberOfRoundingDecimals() ) );

      return members;
   }

   public Object clone()
   {
      // Values are copied one at a time through setters instead of Object.clone, so the copy is a
      // separate ItemDiscount built with the default constructor.
      ItemDiscount discount = new ItemDiscount();

      discount.setDiscountSequence( discountSequence );
      discount.setDiscountCode( getDiscountCode() );
      discount.setDescription( getDescription() );
      discount.setDebitCredit( getDebitCredit() );
      discount.setBaseNet( getBaseNet() );
      discount.setDiscountPercentage( getDiscountPercentage() );
      discount.setDiscountAmount( getDiscountAmount() );
      discount.setPerUnit( isPerUnit() );
      discount.setExtension( extension );
      discount.setUnitOfMeasure( getUnitOfMeasure() );
      discount.setRateFlag( getRateFlag() );
      discount.setNumberOfRoundingDecimals( getNumberOfRoundingDecimals() );

      return discount;
   }

}
