/*
 * Holds the six dates of an order item plus a timestamp string and writes them as a DateInfo
 * element with seven children in a fixed order. It extends EditableData, and each setter calls the
 * inherited fireDataEdited only when the new value differs from the stored one, so setting an
 * equal value leaves both the field and any edit notification untouched. clone builds a fresh
 * object through these setters, copying each Date so the copy shares no mutable Date with this
 * one.
 */
package com.cms.plugin.oe.order.orderitem;

import com.cms.plugin.data.EditableData;
import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.oe.handlers.order.DateUtility;
import com.cms.xml.xmliface.SaxRepresentable;

import java.util.Date;

public class ItemDateInfo extends EditableData implements SaxRepresentable , Cloneable
{
   private Date promiseDate;
   private Date shipDate;
   private Date firstShipDate;
   private Date requestDate;
   private Date cancelDate;
   private Date originalDateRequested;
   private String timeStamp;

   public ItemDateInfo()
   {
      // Each date gets its own Date taken at construction time, and the timestamp starts as an
      // empty string rather than null.
      promiseDate           = new Date();
      shipDate              = new Date();
      firstShipDate         = new Date();
      requestDate           = new Date();
      cancelDate            = new Date();
      originalDateRequested = new Date();
      timeStamp             = new String();
   }

   public Date getPromiseDate()
   {
      return promiseDate;
   }

   public Date getShipDate()
   {
      return shipDate;
   }

   public Date getFirstShipDate()
   {
      return firstShipDate;
   }

   public Date getRequestDate()
   {
      return requestDate;
   }

   public Date getCancelDate()
   {
      return cancelDate;
   }

   public Date getOriginalDateRequested()
   {
      return originalDateRequested;
   }

   public String getTimeStamp()
   {
      return timeStamp;
   }

   public void setPromiseDate( Date promiseDate )
   {
      // Passing null is allowed; a null current value is compared by reference.
      if( this.promiseDate == null ? promiseDate != null : !this.promiseDate.equals( promiseDate ) )
      {
         // The field is assigned before fireDataEdited, so anything that reads getPromiseDate
         // during that notification already sees the new date.
         this.promiseDate = promiseDate;
         fireDataEdited();
      }
   }

   public void setShipDate( Date shipDate )
   {
      // Date.equals compares millisecond values, so passing a different Date object for the same
      // instant does not fire and keeps the old object; passing null when a date is stored does
      // fire.
      if( this.shipDate == null ? shipDate != null : !this.shipDate.equals( shipDate ) )
      {
         this.shipDate = shipDate;
         fireDataEdited();
      }
   }

   public void setFirstShipDate( Date firstShipDate )
   {
      if( this.firstShipDate == null ? firstShipDate != null : !this.firstShipDate.equals( firstShipDate ) )
      {
         this.firstShipDate = firstShipDate;
         fireDataEdited();
      }
   }

   public void setRequestDate( Date requestDate )
   {
      if( this.requestDate == null ? requestDate != null : !this.requestDate.equals( requestDate ) )
      {
         this.requestDate = requestDate;
         fireDataEdited();
      }
   }

   public void setCancelDate( Date cancelDate )
   {
      if( this.cancelDate == null ? cancelDate != null : !this.cancelDate.equals( cancelDate ) )
      {
         this.cancelDate = cancelDate;
         fireDataEdited();
      }
   }

   public void setOriginalDateRequested( Date originalDateRequested )
   {
      if( this.originalDateRequested == null ? originalDateRequested != null : !this.originalDateRequested.equals( originalDateRequested ) )
      {
         this.originalDateRequested = originalDateRequested;
         fireDataEdited();
      }
   }

   public void setTimeStamp( String timeStamp )
   {
      // Strings are compared by content with String.equals, so setting "x" over a stored "x" fires
      // nothing.
      if( this.timeStamp == null ? timeStamp != null : !this.timeStamp.equals( timeStamp ) )
      {
         this.timeStamp = timeStamp;
         fireDataEdited();
      }
   }

   public String getElementName()
   {
      return "DateInfo";
   }

   public String getElementValue()
   {
      return null;
   }

   public SaxRepresentable[] getDetails()
   {
      // Six dates are formatted through DateUtility, while the timestamp is written as stored.
      SaxRepresentable[] members = new SaxRepresentable[7];

      members[0] = new SimpleElement( "PromiseDate" , DateUtility.getString( getPromiseDate() ) );
      members[1] = new SimpleElement( "ShipDate" , DateUtility.getString( getShipDate() ) );
      members[2] = new SimpleElement( "FirstShipDate" , DateUtility.getString( getFirstShipDate() ) );
      members[3] = new SimpleElement( "RequestDate" , DateUtility.getString( getRequestDate() ) );
      members[4] = new SimpleElement( "CancelDate" , DateUtility.getString( getCancelDate() ) );
      members[5] = new SimpleElement( "OriginalDateRequested" , DateUtility.getString( getOriginalDateRequested() ) );
      members[6] = new SimpleElement( "TimeStamp" , getTimeStamp() );

      return members;
   }
   
   public Object clone()
   {
      // The fresh object starts with construction-time dates, so each setter below may fire
      // fireDataEdited on the copy whenever the copied date differs from those defaults.
      ItemDateInfo itemDateInfo = new ItemDateInfo();
      
      // A null date stays null in the copy; a non-null one is cloned so later changes to either
      // object's Date do not leak into the other.
      itemDateInfo.setCancelDate( cancelDate == null ? null : (Date)cancelDate.clone() );
      itemDateInfo.setFirstShipDate( firstShipDate == null ? null : (Date)firstShipDate.clone() );
      itemDateInfo.setOriginalDateRequested( originalDateRequested == null ? null : (Date)originalDateRequested.clone() );
      itemDateInfo.setPromiseDate( promiseDate == null ? null : (Date)promiseDate.clone() );
      itemDateInfo.setRequestDate( requestDate == null ? null : (Date)requestDate.clone() );
      itemDateInfo.setShipDate( shipDate == null ? null : (Date)shipDate.clone() );
      // Strings are immutable, so the timestamp can be shared without copying.
      itemDateInfo.setTimeStamp( timeStamp );

      return itemDateInfo;
   }

}
