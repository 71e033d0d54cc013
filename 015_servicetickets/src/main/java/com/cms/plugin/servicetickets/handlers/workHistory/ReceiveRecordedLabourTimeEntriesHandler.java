/*
 * Parses a recorded-labour-time-entries response from a SAX event stream into the TimeEntryList
 * model that findModelForData locates, then reports it to RequestResponseDispatcher under the
 * transaction ID read from the stream. The top-level evaluate walks each child element and picks a
 * handler by tag name through getHandlerForTag. The list and entry handlers recurse through that
 * same lookup and write into the shared model field, so they only work after evaluate has assigned
 * it. Plain values are gathered into a map keyed by tag and converted with
 * XMLHandlerHashMapHelper.
 */
package com.cms.plugin.servicetickets.handlers.workHistory;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.handlers.ServiceResponseMessageListHandler;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.plugin.servicetickets.handlers.ReceiveScheduledEventHandler;
import com.cms.plugin.servicetickets.models.workHistory.ServiceTicketWorkHistory;
import com.cms.plugin.servicetickets.models.workHistory.TimeEntryList;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

/**
 * Handles the response XML listing the recorded labour time entries of a
 * service ticket event and fills in the {@link TimeEntryList} model.
 *
 * @see TimeEntryList
 */
public class ReceiveRecordedLabourTimeEntriesHandler extends NewCmsClientHandler {

	/**
	 * Shared fallback handler for every tag that getHandlerForTag does not name explicitly.
	 */
	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

	/**
	 * Set by evaluate before any child handler runs; TimeEntryListHandler and EntryHandler read it
	 * to create and add entries.
	 */
	private TimeEntryList model;

	@Override
	public Object evaluate(Saxer saxer) {
		// Consumes the response's opening element so that the loop below starts at its first
		// child.
		saxer.pop();

		Long cTransactionID = getID(saxer);

		// When the located model is not a TimeEntryList, the body is skipped and the request is
		// reported without a model.
		CmsDataModel m = findModelForData();
		HashMap<String, Object> valueMap = new HashMap<String, Object>();

		if (m instanceof TimeEntryList) {
			model = (TimeEntryList) m;

			// Each child handler consumes its whole element, so peek moves forward; the loop stops
			// at the first non-start event, the closing tag of the response.
			while (saxer.peek() instanceof StartElement) {

				String currentTag = ((StartElement) saxer.peek()).getTag();
				XHandler handler = getHandlerForTag(currentTag);
				Object o = handler.evaluate(saxer);

				// A KeyValue is unwrapped so the map holds only its value; other results are
				// stored as they are, including the null returned by the list handler.
				if (o instanceof KeyValue)
					valueMap.put(currentTag, ((KeyValue) o).value);
				else if (o instanceof ServiceTicketWorkHistory) {
					model.setWorkHistory((ServiceTicketWorkHistory) o);
				} else {
					valueMap.put(currentTag, o);
				}
			}

			XMLHandlerHashMapHelper helper = new XMLHandlerHashMapHelper(
					ReceiveScheduledEventHandler.class, valueMap);

			// Keys are child tag names, and they are read only after all children are gathered, so
			// the order of ticketNumber, eventID and totalHoursWorked in the XML does not matter.
			model.setTicketNumber(helper.parseString("ticketNumber"));
			model.setEventId(helper.parseInt("eventID"));
			model.setTotalHoursWorked(helper.parseDouble("totalHoursWorked"));

			saxer.pop();
		} else {
			while (saxer.peek() instanceof StartElement)
				saxer.skipElement();
			saxer.pop();
		}

		RequestResponseDispatcher.requestFulfilled(cTransactionID, model);

		return model;
	}

	/**
	 * @param tag
	 * @return the appropriate XHandler for the given tag
	 */
	private XHandler getHandlerForTag(String tag) {
		// Each call builds a new handler for the structured tags, so no per-element state is
		// shared between elements; any tag not listed falls through to the shared value handler.
		if (tag.equals("recordedLabourTimeEntries"))
			return new TimeEntryListHandler();
		else if (tag.equals("entry"))
			return new EntryHandler();
		else if (tag.equals("serviceTicketWorkHistory"))
			return new ServiceTicketWorkHistoryHandler();
		else if (tag.equals("Messages"))
			return new ServiceResponseMessageListHandler();
		else
			return ELEMENT_VALUE_HANDLER;
	}

	/**
	 * Iterates through the list's children and adds each parsed entry to the
	 * model.
	 */
	private class TimeEntryListHandler implements XHandler {

		@Override
		public Object evaluate(Saxer saxer) {
			HashMap<String, Object> valueMap = new HashMap<String, Object>();

			saxer.pop();

			while (saxer.peek() instanceof StartElement) {

				String currentTag = ((StartElement) saxer.peek()).getTag();
				XHandler handler = getHandlerForTag(currentTag);
				Object o = handler.evaluate(saxer);

				if (o instanceof KeyValue)
					valueMap.put(currentTag, ((KeyValue) o).value);
				else if (o instanceof TimeEntryList.Entry) {
					// Entries are appended to the model in document order; other children of the
					// list reach only the local map and are dropped when it goes out of scope.
					model.add((TimeEntryList.Entry) o);
				} else {
					valueMap.put(currentTag, o);
				}
			}

			saxer.pop();

			return null;
		}
	}

	/**
	 * Parses a single entry and returns it as a TimeEntryList.Entry.
	 */
	private class EntryHandler implements XHandler {

		@Override
		public Object evaluate(Saxer saxer) {
			// Entry is an inner class of TimeEntryList, so it is created through the model
			// instance and needs model to be set first.
			TimeEntryList.Entry entry = model.new Entry();
			HashMap<String, Object> valueMap = new HashMap<String, Object>();

			saxer.pop();

			while (saxer.peek() instanceof StartElement) {

				String currentTag = ((StartElement) saxer.peek()).getTag();
				XHandler handler = getHandlerForTag(currentTag);
				Object o = handler.evaluate(saxer);

				if (o instanceof KeyValue)
					valueMap.put(currentTag, ((KeyValue) o).value);
				else {
					valueMap.put(currentTag, o);
				}
			}

			saxer.pop();

			XMLHandlerHashMapHelper helper = new XMLHandlerHashMapHelper(
					EntryHandler.class, valueMap);

			entry.setSequence(helper.parseInt("sequence"));
			entry.setDescription(helper.parseString("description"));
			// Tag names differ from the setters here: estimatedTime, enteredTime and actualTime
			// feed estimate, entered and actual.
			entry.setEstimate(helper.parseDouble("estimatedTime"));
			entry.setEntered(helper.parseDouble("enteredTime"));
			entry.setActual(helper.parseDouble("actualTime"));
			entry.setOvertime(helper.parseBoolean12("overtime"));
			entry.setWarranty(helper.parseBoolean12("warranty"));

			return entry;
		}
	}
}
