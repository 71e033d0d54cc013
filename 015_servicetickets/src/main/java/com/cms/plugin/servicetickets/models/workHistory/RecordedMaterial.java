/*
 * Holds one recorded-material record for a service ticket and writes itself out as an XML element
 * through SaxRepresentable. It adds ticket, event, lot, serial, stock and bin fields to the fields
 * inherited from AbstractRecordedMaterialEntry. The constructor runs clearData, so strings start
 * empty, numbers at zero, and the work history and messages as fresh objects. getElementValue
 * returns null because the content travels in the child elements built by getSaxRepresentable,
 * which getDetails hands to the request writer.
 */
package com.cms.plugin.servicetickets.models.workHistory;

import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.xml.xmliface.SaxRepresentable;

import java.util.ArrayList;

public class RecordedMaterial extends AbstractRecordedMaterialEntry 
	implements SaxRepresentable
{

	private String ticketNumber;
	private int eventId;
	private ServiceTicketWorkHistory workHistory;
	private String lotNumber;
	private long serialNumber;
	private String stockLocation;
	private String binLocation;
	private ServiceResponseMessageList messages;
	
	public static final String XML_ELEMENT_TICKET_NUMBER = "ticketNumber";
	public static final String XML_ELEMENT_EVENT_ID = "eventID";
	public static final String XML_ELEMENT_RECORDED_MATERIAL_ENTRY = "recordedMaterialEntry";
	public static final String XML_ELEMENT_SERVICE_TICKET_WORK_HISTORY = "serviceTicketWorkHistory";
	public static final String XML_ELEMENT_OPERATION = "operation";
	public static final String XML_ELEMENT_WARRANTY = "warranty";
	public static final String XML_ELEMENT_MESSAGES = "Messages";

	public static final String XML_ELEMENT_QUANTITY = "quantity";
	public static final String XML_ELEMENT_STOCK_LOCATION = "stockLocation";
	public static final String XML_ELEMENT_BIN_LOCATION = "binLocation";
	
	/**
	 * clearData is overridable, so a subclass such as RecordedMaterialList.Entry has its own
	 * clearData run here, before its constructor body.
	 */
	public RecordedMaterial() {
		clearData();
	}

	public String getTicketNumber() {
		return ticketNumber;
	}

	public void setTicketNumber(String ticketNumber) {
		this.ticketNumber = ticketNumber;
	}

	public int getEventId() {
		return eventId;
	}

	public void setEventId(int eventId) {
		this.eventId = eventId;
	}

	public ServiceTicketWorkHistory getWorkHistory() {
		return workHistory;
	}

	public void setWorkHistory(ServiceTicketWorkHistory workHistory) {
		this.workHistory = workHistory;
	}

	public String getLotNumber() {
		return lotNumber;
	}

	public void setLotNumber(String lotNumber) {
		this.lotNumber = lotNumber;
	}

	public long getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(long serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getStockLocation() {
		return stockLocation;
	}

	public void setStockLocation(String stockLocation) {
		this.stockLocation = stockLocation;
	}

	public String getBinLocation() {
		return binLocation;
	}

	public void setBinLocation(String binLocation) {
		this.binLocation = binLocation;
	}

	public ServiceResponseMessageList getMessages() {
		return messages;
	}

	public void setMessages(ServiceResponseMessageList messages) {
		this.messages = messages;
	}

	@Override
	public void clearData() {
		// The base reset runs first so the fields below are set on top of it.
		super.clearData();
		ticketNumber = "";
		eventId = 0;
		workHistory = new ServiceTicketWorkHistory();
		// usedQuantity is an inherited field, reset here as well as by the base class.
		usedQuantity = 0;
		lotNumber = "";
		serialNumber = 0;
		stockLocation = "";
		binLocation = "";
		messages = new ServiceResponseMessageList();
	}
	
	public String getElementName() {
		return RecordedMaterial.XML_ELEMENT_RECORDED_MATERIAL_ENTRY;
	}

	public String getElementValue() {
		return null;
	}

	/** The children as the request writer reads them. */
	public SaxRepresentable[] getDetails() { return getSaxRepresentable(); }

	/**
	 * Children come in a fixed order: sequence, line, lotNumber, serialNumber, quantity, warranty,
	 * stockLocation, binLocation. Ticket number, event id, work history and messages are not among
	 * them.
	 */
	public SaxRepresentable[] getSaxRepresentable() {
		ArrayList<SaxRepresentable> representable = new ArrayList<SaxRepresentable>();
		representable.add(new SimpleElement("sequence", 		Integer.toString(sequence)));
		representable.add(new SimpleElement("line", 			Integer.toString(line)));
		representable.add(new SimpleElement("lotNumber", 		lotNumber));
		representable.add(new SimpleElement("serialNumber", 	Long.toString(serialNumber)));
		// Double.toString keeps the decimal part, so a quantity of 3 is written as "3.0".
		representable.add(new SimpleElement(RecordedMaterial.XML_ELEMENT_QUANTITY, 	Double.toString(usedQuantity)));
		// Warranty is encoded as "1" when true and "2" when false.
		representable.add(new SimpleElement(RecordedMaterial.XML_ELEMENT_WARRANTY, 		isWarranty?"1":"2"));
		representable.add(new SimpleElement(RecordedMaterial.XML_ELEMENT_STOCK_LOCATION, 	stockLocation));
		representable.add(new SimpleElement(RecordedMaterial.XML_ELEMENT_BIN_LOCATION, 		binLocation));
		
		SaxRepresentable representableArray[];
		// The array is presized to the list size, so toArray fills and returns this same array.
		representableArray = new SaxRepresentable[representable.size()];
		return representable.toArray(representableArray);
	}
}
