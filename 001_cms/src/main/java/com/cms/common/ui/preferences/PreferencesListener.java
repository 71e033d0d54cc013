package com.cms.common.ui.preferences;

import java.awt.Font;

/**
 * Told when the user changes the fonts of the client.
 */
public interface PreferencesListener {

    /**
     * All three fonts come in one call.
     */
    void fontChanged(Font primaryFont, Font secondaryFont, Font tertiaryFont);
}
