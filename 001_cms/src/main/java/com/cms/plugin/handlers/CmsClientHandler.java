/*
 * Base for response handlers. It provides helpers that read the request ID and the request
 * metadata from the SAX stream through dedicated handlers, and a lookup of data models by ID in
 * the shared UpdateableDataStore.
 */
package com.cms.plugin.handlers;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.UpdateableDataStore;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.xhandler.XHandler;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class CmsClientHandler implements XHandler
{
    protected static Logger logger = LogManager.getLogger(CmsClientHandler.class);

    /**
     * A missing ID only logs a warning and returns null, so callers receive null rather than an
     * exception.
     */
    public Long getID( Saxer saxer )
    {
        DataRequestIDHandler handler = new DataRequestIDHandler();
        Long id = (Long)handler.evaluate(saxer);
        if( id == null )
        {
            logger.warn( "Could not find ID for incoming request" );
        }
        return id;
    }

    public Object getMetaData( Saxer saxer )
    {
        DataRequestMetaDataHandler handler = new DataRequestMetaDataHandler();
        return handler.evaluate(saxer);
    }

    public ServiceResponseMessageList getMessages( Saxer saxer )
    {
    	return null;
    }
    
    public CmsDataModel findModelForData(String dataID)
    {
        return UpdateableDataStore.getUpdateableDataStore().getData(dataID);
    }
}
