/*
 * Reads a commission policy element into a CommissionPolicy tagged with the handler's item flag.
 * It copies the salesman code and parses the percentage and rate, which default to 0.0 when their
 * text is empty.
 */
package com.cms.plugin.oe.handlers.order;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.oe.order.CommissionPolicy;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class CommissionPolicyHandler implements XHandler {

	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

	private boolean appliesToItem;

	private HashMap hm;

	/**
	 * The flag is fixed per handler and passed to every policy it builds.
	 */
	public CommissionPolicyHandler(boolean appliesToItem) {
		this.appliesToItem = appliesToItem;
	}

	public Object evaluate(Saxer saxer) {
		hm = new HashMap();
		saxer.pop(); // get past enclosing element <CommissionPolicy>
		CommissionPolicy commissionPolicy = new CommissionPolicy(appliesToItem);
		while (saxer.peek() instanceof StartElement) {
			KeyValue ekv = ELEMENT_VALUE_HANDLER.evaluate(saxer);
			hm.put(ekv.key, ekv.value);
		}
		
		saxer.pop();

		commissionPolicy.setSalesmanCode(hm.get("SalesmanCode").toString());
		String percentage = hm.get("CommissionPercentage").toString();
		// Empty text means zero: "" gives 0.0 and "7.5" gives 7.5; the element itself must still
		// be present.
		if (percentage != null && !percentage.equals("")) {
			commissionPolicy.setCommissionPercentage(Double.parseDouble(percentage));
		} else {
			commissionPolicy.setCommissionPercentage(0.0);
		}
		// The rate follows the same rule as the percentage.
		String rate = hm.get("CommissionRate").toString();
		if (rate != null && !rate.equals("")) {
			commissionPolicy.setCommissionRate(Double.parseDouble(rate));
		} else {
			commissionPolicy.setCommissionRate(0.0);
		}

		return commissionPolicy;
	}

}
