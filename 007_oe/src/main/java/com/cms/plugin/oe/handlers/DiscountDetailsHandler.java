package com.cms.plugin.oe.handlers;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.oe.model.DiscountDetail;
import com.cms.plugin.oe.model.DiscountDetails;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

public class DiscountDetailsHandler extends NewCmsClientHandler
{
	/**
	 * One handler is reused for every Discount element.
	 */
	private DiscountDetailHandler discountHandler = new DiscountDetailHandler();
	
	
	@Override
	public Object evaluate(Saxer saxer) 
	{
		//Throw away <DiscountDetails>
		saxer.pop();
		
		final Long id = getID( saxer );
		//Need to update data in the model reference
		CmsDataModel dataModel = this.findModelForData();
		
		final DiscountDetails discountDetails;
		if( dataModel instanceof DiscountDetails )
		{
			discountDetails = (DiscountDetails)dataModel;
		}
		else
		{
			logger.error("Evaluating xml but datamodel is unexpectedly not a DiscountDetails (" + dataModel.toString() );
			// A null model makes setState below throw NullPointerException.
			discountDetails = null;
		}
		
		//Update status with loading = true
		discountDetails.setState( 2 );
		
		//Throw away meta data
		this.getMetaData( saxer );
		
		//Evaluate this node 
		if( saxer.peek() instanceof StartElement )
		{
			//Throw away <DiscountList>
			saxer.pop();
			
			while ( saxer.peek() instanceof StartElement )
			{
				//Throw away <Discount>
				saxer.pop();
				
				discountDetails.addDiscountDetail( (DiscountDetail) discountHandler.evaluate( saxer ) );
				
				//Throw away </Discount>
				saxer.pop();
			}
			
			//Throw away </DiscountList>
			saxer.pop();
		}
		
		//Throw away end element </DiscountDetails>
		saxer.pop();
		
		//Update status and notify listeners that data is ready
		discountDetails.setState( 3 );
		// dataReady and requestFulfilled run on the parsing thread, not through invokeLater.
		discountDetails.dataReady();
		RequestResponseDispatcher.requestFulfilled( id, discountDetails);
		
		return null;
	}

}
