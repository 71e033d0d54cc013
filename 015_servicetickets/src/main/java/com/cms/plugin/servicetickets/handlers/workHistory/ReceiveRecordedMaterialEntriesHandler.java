/*
 * Parses a recorded-material-entries response into the RecordedMaterialEntryList model located by
 * findModelForData and reports it to RequestResponseDispatcher. The top-level evaluate and
 * RecordedMaterialEntryListHandler add one Entry to the model for each entry element. Each
 * EntryHandler creates its Entry in its constructor, reads the entry's fields, and sends
 * lotNumbers and serialNumbers children to nested handlers that append LotInfo or SerialInfo items
 * straight into that Entry. EntryHandler, LotNumbersHandler and SerialNumbersHandler each declare
 * their own getHandlerForTag, which shadows the enclosing one, so how a tag is handled depends on
 * how deeply it is nested. After parsing, serial- or lot-controlled entries are padded with
 * numbered blank slots.
 */
package com.cms.plugin.servicetickets.handlers.workHistory;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.plugin.servicetickets.handlers.ReceiveScheduledEventHandler;
import com.cms.plugin.servicetickets.models.workHistory.RecordedMaterialEntryList;
import com.cms.plugin.servicetickets.models.workHistory.RecordedMaterialEntryList.Entry.LotNumbers;
import com.cms.plugin.servicetickets.models.workHistory.RecordedMaterialEntryList.Entry.LotNumbers.LotInfo;
import com.cms.plugin.servicetickets.models.workHistory.RecordedMaterialEntryList.Entry.SerialNumbers;
import com.cms.plugin.servicetickets.models.workHistory.RecordedMaterialEntryList.Entry.SerialNumbers.SerialInfo;
import com.cms.plugin.servicetickets.models.workHistory.ServiceTicketWorkHistory;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

/**
 * This handles the response listing the recorded material entries of a
 * service ticket event.
 * 
 * @see RecordedMaterialEntryList
 */
public class ReceiveRecordedMaterialEntriesHandler extends NewCmsClientHandler {

	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

	/**
	 * Assigned by evaluate before any child handler is built; EntryHandler's constructor creates
	 * entries through it and the list handler appends to it.
	 */
	private RecordedMaterialEntryList model;

