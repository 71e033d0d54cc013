/*
 * Callback that is told the main display mode as an int, such as MainViewPreferencePanel's
 * TABBED_VIEW or PANED_VIEW.
 */
package com.cms.plugin.repetitive.ui.preferences;

import java.util.EventListener;

public interface GeneralDisplayOptionsListener extends EventListener {
	public void mainDisplayModeChanged(int mode);
}
