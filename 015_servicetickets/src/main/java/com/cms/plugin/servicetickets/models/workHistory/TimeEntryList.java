package com.cms.plugin.servicetickets.models.workHistory;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.DataModelListener;
import com.cms.plugin.data.SimpleElement;
import com.cms.xml.xmliface.SaxRepresentable;

import java.util.ArrayList;

/**
 * Labour time entries for one ticket event. The list listens to each entry and passes its changes
 * on to its own listeners.
 */
public class TimeEntryList extends CmsDataModel implements SaxRepresentable,DataModelListener {

	private String ticketNumber;
	private int eventId;
	private ServiceTicketWorkHistory workHistory;
	private double totalHoursWorked;

	// The list of time entries
	private ArrayList<Entry> entries;

	/**
	 * Create a list of time entries
	 */
	public TimeEntryList() {
		// Sets every field, including a fresh work history, so setTicketNumber and setEventId
		// never see a null workHistory unless one is set later.
		clearData();
	}

	/**
	 * Get the ticket number
	 *
	 * @return
	 */
	public String getTicketNumber() {
		return ticketNumber;
	}

	/**
	 * Set the ticket number
	 *
	 * @param ticketNumber
	 */
	public void setTicketNumber( String ticketNumber ) {
		this.ticketNumber = ticketNumber;
		// Keeps the work history's ticket number in step with this list.
		workHistory.setTicketNumber(ticketNumber);
	}

	/**
	 * Get the event id
	 *
	 * @return
	 */
	public int getEventId() {
		return eventId;
	}

	/**
	 * Set the event id
	 *
	 * @param eventId
	 */
	public void setEventId( int eventId ) {
		this.eventId = eventId;
		workHistory.setEventId(eventId);
	}

	/**
	 * Get the total number of hours worked for the ticket
	 *
	 * @return
	 */
	public double getTotalHoursWorked() {
		return totalHoursWorked;
	}

	/**
	 * Set the total number of hours worked for the ticket
	 *
	 * @param totalHoursWorked
	 */
	public void setTotalHoursWorked(double totalHoursWorked) {
		this.totalHoursWorked = totalHoursWorked;
	}

	/**
	 * Get the time entry at the given index
	 *
	 * @param i			Index to the list
	 *
	 * @return			The time entry
	 */
	public Entry getEntry(int i) {
		// Out-of-range indexes return null rather than throwing. Table models rely on this.
		if( (i>=0) && (i<entries.size())) {
			return entries.get(i);
		}
		return null;
	}

	/**
	 * Add a time entry
	 *
	 * @param entry
	 */
	public void add( Entry entry ) {
		// Adding does not fire a change event itself. Only later edits to the entry notify
		// listeners.
		entry.addDataModelListener(this);
		entries.add(entry);
	}

	/**
	 * Remove a time entry
	 *
	 * @param entry
	 */
	public void remove( Entry entry ) {
		entry.removeDataModelListener(this);
		// Removal uses object equality. Removing an entry that is not in the list only drops the
		// listener.
		entries.remove(entry);
	}

	/**
	 * Get the work history
	 *
	 * @return
	 */
	public ServiceTicketWorkHistory getWorkHistory() {
		return workHistory;
	}

	/**
	 * Set the workhistory
	 *
	 * @param wx
	 */
	public void setWorkHistory(ServiceTicketWorkHistory wx) {
		workHistory = wx;
	}

	/**
	 * Get the data count
	 *
	 * @return
	 */
	public int getDataCount() {
		return entries.size();
	}

	/**
	 * Clear the data
	 */
	public void clearData() {
		// Resets all fields but fires no change event, and it detaches no listeners from the old
		// entries.
		ticketNumber = "";
		eventId = 0;
		totalHoursWorked = 0.0;
		// Replaces the work history object, so any reference taken earlier through getWorkHistory
		// goes stale.
		workHistory = new ServiceTicketWorkHistory();
		entries = new ArrayList<Entry>();
	}

	/**
	 * Time entries element name
	 *
	 * @return
	 */
	public String getElementName() {
		return XML_ELEMENT_RECORDED_LABOUR_TIME_ENTRIES;
	}

	/**
	 * No value
	 *
	 * @return
	 */
	public String getElementValue() {
		return null;
	}

	/**
	 * Data changed
	 */
	public void dataModelUpdated() {
		fireDataChanged();
	}

	/**
	 * Get sax representable data
	 *
	 * @return
	 */
	/** The children as the request writer reads them. */
	public SaxRepresentable[] getDetails() { return getSaxRepresentable(); }

	public SaxRepresentable[] getSaxRepresentable() {
		// Put all of the list's data into an array
		ArrayList<SaxRepresentable> list = new ArrayList<SaxRepresentable>();
		// Only the entries are written. The ticket number, event id and total hours are not part
		// of this element's children.
		for( Entry entry : entries ) {
			list.add(entry);
		}

		// and return the array
		return list.toArray(new SaxRepresentable[list.size()]);
	}

	/**
	 * Time Entry class
	 */
	public class Entry extends CmsDataModel implements SaxRepresentable {

		private int sequence;
		private String description;
		private double estimate;
		private double entered;
		private double actual;
		private boolean isOvertime;
		private boolean isWarranty;

		/**
		 * Create a time entry
		 */
		public Entry() {
			clearData();
		}

		/**
		 * Get the sequence number
		 *
		 * @return
		 */
		public int getSequence() {
			return sequence;
		}

