package com.cms.plugin.dynamicTable.handlers;

import com.cms.plugin.dynamicTable.model.model.MetaData;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Reads a MetaData element; Columns and InputDetails may appear in either order.
 */
public class MetaDataHandler implements XHandler<MetaData>
 {
   private static Logger logger = LogManager.getLogger(MetaDataHandler.class);

   public static final String XML_ELEMENT_META_DATA = "MetaData";

   private ColumnsHandler columnsHandler = new ColumnsHandler();
   private InputDetailsHandler inputDetailsHandler = new InputDetailsHandler();
   
   @Override
   public MetaData evaluate(Saxer internals)
    {
      // Instantiate the var that will populate the xml data and return
      MetaData metaData = new MetaData();
      
      // pop MetaData start tag
      internals.pop();
      
      while(internals.peek() instanceof StartElement)
       {
         String xmlEle = internals.peekTag();
         if(ColumnsHandler.XML_ELEMENT_COLUMNS.equals(xmlEle))
          {
            // A repeated Columns element replaces the earlier list.
            metaData.setColumns(columnsHandler.evaluate(internals));
          }
         else if(InputDetailsHandler.XML_ELEMENT_INPUT_DETAILS.equals(xmlEle))
          {
            metaData.setInputDetails(inputDetailsHandler.evaluate(internals));
          }
         else
          {
            // The unexpected element is logged and consumed, so the loop moves on to the next
            // child.
            logger.error("Unexpected XML Element. Either " + ColumnsHandler.XML_ELEMENT_COLUMNS + " or " +InputDetailsHandler.XML_ELEMENT_INPUT_DETAILS + " is expected.");
            new ElementValueHandler().evaluate(internals);
          }
       }
      
      // pop MetaData end tag
      internals.pop();
      
      return metaData;
    }

 }
