package com.cms.common.ui.component;

import com.cms.common.data.CodeValue;

import java.util.ArrayList;
import java.util.List;

/**
 * A combo box model in a parent/child pair over one code tree. The parent model lists the tree's
 * top-level entries; the child model lists the children of the entry chosen in the parent (see
 * {@link ChainedComboBox#addDependantComboBox(ChainedComboBox)}).
 */
public class ChainedComboBoxModel extends CmsComboBoxModel {

    private final boolean parent;
    private CodeValue parentEntry;

    /**
     * @param name the name of the list
     * @param parent true for the parent model, false for the child model
     */
    public ChainedComboBoxModel(String name, boolean parent) {
        this(name, parent, false);
    }

    /**
     * @param name the name of the list
     * @param parent true for the parent model, false for the child model
     * @param allowNullValues whether the selection may stay empty (see CmsComboBoxModel)
     */
    public ChainedComboBoxModel(String name, boolean parent, boolean allowNullValues) {
        super(name, allowNullValues);
        this.parent = parent;
    }

    /**
     * Sets the parent entry whose children a child model lists, and refills the list.
     */
    public void setParentEntry(CodeValue parentEntry) {
        // rebuild keeps the child's selection when the new children include an entry with the same
        // code.
        this.parentEntry = parentEntry;
        rebuild();
    }

    @Override
    protected List<CodeValue> getEntries() {
        // A parent model lists the data model's entries and ignores parentEntry.
        if (parent) {
            return super.getEntries();
        }
        // A new list is built on each call. With no parent entry, the child lists nothing.
        List<CodeValue> entries = new ArrayList<CodeValue>();
        if (parentEntry != null) {
            entries.addAll(parentEntry.getChildren());
        }
        return entries;
    }
}
