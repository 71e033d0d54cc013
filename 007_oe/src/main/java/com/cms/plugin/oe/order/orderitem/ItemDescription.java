/*
 * Holds one numbered line of item description text. It is not itself SaxRepresentable;
 * getSaxRepresentable returns an inner view that reads this object's current values when asked and
 * writes an ItemDescription element with LineNumber and Description children.
 */
package com.cms.plugin.oe.order.orderitem;

import com.cms.plugin.data.SimpleElement;
import com.cms.xml.xmliface.SaxRepresentable;

public class ItemDescription implements Cloneable
{
   private int    lineNumber;
   private String description;

   /**
    * Defaults are line number 0 and a null description.
    */
   public ItemDescription()
   {}
   
   public ItemDescription( int lineNum , String description )
   {
      lineNumber       = lineNum;
      this.description = description;
   }

   public int getLineNumber()
   {
      return lineNumber;
   }

   public String getDescription()
   {
      return description;
   }

   public void setLineNumber( int lineNumber )
   {
      this.lineNumber = lineNumber;
   }

   public void setDescription( String description )
   {
      this.description = description;
   }

   public SaxRepresentable getSaxRepresentable()
   {
      // A new view is made on each call, and being an inner class it reads the enclosing object
      // live, so setter changes made after this call still show up in what it writes.
      return new ItemDescription_SaxRepresentable();
   }

   public Object clone()
   {
      ItemDescription itemDescription = new ItemDescription();
      
      itemDescription.setLineNumber( lineNumber );
      itemDescription.setDescription( description );
      
      return itemDescription;
   }
   
   public class ItemDescription_SaxRepresentable implements SaxRepresentable
   {
      public String getElementName()
      {
         return "ItemDescription";
      }
   
      public String getElementValue()
      {
         return null;
      }
   
      public SaxRepresentable[] getDetails()
      {
         SaxRepresentable[] details = new SaxRepresentable[2];
         details[0] = new SimpleElement(  "LineNumber" , "" + getLineNumber() );
         details[1] = new SimpleElement(  "Description" , getDescription() );
         return details;
      }
   }

}
