package com.cms.common.ui.component;

import javax.swing.JTextPane;

/**
 * The client's text pane. It records whether its text should be spell-checked; the owner starts
 * the checker when {@link #getSpellCheck()} is true.
 */
public class CmsTextPane extends JTextPane {

    /**
     * Fixed at construction, so a pane cannot later be switched between checked and unchecked.
     */
    private final boolean spellCheck;

    public CmsTextPane() {
        // A pane built without an argument is not spell-checked.
        this(false);
    }

    /**
     * @param spellCheck whether the pane's text should be spell-checked
     */
    public CmsTextPane(boolean spellCheck) {
        super();
        this.spellCheck = spellCheck;
    }

    public boolean getSpellCheck() {
        return spellCheck;
    }
}
