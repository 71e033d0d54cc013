package com.cms.plugin.servicetickets.handlers;

import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.handlers.ServiceResponseMessageListHandler;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.plugin.servicetickets.models.ServiceDetailMaterial;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

/**
 * Reads one material line into a ServiceDetailMaterial. An <entry> opening tag selects the field
 * set.
 */
public class ServiceTicketTaskMaterialHandler extends NewCmsClientHandler
{
	private final static ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

	private ServiceDetailMaterial model;

	/**
	 * Used per entry by the list handler, so each material line gets its own model.
	 */
	public ServiceTicketTaskMaterialHandler() {
		model = new ServiceDetailMaterial();
	}

	public ServiceTicketTaskMaterialHandler( ServiceDetailMaterial model )
	{
		this.model = model;
	}

	@Override
	public Object evaluate( Saxer saxer )
	{
		String tag;
		Object value;
		boolean isNewTaskMaterial = false;

		HashMap<String, Object> valueMap = new HashMap<String, Object>();

		// This must be checked before the pop, which removes the opening tag.
		if( saxer.peekTag().equals( "entry" ) ) {
			isNewTaskMaterial = true;
		}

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
			} else if( value instanceof ServiceResponseMessageList )
				model.setMessages( (ServiceResponseMessageList)value );
			else {
				valueMap.put( tag, value );
			}
		}

		//pop the closing element
		saxer.pop();

		XMLHandlerHashMapHelper helper = new XMLHandlerHashMapHelper( ServiceTicketTaskMaterialHandler.class, valueMap );

		// These fields are read in both layouts.
		model.setLineNumber( helper.parseInt( "lineNumber" ) );
		model.setPart( helper.parseString( "part" ) );
		model.setQuantityRequired( helper.parseDouble( "quantityRequired" ) );
		model.setQuantityRequiredUOM( helper.parseString( "quantityRequiredUOM" ) );
		model.setProbability( helper.parseInt( "probability" ) );

		//the material came wrapped in an <entry> element
		if( isNewTaskMaterial ) {
			// Only the entry layout carries the description and the quantity used, which arrives
			// under the tag "used".
			model.setPartDescription( helper.parseString( "partDescription" ) );
			model.setQuantityUsed( helper.parseDouble( "used" ) );
		} else
			model.setAllocate( helper.parseBooleanYN( "allocate" ) );

		return model;
	}

	private XHandler getHandlerForTag( String tag )
	{
		if( tag.equals( "Messages" ) ) {
			return new ServiceResponseMessageListHandler();
		} else
			return ELEMENT_VALUE_HANDLER;
	}

}
