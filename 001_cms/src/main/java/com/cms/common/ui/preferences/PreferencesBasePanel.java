package com.cms.common.ui.preferences;

import java.awt.BorderLayout;
import java.util.prefs.BackingStoreException;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Base of a plugin's preferences page. Subclasses put their controls in preferenceDisplayPanel
 * (or replace the content), store the edited values in store() and revert them in cancel().
 */
public abstract class PreferencesBasePanel extends JPanel {

    /** Holds the page's controls; it fills the panel. */
    protected JPanel preferenceDisplayPanel = new JPanel();

    /**
     * @param title shown as the panel's border title; an empty title shows none
     */
    public PreferencesBasePanel(String title) {
        super(new BorderLayout());
        // A null or empty title gives no border at all.
        if (title != null && title.length() > 0) {
            setBorder(BorderFactory.createTitledBorder(title));
        }
        // This adds the instance that exists now. Assigning another panel to the field later does
        // not change what is shown.
        add(preferenceDisplayPanel, BorderLayout.CENTER);
    }

    /** Stores the values shown. */
    public abstract void store() throws BackingStoreException;

    /** Drops the edits and shows the stored values again. */
    public abstract void cancel();
}
