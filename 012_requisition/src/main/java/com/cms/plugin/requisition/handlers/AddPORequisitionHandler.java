/*
 * Parses the XML reply to an add-requisition request into an AddPORequisitionResults model and
 * reports it to RequestResponseDispatcher. evaluate walks the Saxer stream, reading each
 * Requisition element's simple children into a map and handing any Messages child to
 * RequisitionMessagesHandler. A reply with messages on any row is reported as fulfilled with
 * errors; otherwise it is fulfilled. The model's state is set to 2 and then 3 on the Swing event
 * thread, around the parse.
 */
package com.cms.plugin.requisition.handlers;

import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.requisition.models.AddPORequisitionResult;
import com.cms.plugin.requisition.models.AddPORequisitionResults;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

public class AddPORequisitionHandler extends NewCmsClientHandler {

	private static final String XML_ELEMENT_REQUISITION = "Requisition";
	private static final String XML_ELEMENT_ROWID = "RowID";
	private static final String XML_ELEMENT_REQUEST_STATUS = "RequestStatus";
	private static final String XML_ELEMENT_REQUISITION_NUMBER = "RequisitionNumber";
	private ElementValueHandler simpleElementHandler = new ElementValueHandler();
	/**
	 * One messages handler per instance, reused for every Requisition element in the reply.
	 */
	private RequisitionMessagesHandler messagesHandler = new RequisitionMessagesHandler();

	@Override
	public Object evaluate(Saxer saxer) {

		// The model is fetched before any parsing, so state 2 can be queued before the results
		// arrive.
		final AddPORequisitionResults dataModel = (AddPORequisitionResults) findModelForData();
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// State 2 is set on the event dispatch thread, as is the state change to 3 at the
				// end, so the states apply in order.
				dataModel.setState(2);
			}
		});

		//Pop the root element
		saxer.pop();

		// The ID ties this reply to the dispatched request when the outcome is reported at the
		// end.
		Long id = getID(saxer);

		saxer.pop();
		boolean errors = false;
		List<AddPORequisitionResult> requisitions = new ArrayList<AddPORequisitionResult>();
		// Loops while the next token is a start tag; each Requisition element yields one result in
		// document order.
		while (saxer.peek() instanceof StartElement) {

			if (saxer.peekTag().equals(XML_ELEMENT_REQUISITION)) {

				AddPORequisitionResult requisition = new AddPORequisitionResult();

				saxer.pop();

				// A new map for each requisition, so values never carry over between rows. An
				// absent child leaves that field null.
				Map<String, String> elements = new HashMap<String, String>();
				while (saxer.peek() instanceof StartElement) {
					if (saxer.peekTag().equals(RequisitionMessagesHandler.XML_ELEMENT_MESSAGES)) {
						requisition.setMessages(messagesHandler.evaluate(saxer));
						// One Messages element in any row marks the whole reply as having errors.
						errors = true;
					}
					else {
						KeyValue value = simpleElementHandler.evaluate(saxer);
						elements.put(value.key, value.value);
					}
				}

				requisition.setRequestStatus(elements.get(XML_ELEMENT_REQUEST_STATUS));
				requisition.setRequisitionNumber(elements.get(XML_ELEMENT_REQUISITION_NUMBER));
				requisition.setRowId(elements.get(XML_ELEMENT_ROWID));

				saxer.pop(); //End requisition

				requisitions.add(requisition);
			}
		}

		saxer.pop();

		saxer.pop();

		dataModel.setResults(requisitions);

		// errors picks the dispatcher call. In the error case the second argument is null and the
		// model is passed third.
		if (!errors) {
			RequestResponseDispatcher.requestFulfilled(id, dataModel);
		}
		else {
			RequestResponseDispatcher.requestFulfilledWithErrors(id, null, dataModel);

		}

		// dataReady runs on the parsing thread after the dispatcher call, while state 3 is queued
		// for the event thread.
		dataModel.dataReady();

		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				dataModel.setState(3);
			}
		});
		// The outcome travels through the dispatcher and the model, not the return value.
		return null;
	}
}
