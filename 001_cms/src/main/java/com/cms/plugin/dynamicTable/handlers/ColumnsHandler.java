/*
 * Reads a Columns element from the SAX event stream and returns a list of Column objects. It pops
 * the Columns start tag first. For each Column child it pops the start tag, reads every child
 * element into the shared map hm as a key/value pair, and builds a Column from the TagName,
 * LabelText and FieldType entries. It then pops the Column end tag. Any other child is logged and
 * consumed. The last pop takes the Columns end tag, so the stream is left just past this element.
 */
package com.cms.plugin.dynamicTable.handlers;

import com.cms.plugin.dynamicTable.model.model.Column;
import com.cms.plugin.handlers.BaseHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ColumnsHandler extends BaseHandler<List<Column>>
 {
   private static Logger logger = LogManager.getLogger(ColumnsHandler.class);
   public static final String XML_ELEMENT_COLUMNS = "Columns";
   
   private static final String XML_ELEMENT_COLUMN = "Column";
   private static final String XML_ELEMENT_TAG_NAME = "TagName";
   private static final String XML_ELEMENT_LABEL_TEXT = "LabelText";
   private static final String XML_ELEMENT_FIELD_TYPE = "FieldType";
   
   @Override
   public List<Column> evaluate(Saxer internals)
    {
      List<Column> columns = new ArrayList<Column>();
      
      // pop immediate base tag
      internals.pop();
      
      // A non-Column child is logged and consumed, so the loop moves on to the next child.
      while(internals.peek() instanceof StartElement) 
       {
         String xmlEle =  internals.peekTag();
         if(XML_ELEMENT_COLUMN.equals(xmlEle))
          {
            // pop immediate base tag
            internals.pop();
            
            while(internals.peek() instanceof StartElement)
             {
               // Each call consumes one whole child element; its key is the tag name that is
               // looked up below.
               KeyValue kv = ELEMENT_VALUE_HANDLER.evaluate(internals);
               hm.put(kv.key, kv.value);
             }
           
            Column column = new Column();
            column.setTagName(hm.get(XML_ELEMENT_TAG_NAME));
            column.setLabelText(hm.get(XML_ELEMENT_LABEL_TEXT));
            column.setFieldType(hm.get(XML_ELEMENT_FIELD_TYPE));
            
            // pop immediate base tag
            internals.pop();
            
            columns.add(column);
          }
         else
          {
            logger.error("Missing XML tag - " + XML_ELEMENT_COLUMN);
            // Reads and discards the unexpected element so that the outer loop does not see it
            // again.
            ELEMENT_VALUE_HANDLER.evaluate(internals);
          }  
       }
      // pop immediate base tag
      internals.pop();
      return columns;
    }
 }
