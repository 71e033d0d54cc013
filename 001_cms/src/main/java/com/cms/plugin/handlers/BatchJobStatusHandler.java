/*
 * Reads one batch-status response from the SAX event stream. It skips the wrapper start element,
 * reads the request ID and the metadata, and takes the text of the next child element as the
 * status. It stores that status on the matching BatchStatusModel, then reports the request as
 * fulfilled with the original model.
 */
package com.cms.plugin.handlers;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.BatchStatusModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

public class BatchJobStatusHandler extends NewCmsClientHandler
{
    
    private static ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

    @Override
    public Object evaluate( Saxer saxer)
    {
        saxer.pop();    // start element of IDCard
        final Long id = getID( saxer );
        CmsDataModel modelOrig = findModelForData();
        
        BatchStatusModel model = null;
        if( modelOrig instanceof BatchStatusModel )
        {
            model = (BatchStatusModel)modelOrig;
        }

        getMetaData( saxer );
        KeyValue keyValue = null;
        // The status stays an empty string when no child element follows the metadata.
        String trimmedStringForJobTrackingNumber = "";

       
        // Peeking first means a value element is evaluated only when a start element is actually
        // next.
        if( saxer.peek() instanceof StartElement )
        {
        	keyValue  = ELEMENT_VALUE_HANDLER.evaluate(saxer);
        }       

        if(keyValue!= null)
        	trimmedStringForJobTrackingNumber = keyValue.value; 
        model.setStatus(trimmedStringForJobTrackingNumber);
        saxer.pop();      // end element of JobTrackingNumber
        RequestResponseDispatcher.requestFulfilled( id, modelOrig );
        return modelOrig;
    }
    
}
