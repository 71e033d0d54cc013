/*
 * Holds an ordered list of CustomerContact entries that CustomerContactSelectorModel reads by
 * index. getDataCount reports the list size and clearData empties it. The XML element names are
 * only constants; nothing here reads or writes XML.
 */
package com.cms.plugin.servicetickets.ui.selector;

import com.cms.common.data.CmsDataModel;

import java.util.ArrayList;

/**
 * Container for the list of valid contacts for a selected customer
 */
public class CustomerContactList extends CmsDataModel {
	private ArrayList <CustomerContact> list = new ArrayList <CustomerContact> ();
	
	public static final String XML_ELEMENT_CUSTOMER 			= "customer";
	public static final String XML_ELEMENT_CONTACT_LIST 		= "contactList";
	public static final String XML_ELEMENT_ENTRY				= "entry";
	

	public void add(CustomerContact cc) {
		list.add(cc);
	}
	

	public void remove(CustomerContact cc) {
		// ArrayList.remove(Object) drops the first entry that equals cc and does nothing if there
		// is none.
		list.remove(cc);
	}


	public CustomerContact get(int index) {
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
	
	
	public int indexOf(CustomerContact obj) {
		return list.indexOf(obj);
	}
}
