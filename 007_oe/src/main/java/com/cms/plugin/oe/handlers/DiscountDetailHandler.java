/*
 * Turns the child elements of one discount into a DiscountDetail. Each child is read as a
 * tag/value pair into a map until the next token is not a start element, and the values are then
 * copied, parsed where needed, into the model. The surrounding Discount tags are left alone;
 * DiscountDetailsHandler pops them before and after each call.
 */
package com.cms.plugin.oe.handlers;

import com.cms.plugin.handlers.CmsClientHandler;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.oe.model.DiscountDetail;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import java.util.HashMap;

public class DiscountDetailHandler extends CmsClientHandler
{
	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
	private static final String XML_ELEMENT_RATE_FLAG = "RateFlag";
	private static final String XML_ELEMENT_NUMBER_ROUNDING_DECIMALS = "NumberRoundingDecimals";

	private HashMap hm;
	
	public Object evaluate( Saxer saxer )
	{
		hm = new HashMap();
		// Stops at the first non-start token, normally the enclosing </Discount>, which this
		// method does not consume.
		while ( saxer.peek() instanceof StartElement )
		{
			KeyValue keyValue = ELEMENT_VALUE_HANDLER.evaluate(saxer);
			hm.put(keyValue.key, keyValue.value);
		}

		DiscountDetail model = new DiscountDetail();
		model.setDiscountCode(hm.get("Code").toString());
		model.setDescription(hm.get("Description").toString());
		model.setDebitCredit(hm.get("DebitCredit").toString());
		model.setBaseNet(hm.get("BaseNet").toString());
		// Both amounts are parsed from text, so "12.5" becomes 12.5; a non-numeric value throws
		// NumberFormatException.
		model.setDiscountPercentage(Double.parseDouble(hm.get("DiscountPercentage").toString()));
		model.setDiscountAmount(Double.parseDouble(hm.get("DiscountAmount").toString()));
		// Only the exact value U marks the discount as per-unit; any other Fixed value gives
		// false.
		model.setPerUnit(hm.get("Fixed").toString().equals("U"));
		// Unit of measure, rate flag and rounding decimals are optional and are simply left unset
		// when their tags are absent.
		if( hm.containsKey("UnitOfMeasure") )
			model.setUnitOfMeasure(hm.get("UnitOfMeasure").toString());

		if( hm.containsKey( XML_ELEMENT_RATE_FLAG ) )
			model.setRateFlag( hm.get( XML_ELEMENT_RATE_FLAG ).toString() );

		if( hm.containsKey( XML_ELEMENT_NUMBER_ROUNDING_DECIMALS ) )
			model.setNumberOfRoundingDecimals(	Integer.parseInt( 	hm.get( XML_ELEMENT_NUMBER_ROUNDING_DECIMALS ).toString() ) );

		hm.clear();
		
		return model;
	}

	
}
