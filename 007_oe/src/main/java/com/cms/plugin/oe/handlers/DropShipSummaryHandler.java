package com.cms.plugin.oe.handlers;

import com.cms.common.data.CodeValue;
import com.cms.xml.saxstreamer.CharactersElement;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.xhandler.XHandler;

/**
 * Expects two child elements, code then value, each possibly empty, followed by end tags and
 * optional trailing characters.
 */
public class DropShipSummaryHandler implements XHandler<CodeValue>
{
	@Override
	public CodeValue evaluate(Saxer saxer) 
	{
		String code = "";
		String value = "";
		
		//Throw away start element
		saxer.pop();
		
		// An empty element yields no characters, so code stays the empty string.
		if ( saxer.peek() instanceof CharactersElement )
		{
			CharactersElement ce = (CharactersElement)saxer.pop();
			code = new String( ce.getData() );
		}
		
		//Throw away end element 
		saxer.pop();
		
		//Throw away start element 
		saxer.pop();
		
		if ( saxer.peek() instanceof CharactersElement )
		{
			CharactersElement ce = (CharactersElement)saxer.pop();
			value = new String( ce.getData() );
		}
		
		//Throw away end element 
		saxer.pop();
		
		//Throw away end element 
		saxer.pop();
		
		//Throw away final characters
		if ( saxer.peek() instanceof CharactersElement )
			saxer.pop();
		
		//Throw away final end element
		saxer.pop();
		
		return new CodeValue( code, value );
	}
}
