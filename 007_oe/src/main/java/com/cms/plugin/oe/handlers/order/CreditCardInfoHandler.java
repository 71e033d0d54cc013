/*
 * Reads a credit card info element into a CreditCardInfo. Code, number, expiry date and card
 * holder are copied as text, and the amount needing authorization is parsed, with empty text
 * meaning 0.0. A Y flag allows shipping before authorization.
 */
package com.cms.plugin.oe.handlers.order;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.oe.order.CreditCardInfo;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class CreditCardInfoHandler implements XHandler {

	private final static ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

	private HashMap hm;

	public Object evaluate(Saxer saxer) {

		// A fresh map per call, so an earlier element's values never carry over.
		hm = new HashMap();
		saxer.pop(); // get past enclosing element <CreditCardInfo>

		CreditCardInfo creditCardInfo = new CreditCardInfo();

		while (saxer.peek() instanceof StartElement) {
			KeyValue ekv = ELEMENT_VALUE_HANDLER.evaluate(saxer);
			hm.put(ekv.key, ekv.value);
		}

		saxer.pop();

		creditCardInfo.setCreditCardCode(hm.get("CreditCardCode").toString());
		creditCardInfo.setCreditCardNumber(hm.get("CreditCardNumber")
				.toString());
		creditCardInfo.setExpiryDate(hm.get("ExpiryDate").toString());
		creditCardInfo.setCardHolder(hm.get("CardHolder").toString());

		String needAuthorization = hm.get("NeedAuthorization").toString();
		// For example "250.00" gives 250.0 and "" gives 0.0; the element must still be present.
		if (needAuthorization != null && !needAuthorization.equals("")) {
			creditCardInfo.setNeedAuthorizedAmount(Double
					.parseDouble(needAuthorization));
		} else {
			creditCardInfo.setNeedAuthorizedAmount(0.0);
		}

		// Only the exact text "Y" gives true; "y", "N" or empty text give false.
		creditCardInfo.setAllowShipBeforeAuthorize(hm.get(
				"AllowShipBeforeAuthorize").toString().equals("Y"));

		return creditCardInfo;
	}

}
