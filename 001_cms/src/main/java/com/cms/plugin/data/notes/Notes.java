/*
 * Holds notes text as an ordered list of pages, each holding numbered lines, and exposes it for
 * XML output as a Pages element. setNotes splits a plain string into lines of at most 75
 * characters. line places each one on the last page and opens a new page after 15 lines. Page
 * numbers are stored on the pages themselves, so a page's list index and its number can differ.
 */
package com.cms.plugin.data.notes;

import com.cms.xml.xmliface.SaxRepresentable;

import java.util.ArrayList;

public class Notes implements SaxRepresentable
{
	public final static int MAX_LINE_SIZE = 75;
	public final static int LINES_PER_PAGE = 15;
	
	protected ArrayList pages;
	
	private boolean dirty = false;
	
	public Notes()
	{
		pages = new ArrayList();
	}
	
	public void clear()
	{
		pages.clear();
	}
	
	public void addPage(NotesPage page)
	{
		pages.add(page);
	}
	
	public void setPage(int index, NotesPage page)
	{
		pages.set(index, page);
	}
	
	public void insertPage(int index, NotesPage page)
	{
		pages.add(index, page);
	}
	
	public NotesPage getPageByNumber(int num)
	{
		for(int i = 0; i < getPageCount(); i++)
		{
			// Searches by stored page number, not by index, and returns null when no page matches.
			if(getPage(i).getPageNumber() == num)
			{
				return getPage(i);
			}
		}
		
		return null;
	}
	
	public NotesPage getPage(int index)
	{
		return (NotesPage)pages.get(index);
	}
	
	public int getPageCount()
	{
		return pages.size();
	}

	public String getElementName()
	{
		return "Pages";
	}
	
	public String getElementValue()
	{
		return null;
	}
	
	public SaxRepresentable[] getDetails()
	{
		SaxRepresentable[] components = new SaxRepresentable[pages.size()];
		for(int i = 0; i < pages.size(); i++)
		{
			components[i] = getPage(i);
		}
		return components;
	}

	public void setNotes(String text)
	{
		dirty = true;
		// All existing pages are replaced; an empty string leaves no pages at all.
		pages.clear();
		
		char[] array = text.toCharArray();
		int lineStart = 0;
		int i = 0;
		int lineWrapLimit = MAX_LINE_SIZE;
		for(i = 0; i < array.length; i++)
		{
			if(array[i] == '\n')
			{
				line(array, lineStart, i - lineStart);
				lineStart = i + 1;
				lineWrapLimit = lineStart + MAX_LINE_SIZE;
			}
			else if(i == lineWrapLimit)
			{
				// A line with no newline is cut at 75 characters. For 80 characters, i reaches 75
				// and chars 0–74 become line one; the last branch later emits chars 75–79. The
				// newline test runs first, so a newline at the wrap point ends the line without an
				// extra empty one.
				line(array, lineStart, i-lineStart);
				lineStart = i;
				lineWrapLimit = lineStart + MAX_LINE_SIZE;
				if(i == array.length - 1)
					line(array, lineStart, 1);
			}
			else if(i == array.length - 1)
			{
				line(array, lineStart, i - lineStart + 1);
			}
		}
		
	}
	
	private void line(char[] array, int start, int length)
	{
		if(getPageCount() == 0)
		{
			addPage(new NotesPage(1));
		}
		NotesPage page = getPage(getPageCount()-1);
		
		if(page.getLineCount() == LINES_PER_PAGE)
		{
			page = new NotesPage(page.getPageNumber()+1);
			addPage(page);
		}
		
		NotesLine line = new NotesLine(page.getLineCount()+1);
		line.setText(new String(array, start, length));
		page.addLine(line);
		
	}

	/**
	 * @return Returns the dirty.
	 */
	public boolean isDirty()
	{
		return dirty;
	}

	/**
	 * @param dirty
	 *            The dirty to set.
	 */
	public void setDirty(boolean dirty)
	{
		this.dirty = dirty;
	}

}
