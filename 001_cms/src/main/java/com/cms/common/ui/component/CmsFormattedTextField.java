package com.cms.common.ui.component;

import javax.swing.JFormattedTextField;

/**
 * The client's formatted text field, with a field id and keyed focus traversal.
 */
public class CmsFormattedTextField extends JFormattedTextField implements CmsId, CmsText {

    private String id;

    public CmsFormattedTextField() {
        super();
    }

    public String getId() {
        return id;
    }

    /**
     * The id is stored as given. Nothing here checks that it is unique.
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Unmarked fields are skipped by a CmsFocusTraversalPolicy when tabbing.
     */
    public void setFocusOwner(String owner) {
        CmsFocusTraversalPolicy.setFocusOwner(this, owner);
    }
}
