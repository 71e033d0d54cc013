/*
 * Reads one drop-ship customer element into a DropShipCustomer. Each child tag is routed through
 * getHandlerForId. A Messages child is parsed into a ServiceResponseMessageList, and every other
 * child is parsed as a tag/value pair. The collected map is copied field by field into the model.
 * Any messages are kept in lastServiceMessages, which a caller reads through
 * getLastServiceMessages after evaluate returns.
 */
package com.cms.plugin.oe.handlers;

import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.handlers.CmsClientHandler;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.ServiceResponseMessageListHandler;
import com.cms.plugin.oe.model.DropShipCustomer;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class DropShipHandler extends CmsClientHandler
{
	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
	
	private HashMap hm;
	
	/**
	 * Replaced on every evaluate call, either with that call's messages or with null, so it must
	 * be read before the next call.
	 */
	private ServiceResponseMessageList lastServiceMessages;
	
	public Object evaluate( Saxer saxer )
	{
		hm = new HashMap();

		saxer.pop();
		while ( saxer.peek() instanceof StartElement )
		{
			// The map key is taken from the peeked tag name rather than from the handler result,
			// because a handler's result need not be a KeyValue.
			StartElement se = (StartElement) saxer.peek();
			String key = se.getTag();
			
			XHandler handler = getHandlerForId(key);
			
			Object value = handler.evaluate(saxer);
			
			// KeyValue results are unwrapped to their value; anything else, such as the Messages
			// list, is stored exactly as returned.
			if (value instanceof KeyValue)
			{				
				hm.put(key, ((KeyValue)value).value);
			}
			else
			{
				hm.put(key, value);
			}
		}
		saxer.pop();
		
		DropShipCustomer model = new DropShipCustomer();
		
		// All twenty-four of these tags are required; a missing one makes get return null, and
		// toString then throws NullPointerException.
		model.setCustomerCode(hm.get("CustomerId").toString());
		model.setId( hm.get("CustomerClientNumber").toString() );
		model.setName(hm.get("ClientName").toString());
		model.setAddress1(hm.get("Address1").toString());
		model.setAddress2(hm.get("Address2").toString());
		model.setAddress3(hm.get("Address3").toString());
		model.setAddress4(hm.get("Address4").toString());
		model.setPostalCode(hm.get("PostalCode").toString());
		model.setCity(hm.get("City").toString());
		model.setCountry(hm.get("Country").toString());
		model.setProvinceCode(hm.get("Province").toString());
		model.setTelephone(hm.get("PhoneNumber").toString());
		model.setFax(hm.get("FaxNumber").toString());
		model.setEmailAddress(hm.get("EmailAddress").toString());
		model.setContact(hm.get("ContactName").toString());
		model.setStatus(hm.get("Status").toString());
		model.setGstNumber( hm.get( "GSTLicence" ).toString());
		model.setPstNumber( hm.get( "PSTLicence" ).toString() );
		model.setTaxGroup( hm.get( "TaxGroupCode" ).toString() );
		model.setTaxRate( hm.get( "TaxRateCode" ).toString() );
		model.setLanguage( hm.get( "LanguageCode" ).toString() );
		model.setCarrierCode( hm.get( "CarrierCode" ).toString() );
		model.setSalesmanCode( hm.get( "SalesmanCode" ).toString() );
		model.setFreightType( hm.get( "FreightCode" ).toString() );

		if ( hm.containsKey(  "Messages" ) )
			lastServiceMessages = (ServiceResponseMessageList) hm.get("Messages");
		else 
			lastServiceMessages = null;

		//Release the map
		hm.clear();
				
		return model;
	}
	
	public ServiceResponseMessageList getLastServiceMessages()
	{
		return lastServiceMessages;
	}

	/**
	 * Messages gets a fresh ServiceResponseMessageListHandler on each call; every other tag shares
	 * the single static ElementValueHandler.
	 */
	public XHandler getHandlerForId( String key )
	{
		if ( key.equals( "Messages" ) )
			return (XHandler)(new ServiceResponseMessageListHandler());
		else
			return (XHandler)ELEMENT_VALUE_HANDLER;
	}

}
