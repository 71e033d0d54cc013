package com.cms.plugin.servicetickets.handlers;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.servicetickets.models.ServiceDetail;
import com.cms.plugin.servicetickets.models.ServiceDetailList;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

/**
 * Implements XHandler directly rather than extending NewCmsClientHandler. Adds each <entry> task
 * to the caller's list and returns that list.
 */
public class ServiceTicketTaskListHandler implements XHandler
{
	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

	private ServiceDetailList model;

	public ServiceTicketTaskListHandler( ServiceDetailList model )
	{
		this.model = model;
	}

	@Override
	public Object evaluate( Saxer saxer )
	{
		String tag;
		Object value;

		HashMap<String, Object> valueMap = new HashMap<String, Object>();

		//pop the opening element
		saxer.pop();

		//loop through ALL the elements found within
		while( saxer.peek() instanceof StartElement ) {

			//get the tag
			tag = ( (StartElement)saxer.peek() ).getTag();

			//use the appropriate handler to pull the data from the object
			//store the results in the variable 'value'
			value = getHandlerForTag( tag ).evaluate( saxer );

			//depending on which handler was used, we might get a special object
			//back, so check for those
			if( value instanceof KeyValue ) {
				valueMap.put( tag, ( (KeyValue)value ).value );
			} else if( value instanceof ServiceDetail ) {
				// Tasks are appended in stream order.
				model.addServiceDetail( (ServiceDetail)value );
			} else {
				valueMap.put( tag, value );
			}
		}

		//pop the closing element
		saxer.pop();

		return model;
	}

	private XHandler getHandlerForTag( String tag )
	{
		if( tag.equals( "entry" ) ) {
			// A new task handler per entry, so each entry yields its own ServiceDetail.
			return new ServiceTicketTaskHandler();
		} else {
			return ELEMENT_VALUE_HANDLER;
		}
	}

}
