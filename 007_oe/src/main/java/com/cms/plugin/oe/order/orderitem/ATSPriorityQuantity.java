/*
 * Holds one date paired with a quantity and writes itself as an ATSPriorityQuantity element whose
 * Date and Quantity children carry the values and which has no text of its own; clone gives a new
 * object with the same values.
 */
package com.cms.plugin.oe.order.orderitem;

import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.oe.handlers.order.DateUtility;
import com.cms.xml.xmliface.SaxRepresentable;

import java.util.Date;

public class ATSPriorityQuantity implements SaxRepresentable , Cloneable
{
   private Date date;
   private double quantity;

   public ATSPriorityQuantity()
   {
      // The default date is the moment of construction and the default quantity is zero.
      date = new Date();
      quantity = 0.0;
   }
   
   public ATSPriorityQuantity( Date date , double quantity )
   {
      this.date     = date;
      this.quantity = quantity;
   }
   
   public Date getDate()
   {
      return date;
   }

   public void setDate( Date date )
   {
      this.date = date;
   }

   public double getQuantity()
   {
      return quantity;
   }

   public void setQuantity( double quantity )
   {
      this.quantity = quantity;
   }

   public String getElementName()
   {
      return "ATSPriorityQuantity";
   }

   public String getElementValue()
   {
      return null;
   }

   public SaxRepresentable[] getDetails()
   {
      SaxRepresentable[] members = new SaxRepresentable[2];

      members[0] = new SimpleElement( "Date" , DateUtility.getString( getDate() ) );
      // Double.toString always shows a decimal part, so a quantity of 5 is written as "5.0".
      members[1] = new SimpleElement( "Quantity" , Double.toString( getQuantity() ) );
      
      return members;
   }
   
   public Object clone()
   {
      ATSPriorityQuantity atsPriorityQuantity = new ATSPriorityQuantity();
      
      // The copy shares the same Date object as the original, so mutating that Date through one
      // object changes the other.
      atsPriorityQuantity.setDate( date );
      atsPriorityQuantity.setQuantity( quantity );
      
      return atsPriorityQuantity;
   }

}
