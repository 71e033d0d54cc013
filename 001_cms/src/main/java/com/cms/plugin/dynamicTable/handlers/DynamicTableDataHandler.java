/*
 * Handles a dynamic-table response. It pops the wrapper tag, gets the request id and the target
 * DynamicListingData model, and passes each child element by tag name to the metadata, listing,
 * status, content-range or messages handler, filling the model as it goes. State 2 is queued on
 * the Swing event thread before parsing and state 3 after it. If the status is ERROR, the
 * dispatcher gets the message list. Otherwise metadata is built from the listing's column order
 * when none arrived, and the dispatcher gets the data. The model is returned in both cases.
 */
package com.cms.plugin.dynamicTable.handlers;

import com.cms.common.ui.selectors.filtertable.models.ContentRange;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.dynamicTable.model.model.DynamicListingData;
import com.cms.plugin.dynamicTable.model.model.DynamicListingRowData;
import com.cms.plugin.dynamicTable.model.model.MetaData;
import com.cms.plugin.handlers.ContentRangeHandler;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.handlers.ServiceResponseMessageListHandler;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import java.util.List;

import javax.swing.SwingUtilities;

public class DynamicTableDataHandler extends NewCmsClientHandler
 {  
   // xml element name constants
   private static final String XML_ELEMENT_REQUEST_STATUS = "RequestStatus";
   private static final String XML_ELEMENNT_MESSAGES = "Messages";
   
   // xml element handler
   private ElementValueHandler requestStatusHandler = new ElementValueHandler();
   private MetaDataHandler metaDataHandler = new MetaDataHandler();
   /**
    * Kept as a field because the column order from its last parse is read after the loop when no
    * MetaData element arrived.
    */
   private DynamicListingHandler listingHandler = new DynamicListingHandler();
   private ContentRangeHandler contentRangeHandler = new ContentRangeHandler();
   private ServiceResponseMessageListHandler messageListHandler = new ServiceResponseMessageListHandler();

   @Override
   public Object evaluate(Saxer internals)
    {
      KeyValue requestStatus = null;
      ServiceResponseMessageList messageList = null;
      
      // pop immediate parent tag
      internals.pop();
      
      Long id = getID(internals);
      // Declared final so that the Runnables queued below can use it.
      final DynamicListingData data = (DynamicListingData)findModelForData();
      
      // Runs on the Swing event thread, as do the later state 3 calls, so the states apply in order.
      SwingUtilities.invokeLater(new Runnable()
       {
         public void run()
          {
            // loading state
            data.setState(2);
          } 
       });
      
      boolean hasMetaData=false;
      
      while (internals.peek() instanceof StartElement) 
       { 
         String tagName = internals.peekTag(); 
         if(tagName.equals(MetaDataHandler.XML_ELEMENT_META_DATA))
          {
            MetaData metaData = metaDataHandler.evaluate(internals);
            data.setMetaData(metaData);
            hasMetaData=true;
          }
         else if(tagName.equals(DynamicListingHandler.XML_ELEMENT_LISTING_DATA))
          {
            // Values are converted by type only if a MetaData element came earlier in the stream,
            // because the model's metadata is read at this point.
            List<DynamicListingRowData> dataList = listingHandler.evaluate(internals, data.getMetaData());
            data.setRows(dataList);
          }
         else if(tagName.equals(XML_ELEMENT_REQUEST_STATUS))
          {
            requestStatus = requestStatusHandler.evaluate(internals);
          }
         else if(tagName.equals("Content-Range"))
          {
            ContentRange contentRange = (ContentRange)contentRangeHandler.evaluate(internals);
            data.setContentRange(contentRange);
          }
         else if(tagName.equals(XML_ELEMENNT_MESSAGES))
          {
            messageList = (ServiceResponseMessageList)messageListHandler.evaluate(internals);
          }
         else
          {
            // Last Resort
            List<DynamicListingRowData> dataList = listingHandler.evaluate(internals, data.getMetaData());
            data.setRows(dataList);
          }
       }
      
      // The match is exact and case-sensitive; any other status, or no status at all, takes the
      // success path.
      if(requestStatus != null && requestStatus.value.equals("ERROR"))
       {
         // On this path dataReady is called before the dispatcher is told, which is the reverse of
         // the success path.
         data.dataReady();
         
         // load done state
         SwingUtilities.invokeLater(new Runnable()
          {
            public void run()
             {
               data.setState(3);
             }
          });
         
         RequestResponseDispatcher.requestFulfilledWithErrors(id, messageList);
         
         return data;
       }
      else
       {
         if(!hasMetaData)
          {
            // For example, if the first row had cells Name then Qty, metadata is generated from
            // ["Name", "Qty"].
            data.generateMetaData(listingHandler.getColumnElementsInOrder());
          }
         
         RequestResponseDispatcher.requestFulfilled(id, data);

         data.dataReady();
         
         // load done state
         SwingUtilities.invokeLater(new Runnable()
          {
            public void run()
             {
               data.setState(3);
             }
          });
         
         return data;
       }
      
    }
 }
