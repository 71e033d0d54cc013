/*
 * Parses one customer-detail response from the SAX event stream into a CustomerDetail model, then
 * tells the UI it is ready. The model is the one passed to the constructor if any, otherwise the
 * one found by findModelForData(). Parsing runs on the calling thread, but every state change on
 * the model is queued to the Swing event thread. The queued work runs in FIFO order, so state 2 is
 * always applied before state 3, dataReady() and requestFulfilled().
 */
package com.cms.common.oe_refactored.handlers;

import com.cms.common.data.CmsDataModel;
import com.cms.common.oe_refactored.model.CustomerDetail;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.handlers.ReflectionHandlerTest;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import javax.swing.SwingUtilities;

public class CustomerDetailHandler extends NewCmsClientHandler {
	
	public CustomerDetailHandler() {
		super();
	}

	/**
	 * Binds the handler to a known model, so evaluate fills it without calling findModelForData().
	 */
	public CustomerDetailHandler(CustomerDetail customerDetail) {
		super();
		this.customerDetail = customerDetail;
	}
	
	/**
	 * Returns the filled model, or null when the chosen data model is not a CustomerDetail; in
	 * that case the stream is still consumed, but nothing is queued to the UI.
	 */
	public Object evaluate(Saxer s) {
		s.pop();
		Long id = getID(s);
		CmsDataModel m;
		if (customerDetail == null) {
			m = findModelForData();
		} else {
			m = customerDetail;
		}
		final CustomerDetail model;
		if(m instanceof CustomerDetail) {
			model = (CustomerDetail)m;
		} else {
			model = null;
		}
		if (model != null) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					model.setState(2);
				}
			});
		}
		getMetaData(s);

		// Nested detail is optional: the two pops on each side of the loop only happen when a
		// start element follows the metadata. Each child start element is handed to the
		// ReflectionHandlerTest until a non-start event appears.
		if(s.peek() instanceof StartElement) {	// Is current element a StartElement?
			s.pop();
			s.pop();

			ReflectionHandlerTest nh = new ReflectionHandlerTest(model);
			while(s.peek() instanceof StartElement){
				nh.evaluate(s);
			}
			s.pop();
			s.pop();
		}						


		// notify the UI element
		if (model != null) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					model.setState(3);
					model.dataReady();
					RequestResponseDispatcher.requestFulfilled(id, model);
				}
			});
		}

		// Final pop closes the element opened by the first pop in this method.
		s.pop();
		return model;
	}
	
	/**
	 * When null, evaluate falls back to findModelForData(); when set, it takes precedence.
	 */
	public CustomerDetail customerDetail;

}
