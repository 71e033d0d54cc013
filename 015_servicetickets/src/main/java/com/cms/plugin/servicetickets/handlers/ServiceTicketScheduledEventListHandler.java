package com.cms.plugin.servicetickets.handlers;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.servicetickets.models.ServiceTicketScheduledEvent;
import com.cms.plugin.servicetickets.models.ServiceTicketScheduledEventList;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

/**
 * Adds each <entry> child to the caller's list and returns that same list. Other children are
 * collected but never used afterwards.
 */
public class ServiceTicketScheduledEventListHandler extends NewCmsClientHandler
{
	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

	private ServiceTicketScheduledEventList model;

	public ServiceTicketScheduledEventListHandler( ServiceTicketScheduledEventList model )
	{
		this.model = model;
	}

	private XHandler getHandlerForTag( String tag )
	{
		// Each entry gets a new event handler, and with it a new model, so events never share an
		// object.
		if( tag.equals( "entry" ) ) {
			return new ServiceTicketScheduledEventHandler();
		} else {
			return ELEMENT_VALUE_HANDLER;
		}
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
			} else if( value instanceof ServiceTicketScheduledEvent ) {
				// Events are added in the order they appear in the stream.
				model.addScheduledEvent( (ServiceTicketScheduledEvent)value );
			} else {
				valueMap.put( tag, value );
			}
		}

		//pop the closing element
		saxer.pop();

		return model;
	}

}
