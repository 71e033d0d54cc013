/*
 * Parses an InputDetails element into a list of InputDetail objects. The nesting is InputDetails,
 * then InputDetail, then OnSelect, then InputDatas, then InputData, which holds a FromColumnIndex
 * and a ToScreenLocation with Row and Column. Each level pops its own start tag before its loop
 * and its end tag after it, so the stream ends just past InputDetails. Every InputDatas group
 * under one OnSelect is merged into a single list. Numbers are read with Integer.parseInt, so text
 * that is not numeric throws NumberFormatException out of evaluate.
 */
package com.cms.plugin.dynamicTable.handlers;

import com.cms.plugin.dynamicTable.model.model.InputData;
import com.cms.plugin.dynamicTable.model.model.InputDetail;
import com.cms.plugin.handlers.BaseHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class InputDetailsHandler extends BaseHandler<List<InputDetail>>
 {
   private static Logger logger = LogManager.getLogger(InputDetailsHandler.class);
   public static final String XML_ELEMENT_INPUT_DETAILS = "InputDetails";
   
   private static final String XML_ELEMENT_INPUT_DETAIL = "InputDetail";
   private static final String XML_ELEMENT_ON_SELECT = "OnSelect";
   private static final String XML_ELEMENT_INPUT_DATA = "InputData";
   private static final String XML_ELEMENT_INPUT_DATAS = "InputDatas";
   private static final String XML_ELEMENT_FROM_COLUMN_INDEX = "FromColumnIndex";
   private static final String XML_ELEMENT_TO_SCREEN_LOCATION = "ToScreenLocation";
   private static final String XML_ELEMENT_ROW = "Row";
   private static final String XML_ELEMENT_COLUMN = "Column";

   @Override
   public List<InputDetail> evaluate (Saxer internals)
    {         
      List<InputDetail> inputDetails = new ArrayList<InputDetail>();
      
      // pop start-point base tag
      internals.pop();
      
      // At every level above InputData an unexpected child is only logged and not popped, so the
      // loop sees it again and does not advance.
      while(internals.peek() instanceof StartElement)
       {
         String xmlEle = internals.peekTag();
         if(XML_ELEMENT_INPUT_DETAIL.equals(xmlEle))
          {
            // pop start-point base tag
            internals.pop();
            
            InputDetail inputDetail = new InputDetail();
            
            while(internals.peek() instanceof StartElement)
             {
               xmlEle = internals.peekTag();
               if(XML_ELEMENT_ON_SELECT.equals(xmlEle))
                {
                  // A new list for each OnSelect; it gathers the InputData from all InputDatas
                  // children of that OnSelect.
                  List<InputData> onSelectInputData = new ArrayList<InputData>();
                  
                  // pop start-point base tag
                  internals.pop();
                  
                  while(internals.peek() instanceof StartElement)
                   {
                     xmlEle = internals.peekTag();
                     if(XML_ELEMENT_INPUT_DATAS.equals(xmlEle))
                      {
                        // pop start-point base tag
                        internals.pop();
                        
                        while(internals.peek() instanceof StartElement)
                         {
                           xmlEle = internals.peekTag();
                           if(XML_ELEMENT_INPUT_DATA.equals(xmlEle))
                            {
                              // pop start-point base tag
                              internals.pop();
                              
                              // A new object for each InputData element; a field whose child
                              // element is missing keeps its default.
                              InputData inputData = new InputData();
                              
                              while(internals.peek() instanceof StartElement)
                               {
                                 xmlEle = internals.peekTag();
                                 if(XML_ELEMENT_FROM_COLUMN_INDEX.equals(xmlEle))
                                  {
                                    // This call consumes the whole FromColumnIndex element; the
                                    // key check below compares against the tag that was just
                                    // peeked.
                                    KeyValue keyValue = ELEMENT_VALUE_HANDLER.evaluate(internals);
                                    if(XML_ELEMENT_FROM_COLUMN_INDEX.equals(keyValue.key))
                                     {
                                       String fromColumnIndex = keyValue.value;
                                       // The value is trimmed so that " 3 " parses as 3; a null
                                       // value goes to parseInt unchanged, and parseInt then
                                       // throws NumberFormatException.
                                       if(fromColumnIndex != null)
                                        {
                                          fromColumnIndex = fromColumnIndex.trim();
                                        }
                                       inputData.setFromColumnIndex(Integer.parseInt(fromColumnIndex));
                                     }
                                  }
                                 else if(XML_ELEMENT_TO_SCREEN_LOCATION.equals(xmlEle))
                                  {
                                    // pop start-point base tag
                                    internals.pop();
                                   
                                    // Each child of ToScreenLocation is stored in hm by its tag
                                    // name, which the two lookups below depend on.
                                    while(internals.peek() instanceof StartElement)
                                     {
                                       KeyValue keyValue = ELEMENT_VALUE_HANDLER.evaluate(internals);
                                       hm.put(keyValue.key, keyValue.value);
                                     }
                                   
                                    // For example, <Row>2</Row><Column>5</Column> sets column 5
                                    // and row 2.
                                    inputData.setToScreenLocationColumn(Integer.parseInt(hm.get(XML_ELEMENT_COLUMN))); // column
                                    inputData.setToScreenLocationRow(Integer.parseInt(hm.get(XML_ELEMENT_ROW))); // row
                                   
                                    // pop start-point base tag
                                    internals.pop();
                                  }
                                 else
                                  {
                                    logger.error("Unknown XML Element. " + XML_ELEMENT_TO_SCREEN_LOCATION + " or " + XML_ELEMENT_FROM_COLUMN_INDEX +" is expected.");
                                    // Unlike the levels above, an unexpected child here is
                                    // consumed, so this loop keeps moving forward.
                                    ELEMENT_VALUE_HANDLER.evaluate(internals);
                                  }
                               }
                              
                              // pop start-point base tag
                              internals.pop();

                              // Added only after the InputData end tag has been popped, once both
                              // of its parts have been read.
                              onSelectInputData.add(inputData);
                            }
                           else
                            {
                              logger.error("Unknown XML Element. " + XML_ELEMENT_INPUT_DATA + " is expected.");
                            }
                         }
                        
                        // pop start-point base tag
                        internals.pop();
                      }
                     else
                      {
                        logger.error("Unknown XML Element. " + XML_ELEMENT_INPUT_DATAS + " is expected.");
                      }
                   }
                  //pop start-point base tag
                  internals.pop();
                  
                  // If one InputDetail has a second OnSelect, its list replaces the earlier one.
                  inputDetail.setOnSelect(onSelectInputData);
                }
               else
                {
                  logger.error("Unknown XML Element. " + XML_ELEMENT_ON_SELECT + " is expected.");
                }
             }
            // pop start-point base tag
            internals.pop();
            
            inputDetails.add(inputDetail);
          }
         else
          {
            logger.error("Unknown XML Element. " + XML_ELEMENT_INPUT_DETAIL + " is expected.");
          }     
       }
      // pop start-point base tag
      internals.pop();
      
      return inputDetails;
    }

}
