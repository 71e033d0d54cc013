/*
 * Builds a Notes object from a Saxer event stream by walking nested start and end elements.
 * evaluate pops an opening element if one is next. It then hands each following start element to
 * the page handler, and pops the next event as the closing element. The page handler reads a page
 * number and an optional group of lines, each parsed by the line handler. Both inner handlers
 * share one ElementValueHandler. Pages are appended to the constructor's Notes, which is returned,
 * so earlier pages are kept.
 */
package com.cms.plugin.data.notes;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

public class GeneralNotesHandler implements XHandler
{

	private Notes notes;
	
	// Handlers
	private GeneralPageHandler pageHandler;
	private GeneralLineHandler lineHandler;
	private ElementValueHandler evHandler = new ElementValueHandler();
	
	public GeneralNotesHandler(Notes notes)
	{
		this.notes = notes;
		
		pageHandler = new GeneralPageHandler();
		lineHandler = new GeneralLineHandler();
	}
	
	public Object evaluate(Saxer saxer)
	{
		// <Element>
		if(saxer.peek() instanceof StartElement)
			saxer.pop();
		
		while(saxer.peek() instanceof StartElement)
		{
			notes.addPage((NotesPage)pageHandler.evaluate(saxer));
		}
		
		// </Element>
		saxer.pop();
		
		return notes;
	}
	
	class GeneralLineHandler implements XHandler
	{
		public Object evaluate(Saxer saxer)
		{
			NotesLine line = new NotesLine();
			// The line number must parse as an int, or parseInt throws NumberFormatException. Text
			// is read only when another start element follows; otherwise it stays unset.
			line.setLineNumber(Integer.parseInt(evHandler.evaluate(saxer).value));

			if(saxer.peek() instanceof StartElement)
			{
				line.setText(evHandler.evaluate(saxer).value);
			}
			
			return line;
		}
	}
	
	class GeneralPageHandler implements XHandler
	{
		public Object evaluate(Saxer saxer)
		{
			NotesPage page = new NotesPage();
			
			// <Element>
			saxer.pop();
			
			// (x)
			page.setPageNumber(Integer.parseInt(evHandler.evaluate(saxer).value));
			
			// A page with no lines group goes straight to its closing element.
			if(saxer.peek() instanceof StartElement)
			{
				// <Element>
				saxer.pop();
				
				while(saxer.peek() instanceof StartElement)
				{
					page.addLine((NotesLine)lineHandler.evaluate(saxer));
				}
				
				// </Element>
				saxer.pop();
			}
			
			// </Element>
			saxer.pop();
			
			return page;
		}
	}
}
