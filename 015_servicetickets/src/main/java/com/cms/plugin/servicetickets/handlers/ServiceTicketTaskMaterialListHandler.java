package com.cms.plugin.servicetickets.handlers;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.servicetickets.models.ServiceDetailMaterial;
import com.cms.plugin.servicetickets.models.ServiceDetailMaterialList;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

/**
 * Adds each <entry> material to the caller's list in stream order and returns that list.
 */
public class ServiceTicketTaskMaterialListHandler extends NewCmsClientHandler
{
	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

	private ServiceDetailMaterialList model;

	public ServiceTicketTaskMaterialListHandler( ServiceDetailMaterialList model )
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
		while( saxer.peek() instanceof StartElement )
		{

			//get the tag
			tag = ( (StartElement)saxer.peek() ).getTag();

			//use the appropriate handler to pull the data from the object
			//store the results in the variable 'value'
			value = getHandlerForTag( tag ).evaluate( saxer );

			//depending on which handler was used, we might get a special object
			//back, so check for those
			if( value instanceof KeyValue ) {
				valueMap.put( tag, ( (KeyValue)value ).value );
			} else if( value instanceof ServiceDetailMaterial ) {
				model.addServiceTicketTaskMaterial( (ServiceDetailMaterial)value );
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
			// A fresh material handler per entry gives each line its own object.
			return new ServiceTicketTaskMaterialHandler();
		} else {
			return ELEMENT_VALUE_HANDLER;
		}
	}

}
