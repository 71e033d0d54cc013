/*
 * Reads one batch-job response from the SAX event stream. It skips the wrapper start element,
 * reads the request ID and the metadata, and takes the text of the next child element as the job
 * tracking number. It stores that number on the matching BatchJobModel, then reports the request
 * as fulfilled with the original model.
 */
package com.cms.plugin.handlers;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.BatchJobModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

public class BatchJobHandler extends NewCmsClientHandler
{
    
    private static ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

    @Override
    public Object evaluate( Saxer saxer)
    {
        saxer.pop();    // start element of IDCard
        final Long id = getID( saxer );
        CmsDataModel modelOrig = findModelForData();
        
        BatchJobModel model = null;
        if( modelOrig instanceof BatchJobModel )
        {
            model = (BatchJobModel)modelOrig;
        }

        getMetaData( saxer );
        KeyValue keyValue = null;
        // An empty string is stored when no child element follows the metadata.
        String trimmedStringForJobTrackingNumber = "";

        
        
        // The stream is peeked first because only a start element means a value element is present
        // to evaluate.
        if( saxer.peek() instanceof StartElement )
        {
        	keyValue  = ELEMENT_VALUE_HANDLER.evaluate(saxer);
        }       

        if(keyValue!= null)
        	trimmedStringForJobTrackingNumber = keyValue.value; 
        model.setBatchJob(trimmedStringForJobTrackingNumber);
        saxer.pop();      // end element of JobTrackingNumber
        RequestResponseDispatcher.requestFulfilled( id, modelOrig );
        return modelOrig;
    }
    
}
