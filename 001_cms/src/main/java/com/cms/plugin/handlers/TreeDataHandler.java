/*
 * Builds a CodeValue tree from nested Data elements by recursion: CodeValueHandler reads the node
 * itself, and each later start tag becomes one child.
 */
package com.cms.plugin.handlers;

import com.cms.common.data.CodeValue;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

public  class TreeDataHandler implements XHandler {
	public Object evaluate(Saxer saxer) {
		//start data
		saxer.pop();
		CodeValue cv = (new CodeValueHandler()).evaluate(saxer);
		while(saxer.peek() instanceof StartElement) {
			CodeValue child = (CodeValue)evaluate(saxer);
			cv.addChild(child);
		}
		
		saxer.pop(); //pops out </Data>
		return cv;
	}
}
