package com.cms.common.ui.component;

import javax.swing.text.Document;

/**
 * A text field for values that can also be chosen through a prompt (e.g. a quote number or a
 * quantity edited in a table cell).
 */
public class CmsPromptableTextField extends CmsTextField {

    public CmsPromptableTextField() {
        super();
    }

    /**
     * The document decides which text the field accepts and keeps.
     */
    public CmsPromptableTextField(Document document) {
        super(document);
    }
}
