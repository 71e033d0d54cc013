package com.cms.plugin.oe.handlers.order;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.notes.GeneralNotesHandler;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.oe.order.OrderNotes;
import com.cms.xml.saxstreamer.Saxer;

/**
 * Reads an order notes response into the OrderNotes model the request was made for.
 */
public class OrderNotesHandler extends NewCmsClientHandler {

  @Override
  public Object evaluate(Saxer saxer) {
	  	
		OrderNotes notes = null;
		CmsDataModel model = findModelForData();
	
		CmsDataModel dm =  model;
		// A model that is not OrderNotes is only logged, and the later call on notes then throws.
		if (dm instanceof OrderNotes) 
			notes = (OrderNotes)dm;

		else{
			logger.error("Handling order notes but found data model:"+dm);
		}
		saxer.pop();

	    // the id field is of the message
  	Long id = getID(saxer);

		getMetaData(saxer);
  	
    // set the field values from the xml where possible
		  ElementValueHandler handler = new ElementValueHandler();
		  // The first value element is the order number and must parse as an int; the second value
		  // is read and discarded.
		  int ordernum = Integer.parseInt(handler.evaluate(saxer).value);
		  handler.evaluate(saxer);
		  
		  // get the notes
		  GeneralNotesHandler noteshandler = new GeneralNotesHandler(notes.getNotes());
		  noteshandler.evaluate(saxer);
	
	        // pop the tag used in an unsuccessful peek()
	        saxer.pop();

		// The order number is set only after the notes are read.
		notes.setOrderNumber(ordernum);
		notes.dataReady();
		notes.setState(3);
		RequestResponseDispatcher.requestFulfilled(id, notes);
		return null;
  }

}
