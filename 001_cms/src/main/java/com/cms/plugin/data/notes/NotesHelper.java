/*
 * Exposes one page's lines for XML output as a Lines element with no value of its own.
 */
package com.cms.plugin.data.notes;

import com.cms.xml.xmliface.SaxRepresentable;

public class NotesHelper implements SaxRepresentable
{
	private NotesPage page;
	
	public NotesHelper(NotesPage page)
	{
		this.page = page;
	}
	
	public String getElementName()
	{
		return "Lines";
	}
	
	public String getElementValue()
	{
		return null;
	}
	
	/**
	 * Children are the page's lines in stored order, read at the time of the call.
	 */
	public SaxRepresentable[] getDetails()
	{
		SaxRepresentable[] lines = new SaxRepresentable[page.getLineCount()];
		for(int i = 0; i < page.getLineCount(); i++)
		{
			lines[i] = page.getLine(i);
		}
		
		return lines;
	}
}
