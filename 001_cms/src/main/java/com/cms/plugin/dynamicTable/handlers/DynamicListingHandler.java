/*
 * Turns a DataList element into rows. Each child of DataList is one row, and each child of a row
 * is one cell, read as a key/value pair. A cell's value is converted according to its column's
 * field type in the optional MetaData, and the cell's first attribute, if there is one, is stored
 * as well. During the first row the handler records the cell tag names in order in columnElements.
 * That list is cleared when each evaluate call starts, so it always describes the most recent
 * parse.
 */
package com.cms.plugin.dynamicTable.handlers;

import com.cms.plugin.dynamicTable.exceptions.DynamicDataRuntimeException;
import com.cms.plugin.dynamicTable.model.model.Column;
import com.cms.plugin.dynamicTable.model.model.DynamicListingRowData;
import com.cms.plugin.dynamicTable.model.model.MetaData;
import com.cms.plugin.handlers.BaseHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DynamicListingHandler extends BaseHandler<List<DynamicListingRowData>>
 {
   private static Logger logger = LogManager.getLogger(DynamicListingHandler.class);
   public static final String XML_ELEMENT_LISTING_DATA = "DataList";
   /**
    * Filled from the first row only, so later rows with extra or missing cells do not change it.
    */
   List<String> columnElements = new ArrayList<String>(); // generates a  List of columns in the same sequence as they appear in a table

   @Override
   public List<DynamicListingRowData> evaluate(Saxer internals)
    {
      // With null metadata, convertData returns every value as its raw string.
      return evaluate(internals, null);
    }

   public List<DynamicListingRowData> evaluate(Saxer internals, MetaData metaData)
    {
      columnElements.clear();
      
      // pop DataList start tag
      internals.pop();
      
      List<DynamicListingRowData> rows = new ArrayList<DynamicListingRowData>();
      // Becomes false after the first row even if that row had no cells, so the column list can
      // stay empty.
      boolean firstEle = true;
      while(internals.peek() instanceof StartElement)
       {
            // pop immediate base tag
            internals.pop();
            
            DynamicListingRowData row = new DynamicListingRowData();
            
            while(internals.peek() instanceof StartElement) 
             {
               // A cell's first attribute, if any, is its display attribute (e.g. "revImg").
               org.xml.sax.Attributes attrs = ((StartElement) internals.peek()).getAttributes();
               // The attributes are read before this call because the call consumes the start
               // element they belong to.
               KeyValue kv = ELEMENT_VALUE_HANDLER.evaluate(internals);
               if(attrs.getLength() > 0)
                  row.putColumnDataAttr(kv.key, attrs.getValue(0));
               
               // populate row object
               row.putColumnData(kv.key, convertData(metaData, kv.key, kv.value));
               
               if(firstEle)
                {
                  columnElements.add(kv.key);
                }
             }
            firstEle = false;
            rows.add(row);

            // pop immediate base tag
            internals.pop();
       }
      
      // pop DataList end tag
      internals.pop();

      return rows;
    }
   
   /**
    * Converts a value only when the metadata has a column for this tag and its field type maps to
    * BigDecimal. For String, Date and unknown types, and when there is no metadata or no matching
    * column, the raw string is returned unchanged.
    */
   @SuppressWarnings("unchecked")
   private Object convertData(MetaData metaData, String tagName, String data) 
    {
      if(metaData != null)
       {
         Column col = metaData.getColumn(tagName);
         
         if(col != null)
          {
            Column.FieldType ft = Column.FieldType.get(col.getFieldType());
            Class fieldCls = ft.getFieldClass();
            
            if(fieldCls == String.class)
             {
               return data;
             }
            else if(fieldCls == BigDecimal.class)
             {
               Object ret = null;
               if(data == null)
                {
                  ret = data;
                }
               else
                {
                  try 
                    {
                      // After trimming, " 12.50 " becomes BigDecimal 12.50. A blank or
                      // whitespace-only value gives null, a null value stays null, and "abc" is
                      // logged and then thrown as DynamicDataRuntimeException.
                      if(!"".equals(data.trim()))
                       {
                         ret = new BigDecimal(data.trim());
                       }
                    } 
                  catch (NumberFormatException e)
                    {
                      String errorMsg = "Unable to convert numeric type value from String to BigDecimal. colTag=" + tagName + " value=" + data;
                      logger.error(errorMsg, e);
                      throw new DynamicDataRuntimeException(errorMsg, e);
                    }
                }
               return ret;
             }
            else if(fieldCls == Date.class)
             {
               return data;
             }
            else 
             {
               // simply return data if fieldCls is unknown type
               return data;
             }
          }
       }
      return data;
    }

   /**
    * Returns the field itself, not a copy, so the next evaluate call clears and refills the list
    * the caller holds.
    */
   public List<String> getColumnElementsInOrder() 
    {
      return this.columnElements;
    }
 }
