/*
 * Fills an existing ServiceTicket from a ticket element. The opening element is consumed, each
 * child is read in order, and the closing element is consumed before any field is set. Simple
 * children land in a map keyed by tag, and the helper parses strings, dates, doubles and flags
 * from it into the setters. A Messages child is parsed separately and set as the ticket's
 * messages.
 */
package com.cms.plugin.servicetickets.handlers;

import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.ServiceResponseMessageListHandler;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.plugin.servicetickets.models.ServiceTicket;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class ServiceTicketHandler implements XHandler {

	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

	private ServiceTicket model;

	public ServiceTicketHandler(ServiceTicket model) {
		this.model = model;
	}

	@Override
	public Object evaluate(Saxer reader) {
		HashMap<String, Object> values = new HashMap();
		reader.pop();
		while (reader.peek() instanceof StartElement) {
			String tag = ((StartElement) reader.peek()).getTag();
			XHandler h = getHandlerForTag(tag);
			Object o = h.evaluate(reader);
			// Values are keyed by the start tag, not by kv.key, so a repeated element keeps only
			// its last value.
			if (o instanceof KeyValue) {
				KeyValue kv = (KeyValue) o;
				values.put(tag, kv.value);
			} else if (o instanceof ServiceResponseMessageList) {
				this.model.setMessages((ServiceResponseMessageList) o);
			} else {
				values.put(tag, o);
			}
		}
		// The closing element must be consumed here so the caller's loop sees the next sibling
		// rather than this ticket's end.
		reader.pop();

		XMLHandlerHashMapHelper helper = new XMLHandlerHashMapHelper(ServiceTicketHandler.class, values);
		this.model.setTicketNumber(helper.parseString("ticketNumber"));
		// Dates go through parseDate, while the matching times, such as timeOpened and startTime,
		// stay strings in separate fields.
		this.model.setDateOpened(helper.parseDate("dateOpened"));
		this.model.setTimeOpened(helper.parseString("timeOpened"));
		this.model.setServiceType(helper.parseString("serviceType"));
		this.model.setServiceItemType(helper.parseString("serviceItemType"));
		this.model.setServiceItem(helper.parseString("serviceItem"));
		this.model.setServiceItemDescription(helper.parseString("serviceItemDescription"));
		this.model.setMainContact(helper.parseString("mainContact"));
		this.model.setMainContactNumber(helper.parseString("mainContactNumber"));
		this.model.setSiteContact(helper.parseString("siteContact"));
		this.model.setSiteContactNumber(helper.parseString("siteContactNumber"));
		this.model.setSecondNumber(helper.parseString("secondNumber"));
		this.model.setContactEmail(helper.parseString("contactEmail"));
		this.model.setComplaint(helper.parseString("complaint"));
		// repeatIssue, confirmationRequired and confirmed are read with parseBoolean12, unlike the
		// string fields around them.
		this.model.setRepeatIssue(helper.parseBoolean12("repeatIssue"));
		this.model.setPriorityCode(helper.parseString("priorityCode"));
		this.model.setServiceProcedure(helper.parseString("serviceProcedure"));
		this.model.setSubject(helper.parseString("subject"));
		this.model.setScheduledDate(helper.parseDate("scheduledDate"));
		this.model.setStartTime(helper.parseString("startTime"));
		// effort and estimatedCost are the two fields read with parseDouble. The unit,
		// estimatedCostUOM, is kept as a separate string.
		this.model.setEffort(helper.parseDouble("effort"));
		this.model.setConfirmationRequired(helper.parseBoolean12("confirmationRequired"));
		this.model.setConfirmed(helper.parseBoolean12("confirmed"));
		this.model.setAssignedTo(helper.parseString("assignedTo"));
		this.model.setRespondByDate(helper.parseDate("respondByDate"));
		this.model.setRespondByTime(helper.parseString("respondByTime"));
		this.model.setStatus(helper.parseString("status"));
		this.model.setEstimatedCost(helper.parseDouble("estimatedCost"));
		this.model.setEstimatedCostUOM(helper.parseString("estimatedCostUOM"));
		this.model.setCustomerPO(helper.parseString("customerPO"));
		this.model.setPreviousTicket(helper.parseString("previousTicket"));
		this.model.setCustomer(helper.parseString("customer"));
		// Keys must match the element tags exactly as stored in the map, including the leading
		// capitals of CreateClaimForExchange and ScanIDForAdvancedExchange.
		this.model.setCreateClaimForExchange(helper.parseString("CreateClaimForExchange"));

		this.model.setScanIDForAdvancedExchange(helper.parseString("ScanIDForAdvancedExchange"));
		return this.model;
	}

	private XHandler getHandlerForTag(String tag) {
		if (tag.equals("Messages")) {
			return new ServiceResponseMessageListHandler();
		}
		return ELEMENT_VALUE_HANDLER;
	}
}