		/**
		 * Set the sequence number
		 *
		 * @param sequence
		 */
		public void setSequence(int sequence) {
			this.sequence = sequence;
		}

		/**
		 * Get the description
		 *
		 * @return
		 */
		public String getDescription() {
			return description;
		}

		/**
		 * Set the description
		 *
		 * @param description
		 */
		public void setDescription(String description) {
			this.description = description;
		}

		/**
		 * Get the estimate
		 *
		 * @return
		 */
		public double getEstimate() {
			return estimate;
		}

		/**
		 * Set the estimate
		 *
		 * @param estimate
		 */
		public void setEstimate(double estimate) {
			this.estimate = estimate;
		}

		/**
		 * Get the entered time
		 *
		 * @return
		 */
		public double getEntered() {
			return entered;
		}

		/**
		 * Set the entered time
		 *
		 * @param entered
		 */
		public void setEntered(double entered) {
			this.entered = entered;
		}

		/**
		 * Get the actual time
		 *
		 * @return
		 */
		public double getActual() {
			return actual;
		}

		/**
		 * Set the actual time
		 *
		 * @param actual
		 */
		public void setActual(double actual) {
			this.actual = actual;
		}

		/**
		 * Check if the time entry is overtime
		 *
		 * @return
		 */
		public boolean isOvertime() {
			return isOvertime;
		}

		/**
		 * Set the overtime flag
		 *
		 * @param isOvertime
		 */
		public void setOvertime(boolean isOvertime) {
			this.isOvertime = isOvertime;
		}

		/**
		 * Check if the time entry is warranty
		 *
		 * @return
		 */
		public boolean isWarranty() {
			return isWarranty;
		}

		/**
		 * Set the warranty flag
		 *
		 * @param isWarranty
		 */
		public void setWarranty(boolean isWarranty) {
			this.isWarranty = isWarranty;
		}

		/**
		 * Get the data count
		 *
		 * @return
		 */
		public int getDataCount() {
			// An entry has no child rows.
			return 0;
		}

		/**
		 * Clear the entry data
		 */
		public void clearData() {
			sequence = 0;
			description = "";
			estimate = 0.0;
			entered = 0.0;
			actual = 0.0;
			isOvertime = false;
			isWarranty = false;
		}

		/**
		 * Get the entry element name
		 *
		 * @return
		 */
		public String getElementName() {
			return XML_ELEMENT_ENTRY;
		}

		/**
		 * No element value
		 *
		 * @return
		 */
		public String getElementValue() {
			return null;
		}

		/**
		 * Get the time entry as a sax representable
		 *
		 * @return
		 */
		/** The children as the request writer reads them. */
		public SaxRepresentable[] getDetails() { return getSaxRepresentable(); }

		public SaxRepresentable[] getSaxRepresentable() {
			// Put the data into an array
			ArrayList<SaxRepresentable> list = new ArrayList<SaxRepresentable>();

			// Estimate and entered time are not written, although constants exist for them.
			list.add( new SimpleElement(XML_ELEMENT_SEQUENCE,Integer.toString(sequence)));
			list.add( new SimpleElement(XML_ELEMENT_DESCRIPTION,description));
			list.add( new SimpleElement(XML_ELEMENT_ACTUAL_TIME,Double.toString(actual)));
			// Flags are encoded as "1" for true and "2" for false, not "0".
			list.add( new SimpleElement(XML_ELEMENT_OVERTIME,isOvertime?"1":"2"));
			list.add( new SimpleElement(XML_ELEMENT_WARRANTY,isWarranty?"1":"2"));

			// and return the array
			return list.toArray(new SaxRepresentable[list.size()]);
		}

		/** Entry XML element */
		public static final String XML_ELEMENT_ENTRY = "entry";

		/** Sequence XML element */
		public static final String XML_ELEMENT_SEQUENCE = "sequence";

		/** Description XML element */
		public static final String XML_ELEMENT_DESCRIPTION = "description";

		/** Estimated time XML element */
		public static final String XML_ELEMENT_ESTIMATED_TIME = "estimatedTime";

		/** Entered time XML element */
		public static final String XML_ELEMENT_ENTERED_TIME = "enteredTime";

		/** Actual time XML element */
		public static final String XML_ELEMENT_ACTUAL_TIME = "actualTime";

		/** Overtime XML element */
		public static final String XML_ELEMENT_OVERTIME = "overtime";

		/** Warranty XML element */
		public static final String XML_ELEMENT_WARRANTY = "warranty";

	};


	/******************************************************
	 *
	 *			XML elements
	 *
	 ******************************************************/

	/** Ticket number XML elemnet */
	public static final String XML_ELEMENT_TICKET_NUMBER = "ticketNumber";

	/** Event Id XML element */
	public static final String XML_ELEMENT_EVENT_ID = "eventID";

	/** Total hours worked XML element */
	public static final String XML_ELEMENT_TOTAL_HOURS_WORKED = "totalHoursWorked";

	/** Recorded labour time entries XML element */
	public static final String XML_ELEMENT_RECORDED_LABOUR_TIME_ENTRIES = "recordedLabourTimeEntries";

	/** Service ticket work history XML element */
	public static final String XML_ELEMENT_SERVICE_TICKET_WORK_HISTORY = "serviceTicketWorkHistory";

	/** Messages XML element */
	public static final String XML_ELEMENT_MESSAGES = "Messages";

}
