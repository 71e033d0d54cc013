/*
 * Schedule entry identified by a RAN number, which is also its reference ID. It never allows
 * over-shipping but does allow multiple window assignments. Its XML reference carries the RAN
 * followed by a RanBasedPart flag of "1".
 */
package com.cms.plugin.shippingscheduler.models;

import com.cms.plugin.data.SimpleElement;
import com.cms.xml.xmliface.SaxRepresentable;

import java.util.ArrayList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RANEntry extends ShippingScheduleEntry {
	
	private String ranNumber;
	private static final Logger LOGGER = LogManager.getLogger(RANEntry.class);
	
	public String getRanNumber() {
		return ranNumber;
	}

	public void setRanNumber(String ranNumber) {
		this.ranNumber = ranNumber;
	}

	@Override
	public void addAssignedTo(ShippingWindowEntry entry) {
		assignedTo.add(entry);
	}

	@Override
	public String getReferenceID() {
		return getRanNumber();
	}

	@Override
	public ArrayList<SaxRepresentable> getReferenceIDSaxRepresentable() {
		// Builds a new two-element list on each call, with the RAN number first and the flag
		// second.
		ArrayList<SaxRepresentable> ret = new ArrayList<SaxRepresentable>();
		ret.add(new SimpleElement("RAN", getRanNumber()));
		ret.add(new SimpleElement("RanBasedPart", "1"));
		return ret;
	}

	@Override
	public boolean allowOverShip() {
		return false;
	}

	@Override
	public boolean areMultipleWindowAssignmentsAllowed() {
		return true;
	}

}
