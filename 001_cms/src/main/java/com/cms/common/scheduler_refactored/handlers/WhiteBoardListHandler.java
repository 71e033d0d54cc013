/*
 * Reads a template summary response. After the body start tag and request id, it walks a fixed
 * sequence of tags for each Template, builds a summary from the name and optional description, and
 * adds it to the model found for this data. After the list and body end tags it reports the model
 * to the dispatcher on the Swing event thread. Parsing assumes the child elements appear in
 * exactly this order and that TemplateName always has text.
 */
package com.cms.common.scheduler_refactored.handlers;

import com.cms.common.scheduler_refactored.util.WhiteBoardTemplateSummary;
import com.cms.common.scheduler_refactored.util.WhiteBoardTemplateSummaryList;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.xml.saxstreamer.CharactersElement;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import javax.swing.SwingUtilities;

public class WhiteBoardListHandler extends NewCmsClientHandler  {
	
	/**
	 * Kept as a field and read by the deferred task when it runs, so it refers to the model from
	 * the most recent call.
	 */
	private WhiteBoardTemplateSummaryList templates;
	
	@Override
	public Object evaluate(Saxer saxer) {
		saxer.pop(); //parent tag
		
		// Declared final so the Runnable below can capture it.
		final Long id = getID( saxer );		
		
		//Get the model
		templates = (WhiteBoardTemplateSummaryList) 
		findModelForData();
		
		//template list start tag
		saxer.pop();
		
		while( saxer.peek() instanceof StartElement ){
			//<Template>
			saxer.pop();
			//<TemplateName>
			saxer.pop();
			
			//template name text
			CharactersElement template_element = (CharactersElement) saxer.pop();
			//</TemplateName>
			saxer.pop();
			//<Description>
			saxer.pop();
			
			// The description stays empty when the Description element has no text. The name text,
			// by contrast, is popped and cast without any check.
			String description = "";
			if(saxer.peek() instanceof CharactersElement){
				description = ((CharactersElement) saxer.pop()).toString();
			}
			//</Description>
			saxer.pop();
			
			WhiteBoardTemplateSummary t = 
				new WhiteBoardTemplateSummary( template_element.toString(), description );
			templates.addTemplate( t );
			
			//</Template>
			saxer.pop();
			
		}
		
		// Pops the template list end tag and then the body end tag, in that order.
		saxer.pop(); ///Template List ending
		saxer.pop(); //End body
		
		//Notify that data is ready
		SwingUtilities.invokeLater(  new Runnable(){
			@Override
			public void run() {
				RequestResponseDispatcher.requestFulfilled(id, templates);
			}
		});

		return null;
	}
}
