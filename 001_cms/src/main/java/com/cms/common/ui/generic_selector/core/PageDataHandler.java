/*
 * Parses the PageData element of a streamed XML response by popping its start tag, turning each
 * child element into a SelectorElement through a SelectorElementHandler, and appending each one to
 * the page given in setPage. The same page object is returned. setPage and setTableDescriptor must
 * be called before evaluate.
 */
package com.cms.common.ui.generic_selector.core;

import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

public class PageDataHandler implements XHandler {
	private SelectorElementHandler dataRowHandler;
	private Page page;

	public PageDataHandler(){
		dataRowHandler = new SelectorElementHandler();
	}

	public void setPage(Page page){
		this.page = page;
	}

	@SuppressWarnings("unchecked")
	public Object evaluate(Saxer saxer){
		SelectorElement record;
		saxer.pop(); // start element
		while(saxer.peek() instanceof StartElement){
			record = (SelectorElement)dataRowHandler.evaluate(saxer);
			page.addRecord(record);
		}

		saxer.pop(); // end element
		return page;
	}

	public void setTableDescriptor(TableDescriptor tableDesc) {
		dataRowHandler.setTableDescriptor(tableDesc);
	}
}
