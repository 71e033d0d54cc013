/*
 * Keeps an item's discounts in insertion order and writes them as an ItemDiscounts element whose
 * children are the discount objects themselves; clone copies each discount in turn.
 */
package com.cms.plugin.oe.order.orderitem;

import com.cms.xml.xmliface.SaxRepresentable;

import java.util.ArrayList;
import java.util.Iterator;

public class ItemDiscounts implements SaxRepresentable , Cloneable
{
   private ArrayList discounts;

   public ItemDiscounts()
   {
      discounts = new ArrayList();
   }

   public void clear()
   {
      discounts.clear();
   }

   public int getDiscountsCount()
   {
      return discounts.size();
   }

   public ItemDiscount getDiscount( int i )
   {
      // The cast assumes the list holds only ItemDiscount, which holds as long as entries are
      // added through addDiscount; an index outside 0 to count minus one throws
      // IndexOutOfBoundsException.
      return (ItemDiscount) discounts.get( i );
   }

   public void addDiscount( ItemDiscount Discount )
   {
      discounts.add( Discount );
   }

   public String getElementName()
   {
      return "ItemDiscounts";
   }

   public String getElementValue()
   {
      return null;
   }

   public SaxRepresentable[] getDetails()
   {
      // The array holds the list's own discount objects, not copies, and is empty when there are
      // no discounts.
      ItemDiscount[] members = new ItemDiscount[discounts.size()];

      int    i = 0;
      Iterator iterator = discounts.iterator();

      while( iterator.hasNext() )
      {
         members[i] = (ItemDiscount) iterator.next();
         i++;
      }

      return members;
   }
   
   public Object clone()
   {
      ItemDiscounts itemDiscounts = new ItemDiscounts();
      for( int i = 0 ; i < getDiscountsCount() ; i++ )
         itemDiscounts.addDiscount( (ItemDiscount)( getDiscount( i ).clone() ) );

      return itemDiscounts;
   }

}
