package com.cms.plugin.jgo2.ui;

/**
 * Provides the group of methods related to the copy function for elements in
 * the grid.
 */
public interface GridCopy
{
    // Returns the control id for this object
    String getId();

    /**
     * Executes the copy operation for this component, writing its image to the
     * characters in the designated character array.
     *
     * @param charOut the <code>character</code> buffer to write into
     */
    void copy(char [][] charOut);

    /**
     * Engages or disengages the copy feedback for the function.
     *
     * @param b 	true to select
     * 				false to deselect
     */
    void copyHighlight(boolean b);
}
