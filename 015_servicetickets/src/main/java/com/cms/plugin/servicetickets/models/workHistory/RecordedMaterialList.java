/*
 * Keeps the recorded-material records of one ticket event as Entry objects, each a
 * RecordedMaterial with a posted flag added. Ticket number and event id are mirrored into the
 * work-history object, as in RecordedMaterialEntryList. Unlike that list, it registers no
 * listeners on its entries and has no XML form of its own, though each Entry inherits
 * RecordedMaterial's.
 */
package com.cms.plugin.servicetickets.models.workHistory;

import com.cms.common.data.CmsDataModel;

import java.util.ArrayList;

public class RecordedMaterialList extends CmsDataModel {

	private String ticketNumber;
	private int eventId;
	private ServiceTicketWorkHistory workHistory;
	private ArrayList<Entry> entries;
	
	public static final String XML_ELEMENT_TICKET_NUMBER = "ticketNumber";
	public static final String XML_ELEMENT_EVENT_ID = "eventID";
	public static final String XML_ELEMENT_RECORDED_MATERIAL_LIST = "recordedMaterialList";
	public static final String XML_ELEMENT_SERVICE_TICKET_WORK_HISTORY = "serviceTicketWorkHistory";
	public RecordedMaterialList() {
		clearData();
	}
	
	public String getTicketNumber() {
		return ticketNumber;
	}

	public void setTicketNumber(String ticketNumber) {
		this.ticketNumber = ticketNumber;
		// Forwards into the current work history, which clearData replaces with a fresh one.
		workHistory.setTicketNumber(ticketNumber);
	}

	public int getEventId() {
		return eventId;
	}

	public void setEventId(int eventId) {
		this.eventId = eventId;
		workHistory.setEventId(eventId);
	}

	/**
	 * Rows outside 0 to size-1 give null.
	 */
	public Entry getEntry( int row ){
		if( row >= 0 && row < entries.size() ) {
			return entries.get(row);
		}
		return null;
	}

	
	/**
	 * No listener is attached, so changes to an entry do not raise a change on this list.
	 */
	public void add(Entry entry) {
		entries.add(entry);
	}

	public void remove(Entry entry) {
		entries.remove(entry);
	}

	public ServiceTicketWorkHistory getWorkHistory() {
		return workHistory;
	}

	public void setWorkHistory(ServiceTicketWorkHistory workHistory) {
		this.workHistory = workHistory;
	}

	public int getDataCount() {
		return entries.size();
	}

	/**
	 * Swaps in a new empty entry list and a fresh work history, so values set before are not
	 * carried over.
	 */
	public void clearData() {
		ticketNumber = "";
		eventId = 0;
		workHistory = new ServiceTicketWorkHistory();
		entries = new ArrayList<Entry>();
	}

	/**
	 * Inner class, so each Entry is created through an enclosing list instance.
	 */
	public class Entry extends RecordedMaterial {

		private boolean isPosted;
		
		public static final String XML_ELEMENT_PART_NUMBER = "partNumber";
		public static final String XML_ELEMENT_LOT = "lot";
		public static final String XML_ELEMENT_SERIAL = "serial";
		public static final String XML_ELEMENT_POSTED = "posted";

		public Entry() {
		}
		
		public boolean isPosted() {
			return isPosted;
		}

		public void setPosted(boolean isPosted) {
			this.isPosted = isPosted;
		}
		
		/**
		 * Also runs from RecordedMaterial's constructor, which resets the inherited fields before
		 * the posted flag is cleared.
		 */
		public void clearData() {
			super.clearData();
			isPosted = false;
		}

	}

}
