/*
 * Fills the shared all-orders summary list from an order summary response. It first obtains that
 * list from the data store, emptying or creating it, then parses each summary element with
 * OrderSummaryHandler and appends it. Finally it queues the ready notification, state 3 and the
 * dispatcher callback on the Swing event thread.
 */
package com.cms.plugin.oe.handlers;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.UpdateableDataStore;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.oe.model.OrderSummary;
import com.cms.plugin.oe.model.OrderSummaryList;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class OrderEntrySummaryListHandler extends NewCmsClientHandler
{
	static Logger logger = LogManager.getLogger(OrderEntrySummaryListHandler.class);
	
	/**
	 * Activity id under which the all-orders list is looked up and registered.
	 */
	public static final String ALL_ORDERS_LIST = "allorderslist";
	
	
	@Override
	public Object evaluate(Saxer saxer)
	{
		// Throw away start element
		saxer.pop();
		final Long id = getID( saxer );
		
		// This is the list for all orders
		final OrderSummaryList allSummaryList = getOrderSummaryList( ALL_ORDERS_LIST );
		
		OrderSummaryHandler handler = new OrderSummaryHandler();
		
		// Throw away last start element <OrderEntrySummaryList>
		saxer.pop();
		
		this.getMetaData( saxer );
		
		while ( saxer.peek() instanceof StartElement )
		{
			allSummaryList.addOrderSummary( (OrderSummary)handler.evaluate( saxer ) );
		}
	
		// Tell model to notify its listeners
		SwingUtilities.invokeLater( new Runnable() { public void run() {
			// These three calls run together on the Swing event thread once every summary has been
			// appended.
			allSummaryList.dataReady();
			allSummaryList.setState( 3 );
			RequestResponseDispatcher.requestFulfilled( id, allSummaryList );
		}} );
		//Throw away end document 
		saxer.pop();
	
		// Throw away end document 
		saxer.pop();
		return null;
	}
	
	/**
	 * Reuses the model already registered for activityId after clearing its data, or creates one
	 * and registers it with UpdateableDataStore so later lookups find it; a registered model of
	 * another type throws RuntimeException.
	 */
	private OrderSummaryList getOrderSummaryList( String activityId ) 
	{
		CmsDataModel model = this.findModelForData( activityId );
		OrderSummaryList summaryList;
		
		if( model != null )
		{
			if( !( model instanceof OrderSummaryList ) )
			{
				throw new RuntimeException("Type mismatch for model with id: " + activityId );
			}
			summaryList = (OrderSummaryList)model;
			summaryList.clearData();
		}
		else
		{
			summaryList = new OrderSummaryList( activityId );
			UpdateableDataStore.getUpdateableDataStore().registerData( activityId, summaryList );
		}
		return summaryList;
	}
}
