/*
 * Schedule entry whose reference is its sales order. It always allows over-shipping and multiple
 * window assignments, and keeps a separate flag saying whether to warn on over-ship.
 */
package com.cms.plugin.shippingscheduler.models;

import com.cms.plugin.data.SimpleElement;
import com.cms.xml.xmliface.SaxRepresentable;

import java.util.ArrayList;

public class NonRANEntry extends ShippingScheduleEntry {

	private boolean warnOverShip;
	
	@Override
	public void addAssignedTo(ShippingWindowEntry entry) {
		assignedTo.add(entry);
	}

	@Override
	public String getReferenceID() {
		// The sales order's text is the reference ID shown in the header table.
		return salesOrder.toString();
	}

	@Override
	public ArrayList<SaxRepresentable> getReferenceIDSaxRepresentable() {
		ArrayList<SaxRepresentable> ret = getSalesOrderSaxRepresentable();
		// Adds a RanBasedPart flag of "0" after the sales order elements, where the RAN variant
		// writes "1".
		ret.add(new SimpleElement("RanBasedPart", "0"));
		return ret;
	}

	public void setWarnOverShip(boolean warnOverShip) {
		this.warnOverShip = warnOverShip;
	}
	
	@Override
	public boolean allowOverShip() {
		return true;
	}

	@Override
	public boolean areMultipleWindowAssignmentsAllowed() {
		return true;
	}
	
	public boolean warnOverShip() {
		return warnOverShip;
	}
}
