/*
 * Builds one CustomerDetail from a customer element. It consumes the element's start tag, collects
 * each child element's text into a map keyed by tag name, consumes the end tag, and then copies
 * eleven named entries into the model. CustomerDetailListHandler calls it once per customer, with
 * the stream positioned on that customer's start tag.
 */
package com.cms.plugin.oe.handlers;

import com.cms.common.oe_refactored.model.CustomerDetail;
import com.cms.plugin.handlers.CmsClientHandler;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import java.util.HashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CustomerDetailHandler2 extends CmsClientHandler
{
	static Logger logger = LogManager.getLogger(CustomerDetailHandler2.class);
	
	/**
	 * Recreated on every evaluate call, so values from one customer never carry into the next; its
	 * initial capacity of 11 matches the eleven fields copied below.
	 */
	private HashMap hm;
	private final static ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
	
	public Object evaluate( Saxer saxer )
	{
		hm = new HashMap(11);
		// Consumes the customer start tag, which the caller leaves unread after peeking it.
		saxer.pop();
		
		CustomerDetail model = new CustomerDetail();
		
		while( saxer.peek() instanceof StartElement )
		{
			KeyValue keyValue = ELEMENT_VALUE_HANDLER.evaluate(saxer);
			hm.put( keyValue.key, keyValue.value );
		}
		saxer.pop();


		// Every one of these eleven tags must be present: a missing key makes get return null, and
		// toString then throws NullPointerException.
		model.setCustomerCode( hm.get("CustomerCode").toString() );
		model.setCustomerName( hm.get("CustomerName").toString() );
		model.setAddress1( hm.get("Address1").toString() );
		model.setAddress2( hm.get("Address2").toString() );
		model.setCity( hm.get("City").toString() );
		model.setStateProv( hm.get("StateProv").toString() );
		model.setCountry( hm.get("Country").toString() );
		model.setPostalCode( hm.get("PostalCode").toString() );
		model.setContact( hm.get( "Contact" ).toString() );
		model.setPhone( hm.get("Phone").toString() );
		model.setEmail( hm.get("Email").toString() );

		return model;
	}
}
