package com.cms.inquiries.ui;

import javax.swing.AbstractAction;

/**
 * An action that a part navigator offers for the part selected in it, shown as a button of the
 * navigator. The plugin that adds it says what it does and for which parts it applies.
 */
public abstract class PartNavigatorAbstractAction extends AbstractAction {

    public PartNavigatorAbstractAction(String name) {
        super(name);
    }

    /**
     * Whether the action applies to the part selected in the navigator; true unless the plugin
     * says otherwise.
     */
    public boolean isValidForSelectedPart() {
        // Override this to disable the button for parts the action does not fit; it is checked on
        // every selection change.
        return true;
    }
}
