package com.cms.plugin.servicetickets.models.notes;

/**
 * Notes of one service detail (task) of a service ticket: the ticket's notes model of type
 * NOTES_SERVICE_DETAIL, keyed also by the task's sequence.
 */
public class ServiceDetailNotes extends ServiceTicketNotesModel
{
	private int sequence;

	/** The empty model the notes reply is read into (the descriptor names this class). */
	public ServiceDetailNotes()
	{
		// Empty ticket number and sequence 0 until the reply fills the model.
		this("", 0);
	}

	public ServiceDetailNotes(String ticketNumber, int sequence)
	{
		// The notes type goes to the superclass first, so the ticket number is set on a model that
		// already has its type.
		super(NOTES_SERVICE_DETAIL);
		setTicketNumber(ticketNumber);
		// There is no setter, so the sequence stays fixed after construction.
		this.sequence = sequence;
	}

	public int getSequence() {
		return sequence;
	}
}
