package com.cms.plugin.oe.handlers;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CodeValueDataModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

public class DropShipListHandler extends NewCmsClientHandler
{
	@Override
	public Object evaluate(Saxer saxer) 
	{
		//Throw away start element
		saxer.pop();
		
		final Long id = getID( saxer );
		
		//Need to update data in the model reference
		CmsDataModel dataModel = this.findModelForData();
		
		final CodeValueDataModel dropShipModel;
		if( dataModel instanceof CodeValueDataModel )
		{
			dropShipModel = (CodeValueDataModel)dataModel;
		}
		else
		{
			logger.error("Evaluating xml but datamodel is unexpectedly not a CodeValueDataModel (" + dataModel.toString() );
			// A fresh model is used on a type mismatch, so parsing continues but the registered
			// model is not updated.
			dropShipModel = new CodeValueDataModel();
		}
		
		//Update status with loading = true
		dropShipModel.setState( 2 );
		
		//Throw away meta data
		this.getMetaData( saxer );
		
		//Evaluate this node
		if ( saxer.peek() instanceof StartElement )
		{
			//Throw away <CustomerDetailList>
			saxer.pop();
			
			//Drop ship summary handler
			DropShipSummaryHandler handler = new DropShipSummaryHandler();
			
			// Each child is wrapped, and its outer start and end tags are popped around the
			// summary handler.
			while( saxer.peek() instanceof StartElement )
			{
				//Throw away <CustomerDetail>
				saxer.pop();
				
				//Do handling of customer detail here and add to model
				dropShipModel.addEntry( handler.evaluate( saxer ) );
				
				//Throw away end element 
				saxer.pop();
			}
			
			//Throw away end element </CustomerDetailList>
			saxer.pop();
		}
		
		//Throw away end element
		saxer.pop();
		
		//Update status and notify listeners that data is ready
		dropShipModel.setState( 3 );
		dropShipModel.dataReady();
		RequestResponseDispatcher.requestFulfilled( id, dropShipModel );
		return null;
	}

}