	@Override
	public Object evaluate(Saxer saxer) {
		saxer.pop();

		Long cTransactionID = getID(saxer);

		CmsDataModel m = findModelForData();
		HashMap<String, Object> valueMap = new HashMap<String, Object>();

		// When the model is not a RecordedMaterialEntryList, the body is skipped and the request is
		// reported without a model.
		if (m instanceof RecordedMaterialEntryList) {
			model = (RecordedMaterialEntryList) m;

			// Children are dispatched through the outer getHandlerForTag; a
			// serviceTicketWorkHistory result is attached to the model and everything else is kept
			// by tag for the helper below.
			while (saxer.peek() instanceof StartElement) {

				String currentTag = ((StartElement) saxer.peek()).getTag();
				XHandler handler = getHandlerForTag(currentTag);
				Object o = handler.evaluate(saxer);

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

			model.setTicketNumber(helper.parseString("ticketNumber"));
			model.setEventId(helper.parseInt("eventID"));

			// Consumes the closing event of the response element after all children have been
			// handled.
			saxer.pop();
		} else {
			while (saxer.peek() instanceof StartElement)
				saxer.skipElement();
			saxer.pop();
		}

		// Dispatched even when no matching model was found; model is then null.
		RequestResponseDispatcher.requestFulfilled(cTransactionID, model);

		return model;
	}

	/**
	 * A new list or entry handler is built for each element because EntryHandler holds the Entry
	 * it is filling.
	 */
	private XHandler getHandlerForTag(String tag) {
		if (tag.equals("recordedMaterialEntries"))
			return new RecordedMaterialEntryListHandler();
		else if (tag.equals("entry"))
			return new EntryHandler();
		else if (tag.equals("serviceTicketWorkHistory"))
			return new ServiceTicketWorkHistoryHandler();
		else
			return ELEMENT_VALUE_HANDLER;
	}

	private class RecordedMaterialEntryListHandler implements XHandler {

		@Override
		public Object evaluate(Saxer saxer) {
			HashMap<String, Object> valueMap = new HashMap<String, Object>();

			saxer.pop();
			// Children go through the outer lookup, so each entry element gets a new EntryHandler
			// and its Entry is appended in document order.
			while (saxer.peek() instanceof StartElement) {
				String currentTag = ((StartElement) saxer.peek()).getTag();
				XHandler handler = getHandlerForTag(currentTag);
				Object o = handler.evaluate(saxer);

				if (o instanceof KeyValue)
					valueMap.put(currentTag, ((KeyValue) o).value);
				else if (o instanceof RecordedMaterialEntryList.Entry) {
					model.add((RecordedMaterialEntryList.Entry) o);
				} else {
					valueMap.put(currentTag, o);
				}
			}
			saxer.pop();

			return null;
		}
	}

	private class EntryHandler implements XHandler {
		/**
		 * The Entry under construction; the nested lot and serial handlers reach it through the
		 * enclosing instance.
		 */
		private RecordedMaterialEntryList.Entry entry;

		EntryHandler() {
			// Entry is created through the model instance, so model must already be set; evaluate
			// assigns it before any child handler is made.
			entry = model.new Entry();
		}

		@Override
		public Object evaluate(Saxer saxer) {
			HashMap<String, Object> valueMap = new HashMap<String, Object>();

			saxer.pop();
			while (saxer.peek() instanceof StartElement) {
				String currentTag = ((StartElement) saxer.peek()).getTag();
				// This resolves to EntryHandler's own getHandlerForTag, so only lotNumbers and
				// serialNumbers get structured handlers; they return null and add their items to
				// entry directly.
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

			// Some tag names differ from the setters: part feeds the part number, and
			// requiredQuantity feeds setRequriedQuantity.
			entry.setSequence(helper.parseInt("sequence"));
			entry.setLine(helper.parseInt("line"));
			entry.setDescription(helper.parseString("description"));
			entry.setPartNumber(helper.parseString("part"));
			entry.setPartDescription(helper.parseString("partDescription"));
			entry.setRequriedQuantity(helper.parseDouble("requiredQuantity"));
			entry.setQuantityUOM(helper.parseString("quantityUOM"));
			entry.setRecordedQuantity(helper.parseDouble("recordedQuantity"));
			entry.setUsedQuantity(helper.parseDouble("usedQuantity"));
			entry.setWarranty(helper.parseBoolean12("warranty"));
			// Warranty is read with parseBoolean12, but both controlled flags are read with
			// parseBooleanYN, so the two kinds of flag use different helpers.
			entry.setSerialControlled(helper.parseBooleanYN("serialControlled"));
			entry.setLotControlled(helper.parseBooleanYN("lotControlled"));

			// fill up the remaining serial/lot slots with empty numbered entries
			if (entry.isSerialControlled()) {
				// Padding runs after the lot and serial children have been parsed, so it counts
				// what the XML supplied. With MAX_ENTRIES of 5 and two parsed serials, slots 3, 4
				// and 5 are added; a count already at or above MAX_ENTRIES adds nothing. When both
				// flags are set, only serial slots are padded.
				SerialNumbers sns = entry.getSerialNumbers();
				int maxSN = SerialNumbers.MAX_ENTRIES;
				int currentSN = sns.getDataCount();

				while (currentSN < maxSN) {
					SerialNumbers.SerialInfo info = sns.new SerialInfo();
					// Slot numbers come from the running count, not from the entry numbers read
					// from the XML, so they are one-based positions that follow the parsed items.
					info.setSerialEntryNumber(currentSN + 1);

					entry.addSerialNumber(info);
					currentSN++;
				}
			} else if (entry.isLotControlled()) {
				// Same padding as the serial branch, applied to lot numbers only when the entry is
				// not serial controlled.
				LotNumbers lns = entry.getLotNumbers();
				int maxLN = LotNumbers.MAX_ENTRIES;
				int currentLN = lns.getDataCount();

				while (currentLN < maxLN) {
					LotNumbers.LotInfo info = lns.new LotInfo();
					info.setLotEntryNumber(currentLN + 1);

					entry.addLotNumber(info);
					currentLN++;
				}
			}

			return entry;
		}

		private XHandler getHandlerForTag(String tag) {
			// Any other child of an entry, including a tag named entry, falls back to the shared
			// value handler instead of the outer lookup.
			if (tag.equals("lotNumbers"))
				return new LotNumbersHandler();
			else if (tag.equals("serialNumbers"))
				return new SerialNumbersHandler();
			else
				return ELEMENT_VALUE_HANDLER;
		}

		/**
		 * Returns null; each lotEntry child appends its LotInfo to the current entry's LotNumbers
		 * as a side effect.
		 */
		private class LotNumbersHandler implements XHandler {

			@Override
			public Object evaluate(Saxer saxer) {
				HashMap<String, Object> valueMap = new HashMap<String, Object>();

				saxer.pop();
				while (saxer.peek() instanceof StartElement) {
					String currentTag = ((StartElement) saxer.peek()).getTag();
					// Calls LotNumbersHandler's own lookup, so only lotEntry children are parsed
					// as structured lot items.
					XHandler handler = getHandlerForTag(currentTag);
					Object o = handler.evaluate(saxer);

					if (o instanceof KeyValue)
						valueMap.put(currentTag, ((KeyValue) o).value);
					else {
						valueMap.put(currentTag, o);
					}
				}
				saxer.pop();

				return null;
			}

			/**
			 * The LotNumbers target is taken from the enclosing EntryHandler's entry when the
			 * handler is built.
			 */
			private XHandler getHandlerForTag(String tag) {
				if (tag.equals("lotEntry"))
					return new LotEntryHandler(entry.getLotNumbers());
				else
					return ELEMENT_VALUE_HANDLER;
			}

			private class LotEntryHandler implements XHandler {
				private LotNumbers lotNumbers;

				private LotEntryHandler(LotNumbers lotNumbers) {
					this.lotNumbers = lotNumbers;
				}

				@Override
				public Object evaluate(Saxer saxer) {
					HashMap<String, Object> valueMap = new HashMap<String, Object>();

					saxer.pop();
					while (saxer.peek() instanceof StartElement) {
						String currentTag = ((StartElement) saxer.peek())
								.getTag();
						// LotEntryHandler has no lookup of its own, so its children go through
						// LotNumbersHandler's lookup and become plain values.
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
							LotEntryHandler.class, valueMap);

					// LotInfo is an inner class of LotNumbers, so it is created through the
					// collection it is then added to.
					LotInfo lotInfo = lotNumbers.new LotInfo();
					lotInfo.setLotEntryNumber(helper
							.parseInt("lotEntryNumber"));
					lotInfo.setLotNumber(helper.parseString("lotNumber"));
					lotInfo.setQuantity(helper.parseDouble("lotQuantity"));

					// Appended in document order; the lotEntryNumber read from the XML is stored
					// as given and is not checked against the item's position.
					lotNumbers.add(lotInfo);

					return null;
				}
			}
		}

		/**
		 * Mirrors LotNumbersHandler, but for serialEntry children and the entry's SerialNumbers.
		 */
		private class SerialNumbersHandler implements XHandler {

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
					else {
						valueMap.put(currentTag, o);
					}
				}
				saxer.pop();

				return null;
			}

			private XHandler getHandlerForTag(String tag) {
				if (tag.equals("serialEntry"))
					return new SerialEntryHandler(entry.getSerialNumbers());
				else
					return ELEMENT_VALUE_HANDLER;
			}

			private class SerialEntryHandler implements XHandler {
				private SerialNumbers serialNumbers;

				private SerialEntryHandler(SerialNumbers serialNumbers) {
					this.serialNumbers = serialNumbers;
				}

				@Override
				public Object evaluate(Saxer saxer) {
					HashMap<String, Object> valueMap = new HashMap<String, Object>();

					saxer.pop();
					while (saxer.peek() instanceof StartElement) {
						String currentTag = ((StartElement) saxer.peek())
								.getTag();
						// Goes through SerialNumbersHandler's lookup, so the children of a serial
						// entry become plain values.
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
							SerialEntryHandler.class, valueMap);

					SerialInfo serialInfo = serialNumbers.new SerialInfo();
					// The serial entry number is read from the serialEntryNumber key.
					serialInfo.setSerialEntryNumber(helper
							.parseInt("serialEntryNumber"));
					// The serial number is parsed as a long, while the lot number elsewhere is
					// kept as a string.
					serialInfo
							.setSerialNumber(helper.parseLong("serialNumber"));
					serialInfo.setQuantity(helper.parseDouble("serialQuantity"));

					serialNumbers.add(serialInfo);

					return null;
				}
			}
		}
	}

}
