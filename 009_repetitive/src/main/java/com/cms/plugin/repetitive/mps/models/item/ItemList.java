/*
 * A Swing list model holding an ordered, duplicate-free list of parts. Each change fires a
 * contents-changed event so attached list views refresh. Callers can add, remove, reorder and
 * bulk-replace entries. getDetails writes the list, in order, as an XML-style element tree.
 */
package com.cms.plugin.repetitive.mps.models.item;

import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.repetitive.models.PartsByCodeDataModel;
import com.cms.xml.xmliface.ComplexElement;
import com.cms.xml.xmliface.SaxRepresentable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

import javax.swing.AbstractListModel;

public class ItemList
extends AbstractListModel
{
  /**
   * List order is display order and is what moveUp, moveDown and getDetails use.
   */
  ArrayList<PartsByCodeDataModel.QuickPart> dataModel = new ArrayList<PartsByCodeDataModel.QuickPart>( );

  public static final String XML_ELEMENT_ITEM_LIST  = "ItemList";
  public static final String XML_ELEMENT_ITEM       = "Item";
  public static final String XML_ELEMENT_ID         = "ID";
  public static final String XML_ELEMENT_DESCRIPTION = "Description";
  public static final String XML_ELEMENT_SEQUENCE   = "Sequence";

  public void add(
    final PartsByCodeDataModel.QuickPart part )
  {
    // Duplicates are found with equals and skipped silently, with no event.
    if( !dataModel.contains( part ) ) {
      dataModel.add( part );
      this.fireContentsChanged( this, 0, getSize( ) - 1 );
    }
  }

  public void moveUp(
    final int index )
  {
    // Index 0 cannot move up and out-of-range indexes are ignored; moveUp(2) swaps entries 2 and
    // 1.
    if( index > 0 && index < getSize( ) ) {
      final int desired = index - 1;
      Collections.swap( dataModel, index, desired );

      this.fireContentsChanged( this, 0, getSize( ) - 1 );
    }
  }

  public void moveDown(
    final int index )
  {
    // The last index cannot move down; moveDown(0) swaps entries 0 and 1.
    if( index >= 0 && index < getSize( ) - 1 ) {
      final int desired = index + 1;
      Collections.swap( dataModel, index, desired );
      this.fireContentsChanged( this, 0, getSize( ) - 1 );
    }
  }

  public void
  remove(
    final PartsByCodeDataModel.QuickPart part )
  {
    dataModel.remove( part );
    // The event range uses the new size, so after removing the last item it is 0 to -1.
    this.fireContentsChanged( this, 0, getSize( ) - 1 );
  }

  public void
  remove(
    final int index )
  {
    dataModel.remove( index );
    // Only the removed position is reported, although later entries shift up one place.
    this.fireContentsChanged( this, index, index );
  }

  public void
  removeAll(
    final Collection<PartsByCodeDataModel.QuickPart> items )
  {
    dataModel.removeAll( items );
    this.fireContentsChanged( this, 0, getSize( ) - 1 );
  }

  public void
  clear( )
  {
    dataModel.clear( );
    this.fireContentsChanged( this, 0, getSize( ) - 1 );
  }

  public boolean contains(
    final PartsByCodeDataModel.QuickPart part )
  {
    return dataModel.contains( part );
  }

  public int getSize( )
  {
    return dataModel.size( );
  }

  public Object getElementAt(
    final int index )
  {
    return dataModel.get( index );
  }

  public void updateDataModel(
    final ItemList itemList )
  {
    // Replaces the contents with the other list's entries in their order, firing a single event at
    // the end.
    dataModel.clear( );
    final Iterator iter = itemList.getIterator( );
    while( iter.hasNext( ) ) {
      final PartsByCodeDataModel.QuickPart part =
        (PartsByCodeDataModel.QuickPart) iter.next( );
      dataModel.add( part );
    }
    this.fireContentsChanged( this, 0, getSize( ) - 1 );
  }

  public Iterator getIterator( )
  {
    return dataModel.iterator( );
  }

  /**
   * Produces an ItemList element with one Item per part. Each Item has ID, Description and
   * Sequence children, and the sequence int is written as decimal text.
   */
  public SaxRepresentable getDetails() {
    final ArrayList list = new ArrayList( dataModel.size( ) );
    final Iterator  iter = dataModel.iterator( );
    while( iter.hasNext( ) ) {
      final PartsByCodeDataModel.QuickPart subAssemblyEntry =
        (PartsByCodeDataModel.QuickPart) iter.next( );
      final ArrayList details = new ArrayList( 3 );
      details.add( new SimpleElement( XML_ELEMENT_ID, subAssemblyEntry.getPartNumber( ) ) );
      details.add( new SimpleElement( XML_ELEMENT_DESCRIPTION, subAssemblyEntry.getDescription( )  ) );
      details.add(
        new SimpleElement(
          XML_ELEMENT_SEQUENCE,
          Integer.toString( subAssemblyEntry.getSequence( ) ) ) );
      list.add(
          new ComplexElement(
            XML_ELEMENT_ITEM,
            (SaxRepresentable[]) details.toArray( new SaxRepresentable[ details.size( ) ] ) ) );
    }
    return
      new ComplexElement(
        XML_ELEMENT_ITEM_LIST,
        (SaxRepresentable[]) list.toArray( new SaxRepresentable[ list.size( ) ] ) );
  }
}
