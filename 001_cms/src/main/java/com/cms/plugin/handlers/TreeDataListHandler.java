/*
 * Fills a CmsTreeDataModel from a tree result message. It reads the ID and metadata, looks up the
 * model through findModelForData, and adds one CodeValue tree per child of the result tree. On the
 * Swing event thread it queues state 2 first and state 3 afterwards, then dataReady, then tells
 * RequestResponseDispatcher the request is fulfilled.
 */
package com.cms.plugin.handlers;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsTreeDataModel;
import com.cms.common.data.CodeValue;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import javax.swing.SwingUtilities;

public class TreeDataListHandler extends NewCmsClientHandler {
	private String service; // service that initiated this handler

	public TreeDataListHandler() {
	}
	
	public TreeDataListHandler(String service) {
		this.service = service;
	}

	public Object evaluate(Saxer saxer) {
		saxer.pop();
		final Long id = getID(saxer);
		getMetaData(saxer);
		final CmsDataModel tmpM = findModelForData();
		final CmsTreeDataModel model;
		if(tmpM instanceof CmsTreeDataModel)
			model = (CmsTreeDataModel) tmpM;
		else {
			logger.error("Handling tree data model but found data model: " + tmpM);
			model = null;
		}
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				model.setState(2);
			}
		});
		
		getMetaData(saxer);
		saxer.pop(); // <ResultTree>
		TreeDataHandler th = new TreeDataHandler();
		// Each TreeCode wrapper is popped around a single TreeDataHandler call, so its contents
		// are parsed as one Data tree.
		while (saxer.peek() instanceof StartElement) {
			// start TreeCode tag
			saxer.pop();
			CodeValue cv = (CodeValue) th.evaluate(saxer);
			model.addEntry(cv);
			// end TreeCode tag
			saxer.pop();
		}

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				model.setState(3); 
				model.dataReady();
				RequestResponseDispatcher.requestFulfilled(id, model);
			}
		});
		saxer.pop(); // </ResultTree>
		saxer.pop(); // </ResultSet>
		
		return model;
	}
}
