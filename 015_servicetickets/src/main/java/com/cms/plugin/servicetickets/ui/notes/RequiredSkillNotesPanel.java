/*
 * Places a supplied notes component so it fills the panel, and lets callers empty that component's
 * required-skill notes model.
 */
package com.cms.plugin.servicetickets.ui.notes;

import com.cms.common.ui.component.CmsTabbedPane;
import com.cms.common.ui.component.InsetPanel;
import com.cms.plugin.data.notes.NotesComponent;
import com.cms.plugin.servicetickets.models.notes.RequiredSkillNotes;

import java.awt.BorderLayout;
import java.awt.Dimension;

public class RequiredSkillNotesPanel extends InsetPanel {

	private static final Dimension DIM_MAX = new Dimension(600, 320);
	
	private CmsTabbedPane tabbedPane;
	
	private NotesComponent requiredSkillNotepad;
	
	public RequiredSkillNotesPanel(NotesComponent requiredSkillNotepad){
		this.requiredSkillNotepad = requiredSkillNotepad;
		init();
	}
	
	public void init() {
		setLayout(new BorderLayout());
		// CENTER makes the notepad take all the space the panel is given.
		add(this.requiredSkillNotepad, BorderLayout.CENTER);
	}
	
   /**
    * Clears the data of the current data model and notifies its listeners
    */
    public void clearDataModel(){
    	// The cast assumes the notepad was built on a RequiredSkillNotes model; any other model
    	// type throws ClassCastException.
    	RequiredSkillNotes dataModel = (RequiredSkillNotes)requiredSkillNotepad.getDataModel();
    	dataModel.clearData();
    	// Fired after clearing, so listeners read already-empty data when notified.
    	dataModel.fireDataChanged();
    }

}
