package com.cms.common.ui.component;

import javax.swing.JPasswordField;

/**
 * The client's password field, with a field id and keyed focus traversal.
 */
public class CmsPasswordField extends JPasswordField implements CmsId {

    private String id;

    public CmsPasswordField() {
        super();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Registers this field with the focus traversal policy under the given owner key.
     */
    public void setFocusOwner(String owner) {
        CmsFocusTraversalPolicy.setFocusOwner(this, owner);
    }
}
