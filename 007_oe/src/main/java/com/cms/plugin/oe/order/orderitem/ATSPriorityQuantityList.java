/*
 * Keeps date-tagged quantities in insertion order and writes them as an ATSPriorityQuantityList
 * element whose children are the entries themselves. Adding does not sort, so a caller that needs
 * date order calls resortATSPriorityQuantities after adding, which sorts by ascending date.
 * containsDate matches by the formatted date text rather than by exact time, and clone copies each
 * entry.
 */
package com.cms.plugin.oe.order.orderitem;

import com.cms.plugin.oe.handlers.order.DateUtility;
import com.cms.xml.xmliface.SaxRepresentable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;

public class ATSPriorityQuantityList implements SaxRepresentable , Cloneable
{

   private ArrayList<ATSPriorityQuantity> quantities;
   /**
    * Orders entries by Date.compareTo, earliest first; an entry with a null date makes the sort
    * throw NullPointerException.
    */
   private ATSPriorityQuantityComparator comparator = new ATSPriorityQuantityComparator();

   public ATSPriorityQuantityList()
   {
	   quantities = new ArrayList<ATSPriorityQuantity>();
   }

   public int getATSPriorityQuantityCount()
   {
      return quantities.size();
   }

   public ATSPriorityQuantity getATSPriorityQuantity( int i )
   {
      // Throws IndexOutOfBoundsException unless i is between 0 and count minus one.
      return quantities.get( i );
   }

   public void addATSPriorityQuantity( ATSPriorityQuantity quantity )
   {
      quantities.add( quantity );
   }

   public String getElementName()
   {
      return "ATSPriorityQuantityList";
   }

   public String getElementValue()
   {
      return null;
   }

   public SaxRepresentable[] getDetails()
   {
      // The array holds the list's own entry objects, not copies, in current list order; an empty
      // list gives an empty array.
      ATSPriorityQuantity[] members = new ATSPriorityQuantity[quantities.size()];

      int    i = 0;
      Iterator iterator = quantities.iterator();

      while( iterator.hasNext() )
      {
         members[i] = (ATSPriorityQuantity)iterator.next();
         i++;
      }

      return members;
   }
   
   public Object clone()
   {
      ATSPriorityQuantityList priorityQuantities = new ATSPriorityQuantityList();
      // Each entry is cloned, so the copies can be changed or removed without touching this list,
      // though each copy still shares its Date with the original entry.
      for( int i = 0 ; i < getATSPriorityQuantityCount() ; i++ )
         priorityQuantities.addATSPriorityQuantity( (ATSPriorityQuantity)( getATSPriorityQuantity( i ).clone() ) );

      return priorityQuantities;
   }

   public void removeATSPriorityQuantity( ATSPriorityQuantity quantity)
   {
      // ATSPriorityQuantity does not override equals, so only this exact object is removed, at
      // most its first occurrence; passing an equal-valued but different object removes nothing.
      quantities.remove( quantity );
   }
   
   public void resortATSPriorityQuantities()
   {
      // Collections.sort is stable, so entries with identical dates keep their relative order.
      Collections.sort( quantities , comparator );
   }

   public boolean containsDate( Date date )
   {
      for( int i = 0 ; i < quantities.size() ; i++ )
      {
         // Both dates are compared as DateUtility strings, so two dates that format alike count as
         // a match even if their milliseconds differ; an empty list returns false.
         String uiDate = DateUtility.getString( date );
         String quantityDate = DateUtility.getString( quantities.get( i ).getDate() );
         if( uiDate.equals( quantityDate ) )
            return true;
      }
      return false;
   }

   class ATSPriorityQuantityComparator implements Comparator<ATSPriorityQuantity>
   {
      public int compare( ATSPriorityQuantity ats1 , ATSPriorityQuantity ats2 )
      {
         return ats1.getDate().compareTo( ats2.getDate() );
      }
   }
}
