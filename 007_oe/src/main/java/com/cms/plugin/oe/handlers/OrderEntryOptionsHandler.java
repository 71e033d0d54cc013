package com.cms.plugin.oe.handlers;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.oe.model.OrderEntryOptions;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

public class OrderEntryOptionsHandler extends NewCmsClientHandler 
{	
	private static ElementValueHandler EVHANDLER = new ElementValueHandler();
	
	@Override
	public Object evaluate(Saxer saxer) 
	{
		//Throw away start element
		saxer.pop();

		final Long id = getID( saxer );
		
		//Need to update data in the model reference
		final CmsDataModel dataModel = this.findModelForData();
		
		final OrderEntryOptions options;
		if( dataModel instanceof OrderEntryOptions )
		{
			options = (OrderEntryOptions)dataModel;
		}
		else
		{
			logger.error("Evaluating xml but datamodel is unexpectedly not a OrderEntryOptions (" + dataModel.toString() );
			// A fresh model is used on a mismatch so parsing continues; it is also what gets
			// returned and dispatched.
			options = new OrderEntryOptions();
		}
		
		//Update status with loading = true
		options.setState( 2 );
		
		//Throw away meta data
		this.getMetaData( saxer );
		
		//Read each option as a key/value pair
		while( saxer.peek() instanceof StartElement )
		{
			// A repeated key is passed to addOption again; the outcome depends on
			// OrderEntryOptions.
			KeyValue keyVal = EVHANDLER.evaluate(saxer);
			options.addOption(keyVal.key, keyVal.value);
		}
		
		//Throw away end element
		saxer.pop();
		
		//Update status and notify listeners that data is ready
		options.setState( 3 );
		options.dataReady();
		RequestResponseDispatcher.requestFulfilled( id, options);
		
		return options;
	}

	

}
