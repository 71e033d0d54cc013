/*
 * Holds an ordered list of PreviousTicket entries that PreviousTicketSelectorModel reads by index.
 * getDataCount reports the list size and clearData empties it. The XML element names, which cover
 * a service item, its type, the customer and the ticket list entries, are only constants here.
 */
package com.cms.plugin.servicetickets.ui.selector;

import com.cms.common.data.CmsDataModel;

import java.util.ArrayList;

/**
 * Container for the list of previous tickets for a selected customer
 */
public class PreviousTicketList extends CmsDataModel {
	private ArrayList <PreviousTicket> list = new ArrayList <PreviousTicket> ();
	
	public static final String XML_ELEMENT_SERVICE_ITEM 			= "serviceItem";
	public static final String XML_ELEMENT_SERVICE_ITEM_TYPE 		= "serviceItemType";
	public static final String XML_ELEMENT_CUSTOMER 				= "customer";
	public static final String XML_ELEMENT_PREVIOUS_TICKET_LIST 	= "previousTicketList";
	public static final String XML_ELEMENT_ENTRY					= "entry";
	

	public void add(PreviousTicket pt) {
		list.add(pt);
	}
	

	public void remove(PreviousTicket pt) {
		// ArrayList.remove(Object) drops the first entry that equals pt and does nothing if there
		// is none.
		list.remove(pt);
	}


	public PreviousTicket get(int index) {
		// Throws IndexOutOfBoundsException unless index is from 0 to getDataCount() - 1.
		return list.get(index);
	}


	/* (non-Javadoc)
	 * @see com.cms.common.data.CmsDataModel#getDataCount()
	 */
	public int getDataCount() {
		return list.size();
	}


	/* (non-Javadoc)
	 * @see com.cms.common.data.CmsDataModel#clearData()
	 */
	public void clearData() {
		list.clear();
	}
	
	
	public int indexOf(PreviousTicket obj) {
		return list.indexOf(obj);
	}
}
