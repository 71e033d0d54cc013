/*
 * Parses a customer list response into the CustomerDetailList that was registered for the request.
 * It strips the list and sync-date wrappers, then hands each customer element to
 * CustomerDetailHandler2 and adds the result to the model. Model state changes and the final
 * notifications are queued on the Swing event thread, while the parsing itself stays on the
 * calling thread.
 */
package com.cms.plugin.oe.handlers;

import com.cms.common.data.CmsDataModel;
import com.cms.common.oe_refactored.model.CustomerDetail;
import com.cms.common.oe_refactored.model.CustomerDetailList;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import javax.swing.SwingUtilities;

public class CustomerDetailListHandler extends NewCmsClientHandler
{
	/*
	 * <CustomerDetailList>
	 *   <Customer>
	 *      <CustomerCode />
	 *      <CustomerName />
	 *      <Address1 />
	 *      <Address2 />
	 *      <City />
	 *      <StateProv />
	 *      <Country />
	 *      <PostalCode />
	 *      <Contact />
	 *      <Phone />
	 *      <Email />
	 *   </Customer>
	 *     ...
	 * </CustomerDetailList>
	 */
	@Override
	public Object evaluate( Saxer saxer )
	{
		// Throw away <CustomerDetailList>
		saxer.pop();
		final Long id         = this.getID(saxer);
		// Throw away <SyncDate>
		saxer.pop();

		final CustomerDetailList model;
		CmsDataModel dataModel = this.findModelForData();
		// Any model other than a CustomerDetailList leaves model null.
		if( dataModel instanceof CustomerDetailList )
		{
			model = (CustomerDetailList) dataModel;
		}
		else
		{
			model = null;
		}

		// invokeLater runs tasks in queue order, so this state 2 task always runs before the state
		// 3 task queued after parsing.
		SwingUtilities.invokeLater( new Runnable() { public void run() {
			model.setState( 2 );
		}} );

		// List of customers
		CustomerDetailHandler2 handler = new CustomerDetailHandler2();
		while( saxer.peek() instanceof StartElement )
		{
			CustomerDetail detail = (CustomerDetail) handler.evaluate( saxer );
			model.addCustomerDetail(detail);
		}

		saxer.pop();
	
		// Tell model to notify listeners...
		SwingUtilities.invokeLater( new Runnable() { public void run() {
			// These calls are queued only after every customer has been added, so listeners and
			// the dispatcher see the complete list.
			model.dataReady();
			model.setState( 3 );
			RequestResponseDispatcher.requestFulfilled( id, model );
		}} );

		// Throw away </CustomerDetailList>
		saxer.pop();
		// Results reach callers through the model and RequestResponseDispatcher, not through the
		// return value.
		return null;
	}
}
