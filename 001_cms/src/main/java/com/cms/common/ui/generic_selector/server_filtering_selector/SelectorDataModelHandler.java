package com.cms.common.ui.generic_selector.server_filtering_selector;

import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.common.ui.generic_selector.core.Page;
import com.cms.common.ui.generic_selector.core.PageHandler;
import com.cms.common.ui.generic_selector.core.TableDescriptor;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

import javax.swing.SwingUtilities;

/**
 * Parses the selector reply stream into a Page and hands it to the request dispatcher on the Swing
 * thread; returns null because the result is delivered by event.
 */
public class SelectorDataModelHandler extends NewCmsClientHandler {
	
	private PageHandler pageHandler = new PageHandler(); 
	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler(); 
	
	public Object evaluate(Saxer saxer) {
		// at this phase, it is OUT tag. Pop it so its content becomes next to
		// pop
		saxer.pop();
		// Collects each remaining tag's value by tag name; a repeated tag keeps only its last
		// value.
		final HashMap deb = new HashMap();

		// provide the ID
		final Long id = getID(saxer);
		// provide some model which will be used
		final Page dataModel = (Page) findModelForData();
		pageHandler.setPage(dataModel);

		saxer.pop(); // pop the WHAT
		String selectorType = saxer.pop().toString();
		saxer.pop(); // pop the whatns
		saxer.pop(); // pop the selectors
		String plugin = saxer.pop().toString();
		saxer.pop(); // pop the pltierp_selectors tag header
		
		// this is used to retrieve column headers
		final TableDescriptor tableDescriptor = SelectorFactory.getDescriptorForSelector(selectorType);
		pageHandler.setTableDescriptor(tableDescriptor);
		
		// now lets get the rest of the tags
		// the model will be posted by an event a little later - now we will
		// just save the values of all tags
		while (saxer.peek() instanceof StartElement) {
			String tag = ((StartElement) saxer.peek()).getTag();
			XHandler handler = getHandlerForTag(tag);
			// Each handler must consume its element from the stream, otherwise the peek loop would
			// never advance.
			Object result = handler.evaluate(saxer);
			if (result instanceof KeyValue) {
				deb.put(tag, ((KeyValue) result).value);
			} else {
				deb.put(tag, result);
			}
		}

		saxer.pop(); // pop the OUT footer

		// link the search by column
		final String searchByTag = (String) deb.get("SearchBy");
		// Stays -1 when no column's tag matches SearchBy; the descriptor must still be set here,
		// since it is cleared again below.
		int searchByColumn = -1;
		
		String[] columnHeaders = tableDescriptor.getColumnHeaders(plugin);
		for (int pos = 0; pos < columnHeaders.length; pos++) {
			// SearchBy must be present in the reply, or this throws a NullPointerException.
			if (searchByTag.equals(tableDescriptor.getTag(columnHeaders[pos]))) {
				searchByColumn = pos;
				break;
			}
		}
		// end link the search by column
		
		// lets extract the set of parameters
		final int searchForLength = Integer.parseInt((String) deb.get("SearchForLength"));
		// this is the returned search for string; we might need to increase its length back to returned length
		final String searchFor = buildSearchFor((String) deb.get("SearchFor"), searchForLength); 
		// Filter arrives as a binary string, e.g. "101" parses to 5, matching the
		// Integer.toBinaryString sent by the table model.
		final int filter = Integer.parseInt((String) deb.get("Filter"), 2);
		
		final String plant = (String) deb.get("Plant");

		dataModel.setSearchFor(searchFor);
		dataModel.setSearchByColumn(searchByColumn);
		// An all-blank plant is stored as null, so consumers see "no plant" rather than spaces.
		dataModel.setPlant(plant.trim().length() == 0 ? null : plant);
		dataModel.setFilter(filter);

		// do not allow me to work with the data anymore
		pageHandler.setTableDescriptor(null);
		
		// the data model would become ready a little later, when the event falls into UI thread
		SwingUtilities.invokeLater(new Runnable() {
			// Runs on the event dispatch thread so table listeners are notified where Swing
			// expects them.
			public void run() {
				dataModel.dataReady();
				RequestResponseDispatcher.requestFulfilled(id,
						dataModel);
			}
		});

		return null;
	}

	/**
	 * Increase the length of original string if it is shorter than required, append spaces and return.
	 */
	private String buildSearchFor(final String origSearchFor,
			final int searchForLength) {
		// Pads with trailing spaces only, e.g. "AB" with length 5 becomes "AB   "; a longer string
		// is returned unchanged.
		String result = origSearchFor;
		int c = origSearchFor.length();
		if (c < searchForLength) {
			for (int pos = 0; pos < searchForLength - c; pos++) {
				result += " ";
			}
		}
		return result;
	}
	
	
	/**
	 * Only the Page tag is parsed into the shared page model; every other tag yields its plain
	 * element value.
	 */
	private XHandler getHandlerForTag(String tag) {
		if (tag.equals("Page")) {
			return pageHandler;
		}
		
		return ELEMENT_VALUE_HANDLER;
	}
	
	
}
