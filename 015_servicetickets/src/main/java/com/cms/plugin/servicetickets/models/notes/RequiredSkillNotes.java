/*
 * Pairs a skill name with a notes collection and reports the two together as one data item.
 */
package com.cms.plugin.servicetickets.models.notes;

import com.cms.plugin.data.notes.Notes;
import com.cms.plugin.data.notes.NotesModel;

/**
 * Model for the notes entered for the required skill.
 */
public class RequiredSkillNotes extends NotesModel
{
	private String skill = "";
	private Notes notes = new Notes();
	
	public String getSkill() {
		return skill;
	}
	public void setSkill(String skill) {
		this.skill = skill;
	}
	public Notes getNotes() {
		return notes;
	}
	
	@Override
	public int getDataCount() 
	{
		return 1;
	}

	@Override
	public void clearData() 
	{
		this.skill = "";
		// The same Notes object is cleared in place, so a reference obtained from getNotes stays
		// attached to this model.
		this.notes.clear();
	}	
}
