/*
 * Callback told which part's notes were saved and whether any remain.
 */
package com.cms.plugin.repetitive.ui;

public interface NotesPanelNotifier
{
	public void fireNotesSaved(String partNumber, boolean hasNotes);
}
