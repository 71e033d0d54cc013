/*
 * Parses a price list response and applies it to the current customer order. After skipping the id
 * and metadata, it reads the code, part number and pricing unit. It then builds a PriceList, adds
 * any volume breaks to it, and attaches that PriceList to every order item matching all three
 * values. A blank code is logged and its remaining content skipped, and nothing is applied.
 */
package com.cms.plugin.oe.handlers;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.oe.OrderEntryTaskController;
import com.cms.plugin.oe.order.CustomerOrder;
import com.cms.plugin.oe.order.orderitem.OrderItem;
import com.cms.plugin.oe.order.orderitem.PriceList;
import com.cms.plugin.oe.order.orderitem.VolumeBreak;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ItemPriceListHandler extends NewCmsClientHandler
{
	static Logger logger = LogManager.getLogger( ItemPriceListHandler.class );

	
	@Override
	public Object evaluate( Saxer saxer )
	{
		//Throw away start element
		saxer.pop();
		
		//Throw away id
		getID(saxer);
		
		//Throw away meta data
		getMetaData(saxer);
		
		String priceListCode = "";
		String partNumber = "";
		String pricingUnitOfMeasure = "";

		ElementValueHandler evHandler = new ElementValueHandler();
		// The three values are read strictly by position in this order, whatever their tag names.
		priceListCode = evHandler.evaluate( saxer ).value;
		partNumber = evHandler.evaluate( saxer ).value;
		pricingUnitOfMeasure = evHandler.evaluate( saxer ).value;
		
		// A blank code returns early after consuming the remaining elements and the end tag.
		if ( priceListCode.equals( "" ) )
		{
			logger.warn( "Price list has a blank code for part " + partNumber );
			// Skipping the optional VolumeBreaks element and then popping the end tag leaves the
			// stream past this response, just as a normal parse does.
			if ( saxer.peek() instanceof StartElement && ((StartElement)saxer.peek()).getTag().equals( "VolumeBreaks" ) )
			{
				saxer.skipElement();
			}
			saxer.pop();
			return null;
		}
		
		//Create price list
		PriceList priceList = new PriceList();
		priceList.setCode( priceListCode );
		priceList.setPartNumber( partNumber );
		priceList.setPricingUnitOfMeasure( pricingUnitOfMeasure );
		
		// VolumeBreaks is optional; without it the price list carries no breaks.
		if ( saxer.peek() instanceof StartElement && ((StartElement)saxer.peek()).getTag().equals( "VolumeBreaks" ) )
		{
			//Throw away start element
			saxer.pop();
			
			VolumeBreakHandler handler = new VolumeBreakHandler();
			while ( saxer.peek() instanceof StartElement )
			{
				priceList.addVolumeBreak( (VolumeBreak)handler.evaluate( saxer ) );
			}
			
			//Throw away end tag
			saxer.pop();
		}

		CustomerOrder co = OrderEntryTaskController.getCurrentCustomerOrder();
		if ( co == null )
			return null;
		for ( int i = 0; i < co.getOrderItems().getOrderItemCount(); i++ )
		{
			OrderItem item = co.getOrderItems().getOrderItem(i);
			// All three must match. For example, of two lines for the same part priced in
			// different units, only the line whose pricing unit equals pricingUnitOfMeasure takes
			// the list, and every matching item shares one PriceList instance.
			if ( item.getPartNumber().equals( partNumber ) && item.getPriceInfo().getPriceList().equals( priceListCode ) &&
					item.getItemQuantity().getPricingUnitOfMeasure().equals( pricingUnitOfMeasure ) )
				item.setPriceList( priceList );
		}
		
		//Throw away end tag
		saxer.pop();

		// The effect is on the order items only; no model or dispatcher is notified here.
		return null;
	}
}
