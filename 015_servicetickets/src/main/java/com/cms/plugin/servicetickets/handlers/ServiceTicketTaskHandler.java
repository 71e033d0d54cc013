package com.cms.plugin.servicetickets.handlers;

import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.handlers.ServiceResponseMessageListHandler;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.plugin.servicetickets.models.ServiceDetail;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

/**
 * Reads one task into a ServiceDetail. An <entry> opening tag selects the shorter field set.
 */
public class ServiceTicketTaskHandler extends NewCmsClientHandler
{
	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

	private ServiceDetail model;

	/**
	 * The no-argument form creates a fresh model, which lets the list handler add distinct
	 * objects.
	 */
	public ServiceTicketTaskHandler()
	{
		model = new ServiceDetail();
	}

	public ServiceTicketTaskHandler( ServiceDetail model )
	{
		this.model = model;
	}

	@Override
	public Object evaluate( Saxer saxer )
	{
		String tag;
		Object value;
		boolean isNewTask = false;

		HashMap<String, Object> valueMap = new HashMap<String, Object>();

		// This must be checked before the opening element is popped.
		if( saxer.peekTag().equals( "entry" ) ) {
			isNewTask = true;
		}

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
			} else if( value instanceof ServiceResponseMessageList )
				model.setMessages( (ServiceResponseMessageList)value );
			else {
				valueMap.put( tag, value );
			}
		}

		//pop the closing element
		saxer.pop();

		XMLHandlerHashMapHelper helper = new XMLHandlerHashMapHelper( ServiceTicketTaskHandler.class, valueMap );

		// These fields are common to both layouts.
		model.setSequence( helper.parseInt( "sequence" ) );
		model.setDescriptionLine1( helper.parseString( "descriptionLine1" ) );
		model.setManpower( helper.parseDouble( "manpower" ) );
		model.setTimeEstimate( helper.parseDouble( "timeEstimate" ) );
		model.setWarrantyTask( helper.parseBoolean12( "warrantyTask" ) );
		model.setFromProcedure( helper.parseString( "fromProcedure" ) );

		//the task came wrapped in an <entry> element
		if( isNewTask ) {
			// The entry layout only adds a status description; status itself is read only in the
			// other branch.
			model.setStatusDescription( helper.parseString( "statusDescription" ) );
		} else {
			model.setDescriptionLine2( helper.parseString( "descriptionLine2" ) );
			model.setDescriptionLine3( helper.parseString( "descriptionLine3" ) );
			model.setStatus( helper.parseString( "status" ) );
			model.setWorkCode( helper.parseString( "workCode" ) );
			model.setStatus( helper.parseString( "status" ) );
		}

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
