package com.cms.common.ui.component;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.LayoutFocusTraversalPolicy;

/**
 * A focus traversal policy that visits, in layout order, only the components marked with its
 * owner key through {@link #setFocusOwner(JComponent, String)}.
 */
public class CmsFocusTraversalPolicy extends LayoutFocusTraversalPolicy {

    /** Client property under which a component keeps its focus owner key. */
    public static final String FOCUS_OWNER_PROPERTY = "CmsFocusOwner";

    private final String owner;

    public CmsFocusTraversalPolicy(String owner) {
        // owner must not be null, because accept calls owner.equals on it.
        this.owner = owner;
    }

    /**
     * Marks a component as belonging to the traversal of the given owner key.
     */
    public static void setFocusOwner(JComponent component, String owner) {
        component.putClientProperty(FOCUS_OWNER_PROPERTY, owner);
    }

    @Override
    protected boolean accept(Component component) {
        // The layout policy's own checks come first, so hidden or disabled components are never
        // visited.
        if (!super.accept(component)) {
            return false;
        }
        // The inner parts of a marked component (e.g. a date picker's field) count as marked.
        for (Component c = component; c != null; c = c.getParent()) {
            // A component marked with another key is still accepted when an ancestor carries this
            // key.
            if (c instanceof JComponent
                && owner.equals(((JComponent) c).getClientProperty(FOCUS_OWNER_PROPERTY))) {
                return true;
            }
        }
        return false;
    }
}
