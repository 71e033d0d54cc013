package com.cms.common.ui.component;

import com.cms.common.ui.preferences.CheckBoxMenuItemPreferences;
import com.cms.common.ui.preferences.Preferenceable;
import com.cms.common.ui.preferences.UIPreferences;

import javax.swing.JCheckBoxMenuItem;

/**
 * The client's check box menu item; its selected state can be kept in the user's preferences.
 */
public class CmsCheckBoxMenuItem extends JCheckBoxMenuItem implements Preferenceable {

    /**
     * One preferences object, bound to this item, is created with it and returned on every call.
     */
    private final CheckBoxMenuItemPreferences preferences = new CheckBoxMenuItemPreferences(this);

    public CmsCheckBoxMenuItem(String text, boolean selected) {
        super(text, selected);
    }

    public UIPreferences getUIPreferences() {
        return preferences;
    }
}
