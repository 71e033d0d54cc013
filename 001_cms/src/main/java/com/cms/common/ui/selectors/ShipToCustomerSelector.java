/*
 * Lets the user pick a ship-to code for a customer. refreshData fills the selector's list by
 * dispatching a ship-to/bill-to request for the given customer and plant, or clears the list when
 * no customer is given.
 */
package com.cms.common.ui.selectors;

import com.cms.common.data.CodeValueDataModel;
import com.cms.common.ui.component.selector.CmsSelector;
import com.cms.common.ui.component.selector.CmsSelectorModel;
import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDescriptor;
import com.cms.plugin.data.newreq.RequestResponseDescriptorFactory;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;

public class ShipToCustomerSelector extends CmsSelector {

	/**
	 * Selector model for the shiptoCode selector
	 */
	private CmsSelectorModel selectorModel = new CmsSelectorModel(
			"Ship To Selector Model");

	/**
	 * Constructor.
	 *
	 * @param name
	 */
	public ShipToCustomerSelector(String name) {
		super(name);
		// This one selectorModel instance is installed as the display model here and is also the
		// model each request in refreshData is built with.
		setModel(selectorModel);
		forceUpperCase(false);
		addPromptListener(this);
	}

	/**
	 * Sets the default value of the selector.
	 *
	 * @param shipToCustomer
	 *            the shipTo that the selector should initially display.
	 */
	public void setShipToCustomer(String shipToCustomer) {
		super.setCode(shipToCustomer);
	}

	/**
	 * Refresh the data model.
	 */
	public void refreshData(String plant,String customer) {
		// A null or empty customer sends no request and installs an empty CodeValueDataModel
		// instead. Plant is passed through unchecked and may be null.
		if (customer != null && !customer.equals("")) {
			RequestResponseDescriptor shipToBillToDescriptor = RequestResponseDescriptorFactory
					.getShipToBillToDescriptor();
			Request request = new Request(shipToBillToDescriptor, selectorModel);
			request.addOption(new SimpleElement("CustomerCode", customer));
			request.addOption(new SimpleElement("Plant", plant));
			RequestResponseDispatcher.dispatchRequest(request);
		} else {
			selectorModel.setDataModel(new CodeValueDataModel());
		}
	}
}
