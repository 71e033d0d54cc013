package com.cms.common.ui.component;

import javax.swing.JCheckBox;

/**
 * The client's check box.
 */
public class CmsCheckBox extends JCheckBox {

    public CmsCheckBox() {
        super();
    }

    public CmsCheckBox(String text) {
        super(text);
    }

    public CmsCheckBox(String text, boolean selected) {
        super(text, selected);
    }

    /**
     * Marks this box as taking part in the focus traversal of the given owner key.
     */
    public void setFocusOwner(String owner) {
        // A CmsFocusTraversalPolicy with another key skips this box when tabbing.
        CmsFocusTraversalPolicy.setFocusOwner(this, owner);
    }
}
