/*
 * Parses a full bill-to customer detail from the stream and stores it on the order currently open
 * in OrderEntryTaskController; both paths return null.
 */
package com.cms.plugin.oe.handlers.order;

import com.cms.common.oe_refactored.handlers.CustomerDetailHandler;
import com.cms.common.oe_refactored.model.CustomerDetail;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.oe.OrderEntryTaskController;
import com.cms.plugin.oe.order.CustomerOrder;
import com.cms.xml.saxstreamer.Saxer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CompleteBillToHandler extends NewCmsClientHandler {
	
	static Logger logger = LogManager
			.getLogger(CompleteBillToHandler.class);

	@Override
	public Object evaluate(Saxer saxer) {
		CustomerDetailHandler customerHandler = new CustomerDetailHandler(
				new CustomerDetail());
		CustomerDetail cd = (CustomerDetail) customerHandler.evaluate(saxer);

		CustomerOrder customerOrder = OrderEntryTaskController.getCurrentCustomerOrder();
		// With no current order the parsed detail is dropped and the method returns before the
		// closing pop below.
		if (customerOrder == null) {
			return null;
		}
		customerOrder.setCompleteBillTo(cd);

		// Consumed only after the detail has been stored on the order.
		saxer.pop(); // get past enclosing element: <CompleteBillto>

		return null;
	}
}
