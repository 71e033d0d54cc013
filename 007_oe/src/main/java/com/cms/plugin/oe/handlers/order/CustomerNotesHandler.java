/*
 * Fills the pending CustomerNotes model from a notes response. The first value element becomes the
 * customer code and the second is skipped. GeneralNotesHandler then parses the notes into the
 * model's own notes. Afterwards dataReady is called, state 3 is set and the request is reported
 * fulfilled, all on the calling thread.
 */
package com.cms.plugin.oe.handlers.order;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.notes.GeneralNotesHandler;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.oe.model.CustomerNotes;
import com.cms.xml.saxstreamer.Saxer;

public class CustomerNotesHandler extends NewCmsClientHandler {

	@Override
	public Object evaluate(Saxer saxer) {
		
		CmsDataModel model = findModelForData();

		final CustomerNotes m1;
		if ( model instanceof CustomerNotes)
			m1 = (CustomerNotes)model;
		else {
			logger.error("Handling customer notes but found data model: "+model.toString());
			m1 = null;
		}
		saxer.pop(); // get past the enclosing response element
		
		final Long id = getID(saxer);
		getMetaData(saxer);
		
		ElementValueHandler elementValueHandler = new ElementValueHandler();
		KeyValue ekv = elementValueHandler.evaluate(saxer);
		String code = ekv.value;
		// the next element is read but not used
		elementValueHandler.evaluate(saxer);
		
		new GeneralNotesHandler(m1.getNotes()).evaluate(saxer);
		
		saxer.pop();  // closing response element
		
		m1.setCustomerCode(code);
		m1.dataReady();
		m1.setState(3);
		
		// The model reaches callers through the dispatcher; evaluate itself returns null.
		RequestResponseDispatcher.requestFulfilled(id, m1);
		
		return null;
		
	}

}
