package com.cms.plugin.servicetickets.ui.selector;

import com.cms.common.data.CmsDataModel;

/**
 * A previous ticket is a ticket that has been logged to the server. 
 */
public class PreviousTicket extends CmsDataModel {
	/**
	 * Fields are null until set; clearData sets them to empty strings instead.
	 */
	private String ticketNumber;
	private String dateOpened;
	private String complaint;
	private String subject;
	private String serviceProcedure;

	
	/**
	 * Element names for reading and writing one ticket entry in XML.
	 */
	public static final String XML_ELEMENT_TICKET_NUMBER 						= "ticketNumber";
	public static final String XML_ELEMENT_DATE_OPENED 							= "dateOpened";
	public static final String XML_ELEMENT_COMPLAINT_DESCRIPTION				= "complaintDescription";
	public static final String XML_ELEMENT_SERVICE_PROCEDURE_DESCRIPTION		= "serviceProcedureDescription";
	public static final String XML_ELEMENT_SUBJECT								= "subject";
	

	/**
	 * @return the ticketNumber
	 */
	public String getTicketNumber() {
		return ticketNumber;
	}


	/**
	 * @param ticketNumber the ticketNumber to set
	 */
	public void setTicketNumber(String ticketNumber) {
		this.ticketNumber = ticketNumber;
	}


	/**
	 * @return the dateOpened
	 */
	public String getDateOpened() {
		return dateOpened;
	}


	/**
	 * @param dateOpened the dateOpened to set
	 */
	public void setDateOpened(String dateOpened) {
		this.dateOpened = dateOpened;
	}


	/**
	 * @return the complaint
	 */
	public String getComplaint() {
		return complaint;
	}


	/**
	 * @param complaint the complaint to set
	 */
	public void setComplaint(String complaint) {
		this.complaint = complaint;
	}


	/**
	 * @return the subject
	 */
	public String getSubject() {
		return subject;
	}


	/**
	 * @param subject the subject to set
	 */
	public void setSubject(String subject) {
		this.subject = subject;
	}


	/**
	 * @return the serviceProcedure
	 */
	public String getServiceProcedure() {
		return serviceProcedure;
	}


	/**
	 * @param serviceProcedure the serviceProcedure to set
	 */
	public void setServiceProcedure(String serviceProcedure) {
		this.serviceProcedure = serviceProcedure;
	}


	/* (non-Javadoc)
	 * @see com.cms.common.data.CmsDataModel#getDataCount()
	 */
	public int getDataCount() {
		// A ticket always counts as one data item, whatever its fields hold.
		return 1;
	}


	/* (non-Javadoc)
	 * @see com.cms.common.data.CmsDataModel#clearData()
	 */
	public void clearData() {
		// Resets every field to an empty string rather than null, so the getters return non-null
		// values after a clear.
		ticketNumber = "";
		dateOpened = "";
		complaint = "";
		subject = "";
		serviceProcedure = "";
	}

}
