/*
 * Parses a part-detail list response, adding one PartDetail per child element to the
 * PartDetailList found by findModelForData(). A single PartDetailHandler is reused for every
 * child. The model gets state 2 queued on the Swing thread before parsing, then dataReady(), state
 * 3 and requestFulfilled() queued after, all on the event thread in that order.
 */
package com.cms.common.oe_refactored.handlers;

import com.cms.common.data.CmsDataModel;
import com.cms.common.oe_refactored.ui.partselector.PartDetail;
import com.cms.common.oe_refactored.ui.partselector.PartDetailList;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PartDetailListHandler extends NewCmsClientHandler {
	static Logger logger = LogManager.getLogger(PartDetailListHandler.class);

	/**
	 * Returns null; the result reaches callers only through the model and
	 * RequestResponseDispatcher.
	 */
	public Object evaluate(Saxer s) {
		s.pop();
		Long id = getID(s);

		getMetaData(s);

		s.pop();

		CmsDataModel m = findModelForData();
		final PartDetailList model;
		// A model of the wrong type is logged as an error, and model is left null.
		if(m instanceof PartDetailList) {
			model = (PartDetailList)m;
		} else {
			logger.error("Handling part detail list but found data model: " + m);
			model = null;
		}
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				model.setState(2);
			}
		});

		PartDetailHandler pdh = new PartDetailHandler();
		// Additions happen on the parsing thread, while state changes go through invokeLater.
		while(s.peek() instanceof StartElement) {
			model.addPartDetail((PartDetail)pdh.evaluate(s));
		}

		s.pop();

		// notify the UI element
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Here dataReady() runs before setState(3), the reverse of the order in
				// CustomerDetailHandler.
				model.dataReady();
				model.setState(3);
				RequestResponseDispatcher.requestFulfilled(id, model);

			}
		});

		s.pop();

		return null;
	}
}
