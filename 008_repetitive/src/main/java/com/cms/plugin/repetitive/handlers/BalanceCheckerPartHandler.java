/*
 * Turns one part element into a BalanceCheckerPart. Every child is read through the element-value
 * handler and stored under the KeyValue's own key. The known keys are then parsed into numbers, a
 * date and a rule string.
 */
package com.cms.plugin.repetitive.handlers;

import com.cms.common.dates.ComplexDate;
import com.cms.common.scheduler_refactored.util.DateTimeConverter;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.repetitive.core.BalanceCheckerPart;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class BalanceCheckerPartHandler implements XHandler
{

	public BalanceCheckerPartHandler()
	{
	}

	
	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
	
	@Override
	public Object evaluate(Saxer stx)
	{
		HashMap map = new HashMap();
		
		BalanceCheckerPart part = new BalanceCheckerPart();
		
		stx.pop();
		
		while (stx.peek() instanceof StartElement)
		{
			// Keys come from KeyValue.key rather than from a peeked tag; a repeated key overwrites
			// the earlier value.
			KeyValue v = ELEMENT_VALUE_HANDLER.evaluate(stx);
			map.put(v.key, v.value);
		}
		
		stx.pop();
		
		
		String partNumber = (String)map.get("PartNumber");
		// All numeric fields are required: a missing one passes null to parseInt or parseDouble,
		// which throws. ProductionRule alone may be absent, and then it is stored as null.
		int sequnce = Integer.parseInt((String)map.get("SequenceNumber"));
		double qtyOnHand = Double.parseDouble((String)map.get("QuantityOnHand"));
		double pastDue = Double.parseDouble((String)map.get("PastDue"));
		double netBalance = Double.parseDouble((String)map.get("NetBalance"));
		ComplexDate belowSSDate = DateTimeConverter.getDate((String)map.get("BelowSSDate"));
		int duration = Integer.parseInt((String)map.get("BelowSSDuration"));
		String rule = (String)map.get("ProductionRule");
		
		part.setPart(partNumber);
		part.setSequence(sequnce);
		part.setQuantityOnHand(qtyOnHand);
		part.setPastDue(pastDue);
		part.setNetBalance(netBalance);
		part.setBelowSSDate(belowSSDate);
		part.setBelowSSDuration(duration);
		part.setProductionRule(rule);
		
		return part;
	}

}
