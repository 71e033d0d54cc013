/*
 * Turns one location element from the streamed XML into the ServiceTicketLocation supplied by the
 * caller. evaluate pops the opening element and hands each child to a handler chosen by
 * getHandlerForTag. It collects plain values by tag in a map, while a Messages child is attached
 * straight to the model. After the closing pop, the map is read through XMLHandlerHashMapHelper.
 * Whether a customer value is present decides if the site fields or the in-house plant field are
 * filled; address fields are filled either way.
 */
package com.cms.plugin.servicetickets.handlers;

import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.handlers.ServiceResponseMessageListHandler;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.plugin.servicetickets.models.ServiceTicketLocation;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class ServiceTicketLocationHandler extends NewCmsClientHandler
{
	/**
	 * One value handler instance is shared by every ServiceTicketLocationHandler and reused for
	 * each plain child element.
	 */
	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

	private ServiceTicketLocation model;

	/**
	 * The model is filled in place and also returned, so the caller's object and the result of
	 * evaluate are the same instance.
	 */
	public ServiceTicketLocationHandler( ServiceTicketLocation serviceTicketLocation )
	{
		this.model = serviceTicketLocation;
	}

	private XHandler getHandlerForTag( String tag )
	{
		// Messages gets a fresh list handler each time; any other tag, known or not, is read as a
		// single element value.
		if( tag.equals( "Messages" ) ) {
			return new ServiceResponseMessageListHandler();
		} else {
			return ELEMENT_VALUE_HANDLER;
		}
	}

	@Override
	public Object evaluate( Saxer saxer )
	{
		String tag;
		XHandler handler;
		Object value;

		HashMap<String, Object> valueMap = new HashMap<String, Object>();

		//pop the opening element
		saxer.pop();

		//loop through ALL the elements found within
		while( saxer.peek() instanceof StartElement ) {

			//get the tag
			tag = ( (StartElement)saxer.peek() ).getTag();

			handler = getHandlerForTag( tag );

			//use the appropriate handler to pull the data from the object
			//store the results in the variable 'value'
			value = handler.evaluate( saxer );

			//depending on which handler was used, we might get a special object back, so check for those
			if( value instanceof KeyValue ) {
				// Values are keyed by tag name, so a repeated tag keeps only its last value.
				valueMap.put( tag, ( (KeyValue)value ).value );
			} else if( value instanceof ServiceResponseMessageList ) {
				// The message list goes to the model rather than the map, so the helper below
				// never sees a Messages key.
				model.setMessages( (ServiceResponseMessageList)value );
			} else {
				valueMap.put( tag, value );
			}
		}

		//pop the closing element
		saxer.pop();

		XMLHandlerHashMapHelper helper = new XMLHandlerHashMapHelper( ServiceTicketLocationHandler.class, valueMap );

		//check if we will have the customer-specific fields
		if( valueMap.containsKey( "customer" ) ) {
			model.setCustomerID( helper.parseString( "customer" ) );
			model.setCustomerSite( helper.parseString( "customerSite" ) );

			model.setTerritory( helper.parseString( "territory" ) );

			// Site line indexes are zero-based: tag siteLine1 goes to index 0 and siteLine10 to
			// index 9.
			model.setSiteLine( 0, helper.parseString( "siteLine1" ) );
			model.setSiteLine( 1, helper.parseString( "siteLine2" ) );
			model.setSiteLine( 2, helper.parseString( "siteLine3" ) );
			model.setSiteLine( 3, helper.parseString( "siteLine4" ) );
			model.setSiteLine( 4, helper.parseString( "siteLine5" ) );
			model.setSiteLine( 5, helper.parseString( "siteLine6" ) );
			model.setSiteLine( 6, helper.parseString( "siteLine7" ) );
			model.setSiteLine( 7, helper.parseString( "siteLine8" ) );
			model.setSiteLine( 8, helper.parseString( "siteLine9" ) );
			model.setSiteLine( 9, helper.parseString( "siteLine10" ) );

			model.setSiteCity( helper.parseString( "siteCity" ) );
			model.setSiteCountry( helper.parseString( "siteCtry" ) );
			model.setSiteProvince( helper.parseString( "siteProv" ) );
			model.setSitePostalCode( helper.parseString( "postalCode" ) );
		} else {
			model.setInHousePlant( helper.parseString( "inHousePlant" ) );
		}

		//these fields are common to both variations
		model.setAddressLine( 0, helper.parseString( "addressLine1" ) );
		model.setAddressLine( 1, helper.parseString( "addressLine2" ) );
		model.setAddressLine( 2, helper.parseString( "addressLine3" ) );
		model.setAddressLine( 3, helper.parseString( "addressLine4" ) );
		model.setAddressLine( 4, helper.parseString( "addressLine5" ) );
		model.setAddressLine( 5, helper.parseString( "addressLine6" ) );
		model.setAddressLine( 6, helper.parseString( "addressLine7" ) );
		model.setAddressLine( 7, helper.parseString( "addressLine8" ) );
		model.setAddressLine( 8, helper.parseString( "addressLine9" ) );
		model.setAddressLine( 9, helper.parseString( "addressLine10" ) );

		// Customer city, country, province and postal code come from the address tags, not the
		// site tags, whichever branch ran above.
		model.setCustomerCity( helper.parseString( "addressCity" ) );
		model.setCustomerCountry( helper.parseString( "addressCtry" ) );
		model.setCustomerProvince( helper.parseString( "addressProv" ) );
		model.setCustomerPostalCode( helper.parseString( "addressPostal" ) );

		return model;
	}

}
