/*
 * Holds an item's description as numbered lines and writes them as an ItemDescriptions element
 * whose children are each line's view. setDescriptiveText replaces all lines by cutting a text
 * into pieces at newlines and at a 30-character limit, numbering them from 1 in order. clone
 * copies each line.
 */
package com.cms.plugin.oe.order.orderitem;

import com.cms.xml.xmliface.SaxRepresentable;

import java.util.ArrayList;
import java.util.Iterator;

public class ItemDescriptions implements SaxRepresentable, Cloneable
{
   private ArrayList descriptions;

   public ItemDescriptions()
   {
      descriptions = new ArrayList();
   }

   public int getDescriptionCount()
   {
      return descriptions.size();
   }

   public void addDescription( ItemDescription description )
   {
      descriptions.add( description );
   }

   public ItemDescription getDescription( int i )
   {
      return (ItemDescription) descriptions.get( i );
   }

   // Splits the text into description lines at newlines and after every 30 characters.
   public void setDescriptiveText( String text )
   {
      // Existing lines are cleared first, so the call replaces the description rather than
      // appending; a null text throws NullPointerException here, after the clear.
      descriptions.clear();
      char[ ] chars = text.toCharArray();
      int from = 0;
      int to = 0;
      
      int lineMaxCharacters = 30;
      // maxIndex is the index of the first character that no longer fits on the current line,
      // always 30 past the current line's start.
      int maxIndex = lineMaxCharacters;
      
      for (int k = 0; k < chars.length; k++)
      {
         if( chars[k] == '\n' )
         {
            // The newline itself is not kept, so "abc\ndef" becomes "abc" and "def", and "ab\n"
            // gives just "ab" with no trailing empty line; consecutive newlines give empty lines.
            line( chars, from, k - from );
            from = k + 1;
            maxIndex = from + lineMaxCharacters;
         }
         else
         {
            // The character at maxIndex starts the next line, so 35 characters with no newline
            // split into lines of 30 and 5.
            if( k == maxIndex )
            {
               to = k;
               line( chars, from, to - from );
               from = to;
               maxIndex = to + lineMaxCharacters;
               // If the cut falls on the final character, the else-if below cannot run for it, so
               // that one character is emitted here; 31 characters give lines of 30 and 1.
               if( k == chars.length - 1 )
                  line( chars, from, 1 );
            }
            else if( k == chars.length - 1 )
            {
               // Emits the remaining piece ending at the last character; exactly 30 characters
               // with no newline give a single line, and an empty text gives no lines.
               line( chars, from, k - from + 1 );
            }
         }
      }
   }

   private void line( char[] chars, int from, int count )
   {
      // Line numbers follow the current count, so after the clear they run 1, 2, 3 in order.
      int numbDescriptions = descriptions.size();
      addDescription( new ItemDescription( numbDescriptions + 1, new String( chars, from ,count ) ) );
   }

   public String getElementName()
   {
      return "ItemDescriptions";
   }

   public String getElementValue()
   {
      return null;
   }

   public SaxRepresentable[] getDetails()
   {
      SaxRepresentable[] members = new SaxRepresentable[descriptions.size()];

      int    i = 0;
      Iterator iterator = descriptions.iterator();

      while( iterator.hasNext() )
      {
         // Each child is a fresh view of the line object, so it reflects the line's values at the
         // moment it is written.
         members[i] = ( (ItemDescription) iterator.next() ).getSaxRepresentable();
         i++;
      }

      return members;
   }
   
   public Object clone()
   {
      ItemDescriptions itemDescriptions = new ItemDescriptions();
      for( int i = 0 ; i < getDescriptionCount() ; i++ )
         itemDescriptions.addDescription( (ItemDescription)( getDescription( i ).clone() ) );

      return itemDescriptions;
   }

}
