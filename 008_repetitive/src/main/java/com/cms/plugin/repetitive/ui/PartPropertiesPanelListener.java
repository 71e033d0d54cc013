package com.cms.plugin.repetitive.ui;

/**
 *
 * Listener interface for the PartPropertiesPanel.
 */
public interface PartPropertiesPanelListener {
    /**
     * Called when the part properties (part rules) have changed.
     * @param partNumber Part whose properties changed.
     */
    public void partPropertiesChanged(String partNumber);
    
    /**
     * Called when the part has/hasn't notes
     * @param hasNotes True if part has notes, false otherwise
     */
    public void partPropertiesHasNotes(String partNumber, boolean hasNotes);
}
