/*
 * Text document that keeps a pane's content as a grid of 15 rows of 75 characters, each row ended
 * by '\n'. insertString overwrites instead of inserting. It wraps text at column 75, treats a
 * typed newline as a jump to the next row and drops anything past the last row. It then replaces
 * as many existing characters as it writes. remove pulls the following text back over the removed
 * range, pads the end with spaces and reuses insertString to rewrap. Both move the attached pane's
 * caret through its caret actions.
 */
package com.cms.plugin.data.notes;

import com.cms.common.ui.component.CmsTextPane;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

class NotesDocument extends DefaultStyledDocument
{
	private static Logger logger = LogManager.getLogger(NotesDocument.class);
	
	private CmsTextPane attachedTextComponent;
	
	public NotesDocument(CmsTextPane attachedTextComponent)
	{
		this.attachedTextComponent = attachedTextComponent;
	}
	
	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException 
	{
		String content = "";
		int cursorPos = offs;
		String copy = str;
		
		// Tabs are dropped so that each character fills one grid cell.
		copy = copy.replaceAll("\t", "");
		
		mainLoop:
		while (copy.length() != 0)
		{
			boolean foundNewline = false;
			
			// Each row takes 76 offsets, 75 characters plus its newline; rows 15 and beyond are
			// off the page.
			int row = cursorPos / (Notes.MAX_LINE_SIZE+1);
			if (row >= Notes.LINES_PER_PAGE)
				break;
			
			for (int i = 0; i < copy.length(); i++)
			{
				// True only where the position falls on a row's newline cell. For row r at column
				// c the offset is r*76 + c; the first test excludes c = 0, and the second leaves
				// only c = 75. Row 0 hits at offset 75, row 1 at 151.
				if (((cursorPos + i) % (Notes.MAX_LINE_SIZE+1)) != 0 && ((cursorPos + i - row) % (Notes.MAX_LINE_SIZE) == 0)) 
				{
					foundNewline = true;
					
					// A typed newline on that cell matches the grid and is kept as the row end.
					if (copy.charAt(i) == '\n')
					{
						content += copy.substring(0, i + 1);
						cursorPos += copy.substring(0, i + 1).length();
						copy = (copy.length() > (i + 1)) ? copy.substring(i + 1) : "";
						
						if ((cursorPos / (Notes.MAX_LINE_SIZE+1)) >= Notes.LINES_PER_PAGE)
						{
							// Past the last row the trailing newline is dropped and the remaining
							// input is discarded.
							content = content.substring(0, content.length() - 1);
							break;
						}
						else 
							continue mainLoop;
					}
					else
					{
						// Any other character there wraps: a newline is written first, and the
						// character starts the next row.
						content += copy.substring(0, i) + "\n";
						cursorPos += copy.substring(0, i).length() + 1;
						copy = copy.substring(i);
						
						if ((cursorPos / (Notes.MAX_LINE_SIZE+1)) >= Notes.LINES_PER_PAGE)
						{
							content = content.substring(0, content.length() - 1);
							break;
						}
						else 
							continue mainLoop;
					}
				}
				else if (copy.charAt(i) == '\n')
				{
					foundNewline = true;
					content += copy.substring(0, i);
					copy = (copy.length() > (i + 1)) ? copy.substring(i + 1) : "";
					// A newline moves the caret to the start of the next row, stepping forward over
					// the rest of the row and keeping that row's existing text.
					int rowsDown = ((row+1) * Notes.MAX_LINE_SIZE) + row;
					int rowsRight = rowsDown - (cursorPos + i) + 1;
					content += getText(cursorPos + i, Math.max(0, Math.min(rowsRight, getLength() - (cursorPos + i))));
					
					Action forwardAction = attachedTextComponent.getActionMap().get("caret-forward");
					
					for (int j = 0; j < rowsRight; j++)
					{
						forwardAction.actionPerformed(new ActionEvent(attachedTextComponent, ActionEvent.ACTION_PERFORMED, ""));
					}
					
					cursorPos += i + rowsRight;
					continue mainLoop;
				}
			}
			
			// No newline or wrap point was reached, so the rest of the input fits on the current
			// row.
			if (!foundNewline)
			{
				content += copy;
				copy = "";
			}
		}
		
		if (content.length() == 0)
			return;
		
		// Overwrite: as many existing characters as are written are removed first, or everything
		// from offs if the content runs past the end.
		if (offs + content.length() > getLength())
		{
			super.remove(offs, getLength() - offs); 
		}
		else
		{
			super.remove(offs, content.length()); 
		}
		
		super.insertString(offs, content, a);
	}
	
	public void remove(int offs, int len) 
	{	
		Action backAction = null;
		
		// The write lock is held across both reading the removed text and rewriting the rest.
		writeLock();
		try
		{
			// Get the string that is to be removed...
			String rawSelected = getText(offs, len);
			
			// Count the characters that are not newlines.
			int rawLength = 0;
			
			for (int i = 0; i < rawSelected.length(); i++)
			{
				if (rawSelected.charAt(i) != '\n')
					rawLength++;
			}
			
			// See if we are selecting to the absolute "end" of the document or not.
			int endOfSelection = offs + rawSelected.length();
			String resultText = ""; 
			
			if (endOfSelection < getLength())
			{
				// Text after the selection loses its newlines so that insertString can rewrap it
				// from offs.
				resultText = getText(endOfSelection, getLength() - endOfSelection).replaceAll("\n", "");
			}
			
			// Insert rawLength spaces at end.
			for (int i = 0; i < rawLength; i++)
			{
				resultText += " ";
			}

			// Insert resultText.
			insertString(offs, resultText, null);
			
			// Move the caret back by the length of the text after the offset.
			backAction = attachedTextComponent.getActionMap().get("caret-backward");
			
			// Steps the caret back getLength() - offs times, so a caret at the document end
			// returns to offs.
			for (int i = 0; i < getLength() - offs; i++)
			{
				backAction.actionPerformed(new ActionEvent(attachedTextComponent, ActionEvent.ACTION_PERFORMED, ""));
			}
			
		}
		catch (BadLocationException e)
		{
			// The error is logged and not rethrown.
			logger.error(e);
		}
		finally 
		{
			writeUnlock();
		}
	}
	

	public void replace(int offset, int length, String text, AttributeSet attrs) throws BadLocationException 
	{
		// length and attrs are ignored: the range is not removed first, and insertString
		// overwrites as many characters as it writes.
		insertString(offset, text, null);
	}

}
