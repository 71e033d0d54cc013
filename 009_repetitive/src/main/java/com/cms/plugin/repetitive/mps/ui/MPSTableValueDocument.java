package com.cms.plugin.repetitive.mps.ui;

import com.cms.plugin.repetitive.mps.models.MPSTableValue;

/**
 * Validation hook for documents used by MPSTableValueEditor.
 */
public interface MPSTableValueDocument {

	/**
	 * Determine if the editor component has a valid MPSTableValue.
	 * Called from MPSTableValueEditor.stopCellEditing()
	 * @param editorValue value of the editor
	 */
	public void validateEditorValue(MPSTableValue mpsTableValue, Object editorValue) throws MPSTableValueException;
	
}
