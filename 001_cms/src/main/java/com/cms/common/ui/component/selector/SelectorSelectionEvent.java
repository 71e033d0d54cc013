package com.cms.common.ui.component.selector;

import java.util.EventObject;

/**
 * Tells that a selector's selection changed; the selection is the chosen code/value, or null when
 * the entered code matches nothing.
 */
public class SelectorSelectionEvent extends EventObject {

    private final Object selection;

    public SelectorSelectionEvent(Object source, Object selection) {
        super(source);
        // Null means the entered code, or an empty one, matches no entry.
        this.selection = selection;
    }

    public Object getSelection() {
        return selection;
    }
}
