/*
 * Keeps the labour items recorded against a service ticket, along with the ticket number, event
 * id, total time, a work history object and response messages. Entries are inner instances, so
 * each one reaches its owning list's work history through getWorkHistory. Setting the ticket
 * number or event id also pushes the value into the current work history, and clearData replaces
 * both the work history and the entry list. For XML output the list gives its entries as its
 * children, and each entry gives its own fields as simple elements.
 */
package com.cms.plugin.servicetickets.models.workHistory;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.xml.xmliface.SaxRepresentable;

import java.util.ArrayList;

/**
 * List of labour items recorded against the service ticket.
 */
public class RecordedLabourList 
	extends CmsDataModel 
	implements SaxRepresentable
{
	private String ticketNumber;
	private int eventId;
	/**
	 * clearData creates this object. setTicketNumber and setEventId write through to it, so it
	 * must not be null when they run.
	 */
	private ServiceTicketWorkHistory workHistory;
	/**
	 * The total is stored as given; it is not summed from the entries' times.
	 */
	private double totalTimeRecorded;
	private ArrayList<Entry> entries;
	private ServiceResponseMessageList messages;
	
	public final static String XML_ELEMENT_TICKET_NUMBER = "ticketNumber";
	public final static String XML_ELEMENT_EVENT_ID = "eventID";
	public final static String XML_ELEMENT_TOTAL_TIME_RECORDED = "totalTimeRecorded";
	public final static String XML_ELEMENT_RECORDED_LABOUR_LIST = "recordedLabourList";	
	public final static String XML_ELEMENT_SERVICE_TICKET_WORK_HISTORY = "serviceTicketWorkHistory";
	public final static String XML_ELEMENT_MESSAGES = "Messages";
	
	/**
	 * The information for a labour item recorded against the service ticket.
	 */
	public class Entry
		extends CmsDataModel
		implements SaxRepresentable
	{
		//The sequence number of the item on the ticket.
		private int sequence; 
		
		//The description of the labour item.
		private String description;
		
		//The line that the item was posted against.
		private int line;
		
		//The time recorded for the item.
		private double time;
		
		//Flag indicating if the labour item was posted as overtime.
		private boolean isOvertime;
		
		//Flag indicating if the labour item was posted against a warranty.
		private boolean isWarranty;
		
		//Flag indicating if the labour item was posted.
		private boolean isPosted;
		
		public final static String XML_ELEMENT_ENTRY = "entry";
		public final static String XML_ELEMENT_SEQUENCE = "sequence";
		public final static String XML_ELEMENT_DESCRIPTION = "description";
		public final static String XML_ELEMENT_LINE = "line";
		public final static String XML_ELEMENT_TIME = "time";
		public final static String XML_ELEMENT_OVERTIME = "overtime";
		public final static String XML_ELEMENT_WARRANTY = "warranty";
		public final static String XML_ELEMENT_POSTED = "posted";		
		
		/**
		 * Default constructor.
		 */
		public Entry()
		{
			clearData();
		}
		
		public int getSequence() {
			return sequence;
		}

		public void setSequence(int sequence) {
			this.sequence = sequence;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public int getLine() {
			return line;
		}

		public void setLine(int line) {
			this.line = line;
		}

		public double getTime() {
			return time;
		}

		public void setTime(double time) {
			this.time = time;
		}

		public boolean isOvertime() {
			return isOvertime;
		}

		public void setOvertime(boolean isOvertime) {
			this.isOvertime = isOvertime;
		}

		public boolean isWarranty() {
			return isWarranty;
		}

		public void setWarranty(boolean isWarranty) {
			this.isWarranty = isWarranty;
		}

		public boolean isPosted() {
			return isPosted;
		}

		public void setPosted(boolean isPosted) {
			this.isPosted = isPosted;
		}
		/**
		 * Entry is a non-static inner class, so this returns the enclosing list's work history,
		 * the same object that RecordedLabourList.getWorkHistory returns.
		 */
		public ServiceTicketWorkHistory getWorkHistory() {
			return workHistory;
		}

		@Override
		public int getDataCount() {
			return 0;
		}

		@Override
		public void clearData() 
		{
			this.sequence = 0;
			this.description = "";
			this.line = 0;
			this.time = 0.0;
			this.isOvertime = false;
			this.isWarranty = false;
			this.isPosted = false;
		}

		//SaxRepresentable methods
		public String getElementName() {
			return XML_ELEMENT_ENTRY;
		}
		public String getElementValue() {
			return null;
		}
		/** The children as the request writer reads them. */
		public SaxRepresentable[] getDetails() { return getSaxRepresentable(); }

		/**
		 * Writes five children in this order: sequence, line, time, overtime and warranty. Numbers
		 * use Integer and Double toString, and flags become "1" for true and "2" for false; for
		 * example, time 1.5 with overtime set gives "1.5" and "1".
		 */
		public SaxRepresentable[] getSaxRepresentable(){
			ArrayList<SaxRepresentable> elements = new ArrayList<SaxRepresentable>();
			elements.add(new SimpleElement(XML_ELEMENT_SEQUENCE, Integer.toString(sequence)));
			elements.add(new SimpleElement(XML_ELEMENT_LINE, Integer.toString(line)));
			elements.add(new SimpleElement(XML_ELEMENT_TIME, Double.toString(time)));
			elements.add(new SimpleElement(XML_ELEMENT_OVERTIME, (isOvertime ? "1" : "2")));
			elements.add(new SimpleElement(XML_ELEMENT_WARRANTY, (isWarranty ? "1" : "2")));
			
			return elements.toArray(new SaxRepresentable[elements.size()]);
		}
	}
	
	public RecordedLabourList()
	{
		clearData();
	}

	public String getTicketNumber() {
		return ticketNumber;
	}
	/**
	 * The value is also copied into the current work history. A history installed later through
	 * setWorkHistory does not receive earlier values, so set the history before the ticket number
	 * and event id.
	 */
	public void setTicketNumber(String ticketNumber) {
		this.ticketNumber = ticketNumber;
		this.workHistory.setTicketNumber(ticketNumber);
	}
	
	public int getEventId() {
		return eventId;
	}
	public void setEventId(int eventId) {
		this.eventId = eventId;
		this.workHistory.setEventId(eventId);
	}
	public double getTotalTimeRecorded() {
		return totalTimeRecorded;
	}
	public void setTotalTimeRecorded(double totalTimeRecorded) {
		this.totalTimeRecorded = totalTimeRecorded;
	}
	
	public Entry getEntry(int index){
		// An index out of range gives null: with two entries, index 2 or -1 returns null.
		if(index >=0 && index < entries.size()){
			return entries.get(index);
		}
		return null;
	}
	/**
	 * The entry is appended at the end, so getEntry indexes follow the order of insertion.
	 */
	public void add(Entry entry){
		entries.add(entry);
	}
	/**
	 * Removes the first element that equals the entry by equals; without a match the list is
	 * unchanged.
	 */
	public void remove(Entry entry){
		entries.remove(entry);
	}

	public ServiceTicketWorkHistory getWorkHistory() {
		return workHistory;
	}
	public void setWorkHistory(ServiceTicketWorkHistory workHistory) {
		this.workHistory = workHistory;
	}	
	
	public ServiceResponseMessageList getMessages() {
		return messages;
	}
	public void setMessages(ServiceResponseMessageList messages) {
		this.messages = messages;
	}
	
	public int getDataCount() {
		return entries.size();
	}

	/**
	 * New objects replace the work history and the entry list instead of being cleared, so objects
	 * returned earlier by getWorkHistory are no longer attached. The messages field keeps its
	 * value.
	 */
	public void clearData() 
	{
		this.ticketNumber = "";
		this.eventId = 0;
		this.totalTimeRecorded = 0.0;
		workHistory = new ServiceTicketWorkHistory();
		entries = new ArrayList<Entry>();
	}
	
	//SaxRepresentable method implementations
	public String getElementName() {
		return XML_ELEMENT_RECORDED_LABOUR_LIST;
	}
	public String getElementValue() {
		return null;
	}
	/** The children as the request writer reads them. */
	public SaxRepresentable[] getDetails() { return getSaxRepresentable(); }

	/**
	 * The children are the entries alone, in list order; the ticket number, event id, total time,
	 * work history and messages are not written through this method.
	 */
	public SaxRepresentable[] getSaxRepresentable(){
		ArrayList<SaxRepresentable> elements = new ArrayList<SaxRepresentable>();
		//Sub elements
		for(Entry entry : entries){
			elements.add(entry);
		}
		
		return elements.toArray(new SaxRepresentable[elements.size()]);
	}
}
