/*
 * Abstract data model whose subclasses supply the Notes that NotesComponent shows and edits.
 */
package com.cms.plugin.data.notes;

import com.cms.common.data.CmsDataModel;

public abstract class NotesModel extends CmsDataModel
{

	public abstract Notes getNotes();
	
}
