package com.cms.plugin.servicetickets.handlers.notes;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.notes.GeneralNotesHandler;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.servicetickets.models.notes.ServiceDetailNotes;
import com.cms.plugin.servicetickets.models.notes.ServiceTicketNotesModel;
import com.cms.xml.saxstreamer.Saxer;

/**
 * Reads a service detail notes response and hands the filled model to the waiting request.
 */
public class ServiceDetailNotesHandler extends NewCmsClientHandler {

	@Override
	public Object evaluate(Saxer reader) {
		CmsDataModel dataModel = findModelForData();
		ServiceTicketNotesModel model = null;
		
		if (dataModel instanceof ServiceDetailNotes) {
			model = (ServiceDetailNotes) dataModel;
		} else {
			logger.error("Handling service ticket notes but found data model:" + dataModel);
		}
		
		// Drops the start tag. After that, id, metadata, ticket number, detail number, notes text
		// and notes list are read strictly in sequence.
		reader.pop();
		
		// Grab the request id and meta data
		Long id = getID(reader);
		getMetaData(reader);
		
		// Grab the ticket number
		ElementValueHandler valueHandler = new ElementValueHandler();
		// The detail number that follows must still be consumed to keep the reader aligned. A
		// non-numeric value throws NumberFormatException.
		String code = valueHandler.evaluate(reader).value;
		// The detail number is parsed but not stored
		Integer.parseInt(valueHandler.evaluate(reader).value);

		// Notes text
		valueHandler.evaluate(reader);

		// Grab the notes
		new GeneralNotesHandler(model.getNotes()).evaluate(reader);

		// throw out end tag
		reader.pop();
		
		model.setTicketNumber(code);
		
		// Set data ready
		model.dataReady();
		
		model.setState(3);
		
		// Dispatch comes last, after dataReady and the state change, so the requester receives a
		// complete model.
		RequestResponseDispatcher.requestFulfilled(id, model);
		
		return null;
	}

}
