/*
 * Callback contract for learning which part number is now being edited.
 */
package com.cms.plugin.oe.editors;

import java.util.EventListener;

public interface EditingPartChangedListener extends EventListener {
	
	public void editingPartChanged(String newPartNumber);

}//end interface EditingPartChangedListener
