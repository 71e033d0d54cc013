/*
 * Holds one numbered line of note text and describes it for XML output as a Line element with
 * LineNumber and Text children.
 */
package com.cms.plugin.data.notes;

import com.cms.plugin.data.SimpleElement;
import com.cms.xml.xmliface.SaxRepresentable;

public class NotesLine implements SaxRepresentable
{
	private String line;
	
	private int lineNumber;
	
	/**
	 * Leaves the number at 0 and the text null until the setters run, as GeneralNotesHandler does.
	 */
	public NotesLine()
	{
	}

	public NotesLine(int lineNumber)
	{
		this.lineNumber = lineNumber;
	}
	
	public String getText()
	{
		return line;
	}
	
	public int getLineNumber()
	{
		return lineNumber;
	}
	
	public void setText(String line)
	{
		this.line = line;
	}
	
	public void setLineNumber(int lineNumber)
	{
		this.lineNumber = lineNumber;
	}
	
	public String getElementName()
	{
		return "Line";
	}
	
	public String getElementValue()
	{
		return null;
	}
	
	public SaxRepresentable[] getDetails()
	{
		SaxRepresentable[] elements = new SaxRepresentable[2];
		
		// The number is written as its decimal string; the text is passed as stored, so it may be
		// null.
		elements[0] = new SimpleElement("LineNumber", getLineNumber()+"");
		elements[1] = new SimpleElement("Text", getText());
		
		return elements;
	}
	
}
