/*
 * Fills the BalanceCheckerParts model from findModelForData with the BOMProblem entries of a
 * response, then publishes it through the dispatcher on the Swing event thread. Each BOMProblem
 * inside BOMProblemList is parsed by BalanceCheckerPartHandler; other children are read as plain
 * values and kept only in the local map.
 */
package com.cms.plugin.repetitive.handlers;

import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.repetitive.core.BalanceCheckerPart;
import com.cms.plugin.repetitive.core.BalanceCheckerParts;
import com.cms.xml.saxstreamer.EndElement;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

import javax.swing.SwingUtilities;

public class BalanceCheckerPartListHandler extends NewCmsClientHandler
{

	
	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
	
	private BalanceCheckerPartHandler partHandler = new BalanceCheckerPartHandler();
	
	public BalanceCheckerPartListHandler()
	{

	}

	@Override
	public Object evaluate(Saxer stx)
	{
		stx.pop();
		
		HashMap map = new HashMap();
		
		
		final BalanceCheckerParts partList = (BalanceCheckerParts)findModelForData();
		
		// Unlike the other list handlers here, this one pops only once before the loop and once
		// after it.
		final Long id = getID(stx);
		
		while (stx.peek() instanceof StartElement) 
		{
			
			String tag = ((StartElement)stx.peek()).getTag();
			
			if (tag.equals("BOMProblemList"))
			{
				// Pops the BOMProblemList start and, when the list is empty, its matching end
				// right away; continue then restarts the loop at the first BOMProblem.
				stx.pop();
				if (stx.peek() instanceof EndElement &&
					((EndElement)stx.peek()).getTag().equals("BOMProblemList")) 
				{
					stx.pop();
				}
				
				continue;
			}
			
			
			XHandler handler = getHandlerForTag(tag);
			Object value = handler.evaluate(stx);
			if(value instanceof KeyValue) {
				map.put(tag, ((KeyValue) value).value);
			} else {
				// could be a BalanceCheckerPart
				map.put(tag, value);
			}
			
			// Closes a non-empty BOMProblemList after its last entry; the part already stored in
			// the map is still added just below.
			if ((stx.peek() instanceof EndElement ) &&
					((EndElement)stx.peek()).getTag().equals("BOMProblemList"))
			{
				stx.pop();
			}
			
			// Removing the entry stops the same part from being added again when a later
			// non-BOMProblem child is processed.
			BalanceCheckerPart part = (BalanceCheckerPart)map.get("BOMProblem");
			if (part != null)
			{
				partList.addPart(part);
				map.remove("BOMProblem");
			}
			
		}
		
		stx.pop();
		
		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				RequestResponseDispatcher.requestFulfilled(id, partList);
			}

		});
		
		return null;
	}
	
	
	private XHandler getHandlerForTag(String tag) 
	{
		if (tag.equals("BOMProblem"))
		{
			return this.partHandler;
		}
		else
		{
			return ELEMENT_VALUE_HANDLER;
		}
	}

}
