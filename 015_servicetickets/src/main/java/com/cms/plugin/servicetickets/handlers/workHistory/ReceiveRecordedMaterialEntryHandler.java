/*
 * Parses a response for a single recorded material entry into the RecordedMaterial model located
 * by findModelForData, then reports it to RequestResponseDispatcher in one of three ways,
 * depending on the messages attached. The top-level evaluate reads ticketNumber and eventID and
 * attaches any work history. The recordedMaterialEntry child is handled by
 * RecordedMaterialHandler, which writes its fields and any nested Messages list straight onto the
 * shared model field and returns null.
 */
package com.cms.plugin.servicetickets.handlers.workHistory;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.handlers.ServiceResponseMessageListHandler;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.plugin.servicetickets.handlers.ReceiveScheduledEventHandler;
import com.cms.plugin.servicetickets.models.workHistory.RecordedMaterial;
import com.cms.plugin.servicetickets.models.workHistory.ServiceTicketWorkHistory;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class ReceiveRecordedMaterialEntryHandler extends NewCmsClientHandler {

	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

	/**
	 * Set by evaluate before RecordedMaterialHandler runs, which writes into it directly.
	 */
	private RecordedMaterial model;

	@Override
	public Object evaluate(Saxer saxer) {
		saxer.pop();

		Long cTransactionID = getID(saxer);

		CmsDataModel m = findModelForData();
		HashMap<String, Object> valueMap = new HashMap<String, Object>();

		// When the model is not a RecordedMaterial, the body is skipped and the request is reported
		// without a model.
		if (m instanceof RecordedMaterial) {
			model = (RecordedMaterial) m;

			while (saxer.peek() instanceof StartElement) {

				String currentTag = ((StartElement) saxer.peek()).getTag();
				XHandler handler = getHandlerForTag(currentTag);
				Object o = handler.evaluate(saxer);

				if (o instanceof KeyValue)
					valueMap.put(currentTag, ((KeyValue) o).value);
				else if (o instanceof ServiceTicketWorkHistory) {
					model.setWorkHistory((ServiceTicketWorkHistory) o);
				} else {
					// At this level only KeyValue and work-history results are singled out;
					// anything else, such as the result of the Messages handler, stays in the
					// local map and is never set on the model.
					valueMap.put(currentTag, o);
				}
			}

			XMLHandlerHashMapHelper helper = new XMLHandlerHashMapHelper(
					ReceiveScheduledEventHandler.class, valueMap);

			model.setTicketNumber(helper.parseString("ticketNumber"));
			model.setEventId(helper.parseInt("eventID"));

			saxer.pop();
		} else {
			while (saxer.peek() instanceof StartElement)
				saxer.skipElement();
			saxer.pop();
		}

		// When model is null, msgList is null too and the plain requestFulfilled path below is
		// taken.
		ServiceResponseMessageList msgList = model == null ? null : model.getMessages();

		// An empty message list counts as no messages. Any error selects
		// requestFulfilledWithErrors, otherwise requestFulfilledWithMessages is used; the two take
		// the model and the list in opposite argument order.
		if (msgList != null && msgList.getMessageCount() > 0) {
			if (model.getMessages().areAnyMessagesErrors())
				RequestResponseDispatcher.requestFulfilledWithErrors(
						cTransactionID, msgList, model);
			else
				RequestResponseDispatcher.requestFulfilledWithMessages(
						cTransactionID, model, msgList);
		} else {
			RequestResponseDispatcher.requestFulfilled(cTransactionID, model);
		}

		return model;
	}

	/**
	 * New handler instances are built for each element; unknown tags use the shared value handler.
	 */
	private XHandler getHandlerForTag(String tag) {
		if (tag.equals("recordedMaterialEntry"))
			return new RecordedMaterialHandler();
		else if (tag.equals("serviceTicketWorkHistory"))
			return new ServiceTicketWorkHistoryHandler();
		else if (tag.equals("Messages"))
			return new ServiceResponseMessageListHandler();
		else
			return ELEMENT_VALUE_HANDLER;
	}

	/**
	 * Unlike the list handlers, it fills the model itself instead of returning an item, so the
	 * null it returns is stored in the outer map under recordedMaterialEntry.
	 */
	private class RecordedMaterialHandler implements XHandler {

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
				else if (o instanceof ServiceResponseMessageList) {
					model.setMessages((ServiceResponseMessageList) o);
				} else {
					valueMap.put(currentTag, o);
				}
			}

			saxer.pop();

			XMLHandlerHashMapHelper helper = new XMLHandlerHashMapHelper(
					RecordedMaterialHandler.class, valueMap);

			model.setSequence(helper.parseInt("sequence"));
			// Some tag names differ from the setters: operation feeds the description and quantity
			// feeds the used quantity.
			model.setDescription(helper.parseString("operation"));
			model.setLine(helper.parseInt("line"));
			model.setPartNumber(helper.parseString("part"));
			model.setPartDescription(helper.parseString("partDescription"));
			model.setLotNumber(helper.parseString("lotNumber"));
			// The serial number is parsed as a long while the lot number stays a string.
			model.setSerialNumber(helper.parseLong("serialNumber"));
			model.setQuantityUOM(helper.parseString("quantityUOM"));
			model.setUsedQuantity(helper.parseDouble("quantity"));
			model.setWarranty(helper.parseBoolean12("warranty"));
			model.setStockLocation(helper.parseString("stockLocation"));
			model.setBinLocation(helper.parseString("binLocation"));
			model.setLotControlled(helper.parseBooleanYN("lotControlled"));
			model.setSerialControlled(helper.parseBooleanYN("serialControlled"));

			return null;
		}
	}

}
