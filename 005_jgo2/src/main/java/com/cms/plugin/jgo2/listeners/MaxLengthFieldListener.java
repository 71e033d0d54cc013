package com.cms.plugin.jgo2.listeners;

import com.cms.common.ui.GenericDocument;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Base class used to process when a field length has
 * been reached
 */
public abstract class MaxLengthFieldListener implements DocumentListener {
	
	public void changedUpdate(DocumentEvent e) {
		//do nothing
	}
	
	public void insertUpdate(DocumentEvent e) {
		checkLength(e);		
	}
	
	public void removeUpdate(DocumentEvent e) {
		//do nothing
	}
	
	private void checkLength(DocumentEvent e) {
		GenericDocument document = (GenericDocument)e.getDocument();
		// Fires only when the length lands exactly on the maximum after an insert; a document
		// already at or past it, or a removal, never triggers.
		if (document.getLength() == document.getMaximumCharacters()) {
			reachedMaxLength();
		}
	}
	
	public abstract void reachedMaxLength();

}
