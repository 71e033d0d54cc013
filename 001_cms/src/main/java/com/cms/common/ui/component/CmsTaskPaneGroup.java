package com.cms.common.ui.component;

import com.cms.common.ui.preferences.Preferenceable;
import com.cms.common.ui.preferences.TaskPaneGroupPreferences;
import com.cms.common.ui.preferences.UIPreferences;

import com.l2fprod.common.swing.JTaskPaneGroup;

/**
 * The client's task pane group; its expanded state can be kept in the user's preferences.
 */
public class CmsTaskPaneGroup extends JTaskPaneGroup implements Preferenceable {

    /**
     * Bound to this group at construction; getUIPreferences always returns this same instance.
     */
    private final TaskPaneGroupPreferences preferences = new TaskPaneGroupPreferences(this);

    public CmsTaskPaneGroup() {
        super();
    }

    public UIPreferences getUIPreferences() {
        return preferences;
    }
}
