package com.cms.plugin.eventmonitor.handlers.Notes;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.notes.GeneralNotesHandler;
import com.cms.plugin.eventmonitor.models.notes.EventMonitorNotes;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.xml.saxstreamer.Saxer;

/**
 * Reads a notes response into the registered EventMonitorNotes model and reports it fulfilled.
 */
public class EventMonitorNotesHandler extends NewCmsClientHandler
{
	// Handles notes XML data and fills the EventMonitorNotes model with it.
	@Override
	@SuppressWarnings("unchecked")
	public Object evaluate(Saxer saxer)
	{

		EventMonitorNotes notes;
		CmsDataModel mdl = findModelForData();
		if (mdl instanceof EventMonitorNotes)
			notes = (EventMonitorNotes) mdl;
		else
		{
			// Report this type mismatch between handler and delegate object
			logger.error("Handling service ticket notes but found data model:" + mdl);
			// With a mismatched model this stays null, and the notes calls below dereference it.
			notes = null;
		}
		// pop the opening tag
		saxer.pop();
		// Get the application ID associated with this data.
		Long id = getID(saxer);
		// Get the version and timestamp for this data.
		getMetaData(saxer);

		// Read the code, then skip the following element
		ElementValueHandler s = new ElementValueHandler();
		// The order of code, the element after it and the notes body is fixed by the XML layout.
		String code = s.evaluate(saxer).value;
		s.evaluate(saxer);
		new GeneralNotesHandler(notes.getNotes()).evaluate(saxer);

		// pop the closing tag
		saxer.pop();
		notes.setCode(code);
		// The state is set only after all notes have been parsed.
		notes.setState(3);
		RequestResponseDispatcher.requestFulfilled(id, notes);

		return null;

	}

}
