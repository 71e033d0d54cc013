/*
 * Keeps one kind of notes for a service ticket. The kind is fixed at construction, and the ticket
 * number and notes can be reset as one data item.
 */
package com.cms.plugin.servicetickets.models.notes;

import com.cms.plugin.data.notes.Notes;
import com.cms.plugin.data.notes.NotesModel;

public class ServiceTicketNotesModel extends NotesModel
{
	private int type = -1;
	private String ticketNumber;
	private Notes notes;
	
	public final static int NOTES_PROBLEM = 0;
	public final static int NOTES_SOLUTION = 1;
	public final static int NOTES_TIMESHEET = 2;
	public final static int NOTES_SERVICE_DETAIL = 3;
	
	/**
	 * The type is stored without a check; the NOTES_ constants 0 to 3 are the values defined here.
	 */
	public ServiceTicketNotesModel(int type)
	{
		this.type = type;
		ticketNumber = "";
		notes = new Notes();
	}

	public int getType() {
		return type;
	}

	public String getTicketNumber() {
		return ticketNumber;
	}
	public void setTicketNumber(String ticketNumber) {
		this.ticketNumber = ticketNumber;
	}
	
	public Notes getNotes() {
		return notes;
	}
	
	@Override
	public int getDataCount() 
	{
		return 1;
	}
	
	@Override
	public void clearData() 
	{
		// The type is left unchanged and the Notes object is reused.
		this.ticketNumber = "";
		this.notes.clear();
	}	
	
	
}
