package com.cms.plugin.portal.model;

import com.cms.plugin.data.SimpleElement;
import com.cms.xml.xmliface.SaxRepresentable;

/**
 * Model of a section, including the number, location and text of a section.
 */
public class Section
{
   /**
    * Number, row and column all default to 1, so a new Section sits at column 1, row 1.
    */
   private int        number     = 1;
   private int        row        = 1;
   private int        column     = 1;
   private String     text       = "";
   private OptionList optionList = new OptionList();

   public Section()
   {
   }

   /**
    * Sets the section number. Changes are not reflected in the parent container (SectionList). Use with caution.
    * 
    * @param number
    */
   public void setNumber( int number )
   {
      this.number = number;
   }

   /**
    * Returns the section number.
    * 
    * @return
    */
   public int getNumber()
   {
      return this.number;
   }

   /**
    * Sets the section row, which is a location parameter of the section in the portal.
    * 
    * @param row
    */
   public void setRow( int row )
   {
      this.row = row;
   }

   /**
    * Returns the section row, which is a location parameter of the section in the portal.
    * 
    * @return
    */
   public int getRow()
   {
      return this.row;
   }

   /**
    * Sets the section column, which is a location parameter of the section in the portal.
    * 
    * @param column
    */
   public void setColumn( int column )
   {
      this.column = column;
   }

   /**
    * Returns the section column, which is a location parameter of the section in the portal.
    * 
    * @return
    */
   public int getColumn()
   {
      return this.column;
   }

   /**
    * Sets the section text.
    * 
    * @param text
    */
   public void setText( String text )
   {
      this.text = text;
   }

   /**
    * Returns the section text.
    * 
    * @return
    */
   public String getText()
   {
      return this.text;
   }

   /**
    * Returns the OptionList list
    * 
    * @return
    */
   protected OptionList getOptionList()
   {
      return this.optionList;
   }

   /**
    * Sets the OptionList list
    * 
    * @param OptionList
    */
   protected void setOptionList( OptionList OptionList )
   {
      // Replaces the reference; the list is shared, not copied.
      this.optionList = OptionList;
   }

   /**
    * Adds the given Option to the Option collection for this section. New Option is not renumbered.
    * 
    * @param option
    */
   public void addOption( Option option )
   {
      // The option keeps its number even if another option already uses it.
      this.addOption( option, false );
   }

   /**
    * Adds the given Option to the Option collection for this section, renumbering it if requested.
    * 
    * @param option
    * @param renumber
    */
   public void addOption( Option option, boolean renumber )
   {
      this.optionList.addOption( option, renumber );
   }

   /**
    * Removes the given Option from the Option collection for this section.
    * 
    * @param option
    */
   public void removeOption( Option option )
   {
      this.optionList.removeOption( option );
   }

   /**
    * Returns the given indexed Option from the Option collection for this section.
    * 
    * @param optionIndex
    */
   public Option getOption(int optionIndex)
   {
      return this.optionList.getOption( optionIndex );
   }
   
   /**
    * Returns the number of Options in the Option collection for this section.
    * 
    * @return
    */
   public int getOptionCount()
   {
      return this.optionList.getSize();
   }

   /**
    * Returns a location-independent deep copy of the Section for detached objects. Changes to the new copy are not reflected in
    * this instance of the Section. Note this does include a deep copy of the OptionList.
    * 
    * @return
    */
   public Section getCopy()
   {
      Section newSection = new Section();
      newSection.setNumber( this.getNumber() );
      newSection.setRow( this.getRow() );
      newSection.setColumn( this.getColumn() );
      newSection.setText( this.getText() );
      // The options are copied deeply, so moveSection's copy keeps all of its options.
      newSection.setOptionList( this.getOptionList().getCopy() );
      return newSection;
   }

   public boolean equals( Section other )
   {
      return equals( other, true );
   }

   /**
    * With compareOptions false, only position, number and text are compared, which allows sections
    * to be matched regardless of their content. A null text on either side throws.
    */
   public boolean equals( Section other, boolean compareOptions )
   {
      if (compareOptions)
      {
         return other != null && 
               (other.getNumber() == this.getNumber()) &&
               (other.getRow() == this.getRow()) &&
               (other.getColumn() == this.getColumn()) &&
               other.getText().equals( this.getText() ) && 
               (other.getOptionList().equals( this.getOptionList() ));
      }
      else
      {
         return other != null && 
               (other.getNumber() == this.getNumber()) &&
               (other.getRow() == this.getRow()) &&
               (other.getColumn() == this.getColumn()) &&
               other.getText().equals( this.getText() );
      }
   }

   public String toString()
   {
      StringBuffer result = new StringBuffer();
      result.append( "  " ).append( "(" ).append( this.getColumn() ).append( "," ).append( this.getRow() ).append( "): " );
      result.append( this.getText() ).append( " (" ).append( this.getNumber() ).append( ")" ).append( "\n" );
      result.append( this.getOptionList().toString() );
      return result.toString();
   }
   
   public class Section_SaxRepresentable implements SaxRepresentable
   {

      public String getElementName()
      {
         return "Section";
      }
      
      public String getElementValue()
      {
         return null;
      }
      
      public SaxRepresentable[] getDetails()
      {
         // Five children: four simple elements and the nested Options element.
         SaxRepresentable[] elements = new SaxRepresentable[5];
         int i = 0;
         elements[i++] = new SimpleElement("Number", "" + Section.this.getNumber());
         elements[i++] = new SimpleElement("Row", "" + Section.this.getRow());
         elements[i++] = new SimpleElement("Column", "" + Section.this.getColumn());
         elements[i++] = new SimpleElement("Text", Section.this.getText());
         elements[i++] = Section.this.getOptionList().getSaxRepresentable();

         assert (elements.length == i);
         return elements;
      }
      
   }

   public SaxRepresentable getSaxRepresentable()
   {
      return new Section_SaxRepresentable();
   }

}
